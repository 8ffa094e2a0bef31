package com.midador.routeman.activitys.postwall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.midador.routeman.helper.GifSizeFilter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.activity.MatisseActivity;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlbumPickTest {

    /** The device's images as MediaStore lists them: a small GIF, then a photo. */
    public static class MediaRows extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {1L, "image/gif", 2048L, "/sdcard/DCIM/small.gif"});
            cursor.addRow(new Object[] {2L, "image/jpeg", 4096L, "/sdcard/DCIM/road.jpg"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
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
    public void pickedPhotoPathComesBackAndSmallGifIsRefused() {
        Robolectric.setupContentProvider(MediaRows.class, MediaStore.AUTHORITY);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The options PostUploadActivity.openAlbum sets.
        Matisse.from(host).choose(MimeType.a(), false).b(true).a(false).c(9)
                .addFilter(new GifSizeFilter(320, 320, 5242880)).thumbnailScale(0.85f).a(11);

        Intent pickerIntent = shadowOf(host).getNextStartedActivity();
        ActivityController<MatisseActivity> picker =
                Robolectric.buildActivity(MatisseActivity.class, pickerIntent).setup();
        ViewGroup root = (ViewGroup) ((ViewGroup) picker.get().findViewById(android.R.id.content)).getChildAt(0);
        RecyclerView grid = (RecyclerView) root.getChildAt(0);
        grid.getChildAt(0).performClick(); // the GIF: under 320x320, GifSizeFilter refuses it
        grid.getChildAt(1).performClick();
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick(); // apply

        assertEquals(Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        assertEquals(Collections.singletonList("/sdcard/DCIM/road.jpg"),
                Matisse.obtainPathResult(shadowOf(picker.get()).getResultIntent()));
    }
}
