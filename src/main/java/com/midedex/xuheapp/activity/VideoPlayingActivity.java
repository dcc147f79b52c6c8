/*
 * Reuses the audio play screen and adds a full-size SurfaceView at index 0 of videoviewholder,
 * then hands its surface to the inherited mediaPlayer.
 */
package com.midedex.xuheapp.activity;

import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * 视频播放：与音频播放相同的界面，画面显示在 videoviewholder 的控制栏之下
 */
public class VideoPlayingActivity extends AudioPlayActivity {

	@Override
	protected void setListener() {
		super.setListener();
		SurfaceView surfaceView = new SurfaceView(this);
		videoviewholder.addView(surfaceView, 0, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				// setDisplay waits for surfaceCreated, because the holder has no usable surface
				// before then.
				mediaPlayer.setDisplay(holder);
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
			}
		});
	}
}
