/*
 * Lets a logged-in user set an ID-card number. The commit button checks isLogin first and opens
 * LoginActivity when it fails. Otherwise commit posts the trimmed text as sn, with the token, to
 * the member-update endpoint. On code "0" it copies sn from the reply's data into the shared
 * XuHeApplication.mUser and finishes with RESULT_OK and a changeuserinfo extra. Any other code
 * keeps the screen open.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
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
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import cz.msebera.android.httpclient.Header;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;

/**
 * 身份证号页面
 * 
 */
public class IdNumberActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_id_number;
	private Button btn_commit;
	private Map<String, String> map;

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_id_number);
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
		et_id_number = (EditText) findViewById(R.id.et_id_number);
		btn_commit = (Button) findViewById(R.id.btn_commit);
	}

	@Override
	protected void setListener() {
		btn_commit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		setTopTitle("身份证号");
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// Login is checked at tap time. When it fails, LoginActivity opens on top of this
			// screen and nothing is sent.
			if (isLogin()) {
				commit();
			} else {
				ToastUtils.show(this, "登录过期，请重新登录");
				Intent intent = new Intent(IdNumberActivity.this,
						LoginActivity.class);
				startActivity(intent);
			}

			break;

		default:
			break;
		}
	}

	/** 提交身份证号 */
	private void commit() {
		map = new Hashtable<String, String>();
		String sn = et_id_number.getText().toString().trim();
		// Any non-empty trimmed text is sent as sn; the only local check is emptiness.
		if (sn.length() > 0) {
			map.put("sn", sn);
			map.put("token", XuHeApplication.token);
			String jsonString = JSONObject.toJSONString(map);
			RequestParams params = new RequestParams();
			params.add("json", jsonString);
			// Logs the whole request JSON, token included, under the tag sn.
			Log.d("sn", jsonString);
			RestClient.post(UrlUtils.update_member_info(), params, this,
					new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {
							String result = new String(responseBody);
							// The raw reply is logged under the tag age.
							Log.d("age", result);
							try {
								org.json.JSONObject jsonObject = new org.json.JSONObject(result);
								String code = jsonObject.getString("code");
								// The value is discarded, but a reply without msg throws here into
								// the catch, so nothing is stored.
								jsonObject.getString("msg");
								if ("0".equals(code)) {
									org.json.JSONObject dataJsonObject = jsonObject
											.getJSONObject("data");
									// mUser takes the sn echoed in the reply's data, so it holds
									// what the server returned rather than the typed text.
									XuHeApplication.mUser.setSn(dataJsonObject
											.getString("sn"));
									ToastUtils.show(IdNumberActivity.this, "设置成功");
									Intent intent = new Intent();
									intent.putExtra("changeuserinfo",
											"changeuserinfo");
									setResult(RESULT_OK, intent);
									finish();
								}else{
									// Every non-zero code shows the unchanged-ID text, whatever
									// the server's msg says.
									ToastUtils.show(IdNumberActivity.this, "身份证号没有改变");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {
							ToastUtils.show(IdNumberActivity.this, "网络异常");
						}
					});
		} else {
			ToastUtils.show(this, "请输入身份证号");
		}
	}
}
