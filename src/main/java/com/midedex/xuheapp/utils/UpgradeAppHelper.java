/*
 * Asks the server for the version record and compares its Android version code with the installed
 * one. If the server's code is higher, a dialog opens, and its update button hands the package
 * address to whatever app the system picks for viewing it. The silent flag hides the loading
 * indicator and skips both the "already latest" toast and the inherited failure handling. A check
 * at startup therefore stays quiet unless an update exists.
 */
package com.midedex.xuheapp.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.midedex.xuheapp.bean.VersionInfo;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;

import cz.msebera.android.httpclient.Header;

/**
 * 版本检查：有更新时弹框，立即更新打开安装包地址
 */
public class UpgradeAppHelper {

	/**
	 * @param silent 启动时为 true：不显示加载框，已是最新或出错时不提示
	 */
	public static void checkAppVersion(final Context context, final boolean silent) {
		RestClient.get(UrlUtils.getVersion(), context, new LoadingResponseHandler(context, !silent, null) {
			@Override
			protected void success(String result) {
				// The answer's data field holds the version record as text, so it is parsed a
				// second time into VersionInfo.
				final VersionInfo info = JSON.parseObject(JSON.parseObject(result).getString("data"), VersionInfo.class);
				// Example: a server code of "12" against an installed 11 shows the dialog. "11"
				// against 11 falls through to the toast, which appears only when not silent.
				if (Integer.parseInt(info.getAndroid_versoncode()) > getVersionCode(context)) {
					new AlertDialog.Builder(context)
							.setTitle("发现新版本 " + info.getAndroid_verson())
							.setMessage(info.getAndroid_verson_note())
							.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									context.startActivity(new Intent(Intent.ACTION_VIEW,
											Uri.parse(info.getAndroid_apk_path())));
								}
							})
							.setNegativeButton("以后再说", null)
							.show();
				} else if (!silent) {
					ToastUtils.show(context, "已是最新版本");
				}
			}

			@Override
			protected void fail(String code, String msg) {
				if (!silent) {
					super.fail(code, msg);
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if (!silent) {
					super.onFailure(statusCode, headers, responseBody, error);
				}
			}
		});
	}

	private static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package yields 0, so any positive server code counts as newer.
			return 0;
		}
	}
}
