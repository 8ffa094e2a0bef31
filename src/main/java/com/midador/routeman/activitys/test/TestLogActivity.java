/*
 * Shows the app's stored log files. The list button reads all log names and lets the user pick
 * one, refresh re-reads the log whose name is in the title text view, and delete removes that log.
 * That name text view is the state these actions share: the picker or start-up sets it, and
 * refresh and delete read it. Another button reports whether two background services are running,
 * and showIpDialog edits the server host and port held in Server's static fields and in AppPrefs.
 */
package com.midador.routeman.activitys.test;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midador.lib.communication.constants.Server;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;

public class TestLogActivity extends BaseActivity {

    private Title titleBar = null;

    private TextView logNameText = null;
    private TextView logContentText = null;
    /**
     * Names from the last LogUtil.getLogListNames call; the picker dialog's listener indexes into
     * this field, so the index it receives matches the array just shown.
     */
    private String logNames[] = null;
    /**
     * Button ids 1 and 2 match the ButtonInfo entries added in onCreate: 1 is the back icon and
     * closes the screen, 2 is the text button that opens TestActivity.
     */
    private Title.OnTitleButtonClickListener titleClickListener = new Title.OnTitleButtonClickListener() {
        @Override
        public void onClick(int id, Title.TitleButton button) {
            if (id == 1) {
                finish();
            } else if (id == 2) {
                TestLogActivity.this.startActivity(new Intent(TestLogActivity.this, TestActivity.class));
            }
        }
    };

    @Override
    public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.logRefresh:
                // Refresh re-reads by whatever name is currently in the title text view, whether
                // it came from the picker, from start-up, or was left there after a delete.
                String name = logNameText.getText().toString();
                String logContent = LogUtil.getLogContent(name);
                logContentText.setText(logContent);
                break;
            case R.id.logList:
                logNames = LogUtil.getLogListNames();
                AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(getString(R.string.logBottomLogList))
                        .setNegativeButton(getString(R.string.com_cancel), null);

                builder.setItems(logNames, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logNameText.setText(logNames[which]);
                        String logContent = LogUtil.getLogContent(logNames[(which)]);
                        logContentText.setText(logContent);
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
                break;
            case R.id.logDele://删除这个log
                String logName = logNameText.getText().toString();
                // On success only a debug line is logged and both text views keep their old text;
                // only a failure is reported to the user by toast.
                boolean result = LogUtil.deleLog(logName);
                if (result) {
                    LogUtil.d(TAG, getString(R.string.logBottomDeleSuccess));
                } else {
                    ToastUtil.showToast(getString(R.string.logBottomDeleFailed));
                }

                break;
            case R.id.logCheckService:// check whether the background services are running
                // The two status strings are appended with no separator, so the toast shows both
                // results back to back; each check is made by fully qualified service class name.
                StringBuffer sb = new StringBuffer();
                boolean running = PushServiceHelper.isServiceRunning(this, "com.llymm.carmap.services.ClientSocketService");
                if (running) {
                    sb.append(this.getString(R.string.msgProcessing));
                } else {
                    sb.append(this.getString(R.string.msgProcessStop));
                }

                boolean isguad = PushServiceHelper.isServiceRunning(this, "com.llymm.carmap.services.PushGuardService");
                if (isguad) {
                    sb.append(this.getString(R.string.guardProcessing));
                } else {
                    sb.append(this.getString(R.string.guardProcessStop));
                }
                ToastUtil.showToast(sb.toString());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        titleBar = (Title) findViewById(R.id.title);
        titleBar.setTitleNameStr(this.getString(R.string.logTitle));
        titleBar.setOnTitleButtonClickListener(titleClickListener);
        titleBar.setButtonInfo(new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null));
        titleBar.setButtonInfo(new Title.ButtonInfo(true, 2,
                0, this.getString(R.string.logRightName)));
        findViewById(R.id.logList);
        findViewById(R.id.logRefresh);
        findViewById(R.id.logUploadGps);
        logNameText = (TextView) findViewById(R.id.textLogTitle);
        logContentText = (TextView) findViewById(R.id.logContent);
        // At start-up a log is loaded automatically only when exactly one exists; with none the
        // method returns, and with several the text views stay empty until the user picks one from
        // the list.
        logNames = LogUtil.getLogListNames();

        if (logNames == null || logNames.length == 0) {
            return;
        }

        if (logNames.length > 1) {
            String first = logNames[0];

            // stops at the first name that sorts after the first entry
            for (int i = 1; i < logNames.length; i++) {
                if (logNames[i].compareTo(first) > 0) {
                    first = logNames[i];
                    break;
                }
            }
        } else {
            logNameText.setText(logNames[0]);
            String logContent = LogUtil.getLogContent(logNames[0]);
            logContentText.setText(logContent);
        }
    }

    /**
     * Builds an input dialog whose two fields hold a host and a port, prefilled with a fixed host
     * and the current Server.SERVER_PORT, with the cursor placed after the text; the two side
     * buttons each clear one field.
     */
    public void showIpDialog() {
        LogUtil.d(TAG, "showIpDialog");
        CustomDialog.DialogBuilder builder = null;
        View v = getLayoutInflater().inflate(R.layout.item_mydialog_addview, null);
        final EditText idInput = (EditText) v.findViewById(R.id.input_id);
        final EditText passwordInput = (EditText) v.findViewById(R.id.input_password);
        Button btn_del = (Button) v.findViewById(R.id.btn_del);
        Button bt_cancle_second = (Button) v.findViewById(R.id.bt_cancle_second);

        btn_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                idInput.setText("");
            }
        });
        bt_cancle_second.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordInput.setText("");
            }
        });
        idInput.setText("demo.mapservice.example");
        idInput.setSelection("demo.mapservice.example".length());
        passwordInput.setText(Server.SERVER_PORT + "");
        passwordInput.setSelection((Server.SERVER_PORT + "").length());
        builder = new CustomDialog.DialogBuilder(this);
        builder.setCustomView(v);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_INPUT_EDITEXT);
        builder.setTitle(this.getString(R.string.login_IPdialogtitle));
        builder.setPositiveButton(this.getString(R.string.com_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The host is taken as typed, with no check, and the pair is then written
                        // to AppPrefs; for host h and port text abc, SERVER_IP becomes h while the
                        // stored port is the previous value.
                        Server.SERVER_IP = idInput.getText().toString();
                        try {
                            Server.SERVER_PORT = Integer.parseInt(passwordInput.getText().toString());
                        } catch (NumberFormatException e) {
                            // keep the previous port
                        }
                        AppPrefs.putConfigSetting("IP", Server.SERVER_IP);
                        AppPrefs.saveConfigInt("PORT", Server.SERVER_PORT);
                        dialog.dismiss();
                    }
                }
        );
        builder.create().show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_log;
    }
}
