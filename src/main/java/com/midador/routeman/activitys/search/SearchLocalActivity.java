/*
 * Runs a local, as-you-type search over contacts and groups and shows the hits in a list that
 * opens the chosen contact or group chat. Each query change bumps searchSeq and posts message 17
 * to SearchHandler, which on the UI thread starts a background search on the executor for the
 * current query. The worker builds a flat list of divider and result rows and posts it back as
 * message 16 tagged with its sequence number. Only results whose sequence still equals searchSeq
 * reach showResults, so a slower search for an older query never overwrites newer results.
 */
package com.midador.routeman.activitys.search;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;

import com.midador.lib.communication.beans.base.ContactInfoBean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.beans.base.GroupMemberBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.activitys.im.ImGroupChatActivity;
import com.midador.routeman.activitys.search.SearchLocalAdapter.SearchResult;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.session.LoginCredentialManager;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * @description 本地搜索
 */

public class SearchLocalActivity extends BaseActivity{

    private SearchView searchView;

    private View backView;

    private Button cancelButton;

    private FrameLayout resultContainer;

    private LinearLayout emptyView;

    /**
     * Cached pool that runs each search off the UI thread; searches for successive queries may run
     * at the same time, and searchSeq decides which result is kept.
     */
    private ExecutorService executor;

    private ListView resultList;

    private SearchLocalAdapter adapter;

    /**
     * Created in onCreate on the UI thread, so its messages, including posted search results, are
     * handled there and may touch views.
     */
    private SearchHandler handler;

    /**
     * Incremented on every real query change; a search or result message carrying any other value
     * is stale and is dropped.
     */
    private int searchSeq = 0;

    /**
     * Always stored trimmed, so it can be compared directly with the next trimmed query text.
     */
    private String currentQuery = "";

