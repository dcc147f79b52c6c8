/*
 * Opens the Umeng share panel for the wrapped Activity with five targets: WeChat chat, WeChat
 * timeline, QQ, Qzone and Sina. Each public method sets a title and text and attaches different
 * media. One is a network image with a link, one a local drawable with a link, and one a video
 * with no link. Every share reports back through the same listener, which shows a toast for
 * success, failure or cancel.
 */
package com.midedex.xuheapp.utils;

import android.app.Activity;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMVideo;

public class ShareUtil {
	Activity mContext;

	public ShareUtil(Activity context) {
		mContext = context;
	}

	public void startShareInterNetImg(String title, String content,
			String imageUrl, String targetUrl) {
		new ShareAction(mContext)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
				.withTitle(title)
				.withText(content)
				.withMedia(new UMImage(mContext, imageUrl))
				.withTargetUrl(targetUrl).setCallback(umShareListener).open();
	}

	/**
	 * The drawable argument is a resource id that is passed to UMImage.
	 */
	public void startShareLocalImg(String title, String content, int drawable,
			String targetUrl) {
		new ShareAction(mContext)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
				.withTitle(title).withText(content)
				.withMedia(new UMImage(mContext, drawable))
				.withTargetUrl(targetUrl).setCallback(umShareListener).open();
	}

	/**
	 * No target URL is set; the video path is the only link data the share sends.
	 */
	public void startShareVideo(String title, String content, String path) {
		new ShareAction(mContext)
				.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
				.withTitle(title).withText(content)
				.withMedia(new UMVideo(path)).setCallback(umShareListener)
				.open();
	}

	/**
	 * Used by all three share methods; it only shows a toast and returns nothing to the caller.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(mContext, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show();
		}
	};
}
