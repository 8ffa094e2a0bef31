/*
 * Shows the account's ID, phone number and email, opens the password, phone and email pages, and
 * lets the ID be changed while the server reports the account as unmodified. Each onResume
 * rebuilds userInfo from LoginCredentialManager and fills the text views. onCreate asks the server
 * through PersonalSettingsPresenter whether the account was modified; the answer sets
 * accountModified and decides which ID view is visible. A new ID from the dialog passes
 * isUniqueIdChanged and validateNewUniqueId, then updateUniqueId chains an account update and a
 * personal info update and finally reloads both the modifiable flag and the user info.
 */
package com.midador.routeman.activitys.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.personal.setting.PersonalModifiableInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.callback2.PersonalInfoUpdateListener;
import com.midador.routeman.callback2.PersonalModifiableInfoListener;
import com.midador.routeman.callback2.PersonalSettingsPresenter;
import com.midador.routeman.callback2.UserAccountUpdateListener;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;

/**
 * 账号安全
 */
public class SettingSecurityActivity extends BaseActivity {

    /**
     * Created in loadModifiableInfo, reused by updateUniqueId, and released and nulled in
     * onDestroy.
     */
    private PersonalSettingsPresenter userPresenter;
    /**
     * Starts true, so the ID dialog stays blocked until the server reports the account as
     * unmodified; offline or after a failed request it keeps its previous value.
     */
    private boolean accountModified = true;
    /**
     * Rebuilt on every onResume; the dialog and the phone and email pages read it, so they rely on
     * onResume having run.
     */
    private UserInfoBean userInfo;
    private Button hintButton;
    private TextView phoneNoView;
    private TextView emailView;
    private TextView routeManIdView;
    private TextView routeManIdModifiedView;
    private ImageView accountModifiedIcon;

    /**
     * Closes the screen when the left button, given id 1 in initTitle, is pressed.
     */
    private Title.OnTitleButtonClickListener titleClickListener = new Title.OnTitleButtonClickListener() {
        @Override
        public void onClick(int id, Title.TitleButton view) {
            if (id == 1) {
                finish();
            }
        }
    };

    private void initView() {
        hintButton = (Button) findViewById(R.id.view_hint);
        routeManIdView = (TextView) findViewById(R.id.tv_RouteManID);
        phoneNoView = (TextView) findViewById(R.id.tv_phoneNo);
        emailView = (TextView) findViewById(R.id.tv_email);
        accountModifiedIcon = (ImageView) findViewById(R.id.iv_account_modified);
        routeManIdModifiedView = (TextView) findViewById(R.id.tv_RouteManID_modified);
    }

