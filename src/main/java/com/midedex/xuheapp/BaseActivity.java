/*
 * Base class for every screen that fixes the order of setup in onCreate. The layout is set first,
 * then the shared top-bar views are looked up, then the subclass hooks run for the top bar, its
 * own views, listeners and business logic. Because the top-bar fields are filled before
 * getTopViews runs, subclasses can pass them straight to a TopView there. The activity is itself
 * the click listener, and each click it receives is handed to onClickEvent.
 */
package com.midedex.xuheapp;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

/**
 * 所有界面的基类：onCreate 中依次调用 loadViewLayout、getTopViews、findViewById、setListener、processLogic
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	protected Context context;

	// 顶部栏，布局中没有时为 null
	protected View topbar_iv_back;
	protected TextView topbar_tv_title;
	protected TextView topbar_iv_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		loadViewLayout(savedInstanceState);
		// These lookups come after loadViewLayout, since findViewById only finds views once a
		// content view is set.
		topbar_iv_back = findViewById(R.id.topbar_iv_back);
		topbar_tv_title = findTextView(R.id.topbar_tv_title);
		topbar_iv_right = findTextView(R.id.topbar_iv_right);
		getTopViews();
		findViewById();
		setListener();
		processLogic();
	}

	// 主页的 fragment 里同 id 的可能是 ImageView，不是 TextView 时当作没有
	private TextView findTextView(int id) {
		View view = findViewById(id);
		return view instanceof TextView ? (TextView) view : null;
	}

	/** 设置布局 */
	protected abstract void loadViewLayout(Bundle savedInstanceState);

	protected abstract BaseActivity getAct();

	/** 顶部栏，可以返回 null */
	protected abstract TopView getTopViews();

	/** 查找控件 */
	protected abstract void findViewById();

	/** 设置监听 */
	protected abstract void setListener();

	/** 处理业务 */
	protected abstract void processLogic();

	protected abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		// Every view that registers the activity as its listener ends up here, so subclasses
		// switch on the view id.
		onClickEvent(v);
	}

	/**
	 * Does nothing on layouts without a title TextView, so it is safe to call from any screen.
	 */
	protected void setTopTitle(String title) {
		if (topbar_tv_title != null) {
			topbar_tv_title.setText(title);
		}
	}

	// 是否已经登录
	protected boolean isLogin() {
		// A user counts as logged in only when all three are present: a non-empty token, a user
		// object, and a non-empty username. If any one is missing, the user counts as logged out.
		return !TextUtils.isEmpty(XuHeApplication.token) && XuHeApplication.mUser != null
				&& !TextUtils.isEmpty(XuHeApplication.mUser.getUsername());
	}
}
