/*
 * Shows the currently bound phone number with two actions: searching local contacts, or changing
 * the number. onCreate sets up the title and buttons. onResume reloads the number from the login
 * session each time, so a change made in SettingPhoneBindActivity shows on return. Contact search
 * needs READ_CONTACTS. If the permission is missing it is requested with code 40, and
 * onRequestPermissionsResult opens the search once it is granted.
 */
package com.midador.routeman.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.search.SearchLocalContactActivity;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;

public class SettingPhoneBoundActivity extends BaseActivity {

    private TextView phoneNoView;
    private Button checkLocalButton, alterButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_phone_bound;
    }

    private void initView() {
        phoneNoView = (TextView) findViewById(R.id.tv_phone_no);
        checkLocalButton = (Button) findViewById(R.id.btn_check_local);
        checkLocalButton.setOnClickListener(clickListener);
        alterButton = (Button) findViewById(R.id.btn_alter);
        alterButton.setOnClickListener(clickListener);
    }

    private void initImmersionBar() {
        UserInfoBean userInfoBean = LoginCredentialManager.getInstance().getUserInfoBean();
        if (userInfoBean != null) {
            String phoneNo = userInfoBean.getPhoneNo();
            // A null or empty number leaves the view's current text unchanged.
            if (phoneNo != null && !phoneNo.isEmpty()) {
                phoneNoView.setText(phoneNo);
            }
        }
    }

    private void destroyImmersionBar() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.titleStr_PhoneBindFinishedActivity));
        title.setShowDivider(false);

        // Left button
        Title.ButtonInfo backInfo = new Title.ButtonInfo(true, 1,
            R.drawable.selector_btn_titleback, null);

        //Button Click Listener
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int viewId, Title.TitleButton button) {
                switch (viewId) {
                    case 1:
                        SettingPhoneBoundActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });

        title.setButtonInfo(backInfo);
    }

    /**
     * One listener serves both buttons, told apart by comparing the clicked view with each field.
     * It is assigned at construction, so it exists when initView attaches it.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (checkLocalButton.equals(view)) {
                // True when the permission is already held, so the search opens at once; otherwise
                // a request is made and the result handler below continues.
                if (PermissionsUtil.checkAndRequestIfNoPermissionForActivity(SettingPhoneBoundActivity.this,
                    PermissionsUtil.Permission.READ_CONTACTS, 40)) {
                    SearchLocalContactActivity.open(SettingPhoneBoundActivity.this);
                }
            } else if (alterButton.equals(view)) {
                // Empty default and purpose 3, so the bind activity finishes after success and
                // returns here, where onResume refreshes the number.
                SettingPhoneBindActivity.open(SettingPhoneBoundActivity.this, "", 3);
            }
        }
    };

    /**
     * Start activity.
     *
     * @param context the context
     */
    public static void open(Context context, String bindText) {
        Intent intent = new Intent(context, SettingPhoneBoundActivity.class);
        intent.putExtra("KEY_PHONE_NO", bindText);
        context.startActivity(intent);
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarView();

        // The title is set up before the buttons; neither step depends on the other.
        destroyImmersionBar();

        initView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Acts only for request code 40, the code used by the click listener, and only when
        // granted.
        if (requestCode == 40
            && PermissionsUtil.isPermissionGranted(grantResults)) {
            SearchLocalContactActivity.open(this);
        } else {
            LogUtil.e(TAG, requestCode +" onRequestPermissionsResult failure");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, not only at creation.
        initImmersionBar();
    }
}
