/*
 * Drives a two-step screen for changing a bound contact value such as an email or phone number, or
 * for an appeal: the user requests a verification code, then submits the value together with that
 * code. Subclasses supply the texts, icon, input rules and the verify purpose that selects the
 * branch. A code request passes through a confirm dialog to RegisterPresenter.requestVerifyInfo
 * and, on success, starts a 60-second resend lock. A submit goes to requestVerifyCode, then
 * applyBinding, then the PersonalSettingsPresenter bind call, then updatePersonalInfo, and ends in
 * onBindSuccess. Both presenters are created in onCreate and released in onDestroy.
 */
package com.midador.routeman.activitys.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.callback2.AccountBindingListener;
import com.midador.routeman.callback2.PersonalInfoUpdateListener;
import com.midador.routeman.callback2.PersonalSettingsPresenter;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.register.RegisterPresenter;
import com.midador.routeman.register.RegisterVerifyCodeListener;
import com.midador.routeman.register.RegisterVerifyInfoListener;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.Validator;

public abstract class SettingBindBaseActivity extends BaseActivity{
    private EditText inputEdit;
    private EditText codeEdit;
    private Button requestCodeButton;
    private Button clearButton;
    private Button submitButton;
    private TextView warningText;
    private ImageView bindTypeImage;

    private CountDownTimer countDownTimer;
    private RegisterPresenter verifyCodeSender;
    private PersonalSettingsPresenter bindingManager;

    /**
     * Called when the flow ends with the trimmed input: after updatePersonalInfo succeeds for
     * phone and email, or directly from applyBinding for CAR_APPEAL.
     */
    protected abstract void onBindSuccess(String value);

    /**
     * Supplies the drawable resource id that initView puts into the bind-type image.
     */
    protected abstract int destroyImmersionBar();

    /**
     * Supplies the hint text of the value field.
     */
    protected abstract String initImmersionBar();

    /**
     * Passed straight to setInputType on the value field.
     */
    protected abstract int getInputType();

    /**
     * A value of 0 or less leaves the value field without a length filter.
     */
    protected abstract int getMaxLength();

    /**
     * Gates both the code request and the submit; the callers stop silently on false, so
     * implementations show their own message on rejection.
     */
    protected abstract boolean isValidInput(String input);

    /**
     * Text placed directly before the entered value in the confirm dialog message.
     */
    protected abstract String initSlideCallback();

    protected abstract String getDialogTitle();

    /**
     * Prefilled into the value field at the end of onCreate.
     */
    protected abstract String getDefaultInput();

    protected abstract String getTitleText();

    /**
     * Chooses between VISIBLE and GONE for the warning text.
     */
    protected abstract boolean isWarningVisible();

    /**
     * Selects the branch in applyBinding and handleBindingResult, and is sent with both
     * verification requests.
     */
    protected abstract CotteePbEnum.VerifyPurpose getVerifyPurpose();

    protected abstract CotteePbEnum.UserIdType getUserIdType();

    /**
     * One listener shared by the three buttons, which are told apart by identity; the two network
     * actions stop early when ConnectionChecker.checkConnected() returns false.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(requestCodeButton)) {
                if (!ConnectionChecker.checkConnected()) {
                    return;
                }
                onRequestCodeClicked();
            } else if (v.equals(submitButton)) {
                if (!ConnectionChecker.checkConnected()) {
                    return;
                }
                submitVerifyInfo();
            } else if (v.equals(clearButton)) {
                // Clearing the field fires the text watcher with count 0, which hides the clear
                // button again.
                inputEdit.setText("");
            }
        }
    };

    private void submitVerifyInfo() {
        String userid = inputEdit.getText().toString().trim();
        String verifyCode = codeEdit.getText().toString().trim();
        if (isValidInput(userid)) {
            if (isValidVerifyCode(verifyCode)) {
                // The waiting dialog stays up until the verify-code callback, or a later binding
                // callback, dismisses it.
                showWaitingDialog();
                // The logged-in user id is sent as a string together with the entered value and
                // code.
                String userId = String.valueOf(RouteManApplication.getLoginUserId()) ;
                verifyCodeSender.requestVerifyCode(getVerifyPurpose(), getUserIdType(),
                        userid, verifyCode, userId);
            }
        }
    }

    /**
     * Returns true only for a non-empty code that Validator.checkVerifyCode accepts; a null or
     * empty code and a rejected code each get their own toast and return false.
     */
    private boolean isValidVerifyCode(String code) {
        boolean result = false;
        if (code != null && !code.isEmpty()) {
            if (Validator.checkVerifyCode(code)) {
                result = true;
            }else {
                ToastUtil.showToast(getString(R.string.activity_showDialogBaseAct));
            }
        }else {
            ToastUtil.showToast(getString(R.string.activity_phone_bind_toast_check_verifycode));
        }
        return result;
    }

    private void onRequestCodeClicked() {
        String input = inputEdit.getText().toString().trim();
        if (isValidInput(input)) {
            // No request is sent until the user confirms the value in the dialog.
            showConfirmDialog(input);
        }
    }

