/*
 * Binds a course row: title, info, lecturer name, a VIP badge chosen from the vip string, and the
 * cover picture from pic.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.GoodListBean;

import java.util.List;

/**
 * 课程行（首页免费视频），位置即列表下标
 */
public class GoodsAdapter extends CommonAdapter<GoodListBean> {

	public GoodsAdapter(Context context, List<GoodListBean> list) {
		super(context, list, R.layout.aty_tutor_infor_item);
	}

	@Override
	public void convert(ViewHolder helper, GoodListBean item) {
		helper.setText(R.id.tv_course_name, item.title);
		helper.setText(R.id.tv_course_intro, item.info);
		helper.setText(R.id.tv_course_num, item.tname);
		// 与讲师详情相同：会员等级 0-3 对应图标
		if ("0".equals(item.vip)) {
			helper.setImageResource(R.id.iv_vip, R.mipmap.free_vip);
		} else if ("1".equals(item.vip)) {
			helper.setImageResource(R.id.iv_vip, R.mipmap.vip1);
		} else if ("2".equals(item.vip)) {
			helper.setImageResource(R.id.iv_vip, R.mipmap.vip2);
		} else if ("3".equals(item.vip)) {
			helper.setImageResource(R.id.iv_vip, R.mipmap.vip3);
		}
		helper.setImageByUrl(R.id.iv_course_img, item.pic, R.mipmap.default_head_img);
	}
}
