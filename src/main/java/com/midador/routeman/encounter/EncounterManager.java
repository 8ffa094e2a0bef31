/*
 * Fetches the users the current user has encountered from a server endpoint and stores them
 * locally. Each requestEncounters call spawns a thread that POSTs to the URL, with the token and
 * the cursor saved from the previous response (last encounter time and id) as query parameters. A
 * 200 response goes to handleResponse, which writes each user's profile, location and encounter
 * time and updates the unread set and count. It then notifies registered EncounterListeners on
 * that same background thread. The process-wide singleton holds its listeners in a plain list.
 */
package com.midador.routeman.encounter;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.routeman.contact.callback.ContactProfile;
import com.quaneren.utils.log.LogUtil;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 遇见了模块
 */

public class EncounterManager {
    private static final String TAG = "RouteMan_" + EncounterManager.class.getSimpleName();
    /**
     * Created lazily under the class lock, so one instance serves the process.
     */
    private static EncounterManager instance = null;
    private List<EncounterListener> listeners = new ArrayList<>();

    public static EncounterManager getInstance() {
        synchronized (EncounterManager.class) {
            if (instance == null) {
                instance = new EncounterManager();
            }

            return instance;
        }
    }

    public void addListener(EncounterListener listener) {
        // Duplicate registrations are ignored, so a listener is notified once per response.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void requestEncounters(final String url, final String token) {
        // Each call starts a new thread, so overlapping calls can run at once and read the same
        // saved cursor.
        Thread requestThread = new Thread(new Runnable() {
            @Override
            public void run() {

                // Checked on the new thread, so a null argument is only logged and
                // requestEncounters still returns normally.
                if (url == null || token == null) {
                    LogUtil.e(TAG, "url or token not ready");
                    return;
                }

                HttpURLConnection conn = null;
                try {
                    StringBuilder urlBuilder = new StringBuilder();
                    urlBuilder.append(url);
                    urlBuilder.append("?token=");
                    urlBuilder.append(token);

                    // A zero value means no cursor is stored yet, so the first request leaves out
                    // both parameters.
                    if (EncounterPrefs.getLastEncounterTime() != 0) {
                        urlBuilder.append("&lastEncounterTime=");
                        urlBuilder.append(EncounterPrefs.getLastEncounterTime());
                    }

                    if (EncounterPrefs.getEncounterId() != 0) {
                        urlBuilder.append("&id=");
                        urlBuilder.append(EncounterPrefs.getEncounterId());
                    }
                    // the token is masked so it does not end up in the log
                    LogUtil.d(TAG, "urlBuilder: " + urlBuilder.toString().replace("token=" + token, "token=***"));


                    URL _url = new URL(urlBuilder.toString());
                    conn = (HttpURLConnection) _url.openConnection();
                    conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                    conn.setRequestProperty("Accept", "application/json");
                    // The request is a POST with no body; every input travels in the query string.
                    conn.setRequestMethod("POST");
                    // 30 seconds each for connecting and for reading.
                    conn.setConnectTimeout(30000);
                    conn.setReadTimeout(30000);
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setUseCaches(false);

                    int responseCode = conn.getResponseCode();
                    // Only 200 is handled; any other status is logged and dropped, and IO errors
                    // are printed with no retry.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // 读取服务器返回信息
                        InputStream in = new BufferedInputStream(conn.getInputStream());
                        String response = readResponse(in);
                        handleResponse(response);
                    } else {
                        LogUtil.e(TAG, "unexpected status code " + responseCode);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });

        requestThread.start();
    }

    public void removeListener(EncounterListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    private String readResponse(InputStream in) {
        // Uses the platform default charset, which is UTF-8 on Android; every line gets a trailing
        // newline.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line;
        StringBuilder result = new StringBuilder();
        try {
            while ((line = reader.readLine()) != null) {
                result.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return result.toString();
    }

    private void handleResponse(String response) {
        try {
            LogUtil.d(TAG, "result: " + response);
            JSONObject json = new JSONObject(response);
            // getBoolean and getJSONArray throw JSONException when a key is missing, which ends
            // processing silently; users already handled earlier in the loop stay saved.
            if (json.getBoolean("success")) {
                JSONArray data = json.getJSONArray("data");
                if (data != null && data.length() != 0) {
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject contact = data.getJSONObject(i);
                        int userId = contact.getInt("userId");
                        UserInfoBean uib = new UserInfoBean(userId);
                        uib.setAvatar(contact.getString("userAvatar"));
                        uib.setNickName(contact.getString("nickName"));


                        ContactProfile.saveUserInfo(uib);
                        // The blocked flag is set directly from contactConfirmation.
                        ContactProfile.setBlocked(userId, contact.getBoolean("contactConfirmation"));
                        ContactProfile.setLocation(userId, contact.getDouble("latitude"), contact.getDouble("longitude"));
                        // Status is cleared to an empty string for each returned user.
                        ContactProfile.setStatus(userId, "");

                        // TODO 这个方法对每一个time都存了，是否需要调整？
                        EncounterPrefs.saveEncounterTime(userId, contact.getLong("time"));

                        // Only the first entry's id and time are stored, and they become the
                        // cursor sent with the next request.
                        if (i == 0) {
                            EncounterPrefs.saveEncounterId(contact.getInt("id"));
                            EncounterPrefs.saveLastEncounterTime(contact.getLong("time"));
                        }

                        // Example: a user never seen before is added and counted as unread; a
                        // known user who is already unread is skipped; a known user who is not
                        // unread is marked unread again, so the count rises once more.
                        if (EncounterPrefs.addEncounterUserId(String.valueOf(userId))) {
                            EncounterPrefs.incrementUnreadCount();
                            EncounterPrefs.addUnreadUserId(String.valueOf(userId));
                        } else if (!EncounterPrefs.isUnread(String.valueOf(userId))) {
                            EncounterPrefs.incrementUnreadCount();
                            EncounterPrefs.addUnreadUserId(String.valueOf(userId));
                        }
                    }

                    // Listeners hear only about responses with at least one entry, and they are
                    // called on this background thread.
                    notifyListeners(response);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void notifyListeners(String response) {
        try {
            // Parses the response a second time; this success check repeats the one in
            // handleResponse.
            JSONObject json = new JSONObject(response);
            if (!json.getBoolean("success")) {
                LogUtil.w(TAG, "response fail");
                return;
            }

            if (listeners.isEmpty()) {
                LogUtil.d(TAG, "no encounter listener registered");
                return;
            }

            for (EncounterListener listener : listeners) {
                listener.onEncounterNotify(response);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public interface EncounterListener {
        void onEncounterNotify(final String response);
    }
}
