/*
 * Settings hub screen: it sets up a light-themed title with a back button and marks a "new
 * version" note when AppUpdateManager reports an update. ButterKnife binds the five setting rows
 * to onViewClicked, which opens the security, privacy, notification or about screens, or asks for
 * confirmation before logging out.
 */
package com.midador.routeman.activitys.personal;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.setting.SettingAboutActivity;
import com.midador.routeman.activitys.setting.SettingNotifyActivity;
import com.midador.routeman.activitys.setting.SettingPrivacyActivity;
import com.midador.routeman.activitys.setting.SettingSecurityActivity;
import com.midador.routeman.update.AppUpdateManager;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.session.LoginCredentialManager;

/**
 *  我的页面
 */
public class PersonalSettingActivity extends BaseActivity {

    /**
     * The note stays in its layout state unless AppUpdateManager.self().hasNewVersion() returns
     * true, in which case it is made visible.
     */
    private void showNoteIfNeeded() {
        AppUpdateManager manager = AppUpdateManager.self();
        if (!manager.hasNewVersion()) {
            return;
        }
        TextView tv_personal_setting_new = (TextView) findViewById(R.id.personalSettingNote);
        tv_personal_setting_new.setVisibility(View.VISIBLE);
    }

    private void initTitle() {
        Title title = (Title) this.findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.titleStr_meSet));
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setShowDivider(false);
        // Button id 1 is the id the listener below matches to finish the activity.
        Title.ButtonInfo backButtonInfo = new Title.ButtonInfo(true, 1);
        backButtonInfo.iconResId = R.drawable.selector_btn_titleback;
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {

            @Override
            public void onClick(int id, Title.TitleButton titleButton) {
                switch (id) {
                    case 1:
                        finish();
                        break;
                    default:
                        break;
                }
            }
        });
        title.setButtonInfo(backButtonInfo);
    }

    private void showExitDialog() {
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        builder.setMessage(getString(R.string.activity_dialog_exit));
        builder.setPositiveButton(getString(R.string.com_confirm),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //退出登录
                        if (ConnectionChecker.checkConnected()) {
                            LoginCredentialManager.getInstance().sendLogoutRequest();
                        }
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(getString(R.string.com_cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first so the @OnClick handler is attached to the setting rows.
        ButterKnife.bind(this);
        setStatusBarView();
        initTitle();
        showNoteIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonUtils.getStatusBarHeight(this);
    }

    /**
     * Only these five ids are routed here, and each case opens one screen or the logout dialog.
     */
    @OnClick({R.id.setAccountSecure, R.id.setMessageNotice, R.id.setPrivacy, R.id.aboutRouteman, R.id.meItemExit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setAccountSecure:
                SettingSecurityActivity.open(this);
                break;
            case R.id.setPrivacy:
                SettingPrivacyActivity.open(this);
                break;
            case R.id.setMessageNotice:
                SettingNotifyActivity.open(this);
                break;
            case R.id.aboutRouteman:
                SettingAboutActivity.open(this);
                break;
            case R.id.meItemExit:
                showExitDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_setting;
    }
}
