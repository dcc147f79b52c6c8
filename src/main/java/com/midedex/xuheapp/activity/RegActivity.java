/*
 * Registration screen that collects a phone number, an SMS code, a password entered twice, an
 * optional inviter, an area chosen in SelectAdressActivity and agreement to the terms, then posts
 * them to the server. A watcher on the username enables the code button only at 11 characters.
 * Tapping that button requests an SMS code (checkcode) and looks up the inviter for the same
 * number (getInvite), offering to fill et_invite. reg validates locally, sends the password
 * through StringUtil.getPwd, and on success stores the token and user in XuHeApplication and
 * preferences, then finishes with result 5.
 */
package com.midedex.xuheapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.UserInfo;
import com.midedex.xuheapp.dialog.InviteDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.PreferenceUtil;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.widget.Countdown;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegActivity extends BaseActivity {

    private Button btn_check_code;
    private EditText et_user_name, et_smscode, et_user_pwd, et_invite, et_again_user_pwd;
    /**
     * Reassigned to a fresh map for each request, so no request carries keys from an earlier one.
     */
    private Map<String, String> map;
    private CheckBox cb_xieyi;
    private Intent intent;
    private TextView tv_area, tv_xieyi, tv_login;
    private LinearLayout layout_selectadress;
    private Button btn_reg;
    private Countdown mCountdown;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_reg);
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
        // Clears the shared area name each time this screen builds its views; area_id is not
        // touched here.
        XuHeApplication.area = null;
        et_user_name = (EditText) findViewById(R.id.et_user_name);
        et_smscode = (EditText) findViewById(R.id.et_smscode);
        et_user_pwd = (EditText) findViewById(R.id.et_user_pwd);
        et_invite = (EditText) findViewById(R.id.et_invite);

        tv_area = (TextView) findViewById(R.id.tv_area);
        btn_check_code = (Button) findViewById(R.id.btn_check_code);
        btn_reg = (Button) findViewById(R.id.btn_reg);
        cb_xieyi = (CheckBox) findViewById(R.id.cb_xieyi);
        layout_selectadress = (LinearLayout) findViewById(R.id.layout_selectadress);
        tv_login = (TextView) findViewById(R.id.tv_login);
        et_again_user_pwd = (EditText) findViewById(R.id.et_again_user_pwd);
        tv_xieyi = (TextView) findViewById(R.id.tv_xieyi);

    }

    @Override
    protected void setListener() {
        btn_check_code.setOnClickListener(this);
        layout_selectadress.setOnClickListener(this);
        btn_reg.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        et_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only length is checked here: exactly 11 characters enables the button and
                // switches its background, and any other length disables it. The format of the
                // number is checked later, in checkcode.
                if (s.length() == 11) {
                    btn_check_code.setEnabled(true);
                    btn_check_code.setBackgroundResource(R.drawable.bg_button_check_code_style);
                } else {
                    btn_check_code.setEnabled(false);
                    btn_check_code.setBackgroundResource(R.drawable.bg_button_check_code_style2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_xieyi.setOnClickListener(this);
    }


    @Override
    protected void processLogic() {

        setTopTitle("注册");
    }

    @Override
    protected void onClickEvent(View v) {
        switch (v.getId()) {
            // Both requests start on the same tap. getInvite does not wait for checkcode and does
            // not repeat its checks, so it runs even when checkcode shows an error toast.
            case R.id.btn_check_code:
                checkcode();
                getInvite();
                break;
            case R.id.layout_selectadress:
                intent = new Intent(this, SelectAdressActivity.class);
                // Request code 1. onActivityResult below does not look at requestCode and reads
                // the area from any returned data.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_xieyi:
                intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", UrlUtils.xieyi());
                startActivity(intent);
                break;
            case R.id.btn_reg:
                reg();
                break;
            case R.id.tv_login:
                finish();
                break;
        }
    }

    //获取验证码
    private void checkcode() {
        String user_name = et_user_name.getText().toString().trim();
        // Length is tested before format, so a 10-digit entry gets the empty-number toast from the
        // outer else rather than the invalid-number toast.
        if (user_name.length() == 11) {
            if (StringUtil.isMobile(user_name)) {
                // Counts down 60000 ms in 1000 ms ticks. It starts before the request is sent, so
                // it runs whether or not the server accepts.
                mCountdown = new Countdown(btn_check_code, et_user_name, 60000, 1000);
                mCountdown.start();
                map = new Hashtable<>();
                map.put("username", user_name);
                map.put("type", "0");
                map.put("cmd", "1");
                // fastjson turns the map into the text of the single "json" parameter, the same
                // wrapper that every request on this screen uses.
                String jsonString = JSON.toJSONString(map);
                Log.d("jsonString", jsonString);
                RequestParams params = new RequestParams();
                params.add("json", jsonString);
                RestClient.post(UrlUtils.getCode(), params, context, new LoadingResponseHandler(this, true, null) {
                    @Override
                    protected void success(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            // Code "0" counts as sent and any other code shows the failure toast.
                            // A body with no "code" throws JSONException, which is only logged.
                            if ("0".equals(code)) {
                                ToastUtils.show(RegActivity.this, "发送成功");
                            } else {
                                ToastUtils.show(RegActivity.this, "发送失败");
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
            ToastUtils.show(this, "手机号不能为空");
        }

    }

    //获取邀请方信息
    private void getInvite() {
        String user_name = et_user_name.getText().toString().trim();
        map = new HashMap<>();
        map.put("username", user_name);
        String jsonString = JSON.toJSONString(map);
        RequestParams params = new RequestParams();
        params.add("json", jsonString);
        RestClient.post(UrlUtils.get_invite(), params, this, new LoadingResponseHandler(this, true, null) {
            @Override
            protected void success(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Expects data.puser with username, nickname and avatar. If any of them is
                    // missing, the exception is logged and no dialog appears.
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONObject puser = data.getJSONObject("puser");
                    // Declared final so the positive-button listener can copy it into et_invite.
                    final String username = puser.getString("username");
                    String nickname = puser.getString("nickname");
                    String avatar = puser.getString("avatar");
                    InviteDialog.Builder builder = new InviteDialog.Builder(RegActivity.this);
                    builder.setMessage(nickname);
                    builder.setImgUrl(avatar);
                    builder.setPositiveButton("确定",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    et_invite.setText(username);
                                    dialog.dismiss();
                                }
                            });

                    builder.setNegativeButton("取消",
                            new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create().show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //注册
    private void reg() {
        String user_name = et_user_name.getText().toString().trim();
        String smscode = et_smscode.getText().toString().trim();
        String user_pwd = et_user_pwd.getText().toString().trim();
        String again_user_pwd = et_again_user_pwd.getText().toString().trim();
        String invite = et_invite.getText().toString().trim();
        // Checks run in this order: both passwords at least 6 characters, then equal, then a
        // non-empty number, the SMS code, area_id set and the agreement ticked. Example: "abc123"
        // and "abc124" pass the length check, fail the equality check and show the mismatch toast.
        if (user_pwd.length() >= 6 && again_user_pwd.length() >= 6) {
            if (user_pwd.equals(again_user_pwd)) {
                if (user_name.length() <= 0) {
                    ToastUtils.show(this, "手机号不能为空");
                } else if (smscode.length() <= 0) {
                    ToastUtils.show(this, "请输入验证码");
                } else if (user_pwd.length() <= 0) {
                    ToastUtils.show(this, "请输入密码");
                } else if (TextUtils.isEmpty(XuHeApplication.area_id)) {
                    ToastUtils.show(this, "请选择地址");
                } else if (!cb_xieyi.isChecked()) {
                    ToastUtils.show(this, "请同意协议");
                } else {
                    // The value from StringUtil.getPwd is sent; the typed password is not put in
                    // the map.
                    user_pwd = StringUtil.getPwd(user_pwd);
                    map = new HashMap<>();
                    map.put("username", user_name);
                    map.put("password", user_pwd);
                    map.put("smscode", smscode);
                    map.put("area", XuHeApplication.area_id);
                    map.put("province", XuHeApplication.province);
                    // The registration id from JPushInterface is sent with the account data.
                    map.put("jpush_id", JPushInterface.getRegistrationID(this));
                    // Added only when non-empty, so an empty field leaves the "invite" key out
                    // entirely.
                    if (invite.length() > 0)
                        map.put("invite", invite);
                    String jsonString = JSON.toJSONString(map);
                    RequestParams params = new RequestParams();
                    params.add("json", jsonString);
                    // Uses a plain AsyncHttpResponseHandler instead of LoadingResponseHandler, so
                    // the raw bytes are decoded here and network failures get their own toast in
                    // onFailure.
                    RestClient.post(UrlUtils.reg(), params, context, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            // Decodes the body with the platform default charset.
                            String string = new String(responseBody);
                            try {
                                JSONObject jsonObject = new JSONObject(string);
                                String code = jsonObject.getString("code");
                                String msg = jsonObject.getString("msg");
                                // On code "0", the token is kept both in XuHeApplication.token and
                                // in preferences under "token". A new UserInfo holding only the
                                // username becomes XuHeApplication.mUser, and result code 5 is set
                                // before finish. Any other code shows the server's msg in a long
                                // toast.
                                if ("0".equals(code)) {
                                    ToastUtils.show(RegActivity.this, msg);
                                    UserInfo userInfo = new UserInfo();
                                    JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                                    XuHeApplication.token = dataJsonObject.getString("token");
                                    PreferenceUtil.putString("token", XuHeApplication.token);
                                    userInfo.setUsername(dataJsonObject.getString("username"));
                                    XuHeApplication.mUser = userInfo;
                                    Intent intent = new Intent();
                                    setResult(5, intent);
                                    finish();
                                } else {
                                    Toast.makeText(RegActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            ToastUtils.show(RegActivity.this, "网络异常");
                        }
                    });
                }
            } else {
                ToastUtils.show(this, "两次密码输入的不一致");
            }
        } else {
            ToastUtils.show(this, "密码的长度不能小于6位");
        }
    }

    public void setArea() {
        tv_area.setText(XuHeApplication.area);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any returned data with an "area" extra updates tv_area. resultCode 78 keeps the current
        // text color, and any other code turns the text black.
        if (data != null) {
            if (data.getExtras().getString("area") != null) {
                String area = data.getExtras().getString("area");
                tv_area.setText(area);
                if (resultCode == 78) {

                } else {
                    tv_area.setTextColor(Color.parseColor("#000000"));
                }

            }
        }
    }
}
