/*
 * Shows posts as photo markers on a Tencent map and uploads new photo posts. Region requests go to
 * PostManager, either directly from enable or through message 130 on a private HandlerThread.
 * Results come back through a guest callback and become hidden markers on the UI thread; the
 * worker thread then sorts them by photo id, drops overlapping and surplus ones, and loads
 * thumbnails, and each arriving thumbnail makes its marker visible. Uploads shrink the photo, send
 * it through TransferManager and then send the post, keeping the post's sequence id until the send
 * response arrives. The marker list is shared by the UI and worker threads, and the sort, overlap,
 * limit and add steps lock on the delegate.
 */
package com.midador.routeman.activitys.postwall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.lib.communication.beans.photowall.CoordinateRegionBean;
import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.lib.communication.beans.photowall.post.rb.SendPostResponse;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.activitys.postwall.view.PostLoader;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.MapUtils;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.ImagePreviewWatcher;
import com.quaneren.utils.log.LogUtil;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.BaseMapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PostViewDelegate {

    static final String TAG = "RouteMan_" + PostViewDelegate.class.getSimpleName();

    /**
     * Smaller of three quarters of the probed marker width and height, in screen pixels; two
     * markers no farther apart than this on either axis count as overlapping. Being static, it is
     * shared by every instance and set by the most recent probe.
     */
    private static double overlapThresholdPixel;
    Context context;
    private final Handler uiHandler;
    /**
     * Runs region requests, optimization passes and upload preparation off the UI thread; its
     * looper belongs to handlerThread, which destroy quits.
     */
    private Handler workHandler;
    private HandlerThread handlerThread;
    /**
     * Contact-only filter for the next request; refreshPhotos overwrites it, and fetched results
     * are dropped while it differs from lastRequestOnlyContact.
     */
    boolean onlyContactPosts;

    /**
     * Post-wall markers, left in display priority order after each pass; read and changed from
     * both the UI and worker threads.
     */
    private List<Marker> markers = new ArrayList<Marker>();
    /**
     * Markers for the user's own uploads, added only while the wall is disabled and removed by
     * clearUploadedIndicators.
     */
    private List<Marker> uploadedMarkers = new ArrayList<Marker>();

    TextureMapView mapView;
    /**
     * Size of one photo marker in screen pixels as measured by probeMarkerSize; -1 until then.
     */
    private int markerPixelWidth = -1,
            markerPixelHeight = -1;

    /**
     * Gates disable, refreshPhotos, onPostsFetched and showUploadedIndicator; starts false, so
     * nothing is fetched before enable.
     */
    private boolean enabled = false;
    public static final String REQUEST_RADIUS = "REQUEST_RADIUS";
    public static final String IS_ONLY_CONTACT_POST = "IS_ONLY_CONTACT_POST";
    public static final String SCREEN_SHOT_PATH = "SCREEN_SHOT_PATH";
    /**
     * Filter of the latest region request, compared with onlyContactPosts when results arrive.
     */
    private boolean lastRequestOnlyContact;
    /**
     * When true, a tap snapshots the map and hands the saved image to the cover flow screen
     * instead of a request radius.
     */
    boolean useSnapshotOnClick = false;
    /**
     * Called by PostManager when a post upload completes; the indicator it asks for appears only
     * while the wall is disabled.
     */
    private PostManager.OnPostUploadedListener mUploadListener = new PostManager.OnPostUploadedListener() {
        @Override
        public void onPostUploaded(PostBean postBean) {
            showUploadedIndicator(postBean);
        }
    };

    /**
     * The string form of this instance is the shared key for the TransferManager pool, the guest
     * callback trace id and the thread name, so removeGuestCallback can unregister with the same
     * key. probeMarkerSize runs after mapView and context are set, because it uses both.
     */
    public PostViewDelegate(
            TextureMapView mapView,
            Context context, Handler uiHandler, ImagePreviewWatcher imagePreviewWatcher,
            boolean onlyContactPosts) {

        this.context = context;
        this.uiHandler = uiHandler;
        this.mapView = mapView;
        this.onlyContactPosts = onlyContactPosts;
        TransferManager.getInstance().configThreadPool("" + this, 2, 10);
        probeMarkerSize();
        registerGuestCallback();
        handlerThread = new HandlerThread("" + this);
        handlerThread.start();
        workHandler = new PostViewHandler(handlerThread.getLooper());
        addPostUploadedListener();

    }


    /**
     * Worker-thread handler; message 130 is the only one acted on, and it sends a region request
     * for the current view.
     */
    class PostViewHandler extends Handler {

        public PostViewHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 130: {// 请求区域内的文章
                    sendPostsRequest(msg);
                }
                break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

        /**
         * Reads the visible corners from the map and stores msg.obj, which must be a Boolean, as
         * lastRequestOnlyContact before sending, so that the results can be matched against the
         * filter that was in force.
         */
        private void sendPostsRequest(Message msg) {
            // send gets request
            CoordinateBean coordinateTopLeft = MapUtils.getFarLeftCoordinate(mapView);
            CoordinateBean coordinateBottomRight = MapUtils.getNearRightCoordinate(mapView);
            CoordinateRegionBean coordinateRegion = new CoordinateRegionBean(
                    coordinateTopLeft, coordinateBottomRight);
            lastRequestOnlyContact = (boolean) msg.obj;
            PostManager.self().sendReqPostsInRegionRequest(
                    coordinateRegion,
                    (boolean) msg.obj,
                    -1,
                    scaleToPixels(markerPixelWidth),
                    scaleToPixels(markerPixelHeight)
            );
        }
    }

    /**
     * 重新显示可优化的文章。
     *
     * @param mapView     地图
     * @param needReorder 是否需要重新排序。
     */
    public void __sortAndDisplayOptimizedPosts(final BaseMapView mapView, final boolean needReorder) {
        // Sorting, overlap removal and limiting change markers under the delegate lock, so the UI
        // thread cannot add markers halfway through a pass. Thumbnail loading is then queued as a
        // separate worker task.
        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "__sortAndDisplayOptimizedPosts sort = " + needReorder);
                synchronized (PostViewDelegate.this) {
                    // Sorting puts higher photo ids at the head, and both removeOverlappedPosts
                    // and limitMarkers keep markers nearer the head, so on a sorted pass the
                    // higher ids win.
                    if (needReorder) {
                        sortMarkers();
                    }
                    removeOverlappedPosts();
                    limitMarkers();
                }
                displayPosts();
            }
        });
    }

    /**
     * 当前界面不可用时，需要调用本函数进行销毁。
     */
    public void destroy() {
        // Disabling first removes the markers and indicators while the context and handlers still
        // exist; once the thread quits, work posted to workHandler is no longer run.
        LogUtil.d(TAG, "destroy");
        disable();
        removeGuestCallback();
        context = null;
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        PostManager.self().removeOnPostUploadedListener(mUploadListener);
    }

    /**
     * Does nothing if the wall is already disabled; otherwise it removes the post markers and
     * upload indicators on the UI thread. Uploads finishing after this can still show indicators,
     * because showUploadedIndicator only acts while disabled.
     */
    public void disable() {//停止接收Post Wall
        LogUtil.d(TAG, "disable mEnabled = " + enabled);
        if (!enabled) {
            return;
        }
        enabled = false;
        removePhotosOnMap();
        clearUploadedIndicators();
    }

    //接收Post Wall
    public void enable() {
        LogUtil.d(TAG, "enable mEnabled = " + enabled);
        // Indicators are cleared on every call, even when already enabled, because they are only
        // shown while the wall is off.
        clearUploadedIndicators();
        if (enabled) {
            return;
        }
        enabled = true;
        CoordinateBean coordinateTopLeft = MapUtils.getFarLeftCoordinate(mapView);
        CoordinateBean coordinateBottomRight = MapUtils.getNearRightCoordinate(mapView);
        CoordinateRegionBean coordinateRegion = new CoordinateRegionBean(coordinateTopLeft, coordinateBottomRight);

        // Sent directly from the caller's thread instead of going through message 130. Like
        // sendPostsRequest, it records the contact-only flag it sends.
        lastRequestOnlyContact = onlyContactPosts;
        PostManager.self().sendReqPostsInRegionRequest(
                coordinateRegion, onlyContactPosts, -1,
                scaleToPixels(markerPixelWidth),
                scaleToPixels(markerPixelHeight)
        );

    }

    /**
     * 基于地图缩放比例，进行缩放
     */
    private int scaleToPixels(int location) {
        // Multiplies a marker size in pixels by the scale from MapUtils.getMetersPerPixel and
        // truncates to int; a scale of 2.5 and a width of 80 give 200.
        final double scale = MapUtils.getMetersPerPixel(context, mapView);
        LogUtil.d(TAG, "scale: " + scale);
        int pixel = (int) (scale * location);
        return pixel;
    }

    /**
     * Same flow as PostMarkerClickListener.onMarkerClick, without a return value: taps are ignored
     * while MainActivity is flagged as left, radio markers open the contact detail, and post
     * markers with a positive photo id open PostCoverFlowActivity.
     */
    public void postPhotoWallMarkerClick(Marker marker) {
        if (((MainActivity) context).isLeaved()) {
            return;
        }
        if ((marker.getTag() != null && marker.getTag() instanceof RadioInfoBean)) {
            RadioInfoBean radioInfo = (RadioInfoBean) marker.getTag();
            ImContactDetailActivity.open(context, radioInfo.getUserId());
            return;
        }

        PostPhotoBean postPhoto = null;// cover image of post
        if (marker.getTag() != null && marker.getTag() instanceof PostPhotoBean) {
            postPhoto = (PostPhotoBean) marker.getTag();
        }
        if (postPhoto == null) {
            return;
        }
        LogUtil.d(TAG, "onMarkerClick PhotoId = " + postPhoto.getPhotoId());

        if (postPhoto.getPhotoId() > 0) {
            ((MainActivity) context).setLeaved(true);
            if (useSnapshotOnClick) {
                final PostPhotoBean clickedPhoto = postPhoto;
                mapView.getMap().snapshot(new TencentMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        File file = new File(RouteManApplication.getAppContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
                        Intent intent = new Intent(context, PostCoverFlowActivity.class);
                        intent.putExtra(PostBean.class.getSimpleName(), clickedPhoto.getParent());
                        intent.putExtra(IS_ONLY_CONTACT_POST, onlyContactPosts);
                        // The path is added only when the JPEG was written.
                        if (ImageShrinker.saveJpeg(bitmap, file.getAbsolutePath())) {
                            intent.putExtra(SCREEN_SHOT_PATH, file.getAbsolutePath());
                        }
                        file.deleteOnExit();
                        context.startActivity(intent);
                        PushManager.getInstance().onEvent(context, "photoWallPage_viewPost");
                    }
                }, Bitmap.Config.RGB_565);
            } else {
                Intent intent = new Intent(context, PostCoverFlowActivity.class);
                intent.putExtra(PostBean.class.getSimpleName(), postPhoto.getParent());
                intent.putExtra(IS_ONLY_CONTACT_POST, onlyContactPosts);
                intent.putExtra(REQUEST_RADIUS, MapUtils.getHalfVisibleWidth(mapView));
                context.startActivity(intent);
                PushManager.getInstance().onEvent(context, "photoWallPage_viewPost");
            }
        }
    }


    /**
     * 刷新地图上显示的文章照片。
     *
     * @param isOnlyContactPosts 是否只显示联系人的文章
     */
    public void refreshPhotos(boolean isOnlyContactPosts) {
        // Ignored while disabled. A request still queued is dropped, so rapid calls send only the
        // latest filter. The new request goes to the worker thread with no delay, while the
        // current markers are re-optimized at once without sorting.
        LogUtil.d(TAG, "refreshPhotos isOnlyContactPosts = " + isOnlyContactPosts + ", mEnabled = " + enabled);
        if (!enabled) {
            return;
        }
        // Updated before the request is queued, so that results of an older request made with the
        // other filter are discarded on arrival.
        onlyContactPosts = isOnlyContactPosts;
        if (workHandler.hasMessages(130)) {
            LogUtil.v(TAG, "refreshPhotos too fast");
            workHandler.removeMessages(130);//删除发送消息。
        }
        Message msg = workHandler.obtainMessage(130, isOnlyContactPosts);
        workHandler.sendMessageDelayed(msg, 0L);

        sortAndDisplayOptimizedPostsNoSort();
    }

    private void sortAndDisplayOptimizedPostsNoSort() {
        __sortAndDisplayOptimizedPosts(mapView, /*sort*/false);//进行界面显示优化，不用排序。
    }

    /**
     * 通知PhotoMarker移除相关显示，UI thread
     */
    public void removePhotosOnMap() {
        // On the UI thread, removes every post marker from the map and empties the list; upload
        // indicators are left alone.
        uiHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "removePhotosOnMap");
                for (Marker marker : markers) {
                    marker.remove();
                }
                markers.clear();
            }
        });
    }

    /**
     * 上传图片取消显示，UI thread
     */
    public void uploadPhotoCancelToast() {
        uiHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                ToastUtil.showToast(RouteManApplication.getAppContext().getString(R.string.cancel_upload));
            }
        });
    }

    /**
     * UI thread show fail upload
     */
    public void uploadPhotoFailToast() {
        // Posted to the UI thread because it is also called from the worker thread and from upload
        // callbacks.
        uiHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                ToastUtil.showToast(RouteManApplication.getAppContext().getString(R.string.upload_failure_try_again));
            }
        });
    }


    // upload photo

    public void uploadPost(final TencentLocation out, final String localPhotoPath) {// upload post
        // A missing location or path fails at once with a toast. Otherwise, on the worker thread,
        // the photo is shrunk into a new file without deleting the source, a remote path is built
        // for the logged-in user, and the upload starts with the location as its tag. Each
        // IOException ends the upload with the failure toast.
        if (localPhotoPath == null || out == null) {
            uploadPhotoFailToast();
            return;
        }
        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                String uploadFilePath;
                try {
                    uploadFilePath = ImageShrinker.shrinkToFile(
                            localPhotoPath, 300 * 1024, /*delete*/false).getAbsolutePath();
                } catch (IOException e) {
                    uploadPhotoFailToast();
                    return;
                }
                String remotePath; // get remote path after compress
                try {
                    remotePath = TransferManager.getInstance().getModuleRemotePath(
                            TransferManager.ModuleType.MODULE_POST_WALL, uploadFilePath, "" + RouteManApplication.getLoginUserId());
                } catch (IOException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e));
                    uploadPhotoFailToast();
                    return;
                }
                // The instance key selects the thread pool configured in the constructor.
                TransferManager.getInstance().uploadAsync("" + PostViewDelegate.this
                        , out//TencentLocation 作为 tag
                        , uploadFilePath
                        , remotePath
                        , new TransferManager.TransferListener() {
                            @Override
                            public void OnUploadFailure(Object tag, String path, String localPath) {
                                LogUtil.d(TAG, "OnUploadFailure remotePath = " + path + ", localPath = " + localPath);
                                uploadPhotoFailToast();
                                (new File(localPath)).deleteOnExit();
                                super.OnUploadFailure(tag, path, localPath);
                            }

                            @Override
                            public void OnUploadSuccess(Object tag, String path, String localPath) {
                                LogUtil.d(TAG, "OnUploadSuccess remotePath = " + path + ", localPath = " + localPath);

                                // The tag is the TencentLocation passed to uploadAsync, so its
                                // coordinates and name become the post's GPS and location.
                                TencentLocation tencentLocation = (TencentLocation) tag;
                                CoordinateBean postGPS = new CoordinateBean(tencentLocation.getLatitude(), tencentLocation.getLongitude());
                                String postLocation = tencentLocation.getName(); // get geographic location of post

                                PostPhotoBean postPhoto = new PostPhotoBean();
                                postPhoto.setPhotoFileName(path);

                                PostBean postBean = new PostBean();
                                postBean.setPostPhotos(Arrays.asList(postPhoto));
                                postBean.setPostLocation(postLocation);
                                postBean.setPostGps(postGPS);
                                postBean.setPostLocation(postLocation);
                                postBean.setPostDescription("");  // post description

                                // The returned sequence id is stored at the same index as the
                                // post; processSendPostResponse later matches the response's
                                // sequence id against it, so the two lists must grow together.
                                int seq = PostManager.self().sendPostRequest(postBean);
                                uploadedPosts.add(postBean);
                                uploadedSeqs.add(seq);
                                (new File(localPath)).deleteOnExit();
                                LogUtil.d(TAG, "OnUploadSuccess sendPostRequest seq = " + seq + "(size: " + uploadedPosts.size() + ")");

                                super.OnUploadSuccess(tag, path, localPath);
                            }
                        });
            }
        });
    }

    // -----------------------------------------------------------------------
    // Private Functions
    // -----------------------------------------------------------------------

    private void registerGuestCallback() {

        // Registered under this instance's key for types 288 and 286: 288 delivers region posts to
        // onPostsFetched and 286 the send post response to processSendPostResponse; any other type
        // is ignored.
        EventCallback postCallback = new EventCallback() {
            @Override
            public String getName() {
                return this + "@" + PostViewDelegate.this;
            }

            @Override
            public void onCallback(int type, long seqId, long userId, Object obj) {
                switch (type) {
                    case 288:// 区域内文章的响应
                        onPostsFetched(type, seqId, userId, obj);
                        break;
                    case 286:// 发送文章的响应
                        processSendPostResponse(type, seqId, userId, obj);
                        break;
                }
            }
        };

        PostManager.self().addGuestCallback("" + this/*mTraceId*/,
                new int[]{
                        288,
                        286,
                },
                postCallback
        );
    }

    /**
     * Measures the marker layout by adding a fully transparent marker at 0,0 with that layout as
     * its icon, reading its pixel size and removing it again. Integer division happens before the
     * minimum, so 80 by 100 pixels gives min(60, 75) = 60.
     */
    private void probeMarkerSize() {
        View viewMarker = View.inflate(context, R.layout.layout_photo_marker, null);
        MarkerOptions options = new MarkerOptions(new LatLng(0, 0));
        options.alpha(0);
        options.position(new LatLng(0, 0));
        options.draggable(false);
        Marker shadowMarker = mapView.getMap().addMarker(options);
        shadowMarker.setIcon(BitmapDescriptorFactory.fromView(viewMarker));
        markerPixelWidth = shadowMarker.getWidth(context);
        markerPixelHeight = shadowMarker.getHeight(context);
        overlapThresholdPixel = Math.min(markerPixelWidth * 3 / 4, markerPixelHeight * 3 / 4);
        shadowMarker.remove();
        LogUtil.d(TAG, "__probeMarkerSize MarkerPixelWidth = " + markerPixelWidth
                + ", MarkerPixelHeight = " + markerPixelHeight + ", OVERLAP_THRESHOLD_PIXEL = " + overlapThresholdPixel);
    }

    /**
     * With 25 or fewer markers nothing changes, even for markers off screen. Otherwise the list is
     * walked from the head, the first 25 markers inside the visible bounds are kept, and the rest
     * are removed from the map. For example, 30 markers with 4 off screen keep the first 25 of the
     * 26 in view.
     */
    private void limitMarkers() {
        if (markers.size() <= 25) {
            return;
        }
        ArrayList<Marker> markersReserved = new ArrayList<>();
        while (markers.size() > 0) {
            Marker markerTest = markers.remove(0);
            if (!isMarkerInView(mapView, markerTest) || markersReserved.size() >= 25) {
                removeMarker(markerTest);
            } else {
                markersReserved.add(markerTest);
            }
        }
        markers.addAll(markersReserved);
    }

    /**
     * Greedy pass: the head marker is taken out, every remaining marker within
     * overlapThresholdPixel of it is removed, and the head is kept. Repeating this until the list
     * is empty keeps the survivors in their original order, with no two of them overlapping and an
     * earlier marker always beating a later one.
     */
    private void removeOverlappedPosts() {
        ArrayList<Marker> reserve = new ArrayList<>();
        while (markers.size() > 0) {
            Marker markerTest = markers.remove(0);//将首部的那个取出来
            // removeNearbyMarkers edits and returns this same list, so markers keeps pointing at
            // it; markerTest has already been taken out, so it is never compared with itself.
            markers = removeNearbyMarkers((PostPhotoBean) markerTest.getTag());
            reserve.add(markerTest);
        }
        markers.addAll(reserve);
        LogUtil.d(TAG, "__removeOverlappedPosts markers = " + markers.size());
    }

    /**
     * Orders by descending photo id by subtracting the ids, so ids 5, 9 and 7 become 9, 7, 5;
     * every tag must be a PostPhotoBean.
     */
    private void sortMarkers() {

        dumpMarkers("before sort", markers);
        Collections.sort(markers, new Comparator<Marker>() {//根据拍照ID进行排序。
            @Override
            public int compare(Marker lhs, Marker rhs) {
                PostPhotoBean firstPostPhotoBean = (PostPhotoBean) lhs.getTag();
                PostPhotoBean secondPostPhotoBean = (PostPhotoBean) rhs.getTag();
                return secondPostPhotoBean.getPhotoId() - firstPostPhotoBean.getPhotoId();
            }
        });
        dumpMarkers("after  sort", markers);
    }

    private void removeGuestCallback() {
        PostManager.self().removeGuestCallbackByTraceId("" + this);
    }

    private void addPostUploadedListener() {
        PostManager.self().addOnPostUploadedListener(mUploadListener);
    }

    private void showUploadOkToast() {
        uiHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                ToastUtil.showToast(RouteManApplication.getAppContext().getString(R.string.upload_ok));
            }
        });
    }


    //----------------------------------
    //  基于地图来显示。
    //----------------------------------

    // update UI when photo upload finishes (send callback from guest)
    private void processSendPostResponse(int type, long seqId, long userId, Object obj) {
        // Success comes from CommonUtils.isUnder10000 applied to the flag number of the response's
        // message bean, and a failure only shows a toast. On success while enabled the whole wall
        // is refreshed with the current filter; while disabled, only the upload whose sequence id
        // matches gets an indicator.
        SendPostResponse sendPostResponse = (SendPostResponse) obj;
        boolean OK = CommonUtils.isUnder10000(sendPostResponse.getrMessageBean().getFlag().getNumber());
        LogUtil.d(TAG, "__processSEND_POST_RESPONSE OK = " + OK + ", mEnabled = " + enabled);

        if (!OK) {
            uploadPhotoFailToast();
            return;
        }
        showUploadOkToast();

        if (enabled) {
            refreshPhotos(onlyContactPosts);
        } else {
            int seq = sendPostResponse.getFrameHeader().getSequenceId();
            LogUtil.d(TAG, "__processSEND_POST_RESPONSE seq = " + seq);
            showUploadedIndicatorAndChopOthers(seq);
        }
    }


    /**
     * 移除在某个 PostPhotoBean 周围的 Marker
     *
     * @param postPhotoBean 中心的文章照片
     * @return 剩余的 Marker 列表
     */
    private List<Marker> removeNearbyMarkers(PostPhotoBean postPhotoBean) {

        // Collects every marker still in the list whose pixelDistance to the center photo is at
        // most the threshold, then removes each from the map on the UI thread and from the list.
        // Collecting first keeps the indexed loop from skipping elements.
        ArrayList<Marker> removeList = new ArrayList<>();
        for (int i = 0; i < markers.size(); i++) {
            Marker markerTest = markers.get(i);
            if (pixelDistance((PostPhotoBean) markerTest.getTag(), postPhotoBean) <= overlapThresholdPixel) {
                removeList.add(markerTest);//添加到移除列表。
            }
        }
        for (Marker marker : removeList) {
            removeMarker(marker);
            markers.remove(marker);
        }
        return markers;
    }


    /**
     * It dumps info of photo beans when verbose log is turned on.
     *
     * @param debugTips   tips shown around the dump
     * @param markersDump markers whose photo beans are dumped
     */
    private void dumpMarkers(String debugTips, List<Marker> markersDump) {
        if (!LogUtil.isVerbose()) {
            return;
        }
        StringBuffer sb = new StringBuffer();
        sb.append("<DUMP> ----------" + debugTips + "----------");
        sb.append("\n");
        for (Marker marker : markersDump) {
            PostPhotoBean postPhotoBean = (PostPhotoBean) marker.getTag();
            sb.append("  <DUMP> Parent        :" + postPhotoBean.getParent());
            sb.append("\n");
            sb.append("  <DUMP> PhotoId       :" + postPhotoBean.getPhotoId());
            sb.append("\n");
            sb.append("  <DUMP> PhotoFileName :" + postPhotoBean.getPhotoFileName());
            sb.append("\n");
        }
        sb.append("<DUMP> ===========" + debugTips + "==========").append("\n");
        LogUtil.v(TAG, "__dump tips: \n" + sb.toString());
    }

    /**
     * Parallel lists: the value at index i of uploadedSeqs is the sequence id returned when the
     * post at index i of uploadedPosts was sent.
     */
    private List<PostBean> uploadedPosts = new ArrayList<>();
    private List<Integer> uploadedSeqs = new ArrayList<>();

    /**
     * A stored id equal to seq has its indicator shown and is dropped, smaller ids are dropped
     * without an indicator, and larger ones stay for later responses. With stored ids 3, 5 and 8
     * and seq 5, post 5 is shown and only 8 remains. removeAll matches by equals, so equal
     * duplicates are dropped too.
     */
    private void showUploadedIndicatorAndChopOthers(int seq) {
        List<PostBean> removedPosts = new ArrayList<>();
        List<Integer> removedSeqs = new ArrayList<>();
        for (int i = 0; i < uploadedPosts.size(); i++) {
            PostBean post = uploadedPosts.get(i);
            int storedSeq = uploadedSeqs.get(i);
            if (storedSeq == seq) {
                showUploadedIndicator(post);
                removedPosts.add(post);
                removedSeqs.add(storedSeq);
            } else if (storedSeq < seq) {
                LogUtil.d(TAG, "__showUploadedIndicatorAndChopOthers prepare removal storedSeq = " + storedSeq + ", seq = " + seq);
                removedPosts.add(post);
                removedSeqs.add(storedSeq);
            }
        }
        uploadedPosts.removeAll(removedPosts);
        uploadedSeqs.removeAll(removedSeqs);
    }

    /**
     * 添加隐藏的Markers到地图界面上面。
     *
     * @param postBeans 获取到的文章
     */
    private void addHiddenMarkers(List<PostBean> postBeans) {
        // An empty result shows a notice and changes nothing. Covers that are null or have no file
        // name are skipped; a cover already on the map gets its tag replaced, and any other cover
        // gets a new marker. The markers stay hidden until their thumbnails arrive.
        if (postBeans.size() == 0) {
            LogUtil.e(TAG, "__addHiddenMarkers posts size = " + postBeans.size());
            ToastUtil.showToast(context.getString(R.string.no_post_notice));
            return;
        }

        dumpMarkers("before add", markers);

        for (int i = 0; i < postBeans.size(); i++) {
            PostPhotoBean postPhotoBean = postBeans.get(i).getCover();
            if (postPhotoBean == null
                    || postPhotoBean.getPhotoFileName() == null) {
                continue;
            }

            boolean found = updateExistingMarker(postPhotoBean);//更新已经存在的marker
            if (!found) {
                addMarker(postPhotoBean);
            }
        }
        LogUtil.d(TAG, "__addHiddenMarkers markers = " + markers.size());
        dumpMarkers("after  add", markers);
    }

    /**
     * Matches by PostPhotoBean.equals; on a match the tag becomes the new bean, so the next
     * thumbnail shows its newer neighborhood count. The count comparison above only logs.
     */
    private boolean updateExistingMarker(PostPhotoBean postPhotoBean) {
        for (int j = 0; j < markers.size(); j++) {
            Marker marker = markers.get(j);
            PostPhotoBean curPostPhotoBean = (PostPhotoBean) marker.getTag();
            if (curPostPhotoBean.equals(postPhotoBean)) {
                // Update neighborhood count of an existing local marker
                if (curPostPhotoBean.getParent() != null && curPostPhotoBean.getParent().getNeighborhoodCount() != null
                        && postPhotoBean.getParent() != null && postPhotoBean.getParent().getNeighborhoodCount() != null) {
                    LogUtil.d(TAG, "current neighborhood count: " + curPostPhotoBean.getParent().getNeighborhoodCount() +
                            " new neighborhood count: " + postPhotoBean.getParent().getNeighborhoodCount());
                }

                marker.setTag(postPhotoBean);
                return true;
            }
        }
        return false;
    }

    /**
     * Adds a hidden, non-draggable marker at the parent post's GPS with the cover as its tag; the
     * parent and its GPS must not be null.
     */
    private void addMarker(PostPhotoBean postPhotoBean) {//进行添加
        MarkerOptions options = new MarkerOptions(new LatLng(
                postPhotoBean.getParent().getPostGps().getLatitude(),
                postPhotoBean.getParent().getPostGps().getLongitude()));
        options.draggable(false);
        Marker marker = mapView.getMap().addMarker(options);
        marker.setVisible(false);
        marker.setTag(postPhotoBean);

        markers.add(marker);
    }

    /**
     * Projects both posts' GPS points to screen pixels and returns the larger of the x and y gaps,
     * which gives a square distance rather than a round one. For points at 100,200 and 130,250 it
     * is max(30, 50) = 50. The result depends on the current zoom and pan.
     */
    private double pixelDistance(PostPhotoBean post1, PostPhotoBean post2) {
        CoordinateBean gps1 = post1.getParent().getPostGps();
        CoordinateBean gps2 = post2.getParent().getPostGps();
        LatLng latLng1 = new LatLng(gps1.getLatitude(), gps1.getLongitude());
        LatLng latLng2 = new LatLng(gps2.getLatitude(), gps2.getLongitude());
        Point screenLocation1 = mapView.getMap().getProjection().toScreenLocation(latLng1);
        Point screenLocation2 = mapView.getMap().getProjection().toScreenLocation(latLng2);
        double pixelDistance = Math.max(//获取哪个像素最大。
                Math.abs(screenLocation1.x - screenLocation2.x),
                Math.abs(screenLocation1.y - screenLocation2.y)
        );
        LogUtil.d(TAG,"pixels: " + pixelDistance);
        return pixelDistance;
    }

    //加载每个 Marker 的缩略图并显示。
    private void displayPosts() {
        // Queued behind any pending worker tasks. For each marker a small thumbnail is requested,
        // and its callback shows the marker through setMarkerThumbnail; markerTest is final, so
        // each callback keeps its own marker.
        workHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "__displayPosts markers = " + markers.size());
                for (int i = 0; i < markers.size(); i++) {
                    final Marker markerTest = markers.get(i);
                    final PostPhotoBean postPhotoBean = (PostPhotoBean) markerTest.getTag();
                    PostLoader.self().loadThumbnailSmall(
                            context, null, postPhotoBean, uiHandler, new PostLoader.OnPostLoadListener() {
                                @Override
                                public void onPostLoad(Object tag, String url, String localPath, Bitmap photoLand) {
                                    setMarkerThumbnail(markerTest, photoLand);
                                }
                            }
                    );
                }
            }
        });
    }

    //进行回调。
    private void onPostsFetched(int type, long seqId, long userId, final Object obj) {//获取到文章。
        // obj must be a List of PostBean. The markers are added on the UI thread under the
        // delegate lock, and a sorted optimization pass follows.
        if (!enabled) {//停止接收Post Wall
            return;
        }
        // ignore if onlyContactPost has changed while fetch was waiting to be executed
        if (onlyContactPosts != lastRequestOnlyContact) {
            return;
        }
        //收到回调，然后显示到Marker上面。
        uiHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                List<PostBean> postBeans = (List<PostBean>) obj;
                synchronized (PostViewDelegate.this) {
                    addHiddenMarkers(postBeans);
                }
                __sortAndDisplayOptimizedPosts(mapView, /*sort*/true);
            }
        });
    }

    /**
     * 设置 Marker 的缩略图，UI thread
     *
     * @param marker 要设置的 Marker
     * @param bitmap 缩略图
     */
    private void setMarkerThumbnail(final Marker marker, final Bitmap bitmap) {
        // Inflates a fresh marker view around the bitmap. When the parent post has a neighborhood
        // count, the count is shown as a badge, with values above 99 shown as 99+, so 150 shows
        // 99+ and 42 shows 42. The icon is then set and the marker made visible.
        uiHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                PostPhotoBean postPhotoBean = ((PostPhotoBean) marker.getTag());
                View viewMarker = View.inflate(context, R.layout.layout_photo_marker, null);
                ((ImageView) viewMarker.findViewById(R.id.photo_marker)).setImageBitmap(bitmap);

                if (postPhotoBean.getParent() != null && postPhotoBean.getParent().getNeighborhoodCount() != null) {
                    FrameLayout flPostCount = (FrameLayout) viewMarker.findViewById(R.id.fl_post_count);
                    TextView tvPostCount = (TextView) viewMarker.findViewById(R.id.tv_photo_count);
                    flPostCount.setVisibility(View.VISIBLE);
                    tvPostCount.setText(Integer.valueOf(postPhotoBean.getParent().getNeighborhoodCount()) > 99
                            ? "99+"
                            : postPhotoBean.getParent().getNeighborhoodCount() + "");
                }

                enableMarker(marker, viewMarker);
            }
        });
    }

    /**
     * 判断拍照（每篇文章封面图片）显示到地图的位置是否在可视区域上面。
     *
     * @param mapView 地图
     * @param marker  要判断的 Marker
     * @return boolean
     */
    private boolean isMarkerInView(TextureMapView mapView, Marker marker) {
        // Compares the post's GPS with the visible bounds using strict comparisons, so a post
        // exactly on an edge counts as outside. The top latitude and left longitude come from the
        // far-left corner, the bottom and right from the near-right corner.
        boolean flag = false;
        double leftLongitude_mView = MapUtils.getFarLeftLongitude(mapView);
        double rightLongitude_mView = MapUtils.getNearRightLongitude(mapView);
        double topLatitude_mView = MapUtils.getFarLeftLatitude(mapView);
        double bottomLatitude_mView = MapUtils.getNearRightLatitude(mapView);

        PostPhotoBean postPhotoBean = (PostPhotoBean) marker.getTag();
        double current_latitude = postPhotoBean.getParent().getPostGps().getLatitude();
        double current_longitude = postPhotoBean.getParent().getPostGps().getLongitude();

        if (current_latitude < topLatitude_mView && current_latitude > bottomLatitude_mView
                && current_longitude < rightLongitude_mView && current_longitude > leftLongitude_mView) {
            flag = true;
        }

        return flag;
    }

    /**
     * 对Marker进行移除，UI thread
     *
     * @param marker 要移除的 Marker
     */
    private void removeMarker(final Marker marker) {
        // Only the map side changes here; callers take the marker out of their own lists.
        uiHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                marker.setTag(null);
                marker.remove();
            }
        });
    }

    /**
     * 显示上传完成的文章，在UI Thread中添加 Marker。
     *
     * @param postBean 上传完成的文章
     */
    private void showUploadedIndicator(final PostBean postBean) {
        // Acts only while the wall is disabled, since while enabled processSendPostResponse
        // refreshes the wall instead. On the UI thread it adds a hidden marker at the post's GPS
        // to uploadedMarkers and shows it once the thumbnail loads; a post without a cover is
        // logged and skipped.
        if (enabled) {
            return;
        }
        uiHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                PostPhotoBean postPhotoBean = postBean.getCover();
                if (postPhotoBean == null) {
                    LogUtil.e(TAG, "cover is NULL 521");
                    return;
                }
                LogUtil.d(TAG, "__showUploadedIndicator remotePath:" + postPhotoBean.getPhotoFileName());
                double latitude = postBean.getPostGps().getLatitude();
                double longitude = postBean.getPostGps().getLongitude();
                MarkerOptions options = new MarkerOptions(new LatLng(latitude, longitude));
                options.draggable(false);

                LogUtil.d(TAG, "__showUploadedIndicator " + latitude + "," + longitude);

                final Marker marker = mapView.getMap().addMarker(options);
                marker.setVisible(false);
                marker.setTag(postPhotoBean);
                uploadedMarkers.add(marker);

                PostLoader.self().loadThumbnailSmall(context, null, postPhotoBean, uiHandler, new PostLoader.OnPostLoadListener() {
                    @Override
                    public void onPostLoad(Object tag, String url, String localPath, Bitmap photoLand) {
                        setMarkerThumbnail(marker, photoLand);
                    }
                });
            }
        });
    }

    /**
     * 设置 Marker 的图标并让其显示。
     *
     * @param marker     要显示的 Marker
     * @param viewMarker 图标视图
     */
    private void enableMarker(Marker marker, View viewMarker) {
        LogUtil.d(TAG, "enable marker");
        marker.setIcon(BitmapDescriptorFactory.fromView(viewMarker));
        marker.setVisible(true);
    }

    /**
     * 清除上传的图片
     */
    private void clearUploadedIndicators() {
        // On the UI thread, removes the indicator markers and empties both pending lists, so
        // sequence ids still waiting for a response are forgotten and their responses show no
        // indicator.
        uiHandler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                LogUtil.d(TAG, "__clearUploadedIndicator ");
                for (Marker marker : uploadedMarkers) {
                    marker.remove();
                }
                uploadedMarkers.clear();
                uploadedPosts.clear();
                uploadedSeqs.clear();
            }
        });
    }
}