    private void showConfirmDialog(String input) {
        CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(this);
        dialogBuilder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        dialogBuilder.setTitle(getDialogTitle());
        // The message is the subclass prefix followed by the value, with no separator added here.
        dialogBuilder.setMessage(initSlideCallback() + input);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.com_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // input is the trimmed text captured when the dialog was built, so edits
                        // made while the dialog is open do not change what is requested.
                        verifyCodeSender.requestVerifyInfo(getVerifyPurpose(),
                                getUserIdType(),
                                input);
                        dialog.dismiss();
                        // The verify-info callback in setupVerifyCallbacks dismisses this waiting
                        // dialog.
                        showWaitingDialog();
                    }
                });
        dialogBuilder.setNegativeButton(getResources().getString(R.string.com_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        dialogBuilder.create().show();
    }

    private void initView() {
        bindTypeImage = (ImageView) findViewById(R.id.iv_bind_type);
        bindTypeImage.setImageResource(destroyImmersionBar());

        inputEdit = (EditText) findViewById(R.id.et_input_phone);
        inputEdit.setHint(initImmersionBar());
        inputEdit.setInputType(getInputType());
        // The getter is called twice here, so it has to return the same value each time;
        // SettingMailBindActivity returns 0 and gets no filter.
        if (getMaxLength() > 0) {
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(getMaxLength())});
        }

        codeEdit = (EditText) findViewById(R.id.et_input_code);
        requestCodeButton = (Button) findViewById(R.id.btn_request_code);
        clearButton = (Button) findViewById(R.id.btn_clear_content);
        submitButton = (Button) findViewById(R.id.bt_submit_id);
        warningText = (TextView) findViewById(R.id.tv_warning);
        warningText.setVisibility(isWarningVisible() ? View.VISIBLE : View.GONE);
    }

    private void setupListeners() {
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Visibility follows count, the number of characters just inserted, not the total
                // length: typing one letter gives count 1 and shows the button, while a deletion
                // gives count 0 and hides it.
                if (count > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        requestCodeButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        clearButton.setOnClickListener(clickListener);
    }

    private void setupVerifyCallbacks() {
        // Both listeners are attached during onCreate, before any button can trigger a request.
        verifyCodeSender = new RegisterPresenter();
        verifyCodeSender.setVerifyInfoListener(new RegisterVerifyInfoListener() {
            @Override
            public void onRegisterVerifyInfoResult(boolean isSuccessful, String message) {
                dismissWaitingDialog();
                if (isSuccessful) {
                    // On success the 60-second countdown starts and the button stays unclickable
                    // until onFinish re-enables it.
                    startCountDown();
                    requestCodeButton.setText(getString(R.string.activity_phone_bind_btn_request_code));
                    setRequestButtonEnabled(false);
                } else {
                    showDialogBaseAct(getString(R.string.activity_phone_bind_dialog_verifycode_failed), null,
                            getString(R.string.com_confirm), null, null, null, null, null);
                    // A failed request cancels any countdown left from an earlier success, so its
                    // ticks stop overwriting the button label.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    setRequestButtonEnabled(true);
                    requestCodeButton.setText(R.string.activity_phone_bt_request_again_text);
                }
            }
        });

        verifyCodeSender.setVerifyCodeListener(new RegisterVerifyCodeListener() {
            @Override
            public void onRegisterVerifyCodeResult(boolean isSuccessful, String message) {
                // On success the waiting dialog stays up: the bind chain closes it later, or
                // applyBinding closes it for CAR_APPEAL.
                if (isSuccessful) {
                    applyBinding();
                } else {
                    dismissWaitingDialog();
                    CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(SettingBindBaseActivity.this);
                    dialogBuilder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
                    dialogBuilder.setMessage(getString(R.string.activity_phone_bind_dialog_verifycode_error));
                    dialogBuilder.setPositiveButton(getResources().getString(R.string.com_confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialogBuilder.create().show();
                }
            }
        });
    }

    // Runs once the verify code is accepted: binds the new phone number or email, or finishes an appeal directly.
    private void applyBinding() {
        // A new UserInfoBean is built from the stored user info's proto, and the setters below act
        // on that new object.
        UserInfoBean userInfoBean = new UserInfoBean(LoginCredentialManager.getInstance().getUserInfoBean().transBeanToProto());
        String value = inputEdit.getText().toString().trim();
        String verifyCode = codeEdit.getText().toString().trim();
        // The branch follows the subclass's purpose; for phone and email, an empty value sends no
        // request.
        switch (getVerifyPurpose()) {
            case CHANGE_PHONE_NO:
                if (!value.isEmpty()) {
                    userInfoBean.setPhoneNo(value);
                    bindingManager.bindPhone(value, verifyCode);
                }
                break;
            case CHANGE_EMAIL:
                if (!value.isEmpty()) {
                    userInfoBean.setEmail(value);
                    bindingManager.bindEmail(value, verifyCode);
                }
                break;
            case CAR_APPEAL:
                // An appeal needs no bind request, so the waiting dialog is closed here and the
                // flow ends at once.
                dismissWaitingDialog();
                if (!value.isEmpty()) {
                    onBindSuccess(value);
                }
                break;
            default:
                break;
        }
    }

    private void setupBindingCallbacks() {
        bindingManager = new PersonalSettingsPresenter();
        // Last step of the bind chain, reached through handleBindingResult's updatePersonalInfo
        // call: it closes the waiting dialog, then passes the trimmed input to onBindSuccess or
        // shows errorMsg as a toast.
        bindingManager.setPersonalInfoCallback(new PersonalInfoUpdateListener() {
            @Override
            public void onUpdatePersonalInfoResult(boolean success, UserInfoBean userInfo, String errorMsg) {
                dismissWaitingDialog();
                if (success) {
                    onBindSuccess(inputEdit.getText().toString().trim());
                } else {
                    ToastUtil.showToast(errorMsg);
                }
            }
        });

        // Email and phone results are handled the same way; getVerifyPurpose decides which field
        // is written.
        bindingManager.setBindingCallback(new AccountBindingListener() {
            @Override
            public void onEmailBindingResult(boolean success, String errorMsg) {
                handleBindingResult(success, errorMsg);
            }

            @Override
            public void onPhoneBindingResult(boolean success, String errorMsg) {
                handleBindingResult(success, errorMsg);
            }
        });
    }

    /**
     * On success, writes the field value into a new UserInfoBean and into LoginCredentialManager's
     * stored phone or email, then sends updatePersonalInfo while the waiting dialog stays up; on
     * failure, closes the dialog and shows errorMsg.
     */
    private void handleBindingResult(boolean success, String errorMsg) {
        if (success) {
            String value = inputEdit.getText().toString();
            UserInfoBean userInfoBean = new UserInfoBean(LoginCredentialManager.getInstance().getUserInfoBean().transBeanToProto());
            switch (getVerifyPurpose()) {
                case CHANGE_PHONE_NO:
                    userInfoBean.setPhoneNo(value);
                    LoginCredentialManager.getInstance().updateStoredPhoneNo(value);
                    break;
                case CHANGE_EMAIL:
                    userInfoBean.setEmail(value);
                    LoginCredentialManager.getInstance().updateStoredEmail(value);
                    break;
                default:
                    break;
            }
            bindingManager.updatePersonalInfo(userInfoBean);
        } else {
            dismissWaitingDialog();
            ToastUtil.showToast(errorMsg);
        }
    }

    private void setupTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getTitleText());
        title.setShowDivider(false);
        // Button id 1 is the back button, and the click handler below finishes the activity for
        // that id.
        Title.ButtonInfo leftButton = new Title.ButtonInfo(true,
                1, R.drawable.selector_btn_titleback, null);
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int button, Title.TitleButton v) {

                if (button == 1) {
                    SettingBindBaseActivity.this.finish();
                }
            }
        });

        title.setButtonInfo(leftButton);
    }

    private void startCountDown() {
        // Runs 60 000 ms with 1 000 ms ticks; onTick shows whole seconds left by integer division,
        // so 42 700 ms displays 42.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Skips label updates once the activity is finishing.
                if (!isFinishing()) {
                    requestCodeButton.setText(getString(R.string.activity_phone_bind_btn_request_codewait)
                            + millisUntilFinished / 1000 + getString(R.string.activity_phone_bind_btn_request_codetime));
                }
            }

            @Override
            public void onFinish() {
                requestCodeButton.setText(R.string.activity_phone_bt_request_again_text);
                setRequestButtonEnabled(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * Only the colour and clickability change; the callers set the label.
     */
    private void setRequestButtonEnabled(boolean isEnabled) {
        if (isEnabled) {
            requestCodeButton.setTextColor(getResources().getColor(R.color.appGreen));
            requestCodeButton.setClickable(isEnabled);
        } else {
            requestCodeButton.setTextColor(getResources().getColor(R.color.gray3));
            requestCodeButton.setClickable(isEnabled);
        }
    }

    private void fillDefaultInput() {
        // Runs after the text watcher is attached, so a non-empty default makes the clear button
        // visible.
        inputEdit.setText(getDefaultInput());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setStatusBarView();
        // Views have to be looked up before the listeners and callbacks use them, which is why
        // initView comes before setupListeners.
        setupTitle();
        initView();
        setupListeners();
        setupVerifyCallbacks();
        setupBindingCallbacks();
        fillDefaultInput();
    }

    @Override
    protected void onDestroy() {
        // Cancelling keeps tick and finish callbacks from touching the button after destroy; each
        // presenter is released and its reference cleared.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (verifyCodeSender != null) {
            verifyCodeSender.destroy();
            verifyCodeSender = null;
        }
        if (bindingManager != null) {
            bindingManager.release();
            bindingManager = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back closes the screen directly, and returning true consumes the event.
            case KeyEvent.KEYCODE_BACK:
                finish();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }
}
