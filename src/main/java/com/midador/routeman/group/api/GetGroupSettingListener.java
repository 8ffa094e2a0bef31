/*
 * Receives the success flag, message and the group setting read from the server.
 */
package com.midador.routeman.group.api;

import com.midador.lib.communication.beans.im.group.GroupSettingBean;

public interface GetGroupSettingListener {

    void  onGetGroupSettingResult(boolean success, String msg, GroupSettingBean groupSetting);
}
