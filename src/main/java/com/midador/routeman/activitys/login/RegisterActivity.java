/*
 * Sets up the shared register form for account registration. It supplies the REGISTER purpose that
 * RegisterBaseActivity sends with its code requests and uses to choose registration after
 * verification, together with the layout and the Chinese and English header texts.
 */
package com.midador.routeman.activitys.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;

public class RegisterActivity extends RegisterBaseActivity {

    public static void open (Context context){
        context.startActivity(new Intent(context,RegisterActivity.class));
    }
    @Override
    protected CotteePbEnum.VerifyPurpose initSlideCallback() {
        // Makes proceedAfterVerify in the base class take the registerUser branch, and passes
        // REGISTER to the presenter's code requests.
        return CotteePbEnum.VerifyPurpose.REGISTER;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected int initImmersionBar() {
        // The base class shows this id in tv_signChinese and the destroyImmersionBar id in
        // tv_signEnglish.
        return R.string.register_cn;
    }

    @Override
    protected int destroyImmersionBar() {
        return R.string.register_en;
    }
}
