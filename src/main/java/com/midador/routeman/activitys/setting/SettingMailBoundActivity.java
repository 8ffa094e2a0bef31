/*
 * Shows the email stored for the logged-in user, with a button that opens SettingMailBindActivity
 * with an empty starting address. The title is set up once in onCreate, while the email text is
 * refreshed from LoginCredentialManager in every onResume, so returning from the bind screen reads
 * the stored value again.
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
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.widgets.Title;

public class SettingMailBoundActivity extends BaseActivity {
    private TextView mailText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        // Title setup is in destroyImmersionBar here, and initView finds mailText before onResume
        // first writes to it.
        destroyImmersionBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initImmersionBar();
    }

    private void initView() {
        mailText = (TextView) findViewById(R.id.tv_mail);
        Button alterButton = (Button) findViewById(R.id.btn_alter);
        alterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty string is passed, so the bind screen opens with a blank field.
                SettingMailBindActivity.open(SettingMailBoundActivity.this, "");
            }
        });
    }

    private void initImmersionBar() {
        UserInfoBean infoBean = LoginCredentialManager.getInstance().getUserInfoBean();
        // If there is no user info or the email is empty, the text view keeps whatever it already
        // shows.
        if (infoBean != null) {
            String mail = infoBean.getEmail();
            if (mail != null && !mail.isEmpty()) {
                mailText.setText(mail);
            }
        }
    }

    private void destroyImmersionBar() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.titleStr_MailBindActivity));
        title.setShowDivider(false);
        Title.ButtonInfo leftButton = new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null);
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int button, Title.TitleButton v) {

                // Id 1 matches the back button configured below.
                if (button == 1) {
                    SettingMailBoundActivity.this.finish();
                }
            }
        });

        title.setButtonInfo(leftButton);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_mail_bound;
    }

    public static void open(Context context, String mail){
        Intent intent = new Intent(context, SettingMailBoundActivity.class);
        intent.putExtra("KEY_MAIL", mail);
        context.startActivity(intent);
    }
}
