/*
 * A process-wide singleton wrapping one MediaRecorder that records microphone audio as AMR-NB.
 * startRecord picks a new time-stamped path, builds the recorder if needed, then sets the output,
 * prepares and starts it. stopRecording goes through close, which stops and releases the recorder
 * and always nulls the field, so the next startRecord builds a fresh one. isRecord keeps a second
 * start from running while one is active.
 */
package com.quaneren.utils.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;

/**
 * 使用Android提供的MediaRecorder录制AMR格式语音
 * */
public class MediaRecordFunc {
	public static final String TAG = "RouteMan_"
			+ MediaRecordFunc.class.getSimpleName();

	private static MediaRecordFunc mInstance;

	private MediaRecorder mMediaRecorder;
	private boolean isRecord = false;

	private String currentFile;

	private MediaRecordFunc() {

	}

	public MediaRecorder getCurrentMediaRecorder(){
		return mMediaRecorder;
	}

	public static synchronized MediaRecordFunc getInstance() {
		if (mInstance == null) {
			mInstance = new MediaRecordFunc();
		}
		return mInstance;
	}

	// 返回值: 1000 成功, 1001 无SD卡, 1002 已在录音, 1003 出错
	public int startRecord(Context context) {
		if (AudioFileFunc.isSdcardExit()) {
			if (isRecord) {
				return 1002;
			}

			// Stored before prepare, so getCurrentFile returns this path even if starting fails.
			currentFile = AudioFileFunc.getRecorderAMRFilePath(context);
			File file = new File(currentFile);
			if (file.exists())
				file.delete();

			if(mMediaRecorder == null){
				createMediaRecord(context);
			}

			try {
				// Set before prepare, so the failure path below has to clear it again.
				isRecord = true;

				mMediaRecorder.setOutputFile(currentFile);
				mMediaRecorder.prepare();
				mMediaRecorder.start();

			} catch (IOException e) {
				e.printStackTrace();
				isRecord = false;
				// A failed recorder is released and dropped so the next call recreates it; the
				// caller gets 1003.
				mMediaRecorder.release();
				mMediaRecorder = null;
				return 1003;
			}
		} else {
			return 1001;
		}


		return 1000;
	}

	public String stopRecording(){
		close();
		return currentFile;
	}

	public String getCurrentFile() {
		return currentFile;
	}

	@SuppressWarnings("deprecation")
	private void createMediaRecord(Context context) {
		mMediaRecorder = new MediaRecorder();

		// 设置音频录入源 MIC 表示麦克风
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

		// 设置录制完成后音频的封装格式 AMR_NB
		mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);

		// 设置音频的编码格式 AMR_NB
		mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
	}

	private void close() {

		try {
			if (mMediaRecorder != null) {
				isRecord = false;

				try {
					// The inner finally makes release run even if stop throws. The outer catch
					// logs that exception, and the outer finally clears the field in every case.
					mMediaRecorder.stop();
				} finally {
					mMediaRecorder.release();
				}
			}
		} catch (Exception e) {
			LogUtil.e(TAG, Log.getStackTraceString(e));
			e.printStackTrace();
		} finally {
			mMediaRecorder = null;
		}
	}
}
