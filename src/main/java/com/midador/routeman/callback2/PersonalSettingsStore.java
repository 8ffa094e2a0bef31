/*
 * Persists per-user privacy, notify, sound and vibration flags as booleans in AppPrefs under fixed
 * string keys, with static getters reading them back. Beans from the server are written field by
 * field, and null beans are skipped. Getter defaults apply when a key was never written: privacy
 * and push flags default to true, sound and vibration to false.
 */
package com.midador.routeman.callback2;

import com.midador.lib.communication.beans.personal.setting.UserNotifySettingBean;
import com.midador.lib.communication.beans.personal.setting.UserPrivacySettingBean;
import com.midador.routeman.prefs.AppPrefs;

public class PersonalSettingsStore {
    /**
     * Each key here must match the one its getter reads, or that getter silently falls back to its
     * default.
     */
    public static void savePrivacySettings(UserPrivacySettingBean privacySetting) {
        if(privacySetting != null) {
            AppPrefs.putSetting("SETTING_IS_CONTACT_CONFIRMATION", privacySetting.isContactConfirmation());
            AppPrefs.putSetting("SETTING_IS_VISIBLE_BY_PHONENO", privacySetting.isVisibleByPhoneNo());
            AppPrefs.putSetting("SETTING_IS_VISIBLE_BY_COTTEEID", privacySetting.isVisibleByCotteeId());
            AppPrefs.putSetting("SETTING_IS_VISIBLE_BY_CARNO", privacySetting.isVisibleByCarNo());
            AppPrefs.putSetting("SETTING_IS_RECOMMEND_FRIENDS_BY_CONTACTS", privacySetting.isRecommendFriendsByContacts());
        }

    }

    /**
     * Goes through the private setters so each push key is written in one place.
     */
    public static void saveNotifySettings(UserNotifySettingBean notifySetting) {
        if(notifySetting != null) {
            setPushMessage(notifySetting.isPushMessage());
            setPushDetailMessage(notifySetting.isPushDetailMessage());
        }

    }

    public static void clearSettings() {
        AppPrefs.clearSettings();
    }

    // Turns sound and vibration off when their init flags are set.
    public static void migrateSoundSettings() {
        // The init flag is read with default false, so when it was never stored neither sound nor
        // vibration is changed.
        if(AppPrefs.getSetting("SETTING_IS_PLAY_SOUND_INIT", false)) {
            setPlaySound(false);
            AppPrefs.putSetting("SETTING_IS_PLAY_SOUND_INIT", true);
        }

        if(AppPrefs.getSetting("SETTING_IS_PLAY_VIBRATE_INIT", false)) {
            setPlayVibrate(false);
            AppPrefs.putSetting("SETTING_IS_PLAY_VIBRATE_INIT", true);
        }

    }

    /**
     * Public so callers can change sound and vibration locally, while the push setters stay
     * private and are set only from a server bean.
     */
    public static void setPlayVibrate(boolean enabled) {
        AppPrefs.putSetting("SETTING_IS_PLAY_VIBRATE", enabled);
    }

    public static void setPlaySound(boolean enabled) {
        AppPrefs.putSetting("SETTING_IS_PLAY_SOUND", enabled);
    }

    private static void setPushMessage(boolean enabled) {
        AppPrefs.putSetting("SETTING_IS_PUSH_MESSAGE", enabled);
    }

    private static void setPushDetailMessage(boolean enabled) {
        AppPrefs.putSetting("SETTING_IS_PUSH_DETAIL_MESSAGE", enabled);
    }

    public static boolean isPlaySound() {
        return AppPrefs.getSetting("SETTING_IS_PLAY_SOUND", false);
    }

    public static boolean isPlayVibrate() {
        return AppPrefs.getSetting("SETTING_IS_PLAY_VIBRATE", false);
    }

    public static boolean isPushDetailMessage() {
        return AppPrefs.getSetting("SETTING_IS_PUSH_DETAIL_MESSAGE", true);
    }

    public static boolean isPushMessage() {
        return AppPrefs.getSetting("SETTING_IS_PUSH_MESSAGE", true);
    }

    public static boolean isRecommendFriendsByContacts() {
        return AppPrefs.getSetting("SETTING_IS_RECOMMEND_FRIENDS_BY_CONTACTS", true);
    }

    public static boolean isVisibleByCarNo() {
        return AppPrefs.getSetting("SETTING_IS_VISIBLE_BY_CARNO", true);
    }

    public static boolean isVisibleByCotteeId() {
        return AppPrefs.getSetting("SETTING_IS_VISIBLE_BY_COTTEEID", true);
    }

    public static boolean isVisibleByPhoneNo() {
        return AppPrefs.getSetting("SETTING_IS_VISIBLE_BY_PHONENO", true);
    }

    public static boolean isContactConfirmation() {
        return AppPrefs.getSetting("SETTING_IS_CONTACT_CONFIRMATION", true);
    }
}
