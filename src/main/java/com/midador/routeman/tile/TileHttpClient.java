/*
 * Makes blocking HTTP requests with HttpURLConnection and returns the response body as text, or
 * null. Both request methods URL-encode each map value as UTF-8 into a key=value&... string, then
 * either append it to the URL or, for a POST without attached parameters, write it as the request
 * body. Only a 200 response is read; other codes are logged and yield null, as do encoding, URL
 * and I/O errors.
 */
package com.midador.routeman.tile;

import android.util.Log;

import com.quaneren.utils.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class TileHttpClient {
    private static final String TAG = "RouteMan_" + TileHttpClient.class.getSimpleName();

    /**
     * 以Post方式提交，参数可选择拼接在URL上
     */

    public static String postForm(String url, Map<String, String> param,boolean needAttachParam) {

        // Pairs follow the map's iteration order, so a HashMap gives no fixed order.
        StringBuilder sb = new StringBuilder();
        for (String key : param.keySet()) {
            try {
                String encodeStr = param.get(key);
                String value = URLEncoder.encode(encodeStr, "UTF-8");
                sb.append(key + "=" + value + "&");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
                return null;
            }
        }
        String temp = null;
        if (sb.length() > 0) {
            // Drops the trailing '&'; for param {a:"1", b:"x y"} this gives a=1&b=x+y, in the
            // map's order.
            temp = sb.substring(0, sb.length() - 1);
        } else {
            // An empty map leaves an empty string here.
            temp = sb.toString();
        }

        HttpURLConnection conn = null;
        String result = null;
        try {
            URL httpUrl;
            if(needAttachParam){
                if(url.indexOf("?")>=0){
                    httpUrl = new URL(url + "&" +temp);
                }else{
                    httpUrl = new URL(url + "?" +temp);
                }
            }else{
                httpUrl = new URL(url);
            }
            conn = (HttpURLConnection) httpUrl.openConnection();
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            conn.setRequestProperty("Accept", "application/json");
            conn.setRequestMethod("POST");
            // 30-second connect and read limits; a timeout arrives as an IOException and the
            // method returns null.
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            // Output must be enabled before connect for the body write below; with the parameters
            // on the URL the POST sends no body.
            conn.setDoOutput(true);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();
            if (!needAttachParam) {
                DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
                dos.writeBytes(temp);
                dos.flush();
                dos.close();
            }

            // Only 200 counts as success; a 201 or 204, for example, also returns null.
            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream is = new BufferedInputStream(conn.getInputStream());
                result = readStream(is);
            } else {
                LogUtil.e(TAG, "unexpected status code " + code);
            }

        } catch (MalformedURLException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            return null;
        } catch (IOException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            return null;
        } finally {
            // Disconnect runs on every path, including the early returns in the catch blocks.
            if (conn != null)
                conn.disconnect();
        }
        return result;
    }

    /**
     * 以GET方式请求，参数拼接在URL上
     */

    public static String getRequest(String cgi, Map<String, String> param) {
        // Encodes parameters the same way as postForm.
        StringBuilder sb = new StringBuilder();
        for (String key : param.keySet()) {
            try {
                String encodeStr = param.get(key);
                String value = URLEncoder.encode(encodeStr, "UTF-8");
                sb.append(key + "=" + value + "&");
            } catch (UnsupportedEncodingException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
                return null;
            }
        }
        String temp = null;
        if (sb.length() > 0) {
            temp = sb.substring(0, sb.length() - 1);
        } else {
            temp = sb.toString();
        }

        HttpURLConnection conn = null;
        String result = null;
        try {
            // The '?' is always added, so an empty map gives cgi followed by a bare '?'.
            String concatCgi = cgi + "?" + temp;
            URL url = new URL(concatCgi);
            LogUtil.d(TAG, "concatUrl = " + concatCgi);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Shorter limits than postForm: 5 seconds to connect, 10 to read.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10 * 1000);
            conn.setDoInput(true);
            conn.setUseCaches(false);
            conn.connect();

            int code = conn.getResponseCode();
            if (code == 200) {
                InputStream is = new BufferedInputStream(conn.getInputStream());
                result = readStream(is);
            } else {
                LogUtil.e(TAG, "unexpected status code " + code);
            }

        } catch (MalformedURLException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            return null;
        } catch (IOException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            return null;
        } finally {
            if (conn != null)
                conn.disconnect();
        }
        return result;
    }


    /**
     * Reads line by line with the platform default charset and adds '\n' after each line, so a
     * body without a final newline gains one; an I/O error mid-read is logged and the text read so
     * far is returned.
     */
    private static String readStream(InputStream is) {
        String line = "";

        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        try {
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        } finally {
            try {
                // The input stream is closed here whether or not reading failed.
                is.close();
            } catch (IOException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }
        }
        return sb.toString();
    }
}
