/*
 * Shows the contact list as a sorted, letter-indexed, searchable picker where contacts are ticked
 * or unticked, mirrored in a horizontal strip of chosen contacts, and returns the ticked ones as
 * GroupMemberBean results. onCreate builds the items from ContactProvider, sorts them, inserts
 * letter header rows and then applies intent-driven preselection: group members or a peer and the
 * current user are disabled, listed members are pre-ticked and contacts outside an availability
 * list are disabled. The contacts and selectedContacts lists are shared by both adapters and the
 * click handlers. Every new tick first passes checkMemberLimit, and confirmSelection keeps enabled
 * ticked items plus the preselected peer.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.adapter.ContactAdapter;
import com.midador.routeman.adapter.ContactAdapter.ContactItem;
import com.midador.routeman.adapter.ContactAdapter.ContactViewHolder;
import com.midador.routeman.adapter.ContactSelectAdapter;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.group.api.GroupMemberLimit;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.WaveSideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Multi-select contact picker; the selected contacts are returned as {@link GroupMemberBean}s
 * under {@link #KEY_SELECT_CONTACT_RESULT}, with member-limit hints in {@link #checkMemberLimit()}.
 */
public class ImContactSelectionActivity extends BaseActivity {
    // 该界面的用途
    public static final String PURPOSE = "PURPOSE";
    /**
     * Value read from the PURPOSE extra; with it, checkMemberLimit applies only the general
     * checks.
     */
    public static final int PURPOSE_KNOWN = 0; // 默认，不需要刻意强调什么信息
    /**
     * With this purpose the current user is shown pre-ticked and disabled, and one slot of the
     * public member limit is kept for them.
     */
    public static final int PURPOSE_CREATE_PUB_GROUP = 1; // 创建群聊

    // 该界面预勾选中的联系人，也是返回选择结果的键
    public static final String KEY_SELECT_CONTACT_RESULT = "KEY_SELECT_CONTACT_RESULT";
    // 指定有哪些联系人是可用的，即可被勾选的。若未指定，默认所有联系人都可用
    public static final String KEY_AVAILABLE_LIST = "KEY_AVAILABLE_LIST";

    /**
     * The six views here are assigned by ButterKnife.bind in onCreate, so they are null before
     * that call.
     */
    SearchView svSearch;
    LinearLayout llSearch;
    RecyclerView rvSelected;
    TextView tvSelectedCount;
    ListView lvContact;
    WaveSideBar wsbSearch;

