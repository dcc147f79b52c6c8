/*
 * Receives the WeChat SDK's result intent and passes it to handleIntent, which calls back onResp.
 * The result's errCode is then broadcast under a fixed action, and the screen closes.
 */
package com.midedex.xuheapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：把 errCode 广播给 PayActivity / RechargeActivity
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, APP_ID);
		api.handleIntent(getIntent(), this);
	}

	/**
	 * Requests are ignored; only responses are forwarded.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// Sent for every response, success or not, so receivers must read errCode to tell them
		// apart.
		Intent intent = new Intent("com.midedex.xuheapp.pay.success");
		intent.putExtra("errCode", resp.errCode);
		sendBroadcast(intent);
		finish();
	}
}
