/*
 * Routes every GET and POST through one static `AsyncHttpClient`. Before each request,
 * `applyProxy` syncs the client's proxy with the JVM "http.proxyHost"/"http.proxyPort" properties.
 * The client subclass wraps the shared HttpContext in a new `BasicHttpContext` per request.
 * Callers pass a Context plus a response handler, and the call returns at once while the library
 * runs the request.
 */
package com.midedex.xuheapp.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * 网络请求，所有请求共用一个 AsyncHttpClient
 */
public class RestClient {

	private static AsyncHttpClient client = new AsyncHttpClient() {
		// 每个请求用自己的 HttpContext：共用的那个只记得一个连接，并发请求会拿到别人已释放的连接
		@Override
		protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
				String contentType, ResponseHandlerInterface responseHandler, Context context) {
			// `BasicHttpContext(parent)` writes attributes locally and falls back to the shared
			// context for reads, so one request's connection state stays out of the others.
			return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
		}
	};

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
		// A missing or empty host returns early and leaves any proxy set earlier on the client in
		// place.
		String host = System.getProperty("http.proxyHost");
		if (host == null || host.length() == 0) {
			return;
		}
		// The port defaults to "80". A non-numeric port makes `parseInt` throw into the get/post
		// caller before the request is sent.
		String port = System.getProperty("http.proxyPort", "80");
		// The "host:port" string is compared with the cached one, so `setProxy` only runs when the
		// setting changed. `synchronized` keeps the client and the cache in step across threads.
		if (!(host + ":" + port).equals(proxy)) {
			client.setProxy(host, Integer.parseInt(port));
			proxy = host + ":" + port;
		}
	}
}
