package com.midedex.xuheapp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.widget.Countdown;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class SetPayPasswordActivity extends BaseActivity {
    private final String TAG = getClass().getSimpleName();

    private EditText et_user_name;
    private EditText et_smscode;
    private EditText et_set_pwd;
    private EditText et_set_pwdagain;
    private Button btn_check_code;
    private Button btn_commit;
    private Countdown mCountdown;
    /**
     * Request body of whichever request was built last; commit and checkcode each replace it with
     * a new map.
     */
    private Map<String, String> map;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setpaypwd);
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
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_smscode = (EditText) findViewById(R.id.et_smscode);
        et_set_pwd = (EditText) findViewById(R.id.et_set_pwd);
        et_set_pwdagain = (EditText) findViewById(R.id.et_set_pwdagain);
        btn_check_code = (Button) findViewById(R.id.btn_check_code);
        btn_commit = (Button) findViewById(R.id.btn_commit);
        // Stays disabled until the watcher below sees all four fields filled.
        btn_commit.setEnabled(false);

        // The check runs only on edits to the confirmation field. If that field is filled first
        // and the others later, the button stays disabled until the confirmation field is edited
        // again. Once enabled, nothing in this screen disables it.
        et_set_pwdagain.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed lengths are compared, so fields holding only spaces count as empty.
                if (et_user_name.getText().toString().trim().length() > 0 && et_smscode.getText().toString().trim().length() > 0 && et_set_pwd.getText().toString().trim().length() > 0
                        && et_set_pwdagain.getText().toString().trim().length() > 0) {

                    btn_commit.setEnabled(true);
                    btn_commit.setBackgroundResource(R.drawable.bg_button_change_pwd_style2);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void setListener() {
        btn_check_code.setOnClickListener(this);
        btn_commit.setOnClickListener(this);
    }

    @Override
    protected void processLogic() {
        setTopTitle("设置支付密码");
    }

    @Override
    protected void onClickEvent(View paramView) {
        switch (paramView.getId()) {
            case R.id.btn_commit:
                commit();
                break;
            case R.id.btn_check_code:
                checkcode();
                break;
        }
    }

    private void commit() {
        map = new HashMap<String, String>();
        String username = et_user_name.getText().toString().trim();
        String smscode = et_smscode.getText().toString().trim();
        String password = et_set_pwd.getText().toString().trim();
        String pwdagain = et_set_pwdagain.getText().toString().trim();

        // The typed number must equal the logged-in user's name, so XuHeApplication.mUser must be
        // set when this runs.
        if (username.equals(XuHeApplication.mUser.getUsername())) {
            // Only the length is checked here, so six non-digit characters also reach the equality
            // check. For example, "12345" fails with the six-digit prompt.
            if (password.length() == 6 && pwdagain.length() == 6) {
                if (password.equals(pwdagain)) {
                    // Each field gets a fixed suffix appended before StringUtil.getPwd, so the
                    // server receives getPwd's output. Because the two inputs were equal, both
                    // values sent are equal.
                    String pay_pass = StringUtil.getPwd(password + "xuhe");
                    String con_pay_pass = StringUtil.getPwd(pwdagain + "xuhe");
                    map.put("username", username);
                    map.put("token", XuHeApplication.token);
                    map.put("pay_pass", pay_pass);
                    map.put("con_pay_pass", con_pay_pass);
                    map.put("smscode", smscode);
                    String json = JSONObject.toJSONString(map);
                    RequestParams params = new RequestParams();
                    params.add("json", json);
                    // A plain handler is used, so network failures are handled here with a toast
                    // instead of by LoadingResponseHandler.
                    RestClient.post(UrlUtils.set_pay_pass(), params, this, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            try {
                                // The body is decoded with the platform default charset.
                                String result = new String(responseBody);
                                Log.d(TAG, result);
                                org.json.JSONObject resultJson = new org.json.JSONObject(result);
                                String code = resultJson.getString("code");
                                String msg = resultJson.getString("msg");

                                // On code "0" the activity closes and the in-memory user's
                                // pay_pass becomes "1". finish only requests closing, so the line
                                // after it still runs. Any other code shows the server's msg and
                                // keeps the form open.
                                if ("0".equals(code)) {
                                    ToastUtils.show(SetPayPasswordActivity.this, msg);
                                    finish();
                                    XuHeApplication.mUser.setPay_pass("1");
                                } else {
                                    ToastUtils.show(SetPayPasswordActivity.this, msg);
                                }
                            } catch (JSONException e) {
                                // Parse errors are only printed, so the user sees no message in
                                // that case.
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                                error) {
                            ToastUtils.show(SetPayPasswordActivity.this, "网络异常");

                        }
                    });
                } else {
                    ToastUtils.show(this, "两次输入的密码不一致");
                }
            } else {
                ToastUtils.show(this, "支付密码为6位数字");
            }
        } else {
            ToastUtils.show(this, "请输入您注册时绑定的手机号");
        }
    }

    private void checkcode() {
        String user_name = et_user_name.getText().toString().trim();
        // Exactly 11 characters pass the length test, and then StringUtil.isMobile decides. A
        // 10-digit entry gets the 11-digit prompt instead.
        if (user_name.length() == 11) {
            if (StringUtil.isMobile(user_name)) {
                // The countdown starts before the request is sent, so it runs even if sending
                // fails. It gets the code button and the phone field and ticks every 1000 ms for
                // 60000 ms.
                mCountdown = new Countdown(btn_check_code, et_user_name, 60000L, 1000L);
                mCountdown.start();
                map = new HashMap<String, String>();
                map.put("username", user_name);
                map.put("type", "0");
                map.put("cmd", "3");
                String json = JSON.toJSONString(map);
                RequestParams params = new RequestParams();
                params.add("json", json);
                // Failures of this request are left to LoadingResponseHandler. Success only
                // reports whether the returned code was "0".
                RestClient.post(UrlUtils.getCode(), params, context, new LoadingResponseHandler(this, true, null) {

                    @Override
                    protected void success(String result) {
                        try {
                            Log.d(TAG, result);
                            org.json.JSONObject obj = new org.json.JSONObject(result);
                            String code = obj.getString("code");

                            if ("0".equals(code)) {
                                ToastUtils.show(SetPayPasswordActivity.this, "发送成功");
                            } else {
                                ToastUtils.show(SetPayPasswordActivity.this, "发送失败");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                ToastUtils.show(this, "请输入正确的手机号");
            }
        } else {
            ToastUtils.show(this, "请输入11位手机号码");
        }
    }

}
