/*
 * Binds a question row: a circle-cropped avatar loaded with Glide, plus nickname, add time
 * formatted by DateUtil.transTime, title, content and the comment field. MyQuestionAdpter reuses
 * this binding unchanged.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.QuestionBean;
import com.midedex.xuheapp.utils.DateUtil;
import com.midedex.xuheapp.utils.GlideCircleTransform;

import java.util.List;

/**
 * 提问列表
 */
public class FreeQuestionAdpter extends CommonAdapter<QuestionBean> {

	public FreeQuestionAdpter(List<QuestionBean> list, Context context) {
		super(context, list, R.layout.item_question);
	}

	@Override
	public void convert(ViewHolder helper, QuestionBean item) {
		ImageView avatar = helper.getView(R.id.iv_question_avatar);
		// The default head image shows while loading and on error, and the circle transform is
		// applied to the loaded picture.
		Glide.with(mContext).load(item.avatar).placeholder(R.mipmap.default_head_img).error(R.mipmap.default_head_img)
				.bitmapTransform(new GlideCircleTransform(mContext)).into(avatar);
		helper.setText(R.id.tv_question_nickname, item.nickname);
		helper.setText(R.id.tv_question_time, DateUtil.transTime(item.addtime));
		helper.setText(R.id.tv_question_title, item.title);
		helper.setText(R.id.tv_question_content, item.content);
		helper.setText(R.id.tv_question_comment, item.comment);
	}
}
