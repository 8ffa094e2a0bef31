/*
 * Checks that GlideHelper loads a PNG file into an ImageView. The test writes a 40 by 30 bitmap to
 * the cache directory and starts the load. It then alternates between advancing the paused main
 * looper and sleeping until the drawable appears or ten seconds pass. Glide decodes on background
 * threads and delivers the result through the main thread, so both steps are needed.
 */
package com.midador.routeman.utils.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class GlideHelperTest {

    /** A picture file loads through GlideHelper into an ImageView. */
    @Test
    public void loadsFileIntoImageView() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File file = new File(app.getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(file.getPath()); // the first native decode on the main thread, as the host does
        ImageView view = new ImageView(app);
        // Fixed layout params give Glide a 40 by 30 target size without a layout pass.
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 30));

        try {
            GlideHelper.with(app).load(file).into(view);
            // The ten-second deadline keeps a load that never completes from hanging the test; the
            // assertion after the loop then fails.
            long end = System.currentTimeMillis() + 10_000;
            while (view.getDrawable() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        } finally {
            // tearDown runs in finally, so Glide's singleton and its threads are released even if
            // the wait throws, and later tests get a fresh Glide.
            Glide.tearDown();
        }
        assertNotNull(view.getDrawable());
        // A width of 40 shows the bitmap was decoded at the file's own size.
        assertEquals(40, ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth());
    }
}
