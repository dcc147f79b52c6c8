/*
 * Shows the user's play records as a paged list. Pulling down on refresh_list resets page to 1,
 * and loading more increments it; both then call getData, which requests url() for the current
 * page. The success handler passes the response's data array to addPage. addPage clears the rows
 * on page 1, appends the parsed rows, and creates the adapter once or notifies it. The row count
 * it returns decides whether the list or the empty view is shown, and whether the end-of-data
 * toast appears.
 */
package com.midedex.xuheapp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.PlayAdapter;
import com.midedex.xuheapp.bean.PlayBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放记录（线下活动、线下课程的列表也用这个分页方式）
 */
public class PlayActivity extends BaseActivity {
	protected ListView lv_list;
	protected LinearLayout ll_no_data;
	protected MaterialRefreshLayout refresh_list;
	/**
	 * Current 1-based page, shared by the refresh callbacks, url() and the checks in getData, so
	 * it must be set before getData runs.
	 */
	protected int page = 1;
	private List<PlayBean> list = new ArrayList<>();
	private BaseAdapter adapter;

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_home_list);
	}

	@Override
	protected BaseActivity getAct() {
		return this;
	}

	@Override
	protected TopView getTopViews() {
		return new TopView(topbar_iv_back, topbar_tv_title);
	}

	@Override
	protected void findViewById() {
		setTopTitle("播放记录");
		lv_list = (ListView) findViewById(R.id.lv_list);
		ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
		refresh_list = (MaterialRefreshLayout) findViewById(R.id.refresh_list);
	}

	@Override
	protected void setListener() {
		refresh_list.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				page = 1;
				getData();
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				page++;
				getData();
			}
		});
	}

	@Override
	protected void processLogic() {
		getData();
	}

	/**
	 * Asks for 10 rows per page, with the page number sent as text; for example, page 3 becomes
	 * "3".
	 */
	protected String url() {
		return UrlUtils.get_play_log(XuHeApplication.token, "" + page, "10");
	}

	/** 把一页数据加入列表，返回加入的条数 */
	protected int addPage(String data) {
		// Page 1 replaces the rows, so a pull-to-refresh drops old items before the fresh page is
		// added.
		if (page == 1) {
			list.clear();
		}
		List<PlayBean> temp = com.alibaba.fastjson.JSONObject.parseArray(data, PlayBean.class);
		list.addAll(temp);
		// The adapter wraps this same list object, so later pages need only a change notification,
		// not a new adapter.
		if (adapter == null) {
			adapter = new PlayAdapter(context, list);
			lv_list.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		return temp.size();
	}

	protected void getData() {
		RestClient.get(url(), context, new LoadingResponseHandler(context, true, refresh_list) {
			@Override
			protected void success(String result) {
				try {
					int added = addPage(new JSONObject(result).getString("data"));
					// The empty view shows only when the first page has no rows. For example, page
					// 1 with 0 rows shows ll_no_data, while page 3 with 0 rows keeps the list
					// visible and shows the toast instead.
					boolean empty = page == 1 && added == 0;
					ll_no_data.setVisibility(empty ? View.VISIBLE : View.GONE);
					lv_list.setVisibility(empty ? View.GONE : View.VISIBLE);
					if (page > 1 && added == 0) {
						ToastUtils.TextToast(context, "已获取所有数据", Toast.LENGTH_LONG);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	protected void onClickEvent(View v) {
	}
}
