/*
 * Signs a user in, either with a username and password or through WeChat authorization handled by
 * LoginUtil. Both ways post a JSON payload to the same login URL and read "code", "msg" and "data"
 * from the reply. On code "0", the token goes into XuHeApplication and PreferenceUtil and a
 * UserInfo becomes XuHeApplication.mUser before the screen closes. For WeChat, MyAuthListener
 * gathers the profile into wxuserInfo and then calls WxLogin, and code "104" sends that profile to
 * a binding screen. Any child screen that returns result code 5 closes this one. processLogic sets
 * result 11 up front, so that is what the caller receives.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.Config;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.UserInfo;
import com.midedex.xuheapp.bean.WxUserInfo;
import com.midedex.xuheapp.db.UserDB;
import com.midedex.xuheapp.dialog.LoadingDialog;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.LoginUtil;
import com.midedex.xuheapp.utils.PreferenceUtil;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = this.getClass().getSimpleName();
    private EditText et_user_name, et_user_pwd;
    private Button btn_clear, btn_login, btn_quick_reg, btn_back_getpwd;
    private ImageView img_wechat_login;
    private Map<String, String> map;
    private WxUserInfo wxuserInfo;
    private LoadingDialog dialog;
    private LoginUtil loginUtil;


    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        // loginUtil and dialog are created here because onActivityResult and MyAuthListener use
        // them later.
        loginUtil = new LoginUtil(this);
        dialog = new LoadingDialog(this);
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
        et_user_pwd = (EditText) findViewById(R.id.et_user_pwd);
        btn_clear = (Button) findViewById(R.id.btn_clear);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_quick_reg = (Button) findViewById(R.id.btn_quick_reg);
        btn_back_getpwd = (Button) findViewById(R.id.btn_back_getpwd);
        img_wechat_login = (ImageView) findViewById(R.id.img_wechat_login);
    }

    @Override
    protected void setListener() {
        btn_clear.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_quick_reg.setOnClickListener(this);
        btn_back_getpwd.setOnClickListener(this);
        img_wechat_login.setOnClickListener(this);
        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means a name made only of spaces still hides the clear button.
                if (et_user_name.getText().toString().trim().length() > 0) {
                    btn_clear.setVisibility(View.VISIBLE);
                } else {
                    btn_clear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 处理业务
     */
    @Override
    protected void processLogic() {
        setTopTitle("登录");
        getBack();

    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.btn_clear:
                // The clear button empties the password too, not only the name.
                et_user_name.setText("");
                et_user_pwd.setText("");
                break;
            case R.id.btn_login:
                login();
                break;
            case R.id.btn_quick_reg:
                Intent intent = new Intent(LoginActivity.this, RegActivity.class);
                // Request code 5 matters little here, because onActivityResult switches on the
                // result code.
                startActivityForResult(intent, 5);
                break;
            case R.id.btn_back_getpwd:
                intent = new Intent(LoginActivity.this, GetBackPwdActivity.class);
                startActivity(intent);

                break;
            case R.id.img_wechat_login:
                Config.dialogSwitch = false;
                // The listener must be set before wxLogin so the authorization outcome reaches
                // MyAuthListener.
                loginUtil.setumAuthListener(new MyAuthListener());
                loginUtil.wxLogin();
                break;
        }
    }

    /**
     * 常用登录
     */
    private void login() {
        final String userName = et_user_name.getText().toString().trim();
        String userPassword = et_user_pwd.getText().toString().trim();
        // Both fields are trimmed, so leading and trailing spaces are dropped from the password
        // before it is transformed.
        if ((userName.length() > 0) && (userPassword.length() > 0)) {
            // The typed password never goes into the payload. Only the value returned by
            // StringUtil.getPwd does.
            String pwd = StringUtil.getPwd(userPassword);
            map = new HashMap<>();
            map.put("username", userName);
            map.put("password", pwd);
            // The device's JPush registration ID travels with the credentials.
            map.put("jpush_id", JPushInterface.getRegistrationID(LoginActivity.this));
            String UserJSON = JSON.toJSONString(map);
            RequestParams params = new RequestParams();
            params.add("json", UserJSON);
            // This path shows no LoadingDialog, unlike WxLogin.
            RestClient.post(UrlUtils.login(), params, context, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    UserInfo userInfo = new UserInfo();
                    // The body is decoded with the platform default charset.
                    String result = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A reply lacking "code" or "msg" throws JSONException, which is only
                        // printed, so the user sees nothing.
                        String code = jsonObject.getString("code");
                        String msg = jsonObject.getString("msg");
                        // 0:成功
                        if ("0".equals(code)) {
                            ToastUtils.show(LoginActivity.this, msg);
                            // The token comes from "data.token", while the whole "data" object is
                            // saved separately as the string "userinfo".
                            XuHeApplication.token = jsonObject.getJSONObject("data").getString("token");
                            PreferenceUtil.putString("token", XuHeApplication.token);
                            PreferenceUtil.putString("userinfo", jsonObject.getString("data"));
                            // The username comes from the text field, and the new mUser carries
                            // only that name.
                            userInfo.setUsername(userName);
                            XuHeApplication.mUser = userInfo;
                            Log.d("username", XuHeApplication.mUser.getUsername());
                            // Other receivers registered for "com.midedex.xuheapp.login" learn of the
                            // login before this screen closes.
                            Intent intent = new Intent("com.midedex.xuheapp.login");
                            sendBroadcast(intent);
                            LoginActivity.this.finish();

                        } else {
                            ToastUtils.show(LoginActivity.this, msg);
                            // Any non-zero code clears the in-memory user.
                            XuHeApplication.mUser = null;

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Shown for transport errors and non-success HTTP statuses alike.
                    ToastUtils.show(LoginActivity.this, "服务器异常");

                }
            });

        } else {
            ToastUtils.show(LoginActivity.this, "用户名和密码不能为空");
        }
    }

    /**
     * This is the only setResult call in this class, so the caller gets 11 with the "getBack"
     * extra after a login, a back press or a close via result 5.
     */
    public void getBack() {
        Intent intent = new Intent();
        intent.putExtra("getBack", "getBack");
        setResult(11, intent);
    }

    /**
     * 微信登录
     *
     * @param unionid
     */

    public void WxLogin(String unionid) {
        Log.e("WxLogin");
        // The payload swaps username and password for the WeChat unionid, with the same login URL
        // and JPush ID.
        map = new HashMap<>();
        map.put("unionid", unionid);
        map.put("jpush_id", JPushInterface.getRegistrationID(LoginActivity.this));
        String UserJSON = JSON.toJSONString(map);
        RequestParams params = new RequestParams();
        params.add("json", UserJSON);
        RestClient.post(UrlUtils.login(), params, context, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog shown in MyAuthListener.onComplete is dismissed on both success and
                // failure.
                dialog.dismiss();
                Log.d("WxLogin onSuccess");
                String result = new String(responseBody);
                UserInfo userInfo = new UserInfo();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("0".equals(code)) {
                        ToastUtils.show(LoginActivity.this, "登录成功");
                        JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                        XuHeApplication.token = dataJsonObject.getString("token");
                        PreferenceUtil.putString("token", XuHeApplication.token);
                        // Unlike password login, the username comes from the server's "data"
                        // object. This path also sends no login broadcast and stores no "userinfo"
                        // preference.
                        userInfo.setUsername(dataJsonObject.getString("username"));
                        XuHeApplication.mUser = userInfo;
                        LoginActivity.this.finish();


                    } else if ("104".equals(code)) {
                        Intent intent = new Intent();
                        // The binding screen receives the full profile captured in MyAuthListener,
                        // not just the unionid.
                        intent.putExtra("wxuser", wxuserInfo);
                        intent.setClass(LoginActivity.this, BindWxActivity.class);
                        startActivityForResult(intent, 5);

                    } else {
                        ToastUtils.show(LoginActivity.this, msg);
                        // Other codes also delete the stored user from UserDB, which password
                        // login does not do.
                        UserDB.getInstance(LoginActivity.this).deleteUser();
                        XuHeApplication.mUser = null;

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dialog.dismiss();
                ToastUtils.show(LoginActivity.this, "服务器异常");

            }
        });

    }

    /**
     * Only the result code is checked. A child returning 5, such as one started with request 5
     * from registration or binding, closes this screen too.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (resultCode) {
            case 5:
                finish();
                break;

            default:
                break;
        }
        // Every result, whatever its codes, is forwarded to the share SDK handle whenever
        // LoginUtil has created one.
        if (loginUtil.mShareAPI != null) loginUtil.mShareAPI.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Only onComplete acts. onError and onCancel do nothing, and since the dialog is shown only in
     * onComplete, no dialog is left open in those cases.
     */
    private class MyAuthListener implements LoginUtil.mUMAuthListener {

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> map) {
            // A null map skips the login attempt entirely, without showing a dialog or a message.
            if (map != null) {
                dialog.show();
                Log.e("MyAuthListener onComplete");
                // The profile is kept in a field because the "104" branch of WxLogin needs it
                // after the request returns.
                wxuserInfo = new WxUserInfo();
                wxuserInfo.setUnionid(map.get("unionid"));
                wxuserInfo.setCountry(map.get("country"));
                wxuserInfo.setNickname(map.get("nickname"));
                wxuserInfo.setCity(map.get("city"));
                wxuserInfo.setProvince(map.get("province"));
                wxuserInfo.setLanguage(map.get("language"));
                wxuserInfo.setHeadimgurl(map.get("headimgurl"));
                wxuserInfo.setSex(map.get("sex"));
                wxuserInfo.setOpenid(map.get("openid"));
                // Only the unionid is sent to the server. The other profile fields are kept for
                // the binding screen.
                WxLogin(wxuserInfo.getUnionid());

            }

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {

        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

        }
    }


}
