/*
 * Shows the details screen for a one-to-one chat: the peer's avatar, name and mute switch, plus
 * actions to open the contact, browse chat pictures, clear the conversation or add members.
 * onCreate reads the peer id from KEY_USER_ID, builds the title, shows or hides the friend-only
 * controls, fills name, avatar and mute state from the contact store or a fallback profile, and
 * registers a contact-sync listener that refreshes them. Adding members goes through a selection
 * screen; its result either opens a chat with the one other member or creates a group. When a
 * group is created, groupId and pendingGroupCreate carry state from the create callback to the
 * later group-sync callback, which opens the new group and finishes this screen; both managers are
 * released in onDestroy.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.login.MainBgVActivity;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.contact.callback.SyncContactListener;
import com.midador.routeman.group.api.CreateGroupListener;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.group.api.SyncGroupListener;
import com.midador.routeman.chat.message.MessageManager2;
import com.midador.routeman.chat.message.SyncEventNotifier;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.views.SwitchButton;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 用户聊天界面的点击“...”按钮之后打开的界面
 */
public class ImContactChatDetailActivity extends BaseActivity {

    /**
     * These view fields are filled by the binding class during onCreate; clicks on the avatar, the
     * add-member button and the mute switch are routed to onViewClicked.
     */
    CircleImageView civAvatar;
    TextView tvName;
    ImageView ivAddMember;
    SwitchButton sbMute;
    LinearLayout llMute;
    View viewMuteDivider;

    // 私聊用户的ID
    private int userId;
    private GroupManager groupManager;
    private ContactManager contactManager;
    /**
     * True from the moment a group creation is requested until the sync that contains the new
     * group has been handled; the group-sync callback checks it before searching.
     */
    private boolean pendingGroupCreate = false;
    /**
     * Holds the id reported by a successful create callback and is -1 otherwise; it is matched
     * against synced groups to find the new one.
     */
    private int groupId = -1;

    /**
     * Acts on the first member that is not the logged-in user and then stops; for a selection of
     * [self, 42] it opens the chat with 42. If the message manager is busy with a different user,
     * that busy state is cleared and the app returns to the main screen before the chat opens.
     */
    private void startChatWithMember(List<GroupMemberBean> selectedContactResult) {
        for (GroupMemberBean groupMemberBean : selectedContactResult) {
            if (groupMemberBean.getUserId() == LoginCredentialManager.getInstance().getUserId()) {
                continue;
            }
            if(MessageManager2.getInstance().isBusy() && MessageManager2.getInstance().getLastSyncId() != groupMemberBean.getUserId()){
                MessageManager2.getInstance().setBusy(false);
                MessageManager2.getInstance().setLastSyncId(-1);
                MainBgVActivity.backToMain(ImContactChatDetailActivity.this);
            }
            ImContactChatActivity.open(ImContactChatDetailActivity.this, groupMemberBean.getUserId());
            break;
        }
    }


