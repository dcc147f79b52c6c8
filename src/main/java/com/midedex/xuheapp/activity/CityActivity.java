/*
 * Shows a list of cities sorted by pinyin, and a side letter bar scrolls the list to the first
 * city under the touched letter. The user can pick a list item or tap the currently selected city.
 * Either way the activity finishes with result code 2 and an Intent extra "cityBundle" that holds
 * a CityBean under "city". List picks go through mHandler, while the selected-city tap builds its
 * result directly from XuHeApplication. Back navigation finishes without setting a result.
 */
package com.midedex.xuheapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.CityAdapter;
import com.midedex.xuheapp.bean.CityBean;
import com.midedex.xuheapp.widget.CitySlideBar;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 选择城市
 */
public class CityActivity extends Activity implements View.OnClickListener {

	@BindView(R.id.tv_selectItem_city)
	TextView selectCityView;
	@BindView(R.id.tv_located_city)
	TextView locatedCityView;
	@BindView(R.id.tv_select_cityChar)
	TextView cityFirstCharView;
	@BindView(R.id.city_slider_bar)
	CitySlideBar citySlideBar;
	@BindView(R.id.lv_city_list)
	ListView cityListView;
	@BindView(R.id.tv_city_back)
	TextView checkCityBackView;
	
	private Context mContext;
	private CityAdapter adapter;
	private Intent intent;

	private String cityName;
	private List<CityBean> cityList;
	private Bundle cityBundle;
	/**
	 * The result code for both ways of picking a city; the calling screen has to match this value.
	 */
	private static int SELECT_CITY_RESPONSECODE = 2;

	/**
	 * List-item clicks are posted here, so the result is set on the handler's thread after the
	 * click callback returns.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			cityBundle = msg.getData();
			if (cityBundle != null) {
				CityBean city = (CityBean) cityBundle
						.getSerializable("city");
				// The label is updated just before finish(), so the new text shows only during the
				// exit animation.
				locatedCityView.setText("当前：" + city.getCityName());
				intent = new Intent();
				intent.putExtra("cityBundle", cityBundle);
				setResult(SELECT_CITY_RESPONSECODE, intent);
				finish();
				CityActivity.this.overridePendingTransition(
						R.anim.anim_finish_in_left_right,
						R.anim.anim_finish_out_left_right);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city);
		ButterKnife.bind(this);
		mContext = this;
		init();
	}

	/**
	 * 初始化数据
	 */
	private void init() {
		intent = this.getIntent();
		cityName = intent.getStringExtra("cityName");
		// The caller must pass "citylist", because the list is sorted without a null check.
		cityList = (List<CityBean>) intent.getSerializableExtra("citylist");
		// When the "cityName" extra is null or empty, both labels keep their layout text.
		if (!"".equals(cityName) && cityName != null) {
			locatedCityView.setText("当前：" + cityName);
			selectCityView.setText(XuHeApplication.cityName);
		}
		// Sorting happens before the adapter is built, so the adapter's items and section lookups
		// follow pinyin order.
		Collections.sort(cityList, new Compre());
		adapter = new CityAdapter(mContext, cityList);
		cityListView.setAdapter(adapter);

		citySlideBar.setTextView(cityFirstCharView);
		citySlideBar
				.setOnTouchingLetterChangedListener(new MysliderBarTouchListener());
		
		checkCityBackView.setOnClickListener(this);
		selectCityView.setOnClickListener(this);
		cityListView.setOnItemClickListener(new CityItemClickListener());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_city_back:
			finish();
			CityActivity.this.overridePendingTransition(
					R.anim.anim_finish_in_left_right,
					R.anim.anim_finish_out_left_right);
			break;
		// Returns the city already held in XuHeApplication, using its name and id, rather than an
		// item from the list.
		case R.id.tv_selectItem_city:
			Bundle bundle = new Bundle();
			CityBean city = new CityBean();
			city.setCityName(XuHeApplication.cityName);
			city.setCityId(XuHeApplication.cityId);
			bundle.putSerializable("city", city);
			intent = new Intent();
			intent.putExtra("cityBundle", bundle);
			setResult(SELECT_CITY_RESPONSECODE, intent);
			finish();
			CityActivity.this.overridePendingTransition(
					R.anim.anim_finish_in_left_right,
					R.anim.anim_finish_out_left_right);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// No result is set on this path, so the caller gets the default cancelled result with no
		// data.
		super.onBackPressed();
		CityActivity.this.overridePendingTransition(
				R.anim.anim_finish_in_left_right,
				R.anim.anim_finish_out_left_right);
	}

	/**
	 * 中文进行排序
	 */
	public class Compre implements Comparator<CityBean> {
		@Override
		public int compare(CityBean lhs, CityBean rhs) {
			String hs1 = lhs.getCityPY();
			String hs2 = rhs.getCityPY();
			// Case is ignored, so "beijing" sorts before "Shanghai". Every CityBean must have a
			// non-null pinyin, or the sort throws.
			return hs1.compareToIgnoreCase(hs2);
		}
	}

	/**
	 * 滑动字母的监听
	 */
	class MysliderBarTouchListener implements
			CitySlideBar.OnTouchingLetterChangedListener {
		@Override
		public void onTouchingLetterChanged(String s) {
			// Only the first character of the letter is used; -1 means no city starts with it, and
			// the list stays where it is.
			int position = adapter.getPositionForSection(s.charAt(0));

			if (position != -1) {
				cityListView.setSelection(position);
			}
		}
	}

	/**
	 * 点击item
	 */
	class CityItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Bundle bundle = new Bundle();
			CityBean citybean = (CityBean) adapter.getItem(position);
			bundle.putSerializable("city", citybean);
			// obtainMessage takes a Message from the pool, and the bundle travels as its data to
			// handleMessage.
			Message msg = mHandler.obtainMessage();
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}

	}
}
