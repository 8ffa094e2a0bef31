/*
 * Sends contact and group queries through PushServiceHelper and routes each typed server response
 * back to whichever listener is set for it. The presenter registers itself as a response handler
 * when constructed. onResponse maps each known response class to a message code from 1000 to 1006
 * and posts it to an internal Handler, whose handleMessage casts it back and calls the matching
 * dispatch method. Each dispatch method checks its listener at handling time, turns the message
 * flag into a success boolean and forwards the payload. clearAllListeners unregisters from
 * PushServiceHelper and drops every listener, which ends the presenter's use.
 */
package com.midador.routeman.contact.callback2;

import android.os.Handler;
import android.os.Message;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.other.AvaliableContactsForGroupRequest;
import com.midador.lib.communication.beans.im.other.AvaliableContactsForGroupResponse;
import com.midador.lib.communication.beans.im.other.FindGroupConditionBean;
import com.midador.lib.communication.beans.im.other.FindGroupRequest;
import com.midador.lib.communication.beans.im.other.FindGroupResponse;
import com.midador.lib.communication.beans.im.other.FindUserByPhoneNoListRequest;
import com.midador.lib.communication.beans.im.other.FindUserByPhoneNoListResponse;
import com.midador.lib.communication.beans.im.other.FindUserRequest;
import com.midador.lib.communication.beans.im.other.FindUserResponse;
import com.midador.lib.communication.beans.im.other.GetGroupInfoRequest;
import com.midador.lib.communication.beans.im.other.GetGroupInfoResponse;
import com.midador.lib.communication.beans.im.other.GetUserInfoRequest;
import com.midador.lib.communication.beans.im.other.GetUserInfoResponse;
import com.midador.lib.communication.beans.im.other.InviteToRouteManByPhoneBookRequest;
import com.midador.lib.communication.beans.im.other.InviteToRouteManByPhoneBookResponse;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.proto.CotteePbEnum.Gender;
import com.midador.lib.communication.proto.CotteePbEnum.RmessageFlag;
import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.ResponseRouter.UserQueryResponseHandler;

import java.util.List;

public class ContactRequestPresenter implements UserQueryResponseHandler {
	/**
	 * Each listener is optional; a null listener means results of that kind are silently dropped
	 * when they arrive.
	 */
	private SearchResultListener searchListener;
	private UserGroupInfoListener infoListener;
	private FindUserByPhoneListListener phoneListListener;
	private InviteToRoutemanListener inviteListener;
	private AvailableContactsListener contactsListener;

	public ContactRequestPresenter() {
		// Registration happens here and nowhere else, so responses start arriving right after
		// construction, and a presenter detached by clearAllListeners cannot be reattached.
		register();
	}

	// Delivers server responses to the listeners on the handler's thread
	private class ResponseHandler extends Handler {
		/**
		 * Runs on the Looper the handler is bound to. msg.what selects the cast, so these codes
		 * must match the ones posted in onResponse, and an unknown code is ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1000:
					dispatchUserSearchResult((FindUserResponse) msg.obj);
					break;
				case 1001:
					dispatchGroupSearchResult((FindGroupResponse) msg.obj);
					break;
				case 1002:
					dispatchPhoneListResult((FindUserByPhoneNoListResponse) msg.obj);
					break;
				case 1003:
					dispatchUserInfoResult((GetUserInfoResponse) msg.obj);
					break;
				case 1004:
					dispatchGroupInfoResult((GetGroupInfoResponse) msg.obj);
					break;
				case 1005:
					dispatchInviteResult((InviteToRouteManByPhoneBookResponse) msg.obj);
					break;
				case 1006:
					dispatchContactsResult((AvaliableContactsForGroupResponse) msg.obj);
					break;
			}
		}
	}

	/**
	 * Built with the no-argument Handler constructor, which binds to the Looper of the
	 * constructing thread. The presenter must therefore be created on a thread that has a Looper,
	 * and all listener callbacks run on that thread. Field initializers run before the constructor
	 * body, so the handler exists before register() exposes this object.
	 */
	private ResponseHandler responseHandler = new ResponseHandler();

