/*
 * Shows one question with a paged list of its answers. processLogic takes the question id from the
 * "quest_id" extra and calls getAnserBean, which posts it and fills the header from the reply.
 * getAnserBean then calls initData, which loads answers 20 at a time into AnswerQuestionList, the
 * list the adapter also holds. Pull-to-refresh, load-more, a login broadcast and results from the
 * screens this one opens all reset or advance page and reload. initData reads questionBean.id, so
 * it must only run after a question has been parsed.
 */
package com.midedex.xuheapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.AnswerQuestionAdapater;
import com.midedex.xuheapp.bean.AnswerQuestionAndCommentBean;
import com.midedex.xuheapp.bean.QuestionBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.DateUtil;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.MediaManager;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.widget.ListViewInScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回答详情页面
 *
 */

public class RequestionDetailActivity extends BaseActivity {

    @BindView(R.id.iv_question_detail_user_img)     ImageView     userImgView;
    @BindView(R.id.tv_question_detail_user_name)   TextView      userNameView;
    @BindView(R.id.tv_question_detail_time)         TextView      dateTimeView;
    @BindView(R.id.tv_question_detail_content)      TextView      requestContent;
    @BindView(R.id.to_answer_question)              TextView      toAnswerQuestionView;
    @BindView(R.id.mrl_question_answer_refresh)     MaterialRefreshLayout refreshLayout;
    @BindView(R.id.lv_question_answer_list)          ListViewInScrollView answerListView;
    @BindView(R.id.sv_question_detail)              ScrollView    svQuestionDetail;
    @BindView(R.id.tv_comment_sum)                  TextView      tvCommentSum;
    @BindView(R.id.ll_no_answer)                    LinearLayout  llNoAnswer;



    /**
     * Request code for the answer detail screen, handled in onActivityResult together with
     * START_ANSWER_REQUEST_CODE and the adapter's purchase code.
     */
    public static final int DISSCUSS_ISPRAISE_REQUEST_CODE = 21;//点赞邱行扥
    public final  int START_ANSWER_REQUEST_CODE = 22;//回答
    private String question_id;//提问id
    /**
     * The 1-based answer page sent to the server. Load-more raises it before the request, and
     * initData lowers it again when that later page can't be parsed.
     */
    private int page = 1;
    private Context mContext;
    private Intent intent;

    private QuestionBean questionBean;
    /**
     * The same list object is cleared and appended to but never replaced, so an adapter built on
     * it sees every change after notifyDataSetChanged.
     */
    private List<AnswerQuestionAndCommentBean> AnswerQuestionList;

    private LoginBroacastReciver loginBroacastReciver;
    private AnswerQuestionAdapater answerQuestionAdapater;

    private IntentFilter filter;
    /**
     * The list position last opened, handed to the adapter when the detail screen returns result
     * 121, 122 or 123.
     */
    private int clickWhich = 0; //点击的哪个靠经
    /**
     * Set from the question reply. Only "1" lets the user answer, so before the question has
     * loaded it stays null and the answer button shows the permission toast.
     */
    private String is_can_reply ;//是否可以回复


    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_requestion_detail);
        // Binding must follow setContentView, since the views are looked up in that layout.
        ButterKnife.bind(this);
        mContext = this;

        //注册广播
        loginBroacastReciver = new LoginBroacastReciver();
        // Listens for the "com.midedex.xuheapp.login" action; paired with unregisterReceiver in
        // onDestroy.
        filter = new IntentFilter("com.midedex.xuheapp.login");
        registerReceiver(loginBroacastReciver, filter);
    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void setListener() {
        toAnswerQuestionView.setOnClickListener(this);
        answerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is kept so that onActivityResult can tell the adapter which answer
                // the detail screen changed.
                clickWhich = position;
                intent = new Intent(mContext,DiscussDetailActivity.class);
                intent.putExtra("DiscussId",AnswerQuestionList.get(position).id);
                startActivityForResult(intent,DISSCUSS_ISPRAISE_REQUEST_CODE); // 查看评论
            }
        });

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {


            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // initData appends to the list, so a refresh must reset page to 1 and clear the
                // list first, or page 1 would be added twice. Before the question has loaded
                // (or when it failed), there is no question id yet, so the question is loaded,
                // and the answers after it.
                MediaManager.release();
                page = 1;
                AnswerQuestionList.clear();
                if (answerQuestionAdapater != null) answerQuestionAdapater.notifyDataSetChanged();
                if (questionBean == null) {
                    getAnserBean();
                } else {
                    initData();
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page is advanced before the request, so initData asks for the next 20
                // answers.
                page++;
                initData();
            }
        });
    }

    @Override
    protected void processLogic() {
        AnswerQuestionList = new ArrayList<>();
        question_id = getIntent().getStringExtra("quest_id");
        getAnserBean();
    }

    @Override
    protected BaseActivity getAct() {
        return this;
    }

    @Override
    protected TopView getTopViews() {
        return new TopView(topbar_iv_back,topbar_tv_title);
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.to_answer_question:
                // A null or empty token both count as logged out and lead to the login screen.
                if (XuHeApplication.token == null || "".equals(XuHeApplication.token)) {
                    ToastUtils.show(mContext,"请先登录");
                    intent = new Intent(mContext,LoginActivity.class);
                    startActivity(intent);
                } else {
                    if ("1".equals(is_can_reply)) {
                        intent = new Intent(mContext, AnswerQuestionActivity.class);
                        // The answer screen gets the id of the question parsed in getAnserBean.
                        intent.putExtra("ask_id", questionBean.id);
                        startActivityForResult(intent, START_ANSWER_REQUEST_CODE);
                    } else {
                        ToastUtils.show(mContext, "该用户设置了回答权限");
                    }
                }
                break;
        }
    }




