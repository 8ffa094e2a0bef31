/*
 * Receives the outcome of a personal info update, with user info and message.
 */
package com.midador.routeman.callback2;

import com.midador.lib.communication.beans.base.UserInfoBean;

public interface PersonalInfoUpdateListener {
    void onUpdatePersonalInfoResult(boolean successful, UserInfoBean userInfo, String message);
}
