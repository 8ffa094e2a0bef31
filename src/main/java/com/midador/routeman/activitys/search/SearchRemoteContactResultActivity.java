/*
 * Displays a list of users handed over through the launching Intent and lets the user page through
 * more of them and filter them by gender. Each FindUserResultBean becomes a ContactAdapter row
 * whose rank is the user id, and tapping a row opens that contact's detail screen. Further pages
 * come from a ContactRequestPresenter created lazily in loadPage. Its callback either replaces the
 * whole list or appends to it, depending on pageIndex. userResults and adapterItems are kept in
 * step, and the title's filter button opens the gender dialog that restarts the search.
 */
package com.midador.routeman.activitys.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.other.FindGroupResultBean;
import com.midador.lib.communication.beans.im.other.FindUserResultBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.adapter.ContactAdapter;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.SearchResultListener;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchRemoteContactResultActivity extends BaseActivity {

    /**
     * Both views are assigned by the ViewBinding class during ButterKnife.bind in onCreate, so
     * they are null before that call.
     */
    ListView lvSearchResult;
    LinearLayout llSearchEmpty;

    private ContactRequestPresenter searchClient;
    private String categoryId;
    private CotteePbEnum.Gender gender;
    /**
     * Number of the next page to request; loadPage sends the current value and then increments it.
     * Starting at 1 makes the first scroll request append, because the callback then sees 2 rather
     * than 1.
     */
    private int pageIndex = 1;

    private Handler handler;
    private ContactAdapter resultAdapter;
    /**
     * Raw search results; their count drives the paging check in loadPage, while adapterItems
     * holds the rows actually shown, built from the same beans.
     */
    private List<FindUserResultBean> userResults = new ArrayList<>();
    private List<ContactAdapter.ContactItem> adapterItems = new ArrayList<>();
    /**
     * Lets the first onScroll callback ask for one page; it is cleared again when the gender
     * filter changes, so the new list gets the same single trigger.
     */
    private boolean scrollTriggered = false;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The cast assumes the adapter stores a ContactViewHolder as each row's tag.
            ContactAdapter.ContactViewHolder holder = (ContactAdapter.ContactViewHolder) view.getTag();
            ContactAdapter.ContactItem contact = holder.getContact();
            // rank was filled with the user id when the item was built, so the detail screen is
            // opened for that user.
            ImContactDetailActivity.open(SearchRemoteContactResultActivity.this, contact.rank);
        }
    };

    /**
     * Rebuilds every adapter row from userResults, or shows the empty view when there are none.
     * The adapter, click listener, divider and scroll listener are created only on the first
     * non-empty call; later calls reuse the adapter and hand it the rebuilt list.
     */
    private void initImmersionBar(){
        if(userResults != null && !userResults.isEmpty()){
            llSearchEmpty.setVisibility(View.GONE);
            // Clearing first avoids duplicate rows when this runs again after a page-1 reply has
            // replaced userResults.
            adapterItems.clear();
            for(int i = 0;i < userResults.size();i ++){
                ContactAdapter.ContactItem item = new ContactAdapter.ContactItem();
                item.type = 1;
                UserInfoBean user = userResults.get(i).getUserInfo();
                item.rank = user.getUserId();
                item.name = user.getNickName().trim();
                item.setPayload(user);
                adapterItems.add(item);
            }
            if(resultAdapter == null){
                resultAdapter = new ContactAdapter(this, adapterItems, handler);
                lvSearchResult.setAdapter(resultAdapter);
                lvSearchResult.setOnItemClickListener(itemClickListener);
                // The custom divider is only applied on Lollipop and later, with a height of 2
                // pixels; older versions keep the ListView default.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    lvSearchResult.setDivider(getResources().getDrawable(R.drawable.contact_list_driver));
                    lvSearchResult.setDividerHeight(2);
                }
                lvSearchResult.setOnScrollListener(new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView view, int scrollState) {
                        // 0 is SCROLL_STATE_IDLE, so a load is attempted each time scrolling
                        // stops; loadPage itself decides whether another page is due.
                        if(scrollState == 0){
                            loadPage(false);
                        }
                    }
                    @Override
                    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // onScroll fires repeatedly, so the flag limits this path to a single
                        // request.
                        if(!scrollTriggered){
                            loadPage(false);
                            scrollTriggered = true;
                        }
                    }
                });
            }
            else{
                resultAdapter.setContacts(adapterItems);
            }
        }
        else{
            // Resetting to an empty list keeps the size check in loadPage from meeting null after
            // a null reply.
            userResults = new ArrayList<>();
            if(resultAdapter != null){
                adapterItems.clear();
                resultAdapter.notifyDataSetChanged();
            }
            llSearchEmpty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Configures the title bar: button 1 is the back icon that closes the screen, and button 2 is
     * the text filter button that opens the gender dialog.
     */
    private void destroyImmersionBar(){
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameRes(R.string.search_contact_result);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        Title.ButtonInfo backButton = new Title.ButtonInfo(true, 1);
        backButton.iconResId = R.drawable.selector_btn_titleback;
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int buttonIndex, Title.TitleButton titleButton) {
                switch (buttonIndex){
                    case 2:
                        chooseGender();
                        break;
                    case 1:
                        SearchRemoteContactResultActivity.this.finish();
                        break;
                }
            }
        });
        title.setButtonInfo(backButton);
        title.setButtonInfo(new Title.ButtonInfo(true, 2, 0, getString(R.string.search_filter)));
    }

    /**
     * The extra keys must match those read in onCreate. The list is cast to Serializable, so the
     * list passed in must be serializable or the cast throws.
     */
    public static void open(Context context, String categoryId, List<FindUserResultBean> userResults){
        Intent intent = new Intent(context, SearchRemoteContactResultActivity.class);
        intent.putExtra("CAR_CATEGORY_ID", categoryId);
        intent.putExtra(FindUserResultBean.class.getSimpleName(), (Serializable) userResults);
        context.startActivity(intent);
    }

    public void chooseGender() {
        // gends is parallel to items: index 0 is male, 1 is female, and 2 is null, meaning no
        // gender filter. reportGenderEvent relies on the same indices.
        final CotteePbEnum.Gender gends[] = new CotteePbEnum.Gender[]{CotteePbEnum.Gender.MALE, CotteePbEnum.Gender.FEMALE, null};
        String items[] = new String[]{getString(R.string.gender_male), getString(R.string.gender_female), getString(R.string.gender_all)};
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_CREATE_GROUP_GENDER);
        builder.setTitle(getString(R.string.gender));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Identity comparison means picking the current choice does nothing; for example,
                // with no filter set, choosing all compares null with null and skips the reload.
                if (!(gender == gends[which])) {
                    gender = gends[which];
                    // Page 0 restarts the search. loadPage shows the waiting dialog and sends page
                    // 0, and pageIndex becomes 1, so the reply replaces the list instead of
                    // appending to it.
                    pageIndex = 0;
                    scrollTriggered = false;
                    // true bypasses the whole-page check, so a filter change always reloads, even
                    // when the current list holds, say, 7 users.
                    loadPage(true);
                    reportGenderEvent(which);
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Binding must happen before initImmersionBar, which uses lvSearchResult and
        // llSearchEmpty.
        ButterKnife.bind(this);

        setStatusBarView();
        destroyImmersionBar();

        // The handler is given to ContactAdapter when it is created, so it must exist before
        // initImmersionBar runs.
        handler = new Handler();

        categoryId = getIntent().getStringExtra("CAR_CATEGORY_ID");
        // finish only schedules closing; the rest of onCreate still runs, so the intent list is
        // still read below.
        if(categoryId == null || categoryId.isEmpty()){
            finish();
        }

        // Unchecked cast of the list placed by open; a missing extra yields null, which also ends
        // the screen.
        userResults = (List<FindUserResultBean>) getIntent().getSerializableExtra(FindUserResultBean.class.getSimpleName());
        if(userResults != null && !userResults.isEmpty()){
            initImmersionBar();
        }
        else{
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the listener set in loadPage along with the presenter; the presenter is null here
        // if no page was ever requested.
        if(searchClient != null){
            searchClient.clearAllListeners();
            searchClient = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_remote_contact_result;
    }

    /**
     * type is the dialog index chosen in chooseGender; any other value reports nothing.
     */
    private void reportGenderEvent(int type) {
        switch (type) {
            case 0:
                PushManager.getInstance().onEvent(this, "findUserByCategory", "male");
                break;
            case 1:
                PushManager.getInstance().onEvent(this, "findUserByCategory", "female");
                break;
            case 2:
                PushManager.getInstance().onEvent(this, "findUserByCategory", "all");
                break;
        }
    }

    /**
     * Requests the next page from the presenter, and isEx forces the request past the page-size
     * check. Offline, nothing is sent and pageIndex stays unchanged.
     */
    private void loadPage(boolean isEx) {
        if(!ConnectionChecker.checkConnected()){
            return;
        }
        // without a forced reload, only page on while the list holds whole pages of ten
        if (!isEx && this.userResults.size() % 10 != 0) {
            return;
        }
        if (this.searchClient == null) {
            this.searchClient = new ContactRequestPresenter();
            this.searchClient.setSearchListener(new SearchResultListener() {
                @Override
                public void onSearchUserResult(boolean success, UserInfoBean userInfoModelPb, List<FindUserResultBean> result, String errMsg){
                    dismissWaitingDialog();
                    // pageIndex has already been incremented when the reply arrives, so 1 here
                    // means page 0 was requested by a gender reload. Its result replaces
                    // everything, even when success is false, and a null result shows the empty
                    // view.
                    if(pageIndex == 1){
                        userResults = result;
                        initImmersionBar();
                    }else if(success && result != null){
                        for(int i = 0;i < result.size();i ++){
                            ContactAdapter.ContactItem item = new ContactAdapter.ContactItem();
                            item.type = 1;
                            UserInfoBean user = result.get(i).getUserInfo();
                            item.rank = user.getUserId();
                            item.name = user.getNickName().trim();
                            item.setPayload(user);
                            adapterItems.add(item);
                        }

                        if (userResults == null) {
                            userResults = new ArrayList<>();
                        }
                        userResults.addAll(result);
                        resultAdapter.notifyDataSetChanged();
                    }
                }

                // Group results are not used on this screen.
                @Override
                public void onSearchGroupResult(boolean success,List<FindGroupResultBean> result, String errMsg){
                }
            });
        }
        // Only the filter reload (page 0) shows a blocking dialog, while scroll paging loads
        // quietly; the callback dismisses the dialog either way.
        if(pageIndex == 0){
            showWaitingDialog();
        }
        // Post-increment sends the old page number, and the callback later sees the incremented
        // one.
        this.searchClient.searchUserByCondition(
                categoryId,
                gender,
                pageIndex++
        );
    }

}
