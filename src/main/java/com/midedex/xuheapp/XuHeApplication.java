/*
 * Process-wide state shared by all screens. It holds the login token, the current user, character
 * limits, chosen area and city, and a pending push Intent as static or instance fields. onCreate
 * restores the saved session from preferences, so isLogin checks work right after a restart. It
 * also keeps a list of added activities that exitActivity finishes together.
 */
package com.midedex.xuheapp;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.midedex.xuheapp.bean.LimitBean;
import com.midedex.xuheapp.bean.UserInfo;
import com.midedex.xuheapp.utils.PreferenceUtil;
import com.umeng.socialize.utils.DeviceConfig;

import java.util.ArrayList;
import java.util.List;

public class XuHeApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null before the application has been created.
	 */
	private static XuHeApplication instance;

	public static String token;
	public static UserInfo mUser;
	// 各类字符限制，MainActivity 取到后替换
	public static LimitBean limit = new LimitBean();

	// 注册时选的地区
	public static String area;
	public static String area_id;
	public static String province;
	// 当前城市
	public static String cityName;
	public static String cityId;

	// 点开的推送，MainActivity 处理后置空
	public Intent pushIntent;

	private List<Activity> activityList = new ArrayList<>();

	public static XuHeApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Preferences must be initialised before the reads below.
		PreferenceUtil.init(this);
		DeviceConfig.context = getApplicationContext();

		// 恢复登录时保存的 token 和用户信息
		String savedToken = PreferenceUtil.getString("token");
		// A stored empty token is turned into null, so later code only has to test for null.
		token = TextUtils.isEmpty(savedToken) ? null : savedToken;
		String userinfo = PreferenceUtil.getString("userinfo");
		// The user is restored only when a token exists. Without a token mUser stays null, so
		// isLogin reports logged out.
		mUser = token != null && !TextUtils.isEmpty(userinfo) ? JSON.parseObject(userinfo, UserInfo.class) : null;
	}

	/**
	 * Activities stay in this list until exitActivity runs; nothing here removes them one by one.
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有加入的界面
	public void exitActivity() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// The list is cleared after finishing, so a second call does not finish the same
		// activities again.
		activityList.clear();
	}
}
