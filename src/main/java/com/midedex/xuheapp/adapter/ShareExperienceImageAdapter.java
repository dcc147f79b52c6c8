/*
 * Shows a list of image URLs as tiles that span the width and are center-cropped; tapping a tile
 * opens ImageActivity with that tile's URL as "url".
 */
package com.midedex.xuheapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.activity.ImageActivity;

import java.util.List;

/**
 * 心得图片，点击看大图
 */
public class ShareExperienceImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> list;

	public ShareExperienceImageAdapter(Context context, List<String> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Rows are bare ImageViews, so a recycled view is cast back directly. Only new views get
		// the scale type and the 200-pixel height.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
		}
		Glide.with(context).load(list.get(position)).placeholder(R.mipmap.icon_default_small)
				.error(R.mipmap.icon_default_small).into(imageView);
		// The listener is replaced on every bind, so a recycled tile opens the URL for its current
		// position, captured as final.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ImageActivity.class);
				intent.putExtra("url", list.get(position));
				context.startActivity(intent);
			}
		});
		return imageView;
	}
}
