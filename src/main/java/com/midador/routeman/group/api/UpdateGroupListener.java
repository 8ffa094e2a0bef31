/*
 * Receives results of group edits, leaving and settings changes with the raw response, plus avatar
 * upload outcomes from GroupManager.
 */
package com.midador.routeman.group.api;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.tansport.Response;

public interface UpdateGroupListener {

    void   onUpdateGroupResult(boolean success,String msg, Response gRequestResponse);

    void   onUpdateGroupAvatarResult(boolean success,GroupInfoBean groupInfoBean);
}
