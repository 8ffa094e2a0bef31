/*
 * Callback receiving whether a phone-number-list user lookup succeeded, plus its find results.
 */
package com.midador.routeman.contact.callback2;

import com.midador.lib.communication.beans.im.other.FindUserResultBean;

import java.util.List;

public interface FindUserByPhoneListListener {
	void onFindUserByPhoneNoListResult(boolean isSuccess, List<FindUserResultBean> findUserResultList);
}
