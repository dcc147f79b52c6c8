/*
 * Binds a reply row: a Glide-loaded circle avatar with the default head image for loading and
 * errors, the nickname, the add time formatted by StringUtil.times, and comment_content as the
 * text.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.ReplyBean;
import com.midedex.xuheapp.utils.GlideCircleTransform;
import com.midedex.xuheapp.utils.StringUtil;

import java.util.List;

/**
 * 心得回复列表
 */
public class ReplyAdapter extends CommonAdapter<ReplyBean> {

	public ReplyAdapter(Context context, List<ReplyBean> list) {
		super(context, list, R.layout.item_reply);
	}

	@Override
	public void convert(ViewHolder helper, ReplyBean item) {
		// The avatar goes through Glide directly rather than setImageByUrl, so the circle
		// transform can be applied.
		ImageView avatar = helper.getView(R.id.iv_reply_avatar);
		Glide.with(mContext).load(item.avatar).placeholder(R.mipmap.default_head_img).error(R.mipmap.default_head_img)
				.bitmapTransform(new GlideCircleTransform(mContext)).into(avatar);
		helper.setText(R.id.tv_reply_nickname, item.nickname);
		helper.setText(R.id.tv_reply_time, StringUtil.times(item.addtime));
		helper.setText(R.id.tv_reply_content, item.comment_content);
	}
}
