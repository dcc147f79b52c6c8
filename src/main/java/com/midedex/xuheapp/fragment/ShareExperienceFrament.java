/*
 * Lists shared experiences ten to a page, with pull-to-refresh, load-more and a publish button.
 * onCreateView finds the views, installs the refresh listener and requests page 1. getData sends a
 * GET whose URL carries a JSON of token, page, size and ismy. Its success callback parses data
 * into ShareBeans, then either replaces the rows with a new adapter or appends to them. ismy goes
 * into every request, so setIsmy must be called before the view is created to affect the first
 * load. onResume and the handler's message 5 both reload page 1.
 */
package com.midedex.xuheapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.umeng.socialize.utils.DeviceConfig;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.LoginActivity;
import com.midedex.xuheapp.activity.PublishedActivity;
import com.midedex.xuheapp.adapter.ShareAdapter;
import com.midedex.xuheapp.bean.ShareBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ShareExperienceFrament#newInstance} factory method to
 * create an instance of this fragment.
 * 分享经验的fragment
 */
public class ShareExperienceFrament extends Fragment implements View.OnClickListener {


    private Button btn_publish;
    private ListView lv_share;
    private LinearLayout layout_share;

    /**
     * The adapter wraps this object, so it is cleared and refilled in place and never reassigned.
     */
    private List<ShareBean> list = new ArrayList<ShareBean>();
    private ShareAdapter shareAdapter;
    private Map<String, String> map;
    /**
     * Only the refresh listener and the rollback after a failed load-more use this counter.
     * getData works from the pg it is given.
     */
    private int page = 1;
    private int size = 10;
    /**
     * Sent as ismy on every request.
     */
    private String ismy = "0";
    MaterialRefreshLayout refreshLayout;

    public String getIsmy() {
        return ismy;
    }

    public void setIsmy(String ismy) {
        this.ismy = ismy;
    }

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public ShareExperienceFrament() {
        // Required empty public constructor
    }

    /**
     * The handler is built when the fragment is constructed, on the Looper of that thread, and it
     * is handed to each ShareAdapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    //刷新
                    getData(1);
                    // This runs right after the page-1 request is sent and before its reply, so it
                    // only redraws the current rows. The page field is not reset here.
                    shareAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ShareExperienceFrament.
     */
    public static ShareExperienceFrament newInstance(String param1, String param2) {
        // The arguments go into a Bundle so they can be read back in onCreate when the fragment is
        // re-created.
        ShareExperienceFrament fragment = new ShareExperienceFrament();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Passing container with attach set to false lets the root's layout params apply without
        // adding the view twice.
        View view = inflater.inflate(R.layout.fragment_share_experience_frament, container, false);
        initView(view);
        getData(1);
        return view;
    }

    private void initView(View view) {
        btn_publish = (Button) view.findViewById(R.id.btn_publish);
        btn_publish.setOnClickListener(this);
        lv_share = (ListView) view.findViewById(R.id.lv_share);
        layout_share = (LinearLayout) view.findViewById(R.id.layout_share);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.mrl_experience);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                getData(page);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                page++;
                getData(page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_publish:
                // TextUtils.isEmpty treats both a null token and an empty token as logged out.
                if (!TextUtils.isEmpty(XuHeApplication.token)) {
                    Intent intent = new Intent(getActivity(), PublishedActivity.class);
                    // Publishing is started with request code 2.
                    startActivityForResult(intent, 2);
                } else {
                    ToastUtils.show(getActivity(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    public void getData(final int pg) {
        // A new map is made on each call and replaces the field, so earlier requests keep their
        // own map.
        map = new HashMap<>();
        map.put("token", XuHeApplication.token);
        map.put("page", "" + pg);
        map.put("size", "" + size);
        map.put("ismy", ismy);
        // Every value is a string, for example page "2" and size "10".
        String jsonString = JSONObject.toJSONString(map);
        // The refresh layout is handed over so that a refresh or load-more ends on any reply.
        RestClient.get(UrlUtils.feelings_list(jsonString), getActivity(), new LoadingResponseHandler(getActivity(), true, refreshLayout) {
            @Override
            protected void success(String result) {
                try {
                    // The name is written out in full because the imported JSONObject is
                    // fastjson's.
                    String data = new org.json.JSONObject(result).getString("data");
                    List<ShareBean> mList = JSONObject.parseArray(data, ShareBean.class);
                    // This branch decides by the pg the request was sent with, not by the current
                    // page field.
                    if (pg == 1) {
                        if (mList.size() == 0) {
                            layout_share.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            layout_share.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            list.clear();
                            list.addAll(mList);
                            // The adapter gets mHandler, which lets it post a message that reloads
                            // page 1.
                            shareAdapter = new ShareAdapter(getActivity(), list, mHandler);
                            lv_share.setAdapter(shareAdapter);
                            refreshLayout.finishRefresh();
                        }
                    } else {
                        if (mList.size() == 0) {
                            ToastUtils.show(DeviceConfig.context, "已加载完全部数据");
                        } else {
                            list.addAll(mList);
                            shareAdapter.notifyDataSetChanged();
                        }
                        // On load-more this always ends the loading state, whether or not rows
                        // came back.
                        refreshLayout.finishRefreshLoadMore();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A load-more that can't be read gives its page back (unless a refresh has
                    // restarted the count), so the next one asks for it again.
                    if (pg != 1 && pg == page) {
                        page--;
                    }
                    // Any exception in parsing, for example a missing data key, ends here with a
                    // toast.
                    ToastUtils.show(DeviceConfig.context, "网络异常");
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a logged-out user reloads on resume. On first display this follows onCreateView's
        // own getData(1), so two page-1 requests go out. The adapter, once there, is told that
        // its list is now empty.
        if (TextUtils.isEmpty(XuHeApplication.token)) {
            list.clear();
            // The null check covers a resume before any page-1 reply has built an adapter.
            if (shareAdapter != null) shareAdapter.notifyDataSetChanged();
            getData(1);
        }
    }
}
