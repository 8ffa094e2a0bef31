/*
 * Receives whether fetching user info succeeded and, with it, the user info bean.
 */
package com.midador.routeman.callback2;

import com.midador.lib.communication.beans.base.UserInfoBean;

public interface UserInfoListener {
    void onGetUserInfoResult(boolean successful, UserInfoBean userInfo);
}
