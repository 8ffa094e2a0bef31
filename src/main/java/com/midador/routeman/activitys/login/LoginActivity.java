/*
 * Drives the login screen: it takes an account or phone identifier and password, or runs WeChat,
 * QQ or Weibo authorization, and sends every attempt through doThirdPartyLogin. That method
 * registers a callback with LoginCredentialManager, stores the credentials there and asks
 * LoginManager to send a login request. Replies arrive on callback threads and are posted to
 * uiHandler before they touch views. The loginPending flag is set only by onPlatformAuthorized,
 * and it decides whether a failed reply leads to registering the platform user and retrying.
 * Callbacks are keyed by the activity's string form and are removed under that key in onDestroy.
 */
package com.midador.routeman.activitys.login;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.util.SystemUtils;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.register.RegisterPresenter;
import com.midador.routeman.register.RegisterUserInfoListener;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.session.ThirdPartyShareHelper;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.quaneren.utils.log.LogUtil;

import java.util.HashMap;

/**
 * 登录页面
 */
public class LoginActivity extends BaseActivity {
    /**
     * View fields stay non-private because LoginActivity_ViewBinding assigns them during
     * ButterKnife.bind in onCreate and nulls them again on unbind.
     */
    RelativeLayout rlHeaderBg;
    View vBlank;
    LinearLayout llId;
    LinearLayout llPhone;
    EditText etAccountInput;
    Button btnAccountClear;
    EditText etPwdInput;
    Button btnPwdClear;
    ImageView ivWechatLogin;
    ImageView ivQqLogin;
    ImageView ivSinaLogin;
    LinearLayout llTpLogin;
    Button vHint;
    RelativeLayout rlRoot;

    /**
     * Created in initThirdPartyLogin; onDestroy detaches its listener and nulls it.
     */
    private ThirdPartyShareHelper thirdPartyLogin;
    /**
     * Created lazily by registerThirdPartyUser and reused after that; onDestroy destroys and nulls
     * it.
     */
    private RegisterPresenter userInfoRegister;

    /**
     * Created in onCreate on the main thread; ShareSDK and login callbacks post to it so that
     * dialogs, toasts and views change on the UI thread.
     */
    private Handler uiHandler;

    /**
     * True from onPlatformAuthorized until a reply or registration result arrives. Typed logins,
     * the Enter key and onPause clear it, so a failed reply then shows a toast instead of
     * registering.
     */
    private boolean loginPending;

    /**
     * 当前是否处于手机号登录的模式，默认为账号登录模式
     */
    private boolean phoneLoginMode = false;

    /**
     * Starts the screen in a fresh task; lastStatus travels as the LAST_STATUS extra that
     * onWindowFocusChanged reads.
     */
    public static void open(Context context, int lastStatus) {
        startLoginIntent(new Intent(context, LoginActivity.class), context, lastStatus);
    }

    /**
     * Registers with LoginManager, under the key this + "", a callback for events 589866 and
     * 589867; destroyImmersionBar removes it with the same key. Only 589866 has a branch, and it
     * closes the waiting dialog.
     */
    private void initImmersionBar() {
        LoginManager.getInstance().addRequests(this + "", new int[]{
                589866,
                589867,
        }, new EventCallback() {
            @Override
            public String getName() {
                return this + " | " + LoginActivity.this;
            }

            @Override
            public void onCallback(final int i, long l, long l1, final Object o) {
                LogUtil.d(TAG, "onCallback i = " + i);
                switch (i) {
                    case 589866:
                        // The payload is compared by reference, so only the exact state objects
                        // returned by these four getters close the dialog; any other payload
                        // leaves it open.
                        if (o == LoginManager.getInstance().getNoCredLoginFailureState() ||
                                o == LoginManager.getInstance().getCredLoggedInState() ||
                                o == LoginManager.getInstance().getCredState() ||
                                o == LoginManager.getInstance().getNoCredState()) {
                            LogUtil.d(TAG, "dismissWaitingDialog due to " + o);
                            dismissWaitingDialog();
                        }
                        break;
                }
            }
        });
    }

