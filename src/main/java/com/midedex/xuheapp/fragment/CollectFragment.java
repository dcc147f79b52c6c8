/*
 * Base for a paged collection list. Subclasses give the page URL, row class, adapter and tap
 * action, and this class owns the list, the page counter and the refresh layout. onCreateView
 * wires pull-to-refresh, load-more and row taps, then fetches page 1. Every fetch goes through
 * getData(), whose callback parses the data array and either replaces or appends rows. This class
 * never reassigns list, only clears and appends to it, so the adapter made once by createAdapter()
 * keeps showing it.
 */
package com.midedex.xuheapp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:我的收藏的一个列表（课程或文章）：下拉刷新第 1 页，上拉加载下一页
 */
public abstract class CollectFragment<T> extends Fragment {
    private MaterialRefreshLayout refresh_mycollect;
    private ListView lv_mycollect;
    private LinearLayout layout_mycollect_empty;
    private BaseAdapter adapter;
    protected List<T> list = new ArrayList<>();
    /**
     * Starts at 1. Refresh resets it, and load-more advances it before the request is sent.
     */
    private int page = 1;//当前页数

    /** 第 page 页的地址 */
    protected abstract String url(String page);

    protected abstract Class<T> itemClass();

    protected abstract BaseAdapter createAdapter();

    /** 点击一行 */
    protected abstract void open(T item);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        refresh_mycollect = (MaterialRefreshLayout) view.findViewById(R.id.refresh_mycollect);
        lv_mycollect = (ListView) view.findViewById(R.id.lv_mycollect);
        layout_mycollect_empty = (LinearLayout) view.findViewById(R.id.layout_mycollect_empty);
        refresh_mycollect.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                getData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                page = page + 1;
                getData();
            }
        });
        lv_mycollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes list directly, which matches the adapter rows as long as no
                // header view is added.
                open(list.get(position));
            }
        });
        getData();
        return view;
    }

    private void getData() {
        // The page number goes in as text, so page 2 becomes "2".
        RestClient.get(url("" + page), getActivity(), new LoadingResponseHandler(getActivity(), true, refresh_mycollect) {
            @Override
            protected void success(String response) {
                String data = JSONObject.parseObject(response).getString("data");
                List<T> mList = JSONObject.parseArray(data, itemClass());
                // Page 1 replaces the rows, and any later page appends to them.
                if (page == 1) {
                    list.clear();
                }
                if (mList == null || mList.size() == 0) {
                    // An empty later page undoes the increment. For example, after page 3 comes
                    // back empty, page returns to 2, so the next load-more asks for 3 again. An
                    // empty page 1 instead shows the empty layout over a cleared list.
                    if (page != 1) {
                        page--;
                        ToastUtils.show(getActivity(), "已加载全部数据");
                    } else {
                        layout_mycollect_empty.setVisibility(View.VISIBLE);
                    }
                } else {
                    layout_mycollect_empty.setVisibility(View.GONE);
                    list.addAll(mList);
                }
                // Created lazily on the first response. Later responses only notify it, which
                // works because the list reference never changes.
                if (adapter == null) {
                    adapter = createAdapter();
                    lv_mycollect.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
