/*
 * Resets a forgotten password with two server calls. The code button asks the server to send a
 * verification code to the typed mobile number. The reset button then sends the number, that code
 * and the new password together. A text watcher enables the code button only while the number
 * field holds exactly 11 characters. Both requests carry a fastjson-encoded map in the form field
 * json, and a reply code of "0" counts as success; only a successful reset closes the screen.
 */
package com.midedex.xuheapp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;
import com.midedex.xuheapp.widget.Countdown;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码
 * 
 */
public class GetBackPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_user_name;
	private EditText et_check_code;
	private EditText et_new_pwd;
	private Button btn_check_code;
	private Button btn_reset_pwd;
	private Map<String, String> map;
	/**
	 * A new Countdown replaces this one on each successful format check in checkcode.
	 */
	private Countdown mCountdown;

	private final String TAG = getClass().getSimpleName();

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_getbackpwd);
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
		et_check_code = (EditText) findViewById(R.id.et_check_code);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		btn_check_code = (Button) findViewById(R.id.btn_check_code);
		btn_reset_pwd = (Button) findViewById(R.id.btn_reset_pwd);
	}

	@Override
	protected void setListener() {
		btn_check_code.setOnClickListener(this);
		btn_reset_pwd.setOnClickListener(this);
		et_user_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// This checks length only. StringUtil.isMobile checks the format later, in both
				// click paths, so 11 non-digit characters enable the button but are refused on
				// tap.
				if (s.length() == 11) {
					btn_check_code.setEnabled(true);
					btn_check_code
							.setBackgroundResource(R.drawable.bg_button_check_code_style);
				} else {
					btn_check_code.setEnabled(false);
					btn_check_code
							.setBackgroundResource(R.drawable.bg_button_check_code_style2);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void processLogic() {
		setTopTitle("重置密码");
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_check_code:// 获取验证码

			checkcode();
			break;
		case R.id.btn_reset_pwd:// 重置密码
			resetpwd();
			break;
		default:
			break;
		}
	}

	private void resetpwd() {
		String username = et_user_name.getText().toString().trim();
		String userpwd = et_new_pwd.getText().toString().trim();
		String smscode = et_check_code.getText().toString().trim();
		// All three trimmed fields must be non-empty before the number format is checked. For
		// example, a valid number with a blank code gets the combined empty-fields toast, not the
		// invalid-number one.
		if (username.length() > 0 && userpwd.length() > 0
				&& smscode.length() > 0) {
			//判断是否是合法手机号
			if (StringUtil.isMobile(username)) {
				// The request's password is the value returned by StringUtil.getPwd, not the typed
				// text.
				String password = StringUtil.getPwd(userpwd);
				map = new HashMap<String, String>();
				map.put("username", username);
				map.put("smscode", smscode);
				map.put("password", password);
				String jsonString = JSON.toJSONString(map);
				RequestParams params = new RequestParams();
				params.add("json", jsonString);
				// This uses a plain AsyncHttpResponseHandler, so HTTP-level errors reach onFailure
				// below and show the network toast.
				RestClient.post(UrlUtils.findpass(), params, context,new AsyncHttpResponseHandler(){
					@Override
					public void onSuccess(int statusCode,
							Header[] headers,
							byte[] responseBody) {
						// new String(byte[]) decodes the body with the platform default charset.
						String result = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(result);
							Log.d(TAG, result);
							String code = jsonObject.getString("code");
							String msg = jsonObject.getString("msg");
							// The server's msg is shown either way. Only code "0" also finishes
							// the screen, so any other code leaves the fields filled in for
							// another try.
							if ("0".equals(code)) {
								ToastUtils.show(context, msg);
								finish();
							}else{
								ToastUtils.show(context, msg);	
							}
						} catch (JSONException e) {
							// A non-JSON body, or one missing code or msg, lands here and shows
							// nothing to the user.
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode,
							Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtils.show(GetBackPwdActivity.this, "网络异常");
					}
				});

			} else {
				ToastUtils.show(this, "请输入正确的手机号");
			}
		} else {
			ToastUtils.show(this, "手机号、短信验证码或者新密码不能为空");
		}
	}

	/** 获取验证码 */
	private void checkcode() {
		String user_name = et_user_name.getText().toString().trim();
		// This is the same isMobile check the reset path uses; a number that fails it gets the
		// 11-digit toast and starts no countdown.
		if (StringUtil.isMobile(user_name)) {
			// 60000 ms total with 1000 ms ticks gives 60 one-second steps. The countdown gets
			// the code button and number field, and starts before the send result is known.
			mCountdown = new Countdown(btn_check_code, et_user_name, 60000L,
					1000L);
			mCountdown.start();
			map = new Hashtable<String, String>();
			map.put("username", user_name);
			// type and cmd are fixed values that the code endpoint receives alongside the number.
			map.put("type", "0");
			map.put("cmd", "4");
			String jsonString = JSON.toJSONString(map);
			RequestParams params = new RequestParams();
			params.add("json", jsonString);
			RestClient.post(UrlUtils.getCode(), params, context,
					new LoadingResponseHandler(GetBackPwdActivity.this, true,
							null) {

						@Override
						protected void success(String result) {
							try {
								Log.d(TAG, result);
								JSONObject jsonObject = new JSONObject(result);
								String code = jsonObject.getString("code");
								// Only code "0" is reported as sent. Any other code shows the
								// failure toast, and the server's msg is not displayed on this
								// path.
								if ("0".equals(code)) {
									ToastUtils.show(GetBackPwdActivity.this,
											"发送成功");
								} else {
									ToastUtils.show(GetBackPwdActivity.this,
											"发送失败");
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					});
		} else {
			ToastUtils.show(this, "请输入11位手机号码");
		}
	}
}
