/*
 * Lets the user send feedback text. The submit button is the only view that reports clicks to the
 * activity, so onClickEvent treats every click as a submit. Empty input is rejected with a toast.
 * Otherwise token and content are sent as one JSON parameter, and the server's message is shown
 * before the screen closes.
 */
package com.midedex.xuheapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈与建议
 */
public class FeedbackActivity extends BaseActivity {
    private EditText et_feedback;
    private Button btn_feedback_commit;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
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
        et_feedback = (EditText) findViewById(R.id.et_feedback);
        btn_feedback_commit = (Button) findViewById(R.id.btn_feedback_commit);
    }

    @Override
    protected void setListener() {
        // The only view registered with the activity, which is why onClickEvent does not check the
        // view id.
        btn_feedback_commit.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        setTopTitle("反馈与建议");
    }

    @Override
    protected void onClickEvent(View v) {
        // Trimming means input made only of spaces counts as empty and is rejected.
        String content = et_feedback.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtils.show(this, "请输入反馈内容");
            return;
        }
        // A map serialised with fastjson is used so quotes or line breaks in the feedback are
        // escaped in the JSON.
        Map<String, String> map = new HashMap<>();
        map.put("token", XuHeApplication.token);
        map.put("content", content);
        RequestParams params = new RequestParams();
        params.add("json", JSON.toJSONString(map));
        RestClient.post(UrlUtils.getFeedBackUrl(), params, context, new LoadingResponseHandler(context, true, null) {
            @Override
            protected void success(String result) {
                try {
                    // The server's msg field is shown as it comes, and the screen is closed only
                    // after it was read.
                    ToastUtils.show(context, new JSONObject(result).getString("msg"));
                    finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
