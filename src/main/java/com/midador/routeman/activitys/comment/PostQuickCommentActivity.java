/*
 * A lightweight comments screen for one post that slides in from the bottom, shows the comments
 * page in a WebView with the emotion keyboard, and closes through a close icon or back. open
 * starts it and plays the slide animation. onCreate removes the title, sets the layout, sets up
 * ImmersionBar with keyboard support, creates the Handler and then builds the views. Unlike
 * PostCommentActivity, it passes no full-screen controller to WebviewLogic and does not listen for
 * delete responses.
 */
package com.midador.routeman.activitys.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.midador.routeman.R;
import com.midador.routeman.net.ServerUrls;
import com.midador.routeman.utils.emotionkeyboard.fragment.EmotionMainFragment;
import com.quaneren.utils.log.LogUtil;
import com.gyf.barlibrary.ImmersionBar;

public class PostQuickCommentActivity extends FragmentActivity {
    private static final String TAG = "RouteMan_" + PostQuickCommentActivity.class.getSimpleName();

    private int postId = -1;
    private EmotionMainFragment emotionFragment;
    private WebviewLogic webviewLogic;
    private WebView webView;
    private Handler handler = null;
    private ImmersionBar immersionBar;
    private ImageView closeButton;
    private void initCloseButton() {
        this.closeButton = (ImageView) findViewById(R.id.iv_comment_close);
        // If the close icon is absent from the layout, back is the only way out.
        if (this.closeButton == null) {
            return;
        }

        this.closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PostQuickCommentActivity.this.finish();
                // overridePendingTransition must follow finish directly to apply to this exit.
                PostQuickCommentActivity.this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            }
        });
    }

    /**
     * Must run after handler is created in onCreate, since WebviewLogic takes the handler value
     * passed here.
     */
    private void initViews() {
        // setup postid
        this.postId = this.getIntent().getIntExtra("postId", -1);

        // setup webview
        this.webView = (WebView) this.findViewById(R.id.webview);
        PostCommentCommonLogic.initWebView(this.webView);

        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        this.emotionFragment = PostCommentCommonLogic.createKeyboardFragment(
                (ViewGroup) this.findViewById(R.id.root_frame),
                this.findViewById(R.id.webview),
                this.getSupportFragmentManager(),
                R.id.chat_emotionview_frame,
                true
        );

        // The null last argument means this screen has no full-screen controller.
        this.webviewLogic = new WebviewLogic(
                this,
                this.webView,
                this.handler,
                this.emotionFragment,
                null);

        // register the WebView bridge
        this.webView.addJavascriptInterface(this.webviewLogic, "nativeBridge");

        String url = ServerUrls.formatRenderCommentsUrl(this.postId, true);
        this.webviewLogic.loadURL(
                url,
                "file:///android_asset/html/bootstrap/comment_bootstrap.html"
        );

        this.initCloseButton();
    }

    public static void open(Context context, int postId) {
        LogUtil.d(TAG, "opening postId = " + postId);

        Intent intent = new Intent(context, PostQuickCommentActivity.class);
        intent.putExtra("postId", postId);
        context.startActivity(intent);

        // Only an Activity can set a transition; other contexts start the screen without the
        // animation.
        if (context instanceof Activity) {
            ((Activity)context).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtil.d(TAG, "onCreate");

        // requestWindowFeature has to come before setContentView, or Android rejects it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_post_quick_comment);

        immersionBar = ImmersionBar.with(this);
        // keyboardEnable lets the layout adjust for the soft keyboard; the bar is destroyed in
        // onDestroy.
        immersionBar.reset().keyboardEnable(true).init();

        this.handler = new Handler();
        this.initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "onPause");
        this.webviewLogic.hideKeyboard(""); // hide the emotion window
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(immersionBar != null){
            immersionBar.destroy();
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.d(TAG, "onKeyDown");

        // Back closes the screen with the same slide animation as the close icon.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
            this.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
