/*
 * Shows a paged, pull-to-refresh list of the current user's answers. ButterKnife fills the view
 * fields in loadViewLayout. processLogic creates the row list and requests page 1. The refresh
 * listeners reset or raise page and then call initData. initData posts a JSON string as the form
 * field "json", and its callback fills the shared list from the reply's data.comment_list. A row
 * tap opens the discussion detail and waits for a result, and some results reload the list from
 * page 1.
 */
package com.midedex.xuheapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.AnswerQuestionAdapater;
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
 * Describe:我的回答列表
 */
public class MyAnswerActivity extends BaseActivity {

    @BindView(R.id.mrl_myquestion_refresh)
    MaterialRefreshLayout mrlMyquestionRefresh;
    @BindView(R.id.lv_myquestion)
    ListView lvMyquestion;
    @BindView(R.id.ll_myquestion_no_result)
    LinearLayout llMyquestionNoResult;

    /**
     * Created in processLogic, before the first request. Afterwards it is only cleared or
     * appended, and each adapter is built on this same object.
     */
    private List<AnswerQuestionAndCommentBean> AnswerQuestionList;
    private AnswerQuestionAdapater adpter;
    /**
     * Set to 1 for the first load and for each refresh, and raised by one for each load-more. It
     * is not lowered after an empty page, so every further load-more asks for the next number.
     */
    private int page;
    private int pageSize = 20;
    private Context mContext;
    private Intent intent;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myquestion);
        // Must follow setContentView, because the views are looked up in the layout just set. The
        // bound fields stay null until this call.
        ButterKnife.bind(this);
        mContext = this;
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        return new TopView(topbar_iv_back, topbar_tv_title);
    }

    @Override
    protected void findViewById() {
    }

    @Override
    protected void setListener() {
        lvMyquestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                intent = new Intent(mContext, DiscussDetailActivity.class);
                // The whole bean is passed as a Serializable extra, so the cast needs
                // AnswerQuestionAndCommentBean to implement Serializable. Its ask_id is also
                // passed on its own.
                intent.putExtra("AnswerBean", (Serializable) AnswerQuestionList.get(position));
                intent.putExtra("ask_id",AnswerQuestionList.get(position).ask_id);
                // onActivityResult matches this request code to decide whether to reload.
                startActivityForResult(intent,RequestionDetailActivity.DISSCUSS_ISPRAISE_REQUEST_CODE);
            }
        });

        //刷新回调
        mrlMyquestionRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                page = 1;
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                page++;
                initData();
            }
        });
    }

    @Override
    protected void processLogic() {
        topbar_tv_title.setText("我的回答");
        AnswerQuestionList = new ArrayList<>();
        page = 1;
        initData();
    }

    @Override
    protected void onClickEvent(View v) {
    }

    public void initData() {
        // type is sent as a number, while page and size are sent as quoted strings. For example,
        // page 2 gives "page":"2","size":"20". XuHeApplication.mUser must be set, because
        // getUsername is called on it.
        String json = "{\"type\":0," + "\"username\":\"" + XuHeApplication.mUser.getUsername() + "\"," + "\"token\":\"" + XuHeApplication.token + "\"" + ",\"page\":\"" + page + "\",\"size\":\"" + pageSize + "\"" + "}";
        RequestParams params = new RequestParams();
        // The JSON text travels as one form field named "json" in the POST body.
        params.put("json", json);

        RestClient.post(UrlUtils.MyAnswer(), params, this, new LoadingResponseHandler(this, true, mrlMyquestionRefresh) {


            @Override
            protected void success(String response) {
                try {
                    JSONObject rootJson = new JSONObject(response);
                    // data must be an object that holds comment_list. Otherwise the reads throw,
                    // and the catch below only prints the error, leaving the rows untouched.
                    JSONObject dataJson = rootJson.getJSONObject("data");
                    String commentList = dataJson.getString("comment_list");
                    List<AnswerQuestionAndCommentBean> temp = JSON.parseArray(commentList, AnswerQuestionAndCommentBean.class);
                    // Page 1 replaces the rows and builds a new adapter. Later pages append to the
                    // existing one. Until an adapter exists, a reply is taken as page 1: load-more
                    // may be pulled before the first page arrives. A JSON null list means no rows.
                    if (page == 1 || adpter == null) {
                        // An empty first page hides the whole refresh layout and shows the
                        // no-result view.
                        if (temp == null || temp.size() == 0) {
                            llMyquestionNoResult.setVisibility(View.VISIBLE);
                            mrlMyquestionRefresh.setVisibility(View.GONE);
                        } else {
                            llMyquestionNoResult.setVisibility(View.GONE);
                            mrlMyquestionRefresh.setVisibility(View.VISIBLE);
                            // The list is cleared only once new rows are in hand, so a refresh
                            // that returns rows replaces them, never doubles them.
                            AnswerQuestionList.clear();
                            AnswerQuestionList.addAll(temp);
                            adpter = new AnswerQuestionAdapater(context, AnswerQuestionList);
                            lvMyquestion.setAdapter(adpter);
                            mrlMyquestionRefresh.finishRefresh();
                        }
                    } else {
                        if (temp == null || temp.size() == 0) {
                            // An empty later page only shows a toast. The list and adapter stay as
                            // they are.
                            ToastUtils.show(context,"已加载完全部数据");
                        } else {
                            AnswerQuestionList.addAll(temp);
                            adpter.notifyDataSetChanged();
                            mrlMyquestionRefresh.finishRefreshLoadMore();

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result codes 121, 122 and 123 all trigger the same full reload from page 1, the adapter
        // told at once that its list is empty. Any other result keeps the current rows.
        switch (requestCode) {
            // 从讨论详情返回
            case RequestionDetailActivity.DISSCUSS_ISPRAISE_REQUEST_CODE:
                if (resultCode == 123) {
                    AnswerQuestionList.clear();
                    // adpter is still null if no page with rows has arrived yet, which is why it
                    // is checked here.
                    if (adpter != null) adpter.notifyDataSetChanged();
                    page = 1;
                    initData();
                }
                if (resultCode == 121) {
                    AnswerQuestionList.clear();
                    if (adpter != null) adpter.notifyDataSetChanged();
                    page = 1;
                    initData();
                }
                if (resultCode == 122) {
                    AnswerQuestionList.clear();
                    if (adpter != null) adpter.notifyDataSetChanged();
                    page = 1;
                    initData();
                }
                break;
            default:
                break;
        }
    }
}
