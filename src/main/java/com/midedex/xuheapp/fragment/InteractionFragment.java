/*
 * Drives the interaction screen, which has two panels: a paged question list and a child
 * share-experience fragment. `showTab` switches between them by visibility and tab text color.
 * `onCreateView` binds the views, wires the tab, ask and item clicks plus pull-to-refresh and
 * load-more, then loads page 1. `getQuestionList` posts the current `page` through `RestClient`
 * with a `LoadingResponseHandler`, which stops the refresh layout's spinners when the request
 * ends. The shared `page` field is reset to 1 by pull-to-refresh and `refreshData`, and
 * incremented by load-more. The success callback reads `page` when the response arrives and uses
 * it to decide whether to replace or append.
 */
package com.midedex.xuheapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.activity.AskQuestionActivity;
import com.midedex.xuheapp.activity.LoginActivity;
import com.midedex.xuheapp.activity.RequestionDetailActivity;
import com.midedex.xuheapp.adapter.FreeQuestionAdpter;
import com.midedex.xuheapp.bean.QuestionBean;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 互动：问答和分享经验两部分
 */
public class InteractionFragment extends Fragment implements View.OnClickListener {

	private TextView tv_tab_question;
	private TextView tv_tab_share;
	private LinearLayout ll_question;
	private View fl_share;
	private MaterialRefreshLayout refreshLayout;
	private ListView lv_question;
	private LinearLayout ll_question_no_result;
	private ShareExperienceFrament shareExperienceFrament;

	private List<QuestionBean> questionList = new ArrayList<>();
	private FreeQuestionAdpter adpter;
	/**
	 * One-based page number sent by `getQuestionList`; a value of 1 makes the response replace the
	 * list, and any other value makes it append.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_interaction, container, false);
		tv_tab_question = (TextView) view.findViewById(R.id.tv_tab_question);
		tv_tab_share = (TextView) view.findViewById(R.id.tv_tab_share);
		ll_question = (LinearLayout) view.findViewById(R.id.ll_question);
		fl_share = view.findViewById(R.id.fl_share);
		refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.mrl_question);
		lv_question = (ListView) view.findViewById(R.id.lv_question);
		ll_question_no_result = (LinearLayout) view.findViewById(R.id.ll_question_no_result);
		// Child fragment found by id in the layout; `refreshHaert` delegates to it, so it must be
		// found here before that method runs.
		shareExperienceFrament = (ShareExperienceFrament) getFragmentManager().findFragmentById(R.id.fragment_share);
		tv_tab_question.setOnClickListener(this);
		tv_tab_share.setOnClickListener(this);
		view.findViewById(R.id.tv_ask_question).setOnClickListener(this);
		lv_question.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), RequestionDetailActivity.class);
				// The position indexes `questionList` directly, which works because the adapter is
				// built on this same list object.
				intent.putExtra("quest_id", questionList.get(position).id);
				startActivity(intent);
			}
		});
		refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				page = 1;
				getQuestionList();
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				// `page` is advanced before the request. The first load-more asks for page 2, and
				// `page` is not stepped back when the server answers with an empty list.
				page++;
				getQuestionList();
			}
		});
		getQuestionList();
		return view;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_tab_question:
				showTab(true);
				break;
			case R.id.tv_tab_share:
				showTab(false);
				break;
			case R.id.tv_ask_question:
				// A non-empty token counts as logged in. Otherwise the user is prompted and sent
				// to login instead of the ask screen.
				if (!TextUtils.isEmpty(XuHeApplication.token)) {
					// Started for a result with request code 1.
					startActivityForResult(new Intent(getActivity(), AskQuestionActivity.class), 1);
				} else {
					ToastUtils.show(getActivity(), "请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}
				break;
		}
	}

	/**
	 * Passing true shows the question panel and highlights its tab; false does the reverse. Only
	 * visibility changes, so the share fragment keeps its state.
	 */
	private void showTab(boolean question) {
		ll_question.setVisibility(question ? View.VISIBLE : View.GONE);
		fl_share.setVisibility(question ? View.GONE : View.VISIBLE);
		int selected = getResources().getColor(R.color.colorPrimary);
		int normal = getResources().getColor(R.color.text);
		tv_tab_question.setTextColor(question ? selected : normal);
		tv_tab_share.setTextColor(question ? normal : selected);
	}

	/**
	 * 重新加载问答第一页（提问成功后）
	 */
	public void refreshData() {
		page = 1;
		getQuestionList();
	}

	/**
	 * 重新加载分享经验第一页（发布成功后）
	 */
	public void refreshHaert() {
		shareExperienceFrament.getData(1);
	}

	public void getQuestionList() {
		Map<String, String> map = new HashMap<>();
		// The page is sent as a string and the size is fixed at 20. Both go inside one form field
		// named "json" holding JSON text; for page 2 that text carries page "2" and size "20".
		map.put("page", page + "");
		map.put("size", "20");
		RequestParams params = new RequestParams();
		params.put("json", JSON.toJSONString(map));
		RestClient.post(UrlUtils.getQuestionList(), params, getActivity(), new LoadingResponseHandler(getActivity(), true, refreshLayout) {
			@Override
			protected void success(String result) {
				try {
					// `ask_list` is read as raw text: a JSON null comes back as the string "null",
					// which stands for "no items". `temp` is only used when the text is something
					// else.
					String ask_list = new JSONObject(result).getJSONObject("data").getString("ask_list");
					List<QuestionBean> temp = JSON.parseArray(ask_list, QuestionBean.class);
					// On page 1, an empty result hides the list and shows the no-result view;
					// otherwise the list is replaced and a fresh adapter is set. Later pages
					// append to the existing adapter, so a page-1 success must have created
					// `adpter` first.
					if (page == 1) {
						if (ask_list.equals("null")) {
							ll_question_no_result.setVisibility(View.VISIBLE);
							refreshLayout.setVisibility(View.GONE);
						} else {
							ll_question_no_result.setVisibility(View.GONE);
							refreshLayout.setVisibility(View.VISIBLE);
							questionList.clear();
							questionList.addAll(temp);
							adpter = new FreeQuestionAdpter(questionList, getActivity());
							lv_question.setAdapter(adpter);
						}
					} else {
						if (ask_list.equals("null")) {
							ToastUtils.show(getActivity(), "已加载完全部数据");
						} else {
							questionList.addAll(temp);
							adpter.notifyDataSetChanged();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
