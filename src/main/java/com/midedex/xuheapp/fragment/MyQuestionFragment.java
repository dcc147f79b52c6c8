/*
 * Shows the questions the logged-in user has asked as a paged list with pull-to-refresh.
 * onCreateView binds the views, sets page to 1, requests the first page through initData and then
 * installs the listeners. The success callback reads data.ask_list as text and parses it into
 * QuestionBeans. A first page replaces the rows and builds an adapter, and later pages append to
 * them. A tap opens RequestionDetailActivity for the question's id.
 */
package com.midedex.xuheapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.RequestionDetailActivity;
import com.midedex.xuheapp.adapter.MyQuestionAdpter;
import com.midedex.xuheapp.bean.QuestionBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的提问fragment
 */
public class MyQuestionFragment extends Fragment {
    @BindView(R.id.ll_myquestion_no_result)
    LinearLayout llMyquestionNoResult;
    @BindView(R.id.lv_myquestion)
    ListView lvMyquestion;
    @BindView(R.id.mrl_myquestion_refresh)
    MaterialRefreshLayout mrlMyquestionRefresh;
    private Context mContext;
    private Intent intent;
    /**
     * The adapter wraps this same list, and page 1 refills it in place, so a click position
     * indexes it.
     */
    private List<QuestionBean> QuestionList;
    private MyQuestionAdpter adpter;
    /**
     * One-based page index. Refresh sets it to 1 and load-more increments it. The handler reads it
     * when the response arrives, so it also checks for the adapter that only a first page builds.
     */
    private int page;
    /**
     * Sent as the size of each page, as the string "20".
     */
    private int pageSize=20;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_myquestion, null);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        QuestionList = new ArrayList<>();
        // initData reads page, so it is set before the first request.
        page=1;
        initData();
        setListener();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public void setListener() {
        lvMyquestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to the list index.
                QuestionBean bean = QuestionList.get(position);
                intent = new Intent(mContext, RequestionDetailActivity.class);
                // Only the question's id is passed; the detail activity gets nothing else from
                // here.
                intent.putExtra("quest_id", bean.id);
                startActivity(intent);
            }
        });
        mrlMyquestionRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh restarts at page 1, so the reply replaces the list and the adapter.
                page=1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Incremented before the request; for example, after the first page the next pull
                // sends "page":"2".
                page++;
                initData();
            }
        });
    }

    public void initData() {
        // Concatenated by hand, so the username and token must hold no quote or backslash for arg
        // to stay valid JSON. XuHeApplication.mUser must be non-null.
        String arg = "{\"username\":\"" + XuHeApplication.mUser.getUsername() + "\",\"token\":\""+XuHeApplication.token+"\",\"page\":\""+page+"\",\"size\":\""+pageSize+"\"}";
        RequestParams params = new RequestParams();
        params.put("json", arg);
        RestClient.post(UrlUtils.MyQuestion(), params, mContext, new LoadingResponseHandler(mContext, true, mrlMyquestionRefresh) {
            @Override
            protected void success(String result) {
                try {
                    // getString returns the list as text; a missing key throws JSONException,
                    // which the catch prints.
                    String ask_list = new JSONObject(result).getJSONObject("data").getString("ask_list");
                    List<QuestionBean> temp = JSON.parseArray(ask_list, QuestionBean.class);
                    // Page 1 replaces the list and builds a new adapter; later pages append and
                    // notify it. Until an adapter exists, a reply is taken as page 1: load-more
                    // may be pulled before the first page arrives.
                    if (page==1 || adpter == null) {
                        // Only the literal text null counts as empty. An empty array "[]" takes
                        // the else branch and shows an empty list with a new adapter.
                        if (ask_list.equals("null")) {
                            llMyquestionNoResult.setVisibility(View.VISIBLE);
                            mrlMyquestionRefresh.setVisibility(View.GONE);
                        } else {
                            llMyquestionNoResult.setVisibility(View.GONE);
                            mrlMyquestionRefresh.setVisibility(View.VISIBLE);
                            QuestionList.clear();
                            QuestionList.addAll(temp);
                            // The constructor takes the list first and the context second.
                            adpter = new MyQuestionAdpter(QuestionList, mContext);
                            lvMyquestion.setAdapter(adpter);
                            mrlMyquestionRefresh.finishRefresh();
                        }
                    }else {
                        // On later pages the same text test decides; "[]" appends nothing and
                        // still finishes the load-more.
                        if (ask_list.equals("null")){
                            ToastUtils.show(mContext,"已加载完全部数据");
                        }else {
                            QuestionList.addAll(temp);
                            adpter.notifyDataSetChanged();
                            mrlMyquestionRefresh.finishRefreshLoadMore();

                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; the views and page are left as they are.
                    e.printStackTrace();
                }
            }
        });
    }
}