	/**
	 * Listener checks are made when a message is handled, not when it is posted, so a listener
	 * cleared in between never sees that result.
	 */
	private boolean hasContactsListener() {
		return contactsListener != null;
	}

	private boolean hasPhoneListListener() {
		return phoneListListener != null;
	}

	private boolean hasInfoListener() {
		return infoListener != null;
	}

	private boolean hasInviteListener() {
		return inviteListener != null;
	}

	private boolean hasSearchListener() {
		return searchListener != null;
	}

	private void clearContactsListener() {
		contactsListener = null;
	}

	private void unregister() {
		PushServiceHelper.removeResponseHandler(this);
	}

	private void register() {
		PushServiceHelper.addResponseHandler(this);
	}

	/**
	 * Request methods only send; the result comes back asynchronously through onResponse and the
	 * matching listener, so set the listener before calling.
	 */
	public void requestUserInfo(int userId) {
		PushServiceHelper.sendRequest(new GetUserInfoRequest(null, 0, userId));
	}

	public void clearInfoListener() {
		infoListener = null;
	}

	public void clearInviteListener() {
		inviteListener = null;
	}

	public void clearSearchListener() {
		searchListener = null;
	}

	public void inviteByPhoneBook(List<String> phoneNos) {
		PushServiceHelper.sendRequest(new InviteToRouteManByPhoneBookRequest(null, 0, phoneNos));
	}

	public void clearPhoneListListener() {
		phoneListListener = null;
	}

	public void searchUser(String input) {
		// The id type is chosen by CommonUtils.getInputType from the form of the input, and the
		// raw input is sent unchanged as the id.
		UserIdType userIdType = UserIdType.valueOf(CommonUtils.getInputType(input));
		PushServiceHelper.sendRequest(new FindUserRequest(null, 0, userIdType, input));
	}

	public void searchUserByCondition(String condition, Gender gender, int startNo) {
		// Condition search sends ROUTE_MAN_ID with a null id and filters by condition and gender
		// instead; startNo is passed through as given.
		PushServiceHelper.sendRequest(new FindUserRequest(null, 0, UserIdType.ROUTE_MAN_ID, null, condition, gender, startNo));
	}

	public void searchGroup(String groupName, FindGroupConditionBean findGroupCondition, int startNo) {
		PushServiceHelper.sendRequest(new FindGroupRequest(null, 0, groupName, findGroupCondition, startNo));
	}

	public void findUsersByPhoneList(List<String> phoneList) {
		PushServiceHelper.sendRequest(new FindUserByPhoneNoListRequest(null, 0, phoneList));
	}

	public void requestGroupInfo(int groupId) {
		PushServiceHelper.sendRequest(new GetGroupInfoRequest(null, 0, groupId));
	}

	public void requestAvailableContacts(GroupPropertyBean gropProperty) {
		PushServiceHelper.sendRequest(new AvaliableContactsForGroupRequest(null, 0, gropProperty));
	}

	public void setSearchListener(SearchResultListener searchListener) {
		this.searchListener = searchListener;
	}

	public void setInfoListener(UserGroupInfoListener infoListener) {
		this.infoListener = infoListener;
	}

	public void setPhoneListListener(FindUserByPhoneListListener phoneListListener) {
		this.phoneListListener = phoneListListener;
	}

	public void setInviteListener(InviteToRoutemanListener inviteListener) {
		this.inviteListener = inviteListener;
	}

	public void setContactsListener(AvailableContactsListener contactsListener) {
		this.contactsListener = contactsListener;
	}

	/**
	 * Unregistering stops new responses, but messages already posted are still handled. Because
	 * the listeners are cleared afterwards, those leftover messages drop out in the dispatch
	 * checks.
	 */
	public void clearAllListeners() {
		clearInfoListener();
		unregister();
		clearSearchListener();
		clearPhoneListListener();
		clearInviteListener();
		clearContactsListener();
	}

	private void dispatchInviteResult(InviteToRouteManByPhoneBookResponse response) {
		if (hasInviteListener()) {
			RMessageBean message = response.getrMessage();
			// Success is whatever CommonUtils.isUnder10000 reports for the flag's numeric value;
			// the same test starts every dispatch below.
			inviteListener.onInviteToRoutemanByPhoneBookResult(CommonUtils.isUnder10000(message.getFlag().getNumber()), message.getMsg());
		}
	}

