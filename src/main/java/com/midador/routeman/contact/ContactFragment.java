/*
 * Shows the contact list screen: a horizontal strip of unchecked friend requests, two fixed rows
 * (new friends and car club), and stored contacts sorted and grouped by their pinyin initial, with
 * a side index bar. onCreateView builds the views, registers sync and user/group info listeners,
 * then setupAdapter shows the fixed rows and posts refresh(), which reloads contacts from
 * ContactProvider on the handler. Each reload replaces contactItems, prepends the two fixed rows
 * through loadInitialItems, and lets buildSectionIndex insert section headers and fill
 * sectionPositions for the side bar. Sync callbacks and request-strip touches all go through
 * refresh(); request details fetched for the strip are written back through a background executor.
 */
package com.midador.routeman.contact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.ContactVersionInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.RequestInfoBean;
import com.midador.lib.communication.beans.base.RequestVersionInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.activitys.im.ImContactNewActivity;
import com.midador.routeman.activitys.im.ImGroupListActivity;
import com.midador.routeman.activitys.search.SearchLocalActivity;
import com.midador.routeman.activitys.search.SearchRemoteContactActivity;
import com.midador.routeman.adapter.ContactAdapter;
import com.midador.routeman.adapter.RequestListAdapter;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.contact.callback.ContactManager;
import com.midador.routeman.contact.callback.SyncContactListener;
import com.midador.routeman.contact.callback.SyncRequestInfosListener;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.UserGroupInfoListener;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.WaveSideBar;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 通讯录
 */
public class ContactFragment extends BaseFragment2 {

    /* (-----------------------------------------------------------------------------------------)
     * (                                                                                         )
     * (                            private class members                                        )
     * (                                                                                         )
     * (-----------------------------------------------------------------------------------------)
     */

    private Handler handler = new Handler();


    /**
     * 联系人列表的控件和适配器等
     */
    private ListView contactListView = null;
    /**
     * Index bar whose entries come from buildSectionIndex; an entry's index selects the matching
     * row in sectionPositions.
     */
    private WaveSideBar sideBar = null;
    private ContactAdapter contactAdapter;
    /**
     * Rows shown by contactAdapter: indexes 0 and 1 are the fixed rows, followed by contacts with
     * type 0 section headers inserted. loadContacts replaces this list rather than clearing it.
     */
    private List<ContactAdapter.ContactItem> contactItems = new ArrayList<>();
    /**
     * Delivers contact and request sync results; created in startSyncListeners and released in
     * onDestroy.
     */
    private ContactManager syncManager;
    private TextView tvContactCount;


    /**
     * 联系人列表的底部联系人数
     */
    private List<ContactInfoBean> contactBeans = new ArrayList<>();

    /**
     * 联系人数据的索引列表
     */
    private List<Integer> sectionPositions = new ArrayList<>();

    /**
     * 联系人列表的item点击监听事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object intemObj = parent.getAdapter().getItem(position);
            int count = parent.getAdapter().getCount();
            // The ListView wraps ContactAdapter in a HeaderViewListAdapter because of the header
            // and footer views, so the click position is shifted back by the header count before
            // reading the row. With one header, a click at position 3 reads contactItems index 2.
            HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) parent.getAdapter();
            ContactAdapter adapter = (ContactAdapter) headerViewListAdapter.getWrappedAdapter();
            ContactAdapter.ContactItem contactItem = adapter.getItem(position - contactListView.getHeaderViewsCount());

            // 1：联系人，2：车友会，3：新朋友
            int contactItemType = contactItem.type;
            // Only types 1, 2 and 3 react; section headers (type 0) and the type 5 row in the
            // request strip slot fall through and do nothing.
            switch (contactItemType) {
                case 1:
                    // rank holds the contact's user id, set in loadContacts.
                    ImContactDetailActivity.open(getActivity(),contactItem.rank);
                    break;
                case 3:
                    ImContactNewActivity.open(getActivity());
                    PushManager.getInstance().onEvent(getContext(),"contact_newContacts");
                    break;
                case 2:
                    Intent intent = new Intent(getActivity(), ImGroupListActivity.class);
                    getActivity().startActivity(intent);
                    PushManager.getInstance().onEvent(getContext(),"contact_group");
                    break;
            }
        }
    };


    private RecyclerView rvNewFriends;
    private RequestListAdapter requestAdapter;
    private ContactRequestPresenter requestManager;
    private TextView tvNewFriendNum;
    private FrameLayout flNewContactNum;
    private TextView tvNewFriend;

    /**
     * Inserts at index 0, so the car club row ends up second once loadInitialItems has put the
     * new-friend row (or type 5 row) in front of it.
     */
    private void addCarClubItem(){
        ContactAdapter.ContactItem carClubItem = new ContactAdapter.ContactItem();
        carClubItem.type = 2;
        carClubItem.name = RouteManApplication.getAppContext().getString(R.string.car_club);
        carClubItem.subtitle = "☆";

        contactItems.add(0, carClubItem);

    }
    /**
     * Used when there are no unchecked requests: hides the request strip and its counter, and
     * gives "new friends" its own tappable row in slot 0 instead.
     */
    private void addNewFriendItem(){
        flNewContactNum.setVisibility(View.GONE);
        tvNewFriend.setVisibility(View.GONE);
        rvNewFriends.setVisibility(View.GONE);
        ContactAdapter.ContactItem newContactItem = new ContactAdapter.ContactItem();
        newContactItem.type = 3;
        newContactItem.name = RouteManApplication.getAppContext().getString(R.string.new_friend);
        newContactItem.subtitle = "☆";

        contactItems.add(0, newContactItem);

    }

