/*
 * Receives the outcome of fetching personal settings, delivering the notification and privacy
 * setting beans together with a success flag and a message.
 */
package com.midador.routeman.callback2;

import com.midador.lib.communication.beans.personal.setting.UserNotifySettingBean;
import com.midador.lib.communication.beans.personal.setting.UserPrivacySettingBean;

public interface PersonalSettingListener {
    void onGetPersonalSettingResult(boolean successful, UserNotifySettingBean userNotifySetting,
                                           UserPrivacySettingBean userPrivacySetting, String message);
}
