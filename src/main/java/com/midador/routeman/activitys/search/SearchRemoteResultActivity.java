/*
 * Shows group search results handed in by the launching intent, adds further pages from a searcher
 * when the list stops scrolling, and lets the user open a group's details, open its chat or ask to
 * join it. initData reads the first results and builds FindGroupAdapter around that same list, so
 * loadMoreGroups can append pages to it and refresh the rows. Each row's ViewHolderFindGroup binds
 * one FindGroupResultBean and hands clicks to a single listener created in initData. A join click
 * runs through a membership check, then gender selection, then joinGroup, and then either the
 * verification dialog or sendJoinRequest directly. onCreate calls initListView before initData
 * because initData uses emptyView and resultListView.
 */
package com.midador.routeman.activitys.search;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.LruCache;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.other.FindGroupConditionBean;
import com.midador.lib.communication.beans.im.other.FindGroupResultBean;
import com.midador.lib.communication.beans.im.other.FindUserResultBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.im.ImGroupChatActivity;
import com.midador.routeman.activitys.im.ImPubGroupDetailActivity;
import com.midador.routeman.activitys.login.GenderSelectionDelegate;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.SearchResultListener;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.group.api.GroupRequestListener;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;

import java.util.ArrayList;
import java.util.List;

public class SearchRemoteResultActivity extends BaseActivity {

    /**
     * Intent extra key that loadMoreGroups reads to get the keyword it sends with every further
     * page request.
     */
    public static final String SEARCH_KEYWORD = "SEARCH_KEYWORD";
    private ListView resultListView;

    private FindGroupAdapter adapter;
    private List<FindGroupResultBean> groups;
    /**
     * Count of pages appended after the results handed in; it starts at 0 and only the search
     * callback raises it, once rows have arrived.
     */
    private int searchPage = 0;
    /**
     * Stops overlapping page requests: it is set just before searchGroup and cleared in the
     * callback whatever the outcome.
     */
    private boolean loadingMore = false;
    private ContactRequestPresenter groupSearcher;
    private LinearLayout emptyView;
    private GroupManager joinRequester;
    /**
     * Avatar bitmaps shared by all rows; each row passes this cache and the handler to
     * AvatarLoader.
     */
    private LruCache<Integer, Bitmap> bitmapCache;
    private Handler handler;

