/*
 * Lets the user pick up to nine photos, from the camera or an album, preview them, and publish
 * them as a post with the text and coordinate passed in the intent. Picked local paths are kept in
 * pickedPaths, and index i pairs with slot i of imageViews. Pressing publish uploads every picked
 * path; each successful upload stores its server path as the slot's REMOTE_PATH tag and calls
 * trySendPost, which sends the post once every picked slot has a tag. The sending flag keeps one
 * request in flight. The reply arrives from PostManager as event 286 and either closes the screen
 * or clears the flag for another try.
 */
package com.midador.routeman.activitys.postwall;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.lib.communication.beans.photowall.post.rb.SendPostResponse;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.routeman.R;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.log.LogUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPickUtils;
import me.iwf.photopicker.PhotoPicker;
import me.iwf.photopicker.utils.ImageCaptureManager;

public class PostPublishActivity extends Activity {
    private static final String TAG = "RouteMan_" + PostPublishActivity.class.getSimpleName();

    /**
     * Read from the intent extra keyed "CoordinateBean" and sent with the post unchanged.
     */
    private CoordinateBean coordinate = null;

    private TextView takePhotoButton = null;
    private TextView selectAlbumButton = null;
    private TextView publishButton = null;

    private ImageCaptureManager captureManager;
    /**
     * The nine preview slots in layout order, filled once in bindViews; its size of 9 is the photo
     * limit the pick checks use.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Local file paths of the chosen photos; entry i is shown in and uploaded for slot i.
     */
    private List<String> pickedPaths = new ArrayList<>();

    /**
     * Replaced in onCreate by the extra keyed "String" and sent as the post text.
     */
    private String postContent = "";
    /**
     * True from when a post request goes out until a failed reply clears it, so later upload
     * successes do not send a second request.
     */
    private boolean sending = false;

    /**
     * Request code 1 ties the result to the camera branch of onActivityResult. If the capture
     * intent cannot be built, the error is only logged and no camera opens.
     */
    private void launchCamera() {
        try {
            Intent intent = captureManager.getCameraActivityForResultIntent();
            startActivityForResult(intent, 1);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.d(TAG, "[E]" + e.getMessage());
        }
    }

