/*
 * Shows the signed-in user's chat groups in a list with a public/private tab header, a count
 * footer and an empty-state panel, and opens a group chat when a row is tapped. Group rows are
 * read from GroupRepository by loadGroups, which rebuilds the shared groups list, feeds it to
 * GroupAdapter and refreshes the footer count. onCreate must build the views and the GroupManager
 * listener before the first load. That first load is the only one that may start a network sync.
 * When the sync succeeds, the listener drops cached images for changed groups and loads again from
 * the repository.
 */
package com.midador.routeman.activitys.im;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupVersionInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.search.SearchLocalActivity;
import com.midador.routeman.adapter.GroupAdapter;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.group.api.SyncGroupListener;
import com.midador.routeman.group.api.GroupManager;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.widgets.Title;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the current list in groups and the selected tab in groupType; the item listener, the count
 * text and the tab handlers all read these two fields.
 */
public class ImGroupListActivity extends BaseActivity {
    private ListView groupListView;
    private TextView countText;
    private GroupAdapter adapter;
    private List<GroupInfoBean> groups = new ArrayList<>();
    private View footerView;
    private View divider;
    private GroupManager syncManager;
    private TextView publicTab;
    private TextView privateTab;
    /**
     * Starts on the public tab, so the first load and the count suffix use the public categories.
     */
    private CotteePbEnum.GroupType groupType = CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_group_list;
    }

    private void initView() {

        groupListView = findViewById(R.id.lv_group);
        groupListView.setOnItemClickListener(itemClickListener);
        View gridFooterView = View.inflate(this, R.layout.layout_listview_down_textview, null);
        divider = gridFooterView.findViewById(R.id.view_addfooter_divider);
            // On Lollipop and later the list gets a custom 2px divider and the footer divider's
            // height is set to 1.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                groupListView.setDivider(this.getResources().getDrawable(R.drawable.contact_list_driver));
                groupListView.setDividerHeight(2);
                final ViewGroup.LayoutParams params = divider.getLayoutParams();
                params.height = 1;
                divider.setLayoutParams(params);
            }
            View groupHeader = View.inflate(this, R.layout.layout_grouplist_headerview, null);
            // Passing false makes the tab header unselectable, but it still takes list position 0.
            groupListView.addHeaderView(groupHeader, null, false);
            publicTab = groupHeader.findViewById(R.id.tv_pub_group);
            privateTab = groupHeader.findViewById(R.id.tv_pri_group);
        footerView = View.inflate(this, R.layout.layout_listview_down_textview, null);
        countText = footerView.findViewById(R.id.tv_lvNum);
        groupListView.addFooterView(footerView, null, false);
        View carTipsView = (View) this.findViewById(R.id.ll_groupEmpty);
       int listViewHeight = getScreenHeight(this);
        // The empty-state panel is sized to two thirds of the screen height rather than left to
        // wrap its content.
        carTipsView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, listViewHeight));

    }
    private void initImmersionBar() {
        syncManager = new GroupManager();
        syncManager.setSyncGroupListener(new SyncGroupListener() {
            @Override
            public void onSyncGroupResult(boolean result, List<GroupInfoBean> groups, List<GroupVersionInfoBean> versions) {
                // A failed sync, or one with no version changes, leaves the list as it is.
                if (!result) return;
                if (versions == null || versions.isEmpty()) return;
                for (GroupVersionInfoBean version: versions) {
                    switch (version.getGroupVersionInfoType()) {
                        case MEMBER_JOIN:
                        case MEMBER_AVATAR_CHANGE:
                        case MEMBER_LEAVE:
                        case GROUP_AVATAR_CHANGE:
                            if (adapter != null)
                            adapter.evictBitmap(version.getGroupinfo().getGroupId());
                            break;
                    }
                }
                // Reloads with trySync false: if the list were still empty, passing true would
                // start another sync, whose result would trigger another reload in a loop.
                loadGroups(false);
            }
        });
    }
        private void destroyImmersionBar() {
         final int activeBtn = getResources().getColor(R.color.appGreen);
         final int inactiveBtn = getResources().getColor(R.color.gray4);
       privateTab.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tapping the tab that is already selected does nothing, which avoids a needless
            // reload.
            if (groupType.equals(CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE)) return;
            // groupType must change before loadGroups runs, since loadGroups and updateCountText
            // both read it.
            groupType = CotteePbEnum.GroupType.GROUP_TYPE_PRIVATE;
            loadGroups(false);
            publicTab.setBackgroundResource(R.drawable.shape_btn_pub_group);
            privateTab.setBackgroundResource(R.drawable.shape_btn_pri_group);
            privateTab.setTextColor(activeBtn);
           publicTab.setTextColor(inactiveBtn);
        }
           });
        publicTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupType.equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC)) return;
                groupType = CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC;
                loadGroups(false);
                publicTab.setBackgroundResource(R.drawable.shape_btn_pub_group_checked);
                privateTab.setBackgroundResource(R.drawable.shape_btn_pri_group_unchecked);
                privateTab.setTextColor(inactiveBtn);
                publicTab.setTextColor(activeBtn);
            }
        });
    }
        private void initSlideCallback () {
        Title mTitle = (Title) findViewById(R.id.title);
        mTitle.setTitleNameStr(getString(R.string.ImGroup));
        mTitle.setShowDivider(false);
        // Button id 1 is the back button and id 2 the search button; the switch in the click
        // listener depends on these ids.
        final Title.ButtonInfo backBtn = new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null);
        mTitle.setButtonInfo(backBtn);
        Title.ButtonInfo searchBtnInfo = new Title.ButtonInfo(true, 2, R.mipmap.ic_search_btn, null);
        mTitle.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int btnID, Title.TitleButton btn) {
                switch (btnID) {
                    case 1:
                        finish();
                        break;
                    case 2:
                        SearchLocalActivity.open(ImGroupListActivity.this);
                        break;
                }
            }

        });
        mTitle.setButtonInfo(searchBtnInfo);
    }
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                final GroupInfoBean groupInfoBean = groups.get(position - 1) ;
                ImGroupChatActivity.open(ImGroupListActivity.this, groupInfoBean.getGroupId());
        }
    };

    private void updateCountText() {
        // With no groups, the count and footer divider are hidden and the empty-state panel is
        // shown; otherwise the reverse.
        if (groups.size() == 0) {
            countText.setVisibility(View.GONE);
            findViewById(R.id.view_addfooter_divider).setVisibility((View.GONE));
            findViewById(R.id.ll_groupEmpty).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.ll_groupEmpty).setVisibility(View.GONE);
            findViewById(R.id.view_addfooter_divider).setVisibility((View.VISIBLE));
            countText.setVisibility(View.VISIBLE);
            // The label is the count followed by a tab-specific string resource, for example 4
            // private groups gives "4" plus group_count_pri.
            String strCount = String.valueOf(groups.size())+(groupType.equals(CotteePbEnum.GroupType.GROUP_TYPE_PUBLIC) ?getString(R.string.group_count_pub):getString(R.string.group_count_pri));
            countText.setText(strCount);
        }
    }
    private void startSyncTask() {
        // syncManager is normally created by initImmersionBar with a listener attached; this
        // fallback creates one without a listener, so its result would not reload the list.
        if (syncManager == null) {
            syncManager = new GroupManager();
        }
        syncManager.syncGroupInfos();
    }

    public int getScreenHeight(Context context){
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Multiplies before dividing so integer division loses less precision: a 1920px-high
        // screen gives 1920 * 2 / 3 = 1280.
        int screenHeight = outMetrics.heightPixels * 2 / 3;
        return screenHeight;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setStatusBarView();
        initSlideCallback();
        // initView must run before loadGroups and destroyImmersionBar, which use the list view,
        // count text and tab views it finds.
        initView();
        // The sync listener is registered before the first load so that a sync started by
        // loadGroups(true) reports back to this screen.
        initImmersionBar();
        loadGroups(true);
        destroyImmersionBar();
        setDblClickEnabled(true);
    }

    @Override
    protected void onDestroy() {
            if (syncManager != null) {
                // Releases the manager and clears the field so a callback arriving after
                // destruction has no manager left on this screen.
                syncManager.release();
                syncManager = null;
            }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadGroups(boolean trySync) {
        // The public tab joins repository categories 3 and 2, in that order, for the current user
        // id; the private tab uses category 1 only.
        switch (groupType) {
            case GROUP_TYPE_PUBLIC:
                groups = GroupRepository.getInstance().getGroups(3, LoginCredentialManager.getInstance().getUserId());
                // addAll appends to the list just returned for category 3, so that list becomes
                // the new contents of groups.
                groups.addAll(GroupRepository.getInstance().getGroups(2, LoginCredentialManager.getInstance().getUserId()));
                break;
            case GROUP_TYPE_PRIVATE:
                groups = GroupRepository.getInstance().getGroups(1, LoginCredentialManager.getInstance().getUserId());
                break;
            default:
                break;
        }
        // Only the first load (trySync true) may start a sync, and only when the repository
        // returned nothing.
        if (groups.isEmpty() && trySync)
            startSyncTask();
        // The adapter is created once with the first list; later loads hand it the new list and
        // notify it so the rows redraw.
        if (adapter == null) {
            adapter = new GroupAdapter(this, groups, new Handler());
            groupListView.setAdapter(adapter);
        } else {
            adapter.setGroups(groups);
            adapter.notifyDataSetChanged();
        }
        // The count footer is refreshed after every load, so it always matches the current tab and
        // list size.
        updateCountText();
    }
}