    /**
     * Static, so every instance shares it. When true, rows use the card layout with member counts,
     * a join button and the click listener. When false, rows use the compact layout with a
     * car-limit line and get no click listener.
     */
    private static boolean useCardLayout = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_remote_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        initTitle();
        initListView();
        initData();
        handler = new Handler();
        // The limit is an eighth of the maximum heap, and sizeOf counts each bitmap's bytes, so
        // the limit is in bytes. With a 256 MB heap, for example, up to 32 MB of bitmaps are kept
        // before the least recently used are evicted.
        bitmapCache = new LruCache<Integer, Bitmap>((int) Runtime.getRuntime().maxMemory() / 8) {
            @Override
            protected int sizeOf(Integer key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
        setDblClickEnabled(true);
    }

    /**
     * Pages are treated as 10 rows each, so a request goes out only when the count is a multiple
     * of 10. With 10 or 20 rows it asks for more; with 13 it stops for good. An empty list also
     * passes, since 0 % 10 is 0.
     */
    private void loadMoreGroups() {
        if (groups.size() % 10 != 0) {
            // 判断第一页有10个结果的时候才去检查是否有第二页
            return;
        }
        if (loadingMore) {
            return;
        }
        // The searcher and its listener are created once and then reused. onDestroy clears the
        // listeners and drops the reference, so a later call would build a new one.
        if (groupSearcher == null) {
            groupSearcher = new ContactRequestPresenter();
            groupSearcher.setSearchListener(new SearchResultListener() {
                @Override
                public void onSearchUserResult(boolean success, UserInfoBean userInfo, List<FindUserResultBean> data, String errMsg) {}

                @Override
                public void onSearchGroupResult(boolean success, List<FindGroupResultBean> data, String errMsg) {
                    // The flag is cleared before the result is checked, so a failed or empty
                    // response lets the next idle scroll ask for the same page again.
                    loadingMore = false;
                    if (success && data != null && !data.isEmpty()) {
                        searchPage++;
                        // This list is the one the adapter holds, so notifyDataSetChanged is
                        // enough to show the appended rows.
                        groups.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }
        // The filter and the keyword are read from the launching intent on every call, so each
        // page uses the same criteria as the first.
        FindGroupConditionBean conditionBean = getIntent().getParcelableExtra(FindGroupConditionBean.class.getSimpleName());
        String keyword = getIntent().getStringExtra(SEARCH_KEYWORD);
        // The first call asks for page 1, then 2, and so on; the page advances only when rows
        // arrive. A null keyword is sent as an empty string.
        loadingMore = true;
        groupSearcher.searchGroup(keyword == null ? "" : keyword, conditionBean, searchPage + 1);
    }

    private void initData() {
        // The first results arrive as a serializable list under this key. size() is called on it
        // at once, so the extra must be present.
        groups = (List<FindGroupResultBean>) getIntent().getSerializableExtra("RESPONSE_VALUE_KEY");
        // The empty view is set only here, so it reflects only the results handed in, not pages
        // loaded later.
        if (groups.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        if (useCardLayout) {
            // One listener serves both the info area and the join button of every row, told apart
            // by view id. Each view carries its row's bean in a tag keyed by its own id, set in
            // bindRowClick and bindJoinClick.
            adapter = new FindGroupAdapter(groups, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.rl_group_info:
                            FindGroupResultBean groupResult = (FindGroupResultBean) v.getTag(R.id.rl_group_info);
                            ImPubGroupDetailActivity.open(SearchRemoteResultActivity.this, groupResult.getGroupInfo().getGroupId());
                            break;
                        case R.id.btn_join:
                            // Without a connection this click does nothing further.
                            if (!ConnectionChecker.checkConnected()) {
                                return;
                            }
                            final FindGroupResultBean groupResult1 = (FindGroupResultBean) v.getTag(R.id.btn_join);
                            // A user who is already a member goes straight to the group chat,
                            // matching the start-chat label set by updateJoinButton.
                            if (GroupRepository.getInstance().isGroupMember(groupResult1.getGroupInfo().getGroupId(), LoginCredentialManager.getInstance().getUserId())) {
                                ImGroupChatActivity.open(SearchRemoteResultActivity.this, groupResult1.getGroupInfo().getGroupId());
                            } else {
                                // 如果要加入群聊，那么首先需要判定是否选择了性别
                                GenderSelectionDelegate genderPicker = new GenderSelectionDelegate(SearchRemoteResultActivity.this);
                                // joinGroup is reached either through this listener or directly
                                // below, when isGenderSelected already holds.
                                genderPicker.setOnGenderSelectedListener(new GenderSelectionDelegate.OnGenderSelectedListener() {
                                    @Override
                                    public void onGenderSelected() {
                                        joinGroup(groupResult1);
                                    }
                                });
                                // 判定结果返回
                                if (genderPicker.isGenderSelected()) {
                                    joinGroup(groupResult1);
                                }
                            }
                            break;
                    }
                }
            });
        } else {
            adapter = new FindGroupAdapter(groups);
        }
        resultListView.setAdapter(adapter);
        // Paging is triggered when scrolling comes to rest, wherever the list stops, not when the
        // end is reached. loadMoreGroups then decides whether to ask for more.
        resultListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // 空闲状态预读取下一页
                        SearchRemoteResultActivity.this.loadMoreGroups();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        // 正在滚动
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // 甩手状态
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void initListView() {
        resultListView = (ListView) findViewById(R.id.searchResultList);
        emptyView = (LinearLayout) findViewById(R.id.search_empty_group);
        // A tap on the row opens the group's details by its id. In the card layout the info area
        // does the same through the shared listener.
        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FindGroupResultBean groupResult = (FindGroupResultBean) parent.getAdapter().getItem(position);
                ImPubGroupDetailActivity.open(SearchRemoteResultActivity.this, groupResult.getGroupInfo().getGroupId());
            }
        });
        resultListView.setDivider(getResources().getDrawable(R.drawable.contact_list_driver));
        // The divider height is in pixels.
        resultListView.setDividerHeight(2);
    }

    private void initTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameRes(R.string.titleStr_searchResult);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setShowDivider(false);
        // The id 1 given to this back button is the id the title click switch matches to finish
        // the screen.
        Title.ButtonInfo leftInfo = new Title.ButtonInfo(true, 1);
        leftInfo.iconResId = R.drawable.selector_btn_titleback;
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int id, Title.TitleButton button) {
                switch (id) {
                    case 1:
                        finish();
                        break;
                }
            }
        });
        title.setButtonInfo(leftInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the searcher's listeners and drops the reference when the screen is torn down.
        if (groupSearcher != null) {
            groupSearcher.clearAllListeners();
            groupSearcher = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause and onResume report the same page name, marking the span while this screen is in
        // front.
        PushManager.getInstance().onPageEnd("searchGroup_resultPage");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PushManager.getInstance().onPageStart("searchGroup_resultPage");
    }

    public class FindGroupAdapter extends BaseAdapter {

        /**
         * Starts as an empty list because setData ignores null, so getCount works even when null
         * is passed.
         */
        List<FindGroupResultBean> items = new ArrayList<>();
        View.OnClickListener itemClickListener;

        public FindGroupAdapter(List<FindGroupResultBean> items) {
            setData(items);
        }

        public FindGroupAdapter(List<FindGroupResultBean> items, View.OnClickListener itemClickListener) {
            setData(items);
            this.itemClickListener = itemClickListener;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolderFindGroup holder;
            View view;
            // A recycled row keeps its holder in its tag, so findViewById runs once per inflated
            // view. The holder's click listener is also set only at creation.
            if (convertView != null) {
                view = convertView;
                holder = (ViewHolderFindGroup) view.getTag();
            } else {
                holder = new ViewHolderFindGroup();
                // Inflated without a parent, so the root's layout params from the XML are not
                // applied.
                view = getLayoutInflater().inflate(useCardLayout ? R.layout.layout_item_searchresult : R.layout.layout_search_item, null);
                holder.ivGroupAvatar = (ImageView) view.findViewById(R.id.searchItemHeader);
                holder.tvGroupName = (TextView) view.findViewById(R.id.searchItemTitle);
                holder.tvLocation = (TextView) view.findViewById(R.id.searchItemIntroduce);
                if (useCardLayout) {
                    holder.rlGroupInfo = (RelativeLayout) view.findViewById(R.id.rl_group_info);
                    holder.tvFemaleCount = (TextView) view.findViewById(R.id.tv_count_girl);
                    holder.tvMaleCount = (TextView) view.findViewById(R.id.tv_count_male);
                    holder.tvTotalCount = (TextView) view.findViewById(R.id.tv_count_total);
                    holder.btnJoin = (Button) view.findViewById(R.id.btn_join);
                } else {
                    holder.tvCarLimitation = (TextView) view.findViewById(R.id.tv_car_limitation);
                }
                holder.clickListener = itemClickListener;
                view.setTag(holder);
            }
            // Each bind resets the text, tags and listeners, so a recycled row shows the new
            // group, not the one it showed before.
            holder.setData(items.get(position));
            return view;
        }

        /**
         * Keeps the caller's list itself rather than a copy, so it stays shared with the
         * activity's groups list.
         */
        public void setData(List<FindGroupResultBean> items) {
            if (items != null) {
                this.items = items;
                notifyDataSetChanged();
            }
        }
    }

    public class ViewHolderFindGroup {

        public ImageView ivGroupAvatar;
        public TextView tvGroupName;
        public TextView tvFemaleCount;
        public TextView tvMaleCount;
        public TextView tvTotalCount;
        public TextView tvLocation;
        public TextView tvCarLimitation;
        public Button btnJoin;
        public RelativeLayout rlGroupInfo;
        private View.OnClickListener clickListener;

        /**
         * A null bean returns before any binding, so a recycled row would keep its earlier
         * content.
         */
        public void setData(FindGroupResultBean bean) {
            if (bean == null) {
                return;
            }
            bindGroupName(bean);
            bindLocation(bean);
            loadAvatar(bean);
            if (useCardLayout) {
                bindMemberCounts(bean);
                bindRowClick(bean);
                updateJoinButton(bean);
                bindJoinClick(bean);
            } else {
                updateCarLimitation(bean);
            }
        }

        private void updateJoinButton(FindGroupResultBean bean) {
            // Membership is looked up on every bind, so the delayed refresh after a successful
            // join rebinds the button as start-chat if the repository has been updated.
            if (GroupRepository.getInstance().isGroupMember(bean.getGroupInfo().getGroupId(), LoginCredentialManager.getInstance().getUserId())) {
                btnJoin.setBackground(getResources().getDrawable(R.drawable.selector_button_red));
                btnJoin.setText(getString(R.string.group_start_chat));
            } else {
                btnJoin.setBackground(getResources().getDrawable(R.drawable.selector_button_green));
                btnJoin.setText(getString(R.string.group_member_join_request));
            }
        }

        private void updateCarLimitation(FindGroupResultBean bean) {
            GroupPropertyBean property = bean.getGroupInfo().getGroupProperty();
            String carBrand = property.getCarBrandDisplayName();
            String carCategory = property.getCarCategoryDisplayName();
            // Shows the no-limit text unless both brand and category are non-null. With only one
            // of them set, it still shows no limit.
            String carLimitation = getString(R.string.activity_car_limit) + getString(R.string.activity_no_limit);
            if (carBrand != null && carCategory != null) {
                // Joined as brand/category after the car-limit prefix.
                carLimitation = getString(R.string.activity_car_limit) + carBrand + "/" + carCategory;
            }
            tvCarLimitation.setText(carLimitation);
        }

        private void bindRowClick(FindGroupResultBean bean) {
            if (clickListener != null) {
                rlGroupInfo.setTag(R.id.rl_group_info, bean);
                rlGroupInfo.setOnClickListener(clickListener);
            }
        }

        private void bindGroupName(FindGroupResultBean bean) {
            String groupName = bean.getGroupInfo().getGroupName();
            tvGroupName.setText(groupName);
        }

        private void bindJoinClick(FindGroupResultBean bean) {
            if (clickListener != null) {
                btnJoin.setTag(R.id.btn_join, bean);
                btnJoin.setOnClickListener(clickListener);
            }
        }

        /**
         * Picks the most specific non-empty location: level 2, else level 1, else the nationwide
         * string.
         */
        private void bindLocation(FindGroupResultBean bean) {
            GroupPropertyBean property = bean.getGroupInfo().getGroupProperty();
            String location = getString(R.string.com_national);
            if (property.getGroupLocationLevel2() != null && !property.getGroupLocationLevel2().isEmpty()) {
                location = property.getGroupLocationLevel2();
            } else if (property.getGroupLocationLevel1() != null && !property.getGroupLocationLevel1().isEmpty()) {
                location = property.getGroupLocationLevel1();
            }
            tvLocation.setText(location);
        }

        private void bindMemberCounts(FindGroupResultBean bean) {
            tvMaleCount.setText(String.valueOf(bean.getMaleCount()));
            tvFemaleCount.setText(String.valueOf(bean.getFemaleCount()));
            // The total is the sum of the male and female counts, not a separate field.
            tvTotalCount.setText(String.valueOf(bean.getMaleCount() + bean.getFemaleCount()));
        }

        private void loadAvatar(FindGroupResultBean bean) {
            // The loader gets the activity's shared cache and handler, so avatars loaded for one
            // row can be reused by others.
            AvatarLoader.getInstance().loadAvatarWithCache(SearchRemoteResultActivity.this, ivGroupAvatar, bean.getGroupInfo(), bitmapCache, handler);
        }
    }

    /**
     * Asks for a verification message before sending a join request. The text is prefilled with
     * the "me" string plus the user's nickname.
     */
    public void showJoinInGroupDialog(final FindGroupResultBean bean) {
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_edit, null);
        final EditText input = (EditText) view.findViewById(R.id.et_input);
        String msgContent = getString(R.string.me) + LoginCredentialManager.getInstance().getUserInfoBean().getNickName();
        input.setText(msgContent);
        // The cursor goes to the end of the text, capped at 32. A 40-character prefill, for
        // example, puts it at 32.
        input.setSelection(msgContent.length() <= 32 ? msgContent.length() : 32);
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
                // Connectivity is checked here and again in sendJoinRequest. If it fails here, the
                // dialog stays open with its keyboard.
                if (!ConnectionChecker.checkConnected()) {
                    return;
                }
                String content = input.getText().toString();
                sendJoinRequest(bean, content);
                hideSoftInputWindow(input);
                dialog.dismiss();
            }
        });
        builder.setCustomView(view);
        builder.create().show();
    }

    /**
     * Sends the join request for this bean's group and reports the outcome through a toast or an
     * error dialog. A waiting dialog is shown until the listener runs.
     */
    private void sendJoinRequest(final FindGroupResultBean bean, String msgContent) {
        if (!ConnectionChecker.checkConnected()) {
            return;
        }
        // One GroupManager is kept until onStop releases it; after that a new one is created on
        // demand.
        if (joinRequester == null) {
            joinRequester = new GroupManager();
        }
        showWaitingDialog();
        joinRequester.requestJoinGroup(bean.getGroupInfo().getGroupId(), msgContent);
        // The listener is replaced on each call, so the callback reacts with the bean of the
        // latest request.
        joinRequester.setGroupRequestListener(new GroupRequestListener() {
            @Override
            public void onGroupRequestResult(boolean success, int requestBackId, String errMsg) {
                dismissWaitingDialog();
                if (success) {
                    // For groups that need owner confirmation, success only means the request went
                    // out. Otherwise the user has joined, and the list is rebound so the button
                    // can change to start-chat.
                    if (bean.isMemberConfirmation()) {
                        ToastUtil.showToast(getString(R.string.sent_wiat_for_group_owner_confirmation));
                    } else {
                        ToastUtil.showToast(getString(R.string.group_join_success_pub));
                        refreshAdapterDelayed();
                    }
                } else {
                    // On failure, the server's error message is shown in a dialog with a single
                    // confirm button.
                    CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(SearchRemoteResultActivity.this);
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
        });
    }

    /**
     * Rebinds the visible rows 500 ms later on the handler made in onCreate. The null check covers
     * an adapter that is not set.
     */
    private void refreshAdapterDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }, 500);
    }

    /**
     * Groups that need owner confirmation get the message dialog first; others are sent a request
     * at once with an empty message.
     */
    private void joinGroup(FindGroupResultBean groupResult1) {
        if (groupResult1.isMemberConfirmation()) {
            this.showJoinInGroupDialog(groupResult1);
        } else {
            this.sendJoinRequest(groupResult1, "");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the join requester when the screen stops; the next sendJoinRequest builds a new
        // one.
        if (joinRequester != null) {
            joinRequester.release();
            joinRequester = null;
        }
    }
}
