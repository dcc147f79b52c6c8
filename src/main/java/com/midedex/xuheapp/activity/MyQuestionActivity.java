/*
 * Shows the signed-in user's questions as a paged list with pull-to-refresh and load-more.
 * processLogic sets page to 1 and calls initData. The refresh listener resets page to 1 and
 * load-more increments it, and both then call initData. initData posts the user, token, page and
 * size and handles the reply in its success callback: a first page replaces QuestionList, a later
 * page appends to it. The adapter is built on that same list, so tapping a row reads the question
 * from QuestionList and opens the detail screen with its id.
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
import com.midedex.xuheapp.adapter.FreeQuestionAdpter;
import com.midedex.xuheapp.bean.QuestionBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyQuestionActivity extends BaseActivity {
    @BindView(R.id.ll_myquestion_no_result)
    LinearLayout llMyquestionNoResult;
    @BindView(R.id.lv_myquestion)
    ListView lvMyquestion;
    @BindView(R.id.mrl_myquestion_refresh)
    MaterialRefreshLayout mrlMyquestionRefresh;
    private Context mContext;

    /**
     * Created once in processLogic and only cleared or appended to afterwards, because the adapter
     * keeps a reference to this same instance and sees in-place changes after
     * notifyDataSetChanged.
     */
    private List<QuestionBean> QuestionList;
    private FreeQuestionAdpter adpter;
    /**
     * One-based page index. For example, with pages 1 to 3 loaded, load-more sets it to 4; if page
     * 4 comes back null it drops back to 3.
     */
    private int page;
    /**
     * Sent as the size field, so each request asks for up to 20 questions.
     */
    private int pageSize = 20;
    private Intent intent;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myquestion);
        // Fills the three @BindView fields through MyQuestionActivity$$ViewBinder. The listeners
        // below dereference these fields.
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
                // The click position indexes QuestionList directly, which matches the rows because
                // the adapter was built on this list.
                QuestionBean bean = QuestionList.get(position);
                intent = new Intent(mContext, RequestionDetailActivity.class);
                intent.putExtra("quest_id", bean.id);
                startActivity(intent);
            }
        });
        mrlMyquestionRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-to-refresh always restarts from the first page, and the success callback
                // then rebuilds the list.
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
        topbar_tv_title.setText("我的提问");
        // The list must exist before the first reply, since the success callback clears and fills
        // it.
        QuestionList = new ArrayList<>();
        page = 1;
        initData();
    }

    @Override
    protected void onClickEvent(View v) {

    }

    public void initData() {
        // The request body is a JSON string, with page and size sent as quoted strings, for
        // example {"username":"…","token":"…","page":"2","size":"20"}.
        String arg = "{\"username\":\"" + XuHeApplication.mUser.getUsername()
                + "\",\"token\":\"" + XuHeApplication.token
                + "\",\"page\":\"" + page
                + "\",\"size\":\"" + pageSize + "\"}";
        RequestParams params = new RequestParams();
        params.put("json", arg);
        // The refresh layout is handed to the response handler together with this activity.
        RestClient.post(UrlUtils.MyQuestion(), params, this, new LoadingResponseHandler(this, true, mrlMyquestionRefresh) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    JSONObject data = obj.getJSONObject("data");
                    // org.json's getString turns a JSON null into the text "null", which is what
                    // the checks below compare against.
                    String ask_list = data.getString("ask_list");
                    List<QuestionBean> temp = JSON.parseArray(ask_list, QuestionBean.class);
                    // Page 1 replaces the whole list and creates the adapter. Later pages append
                    // to the list and only notify the existing adapter. That adapter exists only
                    // after a non-null page-1 response; until then a reply is taken as page 1, as
                    // load-more may be pulled before the first page arrives.
                    if (page == 1 || adpter == null) {
                        // An empty first page swaps the refresh layout for the no-result view, so
                        // nothing is shown behind it.
                        if (ask_list.equals("null")) {
                            llMyquestionNoResult.setVisibility(View.VISIBLE);
                            mrlMyquestionRefresh.setVisibility(View.GONE);
                        } else {
                            llMyquestionNoResult.setVisibility(View.GONE);
                            mrlMyquestionRefresh.setVisibility(View.VISIBLE);
                            QuestionList.clear();
                            QuestionList.addAll(temp);
                            adpter = new FreeQuestionAdpter(QuestionList, mContext);
                            lvMyquestion.setAdapter(adpter);
                            mrlMyquestionRefresh.finishRefresh();
                        }
                    } else {
                        // A null later page means every row has already been loaded; page steps
                        // back, so the next load-more asks for this page again.
                        if (ask_list.equals("null")) {
                            page--;
                            ToastUtils.show(context, "已加载完全部数据");
                        } else {
                            QuestionList.addAll(temp);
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
}
