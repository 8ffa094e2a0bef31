/*
 * Callback for single user or group detail lookups. User results carry user, car and confirmation
 * data; group results carry the group's creation time and info.
 */
package com.midador.routeman.contact.callback2;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;

public interface UserGroupInfoListener {
	void onGetUserResult(boolean isSuccess, UserInfoBean userInfoBean, CarInfoBean carInfoBean, String msg, boolean isNeedConfirm);

	void onGetGroupResult(boolean isSuccess, long createTime, GroupInfoBean groupInfo, String msg);
}
