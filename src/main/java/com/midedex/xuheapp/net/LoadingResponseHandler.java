/*
 * Turns async-http callbacks into `success` or `fail` calls based on the server's "code" field.
 * `onStart` may show a loading dialog, and `onSuccess` parses the body and dispatches on the code.
 * `onFailure` shows a network-error toast. `onFinish` dismisses the dialog and stops both spinners
 * on the refresh layout. Subclasses implement `success` and may override `fail`, whose default
 * shows the server's msg.
 */
package com.midedex.xuheapp.net;

import android.app.Activity;
import android.content.Context;

import com.cjj.MaterialRefreshLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.midedex.xuheapp.dialog.LoadingDialog;
import com.midedex.xuheapp.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 请求时显示加载框；返回 code 为 "0" 时调用 success，否则调用 fail；
 * 结束时关闭加载框并结束刷新布局的刷新和加载更多
 */
public abstract class LoadingResponseHandler extends AsyncHttpResponseHandler {

	private Context context;
	private boolean showLoading;
	private MaterialRefreshLayout refreshLayout;
	private LoadingDialog dialog;

	public LoadingResponseHandler(Context context, boolean showLoading, MaterialRefreshLayout refreshLayout) {
		this.context = context;
		this.showLoading = showLoading;
		this.refreshLayout = refreshLayout;
	}

	/** 请求成功（code 为 "0"），result 为返回的原始内容 */
	protected abstract void success(String result);

	/** code 不为 "0" 时调用，默认提示 msg */
	protected void fail(String code, String msg) {
		ToastUtils.show(context, msg);
	}

	@Override
	public void onStart() {
		// The dialog is only created for an Activity context that is not finishing, because a
		// dialog needs a live window. Other contexts or a false `showLoading` skip it, leaving
		// `dialog` null.
		if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
			dialog = new LoadingDialog(context);
			dialog.show();
		}
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The body is decoded with the handler's charset and passed on unchanged to `success`,
		// which parses it again itself.
		String result = TextHttpResponseHandler.getResponseString(responseBody, getCharset());
		String code;
		String msg;
		try {
			JSONObject jsonObject = new JSONObject(result);
			// code 可能是字符串也可能是数字
			code = jsonObject.optString("code");
			msg = jsonObject.optString("msg");
		} catch (JSONException e) {
			// A body that is not a JSON object reaches neither `success` nor `fail`; only the
			// toast is shown.
			ToastUtils.show(context, "网络异常");
			return;
		}
		// `optString` turns a numeric 0 into "0", so both forms count as success. A missing code
		// becomes "" and goes to `fail`.
		if ("0".equals(code)) {
			success(result);
		} else {
			fail(code, msg);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		ToastUtils.show(context, "网络异常");
	}

	@Override
	public void onFinish() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Both finish calls are made because the handler cannot tell whether a pull-to-refresh or
		// a load-more started the request.
		if (refreshLayout != null) {
			refreshLayout.finishRefresh();
			refreshLayout.finishRefreshLoadMore();
		}
	}
}
