/*
 * Plays one sound at a time through the static `mMediaPlayer`. `playSound` releases any previous
 * player and prepares the new one asynchronously. The player starts inside the prepared callback,
 * and only then is the caller's prepare listener told. `pause` and `resume` share the `isPause`
 * flag, and `release` clears both the player and the flag.
 */
package com.midedex.xuheapp.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * 语音播放，全局共用一个 MediaPlayer
 */
public class MediaManager {

	public static MediaPlayer mMediaPlayer;
	private static boolean isPause;

	public interface MediaPlayerPrepareListener {
		void onPrepared(MediaPlayer mp);
	}

	public static void playSound(String filePath, final MediaPlayerPrepareListener prepareListener,
			MediaPlayer.OnCompletionListener onCompletionListener) {
		// Releasing first stops any sound still playing and clears a stale pause flag, so two
		// sounds never overlap.
		release();
		mMediaPlayer = new MediaPlayer();
		try {
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setOnCompletionListener(onCompletionListener);
			mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					// The caller is notified only after `start`, so the listener sees a player
					// that is already playing.
					prepareListener.onPrepared(mp);
				}
			});
			mMediaPlayer.setDataSource(filePath);
			mMediaPlayer.prepareAsync();
		} catch (Exception e) {
			e.printStackTrace();
			// 无法开始播放时与播放出错一样回调结束，调用方据此复位
			onCompletionListener.onCompletion(mMediaPlayer);
		}
	}

	public static void pause() {
		// `isPause` is only set when something was actually playing. That way `resume` never
		// starts a player that was stopped, finished or still preparing.
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			mMediaPlayer.pause();
			isPause = true;
		}
	}

	// 只恢复 pause() 暂停的播放
	public static void resume() {
		if (mMediaPlayer != null && isPause) {
			mMediaPlayer.start();
			isPause = false;
		}
	}

	public static void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		isPause = false;
	}
}
