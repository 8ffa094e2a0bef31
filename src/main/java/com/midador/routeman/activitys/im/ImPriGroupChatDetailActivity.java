/*
 * Shows and edits a private group chat's details. refreshGroup takes the group's current info and
 * fills the member grid, avatar, name, member count, bulletin and own nickname. The two switches
 * are copied from the stored chat settings only on the first refresh that finds the group. Grid
 * clicks open a member, open contact selection through "+", or, for the owner, toggle kick mode.
 * Invites return through onActivityResult. Each invite or kick registers a group manager listener
 * before sending, and that listener closes the waiting dialog and toasts any error.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupRequestInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.adapter.GroupMemberAdapter;
import com.midador.routeman.group.api.GroupRequestListener;
import com.midador.routeman.group.api.KickMemberListener;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.views.GroupChatGridView;
import com.midador.routeman.views.SwitchButton;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.groupheadview.GroupHeadView;

import java.util.ArrayList;
import java.util.List;

/**
 * 私有群聊的详细页面
 */
public class ImPriGroupChatDetailActivity extends ImGroupChatDetailBaseActivity {

    /**
     * View fields filled from the layout by ImPriGroupChatDetailActivity_ViewBinding. They stay
     * null until that binding runs and become null again after it is unbound.
     */
    GroupChatGridView grvHead;
    TextView tvMemberCount;
    GroupHeadView ghvGroupAvatar;
    LinearLayout llMembers;
    View dividerGroupMember;
    TextView tvBulletin;
    TextView tvName;
    TextView tvNickname;
    SwitchButton sbMute;
    SwitchButton sbDisplayScreenNames;
    private GroupMemberAdapter memberAdapter;
    /**
     * Used to map grid positions to cells. setupMemberGrid sets it to the full member list on each
     * refresh, and a grid click narrows it to the first 23 or 24 members once the group has 25 or
     * more.
     */
    private List<GroupMemberBean> groupMembers;
    //标记是否已经加载过开关状态
    private boolean muteStateLoaded = false;
    /**
     * Both flags stay true for the life of the activity, so a later refreshGroup never overwrites
     * a switch the user has already toggled with the stored setting.
     */
    private boolean displayNameStateLoaded = false;

    @Override
    protected void refreshGroup(final int groupId) {
        // Returns without touching any view when findGroupInfo gives null. Otherwise the grid and
        // every text view are rebuilt from the fresh info on each call.
        GroupInfoBean groupInfo = findGroupInfo(groupId);
        if (groupInfo == null)
            return;
        setupMemberGrid(groupInfo);
        loadAvatar(groupInfo);
        updateName(groupInfo);
        updateMemberCount(groupInfo);
        updateBulletin(groupInfo);
        updateNickname(groupInfo);

        // The flag is set even when the chat setting or its value is null, so a missing setting is
        // not retried on later refreshes.
        if (!muteStateLoaded) {
            updateMuteState(groupInfo);
            muteStateLoaded = true;
        }
        if (!displayNameStateLoaded) {
            updateDisplayScreenNames(groupInfo);
            displayNameStateLoaded = true;
        }
    }

    private void updateName(GroupInfoBean groupInfo) {
        tvName.setText(groupInfo.getGroupName().trim());
    }

    private void updateMemberCount(GroupInfoBean groupInfo) {
        // Shows the size in parentheses, e.g. a list of 12 members gives "(12)".
        String MemberCount = "(" + groupInfo.getGroupMemberList().size() + ")";
        tvMemberCount.setText(MemberCount);
    }

    private void loadAvatar(GroupInfoBean groupInfo) {
        AvatarLoader.getInstance().loadAvatarOrGroup(this, ghvGroupAvatar, groupInfo,
                getHandler(), true);
    }

