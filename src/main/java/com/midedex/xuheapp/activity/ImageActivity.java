/*
 * Shows one image in a zoomable PhotoView, loading it with Glide from the url extra of the
 * launching intent, and sets up the view's zoom and animation.
 */
package com.midedex.xuheapp.activity;

import android.os.Bundle;
import android.view.View;

import com.bm.library.Info;
import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;

/**
 * 图片详情
 *
 */
public class ImageActivity extends BaseActivity {
	private PhotoView pv_img;
	private String url;

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_image);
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
		pv_img = (PhotoView) findViewById(R.id.pv_img);
	}

	@Override
	protected void setListener() {

	}

	@Override
	protected void processLogic() {
		url = getIntent().getStringExtra("url");
		// Glide loads asynchronously, so the image may arrive after the PhotoView setup below has
		// already run.
		Glide.with(this).load(url).into(pv_img);

		// 启用缩放功能
		pv_img.enable();

		// The Info is read right after the load is queued, and that same Info object is passed to
		// both animaFrom and animaTo.
		Info mInfo = pv_img.getInfo();

		pv_img.animaFrom(mInfo);

		pv_img.animaTo(mInfo, new Runnable() { // 此回调方法表示动画执行完了，执行后的操作。

			@Override
			public void run() {
			}
		});

		// 设置动画时长
		int d = pv_img.getAnimaDuring();
		// This writes back the duration just read, so it keeps its current setting; the max-scale
		// pair below does the same.
		pv_img.setAnimaDuring(d);

		// 获取最大拉伸倍数
		float maxScale = pv_img.getMaxScale();
		pv_img.setMaxScale(maxScale);
	}

	@Override
	protected void onClickEvent(View view) {

	}
}
