/*
 * Shows each area's name, stored in its city field, in a single text view per row; status is not
 * read here.
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.bean.AreaBean;

import java.util.List;

/**
 * 省市列表
 */
public class SelectAdressAdapter extends CommonAdapter<AreaBean> {

	public SelectAdressAdapter(Context context, List<AreaBean> datas) {
		super(context, datas, R.layout.item_selectadress);
	}

	@Override
	public void convert(ViewHolder helper, AreaBean item) {
		helper.setText(R.id.tv_city, item.getCity());
	}
}