    private void setupMemberGrid(final GroupInfoBean groupInfo) {
        // The adapter is created and attached on the first call only. Later calls just hand the
        // same instance the new info, so the grid keeps its adapter.
        if (memberAdapter == null) {
            memberAdapter = new GroupMemberAdapter(this, groupInfo, getHandler());
            grvHead.setAdapter(memberAdapter);
        } else {
            memberAdapter.updateGroupInfo(groupInfo);
        }
        //设置群成员列表数据
        groupMembers = groupInfo.getGroupMemberList();
        //由于群主要显示删除群成员按钮，所以当群主和非群主的成员都超过24个的时候，列表布局分别限制为：群主展示：23个群成员+添加+删除；非群主展示：24个群成员+添加
        if (memberAdapter.isOwner()) {
            // The row that opens the full member list, and its divider, appear from 24 members for
            // the owner and from 25 for others. For example, with 24 members the owner sees the
            // row and a non-owner does not.
            if (groupMembers.size() >= 24) {
                llMembers.setVisibility(View.VISIBLE);
                dividerGroupMember.setVisibility(View.VISIBLE);
            } else {
                llMembers.setVisibility(View.GONE);
                dividerGroupMember.setVisibility(View.GONE);
            }
        } else {
            if (groupMembers.size() >= 25) {
                llMembers.setVisibility(View.VISIBLE);
                dividerGroupMember.setVisibility(View.VISIBLE);
            } else {
                llMembers.setVisibility(View.GONE);
                dividerGroupMember.setVisibility(View.GONE);
            }
        }
        // The listener is replaced on every refresh, so clicks are mapped against the group info
        // passed to the latest call.
        grvHead.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: an owner with 30 members narrows the list to the first 23, so positions
                // 0–22 open a member, 23 is "+" and 24 toggles kick mode. With under 25 members
                // the full list is used: an owner with 10 members gets 0–9 as members, 10 as "+"
                // and 11 as the toggle.
                if (groupInfo.getGroupMemberList().size() >= 25) {
                    if (memberAdapter.isOwner()) {
                        groupMembers = groupInfo.getGroupMemberList().subList(0, 23);
                    } else {
                        groupMembers = groupInfo.getGroupMemberList().subList(0, 24);
                    }
                }
                // Positions before the count are members. The adapter's item at that position is
                // cast to a member and its user id opened.
                if (position < groupMembers.size()) {
                    GroupMemberBean groupMemberBean = (GroupMemberBean) memberAdapter.getItem(position);
                    openMemberDetail(groupMemberBean.getUserId());
                } else if (position == groupMembers.size()) {
                    //确保点击后会退出管理模式
                    exitManageMode();
                    // Example: 50 members with a maximum of 50 shows the restriction toast with
                    // "50" appended, and contact selection is not opened.
                    if (isMemberLimitReached(groupInfo)) {
                        ToastUtil.showToast(getString(R.string.group_member_restriction_pri_toast)
                                + groupInfo.getMaxGroupMemberCount());
                    } else {
                        //点击“+”需要进入联系人列表选择群成员并邀请他们入群
                        openContactSelection();
                    }
                } else if (memberAdapter.isOwner() && position == groupMembers.size() + 1) {
                    // Each call flips manage mode. The listener passed along reads the tapped
                    // view's tag as the member to kick and asks for confirmation first.
                    memberAdapter.setManageModeWithListener(!memberAdapter.isManageMode(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GroupMemberBean kickedMember = (GroupMemberBean) v.getTag();
                            confirmKickMember(kickedMember);
                        }
                    });
                }
            }
        });
    }

    private void updateBulletin(GroupInfoBean groupInfo) {
        // A missing bulletin object or empty text returns early and leaves the layout's hint in
        // place. A non-empty bulletin clears the hint and shows the trimmed text.
        if (groupInfo.getBulletin() == null) {
            return;
        }
        String str = groupInfo.getBulletin().getBulletin();
        if (str == null || str.isEmpty()) {
            return;
        }
        tvBulletin.setHint("");
        tvBulletin.setText(str.trim());
    }

    private void updateNickname(GroupInfoBean groupInfo) {
        tvNickname.setText(getSelfDisplayName(groupInfo).trim());
    }

    private void updateMuteState(GroupInfoBean groupInfo) {
        // When there is no chat setting or the mute value is null, the switch keeps its current
        // state: off from initView unless the user already toggled it.
        ChatSettingBean chatSetting = groupInfo.getChatSetting();
        if (chatSetting != null) {
            Boolean isMute = chatSetting.isMute();
            if (isMute != null) {
                sbMute.setOpened(isMute);
            }
        }
    }

    private void updateDisplayScreenNames(GroupInfoBean groupInfo) {
        // Same null handling as updateMuteState, applied to the display-names switch.
        ChatSettingBean chatSetting = groupInfo.getChatSetting();
        if (chatSetting != null) {
            Boolean isDisplayScreenNames = chatSetting.isDisplayScreenNames();
            if (isDisplayScreenNames != null) {
                sbDisplayScreenNames.setOpened(isDisplayScreenNames);
            }
        }
    }

    private void initView() {
        // Both switches start off until refreshGroup copies the stored settings into them.
        sbMute.setOpened(false);
        sbDisplayScreenNames.setOpened(false);
    }

    private boolean isMemberLimitReached(GroupInfoBean groupInfo) {
        return groupInfo.getGroupMemberList().size() >= groupInfo.getMaxGroupMemberCount();
    }

    /**
     * 邀请群成员入群
     *
     */
    private void inviteMembers(List<GroupMemberBean> invitedMembers) {
        // Builds one request per selected member, each with the current group id, that member's
        // user id and the invite request type. All of them go out in a single call.
        List<GroupRequestInfoBean> groupRequestInfoList = new ArrayList<>();
        for (GroupMemberBean groupMemberBean : invitedMembers) {
            groupRequestInfoList.add(new GroupRequestInfoBean(getGroupId(), groupMemberBean.getUserId(),
                    CotteePbEnum.GroupRequestType.INVITE_USER_TO_GROUP_APPLY));
        }
        sendInviteRequests(groupRequestInfoList);
    }

    /**
     * Passes only the group id, under "KEY_GROUP_ID".
     */
    public static void open(Context context, int groupId) {
        Intent intent = new Intent(context, ImPriGroupChatDetailActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupId);
        context.startActivity(intent);
    }

    public static void open(Context context, int groupId, GroupInfoBean groupInfoBean) {
        Intent intent = new Intent(context, ImPriGroupChatDetailActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupId);
        // Also passes the group info under "KEY_OBJ", alongside the id.
        intent.putExtra("KEY_OBJ", groupInfoBean);
        context.startActivity(intent);
    }

    /**
     * 打开群成员详情
     *
     */
    private void openMemberDetail(int userId) {
        // Opens the contact detail page with the user id under "KEY_USER_ID".
        Intent intent = new Intent(this, ImContactDetailActivity.class);
        intent.putExtra("KEY_USER_ID", userId);
        startActivity(intent);
    }

    /**
     * 退出编辑模式
     */
    private void exitManageMode() {
        // Does nothing when the adapter hasn't been created yet or is not in manage mode.
        if (memberAdapter != null && memberAdapter.isManageMode()) {
            memberAdapter.setManageMode(false);
        }
    }

    /**
     * 弹出删除群成员确认对话框
     *
     */
    private void confirmKickMember(final GroupMemberBean kickedMember) {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        // The message is the kick prompt, then the trimmed display name, then "?". Confirm kicks
        // and dismisses; cancel only dismisses.
        builder.setMessage(getString(R.string.group_kick_member) + kickedMember.getDisplayName().trim() + "?");
        builder.setPositiveButton(RouteManApplication.getInstance().getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        kickMember(kickedMember);
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(RouteManApplication.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * 删除群成员
     *
     */
    private void kickMember(GroupMemberBean deletedMember) {
        // The listener is set before the request is sent so its result reaches this page. The
        // waiting dialog shown next is closed on any result, and errorDesc is toasted only on
        // failure.
        getGroupManager().setKickMemberListener(new KickMemberListener() {
            @Override
            public void onKickMemberResult(boolean success, String errorDesc) {
                dismissWaitingDialog();
                if (success == false) {
                    ToastUtil.showToast(errorDesc);
                }
            }
        });
        showWaitingDialog();
        getGroupManager().kickMember(getGroupId(), deletedMember.getUserId());
    }

    /**
     * 显示联系人列表选择群成员并邀请他们入群
     */
    private void openContactSelection() {
        Intent intent = new Intent(this, ImContactSelectionActivity.class);
        intent.putExtra("KEY_GROUP_ID", getGroupId());
        // Started with code 1007. onActivityResult acts on a result code of 1007.
        startActivityForResult(intent, 1007);
    }

    /**
     * 发送邀请
     *
     */
    private void sendInviteRequests(final List<GroupRequestInfoBean> groupRequestInfoList) {
        // This method shows no waiting dialog itself. onActivityResult shows it before calling
        // inviteMembers, and this listener closes it on any result.
        getGroupManager().setGroupRequestListener(new GroupRequestListener() {
            @Override
            public void onGroupRequestResult(boolean success, int commandType, String errorDesc) {
                dismissWaitingDialog();
                if (success == false) {
                    ToastUtil.showToast(errorDesc);
                }
            }
        });
        getGroupManager().sendGroupRequest(groupRequestInfoList);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_pri_group_chat_detail;
    }

    private void setupTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.titleStr_ImChatDetail));
        title.setShowDivider(false);
        // The back button is registered with id 1. The title click listener finishes the page for
        // that id and ignores any other.
        Title.ButtonInfo leftBtn = new Title.ButtonInfo(true, 1,
                R.drawable.selector_btn_titleback, null);
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int resid, Title.TitleButton tb) {
                switch (resid) {
                    case 1:
                        finish();
                        break;
                }
            }

        });
        title.setButtonInfo(leftBtn);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        setupTitle();
        initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Invites are sent only when the result code is 1007 and the list under
        // "KEY_SELECT_CONTACT_RESULT" is non-null and non-empty. Otherwise nothing is shown or
        // sent.
        switch (resultCode) {
            case 1007:
                List<GroupMemberBean> invitedMembers = data.getParcelableArrayListExtra("KEY_SELECT_CONTACT_RESULT");
                if (invitedMembers != null && !invitedMembers.isEmpty()) {
                    showWaitingDialog();
                    inviteMembers(invitedMembers);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected CotteePbEnum.GroupType getGroupType() {
        return CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE;
    }

    public void onViewClicked(View view) {
        // Routes bound clicks by view id, and an id with no case does nothing. The members row
        // first leaves manage mode. The switches pass their isOpened() value as read at click
        // time. The bulletin editor gets the current text and the value 3.
        switch (view.getId()) {
            case R.id.ll_members:
                exitManageMode();
                openMemberList();
                break;
            case R.id.ll_bulletin:
                editAnnouncement(getTextString(tvBulletin), 3);
                break;
            case R.id.ll_name:
                showGroupNameDialog(getTextString(tvName));
                break;
            case R.id.ll_qr:
                openQrCode();
                break;
            case R.id.ll_nickname:
                showNicknameDialog(getTextString(tvNickname));
                break;
            case R.id.sb_mute:
                setMuteChat(sbMute.isOpened());
                break;
            case R.id.sb_display_screen_names:
                setDisplayScreenNames(sbDisplayScreenNames.isOpened());
                break;
            case R.id.btn_delete:
                showDeleteAndExitDialog();
                break;
            case R.id.ll_photos:
                //群聊相册
                ImChatPhotoActivity.open(this, getGroupId(), false);
                break;
            case R.id.ll_delete_message:
                showClearMessagesDialog();
                break;
        }
    }
}
