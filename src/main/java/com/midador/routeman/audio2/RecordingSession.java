/*
 * Maps start, stop and cancel one-to-one onto Recorder's record, stop and cancel, always asking
 * for AMR; the result of a take arrives only through the handler given to the constructor.
 */
package com.midador.routeman.audio2;

import android.content.Context;
import android.os.Handler;

import com.quaneren.utils.recorder.Recorder;

/**
 * One voice take on the shared AMR recorder (MediaRecordFunc). Progress, failure, end and cancel
 * reach the handler as Recorder's commands 2000-2003, with the file path under "fileName".
 */
public class RecordingSession extends Recorder {

	public RecordingSession(Context context, Handler handler) {
		super(context, handler);
	}

	public boolean startRecording() {
		return record(FLAG_AMR);
	}

	public void stopRecording() {
		stop();
	}

	public void cancelRecording() {
		cancel();
	}
}
