/*
 * Base screen for the detail and settings pages of one chat group, keyed by the group id read from
 * the launching intent. It wires a GroupManager to a sync listener and an update listener, then
 * offers dialogs and editors for renaming, nickname, announcement, instruction, avatar, chat
 * settings, clearing messages and leaving. Edits are sent as requests, and the screen is redrawn
 * through the abstract refreshGroup, which runs on every start and whenever a sync reports a
 * change to this group. The isExiting flag links the leave dialog to the sync callback, and
 * ownership state gates which edits a member may make.
 */
package com.midador.routeman.activitys.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.beans.im.group.GroupSettingBean;
import com.midador.lib.communication.beans.im.group.LeaveGroupResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupBulletinResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupDescriptionResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupDisplayNameResponse;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.common.DescriptionActivity;
import com.midador.routeman.activitys.login.MainBgVActivity;
import com.midador.routeman.activitys.qrcode.QRCodeGroupActivity;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.chat.message.MessageManager2;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.group.api.SyncGroupListener;
import com.midador.routeman.group.api.UpdateGroupListener;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog.DialogBuilder;
import com.midador.routeman.widgets.CustomDialog.ThemeStyle;

import java.util.List;

/**
 * Subclasses must supply getGroupType and refreshGroup; onCreate must run before any method that
 * uses groupPresenter directly.
 */
public abstract class ImGroupChatDetailBaseActivity extends BaseActivity {
    /**
     * Read from the extra "KEY_GROUP_ID" in onCreate, -1 when absent; it is the key for every
     * request, repository lookup and message deletion here.
     */
    private int groupId;
    private Handler handler;

    /**
     * Created in initPresenter or lazily by getGroupManager, and released and nulled in onDestroy.
     */
    private GroupManager groupPresenter;
    private SyncGroupListener syncGroupListener;
    private UpdateGroupListener updateGroupListener;


    /**
     * Set by loadOwnerDisplayName only when the current user is not the owner; stays null if the
     * owner is not found in the member list.
     */
    private String ownerDisplayName = null;
    /**
     * Only ever set to true, so a failed or skipped lookup leaves the user treated as a non-owner.
     */
    private boolean isOwner = false;
    /**
     * True from the confirmed leave until the sync callback handles our own leave or any failure
     * or empty sync clears it.
     */
    private boolean isExiting = false;


    /**
     * Resets the message manager's busy state and last sync id to -1 before closing, so a pending
     * sync for this group is not left marked in progress.
     */
    private void exitToMain() {
        if (MessageManager2.getInstance().isBusy()) {
            MessageManager2.getInstance().setBusy(false);
            MessageManager2.getInstance().setLastSyncId(-1);
        }

        finish();
        MainBgVActivity.backToMain(this);
    }

    private void releasePresenter() {
        if (groupPresenter != null) {
            groupPresenter.release();
            groupPresenter = null;
        }
    }

    /**
     * Deletes stored messages whose owner id equals this group id.
     */
    private void deleteLocalGroup() {
        MessageProvider.getInstance().deleteMessagesByOwnerId(groupId);
    }

    private String getOwnerDisplayName() {
        return ownerDisplayName;
    }

