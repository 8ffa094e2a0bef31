/*
 * Callback that receives the outcome of an available-contacts-for-group request.
 */
package com.midador.routeman.contact.callback2;

import java.util.List;

public interface AvailableContactsListener {
	void onAvailableContactsForGroupResult(boolean isSuccess, List<Integer> contactUserIdList, String msg);
}