    /**
     * 初始化右侧索引栏，点击索引时跳到对应分组
     */
    private void initSideBar() {
        sideBar = (WaveSideBar) rootView.findViewById(R.id.contactListFlashIndexView);
        sideBar.setWaveSiderLinstener(new WaveSideBar.IndexChangeListener() {
            @Override
            public void onChangeListener(int index) {
                // The bar may report an index past the recorded sections, for example before any
                // contacts are loaded, so out-of-range indexes are ignored.
                if (index < sectionPositions.size()) {
                    contactListView.setSelection(sectionPositions.get(index));
                }
            }
        });
    }

    private void registerInfoListeners() {

        // Reuses an existing presenter so that calling this again keeps a single presenter and
        // only replaces its listener.
        if (requestManager ==null){
            requestManager =new ContactRequestPresenter();
        }

        requestManager.setInfoListener(new UserGroupInfoListener() {
            @Override
            public void onGetGroupResult(boolean success, long requestId, GroupInfoBean result, String dimSessionId) {
                // Fills in group names for requests whose group info was fetched by
                // fetchGroupInfo. Only group invites take the group avatar; other request types
                // keep their user avatar.
                if (success && requestAdapter!=null ){
                    List<RequestInfoBean> list = requestAdapter.getItems();
                    if (list !=null && !list.isEmpty()){
                        for (int i = 0; i < list.size(); i++) {
                            // Every request with this group id is updated, so several requests for
                            // one group are all filled in by a single reply.
                            if (result.getGroupId() == list.get(i).getGroupId()){
                                list.get(i).setGroupName(result.getGroupName());
                                if (list.get(i).getRequestVersionInfoType().equals(CotteePbEnum.RequestVersionInfoType.GROUP_INVITE_MEMBER)){
                                    list.get(i).setUserAvatar(result.getGroupAvatar());
                                }
                                // The updated bean is saved on the background executor so the next
                                // getUnCheckedRequests call returns it with name and avatar, and
                                // fetches are skipped for it.
                                saveRequestAsync(list.get(i));
                                requestAdapter.updateItem(i,list.get(i));
                            }
                        }
                    }
                }
            }

            @Override
            public void onGetUserResult(boolean success, UserInfoBean result, CarInfoBean carInfoBean, String dimSessionId, boolean returnOK) {
                // Counterpart for user replies from fetchUserInfo: the nickname goes to every
                // request with that peer, but the avatar is set only on non-group-invite requests,
                // whose avatar comes from the group instead.
                if (success && requestAdapter!=null ){
                    List<RequestInfoBean> list = requestAdapter.getItems();
                    if (list !=null && !list.isEmpty()){
                        for (int i = 0; i < list.size(); i++) {
                            if (result.getUserId() == list.get(i).getPeerUserId()){
                                list.get(i).setUserName(result.getNickName());
                                if (!list.get(i).getRequestVersionInfoType().equals(CotteePbEnum.RequestVersionInfoType.GROUP_INVITE_MEMBER)){
                                    list.get(i).setUserAvatar(result.getAvatar());
                                }
                                saveRequestAsync(list.get(i));
                                requestAdapter.updateItem(i,list.get(i));
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Host activity captured in onAttach; used for the request badge count and for the executor
     * that saves request beans.
     */
    private MainActivity mainActivity;
    /**
     * 初始化TitleBar
     */
    private void initTitleBar() {
        Title title = (Title) rootView.findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.mainTitleContract));
        // Button id 2 is the add-contact button and id 3 the search button; the click switch below
        // relies on these same ids.
        Title.ButtonInfo rightButtonInfo = new Title.ButtonInfo(true, 2);
        rightButtonInfo.iconResId = R.drawable.selector_btn_addcontact;

        Title.ButtonInfo rightButtonInfo2 = new Title.ButtonInfo(true, 3, R.mipmap.ic_search_btn,null);

        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int buttonId, Title.TitleButton button) {
                switch (buttonId) {
                    case 2: {
                        // Opens the remote contact search with mode argument 1 and logs the add
                        // event.
                        SearchRemoteContactActivity.open(getActivity(), 1);
                        PushManager.getInstance().onEvent(getContext(),"contact_add");
                    }
                    break;
                    case 3: {
                        SearchLocalActivity.open(getActivity());
                        PushManager.getInstance().onEvent(getContext(),"contact_searchFromAndroid");
                    }
                    break;
                }
            }
        });

        title.setButtonInfo(rightButtonInfo2);
        title.setButtonInfo(rightButtonInfo);

        title.setTheme(Title.TitleTheme.THEME_LIGHT);

    }



    /**
     * Prepends the two fixed rows to contactItems. The car club row goes in first, then the
     * request branch puts its row at index 0, giving exactly two leading rows, which is the offset
     * buildSectionIndex starts from.
     */
    private void loadInitialItems() {
        addCarClubItem();
        // Decided from storage on each call, so every reload re-checks pending requests and
        // rebuilds the strip when any are unchecked.
        long unCheckedRequestCount = ContactProvider.getInstance().countUncheckedRequests();
        if(unCheckedRequestCount > 0) {
            showNewFriendRequests(unCheckedRequestCount);
            refreshMainRequestCount();
        }else {

            addNewFriendItem();
        }

    }

    /**
     * 更新联系人数量提示文字
     *
     */
    @SuppressLint("ResourceAsColor")
    private void updateContactCount() {

        // Counts contactBeans, not list rows, so beans without user info, which loadContacts
        // skips, are still counted.
        if (contactBeans != null && contactBeans.size() != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(contactBeans.size());
            sb.append(RouteManApplication.getAppContext().getString(R.string.contact));
            tvContactCount.setText(sb.toString());
            tvContactCount.setTextColor(getResources().getColor(R.color.gray4));
        } else {
            tvContactCount.setVisibility(View.GONE);
        }
    }

    private void loadContacts() {

        // Reloaded from storage on each call; an empty or null result returns before contactItems
        // and the adapter are touched, so rows already shown remain.
        contactBeans = ContactProvider.getInstance().getContactList();
        if(contactBeans == null || contactBeans.isEmpty()) {
            return;
        }


            List<ContactAdapter.ContactItem> normalItems = new ArrayList<>();

            for (ContactInfoBean contact : contactBeans) {
                UserInfoBean user = contact.getContactUserInfo();
                // Contacts without user info cannot supply an id or nickname, so they are left out
                // of the list.
                if(user == null) {
                    continue;
                }

                ContactAdapter.ContactItem contactItem = new ContactAdapter.ContactItem();
                contactItem.type = 1;
                contactItem.rank = contact.getContactUserInfo().getUserId();
                contactItem.name = getDisplayName(contact);
                // Section key: the initial of the display name; non-letter initials are grouped
                // under "#" later.
                contactItem.subtitle = CommonUtils.getPinyinInitial(contactItem.name);
                contactItem.setPayload(user);
                normalItems.add(contactItem);
            }

            // Replacing the list drops the previous fixed rows and section headers, so
            // loadInitialItems and buildSectionIndex below rebuild them each time.
            contactItems = normalItems;
            Collections.sort(contactItems, new Comparator<ContactAdapter.ContactItem>() {
                @Override
                public int compare(ContactAdapter.ContactItem o1, ContactAdapter.ContactItem o2) {
                    // Single letters A–Z come before any other initial; within each group
                    // subtitles compare as strings. For example "#", "B", "A" sorts to "A", "B",
                    // "#".
                    if (!o1.subtitle.matches("[A-Z]") && o2.subtitle.matches("[A-Z]")) {
                        return 1;
                    }

                    if (!o2.subtitle.matches("[A-Z]") && o1.subtitle.matches("[A-Z]")) {
                        return -1;
                    }

                    return o1.subtitle.compareTo(o2.subtitle);
                }
            });
            loadInitialItems();
            buildSectionIndex();
            // The adapter receives the rebuilt list, as setupAdapter constructed it with the
            // earlier list object.
            contactAdapter.setContacts(contactItems);

    }

    /**
     * Must run after loadInitialItems, since it skips the first two rows. Walking the sorted
     * contacts, each new section adds a bar entry and a position and inserts a header row. With
     * rows [f0, f1, Ann, Amy, Bob]: at i=2 "A" is new, position 3 is recorded and a header is
     * inserted at 2, shifting Ann to 3; at i=5 "B" gives position 6. Positions count the ListView
     * header view at 0.
     */
    private void buildSectionIndex() {
        List<String> sections = new ArrayList<>();
        String lastSection = "";
        sectionPositions.clear();
        final int offsetIndex = 2; // 前两项是固定项；列表还有一个headview，所以position需要加1

        // size() is read on each pass because inserted headers grow the list; the contact shifted
        // to i+1 is then revisited but matches lastSection, so it gets no second header.
        for (int i = offsetIndex; i < contactItems.size(); i++) {
            String thisSection = contactItems.get(i).subtitle;
            // Any initial that is not a single capital letter, such as "☆" or a digit, goes into
            // one "#" section, which the sort places last.
            if (!thisSection.matches("[A-Z]")) {
                thisSection = "#";
            }

            if (!lastSection.equals(thisSection)) {
                lastSection = thisSection;
                sections.add(lastSection);
                sectionPositions.add(i+1);
                ContactAdapter.ContactItem item = contactItems.get(i);
                // Only a contact row gets a header; the check keeps non-contact rows from getting
                // one.
                if (item.type == 1) {
                    // 在分组的第一个联系人前插入分组标题
                    contactItems.add(i, new ContactAdapter.ContactItem(0, lastSection, lastSection));

                }
            }
        }


        String[] sectionArray = new String[sections.size()];
        sections.toArray(sectionArray);
        // The bar entries line up one-to-one with sectionPositions, which initSideBar depends on.
        sideBar.setIndexArray(sectionArray);
    }




    /**
     * 将新朋友请求标记为已查看
     */
    private void clearNewRequestCount() {
        ContactProvider.getInstance().markRequestsChecked();
    }

    /**
     * 在主线程里刷新联系人数据
     */
    private void refresh() {
        // The Handler is created with the fragment, so the reload runs on that thread's looper
        // after the current callback or touch event returns rather than inside it.
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                loadContacts();
                // Runs after loadContacts so the footer reflects the freshly loaded contactBeans.
                updateContactCount();
            }
        });
    }
    private void refreshMainRequestCount() {
        // mainActivity is null before onAttach, so the badge update is skipped then.
        if (mainActivity != null) {
            mainActivity.updateRequestInfoCount();
        }
    }