    /**
     * Both listeners must exist before initPresenter registers them, which is why it calls this
     * first.
     */
    private void initListeners() {
        syncGroupListener = new SyncGroupListener() {
            @Override
            public void onSyncGroupResult(boolean isSuccess, List<GroupInfoBean> list, List<GroupVersionInfoBean> list1) {
                if (isSuccess) {
                    if (list1 != null && !list1.isEmpty()) {
                        for (GroupVersionInfoBean groupVersionInfoBean : list1) {
                            if (groupVersionInfoBean.getGroupinfo() != null) {
                                // Only version entries for this group matter; entries for other
                                // groups in the same batch are skipped.
                                if (groupVersionInfoBean.getGroupinfo().getGroupId() == groupId) {
                                    //当前群发生变化
                                    switch (groupVersionInfoBean.getGroupVersionInfoType()) {
                                        // A leave entry is treated as ours only while isExiting is
                                        // set and the entry's first member is the logged-in user;
                                        // then the group is dropped from the repository, its
                                        // messages deleted and the app returns to main.
                                        case MEMBER_LEAVE:
                                            if (isExiting) {
                                                //当前用户主动退出群或删除群
                                                if (groupVersionInfoBean.getGroupinfo().getGroupMemberList().get(0).getUserId()
                                                        == LoginCredentialManager.getInstance().getUserId()) {
                                                    GroupRepository.getInstance().removeGroup(groupId);
                                                    deleteLocalGroup();
                                                    exitToMain();

                                                    // Cleared after exitToMain so later callbacks on the
                                                    // finishing screen do not repeat the exit.
                                                    isExiting = false;
                                                    dismissWaitingDialog();
                                                }
                                            }
                                            break;
                                    }
                                    //详情内容刷新
                                    refreshGroup(groupId);
                                    loadOwnerDisplayName();
                                }
                            }
                        }

                        // Dismissed after the loop even when no entry matched this group.
                        dismissWaitingDialog();

                    } else {
                        // An empty successful sync gives no leave confirmation, so a pending leave
                        // is abandoned.
                        if (isExiting) {
                            isExiting = false;
                        }

                        dismissWaitingDialog();
                    }

                } else {
                    if (isExiting) {
                        isExiting = false;
                    }

                    dismissWaitingDialog();
                }
            }
        };

        updateGroupListener = new UpdateGroupListener() {
            @Override
            public void onUpdateGroupAvatarResult(boolean isSuccess, GroupInfoBean groupInfoBean) {
                dismissWaitingDialog();
            }

            @Override
            public void onUpdateGroupResult(boolean isSuccess, String s, Response response) {
                // Successful updates are not applied here; the screen changes only when the sync
                // listener reports the new group version.
                if (isSuccess) {
                    if (response instanceof UpdateGroupDisplayNameResponse) {

                    } else if (response instanceof UpdateGroupBulletinResponse) {

                    } else if (response instanceof UpdateGroupDescriptionResponse) {

                    } else if (response instanceof LeaveGroupResponse) {

                    }

                } else {
                    // A failure ends any pending leave; the public-group settings screen
                    // suppresses the error toast.
                    isExiting = false;
                    dismissWaitingDialog();

                    if (isPublicGroupSetting()) {
                        return;
                    }

                    ToastUtil.showToast(s);
                }
            }
        };
    }

    /**
     * Reuses an existing manager, for example one made earlier by getGroupManager, and attaches
     * the listeners to it.
     */
    private void initPresenter() {
        initListeners();
        if (groupPresenter == null) {
            groupPresenter = new GroupManager();
        }

        groupPresenter.setGroupUpdateListener(updateGroupListener);
        groupPresenter.setSyncGroupListener(syncGroupListener);
    }

    private boolean isOwnerUser() {
        return isOwner;
    }

    private boolean isPublicGroupSetting() {
        return this instanceof ImPubGroupSettingActivity;
    }

    /**
     * Invoked by the confirm button of the clear-messages dialog, passing this group id to the
     * message manager.
     */
    private void requestDeleteGroup() {
        MessageManager2.getInstance().cancelMessage(groupId);
    }

    /**
     * System groups are skipped. Example: owner id 42 and logged-in user 42 sets isOwner and
     * stops; otherwise the member list is scanned for id 42 and that member's display name is kept
     * for the restriction toast.
     */
    private void loadOwnerDisplayName() {
        if (getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)) {
            return;
        }

        GroupInfoBean groupInfoBean = findGroupInfo(groupId);
        if (groupInfoBean == null) {
            return;
        }

        long ownerId = groupInfoBean.getGroupOwnerId();
        if (ownerId == LoginCredentialManager.getInstance().getUserId()) {
            isOwner = true;
            return;
        }

