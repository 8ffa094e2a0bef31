/*
 * Runs the app's main map screen: a Tencent map showing the user's own marker, a location-based
 * voice radio, photo-wall and nearby overlays, a story strip and debug panels. onCreate registers
 * callbacks with singleton managers under this fragment's toString() as trace id, and the
 * lifecycle methods add and remove them in pairs. Each manager callback is re-posted to uiHandler
 * before it touches views. Location fixes go through processLocationCallback and
 * takeLocationResult into the self marker and a PathMover, whose events animate the marker and
 * camera. A worker thread turns camera following back on 60 seconds after the user last scrolled
 * or tapped the map.
 */
package com.midador.routeman.contact;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.lib.communication.beans.radio.LocationBean;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.radio.UploadRadioInfoByLocationRequest;
import com.midador.lib.communication.beans.radio.live.UploadLiveRadioByLocationRequest;
import com.midador.lib.communication.beans.story.StoryTopListBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.constants.Server;
import com.midador.lib.util.PermissionsUtil;
import com.midador.lib.util.SystemUtils;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.debug.ActivityPopDebugMenu;
import com.midador.routeman.activitys.debug.FileServerAdminActiviy;
import com.midador.routeman.activitys.debug.GPSDebugMenu;
import com.midador.routeman.activitys.debug.JavaCVActivity;
import com.midador.routeman.activitys.debug.LiveRadioDebugMenu;
import com.midador.routeman.activitys.debug.LogDebugMenu;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.activitys.postwall.PostSelectionActivity;
import com.midador.routeman.activitys.postwall.PostViewDelegate;
import com.midador.routeman.activitys.shopping.ShoppingActivity;
import com.midador.routeman.activitys.story.StoryActivity;
import com.midador.routeman.adapter.story.StoryTopListAdapter;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.helper.MapUtils;
import com.midador.routeman.helper.PickResultUtils;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.location2.PathMover;
import com.midador.routeman.voiceprompt.PromptManager;
import com.midador.routeman.tile.TileLoader;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.assistant.AssistantUtils;
import com.midador.routeman.comment.CommentNotifier;
import com.midador.routeman.comment.CommentNotifyInfo;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.nearby.NearbyMarkerManager;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.story.StoryManager;
import com.midador.routeman.story.StoryStorage;
import com.midador.routeman.module.radio.LiveRadioManager;
import com.midador.routeman.module.radio.RadioManager;
import com.midador.routeman.module.radio.RadioService;
import com.midador.routeman.adapter.RadioListAdapter;
import com.midador.routeman.sensor.SensorHub;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.host.GpsReportService;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.services.position.GpsLocationData;
import com.midador.routeman.services.position.LocationClient;
import com.midador.routeman.services.position.LocationResult;
import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.prefs2.ServiceType;
import com.midador.routeman.prefs2.UserKey;
import com.midador.routeman.utils.emotionkeyboard.utils.ScreenUtils;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.views.ToggleImageButton;
import com.midador.routeman.widgets.ImagePreviewWatcher;
import com.midador.routeman.widgets.routemancamera.CameraManager;
import com.quaneren.advancedviews.touchview.GoTouchEvent;
import com.quaneren.advancedviews.touchview.GoTouchListener;
import com.quaneren.utils.Utils;
import com.quaneren.utils.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.AnimationListener;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.RotateAnimation;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImageCaptureManager;

/**
 * Acts as its own listener for button clicks, the side-control slide animator, the follow toggle
 * button and the sound checkbox, so these callbacks share the fragment's fields directly.
 */
