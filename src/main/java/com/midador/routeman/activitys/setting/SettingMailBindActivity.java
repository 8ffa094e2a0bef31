/*
 * Configures SettingBindBaseActivity for changing the bound email: email validation, the email
 * verify purpose and user id type, mail texts and icon, no length limit, and a warning that stays
 * hidden. open passes the starting address in the KEY_MAIL extra, which getDefaultInput reads back
 * to prefill the field. A successful bind closes the screen.
 */
package com.midador.routeman.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.Validator;

public class SettingMailBindActivity extends SettingBindBaseActivity{

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_bind;
    }

    @Override
    protected int destroyImmersionBar() {
        return R.mipmap.mail_bind_ic;
    }

    @Override
    protected String initImmersionBar() {
        return getString(R.string.bind_mail_hint);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    protected int getMaxLength() {
        // Returning 0 tells the base class to add no length filter.
        return 0;
    }

    @Override
    protected boolean isValidInput(String input) {
        // A rejected address gets a toast here, because the base class stops silently on false.
        boolean valid = false;
        if (Validator.isEmail(input)) {
            valid = true;
        } else {
            ToastUtil.showToast(getString(R.string.bind_mail_illegal));
        }
        return valid;
    }

    @Override
    protected String initSlideCallback() {
        return getString(R.string.activity_dialog_mail_message);
    }

    @Override
    protected String getDialogTitle() {
        return getString(R.string.activity_dialog_mail_title);
    }

    @Override
    protected CotteePbEnum.UserIdType getUserIdType() {
        return CotteePbEnum.UserIdType.EMAIL;
    }

    @Override
    protected String getDefaultInput() {
        // Returns null when the activity was started without the KEY_MAIL extra.
        return getIntent().getStringExtra("KEY_MAIL");
    }

    @Override
    protected CotteePbEnum.VerifyPurpose getVerifyPurpose() {
        return CotteePbEnum.VerifyPurpose.CHANGE_EMAIL;
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.titleStr_MailBindActivity);
    }

    @Override
    protected boolean isWarningVisible() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onBindSuccess(String value) {
        // Closing returns to the caller; SettingMailBoundActivity, for example, rereads the email
        // when it resumes.
        finish();
    }

    public static void open(Context context, String mail){
        Intent intent = new Intent(context, SettingMailBindActivity.class);
        intent.putExtra("KEY_MAIL", mail);
        context.startActivity(intent);
    }
}
