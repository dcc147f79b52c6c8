/*
 * Records microphone audio to AMR-NB files through one shared instance. Calls go in this order:
 * `prepareAudio` starts a recording in a new randomly named file and notifies the listener.
 * `getVoiceLevel` is polled while recording. Then `release` stops and keeps the file, whose path
 * `getCurrentFilePath` gives, or `cancel` stops and deletes it.
 */
package com.midedex.xuheapp.utils;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音，文件存放在构造时给的目录中
 */
public class MyAudioManager {

	private static MyAudioManager mInstance;
	private MediaRecorder mMediaRecorder;
	private String mDir;
	private String mCurrentFilePath;
	private AudioStateListener mListener;
	private boolean isPrepared;

	public interface AudioStateListener {
		void wellPrepared();
	}

	private MyAudioManager(String dir) {
		mDir = dir;
	}

	/**
	 * The directory is only used on the first call. Later calls return the existing instance with
	 * its original directory, whatever `dir` they pass.
	 */
	public static MyAudioManager getInstance(String dir) {
		if (mInstance == null) {
			synchronized (MyAudioManager.class) {
				if (mInstance == null) {
					mInstance = new MyAudioManager(dir);
				}
			}
		}
		return mInstance;
	}

	public void setOnAudioStateListener(AudioStateListener listener) {
		mListener = listener;
	}

	public void prepareAudio() {
		try {
			// `isPrepared` stays false until `start` succeeds. If any step throws, the error is
			// only printed, the listener is not called and `getVoiceLevel` keeps returning 1.
			isPrepared = false;
			File dir = new File(mDir);
			dir.mkdirs();
			// A random UUID name keeps each recording in its own file.
			File file = new File(dir, UUID.randomUUID().toString() + ".amr");
			mCurrentFilePath = file.getAbsolutePath();
			mMediaRecorder = new MediaRecorder();
			mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
			mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			mMediaRecorder.setOutputFile(mCurrentFilePath);
			mMediaRecorder.prepare();
			mMediaRecorder.start();
			isPrepared = true;
			if (mListener != null) {
				mListener.wellPrepared();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 音量等级 1..max
	public int getVoiceLevel(int max) {
		if (isPrepared) {
			try {
				// `getMaxAmplitude` returns 0 to 32767, so the result runs from 1 to `max`. With
				// max 7, an amplitude of 16384 gives 7·16384/32768 + 1 = 4, and 32767 gives 6 + 1
				// = 7.
				return max * mMediaRecorder.getMaxAmplitude() / 32768 + 1;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 1;
	}

	public void release() {
		if (mMediaRecorder != null) {
			try {
				// `stop` can throw, for example when nothing was recorded. The error is caught so
				// the recorder is still released.
				mMediaRecorder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			mMediaRecorder.release();
			mMediaRecorder = null;
		}
		isPrepared = false;
	}

	public void cancel() {
		release();
		// Unlike `release`, this also deletes the file and forgets its path, so a cancelled
		// recording leaves nothing behind.
		if (mCurrentFilePath != null) {
			new File(mCurrentFilePath).delete();
			mCurrentFilePath = null;
		}
	}

	public String getCurrentFilePath() {
		return mCurrentFilePath;
	}
}
