/*
 * Opens PostUploadActivity with one path, grants storage and answers its permission request so the
 * album picker starts. It then drives MatisseActivity over the two MediaStore rows that MediaRows
 * serves. Selecting both rows and applying must return RESULT_OK. That result is handed back to
 * the upload screen, whose adapter must then list the first path followed by the accepted photo.
 */
package com.midador.routeman.activitys.postwall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.midador.routeman.R;
import com.midador.routeman.activitys.postwall.adapter.SwipeRecyclerAdapter;
import com.zhihu.matisse.activity.MatisseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** PostUploadActivity's album: photos picked in the picker (the matisse stand-in) join the post. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlbumPickTest {

    /** The device's images as MediaStore lists them: a small GIF, then a photo. */
    public static class MediaRows extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Selection, arguments and sort order are ignored. Each row has four fixed values, so
            // it fits only a projection of four columns in the order id, MIME type, size, path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {1L, "image/gif", 2048L, "/sdcard/DCIM/small.gif"});
            cursor.addRow(new Object[] {2L, "image/jpeg", 4096L, "/sdcard/DCIM/road.jpg"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Nothing to set up: the rows are built anew on every query.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void photoPickedInTheAlbumIsAddedToThePost() {
        // Registered under the MediaStore authority before anything queries it, so the picker's
        // media query reaches these rows.
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // open only starts an intent on the application; that intent is taken back from the shadow
        // to build the activity.
        PostUploadActivity.open(app, new ArrayList<>(Collections.singletonList("/sdcard/DCIM/first.jpg")));
        PostUploadActivity upload = Robolectric
                .buildActivity(PostUploadActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        // The album opens once storage permission is granted (request 151).
        upload.onRequestPermissionsResult(151, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_GRANTED});

        // The intent started by the permission answer is the picker's; it is kept so the picker's
        // result can be paired with it below.
        Intent pickerIntent = shadowOf(upload).getNextStartedActivity();
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pickerIntent).setup().get();
        // The picker's layout is reached by position. The content frame's first child holds the
        // media grid as child 0 and the bottom bar as child 1; the bar's second child is pressed
        // below.
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView grid = (RecyclerView) root.getChildAt(0);
        grid.getChildAt(0).performClick(); // the GIF: under 320x320, GifSizeFilter refuses it
        // The photo row, the only selection expected to reach the post.
        grid.getChildAt(1).performClick();
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // apply
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picker's result intent is delivered to the upload screen as the answer to its own
        // start request.
        shadowOf(upload).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        RecyclerView photos = upload.findViewById(R.id.srv_photowall_pic);
        // The original path stays first and the picked one is appended after it; the refused GIF
        // does not appear.
        assertEquals(Arrays.asList("/sdcard/DCIM/first.jpg", "/sdcard/DCIM/road.jpg"),
                ((SwipeRecyclerAdapter) photos.getAdapter()).getPostPathList());
    }
}
