package com.midador.routeman.activitys.postwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.lib.communication.beans.photowall.post.rb.ReqDetailPostRequest;
import com.midador.lib.communication.beans.photowall.post.rb.ReqDetailPostResponse;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.proto.CotteePbPhotoWall.ReqPostTargetType;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.common.OSSImageSliderActivity;
import com.midador.routeman.activitys.postwall.adapter.SwipeRecyclerAdapter;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.contact.MapFragment;
import com.midador.routeman.services.RouteManApplication;
import com.zhihu.matisse.activity.MatisseActivity;

import localserver.ShadowInetAddresses;
import localserver.SocketServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * My posts, from the start (a sandbox of its own, as a fresh process): a post published from the map with two photos
 * (none refused), my story in the strip, another user's like as my notification summary, my post list (both photos shown,
 * on a first and a second visit) with a delete, the post's map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, instrumentedPackages = "com.midador.routeman.activitys.postwall")
public class PostPublishPathTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private PostsApp a;

    @Test
    public void myPostsFromPublishToDelete() throws Exception {
        a = new PostsApp(tmp.newFolder());
        try (PostsApp.Peer b = a.new Peer("13900000002", "secretB")) {
            a.startAndLogIn("13800000001", "secret1");
            a.photos("road1.jpg", "road2.jpg");
            a.fix(39.9042, 116.4074);

            View storyEmpty = map().getView().findViewById(R.id.ll_story_bg);
            RecyclerView strip = map().getView().findViewById(R.id.rv_dynamic_show);
            assertTrue(storyEmpty.isShown()); // no story yet: the empty hint
            // Mistake: both photos taken off the upload screen; the code refuses to send.
            PostUploadActivity up = openUploadWithTwoPhotos();
            RecyclerView grid = up.findViewById(R.id.srv_photowall_pic);
            for (int k = 0; k < 2; k++) {
                grid.getChildAt(0).findViewById(R.id.iv_delete_image).performClick();
                a.host.run(() -> true, 100);
            }
            ((EditText) up.findViewById(R.id.et_input_content)).setText("没有照片");
            a.tap(up.getString(R.string.com_confirm));
            assertEquals(up.getString(R.string.pic_not_choose),
                    ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toastContent)).getText().toString());
            up.finish();
            assertTrue(a.host.run(() -> a.host.top() instanceof MainActivity, 5000));
            int me = RouteManApplication.getLoginUserId();
            assertEquals(0, posts(b, me).size());
            // A post with two photos: both in the file store, SEND_POST with their names.
            up = openUploadWithTwoPhotos();
            ((EditText) up.findViewById(R.id.et_input_content)).setText("两张照片");
            a.tap(up.getString(R.string.com_confirm));
            assertTrue(a.host.run(() -> !(a.host.top() instanceof PostUploadActivity), 20000));
            List<PostBean> mine = posts(b, me);
            assertEquals(1, mine.size());
            assertEquals(2, mine.get(0).getPostPhotos().size());
            for (int k = 0; k < 2; k++) {
                assertNotNull(a.servers.store.read(SocketServer.BUCKET, mine.get(0).getPostPhotos().get(k).getPhotoFileName()));
            }

            // My post is my story: the strip shows it beside the post button, and opens the story screen.
            assertTrue(a.host.run(() -> strip.getChildCount() == 1, 10000));
            assertTrue(!storyEmpty.isShown() && strip.isShown() && map().getView().findViewById(R.id.civ_post_publish).isShown());
            strip.getChildAt(0).performClick();
            assertTrue(a.host.run(() -> a.host.top() instanceof com.midador.routeman.activitys.story.StoryActivity, 5000));
            a.host.top().finish();
            assertTrue(a.host.run(() -> a.host.top() instanceof MainActivity, 5000));

            // Another user's like: the comment server notifies me, and the map shows the notification summary.
            View withNotification = map().getView().findViewById(R.id.frameLayoutPostSwitcherWithNotification);
            assertEquals(View.GONE, withNotification.getVisibility());
            assertEquals(200, b.like(mine.get(0).getPostId()));
            assertTrue(a.host.run(() -> withNotification.getVisibility() == View.VISIBLE, 10000));

            // My post list, visited twice (the photos downloaded, then cached): both photos shown each time.
            ((MainActivity) a.host.top()).tab.getTabButton("me").performClick();
            a.host.run(() -> true, 500);
            openMyPostList().finish();
            assertTrue(a.host.run(() -> a.host.top() instanceof MainActivity, 5000));
            // A photo of my post, delete. Mistake: "cancel" keeps it; "confirm" deletes it.
            PostListActivity list = openMyPostList();
            RecyclerView rows = list.findViewById(R.id.rv_post);
            RecyclerView preview = rows.getChildAt(0).findViewById(R.id.rv_post_preview);
            preview.getChildAt(0).findViewById(R.id.iv_post).performClick();
            a.host.run(() -> true, 500);
            list.findViewById(R.id.btn_del).performClick();
            a.tap(list.getString(R.string.cancel));
            a.host.run(() -> true, 500);
            assertEquals(2, posts(b, me).get(0).getPostPhotos().size());
            list.findViewById(R.id.btn_del).performClick();
            a.tap(list.getString(R.string.com_affirm));
            assertTrue(a.host.run(() -> posts0(b, me).get(0).getPostPhotos().size() == 1, 5000));

            // The post's map: a marker for its photo.
            a.host.run(() -> true, 500);
            rows.getChildAt(0).findViewById(R.id.ll_map).performClick();
            assertTrue(a.host.run(() -> a.host.top() instanceof PostMapActivity, 5000));
            com.tencent.tencentmap.mapsdk.maps.MapView mv = a.host.top().findViewById(R.id.mapView);
            assertTrue(a.host.run(() -> mv.getMap().getScreenMarkers().stream().anyMatch(m -> m.getTag() instanceof PostPhotoBean), 5000));
        } finally {
            a.stop();
        }
    }

    /** My post's two photos in the photo slider, each deleted in turn: the server drops the photo shown each time. */
    @Test
    @Config(instrumentedPackages = "com.midador.routeman.activitys.common") // a sandbox of its own
    public void sliderDeletesEachShownPhoto() throws Exception {
        a = new PostsApp(tmp.newFolder());
        try (PostsApp.Peer b = a.new Peer("13900000002", "secretB")) {
            a.startAndLogIn("13800000001", "secret1");
            a.photos("road1.jpg", "road2.jpg");
            a.fix(39.9042, 116.4074);
            PostUploadActivity up = openUploadWithTwoPhotos();
            ((EditText) up.findViewById(R.id.et_input_content)).setText("两张照片");
            a.tap(up.getString(R.string.com_confirm));
            assertTrue(a.host.run(() -> !(a.host.top() instanceof PostUploadActivity), 20000));
            int me = RouteManApplication.getLoginUserId();
            PostBean post = posts(b, me).get(0);
            JSONArray photos = new JSONArray();
            for (PostPhotoBean p : post.getPostPhotos()) {
                photos.put(new JSONObject().put("photoId", p.getPhotoId()).put("ossFileName", p.getPhotoFileName()));
            }
            OSSImageSliderActivity.openForResult(a.host.top(), new JSONObject().put("selectedIndex", 0).put("post", new JSONObject()
                    .put("data", new JSONObject().put("userId", me).put("postId", post.getPostId()).put("nickName", "A")
                            .put("userAvatar", "").put("postLocation", "北京").put("photos", photos))).toString(), 79);
            assertTrue(a.host.run(() -> a.host.top() instanceof OSSImageSliderActivity, 5000));
            Activity slider = a.host.top();
            View del = slider.findViewById(R.id.btn_del);
            assertTrue(a.host.run(() -> del.getVisibility() == View.VISIBLE, 10000));
            del.performClick();
            a.tap(slider.getString(R.string.com_affirm));
            assertTrue(a.host.run(() -> posts0(b, me).get(0).getPostPhotos().size() == 1, 5000));
            // The second photo now shows first; deleting it leaves the post with no photo.
            del.performClick();
            a.tap(slider.getString(R.string.com_affirm));
            assertTrue(a.host.run(() -> posts0(b, me).isEmpty(), 5000));
        } finally {
            a.stop();
        }
    }

    /**
     * The publish screen's camera: the photo taken is shown in the first slot, uploaded and sent with the post. The
     * screen, once closed, takes no more send responses.
     */
    @Test
    @Config(instrumentedPackages = "com.midador.routeman.image") // a sandbox of its own
    public void cameraPhotoIsShownAndPosted() throws Exception {
        a = new PostsApp(tmp.newFolder());
        try (PostsApp.Peer b = a.new Peer("13900000002", "secretB")) {
            a.startAndLogIn("13800000001", "secret1");
            Activity publish = openPublishWithCameraPhoto("拍的照片");
            assertTrue(takesSendResponses(publish));
            a.tap("btn_publish_post");
            assertTrue(a.host.run(publish::isFinishing, 20000));
            List<PostBean> mine = posts(b, RouteManApplication.getLoginUserId());
            assertEquals(1, mine.size());
            assertEquals(1, mine.get(0).getPostPhotos().size());
            assertNotNull(a.servers.store.read(SocketServer.BUCKET, mine.get(0).getPostPhotos().get(0).getPhotoFileName()));
            assertTrue(a.host.run(publish::isDestroyed, 5000));
            assertFalse(takesSendResponses(publish));
        } finally {
            a.stop();
        }
    }

    /** Publish tapped twice before the upload is done: one post goes out. */
    @Test
    @Config(instrumentedPackages = "com.midador.routeman.widgets.anymenu") // a sandbox of its own
    public void publishTappedTwiceSendsOnePost() throws Exception {
        a = new PostsApp(tmp.newFolder());
        try (PostsApp.Peer b = a.new Peer("13900000002", "secretB")) {
            a.startAndLogIn("13800000001", "secret1");
            Activity publish = openPublishWithCameraPhoto("点了两次");
            View send = publish.findViewById(R.id.btn_publish_post);
            send.performClick();
            Thread.sleep(5); // the upload's name is made from the time in ms
            send.performClick();
            assertTrue(a.host.run(publish::isFinishing, 20000));
            int me = RouteManApplication.getLoginUserId();
            a.host.run(() -> posts0(b, me).size() > 1, 5000);
            assertEquals(1, posts(b, me).size());
        } finally {
            a.stop();
        }
    }

    /** The file store out of reach during the upload: the user is told, and publish, once it is back, sends the post. */
    @Test
    @Config(instrumentedPackages = "com.midador.routeman.activitys.qrcode") // a sandbox of its own
    public void failedUploadIsToldAndPublishWorksAgain() throws Exception {
        a = new PostsApp(tmp.newFolder());
        try (PostsApp.Peer b = a.new Peer("13900000002", "secretB")) {
            a.startAndLogIn("13800000001", "secret1");
            Activity publish = openPublishWithCameraPhoto("上传失败");
            boolean[] down = {true};
            uploadsRefused(key -> down[0]);
            a.tap("btn_publish_post");
            assertTrue(a.host.run(() -> publish.getString(R.string.upload_failure_try_again).equals(latestToast()), 20000));
            down[0] = false;
            a.tap("btn_publish_post");
            assertTrue(a.host.run(publish::isFinishing, 20000));
            assertEquals(1, posts(b, RouteManApplication.getLoginUserId()).size());
        } finally {
            a.stop();
        }
    }

    /** Two photos picked, the first one's upload failed; two others picked and published: the post has these two. */
    @Test
    @Config(instrumentedPackages = "com.midador.routeman.activitys.debug") // a sandbox of its own
    public void secondPickIsPostedAfterAFailedUpload() throws Exception {
        a = new PostsApp(tmp.newFolder());
        try (PostsApp.Peer b = a.new Peer("13900000002", "secretB")) {
            a.startAndLogIn("13800000001", "secret1");
            a.photos("road1.jpg", "road2.jpg", "road3.jpg", "road4.jpg");
            Activity publish = openPublish("第二次选的照片");
            String[] first = {null};
            uploadsRefused(key -> {
                if (first[0] == null) first[0] = key;
                return key.equals(first[0]);
            });
            pickInAlbum(publish, 0, 1);
            a.tap("btn_publish_post");
            assertTrue(a.host.run(() -> publish.findViewById(R.id.img_container_2).getTag(R.id.REMOTE_PATH) != null, 20000));
            List<String> picked = pickInAlbum(publish, 2, 3);
            a.tap("btn_publish_post");
            assertTrue(a.host.run(publish::isFinishing, 20000));
            List<PostPhotoBean> sent = posts(b, RouteManApplication.getLoginUserId()).get(0).getPostPhotos();
            List<Integer> want = new ArrayList<>(), got = new ArrayList<>();
            for (int k = 0; k < 2; k++) {
                want.add(java.util.Arrays.hashCode(java.nio.file.Files.readAllBytes(new File(picked.get(k)).toPath())));
                got.add(java.util.Arrays.hashCode(a.servers.store.read(SocketServer.BUCKET, sent.get(k).getPhotoFileName())));
            }
            assertEquals(want, got);
        } finally {
            a.stop();
        }
    }

    /** The publish screen's album: these photos (by place in the picker) picked and applied; the paths picked. */
    private List<String> pickInAlbum(Activity publish, int... places) {
        a.tap("btn_sel_from_album");
        assertTrue(a.host.run(() -> a.host.top() instanceof MatisseActivity, 5000));
        Activity picker = a.host.top();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView grid = (RecyclerView) root.getChildAt(0);
        for (int place : places) {
            grid.scrollToPosition(place);
            assertTrue(a.host.run(() -> grid.findViewHolderForAdapterPosition(place) != null, 5000));
            grid.findViewHolderForAdapterPosition(place).itemView.performClick();
        }
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        // The device's part: the picker's result goes back to the screen that asked for it.
        shadowOf(publish).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(a.host.run(() -> a.host.top() == publish, 5000));
        return com.zhihu.matisse.Matisse.obtainPathResult(shadowOf(picker).getResultIntent());
    }

    /** The file store, but a request for an upload key refused drops its connection unanswered, as a network failure does. */
    private void uploadsRefused(java.util.function.Predicate<String> refused) {
        a.servers.store.route("/photowall/", ex -> {
            if (refused.test(ex.getRequestURI().getPath())) {
                ex.close();
            } else {
                ReflectionHelpers.callInstanceMethod(a.servers.store, "serve",
                        ReflectionHelpers.ClassParameter.from(com.sun.net.httpserver.HttpExchange.class, ex));
            }
        });
    }

    private static String latestToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((android.widget.TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toastContent)).getText().toString();
    }

    /** The publish screen opened from the main screen with this text. */
    private Activity openPublish(String text) {
        a.host.top().startActivity(new Intent(a.app, PostPublishActivity.class)
                .putExtra(CoordinateBean.class.getSimpleName(), new CoordinateBean(39.9042, 116.4074))
                .putExtra(String.class.getSimpleName(), text));
        assertTrue(a.host.run(() -> a.host.top() instanceof PostPublishActivity, 5000));
        return a.host.top();
    }

    /** The publish screen opened with this text, a photo taken with its camera and shown. */
    private Activity openPublishWithCameraPhoto(String text) throws Exception {
        Activity publish = openPublish(text);
        a.tap("btn_take_photo");
        assertTrue(a.host.run(() -> !a.host.leftToSystem.isEmpty(), 5000));
        Intent shot = a.host.leftToSystem.get(a.host.leftToSystem.size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The device's part: the camera writes its photo to the file it was given and reports it taken.
        Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(publish.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment());
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        shadowOf(publish).receiveResult(shot, Activity.RESULT_OK, null);
        assertNotNull(((android.graphics.drawable.BitmapDrawable) ((ImageView) publish.findViewById(R.id.img_container_1)).getDrawable()).getBitmap());
        return publish;
    }

    /** Whether a send-post response (event 286 of the post manager) still reaches this screen. */
    private static boolean takesSendResponses(Activity screen) {
        for (EventCallback callback : PostManager.self().getCallbackManager().getCallbacks(286)) {
            if (callback.getName().endsWith("@" + screen)) return true;
        }
        return false;
    }

    /** Me's photo wall: my one post, each of its two photos in a preview with a width, its photo loaded. */
    private PostListActivity openMyPostList() {
        a.tap("mephotowall");
        assertTrue(a.host.run(() -> a.host.top() instanceof PostListActivity, 5000));
        RecyclerView rows = a.host.top().findViewById(R.id.rv_post);
        assertTrue(a.host.run(() -> rows.getChildCount() == 1, 5000));
        RecyclerView preview = rows.getChildAt(0).findViewById(R.id.rv_post_preview);
        a.host.run(() -> "[shown, shown]".equals(previews(preview)), 10000);
        assertEquals("[shown, shown]", previews(preview));
        return (PostListActivity) a.host.top();
    }

    private static String previews(RecyclerView preview) {
        List<String> cells = new ArrayList<>();
        for (int k = 0; k < preview.getAdapter().getItemCount(); k++) {
            RecyclerView.ViewHolder h = preview.findViewHolderForAdapterPosition(k);
            ImageView iv = h == null ? null : h.itemView.findViewById(R.id.iv_post);
            cells.add(iv == null ? "not laid out" : iv.getWidth() > 0 && iv.getDrawable() != null ? "shown"
                    : iv.getWidth() + " px wide, " + (iv.getDrawable() == null ? "no photo" : "a photo"));
        }
        return cells.toString();
    }

    /** The map's post button, the selection screen's album, two photos picked and applied: the upload screen. */
    private PostUploadActivity openUploadWithTwoPhotos() {
        map().getView().findViewById(R.id.civ_post_publish).performClick();
        assertTrue(a.host.run(() -> a.host.top() instanceof PostSelectionActivity, 5000));
        Activity selection = a.host.top();
        a.tap("upload_photos_album");
        assertTrue(a.host.run(() -> a.host.top() instanceof MatisseActivity, 5000));
        Activity picker = a.host.top();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView pickGrid = (RecyclerView) root.getChildAt(0);
        pickGrid.getChildAt(0).performClick();
        pickGrid.getChildAt(1).performClick();
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        // The device's part: the picker's result goes back to the screen that asked for it.
        shadowOf(selection).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(a.host.run(() -> a.host.top() instanceof PostUploadActivity, 5000));
        PostUploadActivity up = (PostUploadActivity) a.host.top();
        assertEquals(2, ((SwipeRecyclerAdapter) ((RecyclerView) up.findViewById(R.id.srv_photowall_pic)).getAdapter()).getPostCount());
        return up;
    }

    private MapFragment map() {
        for (Fragment f : ((MainActivity) a.host.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof MapFragment) return (MapFragment) f;
        }
        throw new IllegalStateException("no map");
    }

    private static List<PostBean> posts0(PostsApp.Peer peer, int of) {
        try {
            return posts(peer, of);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A user's posts as another user's device asks for them. */
    private static List<PostBean> posts(PostsApp.Peer peer, int of) throws Exception {
        return ((ReqDetailPostResponse) peer.call(new ReqDetailPostRequest(ReqPostTargetType.USER, of, 20))).getPostBeanList();
    }
}
