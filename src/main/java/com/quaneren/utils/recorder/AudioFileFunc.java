/*
 * Static helpers for recording files. They check whether external storage is mounted and build AMR
 * output paths under "recorder/radio" through FileManager. They also report a file's size or read
 * a whole file into a byte array.
 */
package com.quaneren.utils.recorder;

import android.content.Context;
import android.os.Environment;

import com.quaneren.utils.io.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class AudioFileFunc {
	public static final int AUDIO_INPUT = 1;
	public static final int AUDIO_SAMPLE_RATE = 44100; // 44.1KHz,普遍使用的频率

	public static boolean isSdcardExit() {
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	public static String getRecorderAMRFilePath(Context context) {
		FileManager fm = new FileManager(context, 2,
				"recorder/radio");
		// Appends the current time in milliseconds so each recording gets a distinct name; no
		// extension is added here.
		return fm.getFileAbName("RecorderAMR" + System.currentTimeMillis());
	}

	public static String getAMRFileRadioTemp(Context context) {
		FileManager fm = new FileManager(context, 2,
				"recorder/radio");
		return fm.getFileAbName("temp_radio." + "amr");
	}

	public static long getFileSize(String filePath) {
		File _file = new File(filePath);
		if (!_file.exists()) {
			// -1 separates a missing file from an existing empty one, which returns 0.
			return -1;
		}
		return _file.length();
	}

	public static byte[] readRecordFile(String filePath) {
		File _file = new File(filePath);
		FileInputStream in;
		byte[] data = null;
		try {
			in = new FileInputStream(_file);
			// The buffer is sized from available(); if the file cannot be opened the exception is
			// printed and null is returned, so callers must check.
			data = new byte[in.available()];
			in.read(data);
			in.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
}