    /* (-----------------------------------------------------------------------------------------)
     * (                                                                                         )
     * (                            public instance methods                                      )
     * (                                                                                         )
     * (-----------------------------------------------------------------------------------------)
     */
    /**
     * 设置Fragment对应的布局
     *
     * @return 返回Fragment对应的布局文件ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_contact;
    }


    /**
     * 初始化标题栏、联系人列表和索引栏
     *
     * @param inflater           布局加载器
     * @param container          当前Fragment所在的容器
     * @param savedInstanceState 保存的状态
     * @return 返回当前Fragment的mainView视图
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pan mode keeps the layout from resizing when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The base class creates rootView here; every findViewById below reads from it.
        super.onCreateView(inflater, container, savedInstanceState);

        initTitleBar();

        // Both listener setups must come before setupAdapter: a non-zero request count there calls
        // fetchUserInfo or fetchGroupInfo, which use requestManager.
        startSyncListeners();
        registerInfoListeners();
        contactListView = (ListView) rootView.findViewById(R.id.contactList);
        contactListView.setOnItemClickListener(itemClickListener);
        View footview = View.inflate(getActivity(), R.layout.layout_listview_down_textview, null); // 底部联系人数目
        tvContactCount = (TextView) footview.findViewById(R.id.tv_lvNum);
        // The footer is not selectable; it only shows the contact count set by updateContactCount.
        contactListView.addFooterView(footview, null, false);

        View headview = View.inflate(getContext(), R.layout.layout_contact_new_friends, null); // 新朋友和群组的headview
        // This header is why list positions are one higher than contactItems indexes, both in the
        // click listener and in sectionPositions.
        contactListView.addHeaderView(headview, null, false);
        contactListView.setHeaderDividersEnabled(false);

        // These request-strip views must be found before setupAdapter, as loadInitialItems shows
        // or hides them.
        rvNewFriends = (RecyclerView) rootView.findViewById(R.id.ry_contact_new_friends);
        flNewContactNum = (FrameLayout)rootView.findViewById(R.id.fl_new_contact_num);
        tvNewFriendNum = (TextView)rootView.findViewById(R.id.tv_NewFriendNum);
        tvNewFriend = (TextView)rootView.findViewById(R.id.tv_newFriend);

        // On Lollipop and later a custom 2-pixel divider is used, and the footer's own divider
        // line is reduced to 1 pixel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            contactListView.setDivider(getContext().getResources().getDrawable(R.drawable.contact_list_driver));
            contactListView.setDividerHeight(2);
            View underline_footview = footview.findViewById(R.id.view_addfooter_divider);
            ViewGroup.LayoutParams lp = underline_footview.getLayoutParams();
            lp.height = 1;
            underline_footview.setLayoutParams(lp);
        }

        // The side bar must exist before contacts load, since buildSectionIndex writes its index
        // array.
        initSideBar();
        setupAdapter();

        return rootView;
    }

    @Override
    public void onDestroy() {

        // Releases sync and request listeners so that later results do not reach this fragment;
        // the fields are nulled so this runs once.
        if (syncManager != null) {
            syncManager.release();
            syncManager = null;
        }
        if (requestManager != null){
            requestManager.clearAllListeners();
            requestManager = null;
        }
        super.onDestroy();
    }

    /**
     * 页面暂停，结束友盟页面统计
     */
    @Override
    public void onPause() {
        super.onPause();
        PushManager.getInstance().onPageEnd("mainPage_contact");
    }

