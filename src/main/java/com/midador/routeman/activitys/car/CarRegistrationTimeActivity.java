/*
 * Lets the user pick a registration date and returns it to the caller as result 1005 under
 * KEY_REGISTRATION_TIME. The incoming extra with the same key fills the date field and presets the
 * date dialog. registrationDate opens RegistrationDateDialog and, on confirm, updates both the
 * stored value and the shown text. Cancel, or Complete with no date, goes through
 * initImmersionBar, which asks before leaving when no date is shown.
 */
package com.midador.routeman.activitys.car;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.RegistrationDateDialog;
import com.midador.routeman.widgets.Title;

public class CarRegistrationTimeActivity extends BaseActivity {
    public static final String KEY_REGISTRATION_TIME = "key_registration_time";

    private TextView dateText;
    /**
     * Replaced in onCreate by the incoming extra, which can be null, so each read checks for null
     * as well as empty.
     */
    private String registrationTime = "";

    private void initView() {
        dateText = (TextView) findViewById(R.id.tv_registration_date_content);
        if (registrationTime != null && !registrationTime.isEmpty()) {
            dateText.setText(registrationTime);
        }
    }

    private void initImmersionBar() {
        // With a date shown, cancel closes at once without setting a result; with none, a dialog
        // asks before leaving.
        if ( dateText.getText().equals("") ){
            CustomDialog.DialogBuilder builder=new CustomDialog.DialogBuilder(this);
            builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
            builder.setTitle(getString(R.string.activity_dialog_sureExit));
            builder.setMessage(getString(R.string.activity_dialog_message));
            builder.setPositiveButton(getString(R.string.activity_dialog_PositiveButton),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the positive button closes the screen; the negative button just
                    // dismisses the dialog.
                    CarRegistrationTimeActivity.this.finish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(getString(R.string.activity_dialog_NegativeButton),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }else {
            CarRegistrationTimeActivity.this.finish();
        }
    }

    private void destroyImmersionBar() {
        final Title title = (Title) findViewById(R.id.title);

        title.setTitleNameStr(getString(R.string.titleStr_TimeRegistrationActivity));
        title.setShowDivider(false);

        Title.ButtonInfo buttonInfocancel = new Title.ButtonInfo(true, 1, 0, getString(R.string.com_cancel));

        Title.ButtonInfo buttonInfocomplete = new Title.ButtonInfo(true, 2, 0, getString(R.string.com_complete));

        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {// 设置标题栏按钮监听器

            @Override
            public void onClick(int id, Title.TitleButton titleBtn) {
                switch (id) {
                    case 1:
                        initImmersionBar();
                        break;
                    case 2:
                        // Complete returns the date only when one exists; otherwise it takes the
                        // same path as Cancel.
                        if (registrationTime != null && !registrationTime.isEmpty()) {
                            Intent intent = new Intent();
                            intent.putExtra(KEY_REGISTRATION_TIME, registrationTime);
                            CarRegistrationTimeActivity.this.setResult(1005, intent);
                            CarRegistrationTimeActivity.this.finish();
                        } else {
                            initImmersionBar();
                        }
                        break;
                }
            }
        });

        title.setButtonInfo(buttonInfocancel);
        title.setButtonInfo(buttonInfocomplete);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        // Read before the views are set up so that initView can show it.
        registrationTime = getIntent().getStringExtra(KEY_REGISTRATION_TIME);
        destroyImmersionBar();
        // Runs after registrationTime is read, so an incoming date is shown at once.
        initView();
    }

    /**
     * Takes a View argument so it can act as a click handler; the dialog starts at the current
     * registrationTime, which may be null or empty.
     */
    public void registrationDate(View view) {
        RegistrationDateDialog dialog = new RegistrationDateDialog(this);
        dialog.setDate(registrationTime);
        dialog.setOnDateClickListener(new RegistrationDateDialog.OnDateClickListener() {// 点击确认时
            @Override
            public void onClick(String date) {
                // A confirmed date updates the value that Complete returns and the shown text
                // together, so the empty-text check in initImmersionBar stays in step with it.
                registrationTime = date;
                dateText.setText(date);
            }
        });
        dialog.show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_registration_time;
    }

}
