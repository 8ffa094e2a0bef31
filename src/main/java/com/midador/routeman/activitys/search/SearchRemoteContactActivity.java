/*
 * Add-friend screen that searches users by keyword and routes its buttons to group search,
 * category search, QR scanning and phone-contact import. Submitting a query goes through
 * searchUser, which creates the ContactRequestPresenter on first use and sets searchPending. The
 * result listener then opens the found user's detail page or shows the error. QR scanning needs
 * permission request code 41 and contact import needs code 40; onRequestPermissionsResult opens
 * the matching screen once the permission is granted. The "KEY_REQUEST_CODE" extra given to open
 * decides whether the group-search button is shown.
 */
package com.midador.routeman.activitys.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.im.other.FindGroupResultBean;
import com.midador.lib.communication.beans.im.other.FindUserResultBean;
import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.car.CarCategoryActivity;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.activitys.qrcode.QRCodeScanActivity;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.contact.callback2.ContactRequestPresenter;
import com.midador.routeman.contact.callback2.SearchResultListener;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;

import java.lang.reflect.Field;
import java.util.List;

public class SearchRemoteContactActivity extends BaseActivity {

    /**
     * Sent by callers through the "KEY_REQUEST_CODE" extra; only REQUEST_CODE_FROM_MESSAGE changes
     * the screen, by hiding the group-search button.
     */
    public static final int REQUEST_CODE_FROM_CONTACT = 1;
    public static final int REQUEST_CODE_FROM_MESSAGE = 2;
    private SearchView searchView;
    private ContactRequestPresenter userSearchHelper;
    /**
     * Kept from the last submitted query so the detail page can be opened with it.
     */
    private String searchKeyword;
    private int requestCode = REQUEST_CODE_FROM_CONTACT;
    /**
     * True from sending a search until its result arrives; results that arrive while it is false
     * are not acted on.
     */
    private boolean searchPending = false;

