package com.midador.routeman.audio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.midador.routeman.audio2.RecordingSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = RecordingPlaybackTest.DeviceMediaRecorder.class)
public class RecordingPlaybackTest {

    /**
     * Robolectric's recorder writes nothing; on a device MediaRecorder.prepare() opens (creates) the
     * output path before recording into it. This does that part and no more.
     */
    @Implements(MediaRecorder.class)
    public static class DeviceMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            super.prepare();
            try {
                new RandomAccessFile(getOutputPath(), "rw").close();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final PlaybackController controller = PlaybackController.self();

    @Before
    public void initController() {
        controller.init(app);
    }

    @Test
    public void stoppedSessionLeavesFileThatTheVoicePlayerPlays() throws Exception {

        final Bundle[] ended = new Bundle[1];
        RecordingSession session = controller.attachClientHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.getData().getInt("cmd") == 2002) {
                    ended[0] = msg.getData();
                }
            }
        });
        assertTrue(session.startRecording());
        session.stopRecording();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        String path = ended[0].getString("fileName");
        assertTrue(new File(path).exists());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        controller.getVoicePlayer().play(new File(path), "voice");
        assertTrue(controller.getVoicePlayer().isPlaying());
    }

    /** A recording pauses the playing radio, which refuses to resume meanwhile, and the radio plays again once it ends. */
    @Test
    public void radioPausedByARecordingPlaysAgainWhenItStops() throws Exception {
        File clip = clip(60000);
        AudioPlayer radio = controller.getRadioPlayer();
        radio.play(clip, "radio");
        assertTrue(radio.isPlaying());

        RecordingSession session = controller.attachClientHandler(new Handler(Looper.getMainLooper()));
        assertTrue(session.startRecording());
        assertTrue(radio.isPaused());
        try {
            radio.resume();
            fail("the radio resumed while recording");
        } catch (IOException expected) {
            assertTrue(radio.isPaused());
        }
        session.stopRecording();
        assertTrue(radio.isPlaying());
        assertFalse(radio.isPaused());
    }

    /** The recording time that comes once more after a recording has stopped does not pause the radio. */
    @Test
    public void recordingTimeAfterTheStopLeavesTheRadioPlaying() throws Exception {
        File clip = clip(60000);
        boolean[] ticked = {false};
        RecordingSession session = controller.attachClientHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                ticked[0] |= msg.getData().getInt("cmd") == 2000;
            }
        });
        assertTrue(session.startRecording());
        // The timer's first tick: its thread runs, and is asleep again when the recording stops.
        assertTrue(ticks(ticked));
        ticked[0] = false;
        session.stopRecording(); // the recorder's timer is asleep and ticks once more when it wakes
        AudioPlayer radio = controller.getRadioPlayer();
        radio.play(clip, "radio");

        assertTrue(ticks(ticked));
        assertTrue(radio.isPlaying());
    }

    /** Whether a recording time reaches the client within 5 s, the main looper run meanwhile. */
    private static boolean ticks(boolean[] ticked) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; !ticked[0] && System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ticked[0];
    }

    /** A pause once the radio's clip has ended is no pause: the radio is not left paused, which kept it from the next clip. */
    @Test
    public void pauseAfterTheClipEndedLeavesTheRadioNotPaused() throws Exception {
        File clip = clip(1000);
        AudioPlayer radio = controller.getRadioPlayer();
        radio.play(clip, "radio");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(radio.isPlaying());

        radio.pause();
        assertFalse(radio.isPaused());
    }

    /** A clip played after a paused one can be paused in its turn. */
    @Test
    public void clipPlayedAfterAPausedOneCanBePaused() throws Exception {
        File clip = clip(60000);
        AudioPlayer radio = controller.getRadioPlayer();
        radio.play(clip, "radio");
        radio.pause();
        assertTrue(radio.isPaused());

        radio.play(clip, "next");
        radio.pause();
        assertTrue(radio.isPaused());
    }

    /** An empty clip file that the player takes to last this long. */
    private File clip(int ms) throws IOException {
        File clip = new File(app.getCacheDir(), "clip.amr");
        new RandomAccessFile(clip, "rw").close();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        return clip;
    }
}