    /**
     * Starts one asynchronous upload per picked path; with no picks nothing is uploaded and no
     * post is sent. Callbacks map a finished upload back to its slot through
     * pickedPaths.indexOf(localPath), so a path picked twice resolves to its first slot.
     */
    private void uploadPhotos() {
        for (String path : pickedPaths) {
            String serverPath;
            try {
                serverPath = TransferManager.getInstance().getModuleRemotePath
                        (
                                TransferManager.ModuleType.MODULE_POST_WALL,
                                path,
                                String.valueOf(RouteManApplication.getLoginUserId())
                        );
                TransferManager.getInstance().
                        uploadAsync(this + "", path, path, serverPath,
                                new TransferManager.TransferListener() {
                                    @Override
                                    public void OnUploadFailure(Object tag, String remotePath, String localPath) {
                                        // A failed upload leaves its slot without a REMOTE_PATH
                                        // tag, so trySendPost keeps waiting, and the sending flag
                                        // is left as it was.
                                        final ImageView imageView = imageViews.get(pickedPaths.indexOf(localPath));
                                        // Told on the UI thread; publish stays open for another try.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showToast(getString(R.string.upload_failure_try_again));
                                            }
                                        });
                                        super.OnUploadFailure(tag, remotePath, localPath);
                                    }

                                    @Override
                                    public void OnUploadSuccess(Object tag, String remotePath, String localPath) {
                                        // Example: with picks [a, b, c], if b finishes first, slot
                                        // 1 is tagged, trySendPost finds slot 2 still empty, and
                                        // nothing is sent yet.
                                        final ImageView imageView = imageViews.get(pickedPaths.indexOf
                                                (localPath));
                                        imageView.setTag(R.id.REMOTE_PATH, remotePath);
                                        // Each success rechecks all slots; the post is sent once, by
                                        // the upload that completes them.
                                        trySendPost();
                                        super.OnUploadSuccess(tag, remotePath, localPath);
                                    }
                                });
            } catch (IOException e) {
                // A path whose server path cannot be built is logged and not uploaded, so its slot
                // stays untagged.
                LogUtil.e(TAG, Log.getStackTraceString(e));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 comes from launchCamera and 233 from openAlbumPicker.
        if (requestCode == 1) {
            // A shot taken is added after the current selection while a slot is free.
            if (resultCode == RESULT_OK && pickedPaths.size() < imageViews.size()) {
                pickedPaths.add(captureManager.getPhotoAbsolutePath());
                refreshImageViews();
            }
        } else if (requestCode == 233) {
            PhotoPickUtils.onActivityResult(requestCode, resultCode, data, new PhotoPickUtils
                    .PickHandler() {
                @Override
                public void onPickSuccess(ArrayList<String> selection) {
                    // Accepts 1 to 9 paths. A null, empty or oversized selection is logged (e.g.
                    // "invalid photo upload count: 0") and leaves the current picks as they were.
                    if (selection == null || selection.size() == 0 || selection.size() >
                            imageViews.size()) {
                        LogUtil.w(TAG, "invalid photo upload count: "
                                + (selection == null ? 0 : selection.size()));
                        return;
                    }
                    // A new pick replaces the whole previous selection, and the server paths of its
                    // uploads.
                    pickedPaths.clear();
                    // Without this, allPhotosUploaded would count the new picks as uploaded
                    // because of the old tags.
                    for (ImageView imageView : imageViews) {
                        imageView.setTag(R.id.REMOTE_PATH, null);
                    }
                    for (String path : selection) {
                        pickedPaths.add(path);
                    }
                    refreshImageViews();
                }

                @Override
                public void onPreviewBack(ArrayList<String> selection) {

                }

                @Override
                public void onPickFail(String error) {

                }

                @Override
                public void onPickCancel() {

                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_publish_layout);
        // Created before bindViews so the camera button has a manager to build its intent; the
        // same instance later gives the captured photo's path.
        captureManager = new ImageCaptureManager(getBaseContext());

        Intent intent = getIntent();
        coordinate = intent.getParcelableExtra(CoordinateBean.class.getSimpleName());
        postContent = intent.getStringExtra(String.class.getSimpleName());

        bindViews();
        new Handler();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key as the addGuestCallback call in bindViews; the two strings must stay
        // identical for the removal to match.
        PostManager.self().removeGuestCallbackByTraceId(this + "@117");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws every slot from pickedPaths on each return to the screen, after onActivityResult
        // has already refreshed for a new photo.
        refreshImageViews();
    }

    private List<PostPhotoBean> buildPhotoBeans() {
        // Builds one bean per picked slot, in slot order, from its REMOTE_PATH tag. trySendPost
        // calls this only after allPhotosUploaded, so none of these paths is null there.
        final List<PostPhotoBean> photoBeans = new ArrayList<>();
        for (int index = 0; index < pickedPaths.size(); index++) {
            String path = (String) imageViews.get(index).getTag(R.id.REMOTE_PATH);
            PostPhotoBean ppb = new PostPhotoBean(path);
            photoBeans.add(ppb);
        }
        return photoBeans;
    }

    private boolean allPhotosUploaded() {
        // Only the first pickedPaths.size() slots count; e.g. with 3 picks where slots 0 and 1 are
        // tagged, slot 2 makes this false. With no picks it returns true.
        for (int index = 0; index < pickedPaths.size(); index++) {
            String path = (String) imageViews.get(index).getTag(R.id.REMOTE_PATH);
            if (path == null) {
                return false;
            }
        }
        return true;
    }

    private void trySendPost() {
        // sending is set before the request so that a later success callback which also finds
        // every slot tagged does not send again.
        if (allPhotosUploaded() && !sending) {
            sending = true;
            List<PostPhotoBean> photos = buildPhotoBeans();
            PostManager.self().sendPostRequest(photos, postContent, coordinate);
        }
    }

    private void refreshImageViews() {
        // Every slot is cleared first, so slots beyond the last pick end up empty after a smaller
        // new selection.
        for (int index = 0; index < imageViews.size(); index++) {
            ImageView imageView = imageViews.get(index);
            imageView.setImageBitmap(null);
            if (index < pickedPaths.size()) {
                try {
                    // On IOException the slot stays empty and the error is logged with the path.
                    final Bitmap bitmap = ImageShrinker.decodeFile(pickedPaths.get(index));
                    imageView.setImageBitmap(bitmap);
                    imageView.setScaleType(ImageView.ScaleType.FIT_START);
                    imageView.setMaxWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth());
                    imageView.setMaxHeight(700);
                    // LOCAL_PATH records which file the slot shows; REMOTE_PATH is set separately
                    // by the uploads.
                    imageView.setTag(R.id.LOCAL_PATH, pickedPaths.get(index));
                } catch (IOException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e) + '\n' + pickedPaths.get(index));
                }
            }
        }
    }

    private void openAlbumPicker() {
        // The count of 9 matches the nine slots. The grid shows no camera tile, and 233 is the
        // code onActivityResult checks.
        PhotoPicker.builder()
                .setPhotoCount(9)
                .setShowCamera(false)
                .setPreviewEnabled(true)
                .start(this, 233);
    }

    void bindViews() {
        takePhotoButton = (TextView) findViewById(R.id.btn_take_photo);
        selectAlbumButton = (TextView) findViewById(R.id.btn_sel_from_album);
        publishButton = (TextView) findViewById(R.id.btn_publish_post);
        ImageView imageView1 = (ImageView) findViewById(R.id.img_container_1);
        ImageView imageView2 = (ImageView) findViewById(R.id.img_container_2);
        ImageView imageView3 = (ImageView) findViewById(R.id.img_container_3);

        ImageView imageView4 = (ImageView) findViewById(R.id.img_container_4);
        ImageView imageView5 = (ImageView) findViewById(R.id.img_container_5);
        ImageView imageView6 = (ImageView) findViewById(R.id.img_container_6);

        ImageView imageView7 = (ImageView) findViewById(R.id.img_container_7);
        ImageView imageView8 = (ImageView) findViewById(R.id.img_container_8);
        ImageView imageView9 = (ImageView) findViewById(R.id.img_container_9);

        // This add order makes img_container_1 through img_container_9 slots 0 through 8.
        imageViews.add(imageView1);
        imageViews.add(imageView2);
        imageViews.add(imageView3);
        imageViews.add(imageView4);
        imageViews.add(imageView5);
        imageViews.add(imageView6);
        imageViews.add(imageView7);
        imageViews.add(imageView8);
        imageViews.add(imageView9);

        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchCamera();
            }
        });

        selectAlbumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAlbumPicker();
            }
        });

        // Publish only starts the uploads; the post itself goes out from the upload callbacks once
        // all picked slots are tagged.
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                uploadPhotos();
            }
        });

        // Subscribes only to event 286. The key joins this activity's string form with "@117";
        // onDestroy removes the callback by the same key.
        PostManager.self().addGuestCallback(PostPublishActivity.this + "@117", new int[]{286}, new EventCallback() {
            @Override
            public String getName() {
                return this + "@" + PostPublishActivity.this;
            }

            @Override
            public void onCallback(int component, long msgTS, long communicationId, Object param) {
                // Checks the event number again even though only 286 was subscribed.
                if (component == 286)
                    handleSendResponse(param);
            }
        });
    }

    private void handleSendResponse(Object param) {
        // The cast is unchecked, so event 286 must carry a SendPostResponse.
        SendPostResponse response = (SendPostResponse) param;
        RMessageBean rMessageBean = response.getrMessageBean();
        // Flag numbers under 10000 count as success and close the screen. Any other flag leaves
        // the screen open, with the server message prefixed "NG:", and lets publish send again.
        if (CommonUtils.isUnder10000(rMessageBean.getFlag().getNumber())) {
            ToastUtil.showToast("OK:" + rMessageBean.getMsg());
            finish();
        } else {
            ToastUtil.showToast("NG:" + rMessageBean.getMsg());
            sending = false;
        }
    }
}
