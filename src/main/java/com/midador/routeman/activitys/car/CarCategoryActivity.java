/*
 * Shows car brands and their categories in a drawer with an alphabetical side index. It either
 * returns the picked brand and category to the caller or, when opened for contact search, searches
 * users by the picked category. On create, any category list cached in CarInfoRepository is drawn
 * at once, then a fresh list is requested through CarManager and redrawn when its callback
 * succeeds. The "key_purpose" extra, set by openForSearch, chooses between the two selection paths
 * and turns on page tracking in onResume and onPause. The user-search presenter is made lazily and
 * is dropped after each user result and in onDestroy.
 */
package com.midador.routeman.activitys.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.car.BrandBean;
import com.midador.lib.communication.beans.car.CarCategoryBean;
import com.midador.lib.communication.beans.car.InitialBean;
import com.midador.lib.communication.beans.im.other.FindGroupResultBean;
import com.midador.lib.communication.beans.im.other.FindUserResultBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.search.SearchRemoteContactResultActivity;
import com.midador.routeman.prefs.CarInfoRepository;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.car.callback.CarCategoryCallback;
import com.midador.routeman.car.callback.CarManager;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.SearchResultListener;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.WaveSideBar;
import com.midador.routeman.widgets.drawer.CarCategoryDrawer;

import java.util.List;

public class CarCategoryActivity extends BaseActivity{
    /**
     * Extra keys under which the selected BrandBean and CarCategoryBean go back to the caller with
     * result code 1004.
     */
    public static final String KEY_CAR_BRAND = "key_car_brand";
    public static final String KEY_CAR_CATEGORY = "key_car_category";

    private CarCategoryDrawer drawer;
    private WaveSideBar sideBar;

    /**
     * Made in destroyImmersionBar during onCreate and released in onDestroy; the
     * requestCarCategory call in onCreate depends on it already existing.
     */
    private CarManager categoryPresenter;
    /**
     * Null until the first searchUser call; initImmersionBar clears its listeners and sets it back
     * to null, so a search after a result builds a new presenter.
     */
    private ContactRequestPresenter searchPresenter;

    private void initView() {
        drawer = (CarCategoryDrawer) findViewById(R.id.drawer);
        sideBar = (WaveSideBar) findViewById(R.id.sidebar);
    }

    private void initImmersionBar() {
        // Runs after every user search result and from onDestroy; the null check lets it run when
        // no search was made or the presenter is already gone.
        if (searchPresenter != null) {
            searchPresenter.clearAllListeners();
            searchPresenter = null;
        }
    }

    private void destroyImmersionBar() {
        // The listener is attached here, before onCreate sends the request whose reply it handles.
        categoryPresenter = new CarManager();
        categoryPresenter.setCategoryListener(new CarCategoryCallback() {
            @Override
            public void onGetCarCategoryResult(boolean success, String errMsg, List<InitialBean> initialBeanList) {
                // Closes the waiting dialog shown in onCreate on either outcome; a successful
                // reply with a null list leaves any cached categories on screen.
                dismissWaitingDialog();

                if(success) {
                    if(initialBeanList != null) {
                        showCategories(initialBeanList);
                    }
                }else{
                    ToastUtil.showToast(errMsg);
                }
            }
        });
    }