	private void dispatchPhoneListResult(FindUserByPhoneNoListResponse response) {
		if (hasPhoneListListener()) {
			phoneListListener.onFindUserByPhoneNoListResult(
					CommonUtils.isUnder10000(response.getrMessage().getFlag().getNumber()), response.getFindUserResultList());
		}
	}

	private void dispatchUserSearchResult(FindUserResponse response) {
		if (hasSearchListener()) {
			RMessageBean message = response.getrMessage();
			// A USER_NOT_FOUND flag counts as failure even if it passes the isUnder10000 test. The
			// exact match is null when the response has no single find result, while the result
			// list is forwarded as is.
			boolean isSuccess = CommonUtils.isUnder10000(message.getFlag().getNumber()) &&
					message.getFlag() != RmessageFlag.USER_NOT_FOUND;
			searchListener.onSearchUserResult(isSuccess,
					response.getFindUserResult() != null ? response.getFindUserResult().getUserInfo() : null,
					response.getFindUserResults(), message.getMsg());
		}
	}

	private void dispatchGroupSearchResult(FindGroupResponse response) {
		if (hasSearchListener()) {
			RMessageBean message = response.getrMessage();
			// FIND_GROUP_FAIL likewise forces failure regardless of the numeric test.
			boolean isSuccess = CommonUtils.isUnder10000(message.getFlag().getNumber()) &&
					message.getFlag() != RmessageFlag.FIND_GROUP_FAIL;
			searchListener.onSearchGroupResult(
					isSuccess,
					response.getFindGroupResults(), message.getMsg());
		}
	}

	private void dispatchUserInfoResult(GetUserInfoResponse response) {
		if (hasInfoListener()) {
			RMessageBean message = response.getrMessage();
			boolean isSuccess = CommonUtils.isUnder10000(message.getFlag().getNumber());
			// The target's contact-confirmation flag is passed as the listener's last argument,
			// which that interface names isNeedConfirm.
			boolean isConfirmed = response.getTargetUserInfo().isContactConfirmation();
			UserInfoBean userInfoBean = response.getTargetUserInfo().getUserInfo();
			CarInfoBean carInfoBean = response.getTargetCarInfo();
			infoListener.onGetUserResult(isSuccess, userInfoBean, carInfoBean, message.getMsg(), isConfirmed);
		}
	}

	private void dispatchGroupInfoResult(GetGroupInfoResponse response) {
		if (hasInfoListener()) {
			RMessageBean message = response.getrMessage();
			boolean isSuccess = CommonUtils.isUnder10000(message.getFlag().getNumber());
			infoListener.onGetGroupResult(
					isSuccess,
					response.getCreateTime(),
					response.getGroupInfo(), message.getMsg());
		}
	}

	private void dispatchContactsResult(AvaliableContactsForGroupResponse response) {
		if (hasContactsListener()) {
			RMessageBean message = response.getrMessage();
			boolean isSuccess = CommonUtils.isUnder10000(message.getFlag().getNumber());
			contactsListener.onAvailableContactsForGroupResult(
					isSuccess,
					response.getContactUserIdList(), message.getMsg());
		}
	}

	@Override
	public void onResponse(Response response) {

		if (response instanceof FindUserResponse) {
			responseHandler.obtainMessage(1000, response).sendToTarget();
		} else if (response instanceof FindGroupResponse) {
			responseHandler.obtainMessage(1001, response).sendToTarget();
		} else if (response instanceof FindUserByPhoneNoListResponse) {
			responseHandler.obtainMessage(1002, response).sendToTarget();
		} else if (response instanceof GetUserInfoResponse) {
			responseHandler.obtainMessage(1003, response).sendToTarget();
		} else if (response instanceof GetGroupInfoResponse) {
			responseHandler.obtainMessage(1004, response).sendToTarget();
		} else if (response instanceof InviteToRouteManByPhoneBookResponse) {
			responseHandler.obtainMessage(1005, response).sendToTarget();
		} else if (response instanceof AvaliableContactsForGroupResponse) {
			responseHandler.obtainMessage(1006, response).sendToTarget();
		}
	}
}