    /**
     * The key must match the string built in initImmersionBar, or the callback would stay
     * registered after the activity is gone.
     */
    private void destroyImmersionBar() {
        LoginManager.getInstance().removeAllRequests(this + "");
    }

    /**
     * Called from onResume and undone in onPause, so the keyboard check runs only while the screen
     * is in the foreground.
     */
    private void initSlideCallback() {
        //监听根布局的布局变化
        rlRoot.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Shrinks the view to 90% around its centre over 100 ms. fillAfter is not set, so the view
     * snaps back to full size. A new instance is built for each click.
     */
    @NonNull
    private ScaleAnimation createClickAnimation() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, 0.9f, 1, 0.9f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(100);
        return scaleAnimation;
    }

    /**
     * 更新清空按钮的显示状态
     */
    private void updateClearButtons() {
        if (!etAccountInput.getText().toString().isEmpty()) {
            btnAccountClear.setVisibility(View.VISIBLE);
        }
        if (!etPwdInput.getText().toString().isEmpty()) {
            btnPwdClear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Swaps the visible icon row and the hint. It clears phoneLoginMode, which validateInput and
     * sendLoginMessage read.
     */
    private void showAccountIdMode() {
        llId.setVisibility(View.VISIBLE);
        llPhone.setVisibility(View.GONE);
        etAccountInput.setHint(R.string.loginEditUserHint);
        phoneLoginMode = false;
    }

    /**
     * The mirror of showAccountIdMode; phoneLoginMode set here makes sendLoginMessage force
     * username type 5.
     */
    private void showPhoneMode() {
        llPhone.setVisibility(View.VISIBLE);
        llId.setVisibility(View.GONE);
        etAccountInput.setHint(R.string.login_input_id_hint);
        phoneLoginMode = true;
    }

    /**
     * Does nothing when no username is stored or it is empty. Stored types 1, 2 and 4 restore the
     * account layout, type 5 restores the phone layout, and any other type leaves both the field
     * and the mode unchanged.
     */
    private void restoreLastAccount() {
        String username = LoginCredentialManager.getInstance().getStoredUsername();
        if (username != null && !username.isEmpty()) {
            int accountType = LoginCredentialManager.getInstance().getStoredAccountType();
            switch (accountType) {
                case 1:
                case 2:
                case 4:
                    showAccountIdMode();
                    etAccountInput.setText(username);
                    break;
                case 5:
                    showPhoneMode();
                    etAccountInput.setText(username);
                    break;
            }
        }
    }

    /**
     * The listener's three callbacks are each posted to uiHandler. uiHandler is assigned later in
     * onCreate, which works because the SDK calls back only after a user taps a platform button.
     */
    private void initThirdPartyLogin() {
        PlatformActionListener sharePlatformActionListener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> stringObjectHashMap) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPlatformAuthorized(platform);
                    }
                });

            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // On error or cancel the dialog opened in onViewClicked is closed here,
                        // because no login request was sent.
                        dismissWaitingDialog();
                        ToastUtil.showToast(getResources().getString(R.string.login_fail));
                    }
                });
            }

            @Override
            public void onCancel(Platform platform, int action) {
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissWaitingDialog();
                        ToastUtil.showToast(getResources().getString(R.string.login_cancel));
                    }
                });
            }
        };
        thirdPartyLogin = new ThirdPartyShareHelper(this, sharePlatformActionListener);
    }


    /**
     * 移除根布局的layout监听器
     */
    private void removeLayoutListener() {
        rlRoot.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Attaches the clear-button watchers first, so filling in the debug test account already
     * toggles those buttons.
     */
    public void initView() {
        watchAccountInput(etAccountInput);
        watchPasswordInput(etPwdInput);
        if(LogUtil.isDebugOn()){
            fillTestAccount();
        }
    }

    /**
     * Shows vHint for 2700 ms. Each call makes its own Handler and posts its own hide, so quick
     * repeated failures end at the earliest hide.
     */
    private void showHint() {
        vHint.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                try {
                    vHint.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("exception...");
                }
            }
        }, 2700);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * 调试模式时,刚开始默认填充测试账号
     */
    private void fillTestAccount() {
        String[] testUserPass = SystemUtils.getTestUserPass();
        if (testUserPass == null || testUserPass.length != 2) {
            return;
        }
        String testUsername = testUserPass[0];
        String testPassword = testUserPass[1];
        if (testUsername != null && !testUsername.equals("")) {
            etAccountInput.setText(testUsername);
            etAccountInput.setSelection(testUsername.length());
        }
        if (testPassword != null && !testPassword.equals("")) {
            etPwdInput.setText(testPassword);
            etPwdInput.setSelection(testPassword.length());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        setStatusBarView();
        MainActivity.quit();
        initView();
        restoreLastAccount();
        initThirdPartyLogin();
        updateClearButtons();
        uiHandler = new Handler();
        initImmersionBar();
        disableBack();
    }

    @Override
    protected void onDestroy() {
        if (thirdPartyLogin != null) {
            thirdPartyLogin.detachListener();
            thirdPartyLogin = null;
        }
        if (userInfoRegister != null) {
            userInfoRegister.destroy();
            userInfoRegister = null;
        }

        destroyImmersionBar();
        LoginCredentialManager.getInstance().removeGuestCallbackByTraceId(this + "");
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addCategory(Intent.CATEGORY_HOME);
            startActivity(home);
            return true;//拦截事件传递,从而屏蔽back键。
        } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
            // Cleared so that a failure of this typed login is never treated as an unregistered
            // third-party user.
            loginPending = false;
            sendLoginMessage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent");

        /**
         * 由RegisterUserInfoActivity跳转而来
         */
        String fromWhere = intent.getStringExtra("FROM_WHERE");
        if ("RegisterUserInfoActivity".equals(fromWhere)) {
            String userName = intent.getStringExtra("KEY_ACCOUNT");
            String password = intent.getStringExtra("KEY_PASSWORD");
            etAccountInput.setText(userName);
            etPwdInput.setText(password);
            etAccountInput.setSelection(etAccountInput.getText().length());
            etPwdInput.setSelection(etPwdInput.getText().length());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        loginPending = false;
        removeLayoutListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initSlideCallback();
    }

    /**
     * The id icon switches to phone mode and the phone icon switches back. A platform button opens
     * the waiting dialog only when authorize reports that it started.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_id:
                showPhoneMode();
                break;
            case R.id.iv_phone:
                showAccountIdMode();
                break;
            case R.id.ll_wechat_login:
                ivWechatLogin.startAnimation(createClickAnimation());
                if (thirdPartyLogin.authorize(Wechat.NAME)) {
                    showLoginWaitingDialog();
                }
                break;
            case R.id.ll_qq_login:
                ivQqLogin.startAnimation(createClickAnimation());
                if (thirdPartyLogin.authorize(QQ.NAME)) {
                    showLoginWaitingDialog();
                }
                break;
            case R.id.ll_sina_login:
                ivSinaLogin.startAnimation(createClickAnimation());
                if (thirdPartyLogin.authorize(SinaWeibo.NAME)) {
                    showLoginWaitingDialog();
                }
                break;
            case R.id.btn_login:
                loginPending = false;
                sendLoginMessage();
                break;
            case R.id.rl_account_input:
                etAccountInput.setFocusable(true);
                etAccountInput.setFocusableInTouchMode(true);
                etAccountInput.requestFocus();
                break;
            case R.id.ll_account_clear:
                etAccountInput.setText("");
                break;
            case R.id.rl_pwd_input:
                etPwdInput.setFocusable(true);
                etPwdInput.setFocusableInTouchMode(true);
                etPwdInput.requestFocus();
                break;
            case R.id.ll_pwd_clear:
                etPwdInput.setText("");
                break;
            case R.id.tv_register:
                RegisterActivity.open(this);
                break;
            case R.id.tv_pwd_forget:
                ForgetPasswordActivity.open(this);
                break;
            case R.id.ll_login_bg:
                hideSoftKeyBoard();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        LogUtil.d(TAG, "onWindowFocusChanged");
        if (hasFocus) {
            Intent intent = getIntent();
            final int lastLoginStatus = intent.getIntExtra("LAST_STATUS", 0);
            // 返回上一次账号登录状态，若是上次登录者被挤掉线弹出提醒
            if (lastLoginStatus == 39) {
                showErrorDialog(getResources().getString(R.string.login_kicked_out));
                intent.removeExtra("LAST_STATUS");
            }
        }
    }

    /**
     * Returns quietly when offline and leaves the dialog closed. The password goes in as the token
     * and the typed input as openID. nickName is null, so a failed reply always ends in a toast,
     * never in registration.
     */
    public void sendLoginMessage() {
        LogUtil.d(TAG, "sendLoginMessage");

        if (!ConnectionChecker.checkConnected())
            return;

        String inputUsername = etAccountInput.getText().toString();
        String inputPassword = etPwdInput.getText().toString();
        if (validateInput(inputUsername, inputPassword)) {
            int username_type = CommonUtils.getInputType(inputUsername);
            // In phone mode the classified type is replaced with 5 whatever
            // CommonUtils.getInputType returned.
            if (phoneLoginMode) {
                username_type = 5;
            }
            showLoginWaitingDialog();
            doThirdPartyLogin(null, inputPassword, username_type, inputUsername);
            //自动隐藏软键盘
            hideSoftKeyBoard();
        }
    }

    /**
     * 监听密码输入
     */
    private void watchPasswordInput(EditText edtPassword) {
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                if (!content.isEmpty()) {
                    btnPwdClear.setVisibility(View.VISIBLE);
                } else {
                    btnPwdClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    //监听布局变化,软键盘弹出时隐藏头部和第三方登录
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            //判断窗口可见区域大小
            Rect r = new Rect();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            //获取屏幕显示大小
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int h = displayMetrics.heightPixels;
            rlRoot.getWindowVisibleDisplayFrame(r);
            //屏幕高度与Window可见区域底部之差大于150像素时视为软键盘显示中,否则为隐藏状态
            if (h - r.bottom > 150) {
                rlHeaderBg.setVisibility(View.GONE);
                llTpLogin.setVisibility(View.GONE);
                vBlank.setVisibility(View.VISIBLE);//占位显示用
            } else {
                rlHeaderBg.setVisibility(View.VISIBLE);
                llTpLogin.setVisibility(View.VISIBLE);
                vBlank.setVisibility(View.GONE);//占位显示用
            }
        }
    };

    /**
     * 监听账号输入
     */
    private void watchAccountInput(EditText edtAccount) {
        edtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String content = s.toString();
                if (!content.isEmpty()) {
                    btnAccountClear.setVisibility(View.VISIBLE);
                } else {
                    btnAccountClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 校验用户的输入是否符合要求
     */
    private boolean validateInput(String username, String password) {
        boolean result = true;
        String toastText = "";
        if (password.isEmpty() || (username.isEmpty())) {
            result = false;
            toastText = getString(R.string.login_checkUserNameAndPass);
        } else if (!phoneLoginMode) {
            if (CommonUtils.getInputType(username) == 5) {
                result = false;
                toastText = getString(R.string.login_input_illegal);
            }
        }
        if (!result) {
            ToastUtil.showToast(toastText);
            showHint();
        }
        return result;
    }

    /**
     * The callback is registered before the request is sent, so the event 29 reply cannot be
     * missed. If LoginManager is not started, the credentials are stored but no request is sent
     * from here.
     */
    private void doThirdPartyLogin(final String nickName, final String token, final int platId, final String openID) {
        LoginCredentialManager.getInstance().addGuestCallback(this + "", new int[]{29}, new EventCallback() {
            @Override
            public String getName() {
                return LoginActivity.this + "";
            }

            @Override
            public void onCallback(int i, long l, long l1, final Object o) {
                if (i == 29) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleLoginResponse(o);
                        }
                    });
                }
            }

            // A flag number that isUnder10000 accepts counts as success. Otherwise, registration
            // is tried only for a platform login still pending; every other failure shows the
            // server message.
            private void handleLoginResponse(Object response) {
                LoginResponse loginResponse = (LoginResponse) response;
                if (CommonUtils.isUnder10000(loginResponse.getrMessageBean().getFlag().getNumber())) {
                    if (loginPending) {
                        loginPending = false;
                    }
                    dismissWaitingDialog();
                    LogUtil.d(TAG, "Third-party login success");
                } else if (loginPending && nickName != null) {
                    registerThirdPartyUser(nickName, token, platId, openID);
                    LogUtil.d(TAG, "Third-party login fail, register account");
                } else {
                    dismissWaitingDialog();
                    ToastUtil.showToast(loginResponse.getrMessageBean().getMsg());
                }
            }
        });
        LoginCredentialManager.getInstance().setLoginInfo(openID, token, platId);
        if (LoginManager.getInstance().isStarted()) {
            LoginManager.getInstance().sendEvent(LoginManager.LOGIN_REQUEST);
        }
    }

    /**
     * The listener is replaced on each call. A result that arrives after loginPending was cleared
     * is ignored. loginPending is cleared after the retry call, so a failed retry ends in a toast
     * and registration runs at most once per authorization.
     */
    private void registerThirdPartyUser(String nickName, String token, int platId, String userid) {
        if (userInfoRegister == null) {
            userInfoRegister = new RegisterPresenter();
        }
        userInfoRegister.setUserInfoListener(new RegisterUserInfoListener() {
            @Override
            public void onRegisterUserInfoResult(boolean result, String msg) {
                if (loginPending) {
                    if (result) {
                        doThirdPartyLogin(nickName, token, platId, userid);
                        LogUtil.d(TAG, "Third-party register success, re-login");
                    } else {
                        dismissWaitingDialog();
                        ToastUtil.showToast(msg);
                    }
                    loginPending = false;
                }
            }
        });
        userInfoRegister.registerUserInfo(nickName, "", CotteePbEnum.UserIdType.valueOf(platId), userid);

    }

    /**
     * 在新任务栈中打开登录页，并清空原有任务栈
     *
     * @param intent     意图
     * @param context    上下文
     * @param lastStatus 上一次的登录状态
     */
    protected static void startLoginIntent(Intent intent, Context context, int lastStatus) {
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("LAST_STATUS", lastStatus);
        context.startActivity(intent);
        if (context instanceof BaseActivity)
            ((BaseActivity) context).fadeAnim();
    }

    /**
     * An unknown platform name or no connection only closes the dialog. Otherwise the platform
     * user name becomes nickName and its user id becomes openID, which enables registration if
     * login fails. removeAccount(true) runs in both branches and drops the SDK's stored
     * authorization.
     */
    private void onPlatformAuthorized(Platform platform) {
        RouteManApplication.initPlatform(platform.getDb());
        String platUserid = platform.getDb().getUserId();
        String platUsername = platform.getDb().getUserName();
        String platnName = platform.getDb().getPlatformNname();
        String token = platform.getDb().getToken();
        Integer pId = thirdPartyLogin.getPlatformId(platnName);
        if (pId != null && ConnectionChecker.checkConnected()) {
            loginPending = true;
            AppPrefs.putPlatformUser("AVATAR", platform.getDb().getUserIcon());
            doThirdPartyLogin(platUsername, token, pId, platUserid);
        } else {
            dismissWaitingDialog();
        }
        platform.removeAccount(true);
    }

    /**
     * A normal-themed dialog with a single confirm button that only dismisses it.
     */
    private void showErrorDialog(String msg) {
        CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(this);
        dialogBuilder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        dialogBuilder.setTitle(getResources().getString(R.string.tips));
        dialogBuilder.setMessage(msg);

        String positiveText = getResources().getString(R.string.login_confirm);

        dialogBuilder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialogBuilder.create().show();
    }
}
