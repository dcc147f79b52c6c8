/*
 * Shows all lecturers in a grid. processLogic posts a filter request with the user's name and
 * token when logged in, or an empty JSON object otherwise, and reads data.teacher_list from the
 * response. The parsed rows go into teacherList, which backs the grid's TeacherAdapter. Tapping a
 * cell opens TutorInforActivity with that row's id as "tid".
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.TeacherAdapter;
import com.midedex.xuheapp.bean.TeacherListBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.StringUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部讲师
 */
public class TutorMoreActivity extends BaseActivity {
	private GridView gv_tutor_more;
	/**
	 * Filled by processLogic; the click handler indexes it by grid position, which works because
	 * TeacherAdapter shows rows in list order.
	 */
	private List<TeacherListBean> teacherList = new ArrayList<>();

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_tutor_more);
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
		setTopTitle("全部讲师");
		gv_tutor_more = (GridView) findViewById(R.id.gv_tutor_more);
	}

	@Override
	protected void setListener() {
		gv_tutor_more.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(context, TutorInforActivity.class);
				intent.putExtra("tid", teacherList.get(position).id);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void processLogic() {
		// 与课程页相同的请求，取其中的讲师列表
		RequestParams params = new RequestParams();
		// Logged-out users still get the list; only the json parameter changes.
		if (isLogin()) {
			params.put("json", StringUtil.jsonString(XuHeApplication.mUser.getUsername(), XuHeApplication.token));
		} else {
			params.put("json", "{}");
		}
		RestClient.post("http://api.app.example/home/wap/filter.html", params, context, new LoadingResponseHandler(context, true, null) {
			@Override
			protected void success(String result) {
				try {
					String teacher_list = new JSONObject(result).getJSONObject("data").getString("teacher_list");
					// Rows are appended, not replaced, so each call to processLogic adds to what
					// is already there.
					teacherList.addAll(com.alibaba.fastjson.JSONObject.parseArray(teacher_list, TeacherListBean.class));
					// A fresh adapter is set after parsing, so no notify call is needed; until
					// then the grid has no adapter and shows nothing.
					gv_tutor_more.setAdapter(new TeacherAdapter(context, teacherList));
				} catch (Exception e) {
				}
			}
		});
	}

	@Override
	protected void onClickEvent(View v) {
	}
}