/**
 * 获取 提问信息
 */
public void getAnserBean(){

    // The request body is one JSON object written by hand, with username and token only when they
    // are known. For example, with a user and a token it reads
    // {"id":"<question_id>","username":"<name>","token":"<token>"}.
    String json;
    if (XuHeApplication.mUser != null && XuHeApplication.token != null) {
        json = "{\"id\":\"" + question_id + "\",\"username\":\"" +
                XuHeApplication.mUser.getUsername() + "\",\"token\":\"" +
                XuHeApplication.token + "\"" +
                "}";
    } else if (XuHeApplication.token != null) {
        // A token without a user object sends only the id and the token.
        json = "{\"id\":\"" + question_id + "\",\"token\":\"" + XuHeApplication.token + "\"}";
    } else {
        json = "{\"id\":\"" + question_id + "\"}";
    }
    RequestParams params = new RequestParams();
    // The server takes the whole request as a single form field named "json".
    params.put("json",json);
    // The refresh layout is handed over so that a pull which reloads the question ends even
    // when the question fails to load.
    RestClient.post(UrlUtils.getAnswerDel(),params,mContext,new LoadingResponseHandler(mContext,true,refreshLayout){
        @Override
        protected void success(String result) {
            try {
                JSONObject object = new JSONObject(result);
                JSONObject data = object.getJSONObject("data");

                // getString throws when the key is absent. The catch below then leaves the header
                // unfilled and no answers are loaded.
                is_can_reply = data.getString("is_can_reply");

                questionBean = JSON.parseObject(data.getString("ask_info"),QuestionBean.class);


                Glide.with(mContext).load(questionBean.avatar).placeholder(R.mipmap.default_head_img).error(R.mipmap.default_head_img)
                        .bitmapTransform(new GlideCircleTransform(mContext)).into(userImgView);
                userNameView.setText(questionBean.nickname);
                dateTimeView.setText(DateUtil.transTime(questionBean.addtime));
                requestContent.setText(questionBean.content);
                // The comment field of the question is shown as the answer count above the list.
                tvCommentSum.setText(questionBean.comment);
                setTopTitle(questionBean.nickname+"的提问");

                //初始化话数据
                initData();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    });


}


/**
 * 初始化数据
 */
public void initData(){

    //集合
    Map<String,String> map = new HashMap<>();
    // Unlike getAnserBean, an empty token is left out here.
    if (XuHeApplication.token != null && !"".equals(XuHeApplication.token)) {
        map.put("token", XuHeApplication.token);
    }
    if (XuHeApplication.mUser != null) {
        map.put("username", XuHeApplication.mUser.getUsername());
    }
    map.put("ask_id", questionBean.id);

    map.put("page", page + "");
    // A fixed page size of 20, so page 3 asks for answers 41 to 60.
    map.put("size", "20");
    // The map is serialized as a flat JSON object of string values, such as "page":"1" and
    // "size":"20".
    String mapStr = JSON.toJSONString(map);
    RequestParams params = new RequestParams();
    params.put("json",mapStr);
    // The refresh layout is handed over so that a refresh or load-more ends on any reply.
    RestClient.post(UrlUtils.getAnswerOrCommentList(),params,context,new LoadingResponseHandler(context,true,refreshLayout){


        @Override
        protected void success(String result) {
            // The page this answer is for; a load-more that can't be read gives it back below.
            int pg = page;
            try {
                JSONObject object = new JSONObject(result);
                JSONObject data = object.getJSONObject("data");

                List<AnswerQuestionAndCommentBean> temp = JSON.parseArray(data.getString("comment_list"),AnswerQuestionAndCommentBean.class);
                // The new page is appended before the branches below. After a refresh has cleared
                // the list, it holds just this page.
                AnswerQuestionList.addAll(temp);

                if (page == 1) {
                    // An empty first page shows the no-answer panel, hides the list and turns off
                    // load-more.
                    if (temp.size() == 0) {
                        llNoAnswer.setVisibility(View.VISIBLE);
                        answerListView.setVisibility(View.GONE);
                        refreshLayout.setLoadMore(false);
                    } else {
                        llNoAnswer.setVisibility(View.GONE);
                        // A fresh adapter is set on every non-empty first page. It still wraps the
                        // same shared list.
                        answerQuestionAdapater = new AnswerQuestionAdapater(context,AnswerQuestionList);
                        answerListView.setAdapter(answerQuestionAdapater);
                        answerListView.setVisibility(View.VISIBLE);
                        refreshLayout.setLoadMore(true);
                    }
                    refreshLayout.finishRefresh();
                } else {
                    // An empty later page only shows a toast that everything is loaded.
                    if (temp.size() == 0) {
                        ToastUtils.show(context,"已加载全部数据");
                    } else {
                        answerQuestionAdapater.notifyDataSetChanged();
                    }
                    refreshLayout.finishRefreshLoadMore();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtils.show(context, "网络异常");
                // Only a later page is given back. A failed page 1 stays at 1 for the next
                // refresh.
                if (pg != 1) {
                    page--;
                }
            } finally {
                // This runs in finally, so after any page-1 reply, whether parsed or not, the
                // scroll view returns to the top and the header is visible.
                if (pg == 1) {
                    svQuestionDetail.scrollTo(0, 0);
                }
            }

        }
    });


}

    @Override
    protected void onPause() {
        super.onPause();
        // The list only gains items in initData's success, and a non-empty first page there also
        // creates the adapter, so this check stops stopAim from being called before any answers
        // exist.
        if (AnswerQuestionList != null && AnswerQuestionList.size() > 0) {
            answerQuestionAdapater.stopAim();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The same release also runs at the start of each pull-to-refresh.
        MediaManager.release();
        // Undoes the registration made in loadViewLayout.
        unregisterReceiver(loginBroacastReciver);
    }

    @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode,resultCode,data);
            // The answer detail, new answer and purchase screens all share one handling of result
            // codes.
            switch (requestCode){
                case DISSCUSS_ISPRAISE_REQUEST_CODE:
                case START_ANSWER_REQUEST_CODE:
                case AnswerQuestionAdapater.BUYVOICE_ORDER_REQUEST_CODE:
                    // Result 120 reloads the answers from page 1, clearing the list first because
                    // initData appends.
                    if (resultCode == 120){//添加了回答
                        page = 1;
                        AnswerQuestionList.clear();
                        if (answerQuestionAdapater != null) answerQuestionAdapater.notifyDataSetChanged();
                        initData();
                    }  else if (resultCode == 101) {//评论了
                        // Result 101 leaves the list in place and only asks the adapter to refresh
                        // its data.
                        answerQuestionAdapater.refreshData();
                    } else if (resultCode == 121 || resultCode == 122 || resultCode == 123) {
                        // Results 121 to 123 first tell the adapter which position was opened,
                        // then refresh.
                        answerQuestionAdapater.clickWhich = clickWhich;
                        answerQuestionAdapater.refreshData();
                    }

                    break;
            }
        }

    /**
     * Reloads the question when a login broadcast arrives, since getAnserBean sends the username
     * and token only when they are set.
     */
    class LoginBroacastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Page and list are reset first, because getAnserBean ends in initData, which appends
            // to the list.
            page = 1;
            AnswerQuestionList.clear();
            if (answerQuestionAdapater != null) answerQuestionAdapater.notifyDataSetChanged();
            getAnserBean();
        }
    }

}
