/*
 * Shows the photos of one post in a swipeable, zoomable pager and lets the user delete or share
 * the current photo. The caller passes a JSON string extra holding selectedIndex and post.data,
 * whose photos array backs ImagePagerAdapter; each read of post data re-parses that extra.
 * Deleting goes through a confirmation dialog and an asynchronous PostManager request whose reply
 * arrives on a registered callback and is re-posted to the main thread, where the photo is dropped
 * from the pager. Sharing composes an image from a locally cached photo and avatar before handing
 * it to ShareHelper. Every result it sets uses RESULT_CANCELED, with the deleted photo IDs or,
 * when none remain, a delete-all flag.
 */
package com.midador.routeman.activitys.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midador.lib.communication.beans.photowall.post.rb.DeletePostResponse;
import com.midador.routeman.R;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.postwall.PostManager;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.module.thirdparty.ShareHelper;
import com.midador.routeman.module.thirdparty.ShareImageGenerator;
import com.midador.routeman.module.thirdparty.ShareResource;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.utils.image.GlideHelper;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.quaneren.utils.io.ImageUtil;
import com.quaneren.utils.log.LogUtil;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enables the ParallaxBack library's swipe-back gesture from the top edge of the screen.
 */
@ParallaxBack(edge = ParallaxBack.Edge.TOP)
public class OSSImageSliderActivity extends BaseActivity {

    private static final String TAG = "RouteMan_" + OSSImageSliderActivity.class.getSimpleName();