    /**
     * 页面显示，开始友盟页面统计
     */
    @Override
    public void onResume() {
        super.onResume();
        PushManager.getInstance().onPageStart("mainPage_contact");
    }

    private void fetchUserInfo(int userId) {

        // The reply arrives through onGetUserResult registered in registerInfoListeners, which
        // fills matching request rows.
        requestManager.requestUserInfo(userId);
    }


    private void setupAdapter() {
        // Fixed rows go in first so the list shows them before the posted refresh loads the
        // contacts.
        loadInitialItems();

        // The adapter starts with this list; later loads pass their new list through setContacts.
        contactAdapter = new ContactAdapter(getActivity(), contactItems, new Handler());
        contactListView.setAdapter(contactAdapter);



        refresh();
    }

    private void startSyncListeners() {

        syncManager = new ContactManager();
        syncManager.setSyncContactListener(new SyncContactListener() {
            @Override
            public void onSyncContactResult(boolean result, List<ContactInfoBean> contacts, List<ContactVersionInfoBean> changes) {
                // A failed sync leaves the list untouched.
                if (!result ) {
                    return;
                }

                if (changes != null && !changes.isEmpty()) {
                    for (ContactVersionInfoBean change : changes) {
                        // Only avatar changes get extra work; the cached image is dropped before
                        // the refresh redraws the row.
                        switch (change.getContactVersionInfoType()) {
                            case CONTACT_AVATAR_CHANGE:
                                notifyAvatarChanged(change.getContactInfo().getContactUserInfo().getUserId()); // 通知联系人头像改变
                                break;
                        }
                    }
                }
                refresh();
            }
        });
        syncManager.setSyncRequestInfosListener(new SyncRequestInfosListener() {
            @Override
            public void onSyncRequestInfosResult(boolean result, ArrayList<RequestVersionInfoBean> requestVersionInfoBeenList, String dimSessionId) {
                if (!result ) {
                    return;
                }
                // A successful request sync reloads the list, which also re-reads the unchecked
                // request count for the strip.
                refresh();
            }
        });
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Called after the base setup so the dark status bar style applies over its defaults.
        initDarkStatusBar();
    }

