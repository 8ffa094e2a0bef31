/*
 * Specializes SettingBindBaseActivity for phone numbers by supplying texts, an icon, input limits,
 * the id type and the verify purpose. The inherited flow uses these. The purpose comes from the
 * "KEY_PURPOSE" extra, defaulting to 3. With purpose 3 the activity finishes after a successful
 * bind. With purpose 5 a warning is shown, and on success the phone is saved under CAR_APPEAL and
 * CarSettingActivity opens with data type 2.
 */
package com.midador.routeman.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.car.CarSettingActivity;
import com.midador.routeman.prefs2.CarInfoKey;
import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.prefs2.ServiceType;
import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.Validator;

public class SettingPhoneBindActivity extends SettingBindBaseActivity {

    @Override
    protected String getDialogTitle() {
        return getString(R.string.activity_dialog_phone_title);
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.title_text_phone_bind);
    }

    @Override
    protected String getDefaultInput() {
        // Null when no extra was given; callers such as SettingPhoneBoundActivity pass "".
        return getIntent().getStringExtra("KEY_PHONE_NO");
    }

    @Override
    protected CotteePbEnum.UserIdType getUserIdType() {
        return CotteePbEnum.UserIdType.PHONE;
    }

    @Override
    protected CotteePbEnum.VerifyPurpose getVerifyPurpose() {
        // forNumber maps the extra to the enum and yields null for an unknown number.
        return CotteePbEnum.VerifyPurpose.forNumber(getIntent().getIntExtra("KEY_PURPOSE", 3));
    }

    @Override
    protected String initImmersionBar() {
        return getString(R.string.activity_phone_et_input_phone_hint);
    }

    @Override
    protected String initSlideCallback() {
        return getResources().getString(R.string.activity_dialog_phone_message);
    }

    @Override
    protected boolean isValidInput(String phone) {
        // Validator.isMobile decides acceptance; a rejection toasts here so the caller only needs
        // to stop.
        if (Validator.isMobile(phone)) {
            return true;
        } else {
            ToastUtil.showToast(getString(R.string.activity_phone_bind_toast_illegal_phone));
            return false;
        }
    }

    @Override
    protected void onBindSuccess(String phone) {
        // Purposes other than 3 and 5 do nothing here, leaving the activity open.
        int purpose = getIntent().getIntExtra("KEY_PURPOSE", 3);
        if (purpose == 3) {
            finish();
        } else if (purpose == 5) {
            Intent intent = new Intent(this, CarSettingActivity.class);
            intent.putExtra("KEY_DATA_TYPE", 2);
            // The phone is saved before CarSettingActivity starts; this activity is not finished
            // on this path.
            PrefsManager.getInstance().saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.phoneNo, phone);
            startActivity(intent);
        }
    }

    @Override
    protected boolean isWarningVisible() {
        return getIntent().getIntExtra("KEY_PURPOSE", 3) == 5;
    }

    @Override
    protected int destroyImmersionBar() {
        return R.mipmap.user_picture;
    }

    @Override
    protected int getInputType() {
        return 2;
    }

    @Override
    protected int getMaxLength() {
        // Input is capped at 11 characters.
        return 11;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_bind;
    }

    /**
     * Start activity.
     */
    public static void open(Context context, String bindText, int purpose) {
        // Both values travel as extras read back by getDefaultInput and the purpose-based methods.
        Intent intent = new Intent(context, SettingPhoneBindActivity.class);
        intent.putExtra("KEY_PHONE_NO", bindText);
        intent.putExtra("KEY_PURPOSE", purpose);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
