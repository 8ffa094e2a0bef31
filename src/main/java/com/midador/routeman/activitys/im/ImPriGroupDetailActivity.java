/*
 * Shows one group's avatar and name, and whether the logged-in user belongs to it, using a
 * GroupInfoBean passed in the launching intent. Members and the owner get a chat button; everyone
 * else gets an apply button that sends a join request and waits on a GroupManager sync. The
 * requestingJoin flag ties the two listeners together: a failed request or the first sync after
 * the request ends the wait. A GROUP_CHANGE for this group then replaces groupInfo and redraws the
 * join state.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.login.MainBgVActivity;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.group.api.GroupRequestListener;
import com.midador.routeman.group.api.SyncGroupListener;
import com.midador.routeman.chat.message.MessageManager2;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.groupheadview.GroupHeadView;

import java.util.List;

public class ImPriGroupDetailActivity extends BaseActivity{

    public static void open(Context activity, GroupInfoBean groupInfoBean){
        Intent intent = new Intent(activity,ImPriGroupDetailActivity.class);
        // The bean travels under this key, and initData reads it back with the same key, so the
        // two strings must stay equal.
        intent.putExtra("KEY_FIND_GROUP_ITEM_INFO",groupInfoBean);
        activity.startActivity(intent);
    }

    private GroupInfoBean groupInfo;
    private GroupHeadView groupAvatarView;
    private TextView groupNameView;
    private TextView joinStatusView;
    private RelativeLayout chatLayout,applyLayout;
    private ImageView chatButton;
    private Button applyButton;
    private void initView() {
        groupAvatarView = (GroupHeadView) findViewById(R.id.ghv_group_avatar);
        groupNameView = (TextView) findViewById(R.id.tv_group_name);
        joinStatusView = (TextView) findViewById(R.id.tv_join_status);
        chatLayout = (RelativeLayout) findViewById(R.id.rl_chat);
        applyLayout = (RelativeLayout) findViewById(R.id.rl_apply);
        applyButton = (Button) findViewById(R.id.iv_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no group there is nothing to join, and offline taps are dropped after
                // ConnectionChecker's check.
                if (groupInfo==null){
                    return;
                }
                if (!ConnectionChecker.checkConnected()){
                    return;
                }
                joinGroup(groupInfo.getGroupId());
            }
        });
        chatButton = (ImageView) findViewById(R.id.iv_chat);
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupInfo != null){
                    // If MessageManager2 is busy and its last sync id is a different group, its
                    // busy state and last id are reset and the app goes back to main before the
                    // group chat opens. For this same group, or when it is not busy, the chat
                    // opens directly.
                    if(MessageManager2.getInstance().isBusy() && MessageManager2.getInstance().getLastSyncId() != groupInfo.getGroupId()){
                        MessageManager2.getInstance().setBusy(false);
                        MessageManager2.getInstance().setLastSyncId(-1);
                        MainBgVActivity.backToMain(ImPriGroupDetailActivity.this);
                    }
                    ImGroupChatActivity.open(ImPriGroupDetailActivity.this,groupInfo.getGroupId());
                }
            }
        });
    }

    private void initData() {
        // A missing extra leaves groupInfo null, the views unfilled and both action buttons
        // without effect.
        groupInfo = (GroupInfoBean) this.getIntent().getParcelableExtra("KEY_FIND_GROUP_ITEM_INFO");
        if (groupInfo != null){
            AvatarLoader.getInstance().loadAvatar(this,groupAvatarView,groupInfo,new Handler());
            groupNameView.setText(groupInfo.getGroupName());
            updateJoinState(groupInfo);
        }
    }

    private void initTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setTitleNameStr(getString(R.string.titleStr_groupInfo));
        title.setShowDivider(false);
        // Button id 1 is the back button, matched by the click listener below.
        Title.ButtonInfo leftBt = new Title.ButtonInfo(true, 1);
        leftBt.iconResId = R.drawable.selector_btn_titleback;
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override public void onClick(int buttonId, Title.TitleButton title) {
                if (buttonId == 1) {
                    finish();
                }
            }
        });
        title.setButtonInfo(leftBt);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_pri_group_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initView must run before initData, which fills its views and toggles chatLayout and
        // applyLayout.
        super.onCreate(savedInstanceState);
        setStatusBarView();
        initTitle();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Release only happens if a join was ever attempted, because joinGroup builds the manager
        // lazily.
        if (groupManager != null){
            groupManager.release();
            groupManager = null;
        }
        super.onDestroy();
    }

    /**
     * Both rows are hidden first so that exactly one is visible afterwards, chosen by
     * isGroupMember.
     */
    private void updateJoinState(GroupInfoBean groupInfo) {
        // 群成员或群主显示聊天，普通人显示申请加入
        chatLayout.setVisibility(View.GONE);
        applyLayout.setVisibility(View.GONE);
        boolean isMember = isGroupMember(groupInfo);
        if (isMember){
            joinStatusView.setText(getString(R.string.group_member_join));
            chatLayout.setVisibility(View.VISIBLE);
        }else{
            joinStatusView.setText(getString(R.string.group_join_welcome));
            applyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True from the join request until a failure or the first sync result arrives; both listeners
     * ignore callbacks while it is false.
     */
    private boolean requestingJoin = false;
    private GroupManager groupManager;
    private void joinGroup(final int groupId) {
        // The manager and its listeners are made once, on the first join, so the sync listener
        // compares against the groupId of that first call.
        if (groupManager == null){
            groupManager = new GroupManager();
            groupManager.setGroupRequestListener(new GroupRequestListener() {
                @Override
                public void onGroupRequestResult(boolean success, int groupId, String messageInfo) {
                    // Only failures are handled here; after a successful request, the sync
                    // listener takes over.
                    if (!success && requestingJoin){
                        requestingJoin = false;
                        dismissWaitingDialog();
                        ToastUtil.showToast(messageInfo);
                    }
                }
            });
            groupManager.setSyncGroupListener(new SyncGroupListener() {
                @Override
                public void onSyncGroupResult(boolean success, List<GroupInfoBean> groupInfoBeanList, List<GroupVersionInfoBean> groupVersionInfoList) {
                    // Any sync after the request ends the wait, whether or not it contains this
                    // group.
                    if (!requestingJoin){
                        return;
                    }
                    requestingJoin = false;
                    dismissWaitingDialog();
                    if (!success){
                        return;
                    }
                    for (GroupVersionInfoBean groupVersionInfo : groupVersionInfoList){
                        switch (groupVersionInfo.getGroupVersionInfoType()){
                            case GROUP_CHANGE:
                                // Only a GROUP_CHANGE for this group counts. Its newer
                                // GroupInfoBean redraws the join state and replaces groupInfo,
                                // which the chat button then uses.
                                if (groupVersionInfo.getGroupinfo().getGroupId() == groupId){
                                    updateJoinState(groupVersionInfo.getGroupinfo());
                                    groupInfo = groupVersionInfo.getGroupinfo();
                                    ToastUtil.showToast(getString(R.string.group_join_success));
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
        // The flag and dialog are set before the request so they are in place whenever a listener
        // fires.
        requestingJoin = true;
        showWaitingDialog();
        groupManager.requestJoinGroup(groupId,"");
    }

    private boolean isGroupMember(GroupInfoBean groupInfo) {
        // The owner counts as a member even when absent from the member list.
        if (RouteManApplication.getLoginUserId() == groupInfo.getGroupOwnerId()){
            return true;
        }
        List<GroupMemberBean>memberBeanList = groupInfo.getGroupMemberList();
        // A null or empty member list means the user is not a member.
        if (memberBeanList == null || memberBeanList.isEmpty()){
            return false;
        }
        for (GroupMemberBean member : memberBeanList){
            if (RouteManApplication.getLoginUserId() == member.getUserId()){
                return true;
            }
        }
        return false;
    }
}
