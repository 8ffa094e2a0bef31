/*
 * Shows the members of one group, whose id comes from the intent extra "KEY_GROUP_ID", and lets
 * the user add members or, as owner, remove them. Every refresh reloads the group from
 * GroupRepository and rebuilds the adapter rows with the owner first. Group and contact sync
 * callbacks trigger these refreshes. The kickMode flag and the selectedMembers list are shared by
 * the title-bar handlers, the row click listeners and the kick callbacks, and they switch the
 * screen between normal and kick-selection mode. Inviting runs from requestAvailableContacts to
 * openContactSelection, then back through onActivityResult, inviteMembers and sendGroupRequests.
 */
package com.midador.routeman.activitys.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.lib.communication.beans.base.GroupRequestInfoBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.adapter.ContactAdapter;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.contact.callback.SyncContactListener;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.group.api.GroupRequestListener;
import com.midador.routeman.group.api.KickMemberListener;
import com.midador.routeman.group.api.SyncGroupListener;
import com.midador.routeman.contact.callback2.AvailableContactsListener;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.SwipeDeleteButton.SwipeLayoutManager2;
import com.midador.routeman.widgets.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * 群成员列表
 */
public class ImGroupMemberListActivity extends BaseActivity {
    private ListView contactListView;
    private ContactAdapter adapter;
    private Title titleBar;
    /**
     * Created lazily by observeGroupSync, sendGroupRequests or kickMember, so all three share one
     * instance and its listeners.
     */
    private GroupManager groupService;
    private ContactRequestPresenter availableContactsService;
    private ContactManager contactService;
    /**
     * Read in onCreate with -1 when the extra is absent; used to load the group and to match
     * incoming sync versions.
     */
    private int groupId;
    /**
     * True while the owner is ticking members to remove; read by refreshMemberList,
     * updateTitleForType and the group sync callback.
     */
    private boolean kickMode = false;
    /**
     * Members ticked in kick mode; emptied on cancel and after a successful kick result.
     */
    private List<GroupMemberBean> selectedMembers = new ArrayList<>();