    private void initSlideCallback() {
        Title title = (Title) findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setTitleNameStr(getString(R.string.titleStr_CarCategoryListActivity));
        title.setShowDivider(false);

        Title.ButtonInfo buttonInfo = new Title.ButtonInfo(true, 1,
                R.drawable.selector_btn_titleback, null);

        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int id, Title.TitleButton titleBtn) {
                if (id == 1) {
                    finish();
                }
            }
        });

        title.setButtonInfo(buttonInfo);
    }

    private void initDrawer() {
        // The letter side index is hidden while the drawer is open and shown again once it closes.
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(View drawerView) {
                sideBar.show();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                sideBar.hide();
            }
        });

        drawer.setCarInfoListener(new CarCategoryDrawer.OnCarInfoSelectedListener() {
            @Override
            public void onCarInfoSelection(BrandBean brandBean, CarCategoryBean categoryBean) {
                // openForSearch sets this extra to the search result screen's simple class name;
                // any other value, or none, returns the selection to the caller.
                String key = getIntent().getStringExtra("key_purpose");
                if(key != null && key.equals(SearchRemoteContactResultActivity.class.getSimpleName())){
                    // In search mode the category id is the keyword and this screen stays open;
                    // the result screen is opened later from the search callback.
                    searchUser(categoryBean.getCategoryId());
                }else{
                    Intent intent = new Intent();
                    intent.putExtra(KEY_CAR_BRAND, brandBean);
                    intent.putExtra(KEY_CAR_CATEGORY, categoryBean);

                    // The caller reads both beans back with KEY_CAR_BRAND and KEY_CAR_CATEGORY
                    // under result code 1004.
                    CarCategoryActivity.this.setResult(1004, intent);
                    CarCategoryActivity.this.finish();
                }
            }
        });
    }

    /**
     * Starts the screen in search mode with startActivity rather than for a result, so a selection
     * goes to searchUser instead of setResult.
     */
    public static void openForSearch(Context context) {
        Intent intent = new Intent(context, CarCategoryActivity.class);
        intent.putExtra("key_purpose", SearchRemoteContactResultActivity.class.getSimpleName());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();

        // initView must run before initDrawer, which adds listeners to drawer, and
        // destroyImmersionBar must run before the request below, which needs categoryPresenter.
        initSlideCallback();
        initView();
        initDrawer();
        destroyImmersionBar();

        // Cached categories are drawn before the network request so a list is visible behind the
        // waiting dialog; the later callback redraws with the fresh data.
        List<InitialBean> list = CarInfoRepository.getInstance().loadCarCategoryInitialBeans();
        if(list != null && !list.isEmpty()){
            showCategories(list);
        }
        categoryPresenter.requestCarCategory(null);
        showWaitingDialog();
        setDblClickEnabled(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each reference is released and then set to null, so the release runs once.
        if(categoryPresenter != null){
            categoryPresenter.release();
            categoryPresenter = null;
        }
        if(drawer != null) {
            drawer.release();
            drawer = null;
        }
        // Also tears down a search presenter that is still waiting for a result.
        initImmersionBar();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_category;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // page tracking only when opened for the contact search
        String key = getIntent().getStringExtra("key_purpose");
        if(key != null && key.equals(SearchRemoteContactResultActivity.class.getSimpleName())) {
            PushManager.getInstance().onPageEnd("contacts_categoryPage");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // page tracking only when opened for the contact search
        String key = getIntent().getStringExtra("key_purpose");
        if (key != null && key.equals(SearchRemoteContactResultActivity.class.getSimpleName())){
            PushManager.getInstance().onPageStart("contacts_categoryPage");
        }
    }

    /**
     * Needs initView to have set drawer and sideBar; setData must come first, because the side
     * index letters and the connected brand list are read from the drawer after it holds the data.
     */
    private void showCategories(List<InitialBean> initialBeans){
        drawer.setData(initialBeans);
        sideBar.setIndexArray(drawer.getSortOrder());
        sideBar.setConnectListView(drawer.getCarBrandList());
    }

    private void searchUser(String keyword){
        // With no connection it returns before any dialog is shown or request sent.
        if(!ConnectionChecker.checkConnected()){
            return;
        }

        if(searchPresenter == null){
            searchPresenter = new ContactRequestPresenter();
        }
        // A new listener is set on every call, replacing the last one, and each listener captures
        // the keyword of its own search.
        searchPresenter.setSearchListener(new SearchResultListener() {
            @Override
            public void onSearchUserResult(boolean success, UserInfoBean userInfo, List<FindUserResultBean> results, String errMsg) {
                dismissWaitingDialog();
                // A success with no matches shows errMsg just like a failure; only a non-empty
                // list opens the result screen with the keyword and matches.
                if(success){
                    if(results != null && !results.isEmpty()) {
                        SearchRemoteContactResultActivity.open(CarCategoryActivity.this, keyword, results);
                    }else{
                        ToastUtil.showToast(errMsg);
                    }
                }else{
                    ToastUtil.showToast(errMsg);
                }

                // Dropping the presenter after each user result means the next selection starts
                // with a new one.
                initImmersionBar();
            }

            @Override
            public void onSearchGroupResult(boolean success, List<FindGroupResultBean> results, String errMsg) {

            }
        });
        // Searches by the keyword alone, with no gender and 0 as the last condition.
        searchPresenter.searchUserByCondition(keyword, (CotteePbEnum.Gender)null, 0);

        showWaitingDialog();
    }
}
