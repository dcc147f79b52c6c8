package com.midedex.xuheapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.WebViewActivity;
import com.midedex.xuheapp.adapter.TextAdapter;
import com.midedex.xuheapp.bean.TextListBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:我的收藏 - 文章
 */
public class CollectAticleFragment extends Fragment {
    private MaterialRefreshLayout refresh_mycollect;
    private ListView lv_mycollect;
    private LinearLayout layout_mycollect_empty;
    private TextAdapter adapter;
    private List<TextListBean> list = new ArrayList<>();
    private int page = 1;//当前页数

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
                TextListBean textListBean = list.get(position);
                Intent intent = new Intent();
                intent.setClass(getActivity(), WebViewActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("id", textListBean.id);
                intent.putExtra("info", textListBean.info);
                intent.putExtra("imageUrl", textListBean.pic);
                intent.putExtra("title", textListBean.title);
                intent.putExtra("url", textListBean.url);
                startActivity(intent);
            }
        });
        getData();
        return view;
    }

    private void getData() {
        RestClient.get(UrlUtils.getMyarticle(XuHeApplication.token, "" + page, "10"), getActivity(), new LoadingResponseHandler(getActivity(), true, refresh_mycollect) {
            @Override
            protected void success(String response) {
                String data = JSONObject.parseObject(response).getString("data");
                List<TextListBean> mList = JSONObject.parseArray(data, TextListBean.class);
                if (page == 1) {
                    list.clear();
                }
                if (mList == null || mList.size() == 0) {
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
                if (adapter == null) {
                    adapter = new TextAdapter(getActivity(), list);
                    lv_mycollect.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
