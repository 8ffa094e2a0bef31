/*
 * Shows posts or a bound radio as markers on a Tencent map and centers the camera on one chosen
 * target. The intent extras set by one of the two open methods choose the mode. With TARGET_POST,
 * every listed post gets a photo marker and the target is highlighted; otherwise, with
 * TARGET_RADIO, one avatar marker is placed at the radio's coordinate. onCreate runs its steps in
 * a fixed order: the handler and map must exist before markers are added, and the target step sets
 * targetCoordinate before the camera moves to it. Markers are added hidden and shown only once
 * their icon is ready, and the locate button moves the camera back to the same target.
 */
package com.midador.routeman.activitys.postwall;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.postwall.view.PostLoader;
import com.midador.routeman.utils.image.AvatarLoader;
import com.quaneren.utils.log.LogUtil;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class PostMapActivity extends BaseActivity {

    /**
     * Supplies the layout holding mapView and the ib_back and ib_local buttons this activity looks
     * up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_map;
    }

    /**
     * Press feedback for both buttons: it shrinks the view to 90% on both axes around its center
     * over 100 ms, and with no fill-after set the view is drawn at full size again afterwards. A
     * new instance is built for each click.
     */
    @NonNull
    private ScaleAnimation createPressAnimation() {
        ScaleAnimation pressAnimation = new ScaleAnimation(1.0f, 0.9f, 1.0f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        pressAnimation.setDuration(100);
        return pressAnimation;
    }

    private MapView mapView;
    private TencentMap map;
    /**
     * Created in onCreate before any marker is filled, and shared by the image loaders and the
     * delayed radio marker task.
     */
    private Handler handler;
    /**
     * Stays null when neither target extra is present or the target has no coordinate;
     * moveCameraToTarget then does nothing.
     */
    private CoordinateBean targetCoordinate; // 目标坐标

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Attaches the listeners from PostMapActivity_ViewBinding, which send ib_back and ib_local
        // clicks to onViewClicked.
        ButterKnife.bind(this);
        setStatusBarView();
        // The handler must exist before initTarget, because both marker paths pass it to their
        // loaders.
        handler = new Handler();
        // initMapView sets map, which the camera move needs; initTarget must come before
        // moveCameraToTarget because it is what sets targetCoordinate.
        initMapView();
        initTarget();
        moveCameraToTarget();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mapView is assigned in onCreate; each lifecycle override passes its step on to it after
        // the activity's own handling.
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    /**
     * Radio mode: no TARGET_POST extra is set, so initTarget falls through to the radio branch.
     * The bean is read back with getParcelableExtra.
     */
    public static void open(Context context, RadioInfoBean radioInfoBean) {
        Intent intent = new Intent(context, PostMapActivity.class);
        intent.putExtra("TARGET_RADIO", radioInfoBean);
        context.startActivity(intent);
    }

    /**
     * Post mode: targetPost is drawn highlighted whether or not it is in the list, and a list
     * entry with the same post id is skipped so it is not drawn twice.
     */
    public static void open(Context context, ArrayList<PostBean> postBeanList, PostBean targetPost) {
        Intent intent = new Intent(context, PostMapActivity.class);
        intent.putParcelableArrayListExtra("POST_LIST", postBeanList);
        intent.putExtra("TARGET_POST", targetPost);
        context.startActivity(intent);
    }

    /**
     * Both buttons play the press animation first; back then closes the screen and locate
     * re-centers on the same target. Other ids are ignored.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                view.startAnimation(createPressAnimation());
                finish();
                break;
            case R.id.ib_local:
                view.startAnimation(createPressAnimation());
                moveCameraToTarget();
                break;
        }
    }

    private void initMapView() {
        mapView = (MapView) findViewById(R.id.mapView);
        mapView.setVisibility(View.VISIBLE);
        map = mapView.getMap();
        map.getUiSettings().setRotateGesturesEnabled(false); // 禁止旋转
    }

    /**
     * The post extra is checked first, so with both extras present only post markers appear. With
     * neither, no marker is drawn and targetCoordinate stays null.
     */
    private void initTarget() {
        PostBean targetPostBean = getIntent().getParcelableExtra("TARGET_POST");
        RadioInfoBean radioInfoBean = getIntent().getParcelableExtra("TARGET_RADIO");
        if (targetPostBean != null) {
            showPostTarget();
        } else if (radioInfoBean != null) {
            showRadioTarget();
        }
    }

    private void showPostTarget() {
        PostBean targetPostBean = getIntent().getParcelableExtra("TARGET_POST");
        if (targetPostBean == null) return;

        // The camera target is the post's GPS point even when the post has no cover and so gets no
        // marker.
        targetCoordinate = targetPostBean.getPostGps();
        ArrayList<PostBean> list = getIntent().getParcelableArrayListExtra("POST_LIST");
        // Non-target posts are added first and the target last; e.g. list ids [7, 9, 12] with
        // target 9 add 7 and 12, then 9 with the highlight border.
        for (PostBean postBean : list) {
            if (postBean.getPostId() == targetPostBean.getPostId()) {
                continue;
            }
            fillMarker(postBean, false);
        }

        fillMarker(targetPostBean, true);
    }

    private void showRadioTarget() { // 显示收音机位置
        final RadioInfoBean radioInfoBean = getIntent().getParcelableExtra("TARGET_RADIO");
        if (radioInfoBean == null) return;
        targetCoordinate = radioInfoBean.getRadioCoordinate();
        fillRadioMarker(radioInfoBean);
    }

    private void moveCameraToTarget() {
        // With no target, neither startup nor a locate press moves the camera.
        if (targetCoordinate == null) return;
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(
                targetCoordinate.getLatitude(), targetCoordinate.getLongitude()),
                16); // 设置相机到目标位置
        map.animateCamera(cameraUpdate);
    }

    private void fillRadioMarker(final RadioInfoBean radioInfoBean) {
        LogUtil.d(TAG, "show radio position");

        // 显示绑定的收音机
        final Marker radioPositionMarker;
        // Without a coordinate no marker is created and radioPositionMarker stays null.
        final CoordinateBean radioLocation = radioInfoBean.getRadioCoordinate();
        if (radioLocation != null) {
            MarkerOptions radioPositionMarkerOptions = new MarkerOptions(new LatLng(radioLocation
                    .getLatitude(), radioLocation.getLongitude()));
            radioPositionMarkerOptions.draggable(false);
            radioPositionMarker = mapView.getMap().addMarker(radioPositionMarkerOptions);
            // The marker stays hidden until its avatar icon is set; anchor 0.5, 0.5 centers the
            // icon on the coordinate.
            radioPositionMarker.setVisible(false);
            radioPositionMarker.setAnchor(0.5f, 0.5f);
        } else {
            radioPositionMarker = null;
        }

        // 显示视频位置
        final View markerView = View.inflate(this, R.layout.layout_video_marker, null);
        CircleImageView civAvatar = (CircleImageView) markerView.findViewById(R.id
                .civ_avatar);
        AvatarLoader.getInstance().loadAvatar(this, civAvatar, radioInfoBean, handler);

        // After 500 ms the icon is built from markerView as it is at that moment, so the avatar
        // appears only if it has loaded by then. The marker is shown only after the icon is set.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (radioPositionMarker == null) return;

                radioPositionMarker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                radioPositionMarker.setVisible(true);
            }
        }, 500L);
    }

    /**
     * Adds one hidden marker at the post's GPS point and shows it once the cover thumbnail
     * arrives. Posts without a cover photo get no marker, and the marker's tag holds the cover
     * PostPhotoBean.
     */
    private void fillMarker(PostBean targetPostBean, final boolean isTarget) {
        final PostPhotoBean coverPhotoBean = targetPostBean.getCover();
        if (coverPhotoBean == null) return;

        LogUtil.d(TAG, "fillMarker remotePath:" + coverPhotoBean.getPhotoFileName());
        double markerLatitude = targetPostBean.getPostGps().getLatitude();
        double markerLongitude = targetPostBean.getPostGps().getLongitude();
        MarkerOptions markerOptions = new MarkerOptions(new LatLng(markerLatitude,
                markerLongitude));
        markerOptions.draggable(false);
        final Marker marker = mapView.getMap().addMarker(markerOptions);
        marker.setVisible(false);
        marker.setTag(coverPhotoBean);

        PostLoader.self().loadThumbnailSmall(this, null, coverPhotoBean,
                handler, new PostLoader.OnPostLoadListener() {
                    @Override
                    public void onPostLoad(Object tag, String remotePath, String localPath, Bitmap
                            bitmap) {
                        // A fresh marker view is inflated for each loaded thumbnail, so markers
                        // never share a view.
                        View markerView = View.inflate(PostMapActivity.this, R.layout
                                .layout_photo_marker, null);
                        ImageView photoMarkerView = (ImageView) markerView.findViewById(R.id
                                .photo_marker);
                        // The target gets the target border and z-index 1 and every other marker
                        // z-index 0, so the target is drawn above overlapping post markers.
                        if (isTarget) {
                            ImageView borderImg = (ImageView) markerView.findViewById(R.id
                                    .iv_border);
                            borderImg.setBackgroundResource(R.mipmap.post_border_target);
                            marker.setZIndex(1);
                        } else {
                            marker.setZIndex(0);
                        }

                        photoMarkerView.setImageBitmap(bitmap);
                        marker.setIcon(BitmapDescriptorFactory.fromView(markerView));
                        marker.setVisible(true);
                    }
                });
    }
}
