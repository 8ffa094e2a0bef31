/*
 * Runs a group chat screen keyed by the group id in the intent; it shows the group name as the
 * title and sets the detail button according to membership. getAdapterContext loads group data
 * from the local repository. When that yields nothing, a ContactRequestPresenter requests it
 * remotely, and its callback fills groupInfo and redraws the title and button. A GroupManager
 * registered in onCreate applies sync events for this group only, reloading adapter info, title or
 * button as each event type requires. The same manager sends join requests from the verification
 * dialog, and both helpers are released in onDestroy.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.chat.adapter.ChatMsgItem;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.group.api.GroupRequestListener;
import com.midador.routeman.group.api.SyncGroupListener;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.UserGroupInfoListener;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;

import java.util.List;

public class ImGroupChatActivity extends ImChatBaseActivity {

    /**
     * Last loaded group; it is null until a local load or remote fetch succeeds, and a failed
     * local load in getAdapterContext sets it back to null.
     */
    private GroupInfoBean groupInfo;
    /**
     * Created in onCreate, recreated on demand by requestJoinGroup, and released and nulled in
     * onDestroy.
     */
    private GroupManager groupSyncManager;
    /**
     * Created lazily, only when a local group load fails; onDestroy clears its listeners and nulls
     * it.
     */
    private ContactRequestPresenter groupFetcher;
    /**
     * Raised just before a join request is sent and lowered when its result arrives.
     */
    private boolean joinRequestPending = false;

    public static void open(Context context, int groupId) {
        Intent intent = new Intent(context, ImGroupChatActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupId);
        context.startActivity(intent);
    }

    @Override
    protected String getSessionId() {
        // Group chats have no session id, and their reference and source types below are fixed.
        return null;
    }

    @Override
    protected CotteePbEnum.MsgReferenceType getMsgReferenceType() {
        return CotteePbEnum.MsgReferenceType.CONTACT_REF;
    }

    @Override
    protected CotteePbEnum.MsgSourceType getMsgSourceType() {
        return CotteePbEnum.MsgSourceType.GROUP;
    }

    @Override
    protected Object getAdapterContext() {
        GroupInfoBean groupInfoBean = null;
        try {
            // The int owner id is widened to long for the repository; a lookup failure is logged
            // and handled like a missing group.
            groupInfoBean = GroupRepository.getInstance().getGroupInfo((long) getOwnerId());
        } catch (RouteException e) {
            e.printStackTrace();
        }
        if (groupInfoBean == null) {
            // A group missing locally starts a remote fetch, but this call still returns null; the
            // fetch callback pushes the group to the adapter itself later.
            stopVoicePlayback();
        }
        groupInfo = groupInfoBean;
        return groupInfo;
    }

    @Override
    protected int getOwnerId() {
        // Returns -1 when the extra is missing.
        return getIntent().getIntExtra("KEY_GROUP_ID", -1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order: register the sync listener, set the title (only if groupInfo is already loaded),
        // then choose the title button by membership.
        clearAdapterData();
        getUnloadedMessageCount();
        loadHistoryMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the sync manager, then clears the presenter's listeners, after the base
        // teardown.
        initAdapter();
        initEmotionFragment();
    }

    private void stopVoicePlayback() {
        if (groupFetcher == null) {
            groupFetcher = new ContactRequestPresenter();
        }
        // The listener is set on every call, even offline; with no connection no request is made,
        // so nothing fills groupInfo until a later call.
        groupFetcher.setInfoListener(new UserGroupInfoListener() {
            @Override
            public void onGetGroupResult(boolean status, long requestId, GroupInfoBean remoteGroupInfo, String errorInfo) {
                // Failed fetches are dropped without any message.
                if (!status) {
                    return;
                }
                // Results for other groups are ignored; a match stores the group, hands it to the
                // adapter and refreshes both title and button.
                if (remoteGroupInfo.getGroupId() == getOwnerId()) {
                    groupInfo = remoteGroupInfo;
                    getChatMsgAdapter().setUserInfo(groupInfo);
                    getUnloadedMessageCount();
                    loadHistoryMessages();
                }
            }

            @Override
            public void onGetUserResult(boolean status, UserInfoBean userInfo, CarInfoBean carInfo, String errorInfo, boolean cancelled) {
            }
        });
        if (!ConnectionChecker.isConnected()) {
            return;
        }
        groupFetcher.requestGroupInfo(getOwnerId());
    }

    private void addLoadingHeader() {
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_edit, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_input);
        String nickname = getString(R.string.me) +
                LoginCredentialManager.getInstance().getUserInfoBean().getNickName();
        editText.setText(nickname);
        // The cursor goes at the end of the pre-filled text but at most at index 32; for example,
        // a 40-character text puts it at 32 and a 12-character one at 12.
        int selectIndex = nickname.length() > 32 ? 32 : nickname.length();
        editText.setSelection(selectIndex);

        final CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_INPUT_EDITEXT);
        builder.setTitle(getString(R.string.send_verification));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftInputWindow(editText);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Offline, the tap returns before dismissing, so the dialog stays open with its
                // text.
                if (!ConnectionChecker.checkConnected()) {
                    return;
                }
                // The join request uses the group id from the intent and the text as typed.
                requestJoinGroup(getOwnerId(), editText.getText().toString());
                hideSoftInputWindow(editText);
                dialog.dismiss();
            }
        });
        builder.setContentView(view);
        builder.create().show();
    }


    private void clearAdapterData() {
        groupSyncManager = new GroupManager();
        groupSyncManager.setSyncGroupListener(new SyncGroupListener() {
            @Override
            public void onSyncGroupResult(boolean result, List<GroupInfoBean> groupInfoBeanList, List<GroupVersionInfoBean> groupVersionInfoBeanList) {
                if (!result) {
                    return;
                }
                if (groupVersionInfoBeanList != null && !groupVersionInfoBeanList.isEmpty()) {
                    for (GroupVersionInfoBean groupVersionInfoBean : groupVersionInfoBeanList) {
                        // Only entries for this group are handled; entries without group info are
                        // skipped.
                        if (groupVersionInfoBean.getGroupinfo() != null
                                && groupVersionInfoBean.getGroupinfo().getGroupId() == getOwnerId()) {
                            switch (groupVersionInfoBean.getGroupVersionInfoType()) {
                                case GROUP_CHAT_SETTING_CHANGE:
                                case MEMBER_JOIN:
                                case MEMBER_CHANGE_DISPALY_NAME:
                                case MEMBER_CHANGE:
                                    // These events reload the group from the repository and hand
                                    // it to the adapter; if the group is missing locally,
                                    // getAdapterContext also starts a remote fetch.
                                    getChatMsgAdapter().setUserInfo(getAdapterContext());
                                    break;
                                case MEMBER_LEAVE:
                                    // Reads only the first member in the entry's list, so the list
                                    // must hold at least one. When that member is the logged-in
                                    // user, the title button is recomputed from current
                                    // membership.
                                    int userId = groupVersionInfoBean.getGroupinfo().getGroupMemberList().get(0).getUserId();
                                    if (userId == LoginCredentialManager.getInstance().getUserId()) {
                                        loadHistoryMessages();
                                    }
                                    break;
                                case GROUP_CHANGE:
                                    getChatMsgAdapter().setUserInfo(getAdapterContext());
                                    // Besides updating the adapter, this also redraws the title
                                    // from the reloaded group.
                                    getUnloadedMessageCount();
                                    break;
                                /*member icon changed*/
                                case MEMBER_AVATAR_CHANGE:
                                    int memberId = groupVersionInfoBean.getGroupinfo().getGroupMemberList().get(0).getUserId();
                                    // The member's bitmap is dropped from the adapter before it
                                    // receives the reloaded group.
                                    getChatMsgAdapter().removeBitmap(memberId);
                                    getChatMsgAdapter().setUserInfo(getAdapterContext());
                                    break;
                            }
                        }
                    }
                }
            }
        });
    }


    private void getUnloadedMessageCount() {
        if (groupInfo == null) {
            return;
        }
        getTitleBar().setTitleNameStr(groupInfo.getGroupName());
    }

    private void loadHistoryMessages() {
        // Members get the button built with true and the chat-info icon; non-members get one built
        // with false and no icon.
        if (getMessageCount(getOwnerId())) {
            Title.ButtonInfo buttonInfo = new Title.ButtonInfo(true, 2);
            buttonInfo.iconResId = R.drawable.selector_btn_chatinfo;
            getTitleBar().setButtonInfo(buttonInfo);
        } else {
            Title.ButtonInfo buttonInfo = new Title.ButtonInfo(false, 2);
            getTitleBar().setButtonInfo(buttonInfo);
        }
    }

    private void initAdapter() {
        if (groupSyncManager != null) {
            groupSyncManager.release();
            groupSyncManager = null;
        }
    }

    private void initEmotionFragment() {
        if (groupFetcher != null) {
            groupFetcher.clearAllListeners();
            groupFetcher = null;
        }
    }


    @Override
    protected void onTitleActionClick() {
        // Nothing happens until groupInfo is loaded; group types other than private, public and
        // system open no screen.
        if (groupInfo == null) {
            return;
        }
        if (groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE)) {
            ImPriGroupChatDetailActivity.open(ImGroupChatActivity.this, getOwnerId(), groupInfo);
        } else if (groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)
                || groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)) {
            ImPubGroupChatDetailActivity.open(ImGroupChatActivity.this, getOwnerId(), groupInfo);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_chat;
    }

    @Override
    protected boolean isSendRestricted() {
        // Group chats always return false here, whatever the membership.
        return false;
    }

    @Override
    protected void onMessageItemSelected(ChatMsgItem item) {
        // Non-members are offered the join dialog; members only see a toast.
        int memberId = LoginCredentialManager.getInstance().getUserId();
        if (!GroupRepository.getInstance().isGroupMember(getOwnerId(), memberId)) {
            addLoadingHeader();
        } else {
            ToastUtil.showToast(getString(R.string.msg_event_in_group_pub_toast));
        }
    }

    private boolean getMessageCount(int groupId) {
        return GroupRepository.getInstance().isGroupMember(groupId, LoginCredentialManager.getInstance().getUserId());
    }

    private void requestJoinGroup(int groupId, String verification) {
        // Recreated if onDestroy has already released it.
        if (groupSyncManager == null) {
            groupSyncManager = new GroupManager();
        }
        groupSyncManager.setGroupRequestListener(new GroupRequestListener() {
            @Override
            public void onGroupRequestResult(boolean result, int groupId, String errorInfo) {
                // Ignore results of requests not sent from this screen
                if (!joinRequestPending) {
                    return;
                }
                if (result) {
                    ToastUtil.showToast(getString(R.string.sent_wiat_for_group_owner_confirmation));
                } else {
                    ToastUtil.showToast(errorInfo);
                }
                joinRequestPending = false;
            }
        });
        // Offline, the new listener stays set, but nothing is sent and the flag stays down.
        if (!ConnectionChecker.isConnected()) {
            return;
        }
        // Raised before sending, so a result delivered during the call is still shown.
        joinRequestPending = true;
        groupSyncManager.requestJoinGroup(groupId, verification);
    }
}
