/*
 * Polls the player's playlist URL at a fixed interval and keeps a local playlist file holding the
 * newly appeared segments. Each pass of run fetches into fetched, then updatePlaylist compares it
 * with playing. The first pass just adopts it. A lower media sequence replaces it and signals the
 * player. Any other content change writes the new segments plus the last segment already known to
 * the player's local file, then signals the player. The loop ends when cancel clears running or
 * when a fetch fails.
 */
package com.midador.routeman.stream;

import android.net.Uri;

import com.quaneren.utils.log.LogUtil;
import com.loopj.android.http.HttpGet;

import cz.msebera.android.httpclient.HttpResponse;
import cz.msebera.android.httpclient.client.HttpClient;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

public class M3u8SyncThread extends Thread {
    private static final String logTag = "RouteMan_" + M3u8SyncThread.class.getSimpleName();
    private final HlsPlayerWrapper player;
    /**
     * Pause between polls in milliseconds; the constructor overrides the 5000 default.
     */
    private int intervalMs = 5000;
    private boolean running;
    /**
     * Last playlist accepted as current; it stays null until the first successful fetch.
     */
    private M3u8Playlist playing;
    private M3u8Playlist fetched;
    /**
     * Reset to 0 by the new-track and playing updates, incremented by updateOnHanging.
     */
    private int hangCount = 0;

    public M3u8SyncThread(HlsPlayerWrapper player, int intervalMs) {
        LogUtil.d(logTag, " M3U8SyncThread in");
        this.intervalMs = intervalMs;
        this.player = player;
    }

    private boolean isDifferent(M3u8Playlist list1, M3u8Playlist list2) {
        boolean differ = !list1.equals(list2);
        LogUtil.d(logTag, " isM3U8Playing result = " + differ);
        return differ;
    }

    private boolean isPlaybackStalled(M3u8Playlist list1, M3u8Playlist list2) {
        return false;
    }

    private boolean isSequenceAdvanced(M3u8Playlist list1, M3u8Playlist list2) {
        // Both playlists must carry "#EXT-X-MEDIA-SEQUENCE" with an integer value, or parseInt
        // throws and the exception leaves run.
        int next_seq = Integer.parseInt(list2.getHeader("#EXT-X-MEDIA-SEQUENCE"));
        int last_seq = Integer.parseInt(list1.getHeader("#EXT-X-MEDIA-SEQUENCE"));
        // True when the playing sequence exceeds the fetched one. With playing at 120 and fetched
        // at 5 it returns true, which the update treats as a new track.
        return last_seq > next_seq;
    }

    private void sleepInterval() {
        try {
            // An interrupt only cuts the pause short and is logged; the loop keeps going unless
            // running is false.
            Thread.currentThread().sleep(intervalMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false, which ends run, when there is no player, when the status is not 200, or on
     * I/O or URI errors. On success fetched holds the new playlist.
     */
    private boolean fetchPlaylist() {
        if (player == null) {
            LogUtil.d(logTag, " __grabM3U8 in player is null");
            return false;
        }
        Uri uri = player.getUri();
        LogUtil.d(logTag, " __grabM3U8 uri = " + uri);


        HttpClient httpClient = new DefaultHttpClient();
        HttpGet httpGet = null;

        try {
            httpGet = new HttpGet(new URI(uri.toString()));
            HttpResponse socialResponse = httpClient.execute(httpGet);
            LogUtil.d(logTag, " __grabM3U8 - http response: " + socialResponse.getStatusLine().getStatusCode());
            if (socialResponse.getStatusLine().getStatusCode() != 200) {
                return false;
            }

            String str = EntityUtils.toString(socialResponse.getEntity(), "utf-8");
            LogUtil.d(logTag, " __grabM3U8 - response body" + str);
            // Segment paths are resolved against the player's URI with its last path segment
            // removed.
            fetched = new M3u8Playlist(getBaseUrl(uri), str);

            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }


        return false;

    }


    /**
     * Every path returns true, so only fetch failure or cancel ends the loop.
     */
    private boolean updatePlaylist() {
        LogUtil.d(logTag, " __updateM3U8 in");
        if (playing == null) {
            playing = fetched;
            LogUtil.d(logTag, " __updateM3U8 do not know playing status.");
            return true;
        }
        // Order matters: a sequence drop is tested first, so a changed playlist with a lower
        // sequence counts as a new track rather than as new segments.
        if (isSequenceAdvanced(playing, fetched))
            updateOnNewTrack();
        else if (isDifferent(playing, fetched))
            updateOnPlaying();
        else if (isPlaybackStalled(playing, fetched))
            updateOnHanging();
        return true;
    }

    private void updateOnHanging() {
        LogUtil.d(logTag, "__updateM3U8OnHanging in count=" + hangCount);
        ++hangCount;
        if (hangCount > 10) {
            LogUtil.d(logTag, "__updateM3U8OnHanging hang");
        }
        LogUtil.d(logTag, "__updateM3U8OnHanging out");
    }

    private void updateOnNewTrack() {
        LogUtil.d(logTag, " __updateM3U8OnNewTrack in");
        playing = fetched;
        // notify player: new track
        player.onMessage(34);
        hangCount = 0;
    }

    private void updateOnPlaying() {
        LogUtil.d(logTag, " __updateM3U8OnPlaying in");
        hangCount = 0;
        try {
            List<M3u8Segment> delta = null;
            // Works on a clone so that setSegments does not alter fetched, which becomes playing
            // afterwards.
            M3u8Playlist list = (M3u8Playlist) fetched.clone();
            delta = list.segmentsNotIn(playing);
            // With no new segments nothing is written and playing keeps its old value.
            if (delta.size() == 0) {
                return;
            }
            // Playing [s1, s2, s3] and fetched [s2, s3, s4] give delta [s4], then [s3, s4] after
            // s3 is prepended.
            if (playing.getLastSegment() != null) {
                delta.add(0, playing.getLastSegment());
            }
            list.setSegments(delta);
            String m3u8Str = list.toM3u8();
            File file = player.getLocalM3U8Path();
            writeToFile(file, m3u8Str);
            // Reached only after the write succeeds. A write failure throws into the catch below,
            // leaving playing unchanged, so the next pass computes the same delta again.
            playing = fetched;
            // notify player: local m3u8 ready
            player.onMessage(31);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        LogUtil.d(logTag, " run in");
        running = true;
        while (running) {
            // running is rechecked between steps so that a cancel stops the loop before the next
            // network call or update.
            if (!running) {
                break;
            }
            if (!fetchPlaylist()) {
                break;
            }
            if (!running) {
                break;
            }
            if (!updatePlaylist()) {
                break;
            }
            sleepInterval();
        }
        LogUtil.d(logTag, " run out");
        running = false;
    }

    public void cancel() {
        running = false;
    }

    private String getBaseUrl(Uri uri) {
        String url = uri.toString();
        int idx = url.lastIndexOf('/');
        if (idx < 0) {
            return "";
        }
        return url.substring(0, idx);
    }

    /**
     * Overwrites the file with the platform default encoding and rethrows any I/O failure as a
     * RuntimeException.
     */
    private void writeToFile(File file, String content) {
        LogUtil.d(logTag, " __writeToFile in ");
        LogUtil.d(logTag, " __writeToFile content\n " + content);
        FileOutputStream fis = null;
        try {
            fis = new FileOutputStream(file);
            fis.write(content.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
