/*
 * Lets the user pick contacts from an alphabetically grouped list and turns the choice into either
 * a one-to-one chat or a new private group. loadContacts builds, sorts and binds the contact
 * items, and buildSectionIndex then inserts letter headers and feeds the side bar. Taps on list
 * rows keep selectedContacts, the row holders and the horizontal strip of chosen contacts in step.
 * Confirming passes the checked items to confirmSelection, which either opens a chat with the one
 * other person or calls createGroup. createGroup's two listeners wait first for the create result
 * and then for a group sync that carries the new group's id.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.adapter.ContactAdapter;
import com.midador.routeman.adapter.ContactSelectAdapter;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.group.api.CreateGroupListener;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.group.api.GroupMemberLimit;
import com.midador.routeman.group.api.SyncGroupListener;
import com.midador.routeman.chat.message.SyncEventNotifier;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.WaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ImPriGroupCreationActivity extends BaseActivity {

    /**
     * Starts the screen with no extras; the contacts are read from ContactProvider during
     * onCreate.
     */
    public static void open(Context activity) {
        Intent i = new Intent(activity, ImPriGroupCreationActivity.class);
        activity.startActivity(i);
    }

    private LinearLayout searchLayout, affirmLayout;
    private Button cancelButton;
    private SearchView searchView;
    /**
     * Holds the list row of the first item of each side bar section, in the same order as the
     * letters given to the side bar, so a side bar index maps straight to a row.
     */
    private List<Integer> sectionPositions = new ArrayList<>();
    private WaveSideBar sideBar;
    private ListView contactListView;
    private TextView selectedCountView;
    /**
     * Replaced in onCreate by the sorted list from loadContacts; after buildSectionIndex it also
     * holds the inserted header items.
     */
    private List<ContactAdapter.ContactItem> contacts = new ArrayList<>();
    private ContactAdapter contactAdapter;
    /**
     * Typing narrows the contact list through the adapter's filter; submitting only hides the soft
     * keyboard.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextChange(String s) {
            contactAdapter.getFilter().filter(s);
            return true;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            hideSoftKeyBoard();
            return true;
        }
    };

    private ContactSelectAdapter selectedAdapter;
    private RecyclerView selectedRecyclerView;
    /**
     * Holds the chosen contacts in the order they were picked; this list is handed to
     * ContactSelectAdapter, so its order decides the positions the strip reports back on a tap.
     */
    private List<ContactAdapter.ContactItem> selectedContacts = new ArrayList<>();
    /**
     * Set just before a private group is requested and cleared when the matching sync arrives;
     * sync results that come while it is false are ignored.
     */
    private boolean creatingGroup = false;
    private GroupManager groupManager;
    /**
     * Holds the id returned by a successful create call, or -1 when none is pending; the sync
     * listener compares incoming groups against it.
     */
    private int groupId = -1;

    private void initView() {
        affirmLayout = (LinearLayout) findViewById(R.id.ll_affirm);
        selectedCountView = (TextView) findViewById(R.id.tv_selected_count);
        selectedRecyclerView = (RecyclerView) findViewById(R.id.ry_select_contact_show);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        selectedRecyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        contactListView = (ListView) findViewById(R.id.contactList);
        contactListView.setOnItemClickListener(itemClickListener);
        // The custom divider drawable, with a height of 2, is only applied on Lollipop and later;
        // older devices keep the list's default divider.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contactListView.setDivider(getResources().getDrawable(R.drawable.contact_list_driver));
            contactListView.setDividerHeight(2);
        }

        sideBar = (WaveSideBar) findViewById(R.id.contactListFlashIndexView);

        sideBar.setWaveSiderLinstener(new WaveSideBar.IndexChangeListener() {

            /**
             * 当SideBar滑动位置改变时调用
             *
             * @param index
             *            当前位置
             */
            @Override
            public void onChangeListener(int index) {
                // An index with no stored row position is ignored rather than read past the end of
                // sectionPositions.
                if (index < sectionPositions.size()) {
                    contactListView
                            .setSelection(sectionPositions.get(index));
                }
            }
        });

        affirmLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });

    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        // Holds the row holders of the chosen contacts in the same order as selectedContacts, so a
        // position tapped in the strip finds both the item and the row whose checkbox must be
        // cleared.
        private List<ContactAdapter.ContactViewHolder> checkedHolders = new ArrayList<>();

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            ContactAdapter.ContactViewHolder holder = (ContactAdapter.ContactViewHolder) view.getTag();
            final ContactAdapter.ContactItem ContactItem = holder.getContact();
            // Rows that are not selectable or not enabled ignore taps entirely.
            if (!ContactItem.selectable || !ContactItem.enabled) {
                return;
            }
            // The strip adapter is built lazily on the first accepted tap, so selectedAdapter
            // stays null until then.
            if (selectedAdapter == null) {
                selectedAdapter = new ContactSelectAdapter(ImPriGroupCreationActivity.this, selectedContacts, new Handler());
                selectedRecyclerView.setAdapter(selectedAdapter);
                selectedAdapter.setOnItemClickListener(new ContactSelectAdapter.ContactSelectListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Tapping a chip in the strip unselects that contact: the same position
                        // indexes both parallel lists, and the main list is refreshed so its
                        // checkbox state follows.
                        ContactAdapter.ContactItem contactItem = selectedContacts.get(position);
                        ContactAdapter.ContactViewHolder holder = checkedHolders.get(position);
                        if (contactItem.checked) {
                            contactItem.checked = false;
                            selectedContacts.remove(contactItem);
                            checkedHolders.remove(holder);
                            selectedAdapter.notifyItemRemoved(position);
                        }
                        holder.checkBox.setChecked(contactItem.checked);
                        contactAdapter.notifyDataSetChanged();
                        selectedCountView.setText(String.valueOf(selectedContacts.size()));
                    }
                });
            }
            // A checked row is unselected. Its index in selectedContacts is read before the
            // removal so the strip can animate the removal at the right place.
            if (ContactItem.checked) {
                ContactItem.checked = false;
                if (selectedContacts.contains(ContactItem)) {
                    int index = selectedContacts.indexOf(ContactItem);
                    selectedContacts.remove(ContactItem);
                    checkedHolders.remove(holder);
                    selectedAdapter.notifyItemRemoved(index);
                }
                if (checkedHolders.contains(holder)) {
                    checkedHolders.remove(holder);
                }
            } else {
                // Adding is refused with a toast once the limit is reached, and the row stays
                // unchecked.
                if (checkMemberLimit()) {
                    return;
                }
                ContactItem.checked = true;
                selectedContacts.add(ContactItem);
                checkedHolders.add(holder);
                // A new chip is always appended, so its strip position is the last index.
                selectedAdapter.notifyItemInserted(selectedContacts.size() - 1);
            }
            holder.checkBox.setChecked(ContactItem.checked);
            // Clearing the query runs onQueryTextChange with an empty string, which resets the
            // adapter filter so the full list shows again after each pick.
            searchView.setQuery("", true);
            selectedCountView.setText(String.valueOf(selectedContacts.size()));
        }
    };

    /**
     * Returns true when no more contacts may be added. For example, with a limit of 3 and three
     * already chosen, the check 3 >= 3 blocks a fourth and shows the toast with the limit
     * appended.
     */
    private boolean checkMemberLimit() {
        if (selectedContacts.size() >= GroupMemberLimit.getPrivateMemberLimit()) {
            ToastUtil.showToast(getString(R.string.group_member_restriction_pri_toast) +
                    GroupMemberLimit.getPrivateMemberLimit());
            return true;
        }
        return false;
    }

    private void hideSearchIcons() {
        // Views inside SearchView are looked up by their framework resource names; a zero-sized
        // layout hides the search indicator image when it exists.
        int iconId = searchView.getContext().getResources().getIdentifier("android:id/search_indicator_image", null, null);
        ImageView img = (ImageView) searchView.findViewById(iconId);
        if (img != null) {
            img.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        }

        int clearId = searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        int searchId = searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        LinearLayout te = (LinearLayout) searchView.findViewById(searchId);
        ImageView close = (ImageView) te.findViewById(clearId);
        LinearLayout.LayoutParams layoutParams = ((LinearLayout.LayoutParams) close.getLayoutParams());
        // Resizes the clear button to 52 by 52 pixels with 5 pixels of padding before it gets the
        // app's own delete icon.
        layoutParams.width = 52;
        layoutParams.height = 52;
        close.setLayoutParams(layoutParams);
        close.setPadding(5, 5, 5, 5);
        // 设置关闭图标
        close.setImageDrawable(getResources().getDrawable(R.mipmap.contact_delete));
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initView finds the list and side bar that loadContacts and
        // buildSectionIndex use, and initSearchView must run before the first row tap, because
        // that tap clears searchView's query.
        super.onCreate(savedInstanceState);
        setStatusBarView();
        initView();
        initTitleBar();
        initSearchView();
        contacts = loadContacts();
        buildSectionIndex(contacts);
        setDblClickEnabled(true);
    }

    /**
     * Walks the sorted contacts and treats any subtitle that is not a single uppercase letter as
     * #, recording a section wherever the letter changes. At a contact row it inserts a header
     * item at that index, so the stored position points at the header. For example, subtitles A,
     * A, B give the list hA, A1, A2, hB, B1 with positions 0 and 3. The loop re-reads the size
     * after each insert, and the contact pushed to i+1 then has the same letter, so no second
     * section is added.
     */
    private void buildSectionIndex(List<ContactAdapter.ContactItem> contacts) {
        List<String> sectionList = new ArrayList<>();
        sectionPositions.clear();
        String pre = "";
        for (int i = 0; i < contacts.size(); ++i) {
            String cur = contacts.get(i).subtitle;
            if (!cur.matches("[A-Z]")) {
                cur = "#";
            }
            if (!pre.equals(cur)) {
                sectionList.add(cur);
                sectionPositions.add(i);
                // Only items of type 1, as loadContacts builds them, get a header; an item of
                // another type at a section start is recorded without an insert.
                if (contacts.get(i).type==1) {
                    contacts.add(i,new ContactAdapter.ContactItem(4,cur,cur));
                }
            }
            pre = cur;
        }
        String[] sections = new String[sectionList.size()];
        sectionList.toArray(sections);
        sideBar.setIndexArray(sections);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_pri_group_creation;
    }

    @Override
    protected void onDestroy() {
        // Releases the group manager only if createGroup built one.
        if (groupManager != null) {
            groupManager.release();
            groupManager = null;
        }
        super.onDestroy();
    }

    private void confirmSelection() {
        // The selection is read from the checked flags on the full list rather than from
        // selectedContacts.
        List<ContactAdapter.ContactItem> selected = filterSelected(contacts);
        List<GroupMemberBean> groupMembers = toGroupMembers(selected);
        if (groupMembers == null || groupMembers.isEmpty()) {
            return;
        } else if (groupMembers.size() == 1 || (groupMembers.size() == 2 && containsCurrentUser(groupMembers))) {
            int userId = resolveSingleMemberId(groupMembers);
            // A -1 from resolveSingleMemberId leaves the screen open and does nothing.
            if (userId != -1){
                ImContactChatActivity.open(this,userId);
                finish();
            }
            return;
        } else {
            // A group is only requested when ConnectionChecker reports a connection.
            if (ConnectionChecker.checkConnected()){
                createGroup(groupMembers);
            }
        }
    }

    private void createGroup(List<GroupMemberBean> groupMembers) {
        // The manager is reused across confirms, but both listeners are set again on every call.
        if (groupManager == null) {
            groupManager = new GroupManager();
        }
        groupManager.setCreateGroupListener(new CreateGroupListener() {
            @Override
            public void onCreateGroupResult(boolean success, int groupId, String error) {
                // A failed create ends the wait with the error toast. A successful create only
                // stores the new id and leaves the dialog up until a sync result arrives.
                if (!success) {
                    ToastUtil.showToast(error);
                    dismissWaitingDialog();
                } else {
                    setGroupId(groupId);
                }
            }
        });
        groupManager.setSyncGroupListener(new SyncGroupListener() {
            @Override
            public void onSyncGroupResult(boolean success, List<GroupInfoBean> groups, List<GroupVersionInfoBean> versionInfos) {
                // Every sync result closes the waiting dialog, even one that does not contain the
                // new group.
                dismissWaitingDialog();
                if (success) {
                    if (creatingGroup && versionInfos != null && !versionInfos.isEmpty()) {
                        for (GroupVersionInfoBean groupVersionInfo : versionInfos) {
                            // The new group is recognised by the id stored from the create
                            // callback; a sync that arrives before that id is set compares against
                            // -1.
                            if (groupVersionInfo.getGroupinfo().getGroupId() == getGroupId()) {
                                creatingGroup = false;
                                SyncEventNotifier.notifyGroupCreated(groupVersionInfo.getGroupinfo());
                                // creatingGroup is cleared first so later syncs are ignored, and
                                // the id is read before setGroupId(-1) clears it.
                                ImGroupChatActivity.open(ImPriGroupCreationActivity.this, getGroupId());
                                setGroupId(-1);
                                finish();
                                break;
                            }
                        }
                    }
                }
            }
        });
        // The dialog and the flag are set before the request so they are already in place whenever
        // a listener fires.
        showWaitingDialog();
        creatingGroup = true;
        // The group name is built by formatMemberNames from the chosen members.
        groupManager.createPrivateGroup(groupManager.formatMemberNames(groupMembers), groupMembers);
    }

    private List<ContactAdapter.ContactItem> filterSelected(List<ContactAdapter.ContactItem> contacts) {
        List<ContactAdapter.ContactItem> selected = new ArrayList<>();
        for (ContactAdapter.ContactItem contact : contacts) {
            if (contact.checked) {
                selected.add(contact);
            }
        }
        return selected;
    }

    private List<GroupMemberBean> toGroupMembers(List<ContactAdapter.ContactItem> contacts) {
        List<GroupMemberBean> members = new ArrayList<>();
        for (ContactAdapter.ContactItem contact : contacts) {
            GroupMemberBean member = new GroupMemberBean();
            // rank carries the contact's user id, as set in loadContacts.
            member.setUserId(contact.rank);
            member.setDisplayName(contact.name);
            members.add(member);
        }
        return members;
    }

    private boolean containsCurrentUser(List<GroupMemberBean> members) {
        for (GroupMemberBean member : members) {
            // Compares each member's id with the logged-in user's id from LoginCredentialManager.
            if (member.getUserId() == LoginCredentialManager.getInstance().getUserId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the only member's id, or, for two members, the id of the one who is not the
     * logged-in user. It returns -1 when both members are the logged-in user or when the size is
     * neither one nor two.
     */
    private int resolveSingleMemberId(List<GroupMemberBean> members) {
        if (members.size() == 1) {
            return members.get(0).getUserId();
        }
        if (members.size() == 2) {
            for (GroupMemberBean member : members) {
                if (member.getUserId() != LoginCredentialManager.getInstance().getUserId()) {
                    return member.getUserId();
                }
            }
        }
        return -1;
    }

    private List<ContactAdapter.ContactItem> loadContacts() {
        List<ContactInfoBean> contacts = ContactProvider.getInstance().getContactList();
        List<ContactAdapter.ContactItem> contactItems = new ArrayList<>();
        for (ContactInfoBean contactInfo : contacts) {
            ContactAdapter.ContactItem contactItem = new ContactAdapter.ContactItem();
            contactItem.type = 1;
            contactItem.rank = contactInfo.getContactUserInfo().getUserId();
            contactItem.name = getDisplayName(contactInfo);
            // subtitle holds the pinyin initial of the display name; it drives both the sorting
            // and the side bar sections.
            contactItem.subtitle = CommonUtils.getPinyinInitial(contactItem.name);
            contactItem.setPayload(contactInfo);
            contactItem.selectable = true;
            contactItems.add(contactItem);
        }
        // Single uppercase letters sort first in natural order and everything else comes after
        // them, so subtitles B, #, A end up as A, B, #. Two non-letter subtitles fall through to
        // compareTo.
        Collections.sort(contactItems, new Comparator<ContactAdapter.ContactItem>() {
            @Override
            public int compare(ContactAdapter.ContactItem o1, ContactAdapter.ContactItem o2) {
                if (!o1.subtitle.matches("[A-Z]") && o2.subtitle.matches("[A-Z]")) {
                    return 1;
                } else if (!o2.subtitle.matches("[A-Z]") && o1.subtitle.matches("[A-Z]")) {
                    return -1;
                } else {
                    return o1.subtitle.compareTo(o2.subtitle);
                }
            }
        });
        // The adapter is bound here, so initView must already have found contactListView.
        contactAdapter = new ContactAdapter(this, contactItems, new Handler());

        contactListView.setAdapter(contactAdapter);
        return contactItems;
    }


    private void initSearchView() {
        searchLayout = (LinearLayout) findViewById(R.id.ll_search);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Animation slideRightOut = AnimationUtils.loadAnimation(ImPriGroupCreationActivity.this, R.anim.view_right_out);
                searchLayout.setAnimation(slideRightOut);
                // Clearing the query also resets the list filter before the bar is hidden.
                searchView.setQuery("", true);
                searchLayout.setVisibility(View.GONE);
            }
        });
        searchView = (SearchView) findViewById(R.id.sv_search);
        // Keeps the query field expanded instead of collapsed to an icon.
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(queryListener);
        hideSearchIcons();
    }

    private void initTitleBar() {
        Title titleBar = (Title) findViewById(R.id.title);
        titleBar.setTitleNameStr(getString(R.string.titleStr_ImPriGroupCreationActivity));
        // Button id 1 is the back button and id 3 is the search button; the click listener below
        // switches on these same ids.
        Title.ButtonInfo back = new Title.ButtonInfo(true, 1,
                R.drawable.selector_btn_titleback, null);
        titleBar.setButtonInfo(back);
        Title.ButtonInfo search = new Title.ButtonInfo(true, 3,
                R.mipmap.ic_search_btn, null);
        titleBar.setButtonInfo(search);
        titleBar.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int buttonId, Title.TitleButton title) {
                if (buttonId == 1) {
                    finish();
                } else if (buttonId == 3) {
                    Animation slideRightIn = AnimationUtils.loadAnimation(ImPriGroupCreationActivity.this, R.anim.view_right_in);
                    searchLayout.setAnimation(slideRightIn);
                    searchLayout.setVisibility(View.VISIBLE);
                    searchView.requestFocus();
                    showSoftKeyBoard();
                }
            }
        });

    }

    private String getDisplayName(ContactInfoBean contact) {
        String displayName = contact.getRemarkName();
        // A null or empty remark name falls back to the user's nickname.
        if (displayName == null || displayName.isEmpty()) {
            displayName = contact.getContactUserInfo().getNickName();
        }
        return displayName;
    }
}
