/*
 * Lets a logged-in user change their age and send it to the member-info update endpoint. The
 * activity overrides the base activity's hooks for layout, view lookup, listeners and title. A
 * click on the commit button checks the login, then commit builds a JSON body of age and token and
 * posts it as the form field "json". On code "0" it stores the returned age on the shared user and
 * finishes with RESULT_OK; any other outcome shows a toast and leaves the screen open.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import cz.msebera.android.httpclient.Header;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;

public class AgeActivity extends BaseActivity implements  OnClickListener{
	private final String TAG = this.getClass().getSimpleName();
	private EditText et_age;
	private Button btn_commit;
	/**
	 * Rebuilt on every commit; as a Hashtable it throws NullPointerException if a null value such
	 * as a null token is put.
	 */
	private Map<String ,String> map;

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_age);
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
	protected void findViewById() {
		et_age = (EditText) findViewById(R.id.et_age);
		btn_commit = (Button) findViewById(R.id.btn_commit);
	}

	@Override
	protected void setListener() {
		btn_commit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		setTopTitle("年龄");
	}

	@Override
	protected void onClickEvent(View v) {
		switch(v.getId()){
		case R.id.btn_commit:
			// When the session has expired, no request is sent and LoginActivity is started on top
			// of this screen.
			if (isLogin()) {
				commit();
				} else {
					ToastUtils.show(this, "登录过期，请重新登录");
					Intent intent = new Intent(this,LoginActivity.class);
					startActivity(intent);
				}
			
			break;
		}
	}

	private void commit() {
		map = new Hashtable<String,String>();
		String age = et_age.getText().toString().trim();
		// Only emptiness after trimming is checked, so any non-blank text, numeric or not, is
		// posted as typed.
		if(age.length()>0){
			map.put("age", age);
			map.put("token", XuHeApplication.token);
			// For input "25" this yields a JSON object holding "age":"25" and the current token;
			// key order follows Hashtable iteration.
			String jsonString = JSONObject.toJSONString(map);
			RequestParams requestParams = new RequestParams();
			requestParams.add("json", jsonString);
			Log.d(TAG, age);
			RestClient.post(UrlUtils.update_member_info(), requestParams, this, new AsyncHttpResponseHandler() {
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					// Bytes are decoded with the platform default charset.
					String result = new String(responseBody);
					Log.d(TAG, result);
					try {
						org.json.JSONObject jsonObject = new org.json.JSONObject(result);
						String code = jsonObject.getString("code");
						String msg = jsonObject.getString("msg");
						if("0".equals(code)){
							org.json.JSONObject dataJsonObject = jsonObject.getJSONObject("data");
							// The age the server returns in data is stored, not the text the user
							// typed.
							XuHeApplication.mUser.setAge(dataJsonObject.getString("age"));
							ToastUtils.show(AgeActivity.this, "设置成功");
							// Tell the caller that the user info has changed
							Intent intent = new Intent();
							intent.putExtra("changeuserinfo", "changeuserinfo");
							setResult(RESULT_OK, intent);
							finish();
							
						}else{
							ToastUtils.show(AgeActivity.this, "年龄没有改变");
						}
					} catch (JSONException e) {
						
						// Malformed JSON or a missing code, msg or data key ends here with the
						// 网络异常 toast, and the screen stays open.
						e.printStackTrace();
						ToastUtils.show(AgeActivity.this, "网络异常");
					}
					
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
					// Every failed request, whatever its status code, gets the same toast and the
					// screen stays open.
					ToastUtils.show(AgeActivity.this, "网络异常");
					
				}
			});
			
		}else{
			ToastUtils.show(this, "请输入年龄");
		}
	}

}
