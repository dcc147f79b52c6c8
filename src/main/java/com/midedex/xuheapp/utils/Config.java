/*
 * Shared constants: the server base address, string key names, the external storage root with an
 * image folder under it, and WeChat sharing settings.
 */
package com.midedex.xuheapp.utils;

import android.os.Environment;

public class Config {
	public static final String BASE_URL = "http://api.appbackend.example";
	public static final String TOKEN = "token";
	public static final String LIMIT = "limit";
	/**
	 * Read once when the class is first initialized, so IMAGE_PATH is fixed from then on, for
	 * example ROOT_PATH + "/xuhe/images/photo".
	 */
	public static final String ROOT_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath();
	public static final String IMAGE_PATH = ROOT_PATH + "/xuhe/images/photo";
	/**
	 * These key constants are compared by their literal string values, so renaming a value breaks
	 * any data already stored under it.
	 */
	public static final String USERIFON = "userinfo";
	public static final String IS_4GCACHE = "is4GCache";
	public static final String IS_4GSEE = "is4GSee";
	public static final String IS_PUSH = "isPush";
	public static final String IS_APP_FRIST_START = "isAppFirstStart";

	public static final String WX_APP_ID = "YOUR_WX_APP_ID";
	/**
	 * 微信分享，支持分享到朋友圈的起始版本信息
	 **/
	public static final int WXTIMELINE_SUPPORTED_VERSION = 553779201;

}
