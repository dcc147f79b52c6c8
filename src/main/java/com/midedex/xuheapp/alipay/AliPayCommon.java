/*
 * Runs an Alipay payment off the UI thread: each pay() call starts a new thread that builds a
 * PayTask, blocks on its pay call, then posts the result string to the stored Handler.
 */
package com.midedex.xuheapp.alipay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

public class AliPayCommon {
	private static final int SDK_PAY_FLAG = 1;

	private Handler mHandler;
	private String payinfo;
	private Context mContext;

	/**
	 * mContext must be an Activity, because the worker thread casts it to one when building the
	 * PayTask.
	 */
	public AliPayCommon(Handler mHandler, Context mContext, String payinfo) {
		super();
		this.mHandler = mHandler;
		this.mContext = mContext;
		this.payinfo = payinfo;
	}



	public void pay() {
		System.out.println("支付宝支付");
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask((Activity) mContext);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payinfo, true);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}
	


}
