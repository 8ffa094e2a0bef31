/*
 * Sends GET requests for images or text through one shared AsyncHttpClient. Both methods return at
 * once, and the response goes to the handler the caller passes in.
 */
package com.quaneren.utils.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;

public class HttpUtils {

    /**
     * One static client serves both methods, so any setting made on it applies to every request.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    /**
     * 下载网络图片
     */
    public static void downloadImage(String url,BinaryHttpResponseHandler binaryHttpResponseHandler){
        client.get(url,binaryHttpResponseHandler);
    }

    /**
     * GET请求下载文本
     */
    public static void downloadText(String url,AsyncHttpResponseHandler asyncHttpResponseHandler){
        // Unlike downloadImage, this uses the get overload with a request-parameters argument and
        // passes null there.
        client.get(url, null, asyncHttpResponseHandler);
    }
}
