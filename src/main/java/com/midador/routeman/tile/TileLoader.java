/*
 * Starts tile image downloads and manages the on-device store they fill. download builds the tile
 * URL from Bundle values, skips an id already in the shared pending map, and hands a
 * TileDownloadHandler the store; the handler removes the id when the request ends. The store is
 * created lazily from the Context, as an ACache or a FileManager depending on useAcache, and clear
 * empties whichever one is selected.
 */
package com.midador.routeman.tile;

import android.content.Context;
import android.os.Bundle;

import com.quaneren.utils.io.ACache;
import com.quaneren.utils.io.FileManager;
import com.quaneren.utils.log.LogUtil;
import com.quaneren.utils.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class TileLoader {
    private static final String TAG = "RouteMan_" + TileLoader.class.getSimpleName();
    /**
     * Read by download, clear and TileDownloadHandler to choose between the ACache and the
     * FileManager.
     */
    public static boolean useAcache = true;
    /**
     * Sent as the flag query value; set only through setCacheEnabled.
     */
    private static boolean flagParam = false;
    private static FileManager fileManager = null;
    private static ACache aCache = null;
    //下载任务列表
    public static Map<String, String> pending = new HashMap<>();

    //mime
    public static String[] mimeTypes = {"image/png", "image/jpeg"};

    /**
     * Fills each placeholder from the Bundle or its default, e.g. ZOOMVALUE=15, XVALUE=3, YVALUE=7
     * gives zoom=15&x=3&y=7.
     */
    private static String buildUrl(Bundle param) {
        String urlTemplate;
        // The host depends on whether debug logging is on.
        if (LogUtil.isDebugOn())
            urlTemplate = "https://demo.tiles.example:8080/";
        else
            urlTemplate = "https://map.tiles.example/";
        urlTemplate += "getMap.php?zoom=ZOOMVALUE&x=XVALUE&y=YVALUE&userId=USER_ID_VALUE&token=TOKEN_VALUE";
        urlTemplate = urlTemplate.replace("ZOOMVALUE", param.getString("ZOOMVALUE", "18"));
        urlTemplate = urlTemplate.replace("XVALUE", param.getString("XVALUE", "0"));
        urlTemplate = urlTemplate.replace("YVALUE", param.getString("YVALUE", "0"));
        urlTemplate = urlTemplate.replace("USER_ID_VALUE", param.getString("USER_ID_VALUE", "10571"));
        urlTemplate = urlTemplate.replace("TOKEN_VALUE", param.getString("TOKEN_VALUE", "23456"));
        urlTemplate = urlTemplate.replace("MAX_ZOOM_VALUE", param.getString("MAX_ZOOM_VALUE", ""));
        urlTemplate = urlTemplate.replace("MIN_ZOOM_VALUE", param.getString("MIN_ZOOM_VALUE", ""));
        // flagParam goes as its own flag parameter after the token. The millisecond tid makes each
        // request URL differ.
        urlTemplate = urlTemplate + "&flag=" + flagParam + "&tid=" + System.currentTimeMillis();

        return urlTemplate;
    }

    //从网络加载指定等级、指定x/y值的图层点，并按id放到物理缓存区
    public static void download(Context context, Bundle param, String id) {
        // The store is created on the first call only and kept in a static field, so later calls
        // reuse it whatever Context they pass.
        if (useAcache) {
            if (aCache == null)
                aCache = ACache.get(context, "TrafficTileACache");
        } else {
            if (fileManager == null)
                fileManager = FileManager.getInstants(context, 2, "TrafficTileACache");
        }
        // Only the key matters: it marks an in-flight request until the handler's onSuccess or
        // onFailure removes it, and a second call for the same id meanwhile returns without a
        // request.
        if (pending.containsKey(id)) {
            LogUtil.d(TAG, "申请中,暂放弃...");
            return;
        } else {
            pending.put(id, null); // add to pending list
        }
        String url = buildUrl(param);
        // The handler gets both store fields; only the one chosen by useAcache is used when the
        // result arrives.
        HttpUtils.downloadImage(url, new TileDownloadHandler(mimeTypes, fileManager, aCache, param, id));
    }

    /**
     * Creates the selected store if needed, then empties it; in FileManager mode each file listed
     * by getFileNamesArr(null) is deleted.
     */
    public static void clear(Context context) {
        if (useAcache) {
            if (aCache == null)
                aCache = ACache.get(context, "TrafficTileACache");
            aCache.clear();
        } else {
            if (fileManager == null)
                fileManager = FileManager.getInstants(context, 2, "TrafficTileACache");
            String[] l = fileManager.getFileNamesArr(null);
            for (String filename : l)
                fileManager.deleFile(filename);
        }
    }

    /**
     * Stores the flag sent with later tile URLs and then empties the selected store, even when the
     * value did not change.
     */
    public static void setCacheEnabled(Context context, boolean enabled) {
        flagParam = enabled;
        clear(context); // always clear the cache
    }
}
