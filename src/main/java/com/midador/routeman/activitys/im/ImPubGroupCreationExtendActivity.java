/*
 * Second step of public-group creation: picks an avatar (album or camera, then cropped), an
 * optional description and contacts to invite, then creates the group through GroupManager and
 * applies the rest. Name, property and setting arrive as intent extras from the first step. After
 * the create callback stores groupId, a sync event for that group starts three updates: setting,
 * description and avatar. A saved flag is set as each one succeeds, and only when all three are
 * true are members invited and the screen finished with result 1006. A failed create or update
 * shows a toast and resets groupId and the flags, so finish can be pressed again.
 */
package com.midador.routeman.activitys.im;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.lib.communication.beans.base.GroupRequestInfoBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.beans.im.group.GroupSettingBean;
import com.midador.lib.communication.beans.im.group.UpdateGroupDescriptionResponse;
import com.midador.lib.communication.beans.im.group.UpdateGroupSettingResponse;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.common.DescriptionActivity;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.contact.callback2.AvailableContactsListener;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.chat.message.SyncEventNotifier;
import com.midador.routeman.group.api.CreateGroupListener;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.group.api.GroupRequestListener;
import com.midador.routeman.group.api.SyncGroupListener;
import com.midador.routeman.group.api.UpdateGroupListener;
import com.midador.routeman.utils.selectimg.cropimage.CropImageHelper;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.ActionSheetDialog;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.routemancamera.CameraManager;
import com.quaneren.utils.log.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImPubGroupCreationExtendActivity extends BaseActivity
        implements CreateGroupListener, UpdateGroupListener {

    private CircleImageView groupAvatarView;
    private ActionSheetDialog avatarDialog;
    private CropImageHelper avatarCropper;
    private String avatarPath;
    private TextView descriptionView;
    private GroupManager groupManager;
    private TextView avatarHintView;
    /**
     * Group info taken from the first matching sync event; the sync listener compares its id to
     * groupId so the same group is not processed twice.
     */
    private GroupInfoBean createdGroupInfo;
    /**
     * Null until the create callback succeeds, and set back to null on failure; while null, update
     * and avatar callbacks are ignored.
     */
    private Integer groupId;
    /**
     * Each flag is set when its update succeeds, or when the setting or description has nothing to
     * send; all three are cleared on failure.
     */
    private boolean settingSaved;
    private boolean descriptionSaved;
    private boolean avatarSaved;
    /**
     * <p>保存被选中的联系人</p>
     */
    private ArrayList<GroupMemberBean> selectedMembers;
    /**
     * Created on the first invite tap and reused; onDestroy clears its listeners.
     */
    private ContactRequestPresenter contactInviteHelper;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingSaved = false;
        descriptionSaved = false;
        avatarSaved = false;
        setStatusBarView();
        selectedMembers = new ArrayList<>();
        initView();
        initTitle();
        // Registers this activity as the create and update listener before any button can be
        // pressed.
        initGroupManager();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_im_pub_group_creation_extend;
    }

    @Override protected void onDestroy() {
        if (groupManager != null) {
            groupManager.release();
            groupManager = null;
        }
        if (contactInviteHelper != null) {
            contactInviteHelper.clearAllListeners();
            contactInviteHelper = null;
        }
        // The camera singleton is released even if the camera was never opened.
        CameraManager.getInstance().release();
        super.onDestroy();
    }

    @Override public void onButtonClick(View v) {
        switch (v.getId()) {
            // 编辑群组头像
            case R.id.iv_group_head: {
                showAvatarPicker();
                break;
            }
            case R.id.ll_invite_friend: {
                initSlideCallback();
                break;
            }
            case R.id.ll_description: {
                openDescriptionEditor();
                break;
            }
            // 确认创建群组
            case R.id.btn_finish: {
                destroyImmersionBar();
                break;
            }
        }
    }

    // 创建群聊
    private void destroyImmersionBar() {
        // An avatar is required: without avatarPath only a toast is shown. The waiting dialog
        // stays up until finishCreation or a failure dismisses it.
        if (!ConnectionChecker.checkConnected()) return;
        if (avatarPath != null) {
            showWaitingDialog();
            String groupName = getIntent().getStringExtra("KEY_GROUP_NAME");
            GroupPropertyBean groupProperty =
                    (GroupPropertyBean) getIntent().getParcelableExtra("GROUP_PROPERTY");
            if (!selectedMembers.isEmpty()) {
                groupManager.createPublicGroup(groupName, groupProperty, selectedMembers);
            } else {
                // 创建群聊
                groupManager.createPublicGroup(groupName, groupProperty, null);
            }
        } else {
            ToastUtil.showToast(getString(R.string.input_group_avatar));
        }
    }

    // 邀请好友
    private void initSlideCallback() {
        if (!ConnectionChecker.checkConnected()) return;
        if (contactInviteHelper == null) contactInviteHelper = new ContactRequestPresenter();
        GroupPropertyBean groupProperty = getIntent().getParcelableExtra("GROUP_PROPERTY");
        contactInviteHelper.setContactsListener(new AvailableContactsListener() {
            @Override
            public void onAvailableContactsForGroupResult(boolean isSuccess, List<Integer> availableContactList, String errorMsg) {
                dismissWaitingDialog();
                if (isSuccess) {
                    // Copied into an ArrayList because putIntegerArrayListExtra in
                    // openContactSelection needs that type.
                    ArrayList<Integer> contactsList = new ArrayList<>(availableContactList);
                    openContactSelection(contactsList);
                } else {
                    ToastUtil.showToast(errorMsg);
                }
            }
        });
        contactInviteHelper.requestAvailableContacts(groupProperty);
        showWaitingDialog();
    }

    // 作为监听更新群设置结果的回调
    private void initGroupManager() {
        groupManager = new GroupManager();
        groupManager.setCreateGroupListener(this);
        groupManager.setGroupUpdateListener(this);
        groupManager.setSyncGroupListener(new SyncGroupListener() {
            @Override public void onSyncGroupResult(boolean isSuccess, List<GroupInfoBean> groupChats, List<GroupVersionInfoBean> syncGroupInfos) {
                // Acts only on a successful sync while a creation is active. It looks for a
                // GROUP_CHANGE entry for groupId whose group has not been processed yet, then
                // starts the three updates. The null check on groupId comes first because
                // getGroupId() == groupId unboxes it.
                if (groupId != null && isSuccess && syncGroupInfos != null && !syncGroupInfos.isEmpty()) {
                    for (GroupVersionInfoBean syncGroupInfo : syncGroupInfos) {
                        if (syncGroupInfo.getGroupinfo() != null && syncGroupInfo.getGroupinfo().getGroupId() == groupId
                                && syncGroupInfo.getGroupVersionInfoType() == CotteePbEnum.GroupVersionInfoType.GROUP_CHANGE
                                && (createdGroupInfo == null || createdGroupInfo.getGroupId() != groupId)) {
                            createdGroupInfo = syncGroupInfo.getGroupinfo();
                            updateGroupSetting();
                            updateGroupDescription();
                            updateGroupAvatar(syncGroupInfo.getGroupinfo());
                        }
                    }
                }
            }
        });
    }

    private void initView() {
        this.descriptionView = (TextView) findViewById(R.id.tv_description);
        this.groupAvatarView = (CircleImageView) findViewById(R.id.iv_group_head);
        this.avatarCropper = new CropImageHelper(this, "");
        this.avatarHintView = (TextView) findViewById(R.id.tv_setAvatar);
    }

    private void openCamera() {
        // The camera uses request code 150 and the callback crops only pictures for that code;
        // onActivityResult passes album results (2106) to the cropper and reads the cropped path
        // under 2108.
        CameraManager.getInstance().open(this, 150);
        CameraManager.getInstance().setPictureCallback(new CameraManager.PictureCallback() {

            @Override public void onPictureTaken(int requestCode, String path) {
                if (requestCode == 150) {
                    avatarCropper.cropImage(path);
                }
            }
        });
    }

    // 群头像设置选择弹窗
    private void showAvatarPicker() {
        avatarDialog = new ActionSheetDialog(this, R.style.MyDialogAnimation);
        avatarDialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_First, getString(R.string.pick_from_album)));
        avatarDialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_Second, getString(R.string.shoot)));
        avatarDialog.setActionClickListener(new ActionSheetDialog.ActionClickListener() {
            @Override
            public void onClick(ActionSheetDialog.ActionSheetButton buttonId) {
                switch (buttonId) {
                    case Button_First:
                        // If the permission is missing it is requested with code 151 and the sheet
                        // stays open; onRequestPermissionsResult then starts the album pick and
                        // closes the sheet once access is granted. The camera path works the same
                        // with code 150 and three permissions.
                        if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(
                                ImPubGroupCreationExtendActivity.this, PermissionsUtil.Permission.READ_EXTERNAL_STORAGE, 151)) {
                            return;
                        }
                        avatarCropper.pickFromAlbum();
                        avatarDialog.close();
                        break;
                    case Button_Second:
                        if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(
                                ImPubGroupCreationExtendActivity.this, new PermissionsUtil.Permission[]{
                                        PermissionsUtil.Permission.CAMERA,
                                        PermissionsUtil.Permission.READ_EXTERNAL_STORAGE,
                                        PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE}, 150)) {
                            return;
                        }
                        openCamera();
                        avatarDialog.close();
                        break;
                    case Button_CANCEL:
                        avatarDialog.close();
                        break;
                }
            }

        });
    }

    private void initTitle() {
        Title title = findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setTitleNameStr(getString(R.string.titleStr_ImPubGroupSettingActivity));
        title.setShowDivider(false);
        Title.ButtonInfo titleButtonInfo =
                new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null);
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override public void onClick(int position, Title.TitleButton titleButton) {
                switch (position) {
                    case 1:
                        ImPubGroupCreationExtendActivity.this.finish();
                        break;
                }
            }
        });
        title.setButtonInfo(titleButtonInfo);
    }

    // 群简介编辑
    private void openDescriptionEditor() {
        Intent intent = new Intent(this, DescriptionActivity.class);
        String description = descriptionView.getText().toString();
        // An existing description is passed so the editor starts from it; the result comes back
        // under result code 1002.
        if (!description.isEmpty()) {
            intent.putExtra("KEY_DESCRIPTION_RESULT", description);
        }
        intent.putExtra("KEY_DESCRIPTION_TYPE", 1);
        startActivityForResult(intent, 1002);
    }

    private void finishCreation() {
        dismissWaitingDialog();
        if (createdGroupInfo != null) {
            // Announces the new group before opening its chat, then returns result 1006 so the
            // first creation step finishes too.
            SyncEventNotifier.notifyGroupCreated(createdGroupInfo);
        }
        if (groupId != null) {
            ImGroupChatActivity.open(this, groupId);
        }

        PushManager.getInstance().onEvent(this, "createPublicGroup_complete");
        setResult(1006);
        finish();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two separate switches run for every result: one on result code for the description
        // (1002) and contact selection (1007), then one on request code for the album (2106) and
        // cropped image (2108).
        switch (resultCode) {
            case 1002: {
                String description = data.getStringExtra("KEY_DESCRIPTION_RESULT");
                // Only a changed, non-null description replaces the text, and the hint is cleared
                // once text is set.
                if (description != null && !description.equals(descriptionView.getText().toString())) {
                    descriptionView.setText(description);
                    descriptionView.setHint("");
                }
                break;
            }
            case 1007: {
                // Replaces the whole selection with the picker's list; openContactSelection sends
                // the current list under the same key so the picker can start from it.
                selectedMembers = data.getParcelableArrayListExtra("KEY_SELECT_CONTACT_RESULT");
                LogUtil.d(TAG, "Select GroupMemberBeanList: " + selectedMembers);
                break;
            }
        }
        switch (requestCode) {
            case 2106: {
                avatarCropper.handlePickResult(data);
                break;
            }
            case 2108: {
                // Without a cropped path nothing changes. If decoding fails, the path stays set
                // and the error is only logged.
                if (data == null || data.getStringExtra("path") == null) {
                    return;
                }
                avatarPath = data.getStringExtra("path");
                try {
                    groupAvatarView.setImageBitmap(ImageShrinker.decodeFile(avatarPath));
                    avatarHintView.setVisibility(View.GONE);
                } catch (IOException e) {
                    LogUtil.e(TAG,
                            Log.getStackTraceString(e) + "\n"
                                    + avatarPath);
                }
                break;
            }
        }
    }

    /**
     * Success stores the id only; the remaining updates wait for the sync event handled in
     * initGroupManager.
     */
    @Override public void onCreateGroupResult(boolean status, int groupId, String errorMsg) {
        if (status) {
            this.groupId = groupId;
        } else {
            openDescriptionEditorFailure(errorMsg);
        }
    }

    @Override public void onUpdateGroupResult(boolean isSuccess, String msg, Response updateResponse) {
        // Results that arrive while no creation is active are dropped. The response type decides
        // which flag is set, and initImmersionBar runs after each success.
        if (groupId == null) return;
        if (isSuccess) {
            if (updateResponse instanceof UpdateGroupSettingResponse) {
                settingSaved = true;
            } else if (updateResponse instanceof UpdateGroupDescriptionResponse) {
                descriptionSaved = true;
            }
            initImmersionBar();
        } else {
            openDescriptionEditorFailure(msg);
        }
    }

    @Override public void onUpdateGroupAvatarResult(boolean isSuccess, GroupInfoBean groupInfo) {
        // Avatar results for other groups, or arriving while no creation is active, are ignored.
        if (groupId == null || groupInfo.getGroupId() != groupId) {
            return;
        }
        if (isSuccess) {
            avatarSaved = true;
            initImmersionBar();
        } else {
            openDescriptionEditorFailure(getString(R.string.failure));
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions,
    int[] grantResults) {
        // Retries the action that triggered the permission request: 150 opens the camera and 151
        // opens the album, each only when granted.
        if (requestCode == 150 && PermissionsUtil.isPermissionGranted(grantResults)) {
            openCamera();
            avatarDialog.close();
        } else {
            LogUtil.e(TAG,"Request camera fail");
        }
        if (requestCode == 151 && PermissionsUtil.isPermissionGranted(grantResults)) {
            avatarCropper.pickFromAlbum();
            avatarDialog.close();
        } else {
            LogUtil.e(TAG,"Request external storage fail");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initImmersionBar() {
        // Called after each successful update; it acts only once all three flags are true.
        // Example: setting and description saved but the avatar pending does nothing; the avatar
        // success then leads to inviting or finishing.
        if (avatarSaved && settingSaved && descriptionSaved) {
            if (selectedMembers != null && !selectedMembers.isEmpty()) {
                inviteMembers(selectedMembers);
            } else {
                finishCreation();
            }
        }
    }

    private void inviteMembers(List<GroupMemberBean> members) {
        // The listener is replaced on each call. Success finishes creation; failure only shows a
        // toast, and the group and the flags stay as they are.
        groupManager.setGroupRequestListener(new GroupRequestListener() {
            @Override public void onGroupRequestResult(boolean isSuccess, int currentMemberCount, String errorMsg) {
                dismissWaitingDialog();
                if (isSuccess) {
                    finishCreation();
                } else {
                    ToastUtil.showToast(errorMsg);
                }
            }
        });
        List<GroupRequestInfoBean> requestInfoBeanList = new ArrayList<>();
        for (GroupMemberBean member : members) {
            // One INVITE_USER_TO_GROUP_APPLY request per selected member, all sent in a single
            // batch.
            GroupRequestInfoBean requestInfoBean = new GroupRequestInfoBean(
                    groupId, member.getUserId(), CotteePbEnum.GroupRequestType.INVITE_USER_TO_GROUP_APPLY);
            requestInfoBeanList.add(requestInfoBean);
        }
        groupManager.sendGroupRequest(requestInfoBeanList);
    }

    private void updateGroupDescription() {
        if (descriptionView.getText() != null) {
            // Empty text still sends an update with an empty string; the flag is then set by
            // onUpdateGroupResult.
            groupManager.updateGroupDescription(groupId, descriptionView.getText().toString());
        } else {
            descriptionSaved = true;
        }
    }

    private void updateGroupSetting() {
        GroupSettingBean setting = getIntent().getParcelableExtra("GROUP_SETTING");
        if (setting != null) {
            groupManager.updateGroupSetting(groupId, setting);
        } else {
            // Setting the flag here does not call initImmersionBar; the all-three check runs when
            // a later update result arrives.
            settingSaved = true;
        }
    }

    private void updateGroupAvatar(GroupInfoBean baseInfo) {
        // 更新群头像
        if (avatarPath != null) {
            // The upload result arrives through onUpdateGroupAvatarResult.
            groupManager.uploadGroupAvatar(baseInfo, avatarPath);
        }
    }

    private void openDescriptionEditorFailure(String msg) {
        // 失败时提示并重置创建状态
        dismissWaitingDialog();
        ToastUtil.showToast(msg);
        // Clearing groupId makes late callbacks for the abandoned group get ignored.
        // createdGroupInfo is kept, but the sync listener compares ids, so a new group still
        // passes.
        groupId = null;
        descriptionSaved = false;
        settingSaved = false;
        avatarSaved = false;
    }

    private void openContactSelection(ArrayList<Integer> optionalContacts) {
        Intent selectContact = new Intent(this, ImContactSelectionActivity.class);
        selectContact.putExtra("PURPOSE", 1);
        selectContact.putIntegerArrayListExtra("KEY_AVAILABLE_LIST", optionalContacts);
        // The current selection goes with the available list so the picker can show it
        // preselected; the result returns as result code 1007.
        selectContact.putParcelableArrayListExtra("KEY_SELECT_CONTACT_RESULT",selectedMembers);
        startActivityForResult(selectContact, 1007);
    }
}
