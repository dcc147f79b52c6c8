/*
 * Shows one comment passed in through the intent (avatar, nickname, time, text) and, below it, a
 * paged list of comments fetched for the gid and pid extras, with pull-to-refresh, load-more,
 * posting through a dialog and upvoting. loadViewLayout reads the extras and login state before
 * processLogic fills the header and requests page 1. Every fetch goes through getCommentData,
 * which uses the shared page counter and appends results to commentBeanList, the same list object
 * the adapter reads. Refresh, load-more and a successful post only change page and call
 * getCommentData.
 */
package com.midedex.xuheapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.adapter.CommonAdapter;
import com.midedex.xuheapp.adapter.ViewHolder;
import com.midedex.xuheapp.bean.CommentBean;
import com.midedex.xuheapp.dialog.CommentDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.StringUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评论详情或回复
 */

public class CommentActivity extends BaseActivity {
	@BindView(R.id.iv_comment_head)
	ImageView iv_comment_head;
	@BindView(R.id.tv_comment_sum)
	TextView tv_comment_sum;
	@BindView(R.id.tv_comment_name)
	TextView tv_comment_name;
	@BindView(R.id.tv_comment_time)
	TextView tv_comment_time;
	@BindView(R.id.tv_comment_infor)
	TextView tv_comment_infor;
	@BindView(R.id.refresh_comment_list)
	MaterialRefreshLayout refresh_comment_list;
	@BindView(R.id.lv_comment_list)
	ListView lv_comment_list;
	@BindView(R.id.et_comment)
	EditText et_comment;
	CommonAdapter<CommentBean> commonAdapter;
	/**
	 * Passed by reference to the adapter, so appending here and then notifying is enough to show
	 * new rows.
	 */
	private List<CommentBean> commentBeanList = new ArrayList<>(); //评论列表
	/**
	 * Read from the "comment" extra; processLogic dereferences it, so the activity must be started
	 * with that extra set.
	 */
	private CommentBean commentBean;
	private String gid;
	private String pid;
	private String token;
	private String username;
	private Context context;
	/**
	 * One-based page sent as text with pagesize, so the third page requests "3" and "10". It is
	 * reset to 1 by refresh and by a successful post, and incremented by load-more.
	 */
	private int page = 1;
	private int pagesize = 10;

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		this.setContentView(R.layout.aty_comment_list);
		ButterKnife.bind(this);
		context = this;
		gid = getIntent().getStringExtra("gid");
		pid = getIntent().getStringExtra("pid");
		commentBean = (CommentBean) this.getIntent().getSerializableExtra("comment");
		// When logged out, both credentials are empty strings rather than null.
		if (isLogin()) {
			username = XuHeApplication.mUser.getUsername();
			token = XuHeApplication.token;
		} else {
			token = "";
			username = "";
		}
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
		setTopTitle("评论详情");
	}

	@Override
	protected void setListener() {
		// Tapping the input opens CommentDialog through onClickEvent instead of posting what was
		// typed inline.
		et_comment.setOnClickListener(this);
		refresh_comment_list.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				//刷新
				page = 1;
				getCommentData();
			}

			@Override
			public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
				//加载更多
				page++;
				// The counter moves forward before the request, so the next load-more asks for the
				// page after this one whatever this one returned.
				getCommentData();
			}

			/**
			 * 刷新结束，停止刷新
			 */
			@Override
			public void onfinish() {
				super.onfinish();
			}
		});
	}

	@Override
	protected void processLogic() {
		// A blank avatar uses the local default image; otherwise Glide loads the URL with that
		// same image as placeholder and error fallback, cropped to a circle.
		if (StringUtil.isBlank(commentBean.getAvatar())) {
			iv_comment_head.setImageResource(R.mipmap.default_head_img);
		} else {
			Glide.with(context)
					.load(commentBean.getAvatar())
					.centerCrop()
					.placeholder(R.mipmap.default_head_img)
					.error(R.mipmap.default_head_img)
					.bitmapTransform(new GlideCircleTransform(context))
					.into(iv_comment_head);
		}
		tv_comment_name.setText(commentBean.getNickname());
		tv_comment_time.setText(commentBean.getAddtime());
		tv_comment_infor.setText(commentBean.getContent());
		getCommentData();
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.et_comment:
				if (isLogin()) {
					// Credentials are read again at click time because the user may have logged in
					// through LoginActivity after loadViewLayout ran.
					username = XuHeApplication.mUser.getUsername();
					token = XuHeApplication.token;
					new CommentDialog(context, R.style.mydialogstyle, gid, pid) {
						@Override
						public void commentSuccess(String result) {
							super.commentSuccess(result);
							page = 1;
							getCommentData();
						}
					}.show();
				} else {
					ToastUtils.show(context, "请先登录");
					startActivity(new Intent(this, LoginActivity.class));
				}
				break;
		}
	}


	private void getCommentData() {
		// Page 1 starts over: it empties the list (the attached adapter is told) and drops the
		// adapter, so the next success builds a fresh adapter over the same list object.
		if (page == 1) {
			commentBeanList.clear();
			if (commonAdapter != null) {
				commonAdapter.notifyDataSetChanged();
			}
			commonAdapter = null;
		}
		// The URL is built from gid, pid and the page and page size as strings.
		RestClient.get(UrlUtils.getCommentList(gid, pid, "" + page, "" + pagesize), context, new LoadingResponseHandler(context, true, refresh_comment_list) {
			@Override
			protected void success(String res) {
				try {
					JSONObject jsonObject = new JSONObject(res);
					// "data" holds a JSON array that fastjson turns into CommentBean objects.
					String comment_list = jsonObject.getString("data");
					// The size before appending is kept so that a page that adds nothing can be
					// told apart from one that does.
					int size = commentBeanList.size();
					commentBeanList.addAll(com.alibaba.fastjson.JSONObject.parseArray(comment_list, CommentBean.class));
					// The list can be empty here only after a page-1 reset that returned no rows.
					if (commentBeanList.size() == 0) {
						tv_comment_sum.setText("暂无评论");
					} else {
						tv_comment_sum.setText("全部评论");
						// Three cases: with no adapter yet, it builds and attaches one; with 10
						// rows before and 10 after, it shows the all-loaded toast; otherwise it
						// notifies the existing adapter.
						if (commonAdapter == null) {
							commonAdapter = new CommonAdapter<CommentBean>(context, commentBeanList, R.layout.aty_comment_list_item0) {

								@Override
								public void convert(final ViewHolder helper, final CommentBean item) {
									helper.setText(R.id.tv_comment_name, item.getNickname());
									helper.setText(R.id.tv_comment_time, item.getAddtime());
									helper.setText(R.id.tv_comment_infor, item.getContent());
									helper.setText(R.id.tv_like_sum, item.getLike());
									if (StringUtil.isBlank(item.getAvatar())) {
										helper.setImageResource(R.id.iv_comment_head, R.mipmap.default_head_img);
									} else {
										helper.setImageByUrlDefault(R.id.iv_comment_head,
												item.getAvatar(), R.mipmap.default_head_img);
									}
									// Items already upvoted get the highlighted icon and colour
									// and no click handler in this branch; the others get a
									// handler that sends the upvote.
									if (item.getIs_upvote().equals("1")) {
										helper.setImageResource(R.id.iv_like, R.mipmap.like_up);
										helper.setTextColor(R.id.tv_like_sum, context.getResources().getColor(R.color.colorAccent_pressed));
										helper.setText(R.id.tv_like_sum, item.getLike());
									} else {
										helper.setImageResource(R.id.iv_like, R.mipmap.like_down);
										helper.setTextColor(R.id.tv_like_sum, context.getResources().getColor(R.color.gray_80));
										helper.getView(R.id.ll_like).setOnClickListener(new View.OnClickListener() {
											@Override
											public void onClick(View v) {
												RequestParams requestParams = new RequestParams();
												if (isLogin()) {
													token = XuHeApplication.token;
													// The request's "json" field is built from the
													// current token and this comment's id.
													requestParams.put("json", StringUtil.jsonLike(token, item.getId()));
													RestClient.post("http://api.app.example/home/zm/upvote", requestParams, context, new LoadingResponseHandler(context, true, null) {
														@Override
														protected void success(String result) {
															// On success, both the row and the item are updated:
															// a like count of "4" becomes "5", the item is
															// marked "1" so later redraws use the upvoted
															// branch, and the row stops taking clicks.
															helper.setImageResource(R.id.iv_like, R.mipmap.like_up);
															helper.setText(R.id.tv_like_sum, "" + (Integer.parseInt(item.getLike()) + 1));
															helper.setTextColor(R.id.tv_like_sum, context.getResources().getColor(R.color.colorAccent_pressed));
															ToastUtils.show(context, "点赞成功");
															helper.getView(R.id.ll_like).setClickable(false);
															item.setIs_upvote("1");
															item.setLike("" + (Integer.parseInt(item.getLike()) + 1));
														}
													});
												} else {
													ToastUtils.show(context, "请先登录");
													startActivity(new Intent(CommentActivity.this, LoginActivity.class));
												}
											}
										});
									}
								}
							};
							lv_comment_list.setAdapter(commonAdapter);
						} else if (size == commentBeanList.size()) {
							ToastUtils.TextToast(context, "已获取所有数据", Toast.LENGTH_LONG);
						} else {
							commonAdapter.notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					// Any exception while parsing or binding this response ends in the
					// network-error toast.
					ToastUtils.show(context, "网络异常");
				}
			}
		});
	}

	/**
	 * These lifecycle overrides only delegate to BaseActivity.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
