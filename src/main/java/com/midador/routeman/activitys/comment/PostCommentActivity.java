/*
 * Shows the comments page for one post in a WebView, with an emotion keyboard fragment below it
 * and a title bar that can offer a delete action. onCreate reads the post id, sets up the title,
 * creates the main-thread Handler and then builds the WebView logic, which receives that Handler,
 * the keyboard fragment and a full-screen controller. While resumed, the activity listens to
 * PostManager for delete-post responses and unregisters on pause, so responses that arrive while
 * it is paused are not handled here. Deletions confirmed by the server or reported back from a
 * started activity are broadcast on the global EventDispatcher before the screen closes or the
 * page updates.
 */
package com.midador.routeman.activitys.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.midador.lib.communication.beans.photowall.post.rb.DeletePostResponse;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.postwall.PostManager;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.module.event.EventDispatcher;
import com.midador.routeman.image.JsonIntListParser;
import com.midador.routeman.net.ServerUrls;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.utils.emotionkeyboard.fragment.EmotionMainFragment;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.log.LogUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PostCommentActivity extends BaseActivity {
    private static final String TAG = "RouteMan_" + PostCommentActivity.class.getSimpleName();

    /**
     * -1 means no post id was passed; deletion is refused for ids that are not positive.
     */
    private int postId = -1;
    private Handler handler = null;
    private WebviewLogic webviewLogic = null;
    private WebView webView;

    private EmotionMainFragment emotionFragment;

    // registers the callback for post deletion responses
    private void destroyImmersionBar(){
        LogUtil.d(TAG, "__initPostManager");

        //delete post
        EventCallback deletePostResponse = new EventCallback() {
            @Override
            public String getName() {
                // The name joins the callback's and the activity's default string forms.
                return this + "@" + PostCommentActivity.this;
            }

            @Override
            public void onCallback(int eventId, long src, long target, Object event) {
                // Only event 294 is handled; every other id arriving on this callback is ignored.
                if (eventId == 294) {
                    processDeletePostResponse(eventId, src, target, event);
                }
            }
        };

        // The activity's string form is the trace id, and unregisterPostCallback removes by the
        // same string, so the two must stay identical; this runs on every onResume and is undone
        // in onPause.
        PostManager.self().addGuestCallback(this + "", new int[] {
                294
        }, deletePostResponse);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_comment;
    }

    /**
     * Builds the page: resizing the window for the soft keyboard keeps the WebView above it, and
     * the keyboard fragment is bound to the WebView as its content view. It must run after handler
     * is set, because WebviewLogic takes the field's current value when it is constructed.
     */
    private void initSlideCallback() {
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );

        // setup webview
        this.webView = (WebView) this.findViewById(R.id.webview);
        PostCommentCommonLogic.initWebView(this.webView);

        this.emotionFragment = PostCommentCommonLogic.createKeyboardFragment(
                (ViewGroup) this.findViewById(R.id.root_frame),
                this.findViewById(R.id.webview),
                this.getSupportFragmentManager(),
                R.id.chat_emotionview_frame,
                true
        );

        // The controller below is how the page toggles full screen; hiding the title and status
        // bar view and swapping the window flags gives the WebView the freed space.
        this.webviewLogic = new WebviewLogic(
                this,
                this.webView,
                this.handler,
                this.emotionFragment,
                new IFullScreenController() {
                    @Override
                    public void setFullScreen(boolean fullScreen) {
                        RelativeLayout title = (Title) findViewById(R.id.title);
                        if(fullScreen) {
                            title.setVisibility(View.GONE);

                            findViewById(R.id.status_bar_view).setVisibility(View.GONE);

                            // Adding FLAG_FULLSCREEN while clearing FLAG_FORCE_NOT_FULLSCREEN, and
                            // the reverse in the else branch, keeps the two flags from being set
                            // together.
                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

                            disableStatusBar();
                        } else {
                            title.setVisibility(View.VISIBLE);

                            findViewById(R.id.status_bar_view).setVisibility(View.VISIBLE);

                            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                            setStatusBarView();
                        }

                        // Forces the WebView to re-measure against the new visible area.
                        webView.requestLayout();
                    }
                });

        // register the WebView bridge
        this.webView.addJavascriptInterface(this.webviewLogic, "nativeBridge");

        // The quick-comment screen requests the same URL with true instead of false.
        String url = ServerUrls.formatRenderCommentsUrl(this.postId, false);
        this.webviewLogic.loadURL(
                url,
                "file:///android_asset/html/bootstrap/comment_bootstrap.html"
        );
    }

    private void unregisterPostCallback() {
        LogUtil.d(TAG, "__uninitPostManager");
        // Must pass the same trace string that was used at registration.
        PostManager.self().removeGuestCallbackByTraceId(this + "");
    }

    private void initTitleBar() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.comment));
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setShowDivider(true);

        // Button code 1 is the back button; the click handler below keys on these codes.
        title.setButtonInfo(new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null));

        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int code, Title.TitleButton button) {
                switch (code) {
                    // Code 1 closes the screen; code 2 is the trash button installed by
                    // enablePostDeletion and opens the delete confirmation.
                    case 1:
                        PostCommentActivity.this.finish();
                        break;
                    case 2:
                        //处理删除按钮的点击
                        initImmersionBar();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The post id travels as the "postId" extra that onCreate reads back.
     */
    public static void open(Activity from, int postId) {
        Intent intent = new Intent(from, PostCommentActivity.class);
        intent.putExtra("postId", postId);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        setDblClickEnabled(true);
        setStatusBarViewKeyboard();

        // A missing extra leaves -1, which later blocks deletion.
        this.postId = this.getIntent().getIntExtra("postId", -1);

        initTitleBar();
        // Created on the main thread in onCreate, so runnables posted from the PostManager
        // callback run on the UI thread; it must exist before initSlideCallback hands it to
        // WebviewLogic.
        this.handler = new Handler();
        initSlideCallback();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Registers the delete-response callback each time the activity resumes.
        destroyImmersionBar();
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "onPause");
        // Unregistering before super.onPause keeps the callback from firing into a paused screen.
        this.unregisterPostCallback();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity directly instead of going through the default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Public so other code can reveal the trash button; it sets the title button to code 2, which
     * routes to the delete dialog.
     */
    public void enablePostDeletion() {
        LogUtil.d(TAG, "enablePostDeletion");
        Title title = (Title) findViewById(R.id.title);
        title.setButtonInfo(new Title.ButtonInfo(true, 2, R.mipmap.trash, ""));
    }

    //删除帖子
    void initImmersionBar() {
        LogUtil.d(TAG, "__processDeletePost post = " + PostCommentActivity.this.postId);
        // No dialog for the default -1 or for any other non-positive id.
        if (postId > 0) {
            CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(this);
            dialogBuilder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
            dialogBuilder.setMessage(getString(R.string.post_del_title));
            dialogBuilder.setPositiveButton(getString(R.string.com_affirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // The waiting dialog stays up until processDeletePostResponse handles the
                    // server reply; the request is sent with a null second argument.
                    PostCommentActivity.this.showWaitingDialog();
                    PostManager.self().sendDeletePostRequest(PostCommentActivity.this.postId, null);
                    dialog.dismiss();
                }
            });

            dialogBuilder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            dialogBuilder.create().show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        LogUtil.d(TAG, "onActivityResult requestCode = " + requestCode);
        // Any other request code, or code 79 with no data, only falls through to the superclass.
        if (requestCode == 79) {
            if (data != null) {
                // When the whole post was deleted, DELETE_ALL is broadcast with the post id as
                // source and the screen closes, the same as after a server-side delete.
                boolean postDeleted = data.getBooleanExtra("RESULT_DELETED_ALL", false);
                if (postDeleted) {
                    EventDispatcher.getInstance().notifyEvent(
                            EventDispatcher.EventType.POST.ordinal(),
                            EventDispatcher.PostAction.DELETE_ALL.ordinal(),
                            postId,
                            null
                    );
                    this.finish();
                } else {
                    // Otherwise only some photos were deleted: for post 12 with photos 3 and 5, an
                    // object holding postId 12 and that photo list is broadcast with source 0, and
                    // then the same ids are removed from the page.
                    ArrayList<Integer> photoIds = data.getIntegerArrayListExtra("RESULT_DELETED_PHOTO_IDS");

                    //post the deleted photo ids to the global event bus
                    try {
                        JSONObject jo = new JSONObject();
                        jo.put("postId", postId);
                        jo.put("photos", JsonIntListParser.toJson(photoIds));

                        EventDispatcher.getInstance().notifyEvent(
                                EventDispatcher.EventType.POST.ordinal(),
                                EventDispatcher.PostAction.DELETE_PHOTOS.ordinal(),
                                0,
                                jo
                        );
                    } catch (JSONException e) {
                        // A JSON failure is only logged; the page is still updated below.
                        LogUtil.e(TAG, Log.getStackTraceString(e));
                    }

                    //delete from webIF
                    this.webviewLogic.deletePhotos(photoIds);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void processDeletePostResponse(final int eventId, final long src, final long target, final Object event) {
        LogUtil.d(TAG, "__processDeletePostResponse what = " + eventId + ", obj = " + event);
        // Posting to the activity's Handler moves the handling onto the main thread that created
        // it, where the dialogs and finish are used.
        this.handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                // Only DeletePostResponse events are acted on.
                if (event instanceof DeletePostResponse) {
                    DeletePostResponse response = (DeletePostResponse) event;
                    // A flag number accepted by CommonUtils.isUnder10000 counts as success;
                    // otherwise the server's message is shown as a toast and the screen stays
                    // open.
                    if (CommonUtils.isUnder10000(response.getrMessageBean().getFlag().getNumber())) {
                        LogUtil.d(TAG, "__processDeletePostResponse finish cur activity");
                        dismissWaitingDialog();

                        //notify the global event bus that the post was deleted
                        EventDispatcher.getInstance().notifyEvent(
                                EventDispatcher.EventType.POST.ordinal(),
                                EventDispatcher.PostAction.DELETE_ALL.ordinal(),
                                postId,
                                null
                        );

                        PostCommentActivity.this.finish();
                    } else {
                        dismissWaitingDialog();
                        ToastUtil.showToast(response.getrMessageBean().getMsg());
                    }
                }
            }
        });
    }
}
