/*
 * A press-and-hold voice recording control. A touch down switches the look to recording. A long
 * click marks the gesture ready and asks MyAudioManager to prepare. When the manager calls back
 * through wellPrepared, mHandler shows the recording dialog and starts a one-second counter
 * thread, which posts time, level and limit messages back to the same handler. Lifting the finger
 * either drops a too-short take or releases the recorder and hands time and file path to the
 * listener. Reaching the limit opens a TipDialog whose keep or discard answer also comes back to
 * mHandler.
 */
package com.midedex.xuheapp.widget;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midedex.xuheapp.R;
import com.midedex.xuheapp.XuHeApplication;
import com.midedex.xuheapp.dialog.DialogManager;
import com.midedex.xuheapp.dialog.TipDialog;
import com.midedex.xuheapp.utils.MyAudioManager;

public class AudioRecorderButton extends LinearLayout implements MyAudioManager.AudioStateListener {
	/**
	 * These states only choose the button image and tip text, through changeState.
	 */
	private static final int STATE_NORMAL = 1;
	private static final int STATE_RECORDING = 2;
	
	
	/**
	 * Message codes for mHandler, posted by the counter thread, by wellPrepared, by the delayed
	 * dismiss and by TipDialog.
	 */
	private static final int MSG_AUDIO_PREPARED = 0x110;
	private static final int MSG_VOICE_CHANGED = 0x111;

	private static final int MSG_DIALOG_DIMISS = 0x112;
	private static final int MSG_OUT_LIMITTIME=0x113;
	private static final int MSG_SET_RECORDTIME=0x114;

	private int mCurrentState = STATE_NORMAL;
	/**
	 * True from the prepared message until reset or the limit; the counter loop runs only while it
	 * holds.
	 */
	private boolean isRecording = false;

	private ImageView recoderBtn;
	private TextView recorderTip;
	private TipDialog tipDialog;

	/**
	 * Whole seconds counted by the counter thread; reset() and the dialog answers set it back to
	 * 0.
	 */
	private float mTime;
	// 是否触发OnLongClick事件setOnLongClickListener
	private boolean mReady;
	/**
	 * False from the limit message until the dialog is answered, and while false ACTION_UP and
	 * ACTION_CANCEL do nothing, so only the dialog ends that take.
	 */
	private boolean noOutLimitTime=true;
	// the counter thread of the current recording
	private Thread mTimeThread;
	private DialogManager mDialogManager;
	private MyAudioManager mMyAudioManager;

	/**
	 * Background counter. It adds 1 to mTime every 1000 ms, so mTime holds whole seconds. It runs
	 * until isRecording is cleared or the limit is reached, or until reset() interrupts it, so a
	 * counter never outlives its recording.
	 */
	private Runnable mGetVoiceLevelRunnable = new Runnable() {
		@Override
		public void run() {
			while (isRecording) {
				try {
					Thread.sleep(1000);
					mTime += 1;
					mHandler.sendEmptyMessage(MSG_SET_RECORDTIME);
					mHandler.sendEmptyMessage(MSG_VOICE_CHANGED);
					// The limit string is parsed on every tick; with "60", the 60th tick posts
					// MSG_OUT_LIMITTIME and ends the loop.
					if(mTime>=Float.parseFloat(XuHeApplication.limit.audio_limit_time)){
						mHandler.sendEmptyMessage(MSG_OUT_LIMITTIME);
						isRecording=false;
					}
				} catch (InterruptedException e) {
					// reset() ended this recording
					return;
				}
			}
		}
	};
	/**
	 * The handler is created with the view, so dialog and view changes run on that thread, not the
	 * counter thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_AUDIO_PREPARED:
				mDialogManager.showRecordingDialog();
				isRecording = true;
				mTimeThread = new Thread(mGetVoiceLevelRunnable);
				mTimeThread.start();
				break;
			case MSG_VOICE_CHANGED:
				mDialogManager.updateVoiceLevel(mMyAudioManager.getVoiceLevel(7));
				break;
			case MSG_DIALOG_DIMISS:
				mDialogManager.dimissDialog();
				break;
			case MSG_OUT_LIMITTIME:
				noOutLimitTime=false;
				// Without a long click, reset() puts the state back to normal, so the block below
				// is skipped and no dialog opens.
				if(!mReady){
					reset();
				}
				if (mCurrentState == STATE_RECORDING) {
					mDialogManager.dimissDialog();
					mReady = false;
					changeState(STATE_NORMAL);
					// The dialog gets mHandler, and its answer comes back as WHICH_DIALOG or
					// CANCLE_DIALOG.
					tipDialog = new TipDialog(getContext(), "提示", "已超过录音限制时长，是否保存该段录音？",false,mHandler);
					tipDialog.show();
				}
				break;
			case MSG_SET_RECORDTIME:
				mDialogManager.setRecordTime(mTime);
				break;
			// tip dialog answered: keep the recording
			case TipDialog.WHICH_DIALOG:
				if (audioFinishRecorderListener != null) {
					// mTime still holds the count that reached the limit, because reset() was not
					// run on this path.
					audioFinishRecorderListener.onFinish(mTime, mMyAudioManager.getCurrentFilePath());
				}
				mMyAudioManager.release();
				mTime=0;
				// Re-enables touch-up and cancel handling for the next gesture.
				noOutLimitTime=true;
				break;
			// tip dialog answered: discard the recording
			case TipDialog.CANCLE_DIALOG:
				mMyAudioManager.cancel();
				mTime=0;
				noOutLimitTime=true;
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	public AudioRecorderButton(Context context) {
		this(context, null);
	}

	public AudioRecorderButton(final Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.start_record_layout, this,
				true);

		recoderBtn = (ImageView) findViewById(R.id.audio_recoder_btn);
		recorderTip = (TextView) findViewById(R.id.recoder_tip_message);

		mDialogManager = new DialogManager(getContext());

		// Recordings go to a fixed folder on external storage, and registering this view as
		// listener is what makes wellPrepared get called.
		String dir = Environment.getExternalStorageDirectory()
				+ "/gxb_record_audio";
		mMyAudioManager = MyAudioManager.getInstance(dir);
		mMyAudioManager.setOnAudioStateListener(this);

		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				mReady = true;
				mMyAudioManager.prepareAudio();
				return false;
			}
		});
	}

	/**
	 * The prepared callback only posts a message, so the dialog and counter start on mHandler's
	 * thread.
	 */
	public void wellPrepared() {
		mHandler.sendEmptyMessage(MSG_AUDIO_PREPARED);
	}

