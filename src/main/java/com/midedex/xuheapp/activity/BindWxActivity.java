/*
 * Shows the registration form relabelled for binding a phone account to a WeChat user passed in
 * the "wxuser" extra, then posts the registration to the server. BaseActivity drives the setup
 * hooks, and loadViewLayout must bind the views before setListener and processLogic touch them.
 * The code button sends an SMS code request and an inviter lookup. The address row opens a picker
 * whose answer returns through onActivityResult, and the bind button validates every field and
 * submits. All requests share the map field, but each method serialises it to a string before
 * posting, so a later reassignment does not alter an earlier request.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.bean.UserInfo;
import com.midedex.xuheapp.bean.WxUserInfo;
import com.midedex.xuheapp.dialog.InviteDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.PreferenceUtil;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.widget.Countdown;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定微信界面注册界的面
 *
 */
public class BindWxActivity extends BaseActivity {
    @BindView(R.id.iv_regTitle_img)
    ImageView titleImg;
    @BindView(R.id.et_user_name)
    EditText et_user_name;
    @BindView(R.id.et_smscode)
    EditText et_smscode;
    @BindView(R.id.et_user_pwd)
    EditText et_user_pwd;
    @BindView(R.id.et_again_user_pwd)
    EditText et_again_user_pwd;
    @BindView(R.id.et_invite)
    EditText et_invite;
    @BindView(R.id.tv_area)
    TextView tv_area;
    @BindView(R.id.btn_check_code)
    Button btn_check_code;
    @BindView(R.id.btn_reg)
    Button btn_reg;
    @BindView(R.id.cb_xieyi)
    CheckBox cb_xieyi;
    @BindView(R.id.layout_selectadress)
    LinearLayout layout_selectadress;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_xieyi)
    TextView tv_xieyi;
    /**
     * Scratch map for request bodies, replaced by a new map in each request method; each request
     * uses only the JSON string made from it at send time.
     */
    private Map<String, String> map;
    private Countdown mCountdown;
    private Intent intent;
    /**
     * WeChat profile from the launching intent. It is null when the extra is absent, and then reg
     * sends no WeChat fields and getInvite sends no unionid.
     */
    private WxUserInfo userInfo;
    /**
     * Push registration id, read once at creation and sent with every bind request, whatever value
     * the push library returned.
     */
    private String jpush_id;

    @Override
    protected void loadViewLayout(Bundle savedInstanceState) {
        // The ordinary registration layout is reused; processLogic relabels it for binding.
        setContentView(R.layout.activity_reg);
        // Fills the @BindView fields through the generated view binder; every later hook reads
        // those fields, so this must run first.
        ButterKnife.bind(this);
        intent = getIntent();
        userInfo = (WxUserInfo) intent.getSerializableExtra("wxuser");
        jpush_id = JPushInterface.getRegistrationID(this);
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
        // ButterKnife does the view lookup, so this hook only resets the shared area name to null.
        XuHeApplication.area = null;
    }

    @Override
    protected void setListener() {
        btn_check_code.setOnClickListener(this);
        layout_selectadress.setOnClickListener(this);
        btn_reg.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_xieyi.setOnClickListener(this);
        // The watcher keeps the code button disabled until the phone field holds exactly 11
        // characters.
        et_user_name.addTextChangedListener(new PhoneTextWatcher());
    }

    @Override
    protected void processLogic() {
        setTopTitle("绑定账号");
        btn_reg.setText("绑定");
        titleImg.setImageResource(R.mipmap.icon_wechatreg);
    }

    /**
     * 获取邀请人的账号
     */
    private void getInvite() {
        String user_name = et_user_name.getText().toString().trim();
        map = new HashMap<String, String>();
        map.put("username", user_name);
        // Without the "wxuser" extra there is no unionid to send, as in reg()
        if (userInfo != null) {
            map.put("unionid",userInfo.getUnionid());
        }
        String jsonString = JSON.toJSONString(map);
        RequestParams params = new RequestParams();
        params.add("json", jsonString);
        RestClient.post(UrlUtils.get_invite(), params, this, new LoadingResponseHandler(this, true, null) {
            @Override
            protected void success(String result) {
                try {
                    // Expects data.puser in the response. If puser's username, nickname or avatar
                    // is missing, the JSONException is only printed and no dialog appears.
                    JSONObject puser = new JSONObject(result).getJSONObject("data").getJSONObject("puser");
                        final String username=puser.getString("username");
                        String nickname=puser.getString("nickname");
                        String avatar=puser.getString("avatar");
                        InviteDialog.Builder builder = new InviteDialog.Builder(BindWxActivity.this);
                        builder.setMessage(nickname);
                        builder.setImgUrl(avatar);
                        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Accepting fills the invite field with the inviter's username,
                                // which reg later sends as invite.
                                et_invite.setText(username);
                                dialog.dismiss();
                            }
                        });
                        builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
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

    @Override
    protected void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.btn_check_code:
                // Both calls run on every press. getInvite starts even when checkcode stops at a
                // phone check, and each call builds its own map before posting.
                checkcode();
                getInvite();
                break;
            case R.id.layout_selectadress:
                Intent intent = new Intent(this, SelectAdressActivity.class);
                // Request code 1. onActivityResult does not check it and accepts any returned
                // intent that carries an area extra.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_xieyi:
                Intent intent1 = new Intent(this, WebViewActivity.class);
                intent1.putExtra("url", UrlUtils.xieyi());
                startActivity(intent1);
                break;
            case R.id.btn_reg:
                reg();
                break;
            case R.id.tv_login:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void checkcode() {
        String user_name = et_user_name.getText().toString().trim();
        // Length is checked before format. A 10-digit entry fails here and shows the empty-number
        // toast, while 11 characters that StringUtil.isMobile rejects show the wrong-number toast.
        if (user_name.length() == 11) {
            if (StringUtil.isMobile(user_name)) {
                // The countdown starts before the request is sent, so it runs even if the send
                // later fails.
                mCountdown = new Countdown(btn_check_code, et_user_name, 60000, 1000);
                mCountdown.start();
                map = new Hashtable<String, String>();
                map.put("username", user_name);
                map.put("type", "0");
                map.put("cmd", "1");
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
                            // Only code "0" counts as sent. Any other code shows the failure
                            // toast, and a body that is not JSON or lacks code is only printed.
                            if ("0".equals(code)) {
                                ToastUtils.show(BindWxActivity.this, "发送成功");
                            } else {
                                ToastUtils.show(BindWxActivity.this, "发送失败");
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

    /**
     * 输入的手机的监听器，控制获取的验证码的颜色的变化的
     */
    class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: deleting one digit from an 11-digit number drops the length to 10, which
            // swaps in the second background and disables the button.
            if (s.length() == 11) {
                btn_check_code.setBackgroundResource(R.drawable.bg_button_check_code_style);
                btn_check_code.setEnabled(true);
            } else {
                btn_check_code.setBackgroundResource(R.drawable.bg_button_check_code_style2);
                btn_check_code.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * 注册
     */
    private void reg() {
        String user_name = et_user_name.getText().toString().trim();
        String smscode = et_smscode.getText().toString().trim();
        String user_pwd = et_user_pwd.getText().toString().trim();
        String invite = et_invite.getText().toString().trim();
        String agin_pwd = et_again_user_pwd.getText().toString().trim();
        // Checks run in this order, and the first failure shows its toast and ends the call. For
        // example, a 5-character password passes the empty check and stops at the six-character
        // rule.
        if (user_name.length() <= 0) {
            ToastUtils.show(this, "手机号不能为空");
        } else if (smscode.length() <= 0) {
            ToastUtils.show(this, "请输入验证码");
        } else if (user_pwd.length() <= 0) {
            ToastUtils.show(this, "请输入密码");
        } else if (user_pwd.length() < 6) {
            ToastUtils.show(this, "密码的长度不能小于6位");
        } else if (agin_pwd.length() == 0) {
            ToastUtils.show(this, "请输入确认密码");
        } else if (!agin_pwd.equals(user_pwd)) {
            ToastUtils.show(this, "输入的密码不一致");
        } else if (XuHeApplication.area_id == null) {
            ToastUtils.show(this, "请选择地址");
        } else if (!cb_xieyi.isChecked()) {
            ToastUtils.show(this, "请同意协议");
        } else {
            // The password is sent only after passing through StringUtil.getPwd, never as typed.
            user_pwd = StringUtil.getPwd(user_pwd);
            map = new HashMap<String, String>();
            map.put("username", user_name);
            map.put("password", user_pwd);
            map.put("smscode", smscode);
            map.put("province", XuHeApplication.province);
            map.put("area", XuHeApplication.area_id);
            // An empty invite field leaves the key out rather than sending an empty string.
            if (invite.length() > 0) {
                map.put("invite", invite);
            }
            /**
             * 极光推送注册的ID
             */
            map.put("jpush_id",jpush_id);
            //如果是微信登陆
            if (userInfo!=null){
                map.put("nickname",userInfo.getNickname());
                map.put("headimgurl",userInfo.getHeadimgurl());
                map.put("sex",userInfo.getSex());
                map.put("openid",userInfo.getOpenid());
                map.put("unionid",userInfo.getUnionid());
            }
            String jsonString = JSON.toJSONString(map);
            RequestParams params = new RequestParams();
            params.add("json", jsonString);
            RestClient.post(UrlUtils.reg(), params, context, new LoadingResponseHandler(context, true, null) {
                @Override
                protected void success(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.getString("code");
                        // Inside the callback this local UserInfo hides the field of the same
                        // name. Only its username is set before it becomes the shared user.
                        UserInfo userInfo = new UserInfo();
                        if ("0".equals(code)) {
                            JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                            XuHeApplication.token = dataJsonObject.getString("token");
                            // The token is kept both in memory and in preferences under "token".
                            PreferenceUtil.putString("token",XuHeApplication.token);
                            userInfo.setUsername(dataJsonObject.getString("username"));
                            XuHeApplication.mUser=userInfo;
                            ToastUtils.show(BindWxActivity.this, "绑定成功");
                            Intent intent = new Intent();
                            // Result code 5 with an empty intent is set only on this success path,
                            // before the screen closes.
                            setResult(5, intent);
                            finish();
                        } else {
                            // Other codes show the server msg.
                            Toast.makeText(BindWxActivity.this, jsonObject.getString("msg"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setArea() {
        // Shows the shared area name, which findViewById reset to null.
        tv_area.setText(XuHeApplication.area);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored; only an intent whose extras hold a non-null area
        // changes the label.
        if (data != null && data.getExtras().getString("area") != null) {
            String area = data.getExtras().getString("area");
            tv_area.setText(area);
            // The text turns black once an area has been chosen.
            tv_area.setTextColor(Color.parseColor("#000000"));
        }
    }
}