    private void notifyAvatarChanged(Integer id) {
        // Receives the user id of each contact whose avatar changed; the refresh posted after the
        // loop redraws the list.
        contactAdapter.evictBitmap(id);
    }

    /**
     * Shows the horizontal strip of unchecked requests with their count. Requests stored without
     * an avatar trigger a group or user info fetch, whose reply fills in the row and saves it. A
     * new adapter is built on each call.
     */
    private void showNewFriendRequests(long unCheckedRequestCount) {

        tvNewFriendNum.setText(String.valueOf(unCheckedRequestCount));
        flNewContactNum.setVisibility(View.VISIBLE);
        tvNewFriend.setVisibility(View.VISIBLE);
        rvNewFriends.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        rvNewFriends.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        List<RequestInfoBean> requestInfoBeans = ContactProvider.getInstance().getUnCheckedRequests();
        for (RequestInfoBean bean : requestInfoBeans) {
            if(bean.getUserAvatar() == null) {
                // Group invites show the group's avatar, so their info comes from the group id;
                // other requests use the peer user.
                switch (bean.getRequestVersionInfoType()){
                    case GROUP_INVITE_MEMBER:
                        fetchGroupInfo(bean.getGroupId());
                        break;
                    default:
                        fetchUserInfo(bean.getPeerUserId());
                        break;
                }
            }
        }
        requestAdapter = new RequestListAdapter(getContext(), requestInfoBeans, new Handler());

        rvNewFriends.setAdapter(requestAdapter);
        rvNewFriends.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                // Only the press starts this; returning false leaves the touch to the
                // RecyclerView, so scrolling still works. Requests are marked checked before the
                // reload, so loadInitialItems sees the new count from storage and the main badge
                // is updated.
                if(action == MotionEvent.ACTION_DOWN) {
                    ImContactNewActivity.open(getActivity());
                    if(requestAdapter != null && requestAdapter.getItems() != null) {
                        clearNewRequestCount();
                        requestAdapter.clear();
                        requestAdapter = null;
                    }
                    refresh();
                    refreshMainRequestCount();
                }
                return false;
            }
        });

        // A nameless type 5 row takes slot 0 in place of the new-friend row, keeping the two-row
        // offset that buildSectionIndex assumes; taps on it are ignored by the click switch.
        ContactAdapter.ContactItem carClubItem = new ContactAdapter.ContactItem();
        carClubItem.type = 5;
        carClubItem.subtitle = "☆";

        contactItems.add(0, carClubItem);
    }

    private void saveRequestAsync(final RequestInfoBean requestInfoBean) {

        // Writes on the activity's executor instead of the caller's thread. mainActivity must be
        // attached, as set in onAttach.
        mainActivity.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ContactProvider.getInstance().updateRequest(requestInfoBean);
                } catch (RouteException e) {

                    // A failed write is only logged; the in-memory row keeps its new values.
                    LogUtil.e(TAG,Log.getStackTraceString(e));
                }
            }
        });
    }

    private void fetchGroupInfo(int groupId) {
        // The reply arrives through onGetGroupResult, which updates every request for this group.
        requestManager.requestGroupInfo(groupId);
    }

    /**
     * Prefers the user's remark name; a null or empty remark falls back to the nickname, so remark
     * "" with nickname "Kai" gives "Kai". The caller has already checked that user info exists.
     */
    private String getDisplayName(ContactInfoBean contact) {
        String displayName = contact.getRemarkName();
        if (displayName == null || displayName.isEmpty()) {
            displayName = contact.getContactUserInfo().getNickName();
        }

        return displayName;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host is not a MainActivity.
        mainActivity = (MainActivity)context;

    }


}
