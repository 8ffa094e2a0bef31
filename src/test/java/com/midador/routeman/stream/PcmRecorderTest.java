package com.midador.routeman.stream;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Application;
import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = PcmRecorderTest.EightBitAudioRecord.class)
public class PcmRecorderTest {

    /**
     * Robolectric's AudioRecord knows no minimum buffer for 8-bit samples, which a device gives
     * (3840 bytes at 48 kHz mono). This gives it and no more.
     */
    @Implements(AudioRecord.class)
    public static class EightBitAudioRecord {
        @Implementation
        protected static int native_get_min_buff_size(int sampleRateInHz, int channelCount, int audioFormat) {
            return 3840;
        }
    }

    /** A start while the recorder is already recording fails, and the running recording is kept. */
    @Test
    public void startWhileRecordingFailsAndKeepsTheRecording() throws Exception {
        PcmRecorder recorder = new PcmRecorder(new OutputStream() {
            @Override
            public void write(int b) {
            }

            @Override
            public void write(byte[] b, int off, int len) {
            }
        });
        recorder.start();
        Object recording = ReflectionHelpers.getField(recorder, "mAudioRecord");
        try {
            recorder.start();
            fail("a second start succeeded");
        } catch (IOException expected) {
            assertNotNull(recording);
            assertSame(recording, ReflectionHelpers.getField(recorder, "mAudioRecord"));
        } finally {
            recorder.stop();
        }
    }
}
