/*
 * Shows a QR code image fetched from the server and lets the user share it or save it to the
 * device gallery. processLogic sets the title and calls loadData, which posts the username and
 * token and, on success, stores the returned image path in imgUrl and loads it into the image view
 * with Picasso. The top-bar right button and the long-press dialog's share button both call share,
 * which does nothing until imgUrl is set. When it is set, share opens sharing for that URL and
 * posts a follow-up request. The dialog's save button writes the view's drawing cache as a JPEG to
 * external storage and registers it with the media store.
 */
package com.midedex.xuheapp.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;
import com.midedex.xuheapp.BaseActivity;
import com.midedex.xuheapp.R;
import com.midedex.xuheapp.TopView;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.dialog.ShareQrcodeDialog;
import com.midedex.xuheapp.net.LoadingResponseHandler;
import com.midedex.xuheapp.net.RestClient;
import com.midedex.xuheapp.utils.ShareUtil;
import com.midedex.xuheapp.utils.ToastUtils;
import com.midedex.xuheapp.utils.UrlUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class ShareQrcodeActivity extends BaseActivity implements View.OnClickListener {
	private final String TAG = getClass().getSimpleName();

	private ImageView img_qrcode;

	/**
	 * Stays null until loadData's success handler parses the response, so share can tell whether
	 * anything has arrived yet.
	 */
	private String imgUrl;
	/**
	 * Rebuilt from scratch in both loadData and share before each request, so its contents only
	 * matter for the request being built.
	 */
	private Map<String, String> map;

	@Override
	protected void loadViewLayout(Bundle savedInstanceState) {
		setContentView(R.layout.activity_share);
	}

	@Override
	protected BaseActivity getAct() {
		return this;
	}

	@Override
	protected TopView getTopViews() {
		return new TopView(topbar_iv_back, topbar_tv_title, topbar_iv_right);
	}

	@Override
	protected void findViewById() {
		img_qrcode = (ImageView) findViewById(R.id.img_qrcode);
	}

	@Override
	protected void setListener() {
		img_qrcode.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {

				ShareQrcodeDialog.Builder builder = new ShareQrcodeDialog.Builder(
						context);
				builder.setShareButton(new android.content.DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								share();
								dialog.dismiss();

							}
				});

				builder.setSaveButton(new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Enabling the drawing cache lets getDrawingCache return a bitmap of what
						// the view currently draws. If it returns null, nothing is saved and the
						// dialog stays open.
						img_qrcode.setDrawingCacheEnabled(true);
						Bitmap imageBitmap = img_qrcode.getDrawingCache();
						if (imageBitmap != null) {
							ShareQrcodeActivity.saveImageToGallery(
									ShareQrcodeActivity.this, imageBitmap);
							dialog.dismiss();
						}
					}

				});

				builder.setExitButton(new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});

				builder.create().show();
				// Returning false reports the long click to the view as not consumed.
				return false;
			}
		});

	}

	@Override
	protected void processLogic() {

		setTopTitle("推广大使二维码");
		// The right top-bar view gets the share label, and onClickEvent routes its click to share.
		topbar_iv_right.setText("分享");
		loadData();
	}

	@Override
	protected void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.topbar_iv_right:
			share();
			break;

		default:
			break;
		}

	}

	public static void saveImageToGallery(Context context, Bitmap bmp) {
		// Images go into a folder named "Boohee" at the external storage root. It is created with
		// mkdir, which makes only that single level, when it is missing.
		File appDir = new File(Environment.getExternalStorageDirectory(),
				"Boohee");
		if (!appDir.exists()) {
			appDir.mkdir();
		}
		// Naming by the current millisecond count gives saves made in different milliseconds
		// distinct file names.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);

		try {
			FileOutputStream fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG quality setting. Any write failure shows the failure
			// toast and returns before the media-store steps.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
			ToastUtils.show(context, "图片已经保存到相册");
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			ToastUtils.show(context, "图片保存失败");
			return;
		} catch (IOException e) {
			e.printStackTrace();
			ToastUtils.show(context, "图片保存失败");
			return;
		}
		// Runs only once the file is written.
		try {
			// A FileNotFoundException here is only logged, and the scan broadcast below is still
			// sent.
			MediaStore.Images.Media.insertImage(context.getContentResolver(),
					file.getAbsolutePath(), fileName, null);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		// Asks the media scanner to index the written file so that gallery apps list it.
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.fromFile(file));
		context.sendBroadcast(intent);
	}

	/**
	 * 请求数据
	 */
	private void loadData() {
		map = new HashMap<String, String>();
		map.put("username", XuHeApplication.mUser.getUsername());
		map.put("token", XuHeApplication.token);
		// fastjson serialises the map into one JSON string, which is sent as the single form field
		// named json.
		String jsonStr = JSONObject.toJSONString(map);
		RequestParams params = new RequestParams();
		params.add("json", jsonStr);
		RestClient.post(UrlUtils.qrcode(), params, this,
				new LoadingResponseHandler(this, true, null) {

					@Override
					protected void success(String result) {
						try {
							org.json.JSONObject dataJsonObject = new org.json.JSONObject(
									result).getJSONObject("data");
							// The image URL is read from data.path in the response. If parsing
							// fails, the error is only logged, imgUrl stays null and share keeps
							// doing nothing.
							imgUrl = dataJsonObject.getString("path");
							Picasso.with(ShareQrcodeActivity.this).load(imgUrl)
									.into(img_qrcode);

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void share() {
		// Nothing to share until the QR code has arrived.
		if (imgUrl == null) {
			return;
		}
		ShareUtil shareUtil = new ShareUtil(this);
		// imgUrl is passed as both of the last two arguments.
		shareUtil.startShareInterNetImg("关系邦，专注解决关系问题的手机APP，让生活回归最初的美好",
				"推荐您加入关系邦，扫描二维码！", imgUrl, imgUrl);

		map = new HashMap<String, String>();
		map.put("username", XuHeApplication.mUser.getUsername());
		map.put("token", XuHeApplication.token);
		String jsonStr = JSONObject.toJSONString(map);
		RequestParams params = new RequestParams();
		params.add("json", jsonStr);
		// After sharing starts, the same username and token are posted to the post-share endpoint.
		// The response is parsed for code and msg, and a parse failure is only logged.
		RestClient.post(UrlUtils.share_qrcode_after(), params, this,
				new LoadingResponseHandler(this, true, null) {

					@Override
					protected void success(String result) {
						try {
							org.json.JSONObject jsonObject = new org.json.JSONObject(
									result);
							String code = jsonObject.getString("code");
							String msg = jsonObject.getString("msg");

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