public class MapFragment extends BaseFragment2 implements View.OnClickListener, Animator.AnimatorListener,ValueAnimator.AnimatorUpdateListener, ToggleImageButton.OnToggleChangeListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Key under which the orientation listener is started and stopped in SensorHub; it is built
     * from the Class object, so every instance of this fragment uses the same key.
     */
    private static final String ORIENTATION_KEY = MapFragment.class+"|ORIENTATION";
    /**
     * Two local HTML pages rendered over the map: a plain post switcher and a variant with a
     * comment badge; both call back into nativeBridge and are driven through evaluateJavascript.
     */
    WebView postSwitcherWebView;
    WebView postSwitcherNotifyWebView;
    PostSwitcherJsBridge nativeBridge;
    /**
     * Set in onAttach by casting the host context, so this fragment can only live inside
     * MainActivity; its tab and recorder button are hidden and shown around the radio list.
     */
    private MainActivity mainActivity;
    private TextureMapView mapView;
    private ArrayList<CoordinateBean> recentPoints = new ArrayList<>();
    /**
     * Newest-first history of the last five locations that passed CommonUtils.isValidLocation,
     * maintained in takeLocationResult.
     */
    private ArrayList<TencentLocation> recentLocations = new ArrayList<>();
    private Button testButton;//弹出测试按钮菜单
    private TextView soundTimeView = null;
    /**
     * Marker for the radio clip now playing; its tag carries the RadioInfoBean, which
     * removeRadioMarker reads back to add the clip to the radio list.
     */
    private Marker radioMarker = null;
    /**
     * Created lazily on the first accepted fix or login event; the rotation, movement and sensor
     * paths all return early while it is still null.
     */
    private Marker selfMarker = null;
    private Circle selfCircle = null;
    private TextView infoTextView;
    /**
     * True until the first fix with non-zero coordinates; followSelfLocation does nothing while it
     * is set, and takeLocationResult clears it and forces a single camera move to the user.
     */
    private boolean firstLocation = true;
    /**
     * Created in onCreate with this fragment's trace id; its callbacks are removed in onDestroy.
     */
    private GpsReportService trafficCallbackHolder = null;
    private TencentMap tencentMap;
    private CheckBox soundCheckBox, trafficCheckBox, followCheckBox, soundCenterCheckBox;// 传声筒开关
    private ImageButton zoomMaxButton, zoomMinButton, radioArrowUpButton;//地图放大，缩小按钮
    private ImageView radioArrowDownView;
    private ToggleImageButton localToggleButton;//地图跟随按钮
    private TextView postForeignerView,postContactView;
    private CircleImageView radioAvatarView;
    private LinearLayout wallHideAtRightLayout;
    private LinearLayout wallShowAtRightLayout;
    private Button presentShowButton;
    private Button presentHideButton;
    private Button takePhotoHiddenButton;
    private Button hideShowPhotoButton;
    private Button hideAtRightHideButton;
    private Button takePhotoShowAtRightButton;
    private Button hideShowAtRightButton;
    private LinearLayout radioBgLayout;
    private Button showPhotosAtRightButton;
    /**
     * Gates animateCameraToFootstep: when false the marker keeps moving but the camera stays put.
     * Scrolls and map taps clear it, and the worker message or the follow toggle sets it again.
     */
    private boolean followEnabled = true;
    /**
     * Drives the side-control slide; slideStartMargin and slideWidth are captured from the follow
     * toggle on the first run and reused, and animating blocks a second run from starting
     * mid-slide.
     */
    private ValueAnimator slideAnimator;
    private Timer timer = new Timer();
    private View blankView1;
    private View blankView2;
    private boolean animating;
    private int slideStartMargin;
    private int slideWidth;
    /**
     * Cached zoom level that feeds the zoom-button limits and nearby requests; it starts at 16 and
     * is rewritten by moveCameraTo (16 or 18) and from the camera position.
     */
    private float mapZoom = 16.0f;
    private LiveRadioManager radioManager;
    /**
     * Mirrors whether the debug board and test button are shown, as set by
     * setRadioControlsVisible; a map long press flips it in debug builds.
     */
    private boolean compassEnabled = false;
    /**
     * While true, nearby-marker requests are skipped, zoom changes refresh wall photos instead,
     * and the value is pushed into both switcher pages by refreshPostSwitchers.
     */
    private boolean photoWallEnabled = false;
    /**
     * When true, openPostSelection snapshots the map and passes the saved JPEG path to the post
     * screen along with the address.
     */
    private boolean mapSnapshotEnabled = false;
    private boolean radioListShown = false;//显示广播列表
    /**
     * Set by a forced camera move so that the next non-forced followSelfLocation call consumes it
     * and returns, instead of flipping the follow toggle to its plain location icon.
     */
    private boolean mapMoveSuppressed = false;
    private ImagePreviewWatcher imagePreviewWatcher;
    /**
     * Photo filter for the wall: true shows friends' photos, false shows strangers'; each change
     * clears the map photos and refetches with the new value.
     */
    private boolean friendPhotoFilter = false;
    private PostViewDelegate postViewDelegate;
    /**
     * uiHandler is created in onCreate on the calling thread's looper and carries all view work;
     * workerHandler runs on workerThread and only handles the auto-follow timer.
     */
    private Handler uiHandler, workerHandler;
    /**
     * Bound to the looper of the thread that constructs the fragment; for any message it downloads
     * a tile using the message's bundle, with the bundle's FILE_NAME entry as the target name.
     */
    private Handler drawEventHandler  = new Handler() {
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
                TileLoader.download(getContext(),data , data.getString("FILE_NAME"));
        }
    };
    /**
     * True while a marker rotation animation runs; rotateSelfIndicator ignores new headings until
     * onAnimationEnd clears it, so rotations never overlap.
     */
    private boolean selfRotating = false;// 用户图标旋转中

    private HandlerThread workerThread;
    /**
     * Non-null exactly while this fragment is registered with LocationClient; init and uninit use
     * it as their guard, so repeated onResume or permission-grant calls register only once.
     */
    private EventCallback locationCallback = null;
    /**
     * Receives StoryManager events registered for codes 311 and 313; only 311 leads to a story
     * reload, other codes fall through to default.
     */
    private EventCallback storyCallback = new EventCallback() {
        @Override
        public String getName() {
            return this + " | " + MapFragment.this;
        }

        @Override
        public void onCallback(final int what, final long arg1, final long arg2, final Object obj) {
            // Manager callbacks may arrive on any thread, so the work is re-posted to uiHandler
            // before it touches the story views.
            uiHandler.post(new SafeRunnable() {
                @Override
                public void runSafely(){
                    processStoryManagerCallback(what, arg1, arg2, obj);
                }
            });
        }

        private void processStoryManagerCallback(int what, long arg1, long arg2, Object obj) {
            LogUtil.d(TAG, "processStoryManagerCallback");

            switch (what) {
                case 311:
                    handleStoryChanged(obj);
                    break;

                default:
                    break;
            }
        }

        // The changed story object is not inspected; the whole top list is rebuilt from
        // StoryStorage.
        private void handleStoryChanged(Object obj) {
            getAndUpdateStory();
        }
    };

    /**
     * Edge values saved by the last nearby request, -1 until the first one; postNearbyRequest
     * compares the current map edges against them to skip requests for small moves.
     */
    private double lastCenterLat = -1, lastCenterLng = -1;
    private double lastSpanLat = -1, lastSpanLng = -1;
    /**
     * Receives RadioManager playback events; each one is handled on the UI thread and updates the
     * radio marker, the top info bar and the radio list.
     */
    private EventCallback radioCallback = new EventCallback() {
        // The payload is the prompt identifier as a String, passed on so PromptManager can move to
        // its next prompt.
        private void handlePromptFinished(Object obj) { // 文字语音结束
            PromptManager.getInstance().onPlayFinished((String) obj);
        }

        // Payloads that are not a RadioInfoBean are ignored; for a bean the map marker goes in
        // first, then the name, avatar and distance bar.
        private void handleRadioStart(Object obj) {
            LogUtil.d(TAG, "__processPLAY_STATUS_START");
            if (obj instanceof RadioInfoBean) {
                RadioInfoBean bean = (RadioInfoBean) obj;

                MapFragment.this.showRadioPosition(bean);
                showRadioTopInfo(bean);
            }
        }

        // Only the map marker goes; removing it also moves the clip into the radio list, while the
        // top info bar stays until shutdownRadio hides it.
        private void handleRadioStop(Object obj) {
            LogUtil.d(TAG, "__processPLAY_STATUS_STOP");
            if (obj instanceof RadioInfoBean) {
                removeRadioTopInfo();
            }
        }

        private void handleRadioShutdown(Object obj) {
            MapFragment.this.shutdownRadio();
        }

        @Override
        public String getName() {
            return this + " | " + MapFragment.this;
        }

        @Override
        public void onCallback(final int what, final long arg1, final long arg2, final Object obj) {
            // Every radio event is dropped, not queued, while RadioManager reports that it is
            // playing, so nothing from that period reaches the map.
            if (RadioManager.self().isPlaying()) {
                LogUtil.d(TAG, "story is playing, skip radio callback");
                return;
            }
            uiHandler.post(new SafeRunnable() {
                @Override
                public void runSafely() {
                    processRadioManagerCallback(what, arg1, arg2, obj);
                }
            });
        }

        // Dispatches on the five codes registered in initRadioManagerCallbacks; any other code is
        // ignored.
        private void processRadioManagerCallback(int what, long arg1, long arg2, Object obj) {
            LogUtil.d(TAG, "__processRadioManagerCallbackOnCallback");
            switch (what) {
                case 852019://开始播放语音
                    handleRadioStart(obj);
                    break;

                case 852020://结束播放语音
                    handleRadioStop(obj);
                    break;

                case 852021:
                    handleRadioShutdown(obj);
                    break;

                case 458819:
                    handlePromptFinished(obj);
                    break;

                case 458820:
                    handleFakeRadioStart(obj);
                    break;

                default:
                    break;
            }
        }

        // An assistant clip has no user or coordinate, so only the top bar is filled with the
        // assistant's name and avatar and no marker is placed.
        private void handleFakeRadioStart(Object obj) {
            LogUtil.d(TAG, "__processFAKE_RADIO_EPISODE_START");
            showFakeRadioEpisode();
        }
    };
    /**
     * Makes the region upload in uploadLocation happen at most once per fragment instance, and
     * only once a connection was present.
     */
    private boolean locationUploaded = false;
    private RecyclerView storyRecyclerView;
    private LinearLayout storyEmptyLayout;
    private StoryTopListAdapter storyAdapter;
    private ImageView dynamicEmptyView;
    private FrameLayout photoWallLayout;
    private ImageView publishView, shoppingView;
    private boolean photoWallOpen=false;
    private RadioListAdapter radioListAdapter;
    private ListView radioListView;
    /**
     * Both animations move a view by its own full height (RELATIVE_TO_SELF 1.0): in rises from
     * below to rest, out sinks from rest to below. The radio list and the activity's tab bar use
     * them in opposite directions.
     */
    private TranslateAnimation slideInAnimation;
    private TranslateAnimation slideOutAnimation;
    private FrameLayout radioListLayout;
    private View testBoard;// 调试信息版面
    private RelativeLayout radioDistanceLayout;
    private TextView radioNameView;
    private TextView radioDistanceView;
    private ImageView radioAnimView;
    private ImageView photoWallChooseView;
    private TextView userStateView;
    private TextView uploadGpsView;
    private TextView gpsClientView;// GPS客户端信息
    private TextView timeCycleView;// 时间间隔
    private TextView smView;// GPS状态
    private TextView gpsView;// GPS数据
    private View scaleLayout;
    private ImageView radioVoiceView;
    /**
     * Latched true by the first error status in processLocationChanged and cleared by the next
     * successful fix.
     */
    private boolean locationErrorShown = false;
    /**
     * Told about every sound-checkbox state change, including the programmatic unchecks made when
     * starting the radio fails.
     */
    private RadioStatusListener radioStatusListener;

    public MapFragment() {

    }

    /**
     * Drops every LoginManager request filed under this trace id, which covers the login-state
     * callback from registerLoginStateCallback.
     */
    private void unregisterRadioTrace() {
        LoginManager.getInstance().removeAllRequests("" + this);
    }

    /**
     * Does nothing when not registered; clearing the field afterwards lets the next
     * initLocationServiceManager call register again.
     */
    private void uninitLocationServiceManager() {
        LogUtil.d(TAG, "__uninitLocationServiceManager callback = " + locationCallback);
        if (locationCallback == null) {
            return;
        }
        LocationClient.self().removeGuestCallbackByTraceId("" + this);
        locationCallback = null;
    }

    private void destroyPostDelegate() {
        if (postViewDelegate != null) {
            postViewDelegate.destroy();
            postViewDelegate = null;
        }
    }

    /**
     * The number passed to the sensor methods is only a caller tag written to the log.
     */
    private void uninitSensorManager() {
        LogUtil.d(TAG, "__uninitSensorManager");
        disableSensorEventListener(544);
    }

    /**
     * The first call captures the toggle's left margin and width as the slide geometry. Each later
     * call runs a 300 ms animator from 0 to 1 whose updates move the controls and whose end flips
     * the direction, so alternate taps slide out and back. Calls made while a slide runs are
     * dropped.
     */
    private void showMapShrink() {
        if (slideWidth == 0) {
            RelativeLayout.LayoutParams lpButton = (RelativeLayout.LayoutParams) localToggleButton.getLayoutParams();
            slideStartMargin = lpButton.leftMargin;
            slideWidth = localToggleButton.getWidth();
        }

        if (!animating) {
            animating = true;
            slideAnimator = ValueAnimator.ofFloat(0f, 1f);
            slideAnimator.setDuration(300);
            slideAnimator.addListener(this);
            slideAnimator.addUpdateListener(this);
            slideAnimator.start();
        }
    }

    /**
     * Built fresh on every call so that buttons animating at the same time never share one
     * Animation; it scales to 90% around the view's centre for 100 ms.
     */
    @NonNull
    private ScaleAnimation createShrinkAnimation() {
        ScaleAnimation shrinkAnimation = new ScaleAnimation(1f, 0.90f, 1f, 0.90f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkAnimation.setDuration(100);
        return shrinkAnimation;
    }

    /**
     * StoryStorage is read on a new thread and updateStoryView posts the result back to the UI
     * thread; each call starts its own thread, so the call that finishes last decides what is
     * shown.
     */
    private void getAndUpdateStory() {
        LogUtil.d(TAG, "getAndUpdateStory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<StoryTopListBean> stories = StoryStorage.buildStoryTopListBeanList();
                updateStoryView(stories);
            }
        }).start();
    }

    /**
     * Built once and shared by the radio list and the activity's tab and recorder button, which
     * run them in opposite directions when the list opens or closes.
     */
    private void initSlideAnimations() {
        slideInAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        slideInAnimation.setDuration(300);
        slideOutAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
        slideOutAnimation.setDuration(300);
    }

    /**
     * The preview watcher is in the activity's layout, not this fragment's, so it is found through
     * getActivity(); this has to run before initPhotoWall passes it to PostViewDelegate.
     */
    private void initPhotoWallView() {
        imagePreviewWatcher = (ImagePreviewWatcher) getActivity().findViewById(R.id.ipw_img);
        setImagePreviewWatcher(imagePreviewWatcher);
    }

    private void initMapButtons() {
        zoomMaxButton = (ImageButton) rootView.findViewById(R.id.mapZoomMax);
        zoomMaxButton.setOnClickListener(this);
        zoomMinButton = (ImageButton) rootView.findViewById(R.id.mapZoomMin);
        zoomMinButton.setOnClickListener(this);
        scaleLayout = rootView.findViewById(R.id.scaleLayout);

        localToggleButton = (ToggleImageButton) rootView.findViewById(R.id.mapLocal);
        // Index 0 is the closed-follow icon and index 1 the open one; other code compares
        // getCurrentResId() against these resource ids to read the follow mode.
        localToggleButton.setBgResArr(new int[]{R.mipmap.ic_map_follow_close, R.mipmap.ic_map_follow_open});
        localToggleButton.setOnToggleChange(this);

        followCheckBox = (CheckBox) rootView.findViewById(R.id.mapButtonFollow);
        followCheckBox.setOnClickListener(this);
        trafficCheckBox = (CheckBox) rootView.findViewById(R.id.mapCheckBoxTraffic);
        trafficCheckBox.setOnClickListener(this);

    }

    /**
     * Opens the post composer at most once: the activity's leaved flag stops repeat launches, and
     * no location means a toast and no launch. The address is city, district and place name joined
     * with no separator; results come back under request code 233.
     */
    private void openPostSelection() {
        if (mainActivity.isLeaved()) {
            // already leaved
            return;// 正在跳转中
        }

        // The location is read once here and captured for the snapshot callback, so the address
        // matches the moment of the tap.
        TencentLocation location = LocationClient.self().getLastLocation();// 定位

        if (location == null) {
            ToastUtil.showToast(RouteManApplication.getAppContext().getString(R.string.radio_gps_not_ready));
            return;
        }

        // Set before the asynchronous snapshot so that a second tap while the snapshot is pending
        // is also rejected.
        mainActivity.setLeaved(true);

        final String address = location.getCity() + location.getDistrict() + location.getName();// 地址

        if (mapSnapshotEnabled) {
            // The snapshot is delivered later on the SDK callback in RGB_565, and the post screen
            // is only started from inside that callback.
            tencentMap.snapshot(new TencentMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    // Named after the current time in milliseconds, so each snapshot gets its own
                    // file in the app cache.
                    File file = new File(RouteManApplication.getAppContext().getCacheDir(), System.currentTimeMillis() + ".jpg");

                    Intent addIntent = new Intent(getContext(), PostSelectionActivity.class);

                    // The path is attached only when the JPEG was written, so the post screen gets
                    // either a readable screenshot or no path at all.
                    if (ImageShrinker.saveJpeg(bitmap, file.getAbsolutePath())) {
                        addIntent.putExtra("SCREEN_SHOT_PATH", file.getAbsolutePath());
                    }
                    // deleteOnExit only marks the file for removal when the VM exits; the post
                    // screen reads it well before that.
                    file.deleteOnExit();

                    addIntent.putExtra("CURRENT_ADDRESS", address);
                    startActivityForResult(addIntent, 233);
                }
            }, Bitmap.Config.RGB_565);
        } else {
            Intent addIntent = new Intent(getContext(), PostSelectionActivity.class);
            addIntent.putExtra("CURRENT_ADDRESS", address);
            startActivityForResult(addIntent, 233);
        }
    }

    /**
     * Also builds the shared slide animations, so the radio list cannot be shown before this runs.
     */
    private void initRadioListViews() {
        radioListLayout = (FrameLayout) rootView.findViewById(R.id.fl_radio_list);
        radioArrowUpButton = (ImageButton) rootView.findViewById(R.id.imb_radio_arrow_up);
        radioVoiceView = (ImageView) rootView.findViewById(R.id.imv_radio_voice);
        radioArrowDownView = (ImageView) rootView.findViewById(R.id.imb_radio_arrow_down);
        radioListView = (ListView) rootView.findViewById(R.id.lsv_radio_list);
        radioBgLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg_radio);
        radioArrowDownView.setOnClickListener(this);
        radioArrowUpButton.setOnClickListener(this);
        initSlideAnimations();
    }

    /**
     * Touches on the radio voice icon go to the activity's GoTouchEvent; nothing is attached if
     * the fragment has no activity yet.
     */
    private void initPostViewTouch() {
        MainActivity activity = (MainActivity) getActivity();

        if (activity != null) {
            GoTouchEvent listener = activity.getTouchListener();
            radioVoiceView.setOnTouchListener(new GoTouchListener(listener, null));
        }
    }

    /**
     * Binds the radio top bar and radio list controls. The sound checkbox gets a click listener,
     * which starts or stops the radio, and a checked-change listener, which reports every state
     * change, programmatic ones included.
     */
    private void initTopInfoViews() {
        radioAvatarView = (CircleImageView) rootView.findViewById(R.id.civ_avatar);
        radioNameView = (TextView) rootView.findViewById(R.id.tv_username);
        radioDistanceView = (TextView) rootView.findViewById(R.id.tv_distance);
        radioDistanceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_distance);
        radioAnimView = (ImageView) rootView.findViewById(R.id.iv_radio_anim);
        soundCheckBox = (CheckBox) rootView.findViewById(R.id.mapButtonSound);
        soundCheckBox.setOnClickListener(this);
        soundCheckBox.setOnCheckedChangeListener(this);

        initRadioListViews();
        initPostViewTouch();

        blankView1 = rootView.findViewById(R.id.v_radio_blank1);
        // The two blank areas around the radio list act as a scrim: tapping either closes the list
        // only while it is shown.
        blankView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRadioListShown()) {
                    dismissRadioList();
                }
            }
        });
        blankView2 = rootView.findViewById(R.id.v_radio_blank2);
        blankView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRadioListShown()) {
                    dismissRadioList();
                }
            }
        });
    }

    private void initShoppingView() {
        shoppingView = (ImageView) rootView.findViewById(R.id.iv_shopping);
        shoppingView.setOnClickListener(this);
    }

    /**
     * Loads the story strip once, registers for story codes 311 and 313, connects to the story
     * host and sets a listener; both the event path and the listener reload the whole list.
     */
    private void initStoryCallbacks() {
        getAndUpdateStory();

        StoryManager.self().addGuestCallback("" + this, new int[]{
                311,
                313
        }, storyCallback);
        StoryManager.self().connectToHost();
        StoryManager.self().setListener(new StoryManager.StoryListener() {
            @Override
            public void onStoryChanged() {
                getAndUpdateStory();
            }
        });
    }

    /**
     * The adapter starts with no data and is filled later by updateStoryView; a tapped item opens
     * the story viewer with a copy of the current list and the tapped position, under request code
     * 16.
     */
    private void initStoryView() {
        storyRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_dynamic_show);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        storyRecyclerView.setLayoutManager(layoutManager); //绑定layoutManager 给storyRecyclerView
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);//设置recyclerView 为横向滑动
        storyAdapter = new StoryTopListAdapter(getContext(), null, uiHandler);
        storyRecyclerView.setAdapter(storyAdapter);

        storyAdapter.setItemClickListener(new StoryTopListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getContext(), StoryActivity.class);
                // A new ArrayList is used so the intent carries its own list, independent of later
                // adapter updates.
                intent.putParcelableArrayListExtra(StoryActivity.class.getSimpleName(), new ArrayList<>(storyAdapter.getStories()));
                intent.putExtra("CURRENT_POSITION", position);
                startActivityForResult(intent, 16);
            }
        });

        publishView = (ImageView) rootView.findViewById(R.id.civ_post_publish);
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPostSelection();
            }
        });
        dynamicEmptyView = (ImageView) rootView.findViewById(R.id.iv_dynamic_empty);
        // The empty-state image bobs between -15 and +15 pixels over 6 seconds; a repeat count of
        // -1 makes it loop forever.
        ObjectAnimator translationImageY = ObjectAnimator.ofFloat(dynamicEmptyView, "translationY", -15.0f, 15.0f, -15.0f);
        translationImageY.setDuration(6000);
        translationImageY.setRepeatCount(-1);
        translationImageY.start();
        storyEmptyLayout = (LinearLayout) rootView.findViewById(R.id.ll_story_bg);
    }

    /**
     * Debug-only controls: the sound-centre checkbox makes uploadMyRadio use the map centre
     * instead of the user's position, and the test button opens the debug menu.
     */
    private void initTestViews() {
        soundCenterCheckBox = (CheckBox) rootView.findViewById(R.id.checkBoxSoundCenter);// 播放中心点声音
        soundCenterCheckBox.setOnClickListener(this);

        infoTextView = (TextView) rootView.findViewById(R.id.textViewInfo);
        soundTimeView = (TextView) rootView.findViewById(R.id.textViewSoundTime);
        soundTimeView.setOnClickListener(this);
        testButton = (Button) rootView.findViewById(R.id.testButton);
        testButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTestMenu();
            }
        });

        testBoard = rootView.findViewById(R.id.testBoard);// 调试信息版面
    }

    /**
     * Only empties the adapter; the adapter and its listeners stay attached for the next session.
     */
    private void removeRadioList() {
        LogUtil.d(TAG, "remove radio list");
        if (radioListAdapter != null) {
            radioListAdapter.clear();
        }
    }

    /**
     * Only the map marker is removed here; the top bar views are hidden separately by
     * hideRadioTopInfo.
     */
    private void removeRadioTopInfo() {
        removeRadioMarker();
    }

    private void hideRadioTopInfo() {
        LogUtil.d(TAG, "remove radio top info");
        radioNameView.setVisibility(View.GONE);
        radioAvatarView.setVisibility(View.GONE);
        radioDistanceLayout.setVisibility(View.GONE);
        radioAnimView.setVisibility(View.GONE);
    }

    /**
     * If storage permission is missing it is requested under code 120 and
     * onRequestPermissionsResult calls this again after a grant. The picker allows exactly one
     * photo, without a camera entry.
     */
    private void openPhotoPicker() {
        boolean granted = PermissionsUtil.checkAndRequestIfNoPermissionForFragment(this,
                PermissionsUtil.Permission.READ_EXTERNAL_STORAGE, 120);
        if (!granted) {
            return;
        }
        PhotoPicker.builder()
                .setPhotoCount(1)
                .setShowCamera(false)
                .setPreviewEnabled(true)
                .start(getActivity(), this);
    }

    /**
     * The placeholder background shows when the list has no adapter yet or no rows, and is hidden
     * as soon as one row exists.
     */
    private void updateRadioListVisibility() {
        if (radioListAdapter != null && radioListAdapter.getCount() != 0) {
            radioBgLayout.setVisibility(View.GONE);
        } else {
            radioBgLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The distance row is set INVISIBLE rather than GONE so the top bar keeps its layout while no
     * distance applies.
     */
    private void showFakeRadioEpisode() {
        radioAvatarView.setVisibility(View.VISIBLE);
        radioNameView.setVisibility(View.VISIBLE);
        radioAnimView.setVisibility(View.VISIBLE);
        startVoiceAnimation();
        radioDistanceLayout.setVisibility(View.INVISIBLE);
        radioNameView.setText(AssistantUtils.getAssistantShortName());
        radioAvatarView.setImageResource(R.mipmap.appeal_secretary_avatar);
    }

    /**
     * Disables and slides away the activity's tab bar and recorder button while the list slides
     * up, so only the list takes input; dismissRadioList undoes every step.
     */
    private void showRadioList() {
        mainActivity.tab.setDisabled(true);
        LogUtil.d(TAG, "show radio list");
        radioListLayout.startAnimation(slideInAnimation);
        radioListLayout.setVisibility(View.VISIBLE);
        mainActivity.tab.startAnimation(slideOutAnimation);
        mainActivity.tab.setVisibility(View.GONE);
        mainActivity.buttonRecorder.startAnimation(slideOutAnimation);
        mainActivity.buttonRecorder.setVisibility(View.GONE);
        radioListShown = true;
        updateRadioListVisibility();
        PushManager.getInstance().onPageStart("radioList_pop");
    }

    /**
     * Requires the image's drawable to be an AnimationDrawable; the cast fails otherwise.
     * Animation frames then repeat instead of stopping after one pass.
     */
    private void startVoiceAnimation() {
        AnimationDrawable animationDrawable = (AnimationDrawable) radioAnimView.getDrawable();
        animationDrawable.start();
        animationDrawable.setOneShot(false);
    }

    /**
     * Needs camera plus both storage permissions, requested together under code 119. Once the
     * camera manager reports a photo (media type 1), the returned path is posted with the last
     * known location.
     */
    private void openCameraCapture() {
        boolean granted = PermissionsUtil.checkAndRequestIfNoPermissionForFragment(this,
                new PermissionsUtil.Permission[]{
                        PermissionsUtil.Permission.CAMERA,
                        PermissionsUtil.Permission.READ_EXTERNAL_STORAGE,
                        PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE},
                119);
        if (!granted) {
            return;
        }
        CameraManager cameraManager = CameraManager.getInstance();
        cameraManager.open(getActivity(), 1);
        cameraManager.setPictureCallback(new CameraManager.PictureCallback() {
            @Override
            public void onPictureTaken(int mediaType, String bundle) {
                if (mediaType == 1) {
                    postViewDelegate.uploadPost(LocationClient.self().getLastLocation(), bundle);
                }
            }
        });
    }

    /**
     * Non-OK results are ignored. Request 16 (story viewer) reloads the stories; any other result
     * is routed by its "types" extra, which defaults to 10: 10 uploads the path extra, 11 hands
     * the data to the photo-picker handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == 16 && data != null) {
            getAndUpdateStory();
            return;
        }
        int type = data.getIntExtra("types", 10);
        switch (type) {
            case 10:
                String picturePath = data.getStringExtra("path");
                if (picturePath != null) {
                    postViewDelegate.uploadPost(LocationClient.self().getLastLocation(), picturePath);
                }
                break;

            case 11:
                PickResultUtils.handlePickResult(resultCode, data, new PhotoPickHandler());
                break;

            default:
                break;
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    /**
     * Flipping the direction here makes the next showMapShrink run slide the controls back the
     * other way.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        animating = false;
        slideReversed = ! slideReversed;
    }

    /**
     * False means the next slide moves the controls out (margin falls), true means it brings them
     * back.
     */
    private boolean slideReversed = false;

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    /**
     * Maps animator progress p to a margin for the follow toggle, traffic checkbox and scale bar.
     * With start margin 20 and width 100, sliding out gives 20 - 120p, from 20 to -100 (pushed off
     * by its own width); sliding back gives -100 + 120p, from -100 to 20.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

        float progress = (float) animation.getAnimatedValue();

        final float curMargin;
        if (slideReversed) {
            curMargin = -slideWidth + (slideStartMargin + slideWidth) * progress;
        } else {
            curMargin = slideStartMargin - (slideStartMargin + slideWidth) * progress;
        }

        // The scale bar uses the value as its right margin, so it leaves on the opposite side from
        // the left-anchored controls.
        RelativeLayout.LayoutParams lpButton = (RelativeLayout.LayoutParams) localToggleButton.getLayoutParams();
        lpButton.leftMargin = (int) curMargin;

        RelativeLayout.LayoutParams lpScale = (RelativeLayout.LayoutParams) scaleLayout.getLayoutParams();
        lpScale.rightMargin = (int) curMargin;

        RelativeLayout.LayoutParams lpTrafficCheck = (RelativeLayout.LayoutParams) trafficCheckBox.getLayoutParams();
        lpTrafficCheck.leftMargin = (int) curMargin;
        RelativeLayout.LayoutParams lpLocalButton = (RelativeLayout.LayoutParams) localToggleButton.getLayoutParams();
        lpLocalButton.leftMargin = (int) curMargin;
        // The other views' params were changed in place and are applied in the layout pass this
        // call requests.
        localToggleButton.requestLayout();
    }

    /**
     * Registers the tab listener under this + "|tab"; onDetach removes it with the same key.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d(TAG, "onAttach context = " + context);
        mainActivity = (MainActivity) context;
        registerTabSwitchCallback();
    }

    /**
     * The payload is String[]{from, to}. Entering the tab named "mapTileDownloading" turns on map
     * rendering, starts GPS debug polling if the board is shown and restarts the path mover;
     * leaving it (or a null from) reverses all three.
     */
    private void registerTabSwitchCallback() {
        mainActivity.addTabSwitchedListener(this + "|tab", new EventCallback() {
            @Override
            public String getName() {
                return MapFragment.this + "|704";
            }

            @Override
            public void onCallback(int what, long arg1, long arg2, Object obj) {
                // Index 0 is the tab being left and index 1 the tab being entered; the cast fails
                // for any other payload type.
                String[] args = (String[]) obj;
                String fromUrl = args[0];
                String toUrl = args[1];

                if ("mapTileDownloading".equals(toUrl)) {
                    LocationClient.self().enterMapRender(MapFragment.this + "|696");
                    if (LogUtil.isDebugOn()) {
                        if (isTestBoardVisible()) {
                            scheduleNearbyRefresh(false);
                        }
                    }

                    updateSelfMarkerTrace("Tab Change L900");
                } else if (fromUrl == null || "mapTileDownloading".equals(fromUrl)) {
                    // Leaving also pauses the path mover and clears its queue, so hidden movement
                    // is not replayed when the tab returns.
                    LocationClient.self().leaveMapRender(MapFragment.this + "|698");
                    if (LogUtil.isDebugOn()) {
                        if (isTestBoardVisible()) {
                            cancelAutoFollowMessages();
                        }
                    }

                    notifyRadioManager("Tab Change L906");
                }
            }
        });
    }

    /**
     * Fires for user taps and for every setChecked(false) rollback in onClick and shutdownRadio;
     * the listener gets 1 and 0 as its from and to values.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (radioStatusListener != null) {
            radioStatusListener.onStatusChangeAction(1, buttonView, isChecked, 0);
        }
    }

    /**
     * Each click builds its own shrink animation and plays it on the tapped control as feedback.
     */
    @Override
    public void onClick(View v) {
        ScaleAnimation shrinkAnimation = createShrinkAnimation();
        LogUtil.d(TAG, "onClick");

        switch (v.getId()) {
            case R.id.imb_radio_arrow_down:
                radioArrowDownView.startAnimation(shrinkAnimation);
                dismissRadioList();
                break;

            case R.id.imb_radio_arrow_up:
                showRadioList();
                break;
            case R.id.iv_shopping:
                ShoppingActivity.open(getContext());
                break;

            // The checkbox has already flipped when the click arrives, so isChecked() is the state
            // the user wants.
            case R.id.mapButtonSound:
                soundCheckBox.startAnimation(shrinkAnimation);

                // Turning the radio on needs, in order: a connection, location permission, a known
                // location and a ready RadioManager. Any missing one unchecks the box again and
                // stops.
                if (soundCheckBox.isChecked()) {
                    LogUtil.d(TAG, "onClick RadioManager.isReady = " + RadioManager.self().isReady());

                    if (!ConnectionChecker.checkConnected()) {
                        soundCheckBox.setChecked(false);
                        return;
                    }

                    if (!checkLocationPermission()) {
                        soundCheckBox.setChecked(false);
                        return;
                    }

                    if (LocationClient.self().getLastLocation() == null) {
                        soundCheckBox.setChecked(false);
                        ToastUtil.showToast(RouteManApplication.getAppContext().getString(R.string.radio_gps_not_ready));
                        return;
                    }

                    if (!RadioManager.self().isReady()) {
                        soundCheckBox.setChecked(false);
                        return;
                    }

                    // On success the breathing up-arrow shows that the radio list can be opened;
                    // an IOException from startRadio unchecks the box, leaving arrow and prompts
                    // in place.
                    try {
                        radioArrowUpButton.setVisibility(View.VISIBLE);
                        radioArrowUpButton.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.breath_anim));

                        RadioManager.self().startRadio();

                        PromptManager.getInstance().start(getContext());
                        PushManager.getInstance().onPageStart("mapPage_playRadio");
                    } catch (IOException e) {

                        soundCheckBox.setChecked(false);
                        LogUtil.e(TAG, Log.getStackTraceString(e));
                    }
                } else {
                    // Turning off hides the arrow and tears down marker, playback, top info and
                    // list through shutdownRadio, then stops voice prompts.
                    radioArrowUpButton.clearAnimation();
                    radioArrowUpButton.setVisibility(View.INVISIBLE);
                    shutdownRadio();

                    PromptManager.getInstance().stop();
                    PushManager.getInstance().onPageEnd("mapPage_playRadio");
                }
                break;
            case R.id.mapCheckBoxTraffic:
                // The map layer follows the box's new checked state; the same value is applied
                // again when the map finishes loading.
                tencentMap.setTrafficEnabled(trafficCheckBox.isChecked());
                trafficCheckBox.startAnimation(shrinkAnimation);
                if (trafficCheckBox.isChecked()) {
                    PushManager.getInstance().onPageStart("mapPage_traffic");

                } else {
                    PushManager.getInstance().onPageEnd("mapPage_traffic");
                }
                break;

            // Only the camera moves here; the zoom buttons' enabled states are updated later by
            // onMapZoomChanged when the camera change finishes.
            case R.id.mapZoomMax:
                tencentMap.animateCamera(CameraUpdateFactory.zoomIn());//地图放大
                zoomMaxButton.startAnimation(shrinkAnimation);
                break;

            case R.id.mapZoomMin:
                tencentMap.animateCamera(CameraUpdateFactory.zoomOut());// 地图缩小
                zoomMinButton.startAnimation(shrinkAnimation);
                break;

            default:
                break;
        }
    }

    /**
     * Sets up non-view state that onCreateView relies on: the UI and worker handlers, manager
     * callbacks and the PathMover. Views do not exist yet, so nothing here touches rootView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(TAG, "onCreate savedInstanceState = " + savedInstanceState);

        trafficCallbackHolder = new GpsReportService(getContext(), "" + this);

        // Handles two message kinds: DEBUG_MSG_POLLING_GPS_STATE refreshes the debug GPS text and
        // re-posts itself one second later, forming a loop that only stops when the message is
        // removed; UI_MSG_ORIENTATION_CHANGED rotates the self marker to the first sensor value.
        uiHandler = new Handler() {
            @Override
            public void handleMessage(final Message msg) {
                switch (msg.what) {
                    case DEBUG_MSG_POLLING_GPS_STATE:
                        LogUtil.v(TAG, "handleMessage DEBUG_MSG_POLLING_GPS_STATE");
                        pollGpsState();
                        scheduleNearbyRefresh(true);

                        break;

                    case UI_MSG_ORIENTATION_CHANGED:
                        if (selfMarker != null) {
                            final float[] values = (float[]) msg.obj;

                            // Sensor messages come in through enableSensorEventListener, delayed
                            // by 500 ms; values[0] is used as the heading in degrees.
                            rotateSelfIndicator(values[0], 295);
                        }
                        break;

                }
            }
        };

        // The thread is named after this fragment's trace id and quit in onDestroy, which drops
        // any pending auto-follow message.
        workerThread = new HandlerThread("" + this);
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // Sent by restartAutoFollowAfterIdle 60 seconds after the last scroll or map
                    // tap; it only re-enables camera following, the camera then moves with the
                    // next path step.
                    case WORKER_MSG_DO_AUTO_FOLLOW:
                        followEnabled = true;
                        break;
                }
                super.handleMessage(msg);
            }
        };

        // Registers early so fixes arriving before the view exists are already delivered; onPause
        // unregisters and onResume registers again.
        initLocationServiceManager();

        // The tag only keeps this ready-callback's key distinct from the one added after a
        // location permission grant.
        addReadyCallback("361");

        initRadioManagerCallbacks();

        // Connects to the live-radio host; buildUploadRequest later asks it whether live upload is
        // available.
        radioManager = LiveRadioManager.self();
        radioManager.connectToHost();

        final ImageCaptureManager imageCaptureManager = new ImageCaptureManager(getActivity());
        if (LogUtil.isDebugOn()) {
            startTestPanel();
        }
        // 初始化传感器
        initSensorManager();
        // PromptManager playback is routed to RadioManager from here on.
        initRadioCallbacks();
        // Creates the PathMover that moves the self marker; it has to exist before any location
        // fix reaches updateSelfMarker, and the string is only a log tag.
        initRadioManager("onCreate L360");

    }

    /**
     * The init steps read views from rootView after the superclass call. Order matters:
     * initMapView sets tencentMap before the map listeners are installed, initPhotoWallView
     * precedes initPhotoWall, and initTestViews precedes setRadioControlsVisible, which hides the
     * debug board it binds.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        initTestViews();
        initMapButtons();
        initMapView(savedInstanceState);
        initShoppingView();
        initPhotoWallView();

        // Marker taps dispatch to postViewDelegate, which initPhotoWall creates below; the lookup
        // happens only at tap time.
        initMarkerClickListener();
        // 初始化消息上墙界面
        initPhotoWall();

        initTouchListener();
        // 地图加载成功之后的回调
        initMapLoadedCallback();

        initCameraChangeListener();

        initGestureListeners();
        // 设置地图触摸回调
        initMapLongClickListener();
        registerLoginStateCallback();//在地图出设置自我标记头像

        initTopInfoViews();
        // The debug board and test button start hidden; a long press on the map shows them in
        // debug builds.
        setRadioControlsVisible(false);
        initInfoViews();
        // The story views must be bound before initStoryCallbacks, whose first reload posts
        // updates to them.
        initStoryView();
        initStoryCallbacks();
        // First nearby-marker request, 3 s after the view is built and forced so the region check
        // is skipped.
        postNearbyRequest(3000, true);
        return rootView;
    }

    /**
     * Stops radio playback, unregisters every manager callback filed under this trace id, releases
     * the camera and stops the path mover; the worker thread is quit last so nothing remains that
     * could post to it.
     */
    @Override
    public void onDestroy() {
        // Cancels pending uploads started with this trace id, including radio uploads from
        // uploadMyRadio.
        TransferManager.getInstance().releaseActionsByTraceId("" + this);
        mapView.onDestroy();

        // Playback stops only if the manager reports ready; the guest callbacks are removed either
        // way.
        if (RadioManager.self() != null) {

            if (RadioManager.self().isReady()) {
                RadioManager.self().stopRadio();
            }
            final String traceId = "" + this;
            RadioManager.self().removeGuestCallbackByTraceId(traceId);
        }

        if (radioManager != null) {
            final String traceId = "" + this;
            radioManager.removeGuestCallbackByTraceId(traceId);
            radioManager = null;
        }
        CameraManager.getInstance().release();
        PushServiceHelper.cancelTrace("" + this);
        PromptManager.getInstance().clearCallback();
        trafficCallbackHolder.removeAllCallbacks();
        clearMapMarkerListener();


        // After this, code that reaches postViewDelegate, such as marker taps or picker results,
        // would find it null.
        destroyPostDelegate();

        uninitSensorManager();
        uninitLocationServiceManager();
        unregisterRadioTrace();

        notifyDestroy("onDestroy L820");

        StoryManager.self().release();

        workerThread.quit();

        super.onDestroy();
    }

    /**
     * The map view is destroyed with the fragment's views.
     */
    @Override
    public void onDestroyView() {
        LogUtil.d(TAG, "onDestroyView");
        mapView.onDestroy();
        super.onDestroyView();
    }

    /**
     * Key matches the one used in registerTabSwitchCallback.
     */
    @Override
    public void onDetach() {
        LogUtil.d(TAG, "onDetach");
        mainActivity.removeOnTabSwitchedListener(this + "|tab");

        super.onDetach();
    }

    /**
     * Mirrors onResume: stops the orientation sensor, pauses the map and lets the screen sleep,
     * unregisters location and comment callbacks, pauses the path mover and cancels the pending
     * auto-follow timer.
     */
    @Override
    public void onPause() {
        LogUtil.d(TAG, "onPause");

        disableSensorEventListener(350);
        mapView.onPause();
        mapView.setKeepScreenOn(false);

        // Location events are not delivered while paused; onResume registers again.
        uninitLocationServiceManager();

        LocationClient.self().leaveMapRender(this + "|599");

        notifyRadioManager("onPause L774");

        super.onPause();
        PushManager.getInstance().onPageEnd("mainPage_map");

        // A follow re-enable due while paused is dropped; onResume starts a new 60 s timer if
        // following was off.
        stopAutoFollowAfterIdle("850");

        CommentNotifier.self().removeGuestCallbackByTraceId("" + this);
    }

    /**
     * Request 119 retries the camera, 120 the photo picker and 151 sets up location. After a
     * location grant the callback is registered again (no-op if already registered), a fresh fix
     * is forced and a second ready callback is added.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 119 && PermissionsUtil.isPermissionGranted(grantResults)) {
            openCameraCapture();
        } else if (requestCode == 120 && PermissionsUtil.isPermissionGranted(grantResults)) {
            openPhotoPicker();
        } else if (requestCode == 151 && PermissionsUtil.isPermissionGranted(grantResults)) {
            initLocationServiceManager();
            LocationClient.self().forceUpdate(MapFragment.class.getSimpleName());
            addReadyCallback("2105");
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Re-registers what onPause removed, keeps the screen on, restarts the path mover and re-arms
     * auto-follow if it was off.
     */
    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();

        // No-op when the callback is already registered from onCreate, so the first resume does
        // not register twice.
        initLocationServiceManager();

        if (selfMarker != null) {
            selfMarker.setVisible(true);// 显示用户当前位置图标
        }
        //监听方向传感器
        enableSensorEventListener(342);

        // Tells LocationClient the app is in the foreground; the string is only a caller tag.
        LocationClient.self().appForegrounded(MapFragment.class+ ".onResume|678");

        mapView.setKeepScreenOn(true);
        mapView.onResume();

        PushManager.getInstance().onPageStart("mainPage_map");

        updateSelfMarkerTrace("onResume L762");

        restartAutoFollowAfterIdle("835");
        // Adds the comment-notification callback again on each resume and shows any badge saved
        // while paused.
        initNotificationManager();
    }

    /**
     * The enable methods do nothing when a listener is already active, so the calls from onCreate,
     * onStart and onResume do not stack.
     */
    @Override
    public void onStart() {
        LogUtil.d(TAG, "onStart");
        enableSensorEventListener(330);
        super.onStart();
    }

    /**
     * The map view gets onStop while the fragment stops.
     */
    @Override
    public void onStop() {
        LogUtil.d(TAG, "onStop");

        disableSensorEventListener(359);

        mapView.onStop();
        super.onStop();
    }

    /**
     * Asks for location permissions once the view exists; if any are missing the request goes out
     * under code 151 and the grant is handled in onRequestPermissionsResult.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkLocationPermission();
    }

    /**
     * Debug read-outs; they are filled once here and then updated by processLocationCallback
     * events.
     */
    private void initInfoViews() {
        userStateView = (TextView) rootView.findViewById(R.id.tv_user_state);//用户状态
        uploadGpsView = (TextView) rootView.findViewById(R.id.tv_upload_gps);
        gpsClientView = (TextView) rootView.findViewById(R.id.tv_gps_client);
        timeCycleView = (TextView) rootView.findViewById(R.id.tv_time_cycle);//时间间隔
        smView = (TextView) rootView.findViewById(R.id.tv_sm);//GPS状态
        gpsView = (TextView) rootView.findViewById(R.id.tv_gps);//GPS数据

        smView.setText(LocationClient.self().getGpsSummary());

        uploadGpsView.setText("" + LocationClient.self().isStarted());
    }

    /**
     * Registers for comment event 20. The event hops to the worker thread and then to the UI
     * thread, where the payload is cast to CommentNotifyInfo. Then the saved notification, if any,
     * is shown: with hasNotification true and count 3 the badge reads 3 and the flag is cleared;
     * with count 0 it returns early and the flag stays set.
     */
    private void initNotificationManager() {
        LogUtil.d(TAG, "__initMidadorNotificationManager");
        CommentNotifier.self().addGuestCallback("" + this, new int[]{20},
                new EventCallback() {
                    @Override
                    public void onCallback(final int what, final long arg1, final long arg2, final Object obj) {
                        // Work is queued on the worker thread first and only the view updates are
                        // posted to the UI thread.
                        workerHandler.post(new SafeRunnable() {
                            @Override
                            public void runSafely() {
                                if (what == 20) {
                                    try {
                                        handleCommentNotify(obj);
                                    } catch (IOException e) {
                                        LogUtil.e(TAG, Log.getStackTraceString(e));
                                    }
                                }
                            }
                        });
                    }

                    // Switches from the plain post switcher to the badge variant and pushes the
                    // current photo-wall state into both pages.
                    private void handleCommentNotify(Object obj) throws IOException {
                        uiHandler.post(new SafeRunnable() {
                            public void runSafely() {
                                LogUtil.d(TAG, "__processNOTIFICATION_ARRIVAL");
                                CommentNotifyInfo info = (CommentNotifyInfo) obj;
                                updateAvatarBadge(info.getCount(), info.getUserAvatar());
                                hidePostSwitcher();
                                showPostSwitcherWithNotification();
                                refreshPostSwitchers();
                            }
                        });
                    }

                    @Override
                    public String getName() {
                        return null;
                    }
                });

        // Nothing was saved while away, so only the live callback can show a badge.
        if (!PrefsManager.getInstance().getBooleanValue(
                ServiceType.COMMENT_NOTIFY, UserKey.hasNotification, false)) {
            return;
        }

        final int count = PrefsManager.getInstance().getIntValue(
                ServiceType.COMMENT_NOTIFY, UserKey.count, 0);

        // A zero or negative count leaves the saved flag as it is.
        if (count <= 0) {
            return;
        }

        final String avatar = PrefsManager.getInstance().getStringValueByKey(
                ServiceType.COMMENT_NOTIFY, UserKey.avatar, (String) null);

        updateAvatarBadge(count, avatar);
        hidePostSwitcher();
        showPostSwitcherWithNotification();
        refreshPostSwitchers();
        // The flag is cleared only after the badge is shown, so a saved notification is displayed
        // once.
        PrefsManager.getInstance().saveValueByKey(
                ServiceType.COMMENT_NOTIFY, UserKey.hasNotification, false);
    }

    /**
     * PromptManager plays its prompts through RadioManager.playLocalRadio with the priority it
     * chose.
     */
    private void initRadioCallbacks() {
        PromptManager.getInstance().setCallback(new PromptManager.PlaybackCallback() {
            @Override
            public void onPlay(RadioService.PriorityLevel priority, String data) {
                RadioManager.self().playLocalRadio(priority, data);
            }
        });
    }

    /**
     * Registers for five location event codes; every event is re-posted to the UI thread and
     * dispatched in processLocationCallback. Returns at once when already registered.
     */
    private void initLocationServiceManager() {
        LogUtil.d(TAG, "__initLocationServiceManager callback = " + locationCallback);
        if (locationCallback != null) {
            return;
        }

        locationCallback = new EventCallback() {
            @Override
            public String getName() {
                return "" + MapFragment.this;
            }

            @Override
            public void onCallback(final int what, final long arg1, final long arg2, final Object obj) {
                uiHandler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        processLocationCallback(what, arg1, arg2, obj);
                    }
                });
            }
        };


        // These codes must match the cases in processLocationCallback; a code added here without a
        // case there only reaches the warning log.
        LocationClient.self().addGuestCallback("" + this, new int[]{
                786490,
                786489,
                720940,
                786492,
                786495}, locationCallback);
    }

    /**
     * Dispatches by the marker's tag type: a Long tag belongs to nearby markers, a PostPhotoBean
     * or RadioInfoBean tag to the post delegate, and any other tag (the self marker has none) is
     * ignored here.
     */
    private void initMarkerClickListener() {
        mapView.getMap().setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                if (marker.getTag() instanceof Long) {
                    NearbyMarkerManager.getInstance().onMarkerClick(marker);
                } else if (marker.getTag() instanceof PostPhotoBean ||
                        marker.getTag() instanceof RadioInfoBean) {
                    postViewDelegate.postPhotoWallMarkerClick(marker);
                }
                // 返回 false 事件继续传递， 返回true 事件不再传递
                return false;
            }
        });
    }

    /**
     * Reacts only when a camera move finishes, not on each frame, and hands the work to the UI
     * thread.
     */
    private void initCameraChangeListener() {
        tencentMap.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                uiHandler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        onMapZoomChanged();
                    }
                });
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }
        });
    }

    /**
     * Every gesture returns false, so the map still pans and zooms as usual; only a scroll changes
     * state, by pausing camera following.
     */
    private void initGestureListeners() {
        tencentMap.setTencentMapGestureListener(new TencentMapGestureListener() {
            @Override
            public boolean onDown(float x, float y) {
                return false;
            }

            @Override
            public void onMapStable() {
            }

            @Override
            public boolean onUp(float x, float y) {
                return false;
            }

            @Override
            public boolean onSingleTap(float x, float y) {
                return false;
            }

            @Override
            public boolean onDoubleTap(float x, float y) {
                return false;
            }

            // Each scroll event replaces the pending re-enable message, so following resumes 60 s
            // after the last scroll, not the first.
            @Override
            public boolean onScroll(float x, float y) {
                followEnabled = false;

                restartAutoFollowAfterIdle("1343");
                return false;
            }

            @Override
            public boolean onFling(float x, float y) {
                LogUtil.d(TAG, "onFling");
                return false;
            }

            @Override
            public boolean onLongPress(float x, float y) {
                return false;
            }

        });

        // A tap pauses following, then closes whichever wall button group is open and shows its
        // compact button again; with neither open it slides the side controls via showMapShrink.
        tencentMap.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                uiHandler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        followEnabled = false;
                        LogUtil.d(TAG, "onMapClick mFollowEnabled = " + followEnabled);
                        restartAutoFollowAfterIdle("1384");

                        if (wallHideAtRightLayout.isShown()) {
                            wallHideAtRightLayout.setVisibility(View.GONE);
                            presentHideButton.setVisibility(View.VISIBLE);
                        } else if (wallShowAtRightLayout.isShown()) {
                            wallShowAtRightLayout.setVisibility(View.GONE);
                            presentShowButton.setVisibility(View.VISIBLE);
                        } else {
                            showMapShrink();
                        }
                    }
                });
            }
        });
    }

    /**
     * When the map has loaded, the traffic layer follows its checkbox, rotate gestures are
     * disabled, buildings are hidden and the camera moves to the best known location.
     */
    private void initMapLoadedCallback() {
        tencentMap.setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                uiHandler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        tencentMap.setTrafficEnabled(trafficCheckBox.isChecked());
                        tencentMap.getUiSettings().setRotateGesturesEnabled(false);
                        setBuildingEnabled(false);
                        // True lets setLastLocation fall back to the default coordinate when no
                        // live or stored location exists.
                        setLastLocation(true);
                    }
                });
            }
        });
    }

    /**
     * In debug builds a long press toggles the debug board and test button, using compassEnabled
     * as the current state.
     */
    private void initMapLongClickListener() {
        tencentMap.setOnMapLongClickListener(new TencentMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                uiHandler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        // 进入开发者版面
                        if (LogUtil.isDebugOn() || LogUtil.isDebugOn()) {
                            setRadioControlsVisible(!compassEnabled);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds the post delegate and wires the photo-wall controls. Two button groups sit at the
     * right edge, each collapsing to a compact button; two web views then load local switcher
     * pages that share one bridge.
     */
    private void initPhotoWall() {
        postViewDelegate = new PostViewDelegate(mapView, getActivity(), uiHandler, imagePreviewWatcher, false);
        photoWallChooseView = (ImageView) rootView.findViewById(R.id.mapChoosePhotoWall);
        postForeignerView = (TextView) rootView.findViewById(R.id.tv_post_foreigner);
        postContactView = (TextView) rootView.findViewById(R.id.tv_post_contact);

        // Clicking the side already selected does nothing; switching clears the photos on the map
        // before refetching, so photos from the other filter do not stay behind.
        postForeignerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!friendPhotoFilter) {
                    return;
                }
                friendPhotoFilter = false;
                photoWallChooseView.setBackgroundResource(R.mipmap.ic_map_stranger_photo);
                postContactView.setTextColor(Color.BLACK);
                postForeignerView.setTextColor(Color.WHITE);
                postViewDelegate.removePhotosOnMap();
                postViewDelegate.refreshPhotos(friendPhotoFilter);
            }
        });

        postContactView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (friendPhotoFilter) {
                    return;
                }
                friendPhotoFilter = true;
                photoWallChooseView.setBackgroundResource(R.mipmap.ic_map_friend_photo);

                postContactView.setTextColor(Color.WHITE);
                postForeignerView.setTextColor(Color.BLACK);
                postViewDelegate.removePhotosOnMap();
                postViewDelegate.refreshPhotos(friendPhotoFilter);

            }
        });

        // The shrink animation is created once here and shared by all wall buttons.
        photoWallLayout = (FrameLayout) rootView.findViewById(R.id.fl_choosePhotoWall);
        ScaleAnimation shrinkAnimation = createShrinkAnimation();

        wallHideAtRightLayout = (LinearLayout) rootView.findViewById(R.id.wallButtonLayoutHideAtRight);
        wallShowAtRightLayout = (LinearLayout) rootView.findViewById(R.id.wallButtonLayoutShowAtRight);
        LinearLayout mapAddLayout = (LinearLayout) rootView.findViewById(R.id.layout_postWallPublishChooser);//post选择器

        showPhotosAtRightButton = (Button) rootView.findViewById(R.id.wallbtn_showPhotosshowatright);
        presentShowButton = (Button) rootView.findViewById(R.id.wallButtonPresentShow);
        presentShowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPhotosAtRightButton.startAnimation(shrinkAnimation);
                wallShowAtRightLayout.setVisibility(View.VISIBLE);
                presentShowButton.setVisibility(View.GONE);

                PushManager.getInstance().onEvent(getContext(), "mapPage_photoWallButton");
            }
        });

        hideAtRightHideButton = (Button) rootView.findViewById(R.id.wallbtn_hidebuttoninhideatright);
        presentHideButton = (Button) rootView.findViewById(R.id.wallButtonPresentHide);
        presentHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAtRightHideButton.startAnimation(shrinkAnimation);
                wallHideAtRightLayout.setVisibility(View.VISIBLE);
                presentHideButton.setVisibility(View.GONE);
            }
        });

        // Needs a connection and location permission. Before opening the composer the camera moves
        // to the best known location without the default-coordinate fallback.
        takePhotoHiddenButton = (Button) rootView.findViewById(R.id.wallbtn_takephotoinhideatright);

        takePhotoHiddenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionChecker.checkConnected()) {
                    return;
                }

                if (!checkLocationPermission()) {
                    return;
                }

                takePhotoHiddenButton.startAnimation(shrinkAnimation);
                setLastLocation(false);
                openPostSelection();
            }
        });

        // Opens the photo wall from the hidden group, under the same checks as taking a photo; the
        // zoom is saved before the delegate starts loading photos.
        hideShowPhotoButton = (Button) rootView.findViewById(R.id.wallbtn_showphotoinhideatright);

        hideShowPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ConnectionChecker.checkConnected()) {
                    return;
                }

                if (!checkLocationPermission()) {
                    return;
                }

                wallHideAtRightLayout.setVisibility(View.GONE);
                presentShowButton.setVisibility(View.VISIBLE);
                presentHideButton.setVisibility(View.GONE);

                mapZoom = tencentMap.getCameraPosition().zoom;

                postViewDelegate.enable();
                photoWallEnabled = true;
                photoWallLayout.setVisibility(View.VISIBLE);

                PushManager.getInstance().onEvent(getContext(), "mapPage_photoWallOpen");
            }
        });

        hideAtRightHideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentHideButton.startAnimation(shrinkAnimation);
                wallHideAtRightLayout.setVisibility(View.GONE);
                presentHideButton.setVisibility(View.VISIBLE);
            }
        });

        // Same checks as the hidden-group photo button, but without moving the camera first.
        takePhotoShowAtRightButton = (Button) rootView.findViewById(R.id.wallbtn_takePhotoshowatright);
        takePhotoShowAtRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!ConnectionChecker.checkConnected()) {
                    return;
                }

                if (!checkLocationPermission()) {
                    return;
                }

                takePhotoShowAtRightButton.startAnimation(shrinkAnimation);
                openPostSelection();
            }
        });

        // Closing the wall disables the delegate and hides both groups' compact show button,
        // leaving only the hide-side button visible.
        hideShowAtRightButton = (Button) rootView.findViewById(R.id.wallbtn_hidebuttonshowatright);
        hideShowAtRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wallShowAtRightLayout.setVisibility(View.GONE);
                presentShowButton.setVisibility(View.GONE);
                presentHideButton.setVisibility(View.VISIBLE);

                postViewDelegate.disable();
                photoWallEnabled = false;
                photoWallOpen = false;
                photoWallLayout.setVisibility(View.GONE);

                PushManager.getInstance().onEvent(getContext(), "mapPage_photoWallClose");
            }
        });

        showPhotosAtRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presentShowButton.startAnimation(shrinkAnimation);
                wallShowAtRightLayout.setVisibility(View.GONE);
                presentShowButton.setVisibility(View.VISIBLE);
            }
        });

        // One bridge serves both switcher pages, so a call from either page reaches the same
        // object and handler.
        nativeBridge = new PostSwitcherJsBridge(this, null, uiHandler, null);
        postSwitcherWebView = (WebView) rootView.findViewById(R.id.wb_post_switcher);
        // The interface is added before loadUrl so the page's scripts can find nativeBridge while
        // they load.
        postSwitcherWebView.addJavascriptInterface(nativeBridge, "nativeBridge");
        configureWebView(postSwitcherWebView);
        postSwitcherWebView.loadUrl("file:///android_asset/html/post/postwall_switcher.html");
        postSwitcherNotifyWebView = (WebView) rootView.findViewById(R.id.wb_post_switcher_plus_notification);
        configureWebView(postSwitcherNotifyWebView);
        postSwitcherNotifyWebView.addJavascriptInterface(nativeBridge, "nativeBridge");
        postSwitcherNotifyWebView.loadUrl("file:///android_asset/html/post/postwall_switcher_with_notification.html");
    }

    /**
     * Registers the five codes handled in processRadioManagerCallback; onDestroy removes them by
     * trace id.
     */
    private void initRadioManagerCallbacks() {
        LogUtil.d(TAG, "__initRadioManagerCallbacks");

        RadioManager.self().addGuestCallback("" + this, new int[]{
                852019,
                852020,
                852021,
                458819,
                458820
        }, radioCallback);
    }

    private void initSensorManager() {
        LogUtil.d(TAG, "__initSensorManager");
        enableSensorEventListener(556);
    }

    /**
     * Any touch on the map view switches the follow toggle to its plain location state through
     * followSelfLocation(false); returning false still lets the map handle the touch.
     */
    private void initTouchListener() {
        mapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                followSelfLocation(false);
                return false;
            }
        });
    }

    /**
     * Runs after each finished camera move. The zoom buttons are enabled from the cached mapZoom
     * before it is refreshed from the camera at the end; photos are refreshed when the wall is on,
     * and a non-forced nearby request follows.
     */
    private void onMapZoomChanged() {
        followSelfLocation(false);

        LogUtil.d(TAG, "zoom level: " + mapZoom);//如果最大地图缩放等级不启用放大
        // Exact float equality with the SDK's limits; at the maximum zoom-in is disabled, at the
        // minimum zoom-out is.
        if (mapZoom == tencentMap.getMaxZoomLevel()) {
            zoomMaxButton.setEnabled(false);
            zoomMinButton.setEnabled(true);
        } else if (mapZoom == tencentMap.getMinZoomLevel()) {//获取最小的地图缩放等级不启用缩小
            zoomMaxButton.setEnabled(true);
            zoomMinButton.setEnabled(false);
        } else {
            zoomMaxButton.setEnabled(true);
            zoomMinButton.setEnabled(true);
        }
        if (photoWallEnabled) {
            postViewDelegate.refreshPhotos(friendPhotoFilter);
        }
        mapZoom = tencentMap.getCameraPosition().zoom;
        // Not forced, so small moves compared with the last request's edges are skipped.
        postNearbyRequest(0, false);
    }

    /**
     * Only writes text while the debug board is visible; the polling loop in uiHandler keeps
     * running and calls this each second.
     */
    private void pollGpsState() {
        if (!isTestBoardVisible()) {
            return;
        }

        updateGpsText(LocationClient.self().getCurrentGps());

        if (smView != null) {
            smView.setText(LocationClient.self().getGpsSummary());
        }
    }

    /**
     * Normalises the marker's rotation after an animation that may have gone past 360 or below 0.
     * For example -30 becomes 330 and 725.4 becomes 5; the int cast drops the fraction before the
     * modulo.
     */
    private void resetSelfRotation() {
        float rotation = selfMarker.getRotation();

        if (rotation < 0f) {
            rotation += 360f;
        }
        rotation = (int) rotation % 360;
        selfMarker.setRotation(rotation);
    }

    /**
     * Besides taking the marker off the map, the bean in its tag is added to the radio list as
     * played history before the reference is cleared.
     */
    private void removeRadioMarker() {
        LogUtil.d(TAG, "remove radio position mRadioIndicator:" + radioMarker);
        if (radioMarker != null) {
            LogUtil.d(TAG, "remove previous position");
            radioMarker.remove();

            RadioInfoBean bean = (RadioInfoBean) radioMarker.getTag();

            if (bean != null) {
                updateRadioList(bean);
            }
            radioMarker = null;
        }
    }

    /**
     * Turns the radio off and clears all of its UI.
     */
    private void shutdownRadio() {
        LogUtil.d(TAG, "__shutdownRadio");

        // Unchecking first matters: removeRadioTopInfo then reaches updateRadioList, which returns
        // early because the box is already off, so the stopped clip is not added to a list that is
        // cleared below.
        soundCheckBox.setChecked(false);
        removeRadioTopInfo();// 删除发射点的信息

        if (RadioManager.self().isReady()) {
            RadioManager.self().stopRadio();
        }

        hideRadioTopInfo();// 删除顶部的信息
        removeRadioList();// 移除广播列表
    }

    //临时开发者调试版面
    private void startTestPanel() {
        // SystemUtils names an activity class to launch on startup in debug builds; any array
        // whose length is not exactly 2 means no panel. The class is loaded by name, and an
        // unknown name is only printed.
        try {
            String[] panelInfo = SystemUtils.getTestStartupPanel();
            if (panelInfo.length != 2) {
                return;
            }

            Class<?> clazz = Class.forName(panelInfo[0]);
            startActivity(new Intent(getContext(), clazz));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The debug board counts as visible only in debug builds, when behavior_layout exists and is
     * VISIBLE.
     */
    private boolean isTestBoardVisible() {
        if (!LogUtil.isDebugOn()) {
            return false;
        }

        View behaviorLayout = rootView.findViewById(R.id.behavior_layout);

        if (behaviorLayout == null) {
            return false;
        }
// 获取Debug版面的真实隐藏状态
        return behaviorLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Safe to call when the map view or its map is already gone; it returns early.
     */
    private void clearMapMarkerListener() {
        if (mapView == null || mapView.getMap() == null) {
            return;
        }

        mapView.getMap().setOnMarkerClickListener(null);
    }

    /**
     * Removes the pending DEBUG_MSG_POLLING_GPS_STATE message, which ends the one-second GPS
     * polling loop.
     */
    private void cancelAutoFollowMessages() {
        uiHandler.removeMessages(DEBUG_MSG_POLLING_GPS_STATE);
    }

    /**
     * Returns 0 when the map or its camera position is not available, so marker rotation then uses
     * the raw heading.
     */
    private float getMapBearing() {
        if (mapView == null || mapView.getMap() == null || mapView.getMap().getCameraPosition() == null) {
            return 0f;
        }

        return mapView.getMap().getCameraPosition().bearing;
    }

    /**
     * Listens for login event 589866. When the payload is the very object LoginManager uses for
     * the logged-in state (compared by identity), the self marker is created at the last fix and
     * updated with it.
     */
    private void registerLoginStateCallback() {
        LoginManager.getInstance().addRequest("" + this, 589866, new EventCallback() {
            @Override
            public String getName() {
                return "" + MapFragment.this;
            }

            @Override
            public void onCallback(final int what, final long arg1, final long arg2, final Object obj) {
                uiHandler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        processLoginState(what, arg1, arg2, obj);
                    }
                });
            }

            private void processLoginState(int what, long arg1, long arg2, Object obj) {
                if (LoginManager.getInstance().getCredLoggedInState() == obj && what == 589866) {
                    LogUtil.d(TAG, "STATE_ENTER LoggedIn");

                    TencentLocation location = LocationClient.self().getLastLocation();

                    if (location != null) {
                        createSelfMarker(location.getLatitude(), location.getLongitude());
                        updateSelfMarker(location);
                    }
                }
            }

        });
    }

    /**
     * The switcher helpers only toggle the container frames; the web views keep their loaded
     * pages.
     */
    protected void hidePostSwitcher() {
        rootView.findViewById(R.id.frameLayoutPostSwitcher).setVisibility(View.GONE);
    }

    protected void hidePostSwitcherWithNotification() {
        rootView.findViewById(R.id.frameLayoutPostSwitcherWithNotification).setVisibility(View.GONE);
    }

    public boolean isRadioListShown() {
        return radioListShown;
    }

    /**
     * Pause and resume only act when RadioManager is ready, so calling them before the radio
     * starts does nothing.
     */
    public void pauseRadio() {
        LogUtil.d(TAG, "pauseRadio");

        if (RadioManager.self().isReady()) {
            RadioManager.self().pauseRadio();
        }
    }

    /**
     * Returns whether all five permissions are held; when some are missing a request goes out
     * under code 151. Callers treat false as a reason to stop, and the grant arrives later in
     * onRequestPermissionsResult.
     */
    protected boolean checkLocationPermission() {
        return PermissionsUtil.checkAndRequestIfNoPermissionForFragment(this,
                new PermissionsUtil.Permission[]{
                        PermissionsUtil.Permission.ACCESS_FINE_LOCATION,
                        PermissionsUtil.Permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        PermissionsUtil.Permission.CHANGE_NETWORK_STATE,
                        PermissionsUtil.Permission.ACCESS_NETWORK_STATE,
                        PermissionsUtil.Permission.READ_PHONE_STATE
                },
                151);
    }

    public void resumeRadio() {
        LogUtil.d(TAG, "resumeRadio");

        if (RadioManager.self().isReady()) {
            RadioManager.self().resumeRadio();
        }
    }

    protected void showPostSwitcher() {
        rootView.findViewById(R.id.frameLayoutPostSwitcher).setVisibility(View.VISIBLE);
    }

    protected void showPostSwitcherWithNotification() {
        rootView.findViewById(R.id.frameLayoutPostSwitcherWithNotification).setVisibility(View.VISIBLE);
    }

    /**
     * Debug text about the last fix. The speed is multiplied by 3.6 for km/h, so 10 m/s shows as
     * 36 km/h; with no fix it shows a null line.
     */
    public void updateLocationInfo() {
        if (tencentMap == null) {
            return;
        }

        StringBuffer message = new StringBuffer();
        TencentLocation location = LocationClient.self().getLastLocation();

        if (location == null) {
            message.append("\n定位:null");
        } else {
            message.append("\n定位"
                    + "\n    时间="
                    + Utils.strDateFormatDefultTimeZone(location.getTime(), "MM-dd HH:mm:ss")
                    + "\n    Provider=" + location.getProvider()
                    + "\n    Accuracy=" + location.getAccuracy() + ""
                    + "\n    Bearing=" + location.getBearing()
                    + "\n    Speed=" + location.getSpeed() * 3.6f + "km/h"
                    + "\n    Direction=" + location.getDirection());
        }

        infoTextView.setText(message.toString());
    }

    /**
     * Calls setPostSwitcher(true) or setPostSwitcher(false) in both pages; evaluateJavascript
     * exists only from KitKat (API 19), so older devices only get a log line.
     */
    protected void refreshPostSwitchers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            postSwitcherNotifyWebView.evaluateJavascript(String.format("setPostSwitcher(%s);", photoWallEnabled), null);
            postSwitcherWebView.evaluateJavascript(String.format("setPostSwitcher(%s);", photoWallEnabled), null);
        } else {
            LogUtil.e(TAG, "Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT");
        }
    }

    /**
     * Debug menu anchored to the test button; each item opens a debug screen or changes a
     * tile-cache or board setting, and the returned boolean tells PopupMenu whether the click was
     * consumed.
     */
    public void showTestMenu() {
        PopupMenu popup = new PopupMenu(getContext(), testButton);
        popup.inflate(R.menu.menu_test);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.menuTestGPS) {
                    startActivity(new Intent(MapFragment.this.getActivity(), GPSDebugMenu.class));
                } else if (item.getItemId() == R.id.menuTestBehaviorMenu) {
                    View behaviorLayout = rootView.findViewById(R.id.behavior_layout);
                    if (behaviorLayout == null) {
                        return true;
                    }

                    // Flips the board between GONE and VISIBLE, then starts or stops the GPS
                    // polling loop to match.
                    behaviorLayout.setVisibility(behaviorLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);// 调试界面的隐藏和显示
                    if (LogUtil.isDebugOn()) {
                        if (isTestBoardVisible()) {
                            scheduleNearbyRefresh(false);
                        } else {
                            cancelAutoFollowMessages();
                        }
                    }
                } else if (item.getItemId() == R.id.menuTestException) {
                    PostViewDelegate d = null;
                    d.enable();
                } else if (item.getItemId() == R.id.menuTestFileserver) {
                    startActivity(new Intent(MapFragment.this.getActivity(), FileServerAdminActiviy.class));
                } else if (item.getItemId() == R.id.menuTestJavaCV) {
                    startActivity(new Intent(MapFragment.this.getActivity(), JavaCVActivity.class));
                } else if (item.getItemId() == R.id.menuTestDownTestImageOr) {
                    // This item and menuTestDownTestImageTh switch TileLoader's cache on and off
                    // respectively.
                    TileLoader.setCacheEnabled(MapFragment.this.getActivity(), true);
                } else if (item.getItemId() == R.id.menuTestLogMenu) {
                    startActivity(new Intent(MapFragment.this.getActivity(), LogDebugMenu.class));
                } else if (item.getItemId() == R.id.menuTestLiveRadioMenu) {
                    startActivity(new Intent(MapFragment.this.getActivity(), LiveRadioDebugMenu.class));
                } else if (item.getItemId() == R.id.menuTestActivityPopDebugMenu) {
                    startActivity(new Intent(MapFragment.this.getActivity(), ActivityPopDebugMenu.class));
                } else if (item.getItemId() == R.id.menuTestScreencap) {
                    ScreenUtils.takeScreenshot(MapFragment.this.getActivity());
                } else if (item.getItemId() == R.id.menuTestDownTestImageTh) {
                    TileLoader.setCacheEnabled(MapFragment.this.getActivity(), false);
                } else if (item.getItemId() == R.id.menuTestDrawPonintCancel) {
                    return false;
                } else if (item.getItemId() == R.id.menuTestDrawPoint) {
                    return true;
                } else if (item.getItemId() == R.id.menuTestClearPoints) {

                    return true;

                } else if (item.getItemId() == R.id.menuTestImageClear) {
                    TileLoader.clear(getActivity());
                    return true;
                } else if (item.getItemId() == R.id.menuTestDivider) {
                    // Hides the debug board and test button again, the opposite of the long-press
                    // toggle.
                    setRadioControlsVisible(false);
                    return true;
                }

                return false;
            }
        });
        popup.show();
    }

    /**
     * Message codes; the two UI codes are handled in uiHandler and the worker code in
     * workerHandler.
     */
    private static final int WORKER_MSG_DO_AUTO_FOLLOW = 149;
    /**
     * 60 * 1000 = 60000 ms, the idle time after the last scroll or tap before following resumes.
     */
    private static final int WORKER_MSG_DO_AUTO_FOLLOW_TIME_GAP = 60 * 1000;
    private static final int DEBUG_MSG_POLLING_GPS_STATE = 131;
    private static final int UI_MSG_ORIENTATION_CHANGED = 124;

    /**
     * Does nothing while following is on. Otherwise any pending message is removed before a new
     * one is sent, so the 60 s always count from the latest call.
     */
    private void restartAutoFollowAfterIdle(String tag) {
        if (followEnabled) {// 如果已经启动状态不在执行
            return;
        }

        LogUtil.d(TAG, "__restartAutoFollowAfterIdley source = " + tag);
        workerHandler.removeMessages(WORKER_MSG_DO_AUTO_FOLLOW);
        workerHandler.sendEmptyMessageDelayed(WORKER_MSG_DO_AUTO_FOLLOW, WORKER_MSG_DO_AUTO_FOLLOW_TIME_GAP);// 60S后更新
    }

    /**
     * The string is only a log tag for the path mover; nothing happens before initRadioManager
     * created it.
     */
    private void updateSelfMarkerTrace(String tag) {
        PathMover notificationManager = this.notificationManager;
        if (notificationManager == null) {
            return;
        }

        notificationManager.startPositionMover(tag);
    }

    private void stopAutoFollowAfterIdle(String tag) {
        LogUtil.d(TAG, "__stopAutoFollowAfterIdle source = " + tag);
        workerHandler.removeMessages(WORKER_MSG_DO_AUTO_FOLLOW);
    }

    /**
     * The PathMover that smooths the self marker's movement between fixes; created in
     * initRadioManager and stopped in notifyDestroy.
     */
    private PathMover notificationManager;

    /**
     * When LocationClient becomes ready it is told to enter map rendering under a key unique to
     * this fragment and tag.
     */
    private void addReadyCallback(final String tag) {
        LocationClient.self().addReadyCallback("" + this + "|" + tag, new EventCallback() {
            @Override
            public String getName() {
                return "" + MapFragment.this + "|" + tag;
            }

            @Override
            public void onCallback(int what, long arg1, long arg2, Object obj) {
                LocationClient.self().enterMapRender(MapFragment.this + "|" + tag);
            }
        });
    }

    /**
     * Stops the path mover for good; null-safe in case it was never created.
     */
    private void notifyDestroy(String tag) {
        PathMover notificationManager = this.notificationManager;
        if (notificationManager == null) {
            return;
        }

        notificationManager.stop(tag);
    }

    public ImagePreviewWatcher getImagePreviewWatcher() {
        return imagePreviewWatcher;
    }

    /**
     * Runs on the UI thread. 786490 carries a LocationResult, 786489 distance data, 720940 a
     * status string, 786492 GPS text and 786495 a GPS summary; any other code is logged as a
     * warning.
     */
    private void processLocationCallback(int what, long arg1, long arg2, Object obj) {
        LogUtil.d(TAG, "__processLocationServiceManagerOnCallback"
                + " what = " + LocationClient.self().interpretHostService(what)
                + ", arg1 = " + arg1
                + ", arg2 = " + arg2
                + ", obj = " + obj);

        switch (what) {
            case 786490:
                processLocationChanged((LocationResult) obj);
                break;

            case 786489:
                processDistanceChanged((GpsLocationData) obj);
                break;

            case 720940:
                updateTimeDisplay((String) obj);
                break;

            case 786492:
                updateGpsText(obj);
                break;

            case 786495:
                updateSmText((String) obj);
                break;

            default:
                LogUtil.w(TAG, "onCallback invalid command " + LocationClient.self().interpretHostService(what));
                break;
        }
    }

    /**
     * Reverses showRadioList: the list slides down and the activity's tab bar and recorder button
     * come back and are enabled again.
     */
    public void dismissRadioList() {
        LogUtil.d(TAG, "dismiss radio list");
        radioListLayout.startAnimation(slideOutAnimation);//下划消失
        radioListLayout.setVisibility(View.GONE);
        mainActivity.tab.startAnimation(slideInAnimation);
        mainActivity.tab.setVisibility(View.VISIBLE);
        mainActivity.buttonRecorder.startAnimation(slideInAnimation);
        mainActivity.buttonRecorder.setVisibility(View.VISIBLE);
        mainActivity.tab.setDisabled(false);
        radioListShown = false;
        PushManager.getInstance().onPageEnd("radioList_pop");
    }

    /**
     * Closes the photo wall and turns nearby markers back on; the forced request is needed because
     * nearby requests were skipped the whole time the wall was open.
     */
    protected void releaseImmersionBar() {
        postViewDelegate.disable();
        photoWallEnabled = false;
        photoWallLayout.setVisibility(View.GONE);

        PushManager.getInstance().onEvent(getContext(), "mapPage_photoWallClose");

        NearbyMarkerManager.getInstance().setEnabled(true);
        postNearbyRequest(0, true);
    }

    /**
     * Turns nearby markers off while the wall is open, so the two marker sets are not shown
     * together.
     */
    protected void openPhotoWall() {
        mapZoom = tencentMap.getCameraPosition().zoom;
        postViewDelegate.enable();
        photoWallEnabled = true;
        photoWallLayout.setVisibility(View.VISIBLE);

        PushManager.getInstance().onEvent(getContext(), "mapPage_photoWallOpen");

        NearbyMarkerManager.getInstance().setEnabled(false);
    }

    /**
     * Handles a path-mover segment: arg1 is the segment's duration in ms, obj the target
     * PathPoint. The marker turns to the path bearing plus the map bearing and glides linearly to
     * the point, while the camera follows with the same duration.
     */
    private void processGpsSegmentMove(int what, long arg1, long arg2, Object obj) {
        Log.d(TAG, "__processGPSSmoothMover_EVENT_SEGMENT_MOVE duration = " + arg1
                + ", mSelfRadiusIndicator = " + selfCircle
                + ", mSelfIndicator = " + selfMarker);

        if (selfMarker == null) {
            return;
        }

        // The SDK's TranslateAnimation is spelled out in full because
        // android.view.animation.TranslateAnimation is imported under the same name.
        PathMover.PathPoint pathPoint = (PathMover.PathPoint) obj;
        com.tencent.tencentmap.mapsdk.maps.model.TranslateAnimation moveAnimation =
                new com.tencent.tencentmap.mapsdk.maps.model.TranslateAnimation(pathPoint.latLng);
        moveAnimation.setDuration(arg1);
        moveAnimation.setInterpolator(new LinearInterpolator());
        moveAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd() {
            }

            @Override
            public void onAnimationStart() {
            }
        });

        Log.d(TAG, "__processGPSSmoothMover_EVENT_SEGMENT_MOVE mMapView.getMap().getCameraPosition().bearing = "
                + mapView.getMap().getCameraPosition().bearing + " footstep.bearing = " + pathPoint.bearing);

        selfMarker.setRotation(pathPoint.bearing + getMapBearing());
        selfMarker.setAnimation(moveAnimation);
        selfMarker.startAnimation();
        animateCameraToFootstep(pathPoint, arg1);
    }

    /**
     * Fills the badge page with the sender's avatar URL and the count. A failed URL lookup becomes
     * an empty string; the count is formatted inside quotes, so the page gets, for example, '3' as
     * a string.
     */
    private void updateAvatarBadge(int count, String avatar) {
        String avatarUrl;

        try {
            avatarUrl = TransferManager.getInstance().getPresignedUrl(avatar);
        } catch (IOException e) {
            LogUtil.e(TAG, Log.getStackTraceString(e));
            avatarUrl = "";
        }

        // Backslashes are doubled before quotes are escaped so the added escapes are not doubled
        // again: a'b becomes a\'b and a\b becomes a\\b.
        if (avatarUrl != null) {
            // escape for the single-quoted JavaScript literal
            avatarUrl = avatarUrl.replace("\\", "\\\\").replace("'", "\\'");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            postSwitcherNotifyWebView.evaluateJavascript(String.format("setAvatar('%s');", avatarUrl), null);
            postSwitcherNotifyWebView.evaluateJavascript(String.format("setBadgeCount('%d');", count), null);
        }
    }

    /**
     * Shows or hides the debug board and test button together and records the state in
     * compassEnabled for the long-press toggle.
     */
    private void setRadioControlsVisible(boolean visible) {
        if (visible) {
            testBoard.setVisibility(View.VISIBLE);
            testButton.setVisibility(View.VISIBLE);
            compassEnabled = true;
        } else {
            testBoard.setVisibility(View.GONE);
            testButton.setVisibility(View.GONE);
            compassEnabled = false;
        }
    }

    private void updateSmText(String text) {
        smView.setText(text);
    }

    /**
     * Pauses the path mover and clears its queue so that points from before the pause are not
     * replayed.
     */
    private void notifyRadioManager(String tag) {
        PathMover notificationManager = this.notificationManager;
        if (notificationManager == null) {
            return;
        }

        notificationManager.pause(tag);
        this.notificationManager.clearQueue();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initDarkStatusBar();
    }
    /**
     * Creates a new PathMover, routes its events to the UI thread through processGpsMoverCallback
     * and starts it; the string is only a log tag.
     */
    private void initRadioManager(String tag) {
        this.notificationManager = new PathMover(MapFragment.class.getSimpleName());
        notificationManager.setCallback(new EventCallback() {
            @Override
            public String getName() {
                return MapFragment.class.getSimpleName() + "|" + PathMover.class.getSimpleName();
            }

            @Override
            public void onCallback(final int what, final long arg1, final long arg2, final Object obj) {
                uiHandler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        processGpsMoverCallback(what, arg1, arg2, obj);
                    }
                });
            }
        });
        updateSelfMarkerTrace(tag);
    }
    /**
     * Does nothing before the first fix or while the toggle already shows the plain location icon.
     * Forced calls set mapMoveSuppressed and animate to the last fix; the next non-forced call,
     * such as from the camera-change that move causes, consumes the flag and returns. Later
     * non-forced calls switch the toggle to the plain location icon.
     */
    private void followSelfLocation(boolean mustDo) {
        if (localToggleButton != null && !firstLocation && localToggleButton.getCurrentResId() != R.mipmap.ic_map_location) {
            if (!mustDo && mapMoveSuppressed) {
                mapMoveSuppressed = false;

                return;
            }
            if (mustDo) {
                this.mapMoveSuppressed = true;
                moveCameraTo(new LatLng(LocationClient.self().getLastLocation().getLatitude(), LocationClient.self().getLastLocation().getLongitude()));
            } else {
                localToggleButton.switchStatus(localToggleButton.getNextStatus(), R.mipmap.ic_map_location);
                localToggleButton.switchStatus(localToggleButton.getNextStatus(), false);
            }
        }
    }

    /**
     * Event 16: the marker jumps straight to the point with the combined bearing, and the camera
     * follows over 500 ms if following is on.
     */
    private void processGpsMoverPosition(int what, long arg1, long arg2, Object obj) {
        PathMover.PathPoint pathPoint = (PathMover.PathPoint) obj;

        if (this.selfMarker == null) {
            return;
        }
        this.selfMarker.setRotation(pathPoint.bearing + getMapBearing());
        this.selfMarker.setPosition(pathPoint.latLng);
        this.animateCameraToFootstep(pathPoint, 500);
    }

    /**
     * Only codes 16 (jump) and 17 (animated segment) are handled; other path-mover events are only
     * logged.
     */
    private void processGpsMoverCallback(final int what, final long arg1, final long arg2, final Object obj) {
        Log.d(TAG, "__processGPSSmoothMoverOnCallback what = " + PathMover.describeOp(what));

        switch (what) {
            case 16:
                processGpsMoverPosition(what, arg1, arg2, obj);
                break;

            case 17:
                processGpsSegmentMove(what, arg1, arg2, obj);
                break;
        }
    }

    /**
     * Debug read-out: the reason text and whether LocationClient has started.
     */
    private void updateTimeDisplay(String why) {
        userStateView.setText(why);
        uploadGpsView.setText("" + LocationClient.self().isStarted());
    }

    /**
     * Skipped while following is paused. Any running camera animation is stopped first, so each
     * new step starts from where the camera is now.
     */
    private void animateCameraToFootstep(PathMover.PathPoint footstep, long duration) {
        if (!followEnabled) {
            return;
        }

        LatLng bPolarLatLng = selfMarker.getPosition();

        tencentMap.stopAnimation();
        tencentMap.animateCamera(CameraUpdateFactory.newLatLng(footstep.latLng),
                duration, new TencentMap.CancelableCallback() {
                    @Override
                    public void onCancel() {
                        LogUtil.v(TAG, "TencentMap onCancel");
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.v(TAG, "TencentMap onFinish");
                    }
                });
    }

    /**
     * Called from the storage thread; view updates are posted to the UI thread. A null or empty
     * list shows the empty layout and hides the strip.
     */
    private void updateStoryView(final List<StoryTopListBean> stories) {
        LogUtil.d(TAG, "updateStoryView");
        //刷新头部显示的方法
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (stories == null || stories.isEmpty()) {
                    storyEmptyLayout.setVisibility(View.VISIBLE);
                    storyRecyclerView.setVisibility(View.GONE);
                } else {
                    storyEmptyLayout.setVisibility(View.GONE);
                    storyRecyclerView.setVisibility(View.VISIBLE);
                    storyAdapter.setData(stories);
                }
            }
        });
    }

    /**
     * Fills the top bar for a playing clip; a null bean or null user id shows nothing. The
     * assistant shows its name and fixed avatar without a distance; other users show their avatar,
     * nickname and distance, with the user's position taken from the last fix, then the stored
     * coordinate, else shown as unknown.
     */
    private void showRadioTopInfo(final RadioInfoBean bean) {
        if (bean == null || bean.getUserId() == null) {
            return;
        }

        LogUtil.d(TAG, "show radio top info");
        radioAvatarView.setVisibility(View.VISIBLE);
        radioNameView.setVisibility(View.VISIBLE);
        radioAnimView.setVisibility(View.VISIBLE);
        startVoiceAnimation();
        if (bean.getUserId() == AssistantUtils.getAssistantId()) {
            radioNameView.setText(
                    bean.getUserNickName() == null ?
                            AssistantUtils.getAssistantShortName() : bean.getUserNickName());
            radioDistanceLayout.setVisibility(View.INVISIBLE);
            radioAvatarView.setImageResource(R.mipmap.appeal_secretary_avatar);
        } else {
            AvatarLoader.getInstance()
                    .loadAvatar(getContext(), radioAvatarView, bean, uiHandler);
            radioNameView.setText(bean.getUserNickName() == null ? "" : bean.getUserNickName());

            radioDistanceLayout.setVisibility(View.VISIBLE);

            LatLng radioLatLng = new LatLng(bean.getRadioCoordinate().getLatitude(),
                    bean.getRadioCoordinate().getLongitude());// 获取播放的坐标

            LatLng selfLatLng = null;

            TencentLocation location = LocationClient.self().getLastLocation();

            if (location != null) {
                selfLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            }

            if (selfLatLng == null) {
                CoordinateBean loc = MapUtils.getLastCoordinate();

                if (loc != null) {
                    selfLatLng = new LatLng(loc.getLatitude(), loc.getLongitude());
                }
            }

            String distanceValue = null;

            if (selfLatLng != null) {
                double distance = MapUtils.distanceBetween(radioLatLng, selfLatLng);//获取自身位置与播放点的距离
                // Under 1000 m the metres are truncated: 734.9 m shows as 734. Above that
                // kilometres use two decimals below 100 km (2500 m gives 2.50), one decimal below
                // 1000 km and none beyond.
                if (distance < 1000) {
                    distanceValue = ((int) distance)
                            + getString(R.string.radio_distance_unit_m);
                } else {
                    distance /= 1000;
                    DecimalFormat df;
                    if (distance < 100) {
                        df = new DecimalFormat("#.00");
                    } else if (distance < 1000) {
                        df = new DecimalFormat("#.0");
                    } else {
                        df = new DecimalFormat("#");
                    }
                    distanceValue = df.format(distance)
                            + getString(R.string.radio_distance_unit_km);
                }
            } else {
                distanceValue = getString(R.string.radio_distance_unknown);
            }

            radioDistanceView.setText(distanceValue);
        }

        // The listener is set on every call so a tap opens the detail page of the clip now shown.
        radioAvatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRadioUserDetail(bean);
            }
        });
    }

    /**
     * Replaces any earlier radio marker (moving its clip into the list) with a hidden marker at
     * the clip's coordinate. A marker view with the sender's avatar is inflated, and 500 ms later
     * it is rendered into the marker icon and shown.
     */
    private void showRadioPosition(RadioInfoBean bean) {
        LogUtil.d(TAG, "show radio position");

        removeRadioTopInfo();//删除发射点的信息

        CoordinateBean coordinate = bean.getRadioCoordinate();
        if (coordinate != null) {
            LatLng radioLatLng = new LatLng(coordinate.getLatitude(), coordinate.getLongitude());
            MarkerOptions markerOptions = new MarkerOptions(radioLatLng);
            markerOptions.draggable(false);
            radioMarker = tencentMap.addMarker(markerOptions);
            radioMarker.setTag(bean);
            radioMarker.setVisible(false);
            radioMarker.setAnchor(0.5f, 0.5f);
        }

        // The avatar may load asynchronously into this off-screen view; the icon is only taken
        // from it after the delay below.
        View markerLayoutView = View.inflate(getActivity(), R.layout.layout_video_marker, null);
        CircleImageView civ_user = (CircleImageView) markerLayoutView.findViewById(R.id.civ_avatar);
        AvatarLoader.getInstance().loadAvatar(getContext(), civ_user, bean, uiHandler);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No marker exists if the clip had no coordinate or the marker was removed during
                // the delay.
                if (radioMarker == null) {
                    return;
                }

                radioMarker.setIcon(BitmapDescriptorFactory.fromView(markerLayoutView));
                radioMarker.setVisible(true);
                radioMarker.setTag(bean);
            }
        }, 500);
    }

    /**
     * Turns the marker toward a sensor heading along the shorter way. With rotation 350 and target
     * 10 the change is -340+360=20, clockwise; with rotation 10 and target 350 it is 340,
     * counter-clockwise. A rotation already running makes this return.
     */
    private void rotateSelfIndicator(float degrees, int LINE_NUM) {
        LogUtil.v(TAG, "__rotateSelfIndicator degree = " + degrees
                + ", linenum = " + LINE_NUM);

        if (selfMarker == null) {
            return;
        }

        if (selfRotating) {
            return;
        }

        // The map bearing is added so the marker points the same way on a rotated map.
        float dest = (degrees + getMapBearing()) % 360;
        float change = dest - selfMarker.getRotation();

        boolean clockwise = true;

        if (change < 0) {
            change += 360;
        }

        if (change < 180) {
            clockwise = true;
        } else {
            clockwise = false;
        }
        animateSelfRotation(selfMarker.getRotation(), dest, clockwise);
    }

    /**
     * Adds a clip to the radio list unless the radio is off or the clip is the assistant's. The
     * adapter is created on first use: the play button toggles that clip's playback and a row tap
     * opens the sender's detail page.
     */
    private void updateRadioList(RadioInfoBean bean) {
        if (!soundCheckBox.isChecked()) {
            LogUtil.d(TAG, "radio off, do not update radio list");
            return;
        }

        if (bean.getUserId() == AssistantUtils.getAssistantId()) {
            LogUtil.d(TAG, "skip assistant radio record");
            return;
        }

        LogUtil.d(TAG, "update radio list");

        if (radioListAdapter == null) {
            radioListAdapter = new RadioListAdapter(getActivity(), uiHandler, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag() == null) {
                        return;
                    }

                    if (v.getTag() instanceof RadioInfoBean) {
                        RadioInfoBean infoBean = (RadioInfoBean) v.getTag();

                        // Another clip is stopped before the tapped one plays, so only one clip
                        // plays at a time.
                        if (!radioListAdapter.isPlaying(infoBean)) {
                            RadioManager.self().stopCurrentRadio();
                            RadioManager.self().playTargetRadio(infoBean);
                            radioListAdapter.setPlaying(infoBean);
                        } else {
                            RadioManager.self().stopCurrentRadio();
                        }
                        PushManager.getInstance().onEvent(getContext(), "radioList_replay");
                    }
                }
            });
            radioListView.setAdapter(radioListAdapter);
            radioListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    RadioInfoBean item = (RadioInfoBean) radioListAdapter.getItem(position);
                    openRadioUserDetail(item);
                }
            });
        }

        radioListAdapter.toggleSelection(bean);
        updateRadioListVisibility();
    }

    /**
     * Adjusts the end points so the animation turns the intended way: clockwise from 350 to 10
     * runs 350 to 370, counter-clockwise from 10 to 350 runs 370 to 350. It pivots on the marker's
     * centre for 500 ms, and selfRotating stays set until the end handler normalises the rotation.
     */
    private void animateSelfRotation(float src, float dest, boolean clockwise) {
        if (clockwise) {
            if (dest < src) {
                dest += 360;
            }
        } else {
            if (src < dest) {
                src += 360;
            }
        }

        RotateAnimation rotateAnimation = new RotateAnimation(src,
                dest, selfMarker.getWidth(getContext()) / 2f,
                selfMarker.getHeight(getContext()) / 2f, 0);
        rotateAnimation.setDuration(500);
        rotateAnimation.setAnimationListener(new AnimationListener() {
            @Override
            public void onAnimationEnd() {
                selfRotating = false;
                resetSelfRotation();
            }

            @Override
            public void onAnimationStart() {
                selfRotating = true;
            }
        });
        selfMarker.setAnimation(rotateAnimation);
        selfMarker.startAnimation();
    }

    /**
     * Non-null exactly while the orientation listener is registered; disableSensorEventListener
     * clears it so the next enable registers again.
     */
    private EventCallback sensorCallback = null;

    /**
     * Registers once under ORIENTATION_KEY; later calls return until the listener is disabled.
     */
    private void enableSensorEventListener(int reason) {
        LogUtil.d(TAG, "__enableSensorEventListener caller = " + reason);

        if (sensorCallback != null) {
            return;
        }

        sensorCallback = new EventCallback() {
            @Override
            public String getName() {
                return "SensorCallback | " + MapFragment.this;
            }

            @Override
            public void onCallback(final int what, final long arg1, final long arg2, final Object obj) {
                // Readings are throttled: while one orientation message is pending new readings
                // are dropped, so at most one update reaches the marker per 500 ms window,
                // carrying that window's first reading.
                if (uiHandler.hasMessages(UI_MSG_ORIENTATION_CHANGED)) {
                    return;
                }

                Message msg = uiHandler.obtainMessage(UI_MSG_ORIENTATION_CHANGED);
                msg.obj = obj;
                uiHandler.sendMessageDelayed(msg, 500);
            }
        };

        SensorHub.getInstance().startSensor(ORIENTATION_KEY, 917546, sensorCallback);
    }

    private void updateGpsText(Object gps) {
        if (gpsView == null) {
            return;
        }

        gpsView.setText("" + gps);
    }

    /**
     * The GpsLocationData payload is not read; the texts come straight from LocationClient's
     * mileage, poll interval, tracking and foreground state.
     */
    private void processDistanceChanged(GpsLocationData gps) {
        LogUtil.d(TAG, "__processDISTANCE_CHANGED");
        timeCycleView.setText(LocationClient.self().getMileage()
                + "km/h" + "|||||" + LocationClient.self().getPollInterval());
        gpsClientView.setText(LocationClient.self().isTracking() +
                "||" + LocationClient.self().isForeground());
    }

    /**
     * Building display is on in one follow mode and off in the other, and off after the map loads.
     */
    private void setBuildingEnabled(boolean open) {
        if (tencentMap == null) {
            return;
        }
        tencentMap.setBuildingEnable(open);
    }

    /**
     * A moving fix (speed above 0) is handed to the path mover for smooth animation and the
     * compass is turned off, since heading then comes from movement. A fix at speed 0 places the
     * marker directly and turns the compass back on if the app is in the foreground; a negative
     * speed changes nothing.
     */
    private void updateSelfMarker(TencentLocation location) {
        if (location == null) {
            LogUtil.d(TAG, "location = null");
            return;
        }

        if (location.getSpeed() > 0) {//如果当前的移动速度大于0
            LatLng selfLatLng = new LatLng(location.getLatitude(), location.getLongitude());

            if (notificationManager != null) {
                notificationManager.addPoint(selfLatLng, location.getSpeed(), location.getBearing());
            }

            disableSensorEventListener(1021);
        } else if (location.getSpeed() == 0) {
            selfMarker.setPosition(new LatLng(location.getLatitude(), location.getLongitude()));

            if (RouteManApplication.getInstance().isAppForeground()) {
                enableSensorEventListener(1023);
            }
        }
    }

    public void setImagePreviewWatcher(ImagePreviewWatcher imagePreviewWatcher) {
        this.imagePreviewWatcher = imagePreviewWatcher;
    }

    /**
     * Runs on the UI thread after the delay. It is skipped while the photo wall is open, and a
     * non-forced request is skipped when both compared edges moved by at most a third of the span
     * saved last time. It then saves the new edges and asks for nearby markers with radii derived
     * from metres per pixel and the truncated zoom.
     */
    private void postNearbyRequest(final int delayMillis, final boolean forceRefresh) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (photoWallEnabled) {
                    LogUtil.d(TAG, "postwall enabled, skip nearby request");
                    return;
                }
                if (mapView == null) {
                    return;
                }

                if (!forceRefresh) {
                    // Example: saved values 116.30 and 116.36 give a tolerance of 0.06/3 = 0.02,
                    // so a current edge of 116.31 counts as unmoved; both pairs must be within
                    // tolerance to skip.
                    if (Math.abs(MapUtils.getFarLeftLongitude(mapView) - lastCenterLat) <= Math.abs(lastCenterLat - lastSpanLat) / 3
                            && Math.abs(MapUtils.getNearRightLatitude(mapView) - lastCenterLng) <= Math.abs(lastCenterLng - lastSpanLng) / 3) {
                        return;
                    }
                }

                // At 2.5 metres per pixel the two size arguments are 250 and 200; a zoom of 16.7
                // is sent as 16.
                double metersPerPixel = MapUtils.getMetersPerPixel(getContext(), mapView);
                lastCenterLat = MapUtils.getFarLeftLongitude(mapView);
                lastCenterLng = MapUtils.getNearRightLatitude(mapView);
                lastSpanLat = MapUtils.getNearRightLongitude(mapView);
                lastSpanLng = MapUtils.getFarLeftLatitude(mapView);
                NearbyMarkerManager.getInstance().requestNearby(
                        LoginCredentialManager.getInstance().getUserToken(),
                        lastCenterLat,
                        lastCenterLng,
                        lastSpanLat,
                        lastSpanLng,
                        (int) (metersPerPixel * 100.0),
                        (int) (80.0 * metersPerPixel),
                        (int) mapZoom,
                        mapView);
            }
        }, delayMillis);
    }

    /**
     * The assistant has no contact page, so taps on its clips are ignored.
     */
    private void openRadioUserDetail(RadioInfoBean bean) {
        if (bean.getUserId() != AssistantUtils.getAssistantId()) {
            ImContactDetailActivity.open(getContext(), bean.getUserId());
        }
    }

    /**
     * Stops the sensor and clears the callback unconditionally, so a later enable registers
     * afresh.
     */
    private void disableSensorEventListener(int reason) {
        LogUtil.d(TAG, "__disableSensorEventListener caller = " + reason);
        SensorHub.getInstance().stopSensor(ORIENTATION_KEY);
        sensorCallback = null;
    }

    /**
     * Sets tencentMap, which all map listeners installed later in onCreateView depend on.
     */
    private void initMapView(Bundle bundle) {
        mapView = (TextureMapView) rootView.findViewById(R.id.textureMapView);
        mapView.setVisibility(View.VISIBLE);
        tencentMap = mapView.getMap();
    }

    // 为webview设置属性
    private void configureWebView(WebView webView) {
        // The switcher pages are local asset files that run scripts, hence file-URL access and
        // JavaScript; the transparent background lets the map show through.
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(false);
        webView.getSettings().setUseWideViewPort(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Centres on the best known position: a live fix goes through takeLocationResult, which also
     * places the marker; else the stored coordinate only moves the camera; else the default
     * coordinate is used only when zoomMap is true.
     */
    private void setLastLocation(boolean zoomMap) {
        if (tencentMap == null) {
            LogUtil.w(TAG, "setLastLocation failed 1160");
            return;
        }

        TencentLocation location = LocationClient.self().getLastLocation();

        if (location != null) {
            takeLocationResult(location);
            LogUtil.d(TAG, "using real location." + location.getLatitude()
                    + "," + location.getLongitude());
            return;
        }

        CoordinateBean point = MapUtils.getLastCoordinate();

        if (point != null) {
            moveCameraTo(new LatLng(point.getLatitude(), point.getLongitude()));
            LogUtil.d(TAG, "using lastStored location." + point.getLatitude()
                    + "," + point.getLongitude());
            return;
        }

        if (zoomMap) {
            point = MapUtils.getDefaultCoordinate();
            moveCameraTo(new LatLng(point.getLatitude(), point.getLongitude()));
            LogUtil.d(TAG, "using def location." + point.getLatitude()
                    + "," + point.getLongitude());
        }

    }


    /**
     * A fix with zero latitude or longitude is dropped as invalid. The first accepted fix forces
     * one camera move to the user; every fix uploads the region once, creates and moves the
     * marker, joins the recent-location list if valid, is saved for setLastLocation and refreshes
     * the debug text.
     */
    public void takeLocationResult(TencentLocation location) {
        LogUtil.d(TAG, "takeLocationResult");
        // 判断是否有效的定位类型
        if (location.getLatitude() == 0 || location.getLongitude() == 0) {
            return;
        }

        if (location == null) {
            LogUtil.d(TAG, "Locate result:null");
        } else {
            if (firstLocation) {
                firstLocation = false;
                followSelfLocation(true);
            }

            // uploadLocation sends only on its first successful call, so later fixes pass through
            // here without another request.
            uploadLocation(toLocationBean(location),
                    new CoordinateBean(
                            location.getLatitude(),
                            location.getLongitude()));

            // Creates the marker only on the first fix; updateSelfMarker then moves it.
            createSelfMarker(location.getLatitude(), location.getLongitude());
            updateSelfMarker(location);// 更新用户的标记

            StringBuffer sb = new StringBuffer();

            sb.append("Locate Type:").append(location.getProvider()).append("\n");
            sb.append("Longitude:").append(location.getLongitude()).append(",Latitude:").append(location.getLatitude());
            sb.append("Accuracy:" + location.getAccuracy() + "\n");
            sb.append("Altitude:" + location.getAltitude() + "\n");
            sb.append("Bearning" + location.getBearing() + "\n");
            sb.append("Time:" + Utils.strDateFormatDefultTimeZone(location.getTime(), "yyyyMMdd HH:mm:ss") + "\n");
            sb.append("Speed:" + location.getSpeed() + "\n");

            LogUtil.d(TAG, "Locate result:" + sb.toString());//定位的信息
            if (CommonUtils.isValidLocation(location)) {
                recentLocations.add(0, location);
                // The new fix goes in at index 0, so when a sixth entry arrives the oldest, now at
                // index 5, is removed and five remain.
                if (recentLocations.size() > 5) {//只储存了最近的5个有效地址
                    recentLocations.remove(5);
                }
            }

            // Persisted so the next start can centre the camera before a live fix exists.
            MapUtils.saveLastCoordinate(new CoordinateBean(
                    location.getLatitude(), location.getLongitude()));
        }

        updateLocationInfo();// 在地图上显示定位信息
    }

    /**
     * Copies only the region names (country, province, city, district); coordinates travel
     * separately in a CoordinateBean.
     */
    private LocationBean toLocationBean(TencentLocation location) {
        LocationBean bean = new LocationBean();

        bean.setCountry(location.getNation());
        bean.setProvince(location.getProvince());
        bean.setCity(location.getCity());
        bean.setDistrict(location.getDistrict());

        return bean;
    }

    /**
     * Offline calls do not set the flag, so the upload is retried on the next fix once a
     * connection exists.
     */
    private void uploadLocation(LocationBean location, CoordinateBean point) {
        if (!locationUploaded && ConnectionChecker.isConnected()) {
            LoginCredentialManager.getInstance().sendLocationUpdateRequest(location, point);
            locationUploaded = true;
        }
    }

    /**
     * The zoom depends on the follow toggle: 18 when it shows the follow-open icon, 16 otherwise;
     * the value is also kept in mapZoom.
     */
    private void moveCameraTo(LatLng ll) {
        if (ll == null || tencentMap == null) {
            return;
        }

        mapZoom = localToggleButton.getCurrentResId() == R.mipmap.ic_map_follow_open ? 18.0f : 16.0f;
        tencentMap.animateCamera(
                CameraUpdateFactory.newLatLngZoom(ll, mapZoom));
    }

    /**
     * Creates the self marker once, drawing an inflated car layout into its icon and anchoring it
     * at the centre. On any exception it is only logged and the marker stays null, so the next
     * call tries again.
     */
    private void createSelfMarker(double latitude, double longitude) {
        if (selfMarker == null) {
            LogUtil.d(TAG, "__createSelfMarkerOnFirstRef"
                    + " latitude = " + latitude
                    + ", longitude = " + longitude);

            try {
                FrameLayout custom_markerLayout = (FrameLayout) View.inflate(getContext(), R.layout.layout_red_car, null);
                MarkerOptions markerOptions = new MarkerOptions(new LatLng(latitude, longitude));
                markerOptions.draggable(false);// 设置Marker是否可拖动
                // 在地图上添加Marker，并显示
                selfMarker = mapView.getMap().addMarker(markerOptions);
                selfMarker.setAnchor(0.5f, 0.5f);
                selfMarker.setIcon(BitmapDescriptorFactory.fromView(custom_markerLayout));// 将View加载成Bitmap赋值给Marker
                selfMarker.setPosition(new LatLng(latitude, longitude));
            } catch (Exception e) {
                LogUtil.e(TAG, e + "");
            }
        }
    }

    /**
     * Uploads a recorded clip and returns true once the upload is queued. Fails if the remote path
     * cannot be built or there is no fix. The clip's coordinate is the visible map's centre when
     * the debug sound-centre box is checked, else the user's position; the fix's bearing and
     * region are used either way.
     */
    public boolean uploadMyRadio(final int duration, final String filePath) {
        LogUtil.d(TAG, "uploadMyRadio");
        String ossFileName;

        try {
            ossFileName = TransferManager.getInstance().getModuleRemotePath(
                    TransferManager.ModuleType.MODULE_RADIO,
                    filePath,
                    String.valueOf(RouteManApplication.getLoginUserId()));
        } catch (final IOException e) {
            e.printStackTrace();
            LogUtil.e(TAG, Log.getStackTraceString(e));
            return false;
        }

        TencentLocation location = LocationClient.self().getLastLocation();

        CoordinateBean coordinate;

        if (soundCenterCheckBox.isChecked()) {
            // The bounds span the visible region's far-right and near-left corners, so their
            // centre is the screen centre.
            LatLngBounds bounds = new LatLngBounds(tencentMap.getProjection().getVisibleRegion().farRight,
                    tencentMap.getProjection().getVisibleRegion().nearLeft);
            coordinate = new CoordinateBean(bounds.getCenter().latitude,
                    bounds.getCenter().longitude);
        } else {
            if (location == null) {
                return false;
            } else {
                coordinate = new CoordinateBean(
                        location.getLatitude(), location.getLongitude());
            }
        }

        // Reached in sound-centre mode too, since the bearing and region still need a fix.
        if (location == null) {
            ToastUtil.showToast(RouteManApplication.getAppContext().getString(R.string.radio_gps_not_ready));
            return false;
        }

        final RadioInfoBean radioInfo = createRadioInfo(coordinate, ossFileName,
                duration, location.getBearing());
        final LocationBean locationBean = toLocationBean(location);
        Object request = buildUploadRequest(radioInfo, locationBean, filePath, ossFileName);
        String module = "Radio - " + Server.getReqIdentifyKey();

        // Upload results are keyed by this trace id, so onDestroy can release them. On success a
        // live request goes to the live-radio manager and a plain one to PushServiceHelper; a
        // failure shows a toast.
        TransferManager.getInstance().uploadAsync("" + this, request, filePath, ossFileName, new TransferManager.TransferListener() {
            @Override
            public void OnUploadSuccess(Object request, String fileKey, String filePath) {
                LogUtil.d(TAG, "UploadRadioInfoByLocationRequest: " + request.getClass());
                if (request instanceof UploadLiveRadioByLocationRequest) {
                    UploadLiveRadioByLocationRequest req = (UploadLiveRadioByLocationRequest) request;
                    MapFragment.this.radioManager.uploadLiveRadioByLocation(req);

                } else if (request instanceof UploadRadioInfoByLocationRequest) {
                    PushServiceHelper.sendRequest((UploadRadioInfoByLocationRequest) request);
                }
                super.OnUploadSuccess(request, fileKey, filePath);
            }

            @Override
            public void OnUploadFailure(Object request, String fileKey, String filePath) {
                ToastUtil.showToast(RouteManApplication.getAppContext().getString(R.string.radio_upload_failure));
                super.OnUploadFailure(request, fileKey, filePath);
            }

            @Override
            public void OnUploadProgress(Object request, long uploaded, long toUpload,String fileKey,String filePath) {
                super.OnUploadProgress(request, uploaded, toUpload,fileKey,filePath);
            }
        });
        return true;
    }

    /**
     * When the live-radio service reports ready, a live request is built with a fixed duration of
     * 10 and the remote file name; otherwise, or if the readiness check throws, a plain request
     * carries the full clip info.
     */
    private Object buildUploadRequest(RadioInfoBean radioInfo, LocationBean locationBean, String filePath,String ossFileName) {
        boolean serviceReady = false;

        try {
            serviceReady = radioManager.isLiveRadioReady();
        } catch (IOException e) {
            LogUtil.d(TAG, Log.getStackTraceString(e));
        }

        Request request;

        if (serviceReady) {
            final UploadLiveRadioByLocationRequest req = new UploadLiveRadioByLocationRequest(locationBean);
            request = req;
            req.setDuration(10);
            req.setOssFileName(ossFileName);
        } else {
            request = new UploadRadioInfoByLocationRequest(null, -1, radioInfo, locationBean);
        }

        return request;
    }

    /**
     * Bundles the remote file name, coordinate, recorded duration and the fix's bearing as the
     * clip's direction.
     */
    private RadioInfoBean createRadioInfo(CoordinateBean coordinate,
            String ossFileName, int duration, double direction) {
        RadioInfoBean radioInfo = new RadioInfoBean();

        radioInfo.setOssFileName(ossFileName);
        radioInfo.setRadioCoordinate(coordinate);
        radioInfo.setDuration(duration);
        radioInfo.setDirection(direction);

        return radioInfo;
    }

    public void setRadioStatusListener(RadioStatusListener radioStatusListener) {
        this.radioStatusListener = radioStatusListener;
    }

    /**
     * Zero coordinates are dropped before the status is looked at; status 0 is accepted and clears
     * the error latch, any other status only latches locationErrorShown once.
     */
    public void processLocationChanged(LocationResult result) {
        int errorCode = result.status;
        String whereFrom = result.source;
        TencentLocation location = result.location;

        LogUtil.d(TAG, "__processLOCATION_CHANGED"
                + " tencentLocation = " + location
                + ", error = " + errorCode +", s =" + whereFrom);

        if (location.getLatitude() == 0 || location.getLongitude() == 0) {
            return;
        } else if (errorCode == 0) {
            takeLocationResult(location);
            locationErrorShown = false;
        } else if (!locationErrorShown) {
            locationErrorShown = true;
        }

    }

    /**
     * The from and to indices are not used; the action depends on the icon shown now. Both
     * branches switch icons, force the camera onto the user and turn following on, so moveCameraTo
     * reads the new icon: switching to follow-open zooms to 18, to follow-close to 16. Buildings
     * are shown in the follow-close state and hidden in follow-open.
     */
    @Override
    public void onMapFollowToggle(int from, int to) {
        switch (localToggleButton.getCurrentResId()) {
            case R.mipmap.ic_map_follow_open:
                localToggleButton.startAnimation(createShrinkAnimation());
                localToggleButton.switchStatus(
                        localToggleButton.getNextStatus(),
                        R.mipmap.ic_map_follow_close);
                followSelfLocation(true);
                setBuildingEnabled(true);
                followEnabled = true;
                LogUtil.d(TAG, "onClick ic_map_follow_open mFollowEnabled = " + followEnabled);
                break;

            case R.mipmap.ic_map_follow_close:
                localToggleButton.startAnimation(createShrinkAnimation());
                localToggleButton.switchStatus(
                        localToggleButton.getNextStatus(),
                        R.mipmap.ic_map_follow_open);//跟随模式

                followSelfLocation(true);
                setBuildingEnabled(false);
                followEnabled = true;
                LogUtil.d(TAG, "onClick ic_map_follow_close mFollowEnabled = " + followEnabled);
                break;

            default:
                break;
        }
    }

    /**
     * Starts the GPS polling loop: at most one polling message is ever pending, sent at once or
     * after one second.
     */
    private void scheduleNearbyRefresh(boolean postDelayed) {
        if (uiHandler.hasMessages(DEBUG_MSG_POLLING_GPS_STATE)) {
            return;
        }

        if (postDelayed) {
            uiHandler.sendEmptyMessageDelayed(DEBUG_MSG_POLLING_GPS_STATE, 1000);
        } else {
            uiHandler.sendEmptyMessage(DEBUG_MSG_POLLING_GPS_STATE);
        }
    }

    /**
     * Handles the picker result: cancel and failure show the delegate's toasts, and exactly one
     * returned path is uploaded with the last fix; any other count counts as failure.
     */
    class PhotoPickHandler implements PhotoPickUtils.PickHandler {
        @Override
        public void onPickCancel() {
            postViewDelegate.uploadPhotoCancelToast();
        }

        @Override
        public void onPickFail(String error) {
            postViewDelegate.uploadPhotoFailToast();
        }

        @Override
        public void onPickSuccess(ArrayList<String> paths) {
            if (paths != null && paths.size() == 1) {
                postViewDelegate.uploadPost(
                        LocationClient.self().getLastLocation(),
                        paths.get(0));
            } else {
                LogUtil.w(TAG, "invalid photo upload count: " + (paths == null ? 0 : paths.size()));
                postViewDelegate.uploadPhotoFailToast();
            }
        }

        @Override
        public void onPreviewBack(ArrayList<String> paths) {

        }
    }

    /**
     * Reports sound-checkbox changes with the changed view and its new state; this fragment always
     * passes 1 as from and 0 as to.
     */
    public interface RadioStatusListener {
        void onStatusChangeAction(int from, View view, boolean statusChange, int to);
    }

    /**
     * Layout that the base fragment inflates as rootView.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_map;
    }
}
