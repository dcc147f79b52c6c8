/*
 * Handles the user tapping a JPush notification. The JSON extra is parsed, and four fields are
 * copied into an Intent kept on the application object. MainActivity is then brought to the front.
 * Taps without extras or without a pushtype are ignored.
 */
package com.midedex.xuheapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.midedex.xuheapp.activity.MainActivity;

import cn.jpush.android.api.JPushInterface;

/**
 * 点开推送通知：把推送的附加字段存到 XuHeApplication.pushIntent，重新打开 MainActivity 处理
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The receiver reacts only to the notification-opened action; all other push broadcasts
		// return here.
		if (!JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			return;
		}
		String extra = intent.getStringExtra(JPushInterface.EXTRA_EXTRA);
		if (TextUtils.isEmpty(extra)) {
			return;
		}
		// The extra is the JSON string JPush attaches to the notification.
		JSONObject json = JSON.parseObject(extra);
		String pushtype = json.getString("pushtype");
		// pushtype is the one required field; title, link and playtype may be absent and are then
		// stored as null extras.
		if (pushtype == null) {
			return;
		}
		Intent push = new Intent();
		push.putExtra("pushtype", pushtype);
		push.putExtra("title", json.getString("title"));
		push.putExtra("link", json.getString("link"));
		push.putExtra("playtype", json.getString("playtype"));
		// The data is left on the application instead of on the launch Intent, so it is still
		// there even if MainActivity is already running.
		XuHeApplication.getInstance().pushIntent = push;

		Intent main = new Intent(context, MainActivity.class);
		// NEW_TASK is needed because a receiver's context is not an activity. CLEAR_TOP closes any
		// screens above an existing MainActivity.
		main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(main);
	}
}
