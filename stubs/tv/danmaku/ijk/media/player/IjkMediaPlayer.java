// Stand-in for ijkplayer's IjkMediaPlayer, over Android's MediaPlayer (options are kept; start-on-prepared is honoured).
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class IjkMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;
    public static final int IJK_LOG_DEBUG = 3;
    private static final String TAG = "IjkMediaPlayer";

    private final MediaPlayer player = new MediaPlayer();
    private final Map<String, Object> options = new HashMap<>();
    private boolean logEnabled;
    private boolean started;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                log("prepared");
                // Auto-start happens only when the option is set to 1 here; ijkplayer starts on
                // prepared by default.
                if (Long.valueOf(1L).equals(options.get(OPT_CATEGORY_PLAYER + ":start-on-prepared"))) {
                    mp.start();
                    started = true;
                }
            }
        });
    }

    /**
     * Empty here; ijkplayer's native call sets the native log level.
     */
    public static void native_setLogLevel(int level) {
    }

    public void setLogEnabled(boolean enabled) {
        this.logEnabled = enabled;
    }

    public void setOption(int category, String name, long value) {
        // Options are only stored here; none but start-on-prepared has any effect, whereas
        // ijkplayer hands them to its native player.
        options.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setAudioStreamType(int streamType) {
        player.setAudioStreamType(streamType);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void pause() {
        if (started) {
            player.pause();
        }
    }

    public void stop() {
        if (started) {
            player.stop();
            started = false;
        }
    }

    public void release() {
        player.release();
    }

    private void log(String message) {
        if (logEnabled) {
            Log.d(TAG, message);
        }
    }
}
