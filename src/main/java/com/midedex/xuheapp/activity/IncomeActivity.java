/*
 * Lets a logged-in user pick one of four income levels. Each row sets the income field to a string
 * from "1" to "4" and posts it at once, with the token, to the member-update endpoint; there is no
 * separate confirm step. The login check wraps every click, so a logged-out tap opens
 * LoginActivity instead. On code "0" the shared XuHeApplication.mUser takes the income echoed in
 * the reply, and the screen finishes with RESULT_OK and a changeuserinfo extra. Other codes show a
 * failure toast.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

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
 * 收入页面
 * 
 */
public class IncomeActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout layout_income1;
	private RelativeLayout layout_income2;
	private RelativeLayout layout_income3;
	private RelativeLayout layout_income4;
	private Map<String, String> map;
	/**
	 * Set by the click handler just before commit reads it. It holds the last tapped level as a
	 * string.
	 */
	private String income;
	private final String TAG = getClass().getSimpleName();

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_income);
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
		layout_income1 = (RelativeLayout) findViewById(R.id.layout_income1);
		layout_income2 = (RelativeLayout) findViewById(R.id.layout_income2);
		layout_income3 = (RelativeLayout) findViewById(R.id.layout_income3);
		layout_income4 = (RelativeLayout) findViewById(R.id.layout_income4);
	}

	@Override
	protected void setListener() {
		layout_income1.setOnClickListener(this);
		layout_income2.setOnClickListener(this);
		layout_income3.setOnClickListener(this);
		layout_income4.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		setTopTitle("收入");
	}

	@Override
	protected void onClickEvent(View v) {
		// The check comes before the switch, so while logged out even a click on an id with no
		// case opens the login screen.
		if (isLogin()) {// 登录状态
			switch (v.getId()) {
			case R.id.layout_income1:// 收入1
				// For example, tapping the second row puts "2" under income in the request map.
				income = "1";
				commit();
				break;
			case R.id.layout_income2:// 收入2
				income = "2";
				commit();
				break;
			case R.id.layout_income3:// 收入3
				income = "3";
				commit();
				break;
			case R.id.layout_income4:// 收入4
				income = "4";
				commit();
				break;
			default:
				break;
			}
		} else {
			ToastUtils.show(this, "登录过期，请重新登录");
			Intent intent = new Intent(IncomeActivity.this, LoginActivity.class);
			startActivity(intent);
		}
	}

	/** 提交 */
	private void commit() {
		// The map is rebuilt per tap, so a quick second tap sends only its own level.
		map = new Hashtable<String, String>();
		map.put("income", income);
		map.put("token", XuHeApplication.token);
		// fastjson turns the map into one string, which goes out as the single form field json.
		String jsonString = JSONObject.toJSONString(map);
		RequestParams params = new RequestParams();
		params.add("json", jsonString);
		RestClient.post(UrlUtils.update_member_info(), params, this,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						String result = new String(responseBody);
						Log.d(TAG, result);
						try {
							org.json.JSONObject jsonObject = new org.json.JSONObject(result);
							String code = jsonObject.getString("code");
							// The value is discarded, but a reply without msg throws into the
							// catch below, so neither the user nor the screen changes.
							jsonObject.getString("msg");
							if ("0".equals(code)) {
								org.json.JSONObject dataJsonObject = jsonObject
										.getJSONObject("data");
								// The stored income is the value echoed in data, not the tapped level.
								XuHeApplication.mUser
										.setIncome(dataJsonObject
												.getString("income"));
								ToastUtils.show(IncomeActivity.this, "设置成功");
								Intent intent = new Intent();
								intent.putExtra("changeuserinfo",
										"changeuserinfo");
								setResult(RESULT_OK, intent);
								finish();
							} else {
								// Any non-zero code gives this fixed text; the server's msg is not
								// shown.
								ToastUtils.show(IncomeActivity.this, "设置失败");
							}
						} catch (JSONException e) {
							// A malformed reply, or one missing data or income, lands here with no
							// toast and the screen still open.
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// This handles HTTP-level failures only. A reply with a non-zero code
						// still arrives through onSuccess.
						ToastUtils.show(IncomeActivity.this, "网络异常");
					}
				});
	}
}
