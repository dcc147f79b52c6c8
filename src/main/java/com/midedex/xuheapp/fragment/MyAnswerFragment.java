/*
 * Shows the logged-in user's answers as a paged list with pull-to-refresh. onCreateView binds the
 * views, sets page to 1, sends the first request through initData and then installs the listeners.
 * initData posts the user, token, page and size, and its success callback parses data.comment_list
 * into beans. A first page replaces the rows and builds a new adapter; later pages append. The
 * refresh listener, the item-click listener and the callback all share page, AnswerQuestionList
 * and adpter.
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
import com.midedex.xuheapp.activity.DiscussDetailActivity;
import com.midedex.xuheapp.activity.RequestionDetailActivity;
import com.midedex.xuheapp.adapter.MyAnswerAdapater;
import com.midedex.xuheapp.bean.AnswerQuestionAndCommentBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我回答的fragment
 */
public class MyAnswerFragment extends Fragment {
    /**
     * These three fields are filled by ButterKnife.bind in onCreateView and stay null before it.
     */
    @BindView(R.id.ll_myquestion_no_result)
    LinearLayout llMyquestionNoResult;
    @BindView(R.id.lv_myquestion)
    ListView lvMyquestion;
    @BindView(R.id.mrl_myquestion_refresh)
    MaterialRefreshLayout mrlMyquestionRefresh;
    private Context mContext;
    private Intent intent;
    /**
     * The adapter holds this same list object, and page 1 refills it in place, so a click position
     * indexes it directly.
     */
    private List<AnswerQuestionAndCommentBean> AnswerQuestionList;
    private MyAnswerAdapater adpter;
    /**
     * One-based page index. Pull-to-refresh resets it to 1 and load-more increments it. The
     * response handler reads it when the reply arrives, not when the request is sent, so it also
     * checks for the adapter that only a first page builds.
     */
    private int page;
    /**
     * Sent as the size of each page, as the string "20".
     */
    private int pageSize = 20;



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is shared with MyQuestionFragment, so the no-result and list ids are the same
        // in both.
        View view = inflater.inflate(R.layout.fragment_myquestion, null);
        ButterKnife.bind(this, view);
        mContext = getActivity();
        AnswerQuestionList = new ArrayList<>();
        // initData reads page when it builds the request, so page is set before the call.
        page = 1;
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
                // The intent field is overwritten on every tap.
                intent = new Intent(mContext, DiscussDetailActivity.class);
                // The cast needs the bean to be Serializable; if it is not, the tap throws
                // ClassCastException.
                intent.putExtra("AnswerBean", (Serializable) AnswerQuestionList.get(position));
                intent.putExtra("ask_id", AnswerQuestionList.get(position).ask_id);
                // Started for a result with the request code that RequestionDetailActivity
                // defines.
                startActivityForResult(intent,RequestionDetailActivity.DISSCUSS_ISPRAISE_REQUEST_CODE);
            }
        });
        mrlMyquestionRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // A refresh restarts at page 1, so the reply clears the list and builds a new
                // adapter.
                page = 1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Incremented before the request; for example, after the first page a pull sends
                // "page":"2".
                page++;
                initData();
            }
        });
    }

    public void initData() {
        // Built by string concatenation, so the username and token must contain no quote or
        // backslash for arg to stay valid JSON. XuHeApplication.mUser must be non-null. Page and
        // size go out as strings, for example "page":"1","size":"20".
        String arg = "{\"type\":0,\"username\":\"" + XuHeApplication.mUser.getUsername() + "\",\"token\":\""+XuHeApplication.token+"\",\"page\":\""+page+"\",\"size\":\""+pageSize+"\"}";
        RequestParams params = new RequestParams();
        params.put("json", arg);
        // The handler gets the refresh layout along with the context; only success is overridden
        // here.
        RestClient.post(UrlUtils.MyAnswer(), params, mContext, new LoadingResponseHandler(mContext, true, mrlMyquestionRefresh) {
            @Override
            protected void success(String result) {
                try {
                    // A missing data or comment_list key throws JSONException, which lands in the
                    // catch and leaves the list as it was.
                    String comment_list = new JSONObject(result).getJSONObject("data").getString("comment_list");
                    List<AnswerQuestionAndCommentBean> temp = JSON.parseArray(comment_list, AnswerQuestionAndCommentBean.class);
                    // Page 1 swaps in a fresh adapter. Later pages append to the same list and
                    // notify the existing adapter. Until an adapter exists, a reply is taken as
                    // page 1: load-more may be pulled before the first page arrives. A JSON null
                    // list (parsed to null) means no rows.
                    if (page == 1 || adpter == null) {
                        if (temp == null || temp.size() == 0) {
                            llMyquestionNoResult.setVisibility(View.VISIBLE);
                            // An empty first page hides the refresh layout and shows the no-result
                            // view in its place.
                            mrlMyquestionRefresh.setVisibility(View.GONE);
                        } else {
                            llMyquestionNoResult.setVisibility(View.GONE);
                            mrlMyquestionRefresh.setVisibility(View.VISIBLE);
                            // Clearing and refilling, instead of assigning a new list, keeps the
                            // object the click listener reads.
                            AnswerQuestionList.clear();
                            AnswerQuestionList.addAll(temp);
                            adpter = new MyAnswerAdapater(mContext, AnswerQuestionList);
                            lvMyquestion.setAdapter(adpter);
                            mrlMyquestionRefresh.finishRefresh();
                        }
                    } else {
                        if (temp == null || temp.size() == 0) {
                            // An empty later page only shows a toast. The rows stay as they are,
                            // and page keeps the number that returned nothing.
                            ToastUtils.show(mContext, "已加载完全部数据");
                        } else {
                            AnswerQuestionList.addAll(temp);
                            adpter.notifyDataSetChanged();
                            mrlMyquestionRefresh.finishRefreshLoadMore();
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only printed; the views keep their current state.
                    e.printStackTrace();
                }
            }
        });
    }

}
