/*
 * Lets the user write an experience post and publish it. processLogic applies the configured
 * length limit to the input. Tapping publish rejects empty text, and publish sends the token and
 * content as one JSON string through a GET request. On success it shows the server's msg, sets
 * result code 142 and finishes, so the calling screen receives that code.
 */
package com.midedex.xuheapp.activity;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 发布分享经验
 */
public class PublishedActivity extends BaseActivity {

	private EditText et_content;
	private TextView tv_publish;

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_published);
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
		et_content = (EditText) findViewById(R.id.et_content);
		tv_publish = (TextView) findViewById(R.id.tv_publish);
	}

	@Override
	protected void setListener() {
		tv_publish.setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		setTopTitle("分享经验");
		// The limit arrives as text and is applied only when it is not null, empty or the word
		// "null". For example, "200" adds 200 to the hint and sets a 200-character filter. Any
		// applied value must be a decimal integer for parseInt.
		String limit = XuHeApplication.limit.share_content_limit;
		if (!"".equals(limit) && !"null".equals(limit) && limit != null) {
			et_content.setHint("分享你的学习经验（限制" + limit + "字）");
			et_content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(limit))});
		}
	}

	@Override
	protected void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.tv_publish:
				// Trimmed, so a post made only of spaces counts as empty and is stopped before any
				// request.
				String content = et_content.getText().toString().trim();
				if ("".equals(content)) {
					ToastUtils.show(context, "内容不能为空");
				} else {
					publish(content);
				}
				break;
		}
	}

	private void publish(String content) {
		// fastjson serializes the map and the string goes to add_feelings, so token and content
		// travel inside one JSON value rather than as separate parameters.
		Map<String, String> map = new HashMap<>();
		map.put("token", XuHeApplication.token);
		map.put("content", content);
		RestClient.get(UrlUtils.add_feelings(JSON.toJSONString(map)), this, new LoadingResponseHandler(this, true, null) {
			@Override
			protected void success(String result) {
				try {
					ToastUtils.show(context, new JSONObject(result).getString("msg"));
					setResult(142);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
