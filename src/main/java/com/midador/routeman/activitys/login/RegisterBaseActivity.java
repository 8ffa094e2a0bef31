/*
 * Runs the form shared by registration and password change. The user enters an account (email or
 * mobile), a verification code and a password. "Get code" checks connectivity and the account,
 * then asks RegisterPresenter to send a code; on success a 60-second countdown locks the button.
 * "Next" validates all three fields and verifies the code. On success it re-reads the fields and,
 * according to the subclass's initSlideCallback purpose, either registers the user or changes the
 * password. Either path then logs in through LoginCredentialManager and LoginManager and finishes
 * when the login result is accepted. The waiting dialog opened before verification stays up across
 * these steps until a failure or the login result dismisses it.
 */
package com.midador.routeman.activitys.login;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.AnimUtils;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.register.RegisterPresenter;
import com.midador.routeman.register.RegisterUserInfoListener;
import com.midador.routeman.register.RegisterVerifyCodeListener;
import com.midador.routeman.register.RegisterVerifyInfoListener;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.callback2.PasswordChangeListener;
import com.midador.routeman.callback2.PersonalSettingsPresenter;
import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.Validator;

public abstract class RegisterBaseActivity extends BaseActivity implements View.OnClickListener {

    private EditText etUser, etCode, etPwd;
    private Button btnGetCode;
    private ImageView imvBack;
    private LinearLayout clearUserBtn, clearCodeBtn, clearPwdBtn, pwdRemindLayout;
    private LinearLayout rootFrame;
    private RelativeLayout signLayout;
    private View blankView;
    private RegisterPresenter registerPresenter;
    /**
     * Non-null only while a countdown is running; onFinish and onDestroy set it back to null.
     */
    CountDownTimer countDownTimer = null;
    private LinearLayout registerBgLayout;
    /**
     * Created on first use by changePassword, and released in onDestroy.
     */
    private PersonalSettingsPresenter changePwdPresenter;

