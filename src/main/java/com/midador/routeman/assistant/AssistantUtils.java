/*
 * Helpers for the built-in assistant contact: turning an incoming message into a Message2 whose
 * text comes from a JSON payload, reading the assistant's display names from string resources, and
 * the fixed user id used to recognise the assistant. The enabled check is hard-wired to false.
 */
package com.midador.routeman.assistant;

import android.util.Log;

import com.midador.lib.communication.beans.im.message.MessageDataBean;
import com.midador.routeman.R;
import com.midador.routeman.chat.model.Message2;
import com.midador.routeman.services.RouteManApplication;
import com.quaneren.utils.log.LogUtil;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class AssistantUtils {

    public static final String TAG = "RouteMan_" + AssistantUtils.class.getSimpleName();

    public static Message2 toAssistantMessage(MessageDataBean msg) {
        try {
            // The message body must be a JSON object holding an appealInfo object with a string
            // responseInfo; a missing key or malformed text throws JSONException and falls through
            // to the placeholder below.
            JSONObject jsonObject = new JSONObject(msg.getContentOrFileName());
            String responseInfo = jsonObject.getJSONObject("appealInfo").getString("responseInfo");
            return new Message2(String.valueOf(msg.getMessageId()),null, responseInfo, new Date(msg.getCreateTime()));
        } catch (JSONException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
        // The fallback keeps the same id and time but shows a placeholder text, so a bad payload
        // still yields a message.
        return new Message2(String.valueOf(msg.getMessageId()),null, "...", new Date(msg.getCreateTime()));
    }

    public static String getAssistantName() {
        return RouteManApplication.getAppContext().getString(R.string.assistant_name_default);
    }

    public static String getAssistantShortName() {
        return RouteManApplication.getAppContext().getString(R.string.assistant_name_default_tiny);
    }

    public static int getAssistantId() {
        return 110;
    }

    public static boolean isAssistantId(int userId) {
        return getAssistantId() == userId;
    }

    public static boolean isAssistantEnabled() {
        return false;
    }

}
