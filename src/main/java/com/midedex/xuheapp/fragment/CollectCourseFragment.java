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
import com.midedex.xuheapp.activity.VideoPlayingActivity;
import com.midedex.xuheapp.activity.WebViewActivity;
import com.midedex.xuheapp.adapter.SearchResultAdapter;
import com.midedex.xuheapp.bean.GoodListBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:我的收藏 - 课程
 */
public class CollectCourseFragment extends Fragment {
    private MaterialRefreshLayout refresh_mycollect;
    private ListView lv_mycollect;
    private LinearLayout layout_mycollect_empty;
    private SearchResultAdapter adapter;
    private List<GoodListBean> list = new ArrayList<>();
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
                GoodListBean goodListBean = list.get(position);
                Intent intent = new Intent();
                // 同首页课程：先视频，再音频，否则打开文字课程网页
                if (goodListBean.video == 1) {
                    intent.setClass(getActivity(), VideoPlayingActivity.class);
                    intent.putExtra("gid", goodListBean.id);
                    intent.putExtra("course_name", goodListBean.title);
                    intent.putExtra("playtype", "video");
                } else if (goodListBean.audio == 1) {
                    intent.setClass(getActivity(), VideoPlayingActivity.class);
                    intent.putExtra("gid", goodListBean.id);
                    intent.putExtra("course_name", goodListBean.title);
                    intent.putExtra("playtype", "audio");
                } else {
                    intent.setClass(getActivity(), WebViewActivity.class);
                    intent.putExtra("type", 1);
                    intent.putExtra("id", goodListBean.id);
                    intent.putExtra("info", goodListBean.info);
                    intent.putExtra("imageUrl", goodListBean.pic);
                    intent.putExtra("url", goodListBean.text_url);
                    intent.putExtra("title", goodListBean.title);
                }
                startActivity(intent);
            }
        });
        getData();
        return view;
    }

    private void getData() {
        RestClient.get(UrlUtils.getMycollect(XuHeApplication.token, "" + page, "10"), getActivity(), new LoadingResponseHandler(getActivity(), true, refresh_mycollect) {
            @Override
            protected void success(String response) {
                String data = JSONObject.parseObject(response).getString("data");
                List<GoodListBean> mList = JSONObject.parseArray(data, GoodListBean.class);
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
                    adapter = new SearchResultAdapter(getActivity(), list);
                    lv_mycollect.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
