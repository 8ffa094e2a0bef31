/*
 * Receives the binary result of one tile download, stores the bytes under the tile key, and
 * removes that key from TileLoader's shared pending map so the tile can be requested again. Where
 * the bytes go depends on TileLoader.useAcache: the ACache with an expiry in seconds, or the
 * FileManager otherwise. The expiry is read from a response header each time the headers are
 * logged, and a 204 failure is remembered in the cache under a marker key.
 */
package com.midador.routeman.tile;

import android.os.Bundle;

import com.quaneren.utils.io.ACache;
import com.quaneren.utils.io.FileManager;
import com.quaneren.utils.log.LogUtil;
import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 图片下载回调,完成后存入物理缓存
 */
public class TileDownloadHandler extends BinaryHttpResponseHandler {
    private static final String TAG = "RouteMan_" + TileDownloadHandler.class.getSimpleName();
    /*业务参数*/
    FileManager fileManager = null;
    ACache cache = null;

    /**
     * Tile id used as the cache key, the file name and the pending-map key.
     */
    String key = null;
    /**
     * Expiry in seconds passed to the cache; each buildHeaderInfo call with flag true resets it to
     * 3 before a header may overwrite it.
     */
    int maxAge = 3;

    public TileDownloadHandler(String[] mime, FileManager manager, ACache a, Bundle param, String currKey) {
        super(mime);
        fileManager = manager;
        cache = a;
        key = currKey;
    }

    /**
     * Builds a log suffix of every header as name=value and, when flag is true, sets maxAge from
     * the max-age header: the value is divided by 1000, so 60000 gives 60 seconds, while anything
     * under 1000 gives 0 and falls back to 3; a value that does not parse leaves maxAge unchanged.
     */
    private String buildHeaderInfo(Header[] headers, boolean flag) {
        if (flag)
            maxAge = 3;
        StringBuffer sb = new StringBuffer();
        if (headers == null)
            sb.append(" | headers=null");
        else {
            for (Header h : headers) {
                if (h == null) {
                    sb.append(" | header=null");
                    continue;
                }
                sb.append(" | " + h.getName() + "=" + h.getValue());

                if (flag && ("geowebcache-max-age".equals(h.getName()))) {
                    try {
                        maxAge = Integer.parseInt(h.getValue());
                        maxAge = maxAge / 1000;
                        if (maxAge == 0) maxAge = 3;
                    } catch (Exception e) {
                    }
                }
            }
        }
        sb.append(" | 到期秒数=" + maxAge);

        return sb.toString();
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        LogUtil.d(TAG, "图片下载失败：ResCode=" + statusCode + "," + key + "," + error.getMessage() + buildHeaderInfo(headers, true));
        // Clearing the pending entry lets TileLoader.download request this tile again.
        TileLoader.pending.remove(key);
        if (TileLoader.useAcache && statusCode == 204) {
            // The marker key is the tile key prefixed with 204ERROR, stored with maxAge as its
            // lifetime.
            cache.put("204ERROR" + key, "204", maxAge);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        // Called first so maxAge is set before it is used as the expiry below.
        String headInfo = buildHeaderInfo(headers, true);
        int length = responseBody == null ? 0 : responseBody.length;
        if (TileLoader.useAcache) {
            if (responseBody == null || responseBody.length == 0) {
                LogUtil.d(TAG, "图片保存失败:ResCode=" + statusCode + "," + key + "," + headInfo + "," + length);
            } else {
                cache.put(key, responseBody, maxAge);
                LogUtil.d(TAG, "图片下载完成:ResCode=" + statusCode + "," + key + "," + headInfo + "," + responseBody.length);
            }
            // Any earlier 204 marker is dropped once the server answers with success, even when
            // the body was empty.
            cache.remove("204ERROR" + key);
        } else {
            if (responseBody == null || responseBody.length == 0) {
                LogUtil.d(TAG, "图片保存失败:ResCode=" + statusCode + "," + key + "," + headInfo + "," + length);
            } else {
                boolean flag_OK = fileManager.saveBytesData(key, responseBody);
                if (flag_OK) {
                    LogUtil.d(TAG, "图片下载完成:ResCode=" + statusCode + "," + key + "," + headInfo + "," + responseBody.length);
                } else {
                    LogUtil.d(TAG, "图片保存失败:ResCode=" + statusCode + "," + key + "," + headInfo + "," + responseBody.length);
                }
            }
        }
        // Removed only after the bytes are stored, so a new request for this key cannot start
        // while the save is running.
        TileLoader.pending.remove(key);
    }
}