	// 录音完成后的回调接口
	public interface AudioFinishRecorderListener {
		void onFinish(float time, String filePath);
	}

	private AudioFinishRecorderListener audioFinishRecorderListener;

	public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
		audioFinishRecorderListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A missing, empty or "null" limit becomes "60" before each gesture, so the later
			// parseFloat calls get a number.
			if (XuHeApplication.limit.audio_limit_time==null||"".equals(XuHeApplication.limit.audio_limit_time)||"null".equals(XuHeApplication.limit.audio_limit_time)) {
				XuHeApplication.limit.audio_limit_time="60";
			}
			// isRecording is normally still false here, so changeState does not call
			// mDialogManager.recording().
			changeState(STATE_RECORDING);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			if(noOutLimitTime){
				// No long click yet means a plain tap; nothing was prepared, so only the state is
				// cleared.
				if (!mReady) {
					reset();
					return super.onTouchEvent(event);
				}
				// mTime moves in whole seconds, so below 0.6 means no tick has passed; released at
				// 0.9 s, mTime is 0 and the take counts as too short, and its dialog closes one
				// second later.
				if (!isRecording || mTime < 0.6f) {
					mDialogManager.tooShort();
					mMyAudioManager.cancel();
					mHandler.sendEmptyMessageDelayed(MSG_DIALOG_DIMISS, 1000);
				} else if (mCurrentState == STATE_RECORDING) {
					mDialogManager.dimissDialog();
					// At or past the limit nothing is saved here, because the limit message owns
					// that take.
					if (mTime < Float.parseFloat(XuHeApplication.limit.audio_limit_time)) {
						mMyAudioManager.release();
						if (audioFinishRecorderListener != null) {
							audioFinishRecorderListener.onFinish(mTime, mMyAudioManager.getCurrentFilePath());
						}
					}
				}
				// Every handled touch-up ends with reset(), which also stops the counter thread.
				reset();
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// The gesture was taken away (a parent took the touch, a call came in): the recording
			// is dropped, as the limit dialog's discard does.
			if(noOutLimitTime){
				if (mReady) {
					mDialogManager.dimissDialog();
					mMyAudioManager.cancel();
				}
				reset();
			}
			break;
		default:
			break;
		}

		return super.onTouchEvent(event);
	}

	/**
	 * Clearing isRecording ends the loop, and the interrupt wakes the sleeping counter so that no
	 * further tick is posted.
	 */
	private void reset() {
		isRecording = false;
		if (mTimeThread != null) {
			mTimeThread.interrupt();
		}
		mTime = 0.0f;
		mReady = false;
		changeState(STATE_NORMAL);
	}

	private void changeState(int state) {
		// Nothing happens when the state is unchanged, so repeated calls do not redraw.
		if (mCurrentState != state) {
			mCurrentState = state;
			switch (state) {
			case STATE_NORMAL:
				recoderBtn.setBackgroundResource(R.drawable.icon_record_01);
				recorderTip.setText(R.string.str_recorder_normal);
				break;
			case STATE_RECORDING:
				recoderBtn.setBackgroundResource(R.drawable.icon_record_02);
				recorderTip.setText(R.string.str_recorder_recording);
				if (isRecording) {
					mDialogManager.recording();
				}
				break;
			default:
				break;
			}
		}
	}
}
