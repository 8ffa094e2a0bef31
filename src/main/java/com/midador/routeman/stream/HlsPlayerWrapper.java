/*
 * Plays an HLS stream from a local temporary playlist file created at construction. start launches
 * an M3u8SyncThread given this wrapper and the timeout, and onMessage reacts to codes 31, 32 and
 * 34 by creating an IjkMediaPlayer on that file or releasing it. Player creation and stop lock on
 * IjkMediaPlayer.class and start locks on M3u8SyncThread.class, so these locks are shared by every
 * instance in the process. stop releases the player first, then cancels and joins the worker.
 */
package com.midador.routeman.stream;

import android.media.AudioManager;
import android.net.Uri;
import android.util.Log;

import com.midador.routeman.helper.FileUtils;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class HlsPlayerWrapper {
    private static final String TAG = "RouteMan_" + HlsPlayerWrapper.class.getSimpleName();
    private final Uri uri;

    /**
     * Default that the constructor always overwrites; the value is passed to each new
     * M3u8SyncThread.
     */
    private int timeoutMs = 5000;
    private IjkMediaPlayer player = null;
    private File m3u8File = null;
    private M3u8SyncThread hlsWorker = null;

    public HlsPlayerWrapper(String uri, int timeoutMs) throws IOException {
        this.timeoutMs = timeoutMs;
        LogUtil.d(TAG, " HLSIJKMediaPlayerWrapper in");
        this.uri = Uri.parse(uri);
        // The playlist file exists from construction on; a failure to create it is thrown from the
        // constructor.
        this.m3u8File = FileUtils.createTempFile("rtm-", ".m3u8");
    }

    private void createAndPlayPlayer() throws IOException {
        LogUtil.d(TAG, " createAndPlayIJKMediaPlayer in");
        // Any existing player is torn down through stop, which also cancels and joins the worker,
        // before a new one is built.
        synchronized (IjkMediaPlayer.class) {
            if (player != null) {
                stop();
            }

            player = new IjkMediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_DEBUG);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1L);
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
            player.setLogEnabled(true);

            //for local file
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                    "protocol_whitelist",
                    "async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data,hls,applehls"
            );
            // Plays the local playlist path, not uri; the protocol whitelist above allows file
            // alongside the network and hls entries.
            player.setDataSource(this.m3u8File.getAbsolutePath());
            // With start-on-prepared set to 1, playback begins once preparation finishes, without
            // a separate start call.
            player.prepareAsync();
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "safe", 0L);
        }
    }

    /**
     * Maps the three handled codes to names for logging; any other code gives "Unknown - " plus
     * the number, e.g. 33 gives "Unknown - 33".
     */
    public String messageName(int msg) {
        String name = "Unknown - " + msg;
        switch (msg) {
            case 34: {
                name = "MSG_M3U8_NEW_TRACK";
                break;
            }
            case 31: {
                name = "MSG_M3U8_PLAYING";
                break;
            }
            case 32: {
                name = "MSG_M3U8_HANG";
                break;
            }
        }
        return name;
    }

    public void onMessage(int msg) {
        LogUtil.d(TAG, " onMessage code = " + messageName(msg));
        switch (msg) {
            // Creates a player only when none exists, so repeated playing messages do not restart
            // playback; a creation failure is only printed.
            case 31: {
                if (player == null) {
                    try {
                        createAndPlayPlayer();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            // Hang and new-track messages both release the player without touching the worker, so
            // a later code 31 builds a fresh one.
            case 32: {
                if (player != null) {
                    player.pause();
                    player.stop();
                    player.release();
                    player = null;
                }
                break;
            }
            case 34: {
                if (player != null) {
                    player.pause();
                    player.stop();
                    player.release();
                    player = null;
                }
                break;
            }
        }
    }

    /**
     * Interrupts and drops any previous worker before starting a new one; the old worker is not
     * joined.
     */
    public void start() {
        LogUtil.d(TAG, " start in");
        synchronized (M3u8SyncThread.class) {
            if (hlsWorker != null) {
                hlsWorker.interrupt();
                hlsWorker = null;
            }

            hlsWorker = new M3u8SyncThread(this, timeoutMs);
            hlsWorker.start();
        }
    }

    /**
     * Each half has its own catch, so a failure releasing the player does not prevent the worker
     * from being cancelled and joined.
     */
    public void stop() {
        try {
            synchronized (IjkMediaPlayer.class) {
                LogUtil.d(TAG, " stop in");
                if (player != null) {
                    player.pause();
                    player.stop();
                    player.release();
                    player = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, Log.getStackTraceString(e));
        }

        try {
            hlsWorker.cancel();
            hlsWorker.join();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, Log.getStackTraceString(e));
        }
    }

    public File getLocalM3U8Path() {
        LogUtil.d(TAG, " getLocalM3U8Path in");
        return m3u8File;
    }

    public Uri getUri() {
        return this.uri;
    }
}