    private void initView() {
        searchView = (SearchView) findViewById(R.id.sv_friend);
        searchView.setQueryHint(getString(R.string.search_addfriend_hint));
        searchView.setIconifiedByDefault(false);
        searchView.clearFocus();
        // Searches only on submit; onQueryTextChange returns true and does nothing with the text.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                hideSoftKeyBoard();
                searchUser(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return true;
            }
        });

        customizeSearchView();
    }

    /**
     * Opens the category screen in its search mode.
     */
    private void initImmersionBar() {
        CarCategoryActivity.openForSearch(SearchRemoteContactActivity.this);
    }

    /**
     * Creates the presenter and its search listener. Group results are ignored. A user result
     * always dismisses the waiting dialog, but it only navigates or toasts while a search is
     * pending.
     */
    private void destroyImmersionBar() {
        userSearchHelper = new ContactRequestPresenter();
        userSearchHelper.setSearchListener(new SearchResultListener() {
            @Override
            public void onSearchGroupResult(boolean isSuccessful, List<FindGroupResultBean> findGroupResultBeans, String errorMsg) {
            }

            @Override
            public void onSearchUserResult(boolean isSuccessful, UserInfoBean user, List<FindUserResultBean> relatedUsers, String errorMsg) {
                dismissWaitingDialog();

                if (searchPending) {
                    searchPending = false;
                    if (isSuccessful) {
                        // Passes the saved keyword along with the found user's id to the detail
                        // page.
                        ImContactDetailActivity.open(SearchRemoteContactActivity.this, user.getUserId(), searchKeyword);
                    } else {
                        ToastUtil.showToast(errorMsg);
                    }
                }
            }
        });
    }

    private void initSlideCallback() {
        Title title = (Title) findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setOnTitleButtonClickListener(titleButtonListener);
        title.setTitleNameStr(getString(R.string.titleStr_addFriendTitleName));
        title.setShowDivider(false);
        // Back button id 1 is the only id titleButtonListener handles.
        title.setButtonInfo(new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null));
    }

    /**
     * setTextSize takes pixels here, matching getDimensionPixelOffset.
     * The -1 bottom margin applies only up to API 21.
     */
    @SuppressLint("ResourceType")
    private void customizeSearchView() {
        int searchSrcTextId = this.searchView.getContext().getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        TextView textView = (TextView) this.searchView.findViewById(searchSrcTextId);
        // Despite the variable names, getColor returns resolved colour values, which the setters
        // below take directly.
        int resColorId = getResources().getColor(R.color.black);
        int resColorHintId = getResources().getColor(R.color.gray3);
        textView.setTextColor(resColorId);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.sv_friend_text_size));
        textView.setHintTextColor(resColorHintId);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            LinearLayout.LayoutParams lp;
            lp = (LinearLayout.LayoutParams) textView.getLayoutParams();
            lp.bottomMargin = -1;
            textView.setLayoutParams(lp);
        }

        // The indicator is collapsed only when the lookup finds it.
        int searchIconId = this.searchView.getContext().getResources()
                .getIdentifier("android:id/search_indicator_image", null, null);
        ImageView searchIcon = (ImageView) this.searchView.findViewById(searchIconId);
        if (null != searchIcon) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
            searchIcon.setLayoutParams(layoutParams);
        }

        // Collapses the magnifier icon by giving it 0×0 layout params.
        int searchCloseIconId = this.searchView.getContext().getResources()
                .getIdentifier("android:id/search_mag_icon", null, null);
        searchIcon = (ImageView) this.searchView.findViewById(searchCloseIconId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 0);
        searchIcon.setLayoutParams(layoutParams);


        // Same close-button styling as the local-contact search: 52×52 pixels, padding 5, custom
        // drawable.
        int closeBtnId = this.searchView.getContext().getResources().getIdentifier("android:id/search_close_btn", null, null);
        int plateId = this.searchView.getContext().getResources().getIdentifier("android:id/search_plate", null, null);
        ImageView closeBtn = ((LinearLayout) this.searchView.findViewById(plateId)).findViewById(closeBtnId);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) closeBtn.getLayoutParams();
        lp.width = 52;
        lp.height = 52;
        closeBtn.setLayoutParams(lp);
        closeBtn.setPadding(5, 5, 5, 5);
        closeBtn.setImageDrawable(getResources().getDrawable(R.mipmap.contact_delete));

        // make the search plate background transparent
        if (null != this.searchView) {
            try {
                // Reads SearchView's private mSearchPlate field by reflection. If it cannot be
                // found or read, the exception is printed and the default background stays.
                Field mSearchPlateField = this.searchView.getClass().getDeclaredField("mSearchPlate");
                mSearchPlateField.setAccessible(true);
                View mSearchPlateView = (View) mSearchPlateField.get(this.searchView);
                mSearchPlateView.setBackgroundColor(getResources().getColor(R.color.transparent));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private Title.OnTitleButtonClickListener titleButtonListener = new Title.OnTitleButtonClickListener() {

        @Override
        public void onClick(int buttonId, Title.TitleButton clickedButton) {
            switch (buttonId) {
                case 1:
                    finish();
                    break;
            }
        }
    };

    /**
     * The request code travels as an intent extra; startActivity is used, so no result comes back
     * to the caller.
     */
    public static void open(Context context, int requestCode) {
        Intent intent = new Intent(context, SearchRemoteContactActivity.class);
        intent.putExtra("KEY_REQUEST_CODE", requestCode);
        context.startActivity(intent);
    }

    /**
     * Scanning returns early when the permissions are missing, so its analytics event is skipped
     * and the scanner opens later from onRequestPermissionsResult. Contact import logs its event
     * whether or not permission was already granted.
     */
    @Override
    public void onButtonClick(View v) {
        super.onButtonClick(v);
        switch (v.getId()) {

            case R.id.addFriendSearchCheYouHiu:
                SearchRemoteGroupActivity.open(SearchRemoteContactActivity.this);
                break;

            case R.id.search_depend_on_category:
                initImmersionBar();
                PushManager.getInstance().onEvent(this, "addContacts_category");
                break;


            case R.id.addFriendNewGroup:
                if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this,
                        new PermissionsUtil.Permission[]{
                                PermissionsUtil.Permission.CAMERA,
                                PermissionsUtil.Permission.READ_EXTERNAL_STORAGE,
                                PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE
                        }, 41)) {
                    return;
                }
                QRCodeScanActivity.open(SearchRemoteContactActivity.this);
                PushManager.getInstance().onEvent(this, "addContacts_scan");
                break;
            case R.id.addFriendAddFromPhoneContact:
                // check read contacts permission
                if (PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this,
                        PermissionsUtil.Permission.READ_CONTACTS, 40)) {
                    SearchLocalContactActivity.open(SearchRemoteContactActivity.this);
                }
                PushManager.getInstance().onEvent(this, "addContacts_phone");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setStatusBarView();
        initSlideCallback();
        initView();

        // Read after initView, so the button it hides already exists in the inflated layout.
        requestCode = getIntent().getIntExtra("KEY_REQUEST_CODE", REQUEST_CODE_FROM_CONTACT);
        // if request is made from message conversation, hide che you hui search button
        if (requestCode == REQUEST_CODE_FROM_MESSAGE) {
            findViewById(R.id.addFriendSearchCheYouHiu).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userSearchHelper != null) {
            userSearchHelper.clearAllListeners();
            userSearchHelper = null;
        }
    }

    /**
     * Codes 40 and 41 are the ones passed in onButtonClick. A grant for 40 opens local contacts
     * and a grant for 41 opens the scanner.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 40 && PermissionsUtil.isPermissionGranted(grantResults)) {
            SearchLocalContactActivity.open(SearchRemoteContactActivity.this);
        } else {
            LogUtil.e(TAG, requestCode + " onRequestPermissionsResult failure");
        }
        if (requestCode == 41 && PermissionsUtil.isPermissionGranted(grantResults)) {
            QRCodeScanActivity.open(SearchRemoteContactActivity.this);
        } else {
            LogUtil.e(TAG, requestCode + " onRequestPermissionsResult failure");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The search view is made non-focusable before requestFocus, so that call cannot give it
        // focus and the keyboard stays hidden when the screen returns.
        searchView.clearFocus();
        searchView.setFocusable(false);
        searchView.setFocusableInTouchMode(false);
        searchView.requestFocus();
    }

    /**
     * Returns silently when offline. The keyword is saved before the request so the listener can
     * pass it on. searchPending is set before sending so the reply is handled.
     */
    private void searchUser(String keyword) {
        if (!ConnectionChecker.checkConnected()) {
            return;
        }
        searchKeyword = keyword;
        // Creates the presenter and its listener on the first search, or again if onDestroy has
        // nulled it.
        if (userSearchHelper == null) {
            destroyImmersionBar();
        }

        showWaitingDialog();
        searchPending = true;
        userSearchHelper.searchUser(keyword);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_remote_contact;
    }
}
