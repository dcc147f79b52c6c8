/*
 * Binds a new phone number to the logged-in user. The user enters an 11-digit number, requests an
 * SMS code, then submits the number, the code and a password. A text watcher enables the code
 * button only at exactly 11 characters. checkcode validates the number, starts a 60-second
 * Countdown and posts to getCode. commit transforms the password with StringUtil.getPwd and posts
 * to mod_phone. On code "0" it stores the returned token in XuHeApplication.token, sets RESULT_OK
 * and finishes. The map field is rebuilt for each of the two requests.
 */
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

public class BindTellActivity extends BaseActivity implements View.OnClickListener{
	private final String TAG = getClass().getSimpleName();
	private EditText et_tellnumber;
	private EditText et_check_code;
	private EditText et_user_pwd;
	private Button btn_check_code;
	private Button btn_commit;
	private Countdown mCountdown;
	/**
	 * Shared by both requests, and replaced with a fresh HashMap each time one is built.
	 */
	private Map<String, String> map;
	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_bindtellnumber);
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
		et_tellnumber = (EditText) findViewById(R.id.et_tellnumber);
		et_check_code = (EditText) findViewById(R.id.et_check_code);
		et_user_pwd = (EditText) findViewById(R.id.et_user_pwd);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		btn_check_code = (Button) findViewById(R.id.btn_check_code);
	}

	@Override
	protected void setListener() {
		btn_check_code.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
		et_tellnumber.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button is enabled and given the active background only at exactly 11
				// characters. At 10 or 12 characters, for example, it is disabled and shown with
				// the second style.
				if (s.length() == 11) {
					btn_check_code.setEnabled(true);
					btn_check_code.setBackgroundResource(R.drawable.bg_button_check_code_style);
				}else{
					btn_check_code.setEnabled(false);
					btn_check_code.setBackgroundResource(R.drawable.bg_button_check_code_style2);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void processLogic() {
		setTopTitle("绑定手机号");
	}
	
	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_commit://[提交]
			commit();
			break;
			
		case R.id.btn_check_code://获取验证码
			checkcode();
			break;
		default:
			break;
		}
	}

	/**
	 * [提交]
	 */
	private void commit() {
		String username = et_tellnumber.getText().toString().trim();
		String smscode = et_check_code.getText().toString().trim();
		String password = et_user_pwd.getText().toString().trim();
		// All three trimmed fields must be non-empty. Otherwise one combined message is shown and
		// nothing is sent.
		if(username.length()>0&&smscode.length()>0&&password.length()>0){
			password = StringUtil.getPwd(password);
			map = new HashMap<>();
			// The account is identified by the current user's username. The local variable
			// username actually holds the new number, which is sent as "phone".
			map.put("username", XuHeApplication.mUser.getUsername());
			map.put("phone", username);
			map.put("smscode", smscode);
			map.put("password", password);
			map.put("token", XuHeApplication.token);
			final String json = JSONObject.toJSONString(map);
			RequestParams params = new RequestParams();
			params.add("json", json);
			// A plain AsyncHttpResponseHandler is used here, so this method parses the body
			// itself. onFailure shows one generic retry message for any failed request.
			RestClient.post(UrlUtils.mod_phone(), params, context,new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers,	byte[] responseBody) {
					// The bytes are decoded with the platform default charset.
					String result = new String(responseBody);
					try {
						Log.d(TAG+"修改手机号", result);
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						// A missing code or msg key throws JSONException. The catch only prints
						// the stack trace, so the user sees no message.
						String code = jsonObject.getString("code");
						String msg = jsonObject.getString("msg");
						if ("0".equals(code)) {
							org.json.JSONObject data = jsonObject.getJSONObject("data");
							 // The token returned by the server replaces the global token, so
							 // later requests use the new one.
							 XuHeApplication.token = data.getString("token");
							 ToastUtils.show(BindTellActivity.this, msg);
							 setResult(RESULT_OK);
							 finish();
						}else {
							ToastUtils.show(BindTellActivity.this, msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,	Throwable error) {
					ToastUtils.show(BindTellActivity.this, "网络错误，请重试");
				}
			});
		}else{
			ToastUtils.show(BindTellActivity.this, "手机号、验证码、登录密码不能为空");
		}
	}

	private void checkcode() {
		String user_name = et_tellnumber.getText().toString().trim();
		// Length is checked before format, so a wrong-length number gets the 11-digit message
		// rather than the format message.
		if (user_name.length() == 11) {
			if(StringUtil.isMobile(user_name)){
				// The Countdown runs 60 000 ms in 1 000 ms ticks on the code button and the phone
				// field. It starts before the request is sent, so it runs even if sending fails.
				mCountdown = new Countdown(btn_check_code, et_tellnumber, 60*1000, 1000);
				mCountdown.start();
				
				map = new HashMap<>();
				map.put("username", user_name);
				map.put("type", "0");
				map.put("cmd", "1");
				final String json = JSON.toJSONString(map);
				RequestParams params = new RequestParams();  
				params.add("json", json);
				RestClient.post(UrlUtils.getCode(), params, context, new LoadingResponseHandler(this, true, null){
					@Override
					protected void success(String result) {
						try {
							Log.d(TAG, result);
							org.json.JSONObject jsonObject = new org.json.JSONObject(result);
							String code = jsonObject.getString("code");
							if("0".equals(code)){
								ToastUtils.show(BindTellActivity.this, "发送成功");
							}else {
								ToastUtils.show(BindTellActivity.this, "发送失败");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				ToastUtils.show(BindTellActivity.this, "请输入正确的手机号");
			}
		}else{
			ToastUtils.show(BindTellActivity.this, "请输入11位手机号码");
		}
	}
}