    private void initView() {
        TextView signChinese = (TextView) findViewById(R.id.tv_signChinese);
        TextView signEnglish = (TextView) findViewById(R.id.tv_signEnglish);
        // initImmersionBar and destroyImmersionBar are abstract here; the subclass returns the
        // string ids for the two header texts.
        signChinese.setText(initImmersionBar());
        signEnglish.setText(destroyImmersionBar());
        etUser = (EditText) findViewById(R.id.registerEditTextUser);
        etCode = (EditText) findViewById(R.id.registerEditTextCode);
        etPwd = (EditText) findViewById(R.id.registerEditTextPwd);
        btnGetCode = (Button) findViewById(R.id.registerGetCode);
        imvBack = (ImageView) findViewById(R.id.imv_back);
        clearUserBtn = (LinearLayout) findViewById(R.id.ll_clearbtn);
        clearCodeBtn = (LinearLayout) findViewById(R.id.ll_clearCode);
        clearPwdBtn = (LinearLayout) findViewById(R.id.ll_clearpwd);
        pwdRemindLayout = (LinearLayout) findViewById(R.id.ll_password_remind);
        registerBgLayout = (LinearLayout) findViewById(R.id.ll_register_bg);
        // A tap on the background hides the soft keyboard.
        registerBgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyBoard();
            }
        });
        etUser.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each of the three watchers shows its field's clear button only while that field
                // has text, and hides it again once the field is emptied.
                if (!s.toString().isEmpty()) {
                    clearUserBtn.setVisibility(View.VISIBLE);
                } else {
                    clearUserBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    clearCodeBtn.setVisibility(View.VISIBLE);
                } else {
                    clearCodeBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().isEmpty()) {
                    clearPwdBtn.setVisibility(View.VISIBLE);
                } else {
                    clearPwdBtn.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearUserBtn.setOnClickListener(this);
        clearCodeBtn.setOnClickListener(this);
        clearPwdBtn.setOnClickListener(this);
        rootFrame = (LinearLayout) findViewById(R.id.root_frame);
        signLayout = (RelativeLayout) findViewById(R.id.rl_sign);
        blankView = findViewById(R.id.view_blank);
    }

    /**
     * Detects the soft keyboard from the gap between the screen height and the bottom of the
     * visible window frame. If the gap is over 150 px, the sign header fades out and a blank
     * spacer takes its place. For example, a screen 1920 px high with a visible frame bottom of
     * 1100 gives 820, so the header is hidden. With the keyboard closed the gap is usually near 0,
     * so the header returns.
     */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int rootInViewHeight = displayMetrics.heightPixels;
            Rect r = new Rect();
            rootFrame.getWindowVisibleDisplayFrame(r);
            int displayHeight = r.bottom;
            // 键盘高度
            int keyboardHeight = rootInViewHeight - displayHeight;
            if (keyboardHeight > 150) {
                AnimUtils.fadeOut(signLayout, 200);
                signLayout.setVisibility(View.GONE);
                blankView.setVisibility(View.VISIBLE);
            } else {
                AnimUtils.fadeIn(signLayout, 200);
                signLayout.setVisibility(View.VISIBLE);
                blankView.setVisibility(View.GONE);
            }
        }

    };

    /**
     * Called from onResume, and rootFrame is set in initView during onCreate, which runs before
     * onResume, so rootFrame is not null here.
     */
    private void addLayoutListener() {
        rootFrame.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    private void removeLayoutListener() {
        rootFrame.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    private void onNextClicked() {
        String account = etUser.getText().toString();
        CotteePbEnum.UserIdType userIdType = parseUserIdType(account);
        String verifyCode = etCode.getText().toString();
        String password = etPwd.getText().toString();
        // The checks short-circuit in this order, so the user sees at most one message: a bad
        // account skips the code check, and a bad code skips the password check.
        if (null == userIdType || !checkVerifyCode(verifyCode) || !checkPassword(password)) {
            return;
        }
        // Only the account and code go to verification; proceedAfterVerify reads the password from
        // the field again afterwards.
        requestVerifyCode(userIdType, account, verifyCode);
    }

    private void onGetCodeClicked() {
        String account = etUser.getText().toString();
        CotteePbEnum.UserIdType userIdType = parseUserIdType(account);
        if (null != userIdType) {
            requestVerifyInfo(userIdType, account);
        }
    }

    private void requestVerifyCode(CotteePbEnum.UserIdType userIdType, String account, String verifyCode) {
        // The presenter is created on first use and shared by requestVerifyCode, registerUser and
        // requestVerifyInfo.
        if (null == registerPresenter) {
            registerPresenter = new RegisterPresenter();
        }
        // The listener is installed before the request is sent, so the result has a handler when
        // it arrives.
        registerPresenter.setVerifyCodeListener(new RegisterVerifyCodeListener() {
            @Override
            public void onRegisterVerifyCodeResult(boolean isSuccess, String message) {
                if (isSuccess) {
                    proceedAfterVerify();
                } else {
                    ToastUtil.showToast(message);
                    dismissWaitingDialog();
                }
            }
        });
        // This dialog stays open through verification, registration or password change, and login.
        // Each failure path and handleLoginResult closes it.
        showLoginWaitingDialog();
        registerPresenter.requestVerifyCode(initSlideCallback(), userIdType, account, verifyCode, "");
    }

    private boolean checkPassword(String password) {
        if (!Validator.isPassword(password)) {
            // Shows the password-rule hint and closes any waiting dialog, because this check also
            // runs after verification while the dialog is open.
            pwdRemindLayout.setVisibility(View.VISIBLE);
            dismissWaitingDialog();
            return false;
        }
        pwdRemindLayout.setVisibility(View.INVISIBLE);
        return true;
    }

    private CotteePbEnum.UserIdType parseUserIdType(String account) {
        // Email is tested before mobile, so text that passes both checks counts as EMAIL.
        if (Validator.isEmail(account)) {
            return CotteePbEnum.UserIdType.EMAIL;
        } else if (Validator.isMobile(account)) {
            return CotteePbEnum.UserIdType.PHONE;
        } else {
            ToastUtil.showToast(getString(R.string.activity_Toast_sendGetCodeMessage));
        }
        // Reached only when the account is neither an email nor a mobile number. It closes the
        // waiting dialog, because this method also runs after verification.
        dismissWaitingDialog();
        return null;
    }

    protected abstract int initImmersionBar();

    protected abstract int destroyImmersionBar();

    private boolean checkVerifyCode(String code) {
        // An empty code gets its own message; a non-empty code that fails
        // Validator.checkVerifyCode gets a different one.
        if (null == code || code.isEmpty()) {
            ToastUtil.showToast(getString(R.string.activity_phone_bind_toast_check_verifycode));
            return false;
        }
        if (!Validator.checkVerifyCode(code)) {
            ToastUtil.showToast(getString(R.string.activity_showDialogBaseAct));
            return false;
        }
        return true;
    }

    /**
     * Same email-then-mobile test as parseUserIdType, but it gives the int 1 or 2 that
     * LoginCredentialManager.setLoginInfo takes, or null with a message if neither test passes.
     */
    private Integer toUserIdTypeValue(String account) {
        Integer userIdTypeValue = null;
        if (Validator.isEmail(account)) {
            userIdTypeValue = 1;
        } else if (Validator.isMobile(account)) {
            userIdTypeValue = 2;
        } else {
            ToastUtil.showToast(getString(R.string.activity_Toast_sendGetCodeMessage));
            dismissWaitingDialog();
        }
        return userIdTypeValue;
    }

    private void registerUser(CotteePbEnum.UserIdType userIdType, String account, String password) {
        if (null == registerPresenter) {
            registerPresenter = new RegisterPresenter();
        }
        registerPresenter.setUserInfoListener(new RegisterUserInfoListener() {
            @Override
            public void onRegisterUserInfoResult(boolean isSuccess, String message) {
                if (isSuccess) {
                    // On success the waiting dialog stays open into login; only the failure path
                    // closes it here.
                    loginAfterRegister(account, password);
                } else {
                    ToastUtil.showToast(message);
                    dismissWaitingDialog();
                }
            }
        });
        registerPresenter.registerUserInfo("", password, userIdType, account);
    }

    @Override
    public boolean isExemptActivity() {
        return true;
    }

    private void proceedAfterVerify() {
        String password = etPwd.getText().toString();
        String account = etUser.getText().toString();
        CotteePbEnum.UserIdType userIdType = parseUserIdType(account);
        // The fields are read again because the user can edit them while verification is running;
        // if they are now invalid, the flow stops and the dialog is closed.
        if (null == userIdType || !checkPassword(password)) {
            dismissWaitingDialog();
            return;
        }
        // The subclass's purpose decides the step: CHANGE_PWD changes the password, REGISTER
        // creates the account, and any other purpose only closes the dialog.
        switch (initSlideCallback()) {
            case CHANGE_PWD:
                changePassword(userIdType, account, password);
                break;
            case REGISTER:
                registerUser(userIdType, account, password);
                break;
            default:
                dismissWaitingDialog();
                break;
        }
    }

    private void changePassword(CotteePbEnum.UserIdType userIdType, final String account, final String password) {
        if (null == changePwdPresenter) {
            changePwdPresenter = new PersonalSettingsPresenter();
        }
        changePwdPresenter.setChangePasswordCallback(new PasswordChangeListener() {
            @Override
            public void onChangePasswordResult(boolean result, String msg) {
                // The dialog is closed on both results; on success loginAfterRegister runs with
                // the dialog already closed.
                dismissWaitingDialog();
                if (result) {
                    loginAfterRegister(account, password);
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });
        changePwdPresenter.changePassword(userIdType, account, password);
    }

    private void loginAfterRegister(final String account, final String password) {
        // 29: 登录结果事件
        LoginCredentialManager.getInstance().addGuestCallback("" + this, new int[]{29}, new EventCallback() {
            @Override
            public void onCallback(int what, long arg1, long arg2, Object obj) {
                if (what == 29) {
                    handleLoginResult(obj);
                }
            }

            private void handleLoginResult(Object obj) {
                dismissWaitingDialog();
                LoginResponse loginResponse = (LoginResponse) obj;
                // The activity finishes only when CommonUtils.isUnder10000 accepts the response
                // flag number; otherwise the dialog is closed and the user stays on the form.
                boolean isOk = CommonUtils.isUnder10000(loginResponse.getrMessageBean().getFlag().getNumber());
                if (isOk) {
                    finish();
                }
            }

            @Override
            public String getName() {
                return "" + this;
            }
        });
        LoginCredentialManager.getInstance().setLoginInfo(account, password, toUserIdTypeValue(account).intValue());
        // The login request is sent only if LoginManager reports it has started; the credentials
        // are stored either way.
        if (LoginManager.getInstance().isStarted()) {
            LoginManager.getInstance().sendEvent(LoginManager.LOGIN_REQUEST);
        }
    }

    protected abstract CotteePbEnum.VerifyPurpose initSlideCallback();

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.registerNext:
                // Both network actions do nothing when ConnectionChecker reports no connection.
                if (!ConnectionChecker.checkConnected()) {
                    break;
                }
                onNextClicked();
                break;
            case R.id.registerGetCode:
                if (!ConnectionChecker.checkConnected()) {
                    break;
                }
                onGetCodeClicked();
                break;
            case R.id.imv_back:
                // The shrink animation is started on the back icon, then the activity finishes
                // right away.
                imvBack.startAnimation(AnimUtils.createShrinkAnimation());
                finish();
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_clearbtn:
                // Setting empty text would also make the watcher hide the button; hiding it here
                // makes the result not depend on the watcher.
                etUser.setText("");
                clearUserBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_clearCode:
                etCode.setText("");
                clearCodeBtn.setVisibility(View.INVISIBLE);
                break;
            case R.id.ll_clearpwd:
                etPwd.setText("");
                clearPwdBtn.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run here because onResume, which follows onCreate, attaches the layout
        // listener to rootFrame.
        setStatusBarView();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops ticks that would otherwise keep writing to btnGetCode after
        // the activity is destroyed.
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (null != registerPresenter) {
            registerPresenter.destroy();
            registerPresenter = null;
        }

        if (null != changePwdPresenter) {
            changePwdPresenter.release();
            changePwdPresenter = null;
        }
        // Uses the same activity string key as loginAfterRegister, so a login result that arrives
        // after destroy reaches no callback.
        LoginCredentialManager.getInstance().removeGuestCallbackByTraceId("" + this);
    }

    @Override
    protected void onPause() {
        // The listener is active only while the activity is resumed; removing it here keeps
        // onResume from adding a second copy.
        removeLayoutListener();
        super.onPause();
    }

    @Override
    protected void onResume() {
        addLayoutListener();
        super.onResume();
    }

    public void startCountDown() {
        // Runs for 60 seconds and ticks once per second. The whole-second remainder goes between
        // two label strings; for example, 42500 ms left shows 42.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                //时间间隔
                btnGetCode.setText(getString(R.string.activity_phone_bind_btn_request_codewait) + millisUntilFinished / 1000 + getString(R.string.activity_phone_bind_btn_request_codetime));
                // The button stays unclickable during the countdown, so the user cannot request a
                // new code until onFinish.
                btnGetCode.setClickable(false);
            }

            @Override
            public void onFinish() {
                //完成
                countDownTimer = null;
                // Restores the original label and clickability once the 60 seconds have passed.
                btnGetCode.setText(R.string.registerButtonGetCode);
                btnGetCode.setClickable(true);
            }
        };
        countDownTimer.start();
    }

    private void requestVerifyInfo(CotteePbEnum.UserIdType userIdType, String account) {
        if (null == registerPresenter) {
            registerPresenter = new RegisterPresenter();
        }
        registerPresenter.setVerifyInfoListener(new RegisterVerifyInfoListener() {
            @Override
            public void onRegisterVerifyInfoResult(boolean isSuccess, String message) {
                // On success the code field gets focus and the 60-second countdown starts, locking
                // the button.
                if (isSuccess) {
                    ToastUtil.showToast(getString(R.string.activity_alreadySendCode));
                    etCode.requestFocus();
                    startCountDown();
                    btnGetCode.setText(getString(R.string.activity_phone_bind_btn_request_code));
                } else {
                    ToastUtil.showToast(message);
                    // On failure any running countdown is cancelled and the button text goes back
                    // to the default label.
                    if (null != countDownTimer) {
                        countDownTimer.cancel();
                    }
                    btnGetCode.setText(R.string.registerButtonGetCode);
                }
            }
        });
        registerPresenter.requestVerifyInfo(initSlideCallback(), userIdType, account);
    }


}
