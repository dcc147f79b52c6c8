/*
 * Starts a WeChat payment from an order held as JSON. startPay checks that WeChat is installed and
 * its API level meets the minimum, stores the JSON, registers the app id and calls getPayData.
 * getPayData copies the order fields into a PayReq and sends it to WeChat. If the check fails or a
 * field is missing, a toast is shown instead. getPayData depends on wxApi and result, which only
 * startPay sets, so it runs only from there.
 */
package com.midedex.xuheapp.wxapi;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.midedex.xuheapp.utils.ToastUtils;

import org.json.JSONObject;

public class WXPayCommon {
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";
	// Minimum WeChat client API level required for payment
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private IWXAPI wxApi;
	private JSONObject result;
	private static WXPayCommon wxPayCommon;
	private Context mContext;

	public WXPayCommon(Context context) {
		this.mContext = context;
	}

	/**
	 * Each call builds a new instance and replaces the static field.
	 */
	public static WXPayCommon getInstance(Context context) {
		wxPayCommon = new WXPayCommon(context);
		return wxPayCommon;
	}

	public void startPay(JSONObject result) {
		wxApi = WXAPIFactory.createWXAPI(mContext, APP_ID);
		boolean isPaySupported =  wxApi.isWXAppInstalled();
		int wxSdkVersion = wxApi.getWXAppSupportAPI();
		if (isPaySupported && wxSdkVersion >= TIMELINE_SUPPORTED_VERSION) {
			this.result = result;
			wxApi.registerApp(APP_ID);
			getPayData();
		}
		else {
			ToastUtils.show(mContext, "请安装新版微信", Toast.LENGTH_SHORT);
		}
	}
	
	private void getPayData() {
		PayReq req = new PayReq();
		try {
			req.appId = result.getString("appid");
			req.partnerId = result.getString("mch_id");
			req.prepayId = result.getString("prepay_id");
			req.nonceStr = result.getString("nonce_str");
			req.timeStamp = result.getString("time");
			req.packageValue = "Sign=WXPay";
			req.sign = result.getString("aabb");
			req.extData = "app data"; // optional
			wxApi.sendReq(req);
		} catch (Exception e) {
			// getString throws when a key is absent, so any missing field ends here and nothing is
			// sent.
			ToastUtils.show(mContext, "支付调起失败");
		}
	}
}
