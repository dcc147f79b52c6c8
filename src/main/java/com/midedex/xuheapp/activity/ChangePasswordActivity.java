/*
 * Lets a logged-in user change their password by entering the old password and the new one twice.
 * The three text fields feed a shared TextWatcher that enables the submit button. A click reaches
 * changePassword only when isLogin() returns true. changePassword checks the input again, then
 * posts a JSON body with the old and new passwords and the session token. The server's "code"
 * field decides what happens next: on success the screen closes, on an expired session it opens
 * the login screen, and otherwise it shows the server's message.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_user_pwd, et_new_pwd, et_new_again_pwd;
	private Button btn_commit ;
	/**
	 * Rebuilt on every submit; it holds only the fields of the request being sent.
	 */
	private Map<String, String> map ;
	
	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_changepwd);
	}

	@Override
	protected BaseActivity getAct() {
		return this ;
	}

	@Override
	protected TopView getTopViews() {
		return new TopView(topbar_iv_back , topbar_tv_title) ;
	}

	@Override
	protected void findViewById() {
		et_user_pwd = (EditText) findViewById(R.id.et_user_pwd) ;
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd) ;
		et_new_again_pwd = (EditText) findViewById(R.id.et_new_again_pwd) ;
		btn_commit = (Button) findViewById(R.id.btn_commit) ;
		
		btn_commit.setEnabled(false);
		// All three fields are watched, so the button turns on when any of them changes while all
		// three are non-blank. Nothing disables it again, so changePassword re-checks the input
		// itself.
		TextWatcher watcher = new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(et_user_pwd.getText().toString().trim().length()>0 && et_new_pwd.getText().toString().trim().length()>0
						&& et_new_again_pwd.getText().toString().trim().length()>0){
					btn_commit.setEnabled(true);
					btn_commit.setBackgroundResource(R.drawable.bg_button_change_pwd_style2);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		};
		et_user_pwd.addTextChangedListener(watcher);
		et_new_pwd.addTextChangedListener(watcher);
		et_new_again_pwd.addTextChangedListener(watcher);
	}

	@Override
	protected void setListener() {
		btn_commit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		setTopTitle("修改密码");
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.btn_commit:
			// If isLogin() returns false, the click does nothing here.
			if(isLogin()){
				changePassword();
			}
			break;
		}
		
	}
	
	/**
	 * Validates the three fields and, if they pass, sends the change request asynchronously. Every
	 * outcome is reported to the user through a toast.
	 */
	private void changePassword(){
		final String oldpassword = et_user_pwd.getText().toString().trim();
		String newpassword = et_new_pwd.getText().toString().trim();
		String againpwd = et_new_again_pwd.getText().toString().trim();
		// The button can stay enabled after a field is cleared, so emptiness is checked again
		// here; e.g. "  " trims to length 0 and shows the empty-password toast.
		if(oldpassword.length()>0 && newpassword.length()>0 && againpwd.length()>0){
			// The comparison uses the trimmed text, so "abc " and "abc" count as matching.
			if(newpassword.equals(againpwd)){
				// The map receives the StringUtil.getPwd results for both passwords rather than
				// the field text itself.
				String pwd = StringUtil.getPwd(oldpassword);
				String newpwd = StringUtil.getPwd(newpassword);
				map = new HashMap<String, String>() ;
				map.put("oldpassword", pwd) ;
				map.put("newpassword", newpwd) ;
				map.put("token", XuHeApplication.token) ;
				// fastjson serialises the map, and the whole object is sent as one form parameter
				// named "json".
				String json = JSONObject.toJSONString(map) ;
				RequestParams params = new RequestParams() ;
				params.add("json", json) ;
				RestClient.post(UrlUtils.editloginpass(), params, this, new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decoded with the platform default charset.
						String result = new String(responseBody) ;
						try {
							org.json.JSONObject jsonObject = new org.json.JSONObject(result) ;
							Log.d("changePWD", result);
							String code = jsonObject.getString("code") ;
							// "0" means the change succeeded, and "100" means the session has
							// expired. Any other code shows the server's "msg" text.
							if("0".equals(code)){
								ToastUtils.show(ChangePasswordActivity.this, "密码修改成功");
								ChangePasswordActivity.this.finish();
							}else if("100".equals(code)){
								ToastUtils.show(ChangePasswordActivity.this, "登录过期，请重新登录");
								Intent intent = new Intent(ChangePasswordActivity.this, LoginActivity.class) ;
								startActivity(intent);
								ChangePasswordActivity.this.finish();
							}else{
								ToastUtils.show(ChangePasswordActivity.this, jsonObject.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Fires for transport errors and non-2xx statuses, whatever the body
						// contains.
						ToastUtils.show(ChangePasswordActivity.this, "网络异常");
					}
				}) ;
				
			}else{
				ToastUtils.show(this, "两次输入的新密码不一致");
			}
		}else{
			ToastUtils.show(this, "密码不能为空") ;
		}
	}
	
}
