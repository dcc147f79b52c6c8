package com.midedex.xuheapp.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * 网络请求，所有请求共用一个 AsyncHttpClient
 */
public class RestClient {

	private static AsyncHttpClient client = new AsyncHttpClient();

	// 已设置到 client 上的代理 host:port
	private static String proxy;

	public static void get(String url, Context context, ResponseHandlerInterface responseHandler) {
		applyProxy();
		client.get(context, url, responseHandler);
	}

	public static void post(String url, RequestParams params, Context context, ResponseHandlerInterface responseHandler) {
		applyProxy();
		client.post(context, url, params, responseHandler);
	}

	// 设置了 http.proxyHost/http.proxyPort 时走代理，每次请求前检查是否有变化
	private static synchronized void applyProxy() {
		String host = System.getProperty("http.proxyHost");
		if (host == null || host.length() == 0) {
			return;
		}
		String port = System.getProperty("http.proxyPort", "80");
		if (!(host + ":" + port).equals(proxy)) {
			client.setProxy(host, Integer.parseInt(port));
			proxy = host + ":" + port;
		}
	}
}