    private void initView() {
        contactListView = findViewById(R.id.lv_contact);
        contactListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The custom divider drawable and its 2-pixel height are applied only on API 21 and above;
        // older devices keep the list's default divider.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            contactListView.setDivider(getResources().getDrawable(R.drawable.contact_list_driver));
            contactListView.setDividerHeight(2);
        }
    }

    /**
     * Leaves kick mode. It clears the flag, rebuilds the normal title bar (which hides row
     * checkboxes and restores the detail click listener), then reloads the rows without selection.
     */
    private void initImmersionBar() {
        kickMode = false;
        setupTitleBar();
        refreshMemberList();
    }

    /**
     * Loads the current group by groupId. A RouteException is printed and null is returned, so
     * every caller must check for null.
     */
    private GroupInfoBean destroyImmersionBar() {
        GroupInfoBean group = null;

        try {
            group = GroupRepository.getInstance().getGroupInfo(groupId);
        } catch (RouteException e) {
            e.printStackTrace();
        }

        return group;
    }

    /**
     * On a successful contact sync the list is rebuilt so names from ContactProfile are picked up;
     * failed syncs are ignored.
     */
    private void initSlideCallback() {
        contactService = new ContactManager();
        contactService.setSyncContactListener(new SyncContactListener() {
            @Override
            public void onSyncContactResult(boolean result, List<ContactInfoBean> contactInfos, List<ContactVersionInfoBean> contactVersionInfos) {
                if (!result) {
                    return;
                }

                refreshMemberList();
            }
        });
    }

    /**
     * If the group is missing, nothing changes. If it has no members, the title is updated but the
     * adapter keeps its previous rows.
     */
    private void refreshMemberList() {
        GroupInfoBean group = destroyImmersionBar();
        if (group == null) {
            return;
        }
        updateTitleForType(group.getGroupType());

        List<GroupMemberBean> members = group.getGroupMemberList();
        if (members == null || members.isEmpty()) {
            return;
        }

        List<ContactAdapter.ContactItem> dispList = new ArrayList<ContactAdapter.ContactItem>();
        for (int i = 0; i<members.size(); i++) {
            ContactAdapter.ContactItem item = new ContactAdapter.ContactItem();

            if (LoginCredentialManager.getInstance().getUserId() == group.getGroupOwnerId()) {
                item.type = 1;
            } else {
                item.type = 1;
            }

            // Rows carry a checkbox-selectable state exactly while kick mode is on.
            if (kickMode) {
                item.selectable = true; // 选择踢人模式
            } else {
                item.selectable = false; // 如果不是踢人选择模式
            }

            GroupMemberBean db = members.get(i);
            item.rank = db.getUserId();
            // A non-empty name from ContactProfile wins over the member's own display name; either
            // one is trimmed.
            String displayname = ContactProfile.loadUniqueId(db.getUserId());
            item.name = displayname != null && !displayname.isEmpty() ? displayname.trim() : db.getDisplayName().trim();
            item.setPayload(db);

            // Ids are compared through their string forms. The owner's row is inserted at index 0
            // and all others are appended in list order, so members [A, Owner, B] display as
            // [Owner, A, B].
            if (String.valueOf(members.get(i).getUserId()).equals(String.valueOf(group.getGroupOwnerId()))) {
                // In kick mode the owner row shows its label but is disabled, so
                // kickItemClickListener ignores taps on it.
                if (kickMode) { //是群主支持踢人模式
                    item.owner = true;
                    item.showOwnerLabel = true; // 踢人模式中的群主
                    item.enabled = false; // 群主不可选中
                } else { // 非踢人模式下的群主
                    item.owner = true;
                    item.showOwnerLabel = false;
                }
                dispList.add(0, item);
            } else {
                dispList.add(item);
            }
        }

        // Only the first build attaches contactItemClickListener. Later builds just swap the rows,
        // so a kick listener installed by setupKickMode stays in place.
        if (adapter == null) {
            adapter = new ContactAdapter(this, dispList, new Handler());
            contactListView.setOnItemClickListener(contactItemClickListener);
            contactListView.setAdapter(adapter);
        } else {
            adapter.setContacts(dispList);
        }

        // Both adapter listeners are set again on every refresh, replacing the earlier ones. The
        // swipe kick button asks to confirm removing a single member.
        adapter.setKickListener(new ContactAdapter.OnKickClickListener() {
            @Override
            public void onKickClick(View v) {
                ContactAdapter.ContactItem item = (ContactAdapter.ContactItem) v.getTag();
                GroupMemberBean member = (GroupMemberBean) item.getPayload();
                confirmKickMember(member);
            }
        });
        adapter.setItemClickListener(new ContactAdapter.OnContactItemClickListener() {
            @Override
            public void onContactItemClick(View v) {
                // Any open swipe row is closed before the detail screen opens; rank holds the
                // member's user id.
                SwipeLayoutManager2.getInstance().closeOpenLayout();
                ContactAdapter.ContactItem item = (ContactAdapter.ContactItem)v.getTag();
                openContactDetail(item.rank);
            }
        });
    }

    /**
     * Toggles a row only when it is both selectable and enabled, which means kick mode and not the
     * owner. An unchecked row adds its member to selectedMembers and a checked row removes it. The
     * checkbox view is then updated directly rather than through the adapter.
     */
    private AdapterView.OnItemClickListener kickItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ContactAdapter.ContactViewHolder holder = (ContactAdapter.ContactViewHolder) view.getTag();
            ContactAdapter.ContactItem item = holder.getContact();
            // 处于选择模式并且可选中时，切换选择状态
            if (!item.selectable || !item.enabled) {
                // do nothing
            } else {
                // 是否是选中状态
                if (item.checked) {
                    if (selectedMembers.contains(item.getPayload())) {
                        selectedMembers.remove(item.getPayload());
                    }
                } else {
                    selectedMembers.add((GroupMemberBean)item.getPayload());
                }

                // 修改选中状态
                item.checked = !item.checked;
                holder.checkBox.setChecked(item.checked);
            }
        }
    };

    /**
     * Normal-mode row tap: opens the contact detail for the row's user id.
     */
    private AdapterView.OnItemClickListener contactItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            ContactAdapter.ContactViewHolder holder = (ContactAdapter.ContactViewHolder) view.getTag();
            ContactAdapter.ContactItem item = holder.getContact();
            openContactDetail(item.rank);
        }
    };

    /**
     * Switches the list to the kick listener and turns buttons 1 and 2 into cancel and confirm,
     * hiding button 3. Cancel drops the selection and returns to normal mode. Confirm with nothing
     * ticked also returns; otherwise it asks to confirm, and kick mode stays on meanwhile.
     */
    private void setupKickMode() {
        contactListView.setOnItemClickListener(kickItemClickListener);
        titleBar.setButtonInfo(new Title.ButtonInfo(true, 1, 0, getString(R.string.com_cancel)));
        titleBar.setButtonInfo(new Title.ButtonInfo(true, 2, 0, getString(R.string.com_confirm)));
        titleBar.setButtonInfo(new Title.ButtonInfo(false, 3, 0, null));

        titleBar.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int id, Title.TitleButton button) {
                switch (id) {
                    case 1:
                        // 判断是不是以选择好了成员
                        if (!selectedMembers.isEmpty()) {
                            selectedMembers.clear();
                        }
                        // 按钮切换
                        initImmersionBar();
                        break;
                    case 2:
                        if (selectedMembers.isEmpty()) {
                            initImmersionBar();
                            return;
                        }
                        showKickConfirmDialog();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Reuses or creates the GroupManager. On a successful sync it looks for a version entry for
     * this group and acts only on the first match. It dismisses the waiting dialog, rebuilds the
     * title bar only outside kick mode so the cancel and confirm buttons survive, and refreshes
     * the rows. Syncs for other groups are ignored.
     */
    private void observeGroupSync() {
        if (groupService == null) {
            groupService = new GroupManager();
        }

        groupService.setSyncGroupListener(new SyncGroupListener() {
            @Override
            public void onSyncGroupResult(boolean result, List<GroupInfoBean> groups, List<GroupVersionInfoBean> versions) {
                if (!result) {
                    return; // 同步群组信息错误
                }

                if (versions != null && !versions.isEmpty()) {
                    for (GroupVersionInfoBean version : versions) {
                        if (version.getGroupinfo().getGroupId() == groupId) {
                            dismissWaitingDialog();
                            // 恢复正常模式
                            if (!kickMode) { // 不是踢人选择模式
                                setupTitleBar();
                            }
                            refreshMemberList();
                            return;
                        }
                    }
                }
            }
        });
    }

    /**
     * Captures the group once. The button listener below acts on this snapshot until the title bar
     * is rebuilt.
     */
    private void setupTitleBar() {
        GroupInfoBean group = destroyImmersionBar();
        // In onCreate this runs before initView, so the list is still null there and the row and
        // listener reset is skipped.
        if (contactListView != null) {
            for (int i = 0; i <= contactListView.getChildCount() - 1; i++) {
                ((CheckBox) contactListView.getChildAt(i).findViewById(R.id.cb_choose)).setVisibility(View.GONE);
            }

            if (adapter != null) {
                contactListView.setOnItemClickListener(contactItemClickListener);
            }
        }
        titleBar = findViewById(R.id.title);
        titleBar.setButtonInfo(new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null));
        if (group != null) {
            // The add button appears for private groups to anyone, and otherwise only to the
            // owner.
            if (group.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE) || LoginCredentialManager.getInstance().getUserId() == group.getGroupOwnerId()) {
                // 私有群组，普通用户加入，公有群组只有群主可以加入
                titleBar.setButtonInfo(new Title.ButtonInfo(true, 2, R.mipmap.ic_group_add_member, null));
            }
            // The kick button is only for the owner, and only when there is at least one member
            // besides them.
            if (LoginCredentialManager.getInstance().getUserId() == group.getGroupOwnerId() && group.getGroupMemberList().size() > 1) {
                titleBar.setButtonInfo(new Title.ButtonInfo(true, 3, R.mipmap.ic_group_kick_member, null));
            }
        }
        titleBar.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int id, Title.TitleButton button) {
                switch (id) {
                    case 1:
                        finish();
                        break;
                    case 2:
                        // Adding is refused once the member count reaches the maximum. For
                        // example, with a maximum of 50 and 50 members a toast shows the
                        // type-specific limit text followed by 50. Below the limit, the available
                        // contacts are requested.
                        if (group != null && group.getGroupMemberList() != null &&
                                group.getGroupMemberList().size() >= group.getMaxGroupMemberCount()) {
                            // 群成员已达上限
                            ToastUtil.showToast(getString(group.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE) ? R.string.group_member_restriction_pri_toast :
                                    R.string.group_member_restriction_pub_toast) + group.getMaxGroupMemberCount());
                        } else {
                            requestAvailableContacts(group.getGroupProperty());
                        }
                        break;
                    case 3:
                        // Entering kick mode must set the flag before refreshMemberList so the
                        // rows are built as selectable and the title reads as kick mode.
                        kickMode = true;
                        setupKickMode();
                        refreshMemberList();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The confirm button re-checks connectivity and returns silently when offline, leaving the
     * selection intact. Otherwise it removes every ticked member.
     */
    private void showKickConfirmDialog() {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        builder.setMessage(getResources().getString(R.string.com_group_kick_member_notice));
        builder.setPositiveButton(getResources().getString(R.string.com_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!ConnectionChecker.checkConnected()) {
                    return;
                }
                if (!selectedMembers.isEmpty()) {
                    kickMembers(selectedMembers);
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.com_giveup), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void releaseContactSync() {
        if (contactService != null) {
            contactService.release();
            contactService = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode: 1007 is the code the selection screen returns with its
        // chosen contacts. A missing or empty list under "KEY_SELECT_CONTACT_RESULT" triggers no
        // invite.
        switch (resultCode) {
            case 1007:
                List<GroupMemberBean> selected = data.getParcelableArrayListExtra("KEY_SELECT_CONTACT_RESULT");
                if (selected != null && !selected.isEmpty()) {
                    inviteMembers(selected);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Order matters. setupTitleBar assigns titleBar, which updateTitleForType needs, and initView
     * assigns the list, which refreshMemberList needs; both must run before the first refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        groupId = getIntent().getIntExtra("KEY_GROUP_ID", -1);
        setupTitleBar();
        initView();
        refreshMemberList();
        observeGroupSync();
        initSlideCallback();
    }

    /**
     * Releases the group manager, clears the presenter's listeners and releases the contact
     * manager before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (groupService != null) {
            groupService.release();
            groupService = null;
        }

        if (availableContactsService != null) {
            availableContactsService.clearAllListeners();
            availableContactsService = null;
        }

        releaseContactSync();
        super.onDestroy();
    }

    /**
     * 发送群组请求，并RequstType=INVITE
     */
    private void inviteMembers(List<GroupMemberBean> members) {
        // Builds one invite request per chosen member for the group id in the intent, then sends
        // them all as one batch.
        List<GroupRequestInfoBean> groupRequests = new ArrayList<GroupRequestInfoBean>();
        int groupId = getIntent().getIntExtra("KEY_GROUP_ID", -1);
        for (GroupMemberBean member : members) {
            GroupRequestInfoBean request = new GroupRequestInfoBean(groupId, member.getUserId(), CotteePbEnum.GroupRequestType.INVITE_USER_TO_GROUP_APPLY);
            groupRequests.add(request);
        }
        sendGroupRequests(groupRequests);
    }

    /**
     * 批量踢人
     */
    private void kickMembers(List<GroupMemberBean> members) {
        // Shows one waiting dialog and issues one kick per member. Each kickMember call replaces
        // the shared KickMemberListener with an identical one, so the first result dismisses the
        // dialog and clears the selection.
        showWaitingDialog();

        for (GroupMemberBean temp:members) {
            kickMember(temp);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_group_member_list;
    }

    /**
     * Single-member path from the swipe button. The prompt is the kick text plus the trimmed
     * display name and "?". Confirming closes the swipe row and kicks at once without a waiting
     * dialog.
     */
    private void confirmKickMember(final GroupMemberBean member) {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        builder.setMessage(getString(R.string.group_kick_member) + member.getDisplayName().trim() + "?");
        builder.setPositiveButton(RouteManApplication.getInstance().getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SwipeLayoutManager2.getInstance().closeOpenLayout();
                kickMember(member);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(RouteManApplication.getInstance().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SwipeLayoutManager2.getInstance().closeOpenLayout();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Public and system groups use the public member title, all other types the private one; kick
     * mode overrides both with the kick title.
     */
    private void updateTitleForType(CotteePbEnum.GroupType type) {
        int nameId = R.string.group_member_pri;
        if (type.equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC) || type.equals(CotteePbEnum.GroupType.GROUP_TYPE_SYSTEM)) {
            nameId = R.string.group_member_pub;
        }

        if (!kickMode) {
            titleBar.setTitleNameStr(getResources().getString(nameId));
        } else {
            titleBar.setTitleNameStr(getResources().getString(R.string.group_member_kick));
        }
    }

    /**
     * Offline calls return with no feedback. The result listener is set before the waiting dialog
     * appears and the batch is sent. Success shows a type-specific toast, while failure shows the
     * returned message.
     */
    private void sendGroupRequests(List<GroupRequestInfoBean> requests) {
        if (!ConnectionChecker.checkConnected()) {
            return;
        }

        if (groupService == null) {
            groupService = new GroupManager();
        }

        groupService.setGroupRequestListener(new GroupRequestListener() {
            @Override
            public void onGroupRequestResult(boolean result, int requesttype, String message) {
                dismissWaitingDialog();

                if (result) {
                    showGroupRequestResult(requesttype, message);
                } else {
                    ToastUtil.showToast(message);
                }
            }
        });
        showWaitingDialog();
        groupService.sendGroupRequest(requests);
    }

    /**
     * The member's own group id is used, not the groupId field. The callback clears the whole
     * selection on success and toasts the message on failure.
     */
    private void kickMember(GroupMemberBean member) {
        if (groupService == null) {
            groupService = new GroupManager();
        }

        groupService.setKickMemberListener(new KickMemberListener() {
            @Override
            public void onKickMemberResult(boolean result, String message) {
                dismissWaitingDialog();

                if (!result) {
                    ToastUtil.showToast(message);
                } else {
                    if (!selectedMembers.isEmpty()) {
                        selectedMembers.clear();
                    }
                }
            }
        });
        groupService.kickMember(member.getGroupId(), member.getUserId());
    }

    /**
     * The listener is set, the request is sent, and then the waiting dialog appears; the callback
     * dismisses it. On success the ranks are copied into an ArrayList because the intent extra
     * needs one.
     */
    private void requestAvailableContacts(GroupPropertyBean property) {
        if (!ConnectionChecker.checkConnected()) {
            return;
        }

        if (availableContactsService == null) {
            availableContactsService = new ContactRequestPresenter();
        }

        availableContactsService.setContactsListener(new AvailableContactsListener() {
            @Override
            public void onAvailableContactsForGroupResult(boolean result, List<Integer> ranks, String message) {
                dismissWaitingDialog();

                if (result) {
                    ArrayList<Integer> available = new ArrayList<Integer>(ranks);

                    openContactSelection(available);
                } else {
                    ToastUtil.showToast(message);
                }
            }
        });

        availableContactsService.requestAvailableContacts(property);
        showWaitingDialog();
    }

    /**
     * Passes the group id and the allowed user ids to the selection screen with request code 1007,
     * which onActivityResult later handles.
     */
    private void openContactSelection(ArrayList<Integer> available) {
        Intent intent = new Intent(this, ImContactSelectionActivity.class);
        int groupId = getIntent().getIntExtra("KEY_GROUP_ID", -1);
        intent.putExtra("KEY_GROUP_ID", groupId);
        intent.putIntegerArrayListExtra("KEY_AVAILABLE_LIST", available);
        startActivityForResult(intent, 1007);
    }

    private void openContactDetail(int userId) {
        ImContactDetailActivity.open(this, userId);
    }

    /**
     * Reloads the group by the intent's id; a lookup error prints and exits. Only public and
     * system groups get a toast: request type 5 shows the returned message, and other types show
     * the fixed invite text. Private groups show nothing here.
     */
    private void showGroupRequestResult(int requestType, String message) {
        GroupInfoBean group = null;
        int groupId = getIntent().getIntExtra("KEY_GROUP_ID", -1);
        try {
            group = GroupRepository.getInstance().getGroupInfo(groupId);
        } catch (RouteException e) {
            e.printStackTrace();
        }

        if (group == null) {
            return;
        }
        switch (group.getGroupType()) {
            case GROUP_TYPE_PUBLIC:
            case GROUP_TYPE_SYSTEM:
                if (requestType == 5) {
                    ToastUtil.showToast(message);
                } else {
                    message = getString(R.string.group_invite_message);
                    ToastUtil.showToast(message);
                }
                break;
            default:
                break;
        }
    }
}
