/*
 * Reuses the registration screen for password recovery: open starts it with a plain intent, and
 * the overrides give the CHANGE_PWD verification purpose, the registration layout and two
 * password-forget string resources returned from the immersion-bar hooks.
 */
package com.midador.routeman.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;

public class ForgetPasswordActivity extends RegisterBaseActivity {
    public static void open(Context context) {
        Intent intent = new Intent(context, ForgetPasswordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected CotteePbEnum.VerifyPurpose initSlideCallback() {
        // The base class gets this purpose from here, so the shared flow verifies for a password
        // change.
        return CotteePbEnum.VerifyPurpose.CHANGE_PWD;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        // Uses the same layout as registration, so its views must fit both screens.
        return R.layout.activity_register;
    }

    @Override
    protected int initImmersionBar() {
        return R.string.password_forget_cn;
    }

    @Override
    protected int destroyImmersionBar() {
        return R.string.password_forget_en;
    }
}
