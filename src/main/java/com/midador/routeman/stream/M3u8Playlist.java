/*
 * Parses HLS playlist text into a format tag, up to three header values and a list of segments,
 * and writes it back out with each segment path made absolute against a base URI. The constructor
 * stores the text and base URI and parses at once, so an instance is complete as soon as it is
 * built. Callers use segmentsNotIn to find segments that another playlist lacks. They then clone a
 * playlist, put a chosen segment list in with setSegments, and call toM3u8 to render a reduced
 * playlist. Equality depends only on the raw text.
 */
package com.midador.routeman.stream;

import android.net.Uri;

import com.quaneren.utils.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 解析M3U8播放列表
 */

public class M3u8Playlist implements Cloneable {
    private final static String logTag = "RouteMan_" + M3u8Playlist.class.getSimpleName();
    /**
     * Base prepended to every segment path on output; it is parsed once from the string given to
     * the constructor.
     */
    private final Uri uri;
    /**
     * Raw playlist text and the only input to parse, clone and equals.
     */
    private final String content;
    /**
     * Keyed by the full tag name, such as "#EXT-X-VERSION". A repeated tag overwrites the earlier
     * value, and being a HashMap, output order is not fixed.
     */
    private Map<String, String> headers;
    /**
     * Stays empty unless some line starts with "#EXTM3U".
     */
    private String formatTag;
    /**
     * Filled by parse in file order; setSegments replaces the whole list.
     */
    private List<M3u8Segment> segments;

    public M3u8Playlist(String uriStr, String content) throws IOException {
        LogUtil.d(logTag, " M3U8PlayList in");
        headers = new HashMap<String, String>();
        formatTag = "";
        segments = new ArrayList<M3u8Segment>();
        this.content = content;
        uri = Uri.parse(uriStr);
        parse();
    }

    /**
     * Linear scan using M3u8Segment.equals, so a match needs the same base URI, duration text and
     * path.
     */
    private boolean containsSegment(M3u8Segment seg2) {
        for (M3u8Segment seg1 : segments) {
            if (seg1.equals(seg2)) {
                return true;
            }
        }
        return false;
    }

    private void putTargetDuration(String line) {
        LogUtil.d(logTag, " __putHeaderTARGETDURATION in");
        String[] pair = splitPair(line, ":");
        headers.put("#EXT-X-TARGETDURATION", pair[1]);
    }

    private void parse() throws IOException {
        LogUtil.d(logTag, " __parse in");
        // Splits on "\n" only, and tags are matched by prefix, so a line with leading whitespace
        // matches no tag.
        String[] lines = content.split("\n");
        for (int idx = 0; idx<lines.length; ++idx) {
            String line = lines[idx];
            if ("".equals(line)) {
                continue;
            }
            if (line.startsWith("#EXTM3U")) {
                formatTag = "#EXTM3U";
            }
            if (line.startsWith("#EXT-X-VERSION")) {
                putVersion(line);
            }
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
                putSequence(line);
            }
            if (line.startsWith("#EXT-X-TARGETDURATION")) {
                putTargetDuration(line);
            }
            // The line after "#EXTINF" is taken as the path whatever it holds. For example,
            // "#EXTINF:10.0," then "seg1.ts" gives duration "10.0" and path "seg1.ts", and the
            // loop's own ++idx then steps past the path. An #EXTINF on the last line adds nothing
            // and ends parsing.
            if (line.startsWith("#EXTINF")) {
                ++idx;
                if (idx >= lines.length) {
                    return;
                }
                putSegment(line, lines[idx]);
            }
        }
    }

    private void putVersion(String line) {
        LogUtil.d(logTag, " __putHeaderVERSION in");
        String[] pair = splitPair(line, ":");
        headers.put("#EXT-X-VERSION", pair[1]);
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        try {
            // Reparses the same text instead of copying fields, so the copy gets its own header
            // map and segment list. On IOException it returns null.
            return new M3u8Playlist(uri.toString(), content);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Compares raw text only, so two playlists with the same content but different base URIs
        // are equal.
        M3u8Playlist list2 = (M3u8Playlist) o;
        return content.equals(list2.content);
    }

    /**
     * Keeps this playlist's order. With this = [a, b, c] and list2 = [a, b], the result is [c].
     * The returned list is new, but the segment objects are shared.
     */
    public List<M3u8Segment> segmentsNotIn(M3u8Playlist list2) {
        List<M3u8Segment> delta = new ArrayList<M3u8Segment>();
        for (M3u8Segment seg : segments) {
            if (!list2.containsSegment(seg)) {
                delta.add(seg);
            }
        }
        return delta;
    }

    /**
     * Splits on the delimiter and keeps at most the first two parts, padding with "".
     * "#EXT-X-VERSION:3" gives ["#EXT-X-VERSION", "3"], a line without the delimiter gives value
     * "", and text after a second delimiter is dropped.
     */
    private String[] splitPair(String line, String delimiter) {
        LogUtil.d(logTag, " __splitpair in");
        String[] in = line.split(delimiter);
        String[] out = new String[]{"", ""};
        if (in.length > 0) {
            out[0] = in[0];
        }
        if (in.length > 1) {
            out[1] = in[1];
        }
        return out;
    }

    private void putSegment(String line, String path) {
        LogUtil.d(logTag, " __putHeaderEXTINF in");
        // Removes the tag and every comma, so "#EXTINF:9.009," becomes "9.009".
        String duration = line.replace("#EXTINF:", "").replace(",", "");
        M3u8Segment item = new M3u8Segment(uri, duration, path);
        segments.add(item);
    }

    /**
     * Emits the format tag, a newline, then the header block, whose lines each start with a
     * newline. After another newline come the segments, each starting with its own newline, so the
     * output has blank lines that parse skips.
     */
    public String toM3u8() {
        LogUtil.d(logTag, " toM3U8 in");
        StringBuilder sb = new StringBuilder();
        sb.append(formatTag);
        sb.append("\n" + buildHeaderBlock(headers));
        sb.append("\n");
        for (M3u8Segment seg : segments) {
            sb.append(seg.toHlsField());
        }
        return sb.toString();
    }

    private String buildHeaderBlock(Map<String, String> headers) {
        LogUtil.d(logTag, " __buildM3U8Header in");
        StringBuilder sb = new StringBuilder();
        for (String key : headers.keySet()) {
            String value = headers.get(key);
            sb.append("\n" + key + ":" + value);
        }
        return sb.toString();
    }

    private void putSequence(String line) {
        LogUtil.d(logTag, " __putHeaderSEQUENCE in");
        String[] pair = splitPair(line, ":");
        headers.put("#EXT-X-MEDIA-SEQUENCE", pair[1]);
    }

    /**
     * Takes the full tag name and returns null when that tag was not present.
     */
    public String getHeader(String key) {
        return headers.get(key);
    }

    /**
     * Returns null for an empty playlist.
     */
    public M3u8Segment getLastSegment() {
        int lastIdx = segments.size() - 1;
        if (lastIdx < 0) {
            return null;
        }
        return segments.get(lastIdx);
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setSegments(List<M3u8Segment> segments) {
        this.segments = segments;
    }
}
