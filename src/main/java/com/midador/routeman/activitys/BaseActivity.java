/*
 * Abstract base for the app's screens that adds shared behaviour to every subclass's lifecycle.
 * onCreate sets up push tracking, left-edge swipe-back and the immersive status bar before
 * inflating getLayoutId, then hooks a swipe callback that hides the keyboard. Touch dispatch drops
 * rapid repeated presses unless a subclass turns that off. The back key ends in finish, which
 * hides the keyboard. At most one waiting dialog is held at a time, and the input method manager
 * is fetched lazily and dropped in onDestroy.
 */
package com.midador.routeman.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.midador.routeman.R;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.transform.EdgeClipTransform;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.services.host.TokenInfoService;
import com.midador.routeman.views.WaitingDialog;
import com.quaneren.utils.log.LogUtil;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.github.anzewei.parallaxbacklayout.ParallaxHelper;
import com.github.anzewei.parallaxbacklayout.widget.ParallaxBackLayout;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;

@ParallaxBack(edge = ParallaxBack.Edge.LEFT)
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * Built per instance from the runtime class, so each subclass logs under its own name with the
     * "RouteMan_" prefix.
     */
    public final String TAG = "RouteMan_" + getClass().getSimpleName();
    /**
     * Non-null only between a show call and dismissWaitingDialog.
     */
    private WaitingDialog waitingDialog;

    /**
     * 是否允许快速点击的开关
     */
    private boolean dblClickEnabled = false;
    /**
     * Created in onCreate and never set back to null, so the status-bar setters below have an
     * effect only after onCreate has run.
     */
    private ImmersionBar immersionBar;

    /**
     * Cached on first use by the keyboard helpers and cleared in onDestroy, so each helper fetches
     * it again when it is null.
     */
    private InputMethodManager inputMethodManager;

    /**
     * Passes true to the helper, unlike the later lookups in disableBack, enableBack and
     * initSlideCallback; onCreate calls this before any of them.
     */
    private void initParallaxBack(Activity activity) {
        ParallaxHelper.getParallaxBackLayout(activity, true).setLayoutType(-1, new EdgeClipTransform());
    }

    public void disableBack() {
        ParallaxHelper.getParallaxBackLayout(this).setEnableGesture(false);
    }

    protected abstract int getLayoutId();

    /**
     * 是否为特殊Activity 默认为false, 可以根据需求来重写
     */
    public boolean isExemptActivity() {
        return false;
    }

    /**
     * Called in onCreate before setContentView.
     */
    private void initImmersionBar() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.init();
    }

    private void destroyImmersionBar() {
        if (immersionBar !=null){
            immersionBar.destroy();
        }
    }

    private void initSlideCallback(){
        ParallaxBackLayout parallaxBackLayout = ParallaxHelper.getParallaxBackLayout(this);
        parallaxBackLayout.setSlideCallback(new ParallaxBackLayout.ParallaxSlideCallback() {
            @Override
            public void onStateChanged(int currentState) {
                if (currentState == 1){ // 拖动时隐藏键盘
                    hideSoftKeyBoard();
                }
            }

            @Override
            public void onPositionChanged(float position) {

            }
        });
    }

    /**
     * Each status-bar method calls reset() first, so it replaces any earlier bar setup rather than
     * adding to it.
     */
    public void disableStatusBar() {
        if (immersionBar != null){
            immersionBar.reset().hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
        }
    }

    /**
     * Does nothing when no dialog is held. Clearing the field lets the show methods start from an
     * empty slot.
     */
    public void dismissWaitingDialog() {
        if (this.waitingDialog != null) {
            this.waitingDialog.dismiss();
            this.waitingDialog = null;
        }
    }

    /**
     * Consumes an ACTION_DOWN that CommonUtils.isRapidClick flags, so views never see the start of
     * that press. Other actions always pass through, and all events pass when dblClickEnabled is
     * true.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!dblClickEnabled && ev.getAction() == MotionEvent.ACTION_DOWN && CommonUtils.isRapidClick()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void enableBack() {
        ParallaxHelper.getParallaxBackLayout(this).setEnableGesture(true);
    }

    public void fadeAnim() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Hides the keyboard after super.finish, so closing through onKeyDown also dismisses it.
     */
    @Override
    public void finish() {
        super.finish();
        hideSoftKeyBoard();
    }

    /**
     * 设置状态栏黑色字体图标
     */
    protected void setStatusBarDarkFont(){
        if (immersionBar != null){
            immersionBar.reset().statusBarDarkFont(true,0.2f).init();
        }
    }

    /**
     * 设置状态栏黑色字体图标,并使用status_bar_view作为状态栏
     */
    protected void setStatusBarView(){
        // Looks up R.id.status_bar_view in the content view, so it must be called after
        // setContentView, as subclasses do right after super.onCreate.
        if (immersionBar != null){
            immersionBar.reset().statusBarView(findViewById(R.id.status_bar_view)).statusBarDarkFont(true,0.2f).init();
        }
    }

    /**
     * 设置状态栏黑色字体图标,使用status_bar_view作为状态栏，并启用软键盘适配
     */
    protected void setStatusBarViewKeyboard(){
        if (immersionBar != null){
            immersionBar.reset().statusBarView(findViewById(R.id.status_bar_view)).statusBarDarkFont(true,0.2f).keyboardEnable(true).init();
        }
    }

    /**
     * Like the other transition helpers, this takes effect only when called right after
     * startActivity or finish.
     */
    public void goDownAnim() {
        overridePendingTransition(R.anim.top_in, R.anim.bottom_out);
    }

    public void goNextAnim() {
        overridePendingTransition(R.anim.right_in, R.anim.left_out);
    }

    public void goPreAnim() {
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    public void goUpAnim() {
        overridePendingTransition(R.anim.bottom_in, R.anim.top_out);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftKeyBoard() {
        // Works from the focused view's window token. The manager is fetched lazily because
        // onDestroy clears it.
        View localView = getCurrentFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Does nothing when no view has focus.
        if ((localView != null) && (inputMethodManager != null)) {
            inputMethodManager.hideSoftInputFromWindow(localView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Unlike hideSoftKeyBoard, uses the given EditText's token, so it works even when no view has
     * focus; editText must be non-null.
     */
    public void hideSoftInputWindow(EditText editText) {
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        PushManager.getInstance().onAppStart(this);
        // The swipe-back layout and bar helper are prepared before setContentView.
        // initSlideCallback runs last because it looks up the layout that initParallaxBack set up.
        initParallaxBack(this);
        initImmersionBar();
        this.setContentView(this.getLayoutId());
        // Resizes the window for the keyboard and keeps the keyboard hidden when the screen opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initSlideCallback();
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "onDestroy");
        super.onDestroy();
        // The cached input manager is dropped so it is fetched again if a helper is still called
        // afterwards.
        destroyImmersionBar();
        inputMethodManager = null;
    }

    public void onButtonClick(View view) {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and routed through finish, so super never handles it.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtil.d(TAG, "onNewIntent " + intent);
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "onPause");
        super.onPause();
        PushManager.getInstance().onPause(this);
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();
        // A running login workflow is advanced with step 10 on each resume. Token info is
        // requested on every resume either way.
        if (LoginManager.getInstance().isStarted()) {
            LoginManager.getInstance().handleWorkflowStep(10);
        }
        TokenInfoService.self().requestTokenInfo();
        PushManager.getInstance().onResume(this);
    }

    @Override
    protected void onStart() {
        LogUtil.d(TAG, "onStart");
        super.onStart();
    }

    @Override
    protected void onStop() {
        LogUtil.d(TAG, "onStop");
        super.onStop();
    }

    /**
     * 设置是否允许快速点击
     */
    public void setDblClickEnabled(boolean enabled) {
        this.dblClickEnabled = enabled;
    }

    /**
     * The neutral button is always added with btnNameSure. Positive and negative buttons are added
     * only when their names are non-null. The dialog is shown before it is returned.
     */
    public AlertDialog showDialogBaseAct(String title, String message,
                                         String btnNameSure, DialogInterface.OnClickListener clickSure, String btnNameOK, DialogInterface.OnClickListener clickOK, String btnNameCancel, DialogInterface.OnClickListener clickCancel) {
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this).setTitle(title).setNeutralButton(btnNameSure, clickSure).setMessage(message);
        if (btnNameOK != null) {
            localBuilder.setPositiveButton(btnNameOK, clickOK);
        }
        if (btnNameCancel != null) {
            localBuilder.setNegativeButton(btnNameCancel, clickCancel);
        }
        AlertDialog alertDialog = localBuilder.create();
        alertDialog.show();
        return alertDialog;
    }

    public void showLoginWaitingDialog() {
        // Dismisses any dialog already shown before storing the new one.
        dismissWaitingDialog();
        this.waitingDialog = WaitingDialog.createLoginDialog(this);
        this.waitingDialog.show();
    }

    /**
     * 打开软键盘
     */
    public void showSoftKeyBoard() {
        View localView = getCurrentFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Toggles rather than shows, so if the keyboard is already up this call can hide it. It
        // needs a focused view.
        if ((localView != null) && (inputMethodManager != null)) {
            inputMethodManager.toggleSoftInput(0, 2);
        }
    }

    public void showWaitingDialog() {
        // Dismisses any dialog already shown before storing the new one.
        dismissWaitingDialog();
        this.waitingDialog = WaitingDialog.createWaitingDialog(this);
        this.waitingDialog.show();
    }
}
