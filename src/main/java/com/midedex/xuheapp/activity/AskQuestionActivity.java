/*
 * Lets a user write a question with a title, content, a category and a checkbox flag, then posts
 * it to the server as JSON. When the layout loads, the views are bound and the category list is
 * fetched into sortBeanList. processLogic turns the optional limits in XuHeApplication.limit into
 * hints and input filters. Tapping the category view opens SelectRequestionSortDialog, which
 * reports the picked index through mHandler; that sets clickItem and cid. Tapping submit validates
 * the fields, and upQuestion then posts them, hands back result code 121 and finishes.
 */
package com.midedex.xuheapp.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.QuestionSortBean;
import com.midedex.xuheapp.dialog.SelectRequestionSortDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestionActivity extends BaseActivity {

    @BindView(R.id.ed_question_title)
    EditText questionTitleView;//问题标题
    @BindView(R.id.ed_question_content)
    EditText questionContentView;//问题内容
    @BindView(R.id.tv_question_sort)
    TextView questionSortView;//问题分类
    @BindView(R.id.tv_submit_question)
    TextView submitQuestionView;//提交问题

    private Context context;
    private List<QuestionSortBean> sortBeanList;

    @BindView(R.id.cb_niMing)
    CheckBox cbNiMing;

    private SelectRequestionSortDialog sortDialog;
    private int clickItem = -1;
    /**
     * Set only when a category is picked in mHandler. Submit refuses while it is null or empty.
     */
    private String cid;
    /**
     * Recomputed from the checkbox on every submit tap, as "1" when checked or "0" otherwise. It
     * is sent as hide_user.
     */
    private String isNiMing;

    //处理弹窗消息
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SelectRequestionSortDialog.CLICK_ITEM_CODE://选中分类
                    sortDialog.dismiss();
                    // msg.obj carries a boxed Integer index into the same sortBeanList that was
                    // given to the dialog. Both cid and the shown title are read from that entry.
                    clickItem = (int) msg.obj;
                    cid = sortBeanList.get(clickItem).cid;
                    questionSortView.setText(sortBeanList.get(clickItem).title);
                    break;

                default:
                    break;
            }
        }

    };


    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_askquestion);
        // Must come after setContentView so the generated binder can find the ids in the inflated
        // layout. It must also come before any of the bound fields are used.
        ButterKnife.bind(this);
        context = this;

        getQuestionSorts();//获取问题分类信息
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
        questionSortView.setOnClickListener(this);
        submitQuestionView.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {

        setTopTitle("提出问题");

        // A limit is applied only when it is non-null, non-empty and not the literal text "null".
        // Otherwise the field keeps its layout hint and gets no filter. A value that is not a
        // decimal integer makes parseInt throw.
        if (!"".equals(XuHeApplication.limit.ask_title_limit) && !"null".equals(XuHeApplication.limit.ask_title_limit) && XuHeApplication.limit.ask_title_limit != null) {
            questionTitleView.setHint("标题（限制" + XuHeApplication.limit.ask_title_limit + "字）");

            //设置输入框可输入文本长度的方法
            InputFilter.LengthFilter titleLengthFilter = new InputFilter.LengthFilter(Integer.parseInt(XuHeApplication.limit.ask_title_limit));
            // setFilters replaces the field's filter array with just this one. For example, a
            // limit of "30" stops input at 30 characters.
            questionTitleView.setFilters(new InputFilter[]{titleLengthFilter});
        }

        if (!"".equals(XuHeApplication.limit.ask_content_limit) && !"null".equals(XuHeApplication.limit.ask_content_limit) && XuHeApplication.limit.ask_content_limit != null) {
            questionContentView.setHint("请详细写出你的问题和感受（限制" + XuHeApplication.limit.ask_content_limit + "字）");

            //设置输入框可输入文本长度的方法
            InputFilter.LengthFilter contentLengthFilter = new InputFilter.LengthFilter(Integer.parseInt(XuHeApplication.limit.ask_content_limit));
            // Same rule as the title: content input is capped at the parsed ask_content_limit.
            questionContentView.setFilters(new InputFilter[]{contentLengthFilter});
        }

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.tv_question_sort://选择问题分类

                // clickItem is -1 until a category is picked, so the dialog gets the last choice.
                // mHandler is how it returns a pick (see CLICK_ITEM_CODE). Categories that have not
                // arrived yet are asked for again.
                if (sortBeanList == null) {
                    getQuestionSorts();
                }
                sortDialog = new SelectRequestionSortDialog(this, sortBeanList, "请选择问题分类", mHandler, clickItem);
                sortDialog.show();

                break;
            case R.id.tv_submit_question://提交问题

                String title = questionTitleView.getText().toString().trim();
                String content = questionContentView.getText().toString().trim();

                if (cbNiMing.isChecked()) {
                    isNiMing = "1";
                } else {
                    isNiMing = "0";
                }

                // Both fields are trimmed, so whitespace-only input counts as empty. Length limits
                // are compared against the trimmed text, and only when the limit is set.
                if ("".equals(title) || title == null) {
                    ToastUtils.show(context, "问题标题不能为空");
                } else if (!"".equals(XuHeApplication.limit.ask_title_limit) && !"null".equals(XuHeApplication.limit.ask_title_limit) && XuHeApplication.limit.ask_title_limit != null
                        && title.length() > Integer.parseInt(XuHeApplication.limit.ask_title_limit)) {
                    ToastUtils.show(context, "问题标题字数超出限制");
                } else if ("".equals(content) || content == null) {
                    ToastUtils.show(context, "问题内容不能为空");
                } else if (!"".equals(XuHeApplication.limit.ask_content_limit) && !"null".equals(XuHeApplication.limit.ask_content_limit) && XuHeApplication.limit.ask_content_limit != null
                        && content.length() > Integer.parseInt(XuHeApplication.limit.ask_content_limit)) {
                    ToastUtils.show(context, "问题内容字数超出限制");
                } else if (cid == null || "".equals(cid)) {
                    ToastUtils.show(context, "请选择问题分类");
                } else {
                    // upQuestion also reads cid and isNiMing from the fields set above, so both
                    // must be current before this call.
                    upQuestion(title, content);
                }
                break;

            default:
                break;
        }

    }

    public void upQuestion(String title, String content) {
        Map<String, String> map = new HashMap<>();
        // The request identifies the user by the username of XuHeApplication.mUser and the global
        // token.
        map.put("username", XuHeApplication.mUser.getUsername());
        map.put("token", XuHeApplication.token);
        map.put("title", title);
        map.put("cid", cid);
        map.put("content", content);
        map.put("hide_user", isNiMing);

        // fastjson serialises the whole map into one JSON string, which travels as the single form
        // field "json".
        final String json = JSON.toJSONString(map);

        RequestParams params = new RequestParams();
        params.put("json", json);

        RestClient.post(UrlUtils.askQuestion(), params, this, new LoadingResponseHandler(this, true, null) {
            @Override
            protected void success(String result) {
                ToastUtils.show(context, "提交成功");
                // Code 121 is handed back to whoever started this activity before it closes.
                setResult(121);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 获取问题分类信息
     */
    public void getQuestionSorts() {
        RestClient.get(UrlUtils.getQuestionSort(), this, new LoadingResponseHandler(this, false, null) {
            @Override
            protected void success(String result) {
                // If cate_list cannot be read, the user is told and sortBeanList keeps its
                // previous value; while it is null, a tap on the category asks for it again.
                try {
                    // The categories are expected under data.cate_list as a JSON array string. A
                    // missing key raises JSONException, which lands in the catch below.
                    JSONObject json = new JSONObject(result);

                    JSONObject data = json.getJSONObject("data");

                    String cateList = data.getString("cate_list");

                    // fastjson maps each array element to a QuestionSortBean, replacing the whole
                    // list.
                    sortBeanList = JSON.parseArray(cateList, QuestionSortBean.class);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.show(context, "网络异常");
                }
            }
        });
    }

}
