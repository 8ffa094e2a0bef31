/*
 * Runs one recording session for a UI. record starts AMR recording through the MediaRecordFunc
 * singleton and launches a UIThread that reports elapsed time; stop or cancel end the session.
 * Every result goes to the caller's Handler as a Message whose Bundle holds KEY_COMMAND and
 * KEY_MESSAGE, and stop also adds the duration and file name. mState holds the active flag, or -1
 * when idle, and it is what blocks a second record.
 */
package com.quaneren.utils.recorder;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class Recorder {
	public static final int CMD_RECORDING_TIME = 2000;
	public static final int CMD_RECORDFAIL = 2001;
	public static final int CMD_STOP = 2002;
	public static final int CMD_CANCEL = 2003;
	public static final int FLAG_WAV = 0;
	public static final int FLAG_AMR = 1;
	public static final String KEY_COMMAND = "cmd";
	public static final String KEY_MESSAGE = "msg";
	public static final String KEY_DURATION = "duration";
	public static final String KEY_FILE_NAME = "fileName";
	private Context context = null;
	/**
	 * -1 means idle; any other value is the flag passed to a successful record.
	 */
	private int mState = -1;
	private Handler uiHandler = null;
	private UIThread uiThread = null;
	private boolean mIsRecording = false;

	public Recorder(Context context, Handler uiHandler) {
		this.context = context;
		this.uiHandler = uiHandler;
	}

	/**
	 * 开始录音，成功返回 true。
	 * */
	public boolean record(int flag) {

		mIsRecording = true;

		// A session is already active, so this reports CMD_RECORDFAIL with 1002, the same code
		// startRecord uses for "already recording".
		if (mState != -1) {
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putInt(KEY_COMMAND, CMD_RECORDFAIL);
			b.putInt(KEY_MESSAGE, 1002);
			msg.setData(b);
			uiHandler.sendMessage(msg);
			return false;
		}

		int r = -1;
		// Only FLAG_AMR starts anything. FLAG_WAV or any other flag leaves r at -1, so the call
		// fails with CMD_RECORDFAIL and message -1.
		switch (flag) {
		case FLAG_AMR:
			r = MediaRecordFunc.getInstance().startRecord(context);
			break;
		default:
			break;
		}
		if (r == 1000) {
			uiThread = new UIThread();
			new Thread(uiThread).start();
			// mState is set only after a successful start, so a failed start leaves the object
			// idle.
			mState = flag;
			return true;
		} else {
			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putInt(KEY_COMMAND, CMD_RECORDFAIL);
			b.putInt(KEY_MESSAGE, r);
			msg.setData(b);
			uiHandler.sendMessage(msg);
			return false;
		}
	}

	public void cancel() {

		mIsRecording = false;

		// Does nothing when idle. Otherwise it stops the recorder the same way stop does, but the
		// message carries no duration or file name.
		if (mState != -1) {
			switch (mState) {
			case FLAG_AMR:
				MediaRecordFunc.getInstance().stopRecording();
				break;
			default:
				break;
			}
			if (uiThread != null)
				uiThread.stopThread();
			if (uiHandler != null)
				uiHandler.removeCallbacks(uiThread);

			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putInt(KEY_COMMAND, CMD_CANCEL);
			b.putInt(KEY_MESSAGE, mState);
			msg.setData(b);
			// Delivered one second later, after any pending time ticks.
			uiHandler.sendMessageDelayed(msg, 1000);

			mState = -1;
		}
	}

	/**
	 * 结束录音。
	 * */
	public void stop() {

		mIsRecording = false;

		if (mState != -1) {
			switch (mState) {
			case FLAG_AMR:
				MediaRecordFunc.getInstance().stopRecording();
				break;
			default:
				break;
			}
			if (uiThread != null)
				uiThread.stopThread();
			if (uiHandler != null)
				uiHandler.removeCallbacks(uiThread);

			Message msg = new Message();
			Bundle b = new Bundle();// 存放数据
			b.putInt(KEY_COMMAND, CMD_STOP);
			b.putInt(KEY_MESSAGE, mState);
			// Whole seconds, truncated: for example, 7 ticks of 500 ms give mTimeMill 3500, which
			// becomes 3.
			b.putInt(KEY_DURATION, uiThread.mTimeMill / 1000);
			b.putString(KEY_FILE_NAME,
					MediaRecordFunc.getInstance().getCurrentFile());
			msg.setData(b);
			uiHandler.sendMessageDelayed(msg, 1000);

			mState = -1;
		}
	}

	public boolean isRecording() {
		return mIsRecording;
	}

	/**
	 * Every 500 ms it adds sleepTime to mTimeMill and posts CMD_RECORDING_TIME with the running
	 * total in milliseconds. vRun is checked only between ticks, so a tick that is already
	 * sleeping still posts once after stopThread.
	 */
	class UIThread implements Runnable {
		int sleepTime = 500;
		public int mTimeMill = 0;
		boolean vRun = true;

		public void stopThread() {
			vRun = false;
		}

		@Override
		public void run() {
			while (vRun) {
				try {
					Thread.sleep(sleepTime);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The count advances by the nominal 500 ms even if the sleep was interrupted, so
				// it counts ticks rather than measured time.
				mTimeMill += sleepTime;// 毫秒
				Message msg = new Message();
				Bundle b = new Bundle();// 存放数据
				b.putInt(KEY_COMMAND, CMD_RECORDING_TIME);
				b.putInt(KEY_MESSAGE, mTimeMill);
				msg.setData(b);
				uiHandler.sendMessage(msg);
			}
		}
	}

}
