/*
 * Crops an image to a square and hands the result back. `processLogic` decodes the file named by
 * the "path" extra and shows it, finishing at once if it cannot be decoded. A click on the confirm
 * button cuts the centered square with side equal to the shorter edge. It writes that square as
 * JPEG into the cache directory and returns its absolute path under "path" with `RESULT_OK`.
 */
package com.midedex.xuheapp.photochoose;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像：取图片居中的正方形，保存后把路径 "path" 返回
 */
public class CropImageActivity extends BaseActivity {

	private ImageView iv_crop;
	private Bitmap bitmap;

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_crop_image);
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
		iv_crop = (ImageView) findViewById(R.id.iv_crop);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.btn_crop_ok).setOnClickListener(this);
	}

	@Override
	protected void processLogic() {
		setTopTitle("裁剪图片");
		// `decodeFile` yields null for a missing path, a missing file or an undecodable image. The
		// screen then closes with no result set.
		bitmap = BitmapFactory.decodeFile(getIntent().getStringExtra("path"));
		if (bitmap == null) {
			ToastUtils.show(this, "图片没找到");
			finish();
			return;
		}
		iv_crop.setImageBitmap(bitmap);
	}

	@Override
	protected void onClickEvent(View v) {
		// The square is centered on the longer axis. For an 800×600 image, side is 600, x offset
		// is (800−600)/2 = 100 and y offset is 0.
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
				(bitmap.getHeight() - side) / 2, side, side);
		// A millisecond timestamp in the name gives each crop its own file, so an earlier result
		// is not overwritten.
		File file = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
		} catch (IOException e) {
			// On a write error the screen stays open with no result, so the user can try again.
			ToastUtils.show(this, "图片保存失败");
			return;
		}
		setResult(RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
		finish();
	}
}
