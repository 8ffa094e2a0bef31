/*
 * Holds one playlist entry: the base URI, the duration text as written, and the relative path.
 * toHlsField renders it as an "#EXTINF" line plus an absolute URI line. equals compares all three
 * fields, and the playlist relies on that to find segments that are new.
 */
package com.midador.routeman.stream;

import android.net.Uri;

import com.quaneren.utils.log.LogUtil;

/**
 * M3U8分片
 */

public class M3u8Segment {
    private final static String logTag = "RouteMan_" + M3u8Segment.class.getSimpleName();
    private final String duration;
    private final String path;
    private final Uri uri;

    public M3u8Segment(Uri uri, String duration, String path) {
        LogUtil.d(logTag, " M3U8PlayItem in");
        this.uri = uri;
        this.duration = duration;
        this.path = path;
    }

    public String toHlsField() {
        LogUtil.d(logTag, " toHLSField in");
        StringBuilder sb = new StringBuilder();
        // Each rendered field starts with a newline, so fields can be concatenated directly.
        sb.append("\n#EXTINF:").append(duration);
        sb.append("\n").append(uri).append('/').append(path);
        return sb.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        M3u8Segment seg2 = (M3u8Segment) o;
        if (!seg2.uri.equals(uri)) {
            return false;
        }
        if (!seg2.duration.equals(duration)) {
            return false;
        }
        if (!seg2.path.equals(path)) {
            return false;
        }
        return true;
    }
}
