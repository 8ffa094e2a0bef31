/*
 * Lets the logged-in user set a new password from the title bar's confirm button. onCreate builds
 * the title, finds the inputs and shows the session's user id. When RouteManApplication reports an
 * abnormal login state, the original-password row is hidden and a platform notice is shown. On
 * confirm, a connected device takes one of two paths. The normal path checks the typed original
 * against the stored credential before validating the new pair. The abnormal path validates only
 * the new pair and sends an empty original. Both end in updatePassword, whose presenter is
 * released in onDestroy.
 */
package com.midador.routeman.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.callback2.PasswordUpdateListener;
import com.midador.routeman.callback2.PersonalSettingsPresenter;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.Validator;

public class SettingModifyPwdActivity extends BaseActivity {

    private EditText originPwdEdit;

    private EditText newPwdEdit;

    private EditText confirmPwdEdit;

    private LinearLayout originPwdLayout;

    /**
     * Created on the first submit and reused by later ones; onDestroy releases it and sets it back
     * to null.
     */
    private PersonalSettingsPresenter passwordUpdater;

    private TextView userIdView;

    private TextView platformNoticeView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_modify_pwd;
    }

    private void initView() {

        userIdView = (TextView) findViewById(R.id.tv_userId);
        originPwdEdit = (EditText) findViewById(R.id.edt_input_origin_pwd);
        newPwdEdit = (EditText) findViewById(R.id.edt_inputPwd);
        confirmPwdEdit = (EditText) findViewById(R.id.edt_confirmPwd);
        originPwdLayout = (LinearLayout) findViewById(R.id.ll_origin_pwd);
        platformNoticeView = (TextView) findViewById(R.id.tv_platform_notice);
        // The abnormal-state submit sends an empty original password, so the original field is
        // hidden and both new-password hints switch to the platform wording.
        if (RouteManApplication.isLoginStateAbnormal()) {
            originPwdLayout.setVisibility(View.GONE);
            platformNoticeView.setVisibility(View.VISIBLE);
            newPwdEdit.setHint(getString(R.string.password_edit_platform_hint));
            confirmPwdEdit.setHint(getString(R.string.password_confirm_platform_hint));
        }
    }

    /**
     * Normal-state submit. Each check shows its own toast and stops the chain at the first
     * failure, so an empty original leaves the new-password fields unchecked.
     */
    private void initImmersionBar() {
        String originPwd = originPwdEdit.getText().toString();
        if (!checkOriginPassword(originPwd)) {
            return;
        }

        String inputOnePwd = newPwdEdit.getText().toString();
        String inputTwoPwd = confirmPwdEdit.getText().toString();
        if (checkPasswordsMatch(inputOnePwd, inputTwoPwd)) {
            updatePassword(originPwd, inputOnePwd);
        }
    }

    /**
     * Abnormal-state submit: the original-password check is skipped and "" is passed as the
     * original password.
     */
    private void destroyImmersionBar() {
        String inputOnePwd = newPwdEdit.getText().toString();
        String inputTwoPwd = confirmPwdEdit.getText().toString();
        if (checkPasswordsMatch(inputOnePwd, inputTwoPwd)) {
            updatePassword("", inputOnePwd);
        }
    }

    private void initSlideCallback() {
        // Without session user info, the id view keeps whatever text the layout gives it.
        UserInfoBean userInfoBean = LoginCredentialManager.getInstance().getUserInfoBean();
        if (userInfoBean != null) {
            userIdView.setText(String.valueOf(userInfoBean.getUniqueuserId()));
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setTitleNameStr(getString(R.string.titleStr_setModifyPassword));
        title.setShowDivider(false);

        // Left button
        Title.ButtonInfo backInfo = new Title.ButtonInfo(true, 1);
        backInfo.iconResId = R.drawable.selector_btn_titleback;
        Title.ButtonInfo affirmInfo = new Title.ButtonInfo(true, 2, 0,
            getString(R.string.com_affirm));
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int viewId, Title.TitleButton button) {
                switch (viewId) {
                    case 1:
                        SettingModifyPwdActivity.this.finish();
                        break;
                    case 2:
                        // Offline taps return here before any validation or toast from this class.
                        if (!ConnectionChecker.checkConnected()) {
                            return;
                        }
                        // The login state is read again at click time, not cached from initView.
                        if (RouteManApplication.isLoginStateAbnormal()) {
                            destroyImmersionBar();
                        } else {
                            initImmersionBar();
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        title.setButtonInfo(backInfo);
        title.setButtonInfo(affirmInfo);
    }

    /**
     * Start activity.
     *
     * @param context the context
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SettingModifyPwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarViewKeyboard();
        initTitle();
        // initView must run before initSlideCallback, which writes into userIdView found there.
        initView();
        initSlideCallback();
    }

    @Override
    protected void onDestroy() {
        if (passwordUpdater != null) {
            passwordUpdater.release();
            passwordUpdater = null;
        }
        super.onDestroy();
    }

    /**
     * Only the first entry is format-checked; the confirmation must match it exactly, so "abc123"
     * against "abc123 " fails with the mismatch toast.
     */
    private boolean checkPasswordsMatch(String inputOnePwd, String inputTwoPwd) {
        if (!isPasswordFormatValid(inputOnePwd)) {
            return false;
        } else if (!inputTwoPwd.equals(inputOnePwd)) {
            ToastUtil.showToast(getString(R.string.register_MyToast_pwdDifferent));
            return false;
        }
        return true;
    }

    /**
     * Compares the typed original with the password held by LoginCredentialManager before any
     * request is sent; an empty entry gets its own warning instead.
     */
    private boolean checkOriginPassword(String originPassword) {
        if (originPassword.isEmpty()) {
            ToastUtil.showToast(getString(R.string.password_empty_warning));
            return false;
        }
        String pwd = LoginCredentialManager.getInstance().getPassword();
        if (!originPassword.equals(pwd)) {
            ToastUtil.showToast(getString(R.string.password_original_error));
            return false;
        }
        return true;
    }

    /**
     * Validator.isPassword alone decides the accepted format; a failure toasts so callers only
     * need to stop.
     */
    private boolean isPasswordFormatValid(String pwd) {
        boolean pwdCheck = Validator.isPassword(pwd);
        if (!pwdCheck) {
            ToastUtil.showToast(getString(R.string.password_format_illegal));
            return false;
        }
        return true;
    }

    private void updatePassword(String originPassword, final String newPassword) {
        if (passwordUpdater == null) {
            passwordUpdater = new PersonalSettingsPresenter();
        }
        // The callback is replaced on each submit so it captures the newPassword of the latest
        // request.
        passwordUpdater.setPasswordCallback(new PasswordUpdateListener() {
            @Override
            public void onUpdatePasswordResult(boolean flag, String message) {
                // Dismissed on both outcomes, matching the showWaitingDialog call made just before
                // the request.
                dismissWaitingDialog();
                if (flag) {
                    // Updating the stored password keeps later original-password checks in line
                    // with the changed credential.
                    LoginCredentialManager.getInstance().updateStoredPassword(newPassword);
                    ToastUtil.showToast(getString(R.string.password_change_success));
                    finish();
                } else {
                    ToastUtil.showToast(message);
                }
            }
        });
        // The callback is set before the request is sent, so the result always has a listener.
        showWaitingDialog();
        passwordUpdater.updatePassword(originPassword, newPassword);
    }

}
