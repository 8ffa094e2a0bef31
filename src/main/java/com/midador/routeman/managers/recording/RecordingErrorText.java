/*
 * Picks display text for a recording failure code: 1001 and 1002 each have their own text, and
 * every other code gets one generic text.
 */
package com.midador.routeman.managers.recording;

import android.content.Context;

/**
 * Text for the failure code that a recording reports with command 2001 (the codes of
 * MediaRecordFunc.startRecord).
 */
public class RecordingErrorText {

	public static String getErrorText(Context context, int errorCode) {
		switch (errorCode) {
		case 1001:
			return "没有SD卡，无法存储录音";
		case 1002:
			return "正在录音中";
		default:
			return "录音出错";
		}
	}
}