        List<GroupMemberBean> groupMemberList = groupInfoBean.getGroupMemberList();
        if (groupMemberList == null || groupMemberList.isEmpty()) {
            return;
        }

        for (GroupMemberBean bean : groupMemberList) {
            if (bean.getUserId() == groupInfoBean.getGroupOwnerId()) {
                ownerDisplayName = bean.getDisplayName();
                break;
            }
        }
    }

    protected int getGroupId() {
        return groupId;
    }

    /**
     * Returns the handler made in onCreate; before that, a new Handler is made on each call.
     */
    protected Handler getHandler() {
        return handler == null ? new Handler() : handler;
    }

    /**
     * Confirm triggers requestDeleteGroup; cancel only closes the dialog.
     */
    protected void showClearMessagesDialog() {
        DialogBuilder builder = new DialogBuilder(this);
        builder.setTheme(ThemeStyle.THEME_NORMAL);
        builder.setMessage(getResources().getString(R.string.group_delete_message_confirm));
        builder.setPositiveButton(getResources().getString(R.string.com_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestDeleteGroup();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.com_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * @return 当前群类型
     */
    protected abstract CotteePbEnum.GroupType getGroupType();

    /**
     * Lets subclasses reach the manager even before initPresenter has created it.
     */
    protected GroupManager getGroupManager() {
        if (groupPresenter == null) {
            groupPresenter = new GroupManager();
        }
        return groupPresenter;
    }

    //删除并退出群
    protected void showDeleteAndExitDialog() {
        // Private groups get their own confirm text; public and system groups share the other one.
        int title = getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE) ? R.string.group_delete_and_exit_confirm_pri : R.string.group_delete_and_exit_confirm_pub;

        DialogBuilder builder = new DialogBuilder(this);
        builder.setTheme(ThemeStyle.THEME_NORMAL);
        builder.setMessage(getResources().getString(title));
        builder.setPositiveButton(getResources().getString(R.string.com_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When offline the dialog stays open and no leave is sent.
                if (!ConnectionChecker.checkConnected()) return;

                // Set before the request so the sync callback for this leave sees it and performs
                // the exit.
                isExiting = true;
                groupPresenter.leaveGroup(groupId);
                dialog.dismiss();
                showWaitingDialog();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.com_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    //成员列表
    protected void openMemberList() {
        // Passes the group id under the same key this screen reads in onCreate.
        Intent intent = new Intent(this, ImGroupMemberListActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupId);
        startActivity(intent);
    }

    //二维码
    protected void openQrCode() {
        QRCodeGroupActivity.open(this, groupId);
    }

    /**
     * The editor is opened with request code 1002 and the branch keys on result code 1002, so a
     * null text returns without any request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //群公告、群说明
        switch (resultCode) {
            case 1002: {
                String desc = data.getStringExtra("KEY_DESCRIPTION_RESULT");
                int type = data.getIntExtra("KEY_DESCRIPTION_TYPE", -1);
                if (desc == null) {
                    return;
                }

                // Types 2 and 3 come from editAnnouncement's caller and both update the bulletin;
                // type 4 comes from editInstruction.
                switch (type) {
                    case 2:
                    case 3: {
                        // Compared with the value stored before the editor opened: "Hi" edited
                        // back to "Hi" sends nothing and shows no waiting dialog.
                        if (!desc.equals(announcement)) {
                            groupPresenter.updateGroupBulletin(groupId, desc);
                            showWaitingDialog();
                        }

                        break;
                    }

                    case 4: {
                        if (!desc.equals(instruction)) {
                            groupPresenter.updateGroupDescription(groupId, desc);
                            showWaitingDialog();
                        }

                        break;
                    }
                }

                break;
            }
        }
    }

    /**
     * Order matters: the presenter is set up first, and loadOwnerDisplayName needs groupId, so it
     * runs only after the id is read.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);

        handler = new Handler();
        initPresenter();
        groupId = getIntent().getIntExtra("KEY_GROUP_ID", -1);
        loadOwnerDisplayName();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        releasePresenter();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Refreshes on every start, including the return from the description editor or member
        // list.
        refreshGroup(groupId);
    }

    ////////////////////////////////////
    //
    // 群名
    //
    ///////////////////////////////////
    private boolean checkModifyPermission(String method) {
        if (isOwnerUser()) {
            return false;
        }

        String text = getString(R.string.group_modify_restriction_main) + (getOwnerDisplayName() == null ? "" : getOwnerDisplayName())
                + getString(R.string.group_modify_restriction_sub) + method;

        ToastUtil.showToast(text);
        return true;
    }

    protected abstract void refreshGroup(int groupId);

    /**
     * Only public groups check owner permission for renaming; private group names can be edited by
     * anyone.
     */
    protected void showGroupNameDialog(String nameFromSer) {
        int title;
        if (getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)) {
            title = R.string.group_name_pub;

            if (checkModifyPermission(getString(title))) {
                return;
            }

        } else {
            title = R.string.group_name_pri;
        }

        View view = getLayoutInflater().inflate(R.layout.layout_dialog_edit, null);
        final EditText editText = view.findViewById(R.id.et_input);

        final String content = nameFromSer;

        // Unlike the nickname dialog no length filter is set, so 32 only caps the cursor: a
        // 40-character name opens with the cursor at 32.
        int limit = 32;
        editText.setText(content);
        editText.setSelection(content.length() > limit ? limit : content.length());

        DialogBuilder builder = new DialogBuilder(this);
        builder.setTheme(ThemeStyle.THEME_INPUT_EDITEXT);
        builder.setTitle(getResources().getString(title));
        builder.setNegativeButton(getResources().getString(R.string.com_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftInputWindow(editText);

                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.com_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftInputWindow(editText);
                String name = editText.getText().toString();
                // No request is sent when the name is unchanged or when no group info is found
                // locally or in the intent.
                if (!name.equals(content)) {
                    GroupInfoBean groupInfoBean = findGroupInfo(groupId);
                    if (groupInfoBean != null) {
                        // Only the name is given; the other two values are passed as null.
                        groupPresenter.updateGroupInfo(groupId, name, null, null);
                        showWaitingDialog();
                    }
                }

                dialog.dismiss();
            }
        });
        builder.setContentView(view);
        builder.create().show();
    }

    ////////////////////////////////////
    //
    // 群公告
    //
    ///////////////////////////////////
    private String announcement;
    /**
     * The field label depends on group type; the incoming text is stored so onActivityResult can
     * skip unchanged results.
     */
    protected void editAnnouncement(String announcement, int type) {
        int title = getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE) ? R.string.autoclub_announcement : R.string.group_announcement;
        if (checkModifyPermission(getString(title))) {
            return;
        }

        this.announcement = announcement;
        openDescriptionEditor(this.announcement, type);
    }

    ////////////////////////////////////
    //
    // 群说明
    //
    ///////////////////////////////////
    private String instruction;
    /**
     * Private groups have no editable instruction, so the call does nothing for them; type 4
     * matches the instruction branch in onActivityResult.
     */
    protected void editInstruction(String instruction) {
        if (!getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE)) {
            if (checkModifyPermission(getString(R.string.group_instruction))) {
                return;
            }

            this.instruction = instruction;
            openDescriptionEditor(instruction, 4);
        }
    }

    ////////////////////////////////////
    //
    // 我的群昵称
    //
    ///////////////////////////////////
    private void openDescriptionEditor(String content, int type) {
        Intent intent = new Intent(this, DescriptionActivity.class);
        if (content != null && !content.isEmpty()) {
            intent.putExtra("KEY_DESCRIPTION_RESULT", content);
        }
        intent.putExtra("KEY_DESCRIPTION_TYPE", type);
        startActivityForResult(intent, 1002);
    }

    protected void showNicknameDialog(final String nickname) {
        int title = getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE) ? R.string.group_my_nickname_pri : R.string.group_my_nickname_pub;

        View view = getLayoutInflater().inflate(R.layout.layout_dialog_edit, null);
        final EditText editText = view.findViewById(R.id.et_input);

        //手机端昵称限制
        int limit = 16;
        // setText passes through this filter, so a nickname longer than 16 characters shows only
        // its first 16, and the selection clamp keeps the cursor within that.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(limit)});
        editText.setText(nickname);
        editText.setSelection(nickname.length() > limit ? limit : nickname.length());

        DialogBuilder builder = new DialogBuilder(this);
        builder.setTheme(ThemeStyle.THEME_INPUT_EDITEXT);
        builder.setTitle(getResources().getString(title));
        builder.setNegativeButton(getResources().getString(R.string.com_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftInputWindow(editText);

                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.com_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftInputWindow(editText);

                String newNickname = editText.getText().toString();
                // An unchanged nickname sends no request and shows no waiting dialog.
                if (!newNickname.equals(nickname)) {
                    groupPresenter.updateGroupDisplayName(groupId, newNickname);
                    showWaitingDialog();
                }

                dialog.dismiss();
            }
        });
        builder.setContentView(view);
        builder.create().show();
    }
    


    ////////////////////////////////////
    //
    // 群 img
    //
    ///////////////////////////////////
    protected void updateGroupAvatar(String bitmap) {
        if (!ConnectionChecker.checkConnected()) return;

        GroupInfoBean groupInfoBean = findGroupInfo(groupId);
        if (groupInfoBean == null) {
            return;
        }

        showWaitingDialog();
        groupPresenter.uploadGroupAvatar(groupInfoBean, bitmap);
    }

    /**
     * Matches on the application's login user id; if several members match, the last one wins, and
     * "" is returned when the user is absent.
     */
    protected String getSelfDisplayName(GroupInfoBean groupInfoBean) {
        String displayName = "";
        for (GroupMemberBean member : groupInfoBean.getGroupMemberList()) {
            if (member.getUserId() == RouteManApplication.getLoginUserId()) {
                displayName = member.getDisplayName();
                displayName = displayName.trim();
            }
        }
        return displayName;
    }

    protected String getTextString(TextView view) {
        return view.getText().toString();
    }

    ////////////////////////////////////
    //
    // 备注名 消息免打扰
    //
    ///////////////////////////////////
    protected void setDisplayScreenNames(boolean is) {
        ChatSettingBean setting = new ChatSettingBean();
        setting.setChatType(CotteePbBaseDefine.ChatSetting.ChatType.GROUP);
        setting.setTargeId(groupId);
        setting.setDisplayScreenNames(is);
        groupPresenter.updateChatSetting(setting);
    }

    /**
     * Same shape as setDisplayScreenNames, carrying the mute flag.
     */
    protected void setMuteChat(boolean is) {
        ChatSettingBean setting = new ChatSettingBean();
        setting.setChatType(CotteePbBaseDefine.ChatSetting.ChatType.GROUP);
        setting.setTargeId(groupId);
        setting.setMute(is);
        groupPresenter.updateChatSetting(setting);
    }

    ////////////////////////////////////
    //
    // 公用接口实现部分
    //
    ///////////////////////////////////

    protected GroupInfoBean findGroupInfo(int groupId) {
        GroupInfoBean infoBean = null;
        try {
            infoBean = GroupRepository.getInstance().getGroupInfo((long) groupId);
        } catch (RouteException e) {
            e.printStackTrace();
        }

        if (infoBean == null) {
            //本地未取到时, 使用 intent 中传入的群信息
            infoBean = getIntent().getParcelableExtra("KEY_OBJ");
        }

        return infoBean;
    }

    /**
     * Sends a group setting holding only the member-confirmation flag.
     */
    protected void setMemberConfirmation(boolean is) {
        GroupSettingBean setting = new GroupSettingBean();
        setting.setMemberConfirmation(is);
        groupPresenter.updateGroupSetting(groupId, setting);
    }

}