    /**
     * Submitting only hides the keyboard because searching already happens on every text change.
     */
    private SearchView.OnQueryTextListener queryListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String s) {
            hideSoftKeyBoard();
            return true;
        }

        @Override
        public boolean onQueryTextChange(String s) {
            onQueryChanged(s);
            return true;
        }
    };

    private void initView() {
        cancelButton = (Button) findViewById (R.id.search_btn_cancel);
        cancelButton.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick(View view) {
                finish();
                fadeAnim();
            }
        });

        searchView = (SearchView) findViewById (R.id.search_new_view);
        searchView.setIconifiedByDefault (false);
        searchView.setOnQueryTextListener (queryListener);
        // Focus goes to the search field as soon as the page is built.
        searchView.requestFocus();
        searchView.findFocus ();

        resultContainer = (FrameLayout) findViewById (R.id.fl_search_result);
        emptyView = (LinearLayout) findViewById (R.id.fl_search_empty);
        backView = findViewById (R.id.view_search_back);
        resultList = (ListView) findViewById (R.id.lv_search_result);
        resultList.setDivider (getResources().getDrawable (R.drawable.contact_list_driver));
        resultList.setDividerHeight (2);

        // Runs after searchView is assigned, because it looks up child views inside it.
        initImmersionBar();
    }

    /**
    * @description 隐藏搜索框图标, 调整清除按钮的大小与图片
    * @return void
    */
    private void initImmersionBar(){

        // Framework view ids are resolved by name at run time; if the icon id is not found, the
        // null check skips the change.
        int id = searchView.getContext().getResources().getIdentifier ("android:id/search_indicator_image", null, null);
        ImageView searchIcon = (ImageView) searchView.findViewById (id);
        if (searchIcon != null){
            // A 0×0 layout size collapses the magnifier icon inside the field.
            searchIcon.setLayoutParams (new LinearLayout.LayoutParams (0,0));
        }

        id = searchView.getContext().getResources().getIdentifier ("android:id/search_close_btn", null, null);
        int id2 = searchView.getContext().getResources().getIdentifier ("android:id/search_plate", null, null);
        LinearLayout searchPlate = (LinearLayout) searchView.findViewById (id2);
        // Unlike the icon above, the plate and close button are used without a null check, so both
        // must exist in the SearchView's layout.
        ImageView closeImg = (ImageView) searchPlate.findViewById (id);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) closeImg.getLayoutParams ();
        // Width and height are raw pixels (52), with 5 px padding on each side, not density-scaled
        // values.
        params.width = 52;
        params.height = 52;
        closeImg.setLayoutParams (params);
        closeImg.setPadding (5, 5, 5, 5);
        closeImg.setImageDrawable (getResources ().getDrawable (R.mipmap.contact_delete));
    }

    /**
    * @description 7.1及以下版本延迟弹出软键盘
    * @return void
    */
    private void destroyImmersionBar(){
        // Only on API 25 and lower is showSoftKeyBoard posted 100 ms later; on newer versions
        // nothing is scheduled here.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1){
            handler.postDelayed (new Runnable () {
                @Override
                public void run() {
                    showSoftKeyBoard();
                }
            }, 100);
        }
    }

    /**
    * @description 打开本地搜索页
    * @return void
    */
    public static void open(Context context){
        // context is cast to BaseActivity for the fade animation, so callers must pass such an
        // activity or a ClassCastException is thrown.
        Intent intent = new Intent (context, SearchLocalActivity.class);
        context.startActivity (intent);
        ((BaseActivity) context).fadeAnim();
    }

    @Override
    public void onButtonClick(View v) {
        super.onButtonClick (v);

        // Only the back view is handled here; every other id falls through after the base class
        // has seen it.
        switch (v.getId ()){
            case R.id.view_search_back:
                finish();
                fadeAnim();
                break;
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_local;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        setStatusBarView ();

        // Portrait is forced only below API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The handler must exist before destroyImmersionBar runs, because that method posts a
        // delayed task on it.
        handler = new SearchHandler ();
        executor = Executors.newCachedThreadPool ();

        initView();

        disableBack();

        destroyImmersionBar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy ();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){

        // The back key is consumed so the page closes with the same fade used by the cancel and
        // back views.
        if (KeyEvent.KEYCODE_BACK == keyCode){
            finish();
            fadeAnim();
            return true;
        }

        return super.onKeyDown (keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume ();
    }

    @Override
    protected void onStop() {
        super.onStop ();
    }

    private void onQueryChanged(String newText){
        // Comparing trimmed text means adding or removing surrounding spaces does not start a new
        // search.
        if (newText.trim ().equals (currentQuery)){
            return;
        }else if (handler.hasMessages (17)){
            handler.removeMessages (17);
        }
        // The bump happens even when the query becomes empty, so any search still running is
        // marked stale and its results are ignored.
        searchSeq++;
        currentQuery = newText.trim ();
        // An empty query hides both the results and the empty view and shows the back view; no
        // search is posted.
        if (currentQuery.isEmpty ()){
            resultContainer.setVisibility (View.GONE);
            emptyView.setVisibility (View.GONE);
            backView.setVisibility (View.VISIBLE);
        }else{
            // Example: typing "a" then "ab" moves searchSeq to 1 and then 2; a result tagged 1
            // that arrives later fails isStaleSeq and is discarded.
            handler.sendEmptyMessage (17);
        }
    }

    private boolean isStaleSeq(int targetSeq){
        LogUtil.d (TAG, "target search seq: " + targetSeq + " global seq: " + searchSeq);
        // Called from worker threads and from the UI thread; true means a newer query has replaced
        // the one that asked for this search.
        return targetSeq != searchSeq;
    }

    // 从本地搜索出目标列表
    private List<GroupInfoBean> searchGroups(String filter, int type){
        // Groups are read per type for the logged-in user id; a null or empty list gives an empty
        // result.
        List<GroupInfoBean> localGroups = GroupRepository.getInstance ().getGroups (type, LoginCredentialManager.getInstance().getUserId());
        List<GroupInfoBean> targetGroups = new ArrayList<>();
        if (null != localGroups && !localGroups.isEmpty ()){
            String groupName;
            for (GroupInfoBean group : localGroups){
                groupName = group.getGroupName ();
                // 先匹配群名称
                if (CommonUtils.isKeywordMatch (groupName, filter)){
                    targetGroups.add (group);
                    continue;
                }

                // 再匹配群内昵称
                List<GroupMemberBean> members = group.getGroupMemberList ();
                String member;
                if (null != members && !members.isEmpty ()){
                    for (GroupMemberBean memberBean : members) {
                        member = memberBean.getDisplayName ().trim ();
                        if (CommonUtils.isKeywordMatch (member, filter)) {
                            targetGroups.add (group);
                            // The break stops at the first matching member, so a group with
                            // several matching members still appears only once.
                            break;
                        }
                    }
                }
            }
        }
        return targetGroups;
    }

    // 从本地搜索出目标联系人列表
    private List<ContactInfoBean> searchContacts(String filter){
        List<ContactInfoBean> contacts = ContactProvider.getInstance ().getContactList ();
        List<ContactInfoBean> target = new ArrayList<>();
        if (null != contacts && !contacts.isEmpty ()){
            String remark, nickName;
            for (ContactInfoBean contact : contacts){
                remark = contact.getRemarkName ();
                nickName = contact.getContactUserInfo ().getNickName ();
                // 优先匹配备注名
                if (CommonUtils.isKeywordMatch (remark, filter)){
                    target.add (contact);
                    continue;
                }

                // 再匹配昵称
                if (CommonUtils.isKeywordMatch (nickName, filter)){
                    target.add (contact);
                }
            }
        }
        return target;
    }

    private void startSearch(final String filter, final int currentSeq){
        // The worker captures filter and currentSeq as they were when the search started, not as
        // they are later.
        executor.execute (new Runnable () {
            @Override
            public void run() {
                List<SearchResult> searchResults = new ArrayList<>();
                // search contacts first
                List<ContactInfoBean> contacts = searchContacts (filter);
                //stop if stale
                if (isStaleSeq (currentSeq)){
                    return;
                }else if (null != contacts && !contacts.isEmpty ()){
                    // A section gets a divider row only when it has hits, e.g. two matching
                    // contacts and one type-2 group give [contacts divider, c1, c2, group divider,
                    // g1].
                    searchResults.add (new SearchResult (SearchResult.TYPE_DIVIDER, filter, getString (R.string.mainTitleContract)));
                    for (ContactInfoBean contact : contacts){
                        searchResults.add (new SearchResult (SearchResult.TYPE_RESULT, filter, contact));
                    }
                }
                //stop if stale
                if (isStaleSeq (currentSeq)){
                    return;
                }
                // Type 3 groups come first, then type 2, both under one divider; type 1 groups get
                // their own section below.
                List<GroupInfoBean> priTempGroups = searchGroups (filter, 3);
                priTempGroups.addAll (searchGroups (filter, 2));
                //stop if stale
                if (isStaleSeq (currentSeq)){
                    return;
                }else if (!priTempGroups.isEmpty ()){
                    searchResults.add (new SearchResult (SearchResult.TYPE_DIVIDER, filter, getString (R.string.divider_group)));
                    for (GroupInfoBean group : priTempGroups){
                        searchResults.add (new SearchResult (SearchResult.TYPE_RESULT, filter, group));
                    }
                }
                //stop if stale
                if (isStaleSeq (currentSeq)){
                    return;
                }

                List<GroupInfoBean> publicTempGroups = searchGroups (filter, 1);
                //stop if stale
                if (isStaleSeq (currentSeq)){
                    return;
                }else if (null != publicTempGroups && !publicTempGroups.isEmpty ()){
                    searchResults.add (new SearchResult (SearchResult.TYPE_DIVIDER, filter, getString (R.string.group_pri)));
                    for (GroupInfoBean group : publicTempGroups){
                        searchResults.add (new SearchResult (SearchResult.TYPE_RESULT, filter, group));
                    }
                }
                //stop if stale
                if (isStaleSeq (currentSeq)){
                    return;
                }

                // The rows go back with the sequence in arg1 after a 100 ms delay; the handler
                // checks the sequence again because the query may change in that time.
                handler.sendMessageDelayed (handler.obtainMessage (16, currentSeq, 0, searchResults), 100);
            }
        });
    }

    private void showResults(final List<SearchResult> results){
        // The list container is shown and the back view hidden before the empty case is checked,
        // so an empty result shows the empty view instead of the list.
        resultContainer.setVisibility (View.VISIBLE);
        backView.setVisibility (View.GONE);
        emptyView.setVisibility (View.GONE);
        if (results.size () == 0){
            emptyView.setVisibility (View.VISIBLE);
        }else{

            // After the first result set the same adapter is reused and only its data list is
            // swapped.
            if (null != adapter){
                // 直接更新数据
                adapter.setItem (results);
                adapter.notifyDataSetChanged ();

            }else{
                // 第一次显示结果, 绑定适配器
                adapter = new SearchLocalAdapter (SearchLocalActivity.this, results, handler);
                resultList.setAdapter (adapter);
            }
            // 监听点击搜索结果
            resultList.setOnItemClickListener (new AdapterView.OnItemClickListener () {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    hideSoftKeyBoard();
                    // The listener is set again on every call so that it indexes the list just
                    // shown; divider rows are disabled in the adapter and so are not clicked.
                    SearchResult result = results.get (i);
                    if (result.getObject () instanceof GroupInfoBean){
                        GroupInfoBean group = (GroupInfoBean) result.getObject ();
                        ImGroupChatActivity.open (SearchLocalActivity.this, group.getGroupId ());
                    }else if (result.getObject () instanceof ContactInfoBean){
                        ContactInfoBean contact = (ContactInfoBean) result.getObject ();
                        ImContactDetailActivity.open (SearchLocalActivity.this, contact.getContactUserInfo ().getUserId ());
                    }
                }
            });
        }
    }

    /**
    * @description 搜索
    */
    private class SearchHandler extends Handler{

        @Override
        public void handleMessage(Message msg) {
            // 17 starts a search and 16 delivers finished results; other message codes are
            // ignored.
            switch (msg.what){
                case 17:
                    // 开始搜索, using a non-empty query
                    if (!currentQuery.isEmpty ()){
                        startSearch (currentQuery, searchSeq);
                    }
                    break;
                case 16:
                    // 搜索结束, 显示结果
                    if (!isStaleSeq (msg.arg1)){
                        showResults ((List<SearchResult>) msg.obj);
                    }
                    break;
            }
        }
    }
}
