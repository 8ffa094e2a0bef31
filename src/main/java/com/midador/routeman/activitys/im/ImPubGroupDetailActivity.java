/*
 * Shows the profile of a public or system group and offers either its chat, for the owner or a
 * member, or a request to join. onCreate reads the group id, shows any group passed in the intent
 * at once, then asks the server for fresh group data through ContactRequestPresenter and for the
 * join setting through GroupManager. onGetGroupResult redraws the fields and switches the buttons.
 * A join first checks the connection and the user's gender, then goes straight to the server or,
 * when the owner must confirm, through a verification dialog. The joinPending flag links the
 * request to its callbacks, and whichever callback ends the wait clears it and closes the waiting
 * dialog.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.group.GroupSettingBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.login.GenderSelectionDelegate;
import com.midador.routeman.activitys.login.MainBgVActivity;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.chat.message.MessageManager2;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.UserGroupInfoListener;
import com.midador.routeman.group.api.GetGroupSettingListener;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.group.api.GroupRequestListener;
import com.midador.routeman.group.api.SyncGroupListener;
import com.midador.routeman.image.preview.ImagePreviewHelper;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.ImagePreviewWatcher;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

public class ImPubGroupDetailActivity extends BaseActivity implements GroupRequestListener,UserGroupInfoListener {


    private TextView nameText;
    private TextView genderText;
    private TextView createTimeText;
    private TextView locationText;
    private TextView carLimitText;
    private TextView memberCountText;
    private TextView introduceText;
    private CircleImageView avatarImage;
    private ImagePreviewWatcher imagePreview;
    private View chatButton;
    private View requestButton;

    /**
     * Last group shown. It is null until the intent extra or a server result supplies it, and the
     * chat button and avatar preview do nothing useful without it.
     */
    private GroupInfoBean groupInfo;
    /**
     * -1 when the intent had no KEY_GROUP_ID, in which case no group info is requested.
     */
    private int groupId;
    /**
     * Stays false until the group setting arrives, so a join tapped earlier skips the verification
     * dialog.
     */
    private boolean needConfirmation = false;
    /**
     * True from requestJoin until a callback ends the wait, and the sync listener ignores results
     * while it is false.
     */
    private boolean joinPending = false;

    private Title titleBar;

    private GroupManager groupManager;
    private ContactRequestPresenter groupInfoLoader;

    private void initTitle() {
        titleBar = (Title) findViewById(R.id.title);
        titleBar.setTitleNameStr(getString(R.string.title_pub_group_detail));
        titleBar.setShowDivider(false);
        titleBar.setTheme(Title.TitleTheme.THEME_LIGHT);
        // Button id 1 is the back button, and the click listener below matches on that same id.
        Title.ButtonInfo lb = new Title.ButtonInfo(true, 1);
        lb.iconResId = R.drawable.selector_btn_titleback;
        titleBar.setButtonInfo(lb);
        titleBar.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {

            @Override
            public void onClick(int id, Title.TitleButton btn) {
                if (id == 1) {
                    finish();
                }
            }
        });
    }

    private void findViews() {
        avatarImage = (CircleImageView) findViewById(R.id.groupDetailImgHeader);
        requestButton = findViewById(R.id.groupDetailBtnRequestToGroup);
        nameText = (TextView) findViewById(R.id.groupDetailTextName);
        locationText = (TextView) findViewById(R.id.tv_groupLocation);
        memberCountText = (TextView) findViewById(R.id.tv_groupNum);
        carLimitText = (TextView) findViewById(R.id.tv_groupCarLimit);
        createTimeText = (TextView) findViewById(R.id.tv_groupCreateTime);
        introduceText = (TextView) findViewById(R.id.tv_groupIntroduce);
        chatButton = findViewById(R.id.groupButtonChat);
        imagePreview = (ImagePreviewWatcher) findViewById(R.id.ipw_img);
        genderText = (TextView) findViewById(R.id.tv_gender);
    }

    // Groups that need the owner's confirmation ask for a verification message first.
    private void startJoinRequest() {
        if (needConfirmation) {
            showRequestToGroupDialog();
        } else {
            // Without owner confirmation the request carries an empty reason.
            requestJoin(groupId, "");
        }
    }

    /**
     * Passes only the id, so loadGroupInfo has nothing to draw early and the screen stays empty
     * until the server answers.
     */
    public static void open(Context context, int groupId) {
        Intent intent = new Intent(context, ImPubGroupDetailActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupId);
        context.startActivity(intent);
    }

    /**
     * Fills the fields from the bean. A missing group property turns both location parts and both
     * car names into null.
     */
    public void initGroupInfo(GroupInfoBean groupInfoBean, long createTime) {
        nameText.setText(groupInfoBean.getGroupName());
        GroupPropertyBean groupProperty = groupInfoBean.getGroupProperty();
        locationText.setText(CommonUtils.combineName(groupProperty != null
                ? groupProperty.getGroupLocationLevel1() : null, groupProperty != null
                ? groupProperty.getGroupLocationLevel2() : null));
        String carBrand = groupProperty != null ? groupProperty.getCarBrandDisplayName() : null;
        String carCategory = groupProperty != null ? groupProperty.getCarCategoryDisplayName() : null;
        String limit = getString(R.string.activity_no_limit);
        // Shows "brand/category" only when both names exist, so brand "A" and category "B" give
        // "A/B"; if either is missing the no-limit text stays.
        if (carBrand != null && carCategory != null) limit = carBrand + "/" + carCategory;
        carLimitText.setText(limit);
        // The member count is the size of the member list, and 0 when the list is null.
        memberCountText.setText(String.valueOf(groupInfoBean.getGroupMemberList() != null ? groupInfoBean.getGroupMemberList().size() : 0));
        introduceText.setText(groupInfoBean.getStrDescription());
        AvatarLoader.getInstance().loadAvatar(this, avatarImage, groupInfoBean, new Handler());
        createTimeText.setText(Utils.strDateFormatDefultTimeZone(createTime, "yyyy-MM-dd"));
        showRestrictedGender(groupInfoBean);
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.groupDetailBtnRequestToGroup:
                if (!ConnectionChecker.checkConnected()) return;
                // When no gender is chosen yet, the join waits, and the listener registered here
                // starts it once onGenderSelected fires.
                if (!new GenderSelectionDelegate(this).setOnGenderSelectedListener(new GenderSelectionDelegate.OnGenderSelectedListener() {
                    @Override
                    public void onGenderSelected() {
                        startJoinRequest();
                    }
                }).isGenderSelected()) {
                    break;
                }
                // The gender is already chosen, so the join starts right away.
                startJoinRequest();
                break;
            case R.id.groupButtonChat:
                if (groupInfo != null) {
                    // If the message manager is busy with a different group, its busy state and
                    // last sync id are reset and the user is sent back to the main screen before
                    // the chat opens.
                    if (MessageManager2.getInstance().isBusy() && MessageManager2.getInstance().getLastSyncId() != groupId) {
                        MessageManager2.getInstance().setBusy(false);
                        MessageManager2.getInstance().setLastSyncId(-1);
                        MainBgVActivity.backToMain(this);
                    }
                    ImGroupChatActivity.open(this, groupInfo.getGroupId());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        ButterKnife.bind(this);

        // -1 marks a missing id.
        groupId = getIntent().getIntExtra("KEY_GROUP_ID", -1);
        initTitle();
        findViews();

        // Both loads return early when offline, and the group setting is requested in parallel
        // with the group info.
        loadGroupInfo(groupId);
        loadGroupSetting(groupId);
    }

    @Override
    protected void onDestroy() {
        // Detaches this activity from the loader and releases the manager before the base class
        // tears down.
        if (groupInfoLoader != null) {
            groupInfoLoader.clearAllListeners();
            groupInfoLoader = null;
        }
        if (groupManager != null) {
            groupManager.release();
            groupManager = null;
        }
        super.onDestroy();
    }

    /**
     * Left empty because this screen requests only group info.
     */
    @Override
    public void onGetUserResult(boolean b, UserInfoBean userInfoBean, CarInfoBean carInfoBean, String s, boolean b1) {

    }


    @Override
    public void onGetGroupResult(boolean success, long createTime, GroupInfoBean groupInfo, String errMsg) {
        // Only successful results for public or system groups are shown, and other types leave the
        // screen as it was.
        if (success && (groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC) || groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM))) {
            this.groupInfo = groupInfo;
            initGroupInfo(groupInfo, createTime);
            updateActionButtons(groupInfo);
        }
    }

    @Override
    public void onGroupRequestResult(boolean success, int groupId, String errMsg) {
        // On success the wait ends here only when the owner must confirm, with a toast saying so;
        // otherwise the sync listener set in requestJoin ends it. A failure always ends the wait
        // and shows the server's message in a dialog.
        if (success) {
            if (joinPending && needConfirmation) {
                joinPending = false;
                dismissWaitingDialog();
                ToastUtil.showToast(getString(R.string.sent_wiat_for_group_owner_confirmation));
            }
        } else {
            joinPending = false;
            dismissWaitingDialog();
            CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
            builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
            builder.setTitle(getString(R.string.send_failed));
            builder.setMessage(errMsg);
            builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    // Back closes an open image preview before leaving the screen.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        // A visible preview consumes Back; otherwise Back goes to the normal handling.
        if (KeyEvent.KEYCODE_BACK == keyCode && imagePreview.handleBackPressed()) result = true;
        else result = super.onKeyDown(keyCode, event);
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Bound to the avatar click. It passes the cached avatar file, or null when the group or its
     * avatar is unknown.
     */
    public void onViewClicked() {
        File avatarFile = null;
        if (groupInfo != null && groupInfo.getGroupAvatar() != null)
            avatarFile = AvatarLoader.getInstance().getAvatarFile(groupInfo.getGroupAvatar());
        ImagePreviewHelper.show(this, imagePreview, avatarImage, avatarFile);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_pub_group_detail;
    }

    public void showRequestToGroupDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_edit, null);
        final EditText input = (EditText) view.findViewById(R.id.et_input);
        // Prefills the message with the "me" text followed by the user's nickname.
        String me = getString(R.string.me) + LoginCredentialManager.getInstance().getUserInfoBean().getNickName();
        input.setText(me);
        // Puts the cursor at the end but no further than 32, so a 40-character text puts it at 32.
        input.setSelection(me.length() > 32 ? 32 : me.length());
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_INPUT_EDITEXT);
        builder.setTitle(getString(R.string.send_verification));
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftInputWindow(input);
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When offline it returns before sending, hiding the keyboard or dismissing.
                if (!ConnectionChecker.checkConnected()) return;
                requestJoin(groupId, input.getText().toString());
                hideSoftInputWindow(input);
                dialog.dismiss();
            }
        });
        builder.setContentView(view);
        builder.create().show();
    }

    // Shows the group handed over by the caller at once, then asks the server for the current data.
    private void loadGroupInfo(int groupId) {
        // The group object is drawn early only together with a nonzero creation date.
        groupInfo = (GroupInfoBean) getIntent().getParcelableExtra("KEY_OBJ");
        long createTime = getIntent().getLongExtra("GROUP_CREATION_DATE", 0);
        if (groupInfo != null && createTime != 0) {
            initGroupInfo(groupInfo, createTime);
            updateActionButtons(groupInfo);
        }

        // The cached view stays on screen when offline, and no fresh request is sent.
        if (!ConnectionChecker.checkConnected()) return;

        fetchGroupInfo(groupId);
    }

    private void fetchGroupInfo(int groupId) {
        // The loader is created once and reused on later calls.
        if (groupInfoLoader == null) {
            groupInfoLoader = new ContactRequestPresenter();
        }
        groupInfoLoader.setInfoListener(this);
        // A -1 id sends no request.
        if (groupId != -1) groupInfoLoader.requestGroupInfo(groupId);
    }

    public static void open(Context context, GroupInfoBean groupInfo,
                            long createTime) {
        Intent intent = new Intent(context, ImPubGroupDetailActivity.class);
        // A null group adds no extras, so the screen opens with id -1 and loads nothing.
        if (groupInfo != null) {
            intent.putExtra("KEY_GROUP_ID", groupInfo.getGroupId());
            intent.putExtra("KEY_OBJ", groupInfo);
            intent.putExtra("GROUP_CREATION_DATE", createTime);
        }
        context.startActivity(intent);
    }

    private void loadGroupSetting(int groupId) {
        if (!ConnectionChecker.isConnected()) return;
        // This manager is shared with requestJoin, and onDestroy releases it.
        if (groupManager == null) groupManager = new GroupManager();
        groupManager.setGetGroupSettingListener(new GetGroupSettingListener() {
            @Override
            public void onGetGroupSettingResult(boolean success, String errMsg,
                                                GroupSettingBean groupSetting) {
                if (!success) return;
                // A failed lookup leaves needConfirmation as it was, false unless set before.
                needConfirmation = groupSetting.isMemberConfirmation();
            }
        });
        groupManager.getGroupSetting(groupId);
    }

    private void showRestrictedGender(GroupInfoBean groupInfo) {
        GroupPropertyBean groupProperty = groupInfo.getGroupProperty();
        CotteePbEnum.Gender gender = groupProperty != null ? groupProperty.getRestrictedGender() : null;
        // A missing property or gender shows the no-restriction text, as do genders other than
        // MALE and FEMALE.
        if (gender == null) {
            genderText.setText(getString(R.string.pub_group_restrict_none));
            return;
        }
        switch (gender) {
            case MALE:
                genderText.setText(getString(R.string.pub_group_restrict_male));
                break;
            case FEMALE:
                genderText.setText(getString(R.string.pub_group_restrict_female));
                break;
            default:
                genderText.setText(getString(R.string.pub_group_restrict_none));
                break;
        }
    }

    private void updateActionButtons(GroupInfoBean groupInfo) {
        // Exactly one of the two buttons is visible: chat for members and join for everyone else.
        if (isGroupMember(groupInfo)) {
            chatButton.setVisibility(View.VISIBLE);
            requestButton.setVisibility(View.GONE);
        } else {
            requestButton.setVisibility(View.VISIBLE);
            chatButton.setVisibility(View.GONE);
        }
    }

    private void requestJoin(final int groupId, final String reason) {
        if (groupManager == null) groupManager = new GroupManager();
        groupManager.setGroupRequestListener(this);
        // The sync listener is replaced on each call, so only the latest request's handler runs.
        groupManager.setSyncGroupListener(new SyncGroupListener() {

            @Override
            public void onSyncGroupResult(boolean success, List<GroupInfoBean> groupInfoList,
                                          List<GroupVersionInfoBean> groupVersionInfoList) {
                // Syncs that arrive outside a pending join are ignored.
                if (!joinPending) return;
                joinPending = false;
                dismissWaitingDialog();
                // A failed sync only closes the waiting dialog, and the buttons stay as they were.
                if (!success) return;
                for (GroupVersionInfoBean vi : groupVersionInfoList) {
                    switch (vi.getGroupVersionInfoType()) {
                        case GROUP_CHANGE:
                            // Only a GROUP_CHANGE entry for this group redraws the buttons and
                            // shows the join success toast.
                            if (vi.getGroupinfo().getGroupId() == groupId) {
                                updateActionButtons(vi.getGroupinfo());
                                ToastUtil.showToast(getString(R.string.group_join_success_pub));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
        // The pending flag and waiting dialog are set before sending, so a callback can always
        // find them set.
        joinPending = true;
        showWaitingDialog();
        groupManager.requestJoinGroup(groupId, reason);
    }

    private boolean isGroupMember(GroupInfoBean groupInfo) {
        // The owner counts as a member even when absent from the list.
        if (RouteManApplication.getLoginUserId() == groupInfo.getGroupOwnerId()) return true;
        List<GroupMemberBean> members = groupInfo.getGroupMemberList();
        // A null or empty member list means not a member.
        if (members == null || members.isEmpty()) return false;
        for (GroupMemberBean mb : members) {
            if (RouteManApplication.getLoginUserId() == mb.getUserId()) {
                return true;
            }
        }
        return false;
    }
}
