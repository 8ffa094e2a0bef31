/*
 * Settings screen for a public group: name, join verification, mute, screen-name display, renaming
 * and clearing messages. The base class looks up the group and calls refreshGroup. Each switch is
 * set from the group only once, at the first refresh that finds the group, and later refreshes
 * only redraw the name. Taps reach onViewClicked through the view binding and pass each switch's
 * current state to the base-class setters.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.im.group.GroupSettingBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.group.api.GetGroupSettingListener;
import com.midador.routeman.views.SwitchButton;
import com.midador.routeman.widgets.Title;

public class ImPubGroupSettingActivity extends ImGroupChatDetailBaseActivity {


    /**
     * These fields are filled by the view binding and nulled again in unbind.
     */
    TextView tvGroupName;
    SwitchButton sbVerify;
    LinearLayout llVerify;
    SwitchButton sbMute;
    SwitchButton sbDisplayScreenNames;
    View viewDivider;

    /**
     * These flags make each initializer run only on the first refresh that finds the group.
     */
    private boolean verifyInitialized;
    private boolean muteInitialized = false;
    private boolean displayNamesInitialized = false;

    private void showGroupName(GroupInfoBean groupInfo) {
        tvGroupName.setText(groupInfo.getGroupName());
    }

    // Only the group owner may change the join verification setting.
    private void initVerify(GroupInfoBean groupInfo) {
        // Non-owners get neither the verification row nor its divider, and no setting request is
        // sent for them.
        if (groupInfo.getGroupOwnerId() != LoginCredentialManager.getInstance().getUserId()) {
            llVerify.setVisibility(View.GONE);
            viewDivider.setVisibility(View.GONE);
            return;
        }

        getGroupManager().getGroupSetting(groupInfo.getGroupId());
        getGroupManager().setGetGroupSettingListener(new GetGroupSettingListener() {
            @Override
            public void onGetGroupSettingResult(boolean success, String errMsg, GroupSettingBean groupSetting) {
                if (!success) return;
                // The switch mirrors the server's member-confirmation flag, and a failed lookup
                // leaves it unchanged.
                sbVerify.setOpened(groupSetting.isMemberConfirmation());
            }
        });
    }

    private void initMute(GroupInfoBean groupInfo) {
        ChatSettingBean chatSetting = groupInfo.getChatSetting();
        // Without a chat setting the mute switch keeps its state, which initView set to off.
        if (chatSetting == null) return;
        Boolean isMute = chatSetting.isMute();
        // A null mute value counts as off.
        if (isMute != null) sbMute.setOpened(isMute);
        else sbMute.setOpened(false);
    }

    private void initView() {
        sbMute.setOpened(false);
    }

    public static void open(Context context, int groupId) {
        Intent intent = new Intent(context, ImPubGroupSettingActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupId);
        context.startActivity(intent);
    }

    private void initTitleBar() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.titleStr_ImPubGroupSettingActivity));
        title.setShowDivider(false);
        // Id 1 is the back button, and the listener below matches on it.
        Title.ButtonInfo lb = new Title.ButtonInfo(true, 1,
                R.drawable.selector_btn_titleback, null);
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {

            @Override
            public void onClick(int id, Title.TitleButton btn) {
                if (id == 1) {
                    finish();
                }
            }
        });
        title.setButtonInfo(lb);
    }

    @Override
    protected void refreshGroup(int groupId) {
        GroupInfoBean groupInfo = findGroupInfo(groupId);
        // An unknown group changes nothing and leaves all three flags false, so a later refresh
        // can still set the switches.
        if (groupInfo == null) return;
        showGroupName(groupInfo);
        if (!verifyInitialized) {
            initVerify(groupInfo);
            verifyInitialized = true;
        }
        if (!muteInitialized) {
            initMute(groupInfo);
            muteInitialized = true;
        }
        if (!displayNamesInitialized) {
            initDisplayScreenNames(groupInfo);
            displayNamesInitialized = true;
        }
    }

    @Override
    protected CotteePbEnum.GroupType getGroupType() {
        return CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        initTitleBar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_pub_group_setting;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sb_verify:
                // Sends the opened state the switch has when the click is handled.
                setMemberConfirmation(sbVerify.isOpened());
                break;
            case R.id.sb_mute:
                setMuteChat(sbMute.isOpened());
                break;
            case R.id.sb_display_screen_names:
                setDisplayScreenNames(sbDisplayScreenNames.isOpened());
                break;
            case R.id.ll_group_name:
                // Opens the rename dialog prefilled with the name on screen.
                showGroupNameDialog(getTextString(tvGroupName));
                break;
            case R.id.ll_delete_message:
                showClearMessagesDialog();
                break;
            default:
                break;
        }
    }

    private void initDisplayScreenNames(GroupInfoBean groupInfo) {
        ChatSettingBean chatSetting = groupInfo.getChatSetting();
        if (chatSetting == null) return;
        Boolean display = chatSetting.isDisplayScreenNames();
        // A null value counts as off, and a missing chat setting leaves the switch unchanged.
        if (display != null) sbDisplayScreenNames.setOpened(display);
        else sbDisplayScreenNames.setOpened(false);
    }


}
