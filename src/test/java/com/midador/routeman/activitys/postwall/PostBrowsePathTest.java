package com.midador.routeman.activitys.postwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.comment.PostQuickCommentActivity;
import com.midador.routeman.activitys.comment.WebviewLogic;
import com.midador.routeman.activitys.common.OSSImageSliderActivity;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.contact.MapFragment;
import com.midador.routeman.contact.PostSwitcherJsBridge;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import localserver.ShadowInetAddresses;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * Another user's posts, from the start (a sandbox of its own, apart from PostPublishPathTest's): a photo marker on the map opens the cover flow, where a
 * like reaches the server and the poster's notifications; the quick-comment page's bridge opens the photo slider, whose
 * page loads the photo from the file store, and the poster's contact page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class,
        instrumentedPackages = {"com.midador.routeman.activitys.postwall", "com.midador.routeman.activitys.comment"})
public class PostBrowsePathTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PostsApp a;

    @Test
    public void othersPostFromItsMapMarker() throws Exception {
        a = new PostsApp(tmp.newFolder());
        try (PostsApp.Peer b = a.new Peer("13900000002", "secretB")) {
            b.post("长安街", 39.9050, 116.4080);
            a.startAndLogIn("13800000001", "secret1");
            a.fix(39.9042, 116.4074);

            // The post's photo marker, tapped.
            MapFragment map = map();
            TextureMapView mapView = map.getView().findViewById(R.id.textureMapView);
            Marker photo = photoMarker(map);
            TencentMap.OnMarkerClickListener tap = ReflectionHelpers.getField(mapView.getMap(), "markerClickListener");
            tap.onMarkerClick(photo);
            assertTrue(a.host.run(() -> a.host.top() instanceof PostCoverFlowActivity, 8000));
            PostCoverFlowActivity cf = (PostCoverFlowActivity) a.host.top();
            PostBean post = ReflectionHelpers.getField(cf, "selectedPost");
            assertEquals(b.id, post.getUserId());

            // A like: the poster is notified. Mistake: a second tap takes it back, and notifies nobody.
            cf.findViewById(R.id.rl_like).performClick();
            assertTrue(a.host.run(() -> notifications(b) == 1, 8000));
            cf.findViewById(R.id.rl_like).performClick();
            a.host.run(() -> true, 1000);
            assertEquals(1, notifications(b));

            // The quick-comment page's bridge: the post's photos in the slider, then the poster's contact page.
            cf.findViewById(R.id.iv_comment).performClick();
            assertTrue(a.host.run(() -> a.host.top() instanceof PostQuickCommentActivity, 5000));
            WebView page = a.host.top().findViewById(R.id.webview);
            WebviewLogic bridge = (WebviewLogic) shadowOf(page).getJavascriptInterface("nativeBridge");
            JSONArray photos = new JSONArray().put(new JSONObject().put("photoId", post.getCover().getPhotoId())
                    .put("ossFileName", post.getCover().getPhotoFileName()));
            bridge.showPhotos(new JSONObject().put("selectedIndex", 0).put("post", new JSONObject().put("data", new JSONObject()
                    .put("userId", b.id).put("postId", post.getPostId()).put("nickName", "B").put("userAvatar", "")
                    .put("postLocation", "北京").put("photos", photos))).toString());
            assertTrue(a.host.run(() -> a.host.top() instanceof OSSImageSliderActivity, 5000));
            assertEquals(1, ((android.support.v4.view.ViewPager) a.host.top().findViewById(R.id.vp_images)).getAdapter().getCount());
            // The page's photo loaded from its presigned URL: only then is "Del" hidden on another user's post.
            View del = a.host.top().findViewById(R.id.btn_del);
            assertTrue(a.host.run(() -> del.getVisibility() == View.GONE, 10000));
            a.host.top().finish();
            assertTrue(a.host.run(() -> a.host.top() instanceof PostQuickCommentActivity, 5000));
            bridge.showContact("" + b.id);
            assertTrue(a.host.run(() -> a.host.top() instanceof ImContactDetailActivity, 5000));
        } finally {
            a.stop();
        }
    }

    /**
     * The post wall's marker listener: a photo marker with no photo id yet (as on the app's own upload indicator) opens
     * nothing, and a later tap on a post's marker still opens the cover flow.
     */
    @Test
    @Config(instrumentedPackages = "com.midador.routeman.activitys.shopping") // a sandbox of its own
    public void markerWithoutPhotoIdLeavesLaterTapsWorking() throws Exception {
        a = new PostsApp(tmp.newFolder());
        try (PostsApp.Peer b = a.new Peer("13900000002", "secretB")) {
            b.post("长安街", 39.9050, 116.4080);
            a.startAndLogIn("13800000001", "secret1");
            a.fix(39.9042, 116.4074);
            MapFragment map = map();
            TextureMapView mapView = map.getView().findViewById(R.id.textureMapView);
            Marker photo = photoMarker(map);
            PostMarkerClickListener tap = new PostMarkerClickListener();
            tap.delegate = ReflectionHelpers.getField(map, "postViewDelegate");
            Marker noId = mapView.getMap().addMarker(new MarkerOptions(new LatLng(39.9042, 116.4074)));
            noId.setTag(new PostPhotoBean("photowall/" + b.id + "/Android_new"));
            tap.onMarkerClick(noId);
            a.host.run(() -> true, 500);
            assertTrue(a.host.top() instanceof MainActivity);
            tap.onMarkerClick(photo);
            assertTrue(a.host.run(() -> a.host.top() instanceof PostCoverFlowActivity, 8000));
        } finally {
            a.stop();
        }
    }

    /** The map's photo-wall switch, as its page calls the bridge: a post's photo marker shown on the map. */
    private Marker photoMarker(MapFragment map) throws Exception {
        PostSwitcherJsBridge nb = ReflectionHelpers.getField(map, "nativeBridge");
        js(() -> nb.enablePost("{}"));
        TextureMapView mapView = map.getView().findViewById(R.id.textureMapView);
        Marker[] photo = {null};
        assertTrue(a.host.run(() -> {
            for (Marker m : mapView.getMap().getScreenMarkers()) if (m.isVisible() && m.getTag() instanceof PostPhotoBean) photo[0] = m;
            return photo[0] != null;
        }, 15000));
        return photo[0];
    }

    private int notifications(PostsApp.Peer b) {
        try {
            return b.notifications();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A bridge call on a thread of its own, as the WebView's JavaScript thread makes it, while the app runs. */
    private String js(Callable<String> call) throws Exception {
        String[] r = {null};
        Thread t = new Thread(() -> {
            try {
                r[0] = call.call();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        t.start();
        a.host.run(() -> !t.isAlive(), 5000);
        return r[0];
    }

    private MapFragment map() {
        for (Fragment f : ((MainActivity) a.host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MapFragment) return (MapFragment) f;
        }
        throw new IllegalStateException("no map");
    }
}
