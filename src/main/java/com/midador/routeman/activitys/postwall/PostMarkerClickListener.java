/*
 * Handles taps on post-wall map markers, using the PostViewDelegate it holds for the context, map
 * view and flags. A marker tagged with a RadioInfoBean opens that user's contact detail. A marker
 * tagged with a PostPhotoBean whose photo id is positive opens PostCoverFlowActivity for the
 * photo's parent post, either after an RGB_565 map snapshot is saved to the cache directory or
 * straight away with a request radius. Every path returns true, so the map never handles the tap
 * itself.
 */
package com.midador.routeman.activitys.postwall;

import android.content.Intent;
import android.graphics.Bitmap;

import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.helper.MapUtils;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.services.RouteManApplication;
import com.quaneren.utils.log.LogUtil;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.io.File;

class PostMarkerClickListener implements TencentMap.OnMarkerClickListener {
    /**
     * Must be set before the first tap reaches this listener, and its context must be a
     * MainActivity, because it is cast to one on every tap.
     */
    PostViewDelegate delegate;

    @Override
    public boolean onMarkerClick(Marker marker) {

        // While MainActivity is flagged as left, taps are swallowed, so a quick second tap cannot
        // open a second screen before the first one appears.
        if (((MainActivity) delegate.context).isLeaved()) {
            return true;
        }

        if ((marker.getTag() != null && marker.getTag() instanceof RadioInfoBean)) {
            RadioInfoBean radioInfo = (RadioInfoBean) marker.getTag();
            ImContactDetailActivity.open(delegate.context, radioInfo.getUserId());
            return true;
        }

        PostPhotoBean postPhoto = null;// cover image of post
        if (marker.getTag() != null && marker.getTag() instanceof PostPhotoBean) {
            postPhoto = (PostPhotoBean) marker.getTag();
        }
        if (postPhoto == null) {
            return true;
        }
        LogUtil.d(PostViewDelegate.TAG, "onMarkerClick PhotoId = " + postPhoto.getPhotoId());

        // Photo ids of zero or below open nothing, but the tap is still consumed.
        if (postPhoto.getPhotoId() > 0) {
            ((MainActivity) delegate.context).setLeaved(true);//是否离开当前的Activity
            if (delegate.useSnapshotOnClick) {
                final PostPhotoBean clickedPhoto = postPhoto;
                delegate.mapView.getMap().snapshot(new TencentMap.SnapshotReadyCallback() {
                    @Override
                    public void onSnapshotReady(Bitmap bitmap) {
                        File file = new File(RouteManApplication.getAppContext().getCacheDir(), System.currentTimeMillis() + ".jpg");
                        Intent intent = new Intent(delegate.context, PostCoverFlowActivity.class);
                        intent.putExtra(PostBean.class.getSimpleName(), clickedPhoto.getParent());
                        intent.putExtra(PostViewDelegate.IS_ONLY_CONTACT_POST, delegate.onlyContactPosts);
                        // The screenshot path goes into the intent only when the JPEG was written;
                        // otherwise the cover flow screen starts without it.
                        if (ImageShrinker.saveJpeg(bitmap, file.getAbsolutePath())) {
                            intent.putExtra(PostViewDelegate.SCREEN_SHOT_PATH, file.getAbsolutePath());
                        }
                        file.deleteOnExit();
                        delegate.context.startActivity(intent);
                        PushManager.getInstance().onEvent(delegate.context, "photoWallPage_viewPost");
                    }
                }, Bitmap.Config.RGB_565);
            } else {
                Intent intent = new Intent(delegate.context, PostCoverFlowActivity.class);
                intent.putExtra(PostBean.class.getSimpleName(), postPhoto.getParent());
                intent.putExtra(PostViewDelegate.IS_ONLY_CONTACT_POST, delegate.onlyContactPosts);
                // Only this branch sends REQUEST_RADIUS, half the visible map width from MapUtils;
                // the snapshot branch sends the screenshot path instead.
                intent.putExtra(PostViewDelegate.REQUEST_RADIUS, MapUtils.getHalfVisibleWidth(delegate.mapView));
                delegate.context.startActivity(intent);
                PushManager.getInstance().onEvent(delegate.context, "photoWallPage_viewPost");
            }
        }
        return true;
    }

}