    /**
     * The mute row, its divider and the add-member button are shown only for friends; a friend's
     * switch is reset to off here, and applyMuteSetting may turn it back on afterwards.
     */
    private void initView() {
        if (ContactProvider.getInstance().isFriend(userId)) {
            llMute.setVisibility(View.VISIBLE);
            viewMuteDivider.setVisibility(View.VISIBLE);
            ivAddMember.setVisibility(View.VISIBLE);
            sbMute.setOpened(false);
        } else {
            llMute.setVisibility(View.GONE);
            viewMuteDivider.setVisibility(View.GONE);
            ivAddMember.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the local contact record when there is one, and falls back to a profile lookup when the
     * lookup throws or finds nothing.
     */
    private void initImmersionBar() {
        ContactInfoBean contact = null;
        try {
            contact = ContactProvider.getInstance().getContactInfoByUserId(userId);
        } catch (RouteException e) {
            e.printStackTrace();
        }
        if (contact != null) {
            showName(contact);
            loadAvatar(contact);
            applyMuteSetting(contact);
        } else {
            destroyImmersionBar();

        }
    }

    /**
     * The fallback shows the profile's email as the name, or an empty string if there is none, and
     * loads the avatar from the profile; when there is no profile the views are left untouched.
     */
    private void destroyImmersionBar() {
        ContactProfile profile = ContactProfile.loadProfile(userId);
        if (null != profile) {
            String displayName = profile.getEmail() != null ? profile.getEmail() : "";
            tvName.setText(displayName);
            AvatarLoader.getInstance().loadAvatar(this, civAvatar, profile, new Handler());
        }
    }

    /**
     * 聊天详情标题方法
     */
    private void initSlideCallback(){
        // Only action id 1, the left back button, is handled, and it finishes the screen.
        Title title = (Title) findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setTitleNameStr(getResources().getString(R.string.titleStr_ImChatDetail));
        title.setShowDivider(false);
        Title.ButtonInfo buttonInfo_left = new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null);
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int actionId, Title.TitleButton module) {
                switch (actionId) {
                    case 1:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        title.setButtonInfo(buttonInfo_left);

    }

    private void confirmClearChat() {
        CustomDialog.DialogBuilder clearChatDialog = new CustomDialog.DialogBuilder(this);
        clearChatDialog.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        clearChatDialog.setMessage(getResources().getString(R.string.chatdetails_cleanup_conversations_request));
        // Confirming asks the message manager to cancel the messages for this peer; the negative
        // button just closes the dialog.
        clearChatDialog.setPositiveButton(getResources().getString(R.string.com_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MessageManager2.getInstance().cancelMessage(userId);
                dialog.dismiss();
            }
        });
        clearChatDialog.setNegativeButton(getResources().getString(R.string.com_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        CustomDialog dialog = clearChatDialog.create();
        dialog.show();
    }

    private void initContactSync() {
        contactManager = new ContactManager();
        // On CHANGE_MODIFY for this peer, the name, avatar and mute switch are reloaded; other
        // change types, failed syncs and entries for other users are ignored.
        contactManager.setSyncContactListener(new SyncContactListener() {
            @Override
            public void onSyncContactResult(boolean result, List<ContactInfoBean> contactInfos, List<ContactVersionInfoBean> changedVerions) {
                if (!result) {
                    return;
                }
                if (changedVerions == null || changedVerions.isEmpty()) {
                    return;
                }
                for (ContactVersionInfoBean centactVersion : changedVerions) {
                    if (centactVersion.getContactInfo() == null || centactVersion.getContactInfo().getContactUserInfo() == null) {
                        continue;
                    }
                    int userId = centactVersion.getContactInfo().getContactUserInfo().getUserId();
                    // The local userId shadows the field, so the comparison names the outer
                    // instance's field explicitly.
                    if (userId != ImContactChatDetailActivity.this.userId) {
                        continue;
                    }
                    switch (centactVersion.getContactVersionInfoType()) {
                        case CHANGE_MODIFY: {
                            initImmersionBar();
                        }
                    }
                }
            }
        });
    }

    private void selectMembers() {
        Intent intent = new Intent(this, ImContactSelectionActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        // Launches member selection with request code 1007 and passes the peer id under
        // KEY_USER_ID.
        startActivityForResult(intent, 1007);
    }

    public static void open(Context context, int userId) {
        Intent intent = new Intent(context, ImContactChatDetailActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        context.startActivity(intent);
    }

    private void releaseContactSync() {
        if (contactManager == null) {
            return;
        }
        contactManager.release();
        contactManager = null;
    }


    public int getGroupId() {
        return groupId;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on the result code 1007, not the request code; results with any other code are
        // ignored.
        if (resultCode == 1007) {
            List<GroupMemberBean> selectedContactResult = data.getParcelableArrayListExtra("KEY_SELECT_CONTACT_RESULT");
            // The offline check comes after the extras are read, and it drops the selection
            // without feedback from this method.
            if (!ConnectionChecker.checkConnected()) {
                return;
            }
            // More than two members, or exactly two that exclude the logged-in user, create a
            // group; exactly two that include the logged-in user open a direct chat. For example,
            // [self, 7] chats with 7, while [3, 7] or [self, 3, 7] creates a group; one member, an
            // empty list or null does nothing.
            if (selectedContactResult != null && !selectedContactResult.isEmpty() && (selectedContactResult.size() > 2 || (selectedContactResult.size() == 2 && !containsSelf(selectedContactResult)))) {
                createGroup(selectedContactResult);
            }else if (selectedContactResult != null && !selectedContactResult.isEmpty() && selectedContactResult.size() == 2  && containsSelf(selectedContactResult)) {
                startChatWithMember(selectedContactResult);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_contact_chat_detail;
    }

    /**
     * The binding runs before every init step because they all touch the bound views, and userId
     * is read before the init calls that use it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setStatusBarView();

        userId = getIntent().getIntExtra("KEY_USER_ID", -1);
        initSlideCallback();
        initView();
        initImmersionBar();
        initContactSync();
    }

    @Override
    protected void onDestroy() {
        // Releases the group manager if a group was ever started, then the contact manager, and
        // only then calls the base teardown.
        if (groupManager != null) {
            groupManager.release();
            groupManager = null;
        }

        releaseContactSync();
        super.onDestroy();
    }

    /**
     * Receives every click bound in the binding class; the mute case passes the switch state as it
     * stands when the click is handled.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.civ_avatar:
                ImContactDetailActivity.open(this, userId);
                break;
            case R.id.iv_add_member:
                selectMembers();
                break;
            case R.id.sb_mute:
                setMute(sbMute.isOpened());
                break;
            case R.id.ll_chat_pic:
                ImChatPhotoActivity.open(this, userId,false);
                break;
            case R.id.ll_clear_chat:
                confirmClearChat();
                break;
        }
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    private void loadAvatar(ContactInfoBean contact) {
        AvatarLoader.getInstance().loadAvatar(this, civAvatar, contact, new Handler());
    }

    /**
     * Prefers a non-empty remark name, then the contact's nickname; the chosen name is trimmed,
     * and a missing name shows as an empty string.
     */
    private void showName(ContactInfoBean contactInfo) {
        String name = contactInfo.getRemarkName();
        if (name == null || name.isEmpty()) {
            name = contactInfo.getContactUserInfo() != null ? contactInfo.getContactUserInfo().getNickName() : null;
        }
        tvName.setText(name != null ? name.trim() : "");
    }

    /**
     * Leaves the switch unchanged when there is no chat setting or when its mute flag is null.
     */
    private void applyMuteSetting(ContactInfoBean contactInfo) {
        ChatSettingBean settingBean = contactInfo.getChatSetting();
        if (contactInfo.getChatSetting() != null) {
            Boolean mute = settingBean.isMute();
            if (mute != null) {
                sbMute.setOpened(mute);
            }
        }
    }

    private void createGroup(final List<GroupMemberBean> selectedContactResult) {
        // One group manager is reused across attempts, and both of its listeners are replaced on
        // every call.
        if (groupManager == null) {
            groupManager = new GroupManager();
        }
        groupManager.setCreateGroupListener(new CreateGroupListener() {
            @Override
            public void onCreateGroupResult(boolean isSuccess, int groupId, String msg) {
                // On failure the waiting dialog closes here; on success it stays open until the
                // next group sync.
                if (!isSuccess) {
                    ToastUtil.showToast(msg);
                    dismissWaitingDialog();
                } else {
                    setGroupId(groupId);
                }
            }
        });

        groupManager.setSyncGroupListener(new SyncGroupListener() {
            @Override
            public void onSyncGroupResult(boolean isSuccess, List<GroupInfoBean> groupInfoBeans, List<GroupVersionInfoBean> groupVersionList) {
                // Every group sync closes the waiting dialog, but only a successful sync while a
                // creation is pending is searched for the new group id.
                dismissWaitingDialog();
                if (!isSuccess || !pendingGroupCreate) {
                    return;
                }
                for (GroupVersionInfoBean groupVersion : groupVersionList) {
                    // A match clears the pending flag, announces the group, opens its chat, resets
                    // the id to -1 and finishes this screen.
                    if (groupVersion.getGroupinfo().getGroupId() == getGroupId()) {
                        pendingGroupCreate = false;

                        SyncEventNotifier.notifyGroupCreated(groupVersion.getGroupinfo());
                        ImGroupChatActivity.open(ImContactChatDetailActivity.this, getGroupId());
                        setGroupId(-1);
                        finish();
                        break;
                    }
                }
            }
        });
        // The pending flag is set before the request, so a sync that arrives during
        // createPrivateGroup is still handled.
        showWaitingDialog();
        pendingGroupCreate = true;
        // The group manager builds the group name from the selected members.
        String name = groupManager.formatMemberNames(selectedContactResult);
        groupManager.createPrivateGroup(name, selectedContactResult);
    }

    /**
     * Returns true as soon as any member has the logged-in user's id, and false for an empty list.
     */
    private boolean containsSelf(List<GroupMemberBean> selectedContactResult) {
        for (GroupMemberBean groupMemberBean : selectedContactResult) {
            if (groupMemberBean.getUserId() != LoginCredentialManager.getInstance().getUserId()) {
                continue;
            }
            return true;
        }
        return false;
    }

    /**
     * Creates a contact manager on demand when none exists, then sends this peer's mute state.
     */
    private void setMute(boolean isOpened) {
        if (contactManager == null) {
            contactManager = new ContactManager();
        }
        contactManager.setContactMuted(userId, isOpened);
    }
}
