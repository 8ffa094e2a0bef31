/*
 * Callback for user and group searches. ContactRequestPresenter calls onSearchUserResult for user
 * lookups, passing the exact match separately from the result list, and onSearchGroupResult for
 * group lookups.
 */
package com.midador.routeman.contact.callback2;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.other.FindGroupResultBean;
import com.midador.lib.communication.beans.im.other.FindUserResultBean;

import java.util.List;

public interface SearchResultListener {
	void onSearchUserResult(boolean isSuccess, UserInfoBean exactlyUser, List<FindUserResultBean> findUserResultList, String msg);

	void onSearchGroupResult(boolean isSuccess, List<FindGroupResultBean> findGroupResultList, String msg);
}
