/*
 * Covers the avatar flow of PersonalInfoActivity. A gallery pick is cropped, uploaded to MeApp's
 * file store and recorded on the user; a cancelled camera shot starts no crop, and a taken one
 * does. Both sources are simulated. A content URI is backed by a generated PNG through the shadow
 * content resolver. The camera result is delivered straight to the capture fragment after a PNG is
 * written where the capture intent's output URI points. The helpers split the work: sheet opens
 * the avatar dialog and presses a button found by its text, cropped waits for the crop screen's
 * bitmap and submits it, and picture writes the test image.
 */
package com.midador.routeman.activitys.personal;

import static com.midador.routeman.activitys.MeApp.child;
import static com.midador.routeman.activitys.MeApp.click;
import static com.midador.routeman.activitys.MeApp.returnTo;
import static com.midador.routeman.activitys.MeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.common.DescriptionActivity;
import com.midador.routeman.widgets.wheelwidget.WheelView;
import com.midador.routeman.activitys.MeApp;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.utils.selectimg.cropimage.CropImage;

import localserver.ShadowInetAddresses;
import localserver.SocketServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** The personal info screen against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RouteManApplication.class, shadows = ShadowInetAddresses.class,
        instrumentedPackages = "com.midador.routeman.activitys.personal.PersonalInfoActivityTest") // a sandbox of its own
public class PersonalInfoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void anAvatarFromTheGalleryIsCroppedUploadedAndShownAndACameraShotIsCropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so neither the gallery path nor the camera path stops at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (MeApp me = new MeApp(tmp.newFolder(), "13800000001", "secret1")) {
            // The OSS end point of the synced settings, which the app's uploads go to.
            waitFor(() -> me.servers.store.endPoint().equals(AppPrefs.getSysSetting("OSS_END_POINT", null)));

            PersonalInfoActivity p = MeApp.start(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class));
            // The gallery's picture, written to the public pictures folder and read through the
            // URI below.
            File picture = picture(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "road.png"));
            Uri uri = Uri.parse("content://media/external/images/media/101");
            // Opening the URI streams the PNG from disk; the checked IOException is rethrown
            // unchecked because the supplier cannot throw it.
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new java.io.FileInputStream(picture);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            });
            // The sheet button is found by its label string; this one must start ACTION_PICK.
            sheet(p, app.getString(R.string.activity_Dialog_genders2));
            Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // Delivers the picked URI as the gallery's answer, which must lead to the crop screen
            // found next.
            shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
            CropImage crop = cropped(p);
            returnTo(p, crop);
            // An empty avatar counts as not yet uploaded, just like null.
            waitFor(() -> LoginCredentialManager.getInstance().getUserInfoBean().getAvatar() != null
                    && !LoginCredentialManager.getInstance().getUserInfoBean().getAvatar().isEmpty());
            String avatar = LoginCredentialManager.getInstance().getUserInfoBean().getAvatar();
            // The avatar value is used as the object key in the store's bucket; a non-null read
            // shows the upload arrived.
            assertNotNull(me.servers.store.read(SocketServer.BUCKET, avatar));

            // The camera: a cancelled shot is not cropped; a taken one is.
            for (boolean ok : new boolean[]{false, true}) {
                while (shadowOf(p).getNextStartedActivityForResult() != null) ; // the screens started so far
                sheet(p, app.getString(R.string.activity_Dialog_genders1));
                Intent shot = shadowOf(p).getNextStartedActivityForResult().intent;
                assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
                // The output URI names the file the camera would write; its last path segment
                // names the file made in the app's external pictures folder.
                Uri out = shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                // Only the successful shot gets a file, so the cancelled one leaves nothing to
                // crop.
                if (ok) picture(new File(p.getExternalFilesDir(Environment.DIRECTORY_PICTURES), out.getLastPathSegment()));
                android.app.Fragment capture = p.getFragmentManager().findFragmentByTag("RouteMan_CameraCapture");
                // The result goes straight to the fragment tagged RouteMan_CameraCapture with
                // request code 125. No data intent is passed, because the picture lies at the
                // output URI.
                capture.onActivityResult(125, ok ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
                // peek leaves the queue as it is; an empty queue means the cancel opened no crop
                // screen.
                if (!ok) assertNull(shadowOf(p).peekNextStartedActivityForResult());
            }
            // After the taken shot, cropped must find a crop screen and submit it, leaving it
            // finishing.
            assertTrue(cropped(p).isFinishing());
        }
    }

    /** The crop screen started for the picture: shown with its picture, then its "确定". */
    private static CropImage cropped(Activity p) throws Exception {
        CropImage crop = child(p, CropImage.class);
        View cropView = crop.findViewById(R.id.cropView);
        // The crop view's bitmap field is polled by reflection, so the submit acts on a loaded
        // picture.
        waitFor(() -> ReflectionHelpers.getField(cropView, "bitmap") != null);
        click(crop, R.id.btn_crop_submit);
        // Finishing shows the crop result has been set, which the caller's returnTo then delivers.
        waitFor(crop::isFinishing);
        return crop;
    }

    /**
     * Opens the avatar dialog and presses the view bearing the given text. It then idles the main
     * looper so that whatever the press posted has run before the caller reads the started
     * activities.
     */
    private static void sheet(Activity p, String button) {
        click(p, R.id.ive_avatar);
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        v.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the string. It returns
     * the first hit in child order, or null; contentEquals lets styled text match too.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /**
     * Creates the parent folders, then writes a 400x300 PNG filled with one colour and returns the
     * same file; PNG is lossless, so the quality of 90 has no effect.
     */
    private static File picture(File f) throws Exception {
        f.getParentFile().mkdirs();
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.rgb(30, 120, 200));
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 90, o);
        }
        return f;
    }
}