    @BindView(R.id.vp_images)
    ViewPager mViewPager;
    @BindView(R.id.btn_del)
    CircleImageView btnDel;
    @BindView(R.id.ll_null)
    LinearLayout llNull;
    @BindView(R.id.btn_share)
    CircleImageView btnShare;
    @BindView(R.id.ibtn_weibo)
    ImageButton ibtnWeibo;
    @BindView(R.id.tv_weibo)
    TextView tvWeibo;
    @BindView(R.id.ibtn_circle)
    ImageButton ibtnCircle;
    @BindView(R.id.tv_circle)
    TextView tvCircle;
    @BindView(R.id.ibtn_wechat)
    ImageButton ibtnWechat;
    @BindView(R.id.tv_weichat)
    TextView tvWeichat;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.btn_closeShare)
    Button btnCloseShare;
    @BindView(R.id.layout_photoWallShare)
    LinearLayout layoutPhotoWallShare;
    @BindView(R.id.fl_share)
    View mflShare;
    /**
     * IDs of photos whose deletion the server confirmed, in deletion order; returned on the
     * back-key and tap-to-close exits, while the delete-all exit sends only RESULT_DELETED_ALL.
     */
    public ArrayList<Integer> mDeletedPhotoIds = new ArrayList<>();
    /**
     * Created in onCreate on the main thread; onPostResult posts to it so view and adapter changes
     * happen there.
     */
    private Handler uiHandler;
    /**
     * Non-null means the callback has already been registered with PostManager.
     */
    private EventCallback postCallback = null;
    /**
     * Page index of the delete request in flight, or -1 when none; set when the user confirms and
     * read by onPostResult to know which page to drop.
     */
    private int deletingPhotoIndex = -1;
    private ImagePagerAdapter pagerAdapter;
    public  static final  int OPEN_FROM_WEBVIEW = 79;
    /**
     * Intent extra key for the ArrayList of deleted photo IDs.
     */
    public static final String RESULT_DELETED_PHOTO_IDS = "RESULT_DELETED_PHOTO_IDS";
    /**
     * Intent extra key for the boolean sent when no photos remain.
     */
    public static final String RESULT_DELETED_ALL = "RESULT_DELETED_ALL";

    // Share and delete are offered for own posts; others' posts only allow sharing
    private void initSlideCallback() {
        // Compares the post owner's userId with the logged-in user's id; instantiateItem calls
        // this after each page image loads, so it runs repeatedly.
        try {
            if (getPostData().getInt("userId") == LoginCredentialManager.getInstance().getUserId()) {
                mflShare.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.VISIBLE);
                btnDel.setVisibility(View.VISIBLE);
            } else {
                mflShare.setVisibility(View.VISIBLE);
                btnShare.setVisibility(View.VISIBLE);
                btnDel.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_oss_image_slider;
    }

    /**
     * Collapses the share menu: the backdrop becomes fully transparent and four 80 ms slide-downs
     * of 350 px run as a chain, each end listener hiding one row and starting the next (WeChat,
     * then Moments, then Weibo, then the panel).
     */
    private void hideShareMenu() {

        llNull.setBackgroundColor(Color.parseColor("#00000000"));

        Animation animations[] = new TranslateAnimation[4];
        for (int i = 0; i < animations.length; i++) {
            animations[i] = new TranslateAnimation(0, 0, 0, 350);
            animations[i].setDuration(80);
        }
        // Only the first animation is started here; the others are started from the previous one's
        // end callback.
        ibtnWechat.startAnimation(animations[0]);

        animations[0].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnWechat.setVisibility(View.GONE);
                tvWeichat.setVisibility(View.GONE);
                ibtnWechat.clearAnimation();
                tvWeichat.clearAnimation();
                ibtnCircle.startAnimation(animations[1]);
                tvCircle.startAnimation(animations[1]);
            }

        });
        animations[1].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnCircle.setVisibility(View.GONE);
                tvCircle.setVisibility(View.GONE);
                ibtnCircle.clearAnimation();
                tvCircle.clearAnimation();
                ibtnWeibo.startAnimation(animations[2]);
                tvWeibo.startAnimation(animations[2]);
            }
        });
        animations[2].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnWeibo.setVisibility(View.GONE);
                tvWeibo.setVisibility(View.GONE);
                ibtnWeibo.clearAnimation();
                tvWeibo.clearAnimation();

                llShare.startAnimation(animations[3]);
                layoutPhotoWallShare.setVisibility(View.GONE);
            }
        });
        layoutPhotoWallShare.setVisibility(View.GONE);
    }

    /**
     * ButterKnife routes all these view ids to this one handler; any exception from deleting or
     * sharing is caught and only logged.
     */
    @OnClick({R.id.btn_del, R.id.ll_null, R.id.btn_share, R.id.btn_closeShare, R.id.ibtn_circle, R.id.ibtn_weibo, R.id.ibtn_wechat})
    public void onViewClicked(View view) {
        try {
            switch (view.getId()) {
                case R.id.btn_del:
                    onDeleteClicked();
                    break;
                case R.id.btn_share:
                    showShareMenu();
                    break;
                case R.id.btn_closeShare:
                // The close button and the dimmed backdrop both dismiss the menu.
                case R.id.ll_null:
                    hideShareMenu();
                    break;
                case R.id.ibtn_circle:
                    shareToPlatform(WechatMoments.NAME);
                    break;
                case R.id.ibtn_weibo:
                    shareToPlatform(SinaWeibo.NAME);
                    break;
                case R.id.ibtn_wechat:
                    shareToPlatform(Wechat.NAME);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    private void onDeleteClicked() {
        // Rejects an invalid selection with a toast before asking for confirmation.
        int selPhotoIndex = mViewPager.getCurrentItem();
        if (selPhotoIndex < 0) {
            ToastUtil.showToast(getString(R.string.pic_choose_fail));
            return;
        }
        showDeleteConfirm(selPhotoIndex);
    }

    private void showDeleteConfirm(final Integer selPhotoIndex) {
        // Only the positive button starts a deletion; the negative one just closes the dialog.
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
        builder.setMessage(getString(R.string.post_del_title));
        builder.setPositiveButton(getString(R.string.com_affirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The waiting dialog stays up until onPostResult dismisses it, or is closed below
                // if the photo JSON can't be read.
                showWaitingDialog();
                try {
                    int postId = getPostData().getInt("postId");
                    // The index is read at confirmation time and kept in deletingPhotoIndex so the
                    // asynchronous reply can remove the right page.
                    int index = mViewPager.getCurrentItem();
                    deletingPhotoIndex = index;
                    // Reads from the adapter's own array, where removals are applied, not from a
                    // freshly parsed getPostData copy.
                    JSONObject photoJson = pagerAdapter.photoArray.getJSONObject(index);
                    int photoId = photoJson.getInt("photoId");
                    // The outcome arrives later through postCallback and onPostResult.
                    PostManager.self().sendDeletePostRequest(postId, photoId);
                } catch (JSONException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e));
                    ToastUtil.showToast(getString(R.string.pic_choose_fail));
                    dismissWaitingDialog();
                }
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private void shareToPlatform(final String platform) throws JSONException {
        // Throws JSONException when the post or photo lacks a required field; onViewClicked
        // catches and logs it.
        int index = mViewPager.getCurrentItem();
        //Get user avatar file path as avatar Bitmap of ShareResource
        JSONObject photoData = getPostData();
        String userAvatarFileName = photoData.getString("userAvatar");
        JSONObject photoJson = pagerAdapter.photoArray.getJSONObject(index);
        String ossName = photoJson.getString("ossFileName");
        final String photoObjectName = ossName;


        // Sharing needs the 1080x1080 fit-resized photo already cached locally by TransferManager;
        // if it isn't, the method returns without any feedback.
        boolean resizedPhotoObjectDownloaded = TransferManager.getInstance().isLocalFileDownloaded(photoObjectName, "image/resize,m_lfit,w_1080,h_1080");

        if (!resizedPhotoObjectDownloaded) {
            return;
        }
        String photoPath;
        try {
            photoPath = TransferManager.getInstance().getLocalFile(photoObjectName, "image/resize,m_lfit,w_1080,h_1080").getPath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            LogUtil.e(TAG, Log.getStackTraceString(e) + "\n");
            return;
        }

        Bitmap avatarBitmap;
        // The avatar uses the 256x256 fill variant; when it isn't cached or can't be decoded, the
        // bundled default head image is used, so a missing avatar never blocks sharing.
        boolean resizedAvatarDownloaded = TransferManager.getInstance().isLocalFileDownloaded(userAvatarFileName, "image/resize,m_fill,w_256,h_256");
        if (resizedAvatarDownloaded) {
            try {
                avatarBitmap = ImageShrinker.decodeFile(TransferManager.getInstance().getLocalFile(userAvatarFileName,
                        "image/resize,m_fill,w_256,h_256").getPath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                avatarBitmap = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
            } catch (IOException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + userAvatarFileName);
                avatarBitmap = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
            }
        } else {
            avatarBitmap = ImageUtil.decodeResource(getResources(), R.mipmap.person_head);
        }
        // Bundles photo path, author nickname, avatar and post location for the generated share
        // card.
        ShareResource shareResource = new ShareResource(photoPath, photoData.getString("nickName"), avatarBitmap, photoData.getString("postLocation"));
        // Generation reports back through a callback; the menu is hidden only after the bitmap has
        // been handed to ShareHelper.
        new ShareImageGenerator(this)
                .generate(shareResource, new ShareImageGenerator.Callback() {
                    @Override
                    public void onShareGenerated(Bitmap sharedBitmap) {
                        ShareHelper.share(OSSImageSliderActivity.this, platform, sharedBitmap);
                        hideShareMenu();
                    }
                });
    }

    /**
     * Sets up the pager: builds the adapter from the post's photos array, jumps to the selected
     * page and registers a no-op page listener. A missing photos array is logged and leaves the
     * pager without an adapter.
     */
    void initImmersionBar() {
        try {
            JSONObject postData = getPostData();
            JSONArray photos = postData.getJSONArray("photos");
            pagerAdapter = new ImagePagerAdapter(mViewPager, photos);
            mViewPager.setAdapter(pagerAdapter);
            // getSelectedIndex falls back to 0 when the extra has no selectedIndex; ViewPager
            // clamps an index beyond the last page.
            int seletectedIndex = getSelectedIndex();
            mViewPager.setCurrentItem(seletectedIndex);
            // A limit of 2 keeps up to five pages instantiated (current plus two each side), so
            // neighbours start loading before a swipe.
            mViewPager.setOffscreenPageLimit(2);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int state) {
                }

                public void onPageSelected(int position) {
                }

                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
            });
        } catch (JSONException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before the pager is set up, and uiHandler must exist before the
        // PostManager callback can deliver a result.
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate");
        ButterKnife.bind(this);
        uiHandler = new Handler();

        disableStatusBar();

        initImmersionBar();

        initPostManagerCallbacks();
    }

    @Override
    protected void onDestroy() {
        // Unregisters with the same trace id string used in initPostManagerCallbacks, so
        // PostManager stops calling into this finished activity.
        PostManager.self().removeGuestCallbackByTraceId("" + this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns the IDs deleted so far; the result code is RESULT_CANCELED even after
        // deletions, so callers must read the extra rather than the code.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent data = new Intent();
            data.putIntegerArrayListExtra(RESULT_DELETED_PHOTO_IDS, mDeletedPhotoIds);
            setResult(RESULT_CANCELED, data);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    // 实现照片展示的ViewPager适配器
    public class ImagePagerAdapter extends PagerAdapter {
        private final ViewPager viewPager;
        /**
         * Shared with the activity, which reads photo entries by page index when deleting and
         * sharing; remove() changes it in place.
         */
        private final JSONArray photoArray;

        public ImagePagerAdapter(ViewPager viewPager, JSONArray photoArray) {
            this.viewPager = viewPager;
            this.photoArray = photoArray;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // is enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtil.d(TAG, "destroyItem position:" + position);
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photoArray.length();
        }

        public ArrayList<Integer> getPhotoIdList() {
            // IDs in array order, so list index matches page index while every entry has a
            // photoId.
            ArrayList<Integer> photoIdList = new ArrayList<Integer>();
            for (int i = 0; i < photoArray.length(); i++) {
                try {
                    JSONObject photoJson = photoArray.getJSONObject(i);
                    photoIdList.add(photoJson.getInt("photoId"));
                } catch (JSONException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e));
                }
            }
            return photoIdList;
        }

        @Override
        public int getItemPosition(@NonNull Object objiect){
            // Returning POSITION_NONE for every page makes notifyDataSetChanged destroy and
            // re-instantiate all live pages, so after a removal each page rebinds to the photo now
            // at its index.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LogUtil.d(TAG, "instantiateItem position:" + position);
            // Inflated without a parent; the view is attached to the container explicitly at the
            // end.
            View item = LayoutInflater.from(OSSImageSliderActivity.this).inflate(
                    R.layout.activity_oss_image_slider_item, null);
            final GestureImageView imageView = (GestureImageView) item.findViewById(R.id.item);
            Settings settings = imageView.getController().getSettings();
            // Allows zoom up to 3x and panning, fits the image inside the view and uses zoom-out
            // as the exit gesture.
            settings.enableGestures().setMaxZoom(3.0f).setExitEnabled(true).setExitType(Settings.ExitType.ZOOM).setPanEnabled(true).setFitMethod(Settings.Fit.INSIDE)
                    .setFillViewport(true);
            // A tap closes the viewer and returns the deleted IDs, the same as the back key.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent data = new Intent();
                    data.putIntegerArrayListExtra(RESULT_DELETED_PHOTO_IDS, mDeletedPhotoIds);
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
            });
            imageView.setBackgroundColor(Color.BLACK);
            // Lets horizontal drags at the image edge scroll the pager instead of only panning the
            // zoomed image.
            imageView.getController().enableScrollInViewPager(viewPager);
            // Black placeholder shown until the download finishes.
            imageView.setImageResource(R.color.black);
            try {
                JSONObject photoJson = photoArray.getJSONObject(position);
                String ossName = photoJson.getString("ossFileName");
                // Loads through a presigned URL rather than a local file; an IOException here
                // leaves the page on the placeholder with the progress bar still hidden.
                String photoPath = TransferManager.getInstance().getPresignedUrl(ossName);
                final ProgressBar progressBar = (ProgressBar) item.findViewById(R.id.progress);
                progressBar.setVisibility(View.VISIBLE);
                // Glide loads asynchronously; the target swaps the placeholder for the bitmap or a
                // broken-image drawable and hides the progress bar either way.
                GlideHelper.with(imageView.getContext()).asBitmap().load(photoPath)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                progressBar.setVisibility(View.GONE);
                                imageView.setImageResource(R.drawable.image_broken);
                                super.onLoadFailed(errorDrawable);
                            }
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> glideAnimation) {
                                imageView.setImageBitmap(resource);
                                progressBar.setVisibility(View.GONE);
                                initSlideCallback();
                            }
                        });
            } catch (IOException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            } catch (JSONException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }
            container.addView(item);
            return item;
        }

        public void remove(int index) {
            // JSONArray.remove exists only from API 19 (KitKat), so on older devices both the
            // removal and the refresh are skipped.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                LogUtil.d(TAG, "remove index = " + index);
                photoArray.remove(index);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Creates and registers the callback at most once, keyed by this activity's toString, which
     * onDestroy uses to unregister.
     */
    private void initPostManagerCallbacks() {
        LogUtil.d(TAG, "initPostManagerCallbacks");
        if (postCallback != null) {
            LogUtil.d(TAG, "already init");
            return;
        }
        postCallback = new EventCallback() {
            @Override
            public String getName() {
                // The name combines the callback's and the activity's string forms.
                return this + "@" + OSSImageSliderActivity.this;
            }

            @Override
            public void onCallback(int component, long what, long code, Object obj) {
                // Only component 294, the one subscribed to in addGuestCallback, is forwarded;
                // other values are ignored.
                switch (component) {
                    case 294:
                        OSSImageSliderActivity.this.onPostResult(component, what, code, obj);
                        break;

                }
            }
        };
        PostManager.self().addGuestCallback("" + this,
                new int[]{294}, postCallback);
    }

    private void onPostResult(final int component, final long what, final long code, final Object obj) {
        // Work is posted to uiHandler so dialog, adapter and finish calls run on the main thread.
        uiHandler.post(new SafeRunnable() {

            @Override
            public void runSafely() {
                // Only delete responses are acted on; any other payload still dismisses the
                // waiting dialog and clears the pending index.
                if (obj instanceof DeletePostResponse) {
                    LogUtil.d(TAG, "processReqDetailPostsResponse DeletingPhotoIndex = " + deletingPhotoIndex);
                    DeletePostResponse rsp = (DeletePostResponse) obj;
                    // A flag number accepted by CommonUtils.isUnder10000 counts as success;
                    // otherwise the server's message is toasted and the photo stays.
                    if (CommonUtils.isUnder10000(rsp.getrMessageBean().getFlag().getNumber())) {

                        // The ID is looked up before removal because removing shifts later entries
                        // down by one; for example, deleting page 1 of IDs [7, 9, 4] records 9 and
                        // leaves [7, 4].
                        Integer deletedId = pagerAdapter.getPhotoIdList().get(deletingPhotoIndex);
                        mDeletedPhotoIds.add(deletedId);
                        pagerAdapter.remove(deletingPhotoIndex);
                    } else {
                        ToastUtil.showToast(rsp.getrMessageBean().getMsg());
                    }
                }
                dismissWaitingDialog();
                deletingPhotoIndex = -1;
                // every photo has been deleted: report it and close
                if(pagerAdapter.getCount() == 0){
                    // This result carries only RESULT_DELETED_ALL, not the ID list.
                    Intent data = new Intent();
                    data.putExtra(RESULT_DELETED_ALL,true);
                    setResult(RESULT_CANCELED, data);
                    finish();
                }
            }
        });
    }

    /**
     * Returns the post's photos array, or null if it can't be read.
     */
    private JSONArray getPhotos() {
        try {
            JSONObject postData = getPostData();
            JSONArray photos = postData.getJSONArray("photos");
            return photos;
        } catch (JSONException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Re-parses the json extra on every call, so each caller gets a fresh object and changes to
     * it, or to the adapter's array, never show up in later reads. Returns null when post.data is
     * missing.
     */
    private JSONObject getPostData() {
        try {
            String json = getIntent().getStringExtra("json");
            JSONObject jsonObj = new JSONObject(json);
            JSONObject postJson = jsonObj.getJSONObject("post");
            JSONObject postData = postJson.getJSONObject("data");
            return postData;
        } catch (JSONException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    private int getSelectedIndex() {
        try {
            // Returns 0 when selectedIndex is missing or the extra can't be parsed.
            String json = getIntent().getStringExtra("json");
            JSONObject jsonObj = new JSONObject(json);
            return jsonObj.getInt("selectedIndex");
        } catch (JSONException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
        }
        return 0;
    }

    /**
     * 依次出现微信,朋友圈,微博
     **/
    private void showShareMenu() {
        // Shows the panel, dims the backdrop to translucent black, then runs four 85 ms bouncing
        // slide-ups from 350 px below; each end callback reveals and animates the next row.
        layoutPhotoWallShare.setVisibility(View.VISIBLE);

        llNull.setBackgroundColor(Color.parseColor("#6e000000"));

        Animation animations[] = new TranslateAnimation[4];
        for (int i = 0; i < animations.length; i++) {
            animations[i] = new TranslateAnimation(0, 0, 350, 0);
            animations[i].setDuration(85);
            animations[i].setInterpolator(new BounceInterpolator());
            // setFillAfter keeps each view at its final position once its animation completes.
            animations[i].setFillAfter(true);
        }
        llShare.startAnimation(animations[0]);
        // A listener attached right after the start still receives the end event, which fires on a
        // later frame.
        animations[0].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnWechat.setVisibility(View.VISIBLE);
                tvWeichat.setVisibility(View.VISIBLE);
                ibtnWechat.startAnimation(animations[1]);
                tvWeichat.startAnimation(animations[1]);
            }
        });
        animations[1].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnCircle.setVisibility(View.VISIBLE);
                tvCircle.setVisibility(View.VISIBLE);
                ibtnCircle.startAnimation(animations[2]);
                tvCircle.startAnimation(animations[2]);
            }
        });
        animations[2].setAnimationListener(new AnimationListerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                ibtnWeibo.setVisibility(View.VISIBLE);
                tvWeibo.setVisibility(View.VISIBLE);
                ibtnWeibo.startAnimation(animations[3]);
            }
        });
    }

    /**
     * Routes share-menu clicks through its activity field to the same actions as onViewClicked;
     * JSON errors from sharing are logged.
     */
    class ShareButtonClickListener implements View.OnClickListener {
        OSSImageSliderActivity activity;

        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_closeShare:
                    case R.id.ll_null:
                        activity.hideShareMenu();
                        break;
                    case R.id.ibtn_weibo:
                        activity.shareToPlatform(SinaWeibo.NAME);
                        break;
                    case R.id.ibtn_circle:
                        activity.shareToPlatform(WechatMoments.NAME);
                        break;
                    case R.id.ibtn_wechat:
                        activity.shareToPlatform(Wechat.NAME);
                        break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    /**
     * Lets the chained menu animations override only onAnimationEnd.
     */
    private abstract class AnimationListerAdapter implements Animation.AnimationListener {
        @Override
        public abstract void onAnimationEnd(Animation animation) ;

        @Override
        public void onAnimationStart(Animation animation) { }
        @Override
        public void onAnimationRepeat(Animation animation) { }
    }

    public static void openForResult(Activity fromActivity, String json, int request_code){
        // Starts the viewer for a result; json must contain selectedIndex and post.data with
        // postId, userId, userAvatar, nickName, postLocation and photos, each photo having photoId
        // and ossFileName.
        Intent intent = new Intent(fromActivity, OSSImageSliderActivity.class);
        intent.putExtra("json", json);
        fromActivity.startActivityForResult(intent, request_code);

    }
}
