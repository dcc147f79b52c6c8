/*
 * Offline event list built on PlayActivity. It supplies the list URL and the page merge through
 * its url and addPage overrides. The type, detail screen and row adapter come from the hooks type,
 * detail and newAdapter, so a subclass can reuse the whole flow for another kind of item. Items
 * are kept in offlineList, which is protected so subclass adapters can be built on it.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.OfflineAdapter;
import com.midedex.xuheapp.bean.OfflineBean;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 线下活动列表，点击进入活动详情
 */
public class OfflineActivity extends PlayActivity {
	protected List<OfflineBean> offlineList = new ArrayList<>();
	private BaseAdapter adapter;

	@Override
	protected void findViewById() {
		// Calls the parent first, then sets this screen's title. Subclasses call this and then set
		// their own title over it.
		super.findViewById();
		setTopTitle("线下活动");
	}

	@Override
	protected void setListener() {
		super.setListener();
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The detail screen comes from detail(), so a tapped row opens the screen that
				// matches the list type.
				Intent intent = new Intent(context, detail());
				// The position maps into offlineList because the adapter is built on that list.
				intent.putExtra("activ_id", offlineList.get(position).getId());
				startActivity(intent);
			}
		});
	}

	/** 0 线下活动 1 线下课程 */
	protected String type() {
		return "0";
	}

	/**
	 * Detail screen opened from a row; subclasses override it to match their type.
	 */
	protected Class<?> detail() {
		return OfflineActDetailActivity.class;
	}

	/**
	 * Called only once, the first time a page arrives; later pages reuse the same adapter.
	 */
	protected BaseAdapter newAdapter() {
		return new OfflineAdapter(context, offlineList);
	}

	@Override
	protected String url() {
		// The arguments are token, type, current page and a page size of 10, with the last two
		// filters left empty.
		return UrlUtils.offlinelist(XuHeApplication.token, type(), "" + page, "10", "", "");
	}

	@Override
	protected int addPage(String data) {
		// Page 1 replaces the list; later pages append.
		if (page == 1) {
			offlineList.clear();
		}
		List<OfflineBean> temp = com.alibaba.fastjson.JSONObject.parseArray(data, OfflineBean.class);
		offlineList.addAll(temp);
		if (adapter == null) {
			adapter = newAdapter();
			lv_list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// Returns how many items this page added. An empty page returns 0.
		return temp.size();
	}
}