    private ContactAdapter contactAdapter;
    private ContactSelectAdapter selectedAdapter;
    /**
     * Row position of each letter header, kept in step with the side bar's index strings, so side
     * bar index n scrolls the list to indexPositions.get(n).
     */
    private List<Integer> indexPositions = new ArrayList<>();
    /**
     * Contact rows plus the inserted header rows (type 4); it is the list confirmSelection
     * filters.
     */
    private List<ContactItem> contacts = new ArrayList<>();
    private List<ContactItem> selectedContacts = new ArrayList<>(); // 已点击的Item（包括预勾选的成员）
    private int purpose = PURPOSE_KNOWN;
    /**
     * Peer id from KEY_USER_ID, or -1 when none was given; filterSelected always returns this
     * contact even though it is disabled.
     */
    private int preselectUserId =-1;
    /**
     * Stays null unless KEY_GROUP_ID was given and the group lookup succeeded; checkMemberLimit
     * counts existing members only when it is set.
     */
    private GroupInfoBean groupInfo;
    /**
     * Typing filters the contact adapter live; submitting only hides the keyboard, since filtering
     * already happened.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            hideSoftKeyBoard();
            return true;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            contactAdapter.getFilter().filter(newText);
            return true;
        }
    };
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's holder carries its ContactItem, so the item comes from the view rather
            // than from position, which can differ while the adapter is filtered.
            ContactViewHolder holder = (ContactViewHolder) view.getTag();
            ContactItem item = holder.getContact();
            // 该Item可勾选
            if (item.selectable && item.enabled) {
                //首次点击时初始化适配器
                initSlideCallback();
                if (item.checked) {
                    // 取消选中
                    item.checked = false;
                    // The guard covers items ticked by markSelectedUser or disableUnavailable,
                    // which are ticked but never added to selectedContacts.
                    if (selectedContacts.contains(item)) {
                        int pos = selectedContacts.indexOf(item);
                        selectedContacts.remove(item); // 注意需要从已选中列表中删除
                        selectedAdapter.notifyItemRemoved(pos);
                    }
                } else {
                    // 此处应做群成员个数的检查
                    if(checkMemberLimit()){
                        return;
                    }
                    // 选中
                    item.checked = true;
                    selectedContacts.add(item); // 加入已选
                    selectedAdapter.notifyItemInserted(selectedContacts.size() - 1);
                }
                contactAdapter.notifyDataSetChanged(); // 刷新联系人列表
                // Clearing the query resets the adapter filter to the full list, so each pick
                // starts a fresh search.
                svSearch.setQuery("", true); // 清空搜索框
                tvSelectedCount.setText(String.valueOf(selectedContacts.size())); // 刷新已选计数
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_contact_selection;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first; every setup call below uses the bound views.
        ButterKnife.bind(this);
        setStatusBarView();
        initView();
        setupTitle();
        setupSearchView();
        // Builds, sorts and attaches the contact rows; the returned list is kept so header
        // insertion and preselection act on the same items.
        contacts=destroyImmersionBar();
        setupIndexBar(contacts); // 在列表中插入分隔标志后，再生成索引条
        // Runs after header insertion, so preselection walks header rows too; they do not match
        // contact ids, so they are left unchanged.
        applyPreselection(contacts);
        setDblClickEnabled(true);
    }

    /**
     * Target of the bound cancel and confirm buttons: cancel hides the search bar and clears its
     * query, confirm returns the result.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                initImmersionBar();
                break;
            case R.id.ll_affirm:
                confirmSelection();
                break;
        }
    }

    private void initView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvSelected.setLayoutManager(layoutManager);
        // Horizontal orientation makes the chosen contacts scroll as a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        lvContact = findViewById(R.id.lv_contact);
        lvContact.setOnItemClickListener(itemClickListener);

        wsbSearch.setWaveSiderLinstener(new WaveSideBar.IndexChangeListener() {
            @Override
            public void onChangeListener(int index) {
                // Guards against side bar taps beyond the indexes recorded by setupIndexBar.
                if (index < indexPositions.size()) {
                    lvContact.setSelection(indexPositions.get(index));
                }
            }
        });

        // 设置联系人分割线样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Drawable drawable = getResources().getDrawable(R.drawable.contact_list_driver);
            lvContact.setDivider(drawable);
            lvContact.setDividerHeight(2);
        }
    }

    /**
     * Runs the slide-out animation, hides the search bar and clears its query, which through the
     * listener restores the unfiltered list.
     */
    private void initImmersionBar(){
        //加载搜索框消失动画
        Animation hideAnimationRight = AnimationUtils.loadAnimation(this, R.anim.view_right_out);
        llSearch.setAnimation(hideAnimationRight);
        llSearch.setVisibility(View.GONE);
        svSearch.setQuery("",true);
    }

    /**
     * Builds one selectable contact row (type 1) per ContactInfoBean, using the user id as rank
     * and the display name's pinyin initial as subtitle.
     */
    private List<ContactItem> destroyImmersionBar(){
        List<ContactItem> list = new ArrayList<>();
        List<ContactInfoBean> contactInfoBeans = ContactProvider.getInstance().getContactList();
        for (ContactInfoBean info : contactInfoBeans) {
            ContactItem item = new ContactItem();
            item.type = 1; // 联系人
            item.rank = info.getContactUserInfo().getUserId();
            item.name = getDisplayName(info);
            item.subtitle = CommonUtils.getPinyinInitial(item.name);
            item.setPayload(info.getContactUserInfo());
            item.selectable = true; // 都可以选
            list.add(item);
        }
        // 排序，按A、B、C、D....Z、#的顺序
        Collections.sort(list, new Comparator<ContactItem>() {
            @Override
            public int compare(ContactItem lhs, ContactItem rhs) {
                // 如果两个都是#开头的，或者都是字母开头的，那么就直接比较
                if (!lhs.subtitle.matches("[A-Z]") && rhs.subtitle.matches("[A-Z]")) {
                    return 1;
                } else if (!rhs.subtitle.matches("[A-Z]") && lhs.subtitle.matches("[A-Z]")) {
                    return -1;
                } else {
                    return lhs.subtitle.compareTo(rhs.subtitle);
                }
            }
        });
        // The adapter is built on the same list that is returned, so headers inserted later by
        // setupIndexBar show up in the list view.
        contactAdapter = new ContactAdapter(this, list, new Handler());
        lvContact.setAdapter(contactAdapter);
        return list;
    }

