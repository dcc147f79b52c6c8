/*
 * Posts a comment for the item whose msid arrives in the launching intent. The commit button reads
 * the trimmed text and refuses empty input with a toast. Otherwise it sends the token, msid and
 * text as one fastjson string in the form field json. When the reply parses and has a msg field,
 * it shows that msg and finishes with RESULT_OK for the caller.
 */
package com.midedex.xuheapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心得评论
 *
 */
public class ExperienceCommentActivity extends BaseActivity {
	private EditText et_comment;
	private Button btn_commit;
	private String msid;
	private Map<String, String> map;

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_experience_comment);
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
		et_comment = (EditText) findViewById(R.id.et_comment);
		btn_commit = (Button) findViewById(R.id.btn_commit);
	}

	@Override
	protected void setListener() {
		btn_commit.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		setTopTitle("心得评论");
		// msid is read once, here; every later commit tap reuses it.
		msid = getIntent().getStringExtra("msid");
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:// 提交、

			String comment_content = et_comment.getText().toString().trim();
			// Trimming first means input made only of spaces counts as empty, so it gets the toast
			// and no request is sent.
			if (comment_content.length() > 0) {
				addFeelingsComment(comment_content);
			} else {
				ToastUtils.show(this, "评论不能为空");
			}

			break;

		default:
			break;
		}

	}

	/** 增加心情评论 */
	private void addFeelingsComment(String comment_content) {
		// Hashtable refuses null values, so a missing msid extra or a null token makes put throw
		// before any request is built.
		map = new Hashtable<>();
		map.put("token", XuHeApplication.token);
		map.put("msid", msid);
		map.put("comment_content", comment_content);
		String jsonString = JSON.toJSONString(map);
		RequestParams params = new RequestParams();
		params.add("json", jsonString);
		RestClient.post(UrlUtils.add_feelings_comment(), params, this,
				new LoadingResponseHandler(ExperienceCommentActivity.this,
						true, null) {

					@Override
					protected void success(String result) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							ToastUtils.show(ExperienceCommentActivity.this,
									jsonObject.getString("msg"));
							// The reply's code field is not checked here, so any JSON body with a
							// msg closes the screen with RESULT_OK.
							setResult(RESULT_OK, new Intent());
							finish();
						} catch (JSONException e) {
							// A body that is not JSON, or that lacks msg, ends here. The screen
							// stays open and no toast appears.
							e.printStackTrace();
						}

					}
				});
	}
}
