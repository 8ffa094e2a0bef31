/*
 * Runs the launch screen and decides between the first-open flow and the normal start. On first
 * open it shows a privacy notice dialog that cannot be cancelled. The notice text has two
 * clickable links that open PrivacyWebViewActivity with different EVENTTYPE extras. Agreeing
 * creates a GuideViewDelegate, and the guide later calls onGuideFinished to join the normal start.
 * On later opens, onCreate goes straight to setupWindow, which sets fullscreen, loads the stored
 * server address into the static Server fields and checks services if login has started. A
 * duplicate launcher start on top of an existing task finishes at once, and the back key sends the
 * user to the home screen.
 */
package com.midador.routeman.activitys.login;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.midador.lib.communication.constants.Server;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.setting.PrivacyWebViewActivity;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.SpanUtils;
import com.midador.routeman.install.InstallManager;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.quaneren.utils.log.LogUtil;

/**
 *  Task Activity : Task相当于一个组件栈存在，这个栈中保存了各个组件的状态，用户所进行的操作都可以看做是对这个栈中的各种组件的压栈，出栈的操作，
 *
 */
public class StartActivity extends BaseActivity {
    private static final String TAG = "RouteMan_" + StartActivity.class.getSimpleName();

    /**
     * Stays null until the user agrees to the privacy notice, so back and focus events are
     * forwarded to the guide only after that.
     */
    GuideViewDelegate guideView = null;

    /**
     * 判断一下是否显示隐私政策弹出框
     */
    private void decideStartFlow(final Bundle savedInstanceState) {
        // On the first open, the normal start (setupWindow) is deferred until the guide finishes;
        // later opens run it at once.
        if (InstallManager.getInstance().isFirstOpenOfApp()) {
            showPrivacyDialog(savedInstanceState);
        } else {
            //直接初始化页面控件
            setupWindow(savedInstanceState);
        }
    }

    /**
     * 显示隐私政策弹出框
     */
    private void showPrivacyDialog(final Bundle savedInstanceState) {
        SpannableString ss1;
        {
            String content = getResources().getString(R.string.start_source);
            // These are character offsets into R.string.start_source that mark the first clickable
            // range; editing that text means these numbers must move with it.
            int start = 17, end = 26;
            int color = getResources().getColor(R.color.appGreen);
            ss1 = SpanUtils.createClickableSpan(content, color, false, start, end, new SpanUtils.SpanClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(StartActivity.this, PrivacyWebViewActivity.class);
                    intent.putExtra("EVENTTYPE", 11);
                    StartActivity.this.startActivity(intent);
                }
            });
        }

        SpannableString ss2;
        {
            // This span is layered onto ss1, so both links live in one string; the range must stay
            // within the same text and not overlap the first range.
            int start = 27, end = 36;
            int color = getResources().getColor(R.color.appGreen);
            ss2 = SpanUtils.createClickableSpan(ss1, color, false, start, end, new SpanUtils.SpanClickListener() {
                @Override
                public void onClick() {
                    Intent intent = new Intent(StartActivity.this, PrivacyWebViewActivity.class);
                    // The two links differ only in the EVENTTYPE value that PrivacyWebViewActivity
                    // receives (11 for the first link, 10 for the second).
                    intent.putExtra("EVENTTYPE", 10);
                    StartActivity.this.startActivity(intent);
                }
            });
        }

        CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(this);
        dialogBuilder.setTheme(CustomDialog.ThemeStyle.THEME_PRIVACY_NOTICE);
        dialogBuilder.setTitle(getResources().getString(R.string.startDialog_title));
        dialogBuilder.setSpannableMessage(ss2);
        dialogBuilder.setPositiveButton(getResources().getString(R.string.com_agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Agreeing does not call setupWindow here; the normal start happens only when the
                // guide calls onGuideFinished.
                guideView = new GuideViewDelegate(StartActivity.this);
                guideView.onCreate(savedInstanceState);
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton(getResources().getString(R.string.com_disagree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // This listener only shows a toast and does not dismiss the dialog, so declining
                // does not move the start flow forward.
                ToastUtil.showToast(getResources().getString(R.string.start_toast));
            }
        });
        Dialog dialog = dialogBuilder.create();
        // Because the dialog cannot be cancelled, back and outside taps cannot dismiss it; the
        // buttons are the only way out.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 非任务根且由启动器以 MAIN 启动时返回 false
     */
    private boolean destroyImmersionBar() {
        // Returns false only when this activity is not the task root and was started by the
        // launcher with ACTION_MAIN, which means an existing task was brought forward by a second
        // launcher tap; onCreate then finishes.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null
                    && action.equals(Intent.ACTION_MAIN)) {
                return false;
            }
        }
        return true;
    }

    protected void setupWindow(final Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // 获取网络配置
        initImmersionBar();

    }
    /**
     * The guide's last button: the first open is over, so the start goes on as on later opens.
     */
    public void onGuideFinished() {
        // Passes null because the normal start path does not use saved state.
        setupWindow(null);
    }

    protected void initImmersionBar() {

        // 前置设置
        Server.SERVER_IP = AppPrefs.getConfigSettings().getString("IP",
                Server.SERVER_IP);
        Server.SERVER_PORT = AppPrefs.getConfigSettings().getInt("PORT",
                Server.SERVER_PORT);

        // Services are checked only when LoginManager reports that it has started; otherwise the
        // start path does nothing more here.
        if (LoginManager.getInstance().isStarted()) {

            RouteManApplication.getInstance().checkServicesReady();
        }
    }


    @Override
    public void onBackPressed() {
        if (guideView != null) {
            guideView.onBackPressed();
        }
        super.onBackPressed();
    }

    @Override
    public void onButtonClick(View v) {
        int statusBarHeight1 = CommonUtils.getStatusBarHeight(this);
        LogUtil.d(TAG, "onButtonClick: status bar height:" + statusBarHeight1);
        switch (v.getId()) {
            default:
                break;
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run right after super.onCreate, so a duplicate launcher start never shows the
        // dialog or changes Server settings.
        if (!destroyImmersionBar()) {
            finish();
            return;
        }

        decideStartFlow(savedInstanceState);

        //禁用手势返回
        disableBack();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // Instead of finishing, the back key starts the home screen and returns true, so this
            // activity stays in its task.
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        LogUtil.d(TAG, "onNewIntent intent = " + intent);
        // Every new intent reruns the start decision with no saved state. While the app is still
        // in its first open, this builds and shows a further privacy dialog.
        decideStartFlow(null);
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        // The guide gets focus changes only after it exists, before the default handling runs.
        if (guideView != null) {
            guideView.onWindowFocusChanged(hasFocus);
        }
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }
}