    /**
     * Creates the selected-strip adapter once, backed by selectedContacts, and shows its current
     * count; preselection calls it too, so the strip shows those picks.
     */
    private void initSlideCallback(){
        if(selectedAdapter != null){
            return;
        }
        // Both adapters share the same ContactItem objects, so unticking in the strip also unticks
        // the row in the main list.
        selectedAdapter = new ContactSelectAdapter(this,selectedContacts,new Handler());
        rvSelected.setAdapter(selectedAdapter);
        tvSelectedCount.setText(String.valueOf(selectedContacts.size()));
        selectedAdapter.setOnItemClickListener(new selectListener());
    }

    private void setupSearchView() {
        svSearch.setIconifiedByDefault(false);
        svSearch.setOnQueryTextListener(queryListener);
        customizeSearchView();
    }

    private void setupTitle() {
        Title title = findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.titleStr_ImPriGroupCreationActivity));
        title.setShowDivider(false);
        title.setButtonInfo(new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null));
        title.setButtonInfo(new Title.ButtonInfo(true, 3, R.mipmap.ic_search_btn, null));
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int i, Title.TitleButton button) {
                // Button 1 is the back button set above and closes without a result; button 3 is
                // the search icon and slides the search bar in with focus and keyboard.
                if(i == 1){
                    finish();
                }else if (i == 3){
                    //加载搜索框动画
                    Animation showAnimationLeft = AnimationUtils.loadAnimation(ImContactSelectionActivity.this, R.anim.view_right_in);
                    llSearch.setAnimation(showAnimationLeft);
                    llSearch.setVisibility(View.VISIBLE);
                    svSearch.requestFocus();
                    showSoftKeyBoard();
                }
            }
        });
    }

    /**
     * Returns true and shows a toast when one more pick would break a limit; checks run in order:
     * existing group size, public-group creation, then the private limit. E.g. a group with 48
     * members, 2 picks and limit 50 gives 50 >= 50, so it blocks.
     */
    private boolean checkMemberLimit(){
        int memberNum = 0;
        if(groupInfo != null){
            memberNum = groupInfo.getGroupMemberList().size() + selectedContacts.size();
            int limit = groupInfo.getMaxGroupMemberCount();
            if ( memberNum >= limit) {
                int toastContent = R.string.group_member_restriction_pub_toast;
                if(groupInfo.getGroupType().equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE)){
                    toastContent = R.string.group_member_restriction_pri_toast;
                }
                ToastUtil.showToast(getString(toastContent) + groupInfo.getMaxGroupMemberCount());
                return true;
            }
        }
        if(purpose == PURPOSE_CREATE_PUB_GROUP){
            // With limit L, picks stop at L - 1 because the current user, who is not in
            // selectedContacts, fills one slot; e.g. L = 100 blocks at the 99th pick.
            memberNum = selectedContacts.size();
            int limit = GroupMemberLimit.getPublicMemberLimit();
            // 减1，为自己的userId
            if (memberNum >= limit-1) {
                ToastUtil.showToast(getString(R.string.group_member_restriction_pub_toast) + GroupMemberLimit.getPublicMemberLimit());
                return true;
            }
        }
        // 可能包括了单聊的另一方
        // 单聊方的id可能等于登录账户的id
        if(getIntent().getIntExtra("KEY_USER_ID",-1)!=-1){
            memberNum = selectedContacts.size();
            int userId =  getIntent().getIntExtra("KEY_USER_ID",-1);
            // The peer and the current user are ticked by markSelectedUser but not held in
            // selectedContacts, so two slots are kept, or one when the peer is the user.
            int fix = userId != LoginCredentialManager.getInstance().getUserId() ? 2 : 1;
            if (memberNum >= GroupMemberLimit.getPrivateMemberLimit()-fix) {
                ToastUtil.showToast(getString(R.string.group_member_restriction_pri_toast) + GroupMemberLimit.getPrivateMemberLimit());
                return true;
            }
        } else {
            memberNum = selectedContacts.size();
            // Without a peer the private limit applies to the picks alone.
            if (memberNum >= GroupMemberLimit.getPrivateMemberLimit()) {
                ToastUtil.showToast(getString(R.string.group_member_restriction_pri_toast) + GroupMemberLimit.getPrivateMemberLimit());
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the picker with only a purpose, so no group, peer, preselection or availability list
     * applies, and no result is requested.
     */
    public static void open(Context context,int purpose){
        Intent intent = new Intent(context,ImContactSelectionActivity.class);
        intent.putExtra(PURPOSE,purpose);
        context.startActivity(intent);
    }

    private void customizeSearchView(){
        //这一部分是控制ICON,图标和outline的
        // 1.去除searchTextView搜索图标,需要设置一个layoutparams为宽高为0;
        int magId = svSearch.getContext().getResources().getIdentifier("android:id/search_indicator_image", null, null);
        ImageView mag = svSearch.findViewById(magId); //获取到该控件
        if (mag != null) {
            mag.setLayoutParams(new LinearLayout.LayoutParams(0, 0)); //宽高为0
        }
        // 2.调整关闭按钮"x"的大小和图标
        int closeId = svSearch.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        int plateId = svSearch.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        LinearLayout linearLayout=(LinearLayout)svSearch.findViewById(plateId);
        ImageView close=(ImageView) linearLayout.findViewById(closeId);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) close.getLayoutParams();
        // LayoutParams sizes are in pixels, so the close button's size does not scale with screen
        // density.
        params.width = 52;
        params.height = 52;
        close.setLayoutParams(params);
        close.setPadding(5,5,5,5);
        close.setImageDrawable(this.getResources().getDrawable(R.mipmap.contact_delete));
    }

    /**
     * Hands back the enabled ticked items plus the preselected peer as GroupMemberBeans under
     * KEY_SELECT_CONTACT_RESULT, with result code 1007.
     */
    private void confirmSelection(){
        ArrayList<ContactItem> result = filterSelected(contacts);
        ArrayList<GroupMemberBean> vGroupMembers = toGroupMemberBeans(result);
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(KEY_SELECT_CONTACT_RESULT, vGroupMembers);
        setResult(1007, intent);
        finish();
    }

    /**
     * 为索引条设置适当的字符串
     */
    private void setupIndexBar(List<ContactItem> contacts) {
        // Walks the sorted list, starts a new index entry whenever the letter group changes and
        // inserts a type 4 header row at that spot.
        List<String> indexStrings = new ArrayList<>();
        indexPositions.clear();
        // 添加字符串到索引并缓存位置，方便后续点击侧边菜单让目标联系人字符串项自动滚动到

        String indexItem = "";
        // 列表会因插入分隔项而变长，每次都重新取大小
        for(int i = 0; i < contacts.size(); i++) {
            String sortLetters = contacts.get(i).subtitle;
            // 非字母的索引归为#
            if (!sortLetters.matches("[A-Z]")) {
                sortLetters = "#";
            }
            // 把相同缩写的索引进行合并
            if (!indexItem.equals(sortLetters)) {
                indexItem = sortLetters;
                indexStrings.add(sortLetters);
                // Records the header's future position: the header is inserted at i, pushing the
                // contact to i + 1, which then matches indexItem and adds nothing.
                indexPositions.add(i);
                if (contacts.get(i).type == 1) { // 是联系人
                    contacts.add(i, new ContactItem(4, sortLetters, sortLetters));
                }
            }
        }
        // List数组转换成String数组
        String[] indexArray = new String[indexStrings.size()];
        indexStrings.toArray(indexArray);
        // 设置索引数组
        wsbSearch.setIndexArray(indexArray);
    }

    /**
     * Ticks and disables the contact whose rank is userId and the contact of the current user,
     * each at most once; stops after both, or after one when the ids are the same.
     */
    private void markSelectedUser(int userId, List<ContactItem> result) {
        boolean findPeer = false, findHost = false;
        for (ContactItem item : result) {
            if (item.rank == userId && !findPeer) {
                item.enabled = false;
                item.checked = true;
                findPeer = true;
            } else if (item.rank == LoginCredentialManager.getInstance().getUserId() && !findHost) {
                item.enabled = false;
                item.checked = true;
                findHost = true;
            }
            if (findPeer && findHost) {
                break;
            }
            // 如果指定的id就是自己的id, 只要匹配一次就结束遍历
            if (userId == LoginCredentialManager.getInstance().getUserId()) {
                if (findPeer || findHost) {
                    break;
                }
            }
        }
        contactAdapter.notifyDataSetChanged();
    }

    /**
     * 获取群详情，并禁用已是群成员的联系人
     * @param groupId 群id
     */
    private void loadGroupMembers(int groupId, List<ContactItem> result) {
        // On a RouteException groupInfo stays null, so no members are disabled and group limits
        // are skipped.
        try {
            groupInfo = GroupRepository.getInstance().getGroupInfo(groupId);
        } catch (RouteException e) {
            e.printStackTrace();
        }
        if (groupInfo != null) {
            List<GroupMemberBean> members = groupInfo.getGroupMemberList();
            if (!members.isEmpty()) {
                // Works on a copy so matched members can be dropped without changing the group's
                // own list; each member disables at most one contact.
                List<GroupMemberBean> mList = new ArrayList<>(members);
                for (ContactItem item : result) {
                    for (GroupMemberBean groupMemberBean : mList) {
                        if (item.rank == groupMemberBean.getUserId()) {
                            item.enabled = false; // 群成员被禁用掉，因为不需要选择
                            // Removing inside the loop is followed at once by break, so the loop
                            // never continues over the changed list.
                            mList.remove(groupMemberBean);
                            break;
                        }
                    }
                    if (mList.isEmpty()) { // 已经对上所有提供的成员了，就不要继续排除了
                        break;
                    }
                }
                contactAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Only user id and display name are carried over into each GroupMemberBean.
     */
    private ArrayList<GroupMemberBean> toGroupMemberBeans(List<ContactItem> result) {
        ArrayList<GroupMemberBean> vGroupMembers = new ArrayList<>();
        for (ContactItem item : result) {
            GroupMemberBean bean = new GroupMemberBean();
            bean.setUserId(item.rank);
            bean.setDisplayName(item.name);
            vGroupMembers.add(bean);
        }
        return vGroupMembers;
    }

    // -----------------  禁用掉非可用例表中的联系人 -----------------------------------------------

    private void disableUnavailable(List<ContactItem> result) {
        // Without the extra all contacts stay selectable; with it, unlisted contacts are shown
        // ticked but disabled, so filterSelected leaves them out.
        ArrayList<Integer> availableList = getIntent().getIntegerArrayListExtra(KEY_AVAILABLE_LIST);
        if (availableList == null) {
            return;
        } else {
            for (ContactItem item : result) {
                if (!availableList.contains(item.rank)) {
                    item.enabled = false;
                    item.checked = true;
                }
            }
            contactAdapter.notifyDataSetChanged();
        }
    }

    // ----------------- 群预勾选逻辑-----------------

    private void applyPreselection(List<ContactItem> result) {
        // An empty contact list leaves all intent extras unused.
        if(result == null || result.isEmpty()){
            return;
        }
        // Order matters: the availability pass runs last, so its disabling wins over earlier
        // pre-ticks for contacts not in the list.
        applyGroupOrUser(result);
        applyExtraSelection(result);
        applyPurpose(result);
        disableUnavailable(result);
    }

    private void applyGroupOrUser(List<ContactItem> result) {
        int groupId = getIntent().getIntExtra("KEY_GROUP_ID", -1);
        int peerId = getIntent().getIntExtra("KEY_USER_ID", -1);
        // A group id takes precedence; a peer id is used only when no group id was given.
        if (groupId != -1) {
            loadGroupMembers(groupId, result);
        } else if (peerId != -1) {
            markSelectedUser(peerId, result);
            preselectUserId = peerId;
        }
    }

    private void applyPurpose(List<ContactItem> result) {
        // purpose is stored here, so checkMemberLimit sees it only once onCreate has finished.
        purpose = getIntent().getIntExtra(PURPOSE, PURPOSE_KNOWN);
        if (purpose == PURPOSE_CREATE_PUB_GROUP) {
            markSelectedUser(LoginCredentialManager.getInstance().getUserId(), result);
        }
    }

    private void applyExtraSelection(List<ContactItem> result) {
        List<GroupMemberBean> vGroupMembers = getIntent().getParcelableArrayListExtra(KEY_SELECT_CONTACT_RESULT);
        if (vGroupMembers == null || vGroupMembers.isEmpty()) {
            return;
        }
        selectRemainingMembers(vGroupMembers, result);
    }

    /**
     * Pre-ticks each contact whose id is in the given members and adds it to selectedContacts,
     * dropping each used member so later contacts compare fewer ids.
     */
    private void selectRemainingMembers(List<GroupMemberBean> vGroupMembers, List<ContactItem> result) {
        for (ContactItem item : result) {
            for (GroupMemberBean groupMemberBean : vGroupMembers) {
                // When the current user's id comes up it is removed and the inner loop ends, so
                // the current contact is not compared against the remaining members in that pass.
                if (groupMemberBean.getUserId() == LoginCredentialManager.getInstance().getUserId()) {
                    // 不将自己预勾选上
                    vGroupMembers.remove(groupMemberBean); // 如果是自己就不管，直接移除避免对比
                    break; // 必须结束了
                }
                if (item.rank == groupMemberBean.getUserId()) {
                    item.checked = true;
                    vGroupMembers.remove(groupMemberBean);
                    selectedContacts.add(item);
                    break; // 一对一跳出，等item那一层获取下一个item，memberBean使用完就需要从列表中清除
                }
            }
            // 如果ID列表中已所有指定的id已经对上，则可以提前结束循环，否则还得遍历所有联系人ID
            if (vGroupMembers.isEmpty()) {
                break;
            }
        }
        contactAdapter.notifyDataSetChanged();

        //预选中的用户直接加入到底栏选中框
        initSlideCallback();
    }

    // ----------------- 结果计算 & 监听 -----------------

    // 被禁用的联系人不会进入结果中
    private ArrayList<ContactItem> filterSelected(List<ContactItem> result) {
        ArrayList<ContactItem> enabledResult = new ArrayList<>();
        for (ContactItem item : result) {
            if(item.enabled && item.checked){
                enabledResult.add(item);
            }
            // 单聊的另一方即使被禁用也需要添加进结果中
            if(item.rank == preselectUserId){
                enabledResult.add(item);
            }
        }
        return enabledResult;
    }

    /**
     * Uses the remark name when present and not empty, otherwise the contact's nickname.
     */
    private String getDisplayName(ContactInfoBean info) {
        String remarkName = info.getRemarkName();
        if (remarkName == null || remarkName.isEmpty()) {
            return info.getContactUserInfo().getNickName();
        }
        return remarkName;
    }


    /**
     * Click handler for the selected strip: removes the tapped pick and refreshes the main list so
     * its tick clears.
     */
    class selectListener implements ContactSelectAdapter.ContactSelectListener{
        @Override
        public void onItemClick(int pos) {
            ContactItem item = selectedContacts.get(pos);
            if (item.checked) {
                // 取消选中
                item.checked = false;
                selectedContacts.remove(item); // 注意需要从已选中列表中删除
                // The position comes from the strip, which mirrors selectedContacts, so the same
                // index is used for removal and notification.
                selectedAdapter.notifyItemRemoved(pos);
            }
            contactAdapter.notifyDataSetChanged(); // 刷新联系人列表
            tvSelectedCount.setText(String.valueOf(selectedContacts.size())); // 刷新已选计数
        }
    }
}