    private void showChangeIdDialog() {
        View view = getLayoutInflater().inflate(R.layout.item_mydialog_nickname, null);
        final EditText input = (EditText) view.findViewById(R.id.et_input);
        // Prefills the current ID with the cursor at its end, so an 8-character ID puts the cursor
        // at 8.
        input.setText(userInfo.getUniqueuserId());
        input.setSelection(userInfo.getUniqueuserId().length());

        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_INPUT_EDITEXT);
        builder.setCustomView(view);
        builder.setTitle(getString(R.string.user_id_change));
        builder.setPositiveButton(getString(R.string.com_confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Offline, the keyboard is hidden and the dialog closes with no validation and no
                // request.
                if (! ConnectionChecker.checkConnected()) {
                    hideSoftInputWindow(input);
                    dialog.dismiss();
                    return ;
                }

                String newUniqueUserId = input.getText().toString();

                // Short-circuit: an unchanged ID skips validation and its toasts and only shows
                // the hint, while a changed but invalid ID shows both a toast and the hint.
                if (isUniqueIdChanged(newUniqueUserId) && validateNewUniqueId(newUniqueUserId)){
                    updateUniqueId(newUniqueUserId);
                } else {
                    showIdWarningHint();
                }
                // Both outcomes close the dialog, so a rejected ID has to be typed again in a new
                // dialog.
                hideSoftInputWindow(input);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.com_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideSoftInputWindow(input);
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void openMailPage() {

        String email = userInfo.getEmail();
        // A non-empty email opens the bound-email page with it; null or empty opens the bind page
        // with an empty string.
        if (null != email && !email.isEmpty()) {
            SettingMailBoundActivity.open(this, email);
        } else {
            SettingMailBindActivity.open(this, "");
        }

    }

    private void openPhonePage() {

        String phoneNo = userInfo.getPhoneNo();
        // Same rule as openMailPage: a null or empty phone number opens the bind page, otherwise
        // the bound page receives the number.
        if (null != phoneNo && ! phoneNo.isEmpty() ) {
            SettingPhoneBoundActivity.open(this, phoneNo);
        } else {
            SettingPhoneBindActivity.open(this,"", 3);
        }

    }

    private void loadUserInfo() {
        // Builds a separate UserInfoBean from the stored bean's proto form, so this screen works
        // on its own object rather than on the credential manager's.
        userInfo = new UserInfoBean(LoginCredentialManager.getInstance().getUserInfoBean().transBeanToProto());

        showRouteManId();
        showPhone();
        showEmail();
    }

    private void showEmail() {
        String email = userInfo.getEmail();
        setTextOrUnset(emailView, email);
    }

    /**
     * 获取服务器账号是否修改
     */
    private void loadModifiableInfo() {
        userPresenter = new PersonalSettingsPresenter();
        // On success an unmodified account shows routeManIdView and the icon, while a modified one
        // hides them, leaving the icon's space (INVISIBLE) but not the ID view's (GONE), and shows
        // routeManIdModifiedView.
        userPresenter.setModifiableInfoCallback(new PersonalModifiableInfoListener() {
            @Override
            public void onGetPersonalModifiableInfoResult(boolean success, PersonalModifiableInfoBean modifiableInfoBean, String msg) {
                if (success) {
                    accountModified = modifiableInfoBean.isAccountModified();
                    if (! accountModified) {
                        accountModifiedIcon.setVisibility(View.VISIBLE);
                        routeManIdView.setVisibility(View.VISIBLE);
                        routeManIdModifiedView.setVisibility(View.GONE);
                    } else {
                        accountModifiedIcon.setVisibility(View.INVISIBLE);
                        routeManIdView.setVisibility(View.GONE);
                        routeManIdModifiedView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
        // Offline, no request is made, so accountModified keeps its true default and the ID cannot
        // be changed during this visit.
        if (ConnectionChecker.isConnected()) {
            userPresenter.requestModifiableInfo();
        }
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, SettingSecurityActivity.class));
    }

    private void showPhone() {
        String phoneNo = userInfo.getPhoneNo();
        setTextOrUnset(phoneNoView, phoneNo);
    }

    private void initTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setOnTitleButtonClickListener(titleClickListener);
        title.setTitleNameStr(getString(R.string.titleStr_setAccountSecure));
        title.setShowDivider(false);
        // Id 1 ties this back button to titleClickListener.
        Title.ButtonInfo leftInfo = new Title.ButtonInfo(true, 1);
        leftInfo.iconResId = R.drawable.selector_btn_titleback;
        title.setButtonInfo(leftInfo);
    }

    /**
     * 初始化工作:初始化title和控件，获取账号是否可修改
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBarView();
        initTitle();
        initView();

        loadModifiableInfo();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_security;
    }

    private void showRouteManId() {
        routeManIdView.setText(userInfo.getUniqueuserId());
        // Both ID views get the same text; loadModifiableInfo decides which one is visible.
        routeManIdModifiedView.setText(userInfo.getUniqueuserId());
    }

    private void showIdWarningHint() {
        hintButton.setVisibility(View.VISIBLE);
        // Hides the hint again after 2700 ms; each call makes its own Handler, so repeated
        // warnings each schedule their own hide.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    hintButton.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("exception...");
                }
            }
        }, 2700);
    }

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.setModifyPassword:
                SettingModifyPwdActivity.open(this);
                break;
            case R.id.setPhoneNum:
                openPhonePage();
                break;
            case R.id.setMail:
                openMailPage();
                break;
            case R.id.setRouteManId:
                // Taps on the ID row do nothing unless the server reported the account as
                // unmodified.
                if (! accountModified) {
                    showChangeIdDialog();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (userPresenter != null) {
            userPresenter.release();
            userPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the text reflects the credential manager's
        // current data each time.
        loadUserInfo();
    }

    private void updateUniqueId(final String newUniqueId) {

        if(userPresenter == null) {
            userPresenter = new PersonalSettingsPresenter();
        }
        // Step one: on success the stored ID is updated locally first, then a personal info update
        // is sent with a bean built from the user id with the new ID set.
        userPresenter.setUserAccountCallback(new UserAccountUpdateListener() {
            @Override
            public void onUpdateUserAccountResult(boolean success, String msg) {
                if (success) {
                    // 更新账户成功
                    UserInfoBean userInfoBean = new UserInfoBean(Integer.valueOf(LoginCredentialManager.getInstance().getUserId()));
                    userInfoBean.setUniqueuserId(newUniqueId);

                    LoginCredentialManager.getInstance().updateStoredUniqueUserId(newUniqueId);
                    userPresenter.updatePersonalInfo(userInfoBean);
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });

        // Step two: once the personal info update succeeds, the modifiable flag is requested again
        // so the ID views follow the server, and the user info is reloaded.
        userPresenter.setPersonalInfoCallback(new PersonalInfoUpdateListener() {
            @Override
            public void onUpdatePersonalInfoResult(boolean success, UserInfoBean userInfoBean, String msg) {
                if (success) {
                    userPresenter.requestModifiableInfo();
                    loadUserInfo();
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });

        // Both callbacks are registered before the request is sent, and each call replaces the
        // callbacks set earlier.
        userPresenter.updateUserAccount(newUniqueId);
    }

    private boolean isUniqueIdChanged(String newUniqueUserId) {
        // Compares with the credential manager's ID, not userInfo; the match is exact, so "
        // abc123" differs from "abc123".
        return !(LoginCredentialManager.getInstance().getUserInfoBean().getUniqueuserId().equals(newUniqueUserId));
    }

    private boolean validateNewUniqueId(String id){
        // Checks run in order and the first failure wins: "" fails as empty, "ab12" as shorter
        // than 6, "123456" as all digits, and "abc123" passes.
        if (id.isEmpty()) {
            // empty/zero length id
            ToastUtil.showToast(getString(R.string.id_empty_warning));
            return false;
        } else if (id.length() < 6){
            ToastUtil.showToast(getString(R.string.user_id_change_error_warning_length));
            return false;
        } else if (isAllDigits(id)){
            ToastUtil.showToast(getString(R.string.user_id_change_error_warning_all_num));
            return false;
        } else {
            return true;
        }
    }

    private void setTextOrUnset(TextView textView, String text) {
        // Null and empty text both show the unset label in red3; any other text is shown in the
        // item_rightText color.
        if (null != text && ! text.isEmpty()) {
            textView.setText(text);
            textView.setTextColor(getResources().getColor(R.color.item_rightText));
        } else {
            textView.setText(this.getString(R.string.com_unset));
            textView.setTextColor(this.getResources().getColor(R.color.red3));
        }
    }
    private boolean isAllDigits(String value) {
        // matches requires the whole string to be digits, so "12345a" gives false; the empty
        // string also gives false, but validateNewUniqueId rejects it earlier.
        return value.matches("[0-9]{1,}");
    }
}
