/*
 * Walks one plate appeal through the screens against LocalServers. After login the phone is bound
 * and a car is filled in on CarSettingActivity. The uploader then gets both pictures from a camera
 * shadow that returns real JPEG bytes. Finally the status screen must list the appeal as waiting.
 * Each hop relies on MeApp.next picking up the intent the previous screen started, and the uploads
 * rely on the OSS end point having synced to the prefs.
 */
package com.midador.routeman.activitys.appeal;

import static com.midador.routeman.activitys.MeApp.click;
import static com.midador.routeman.activitys.MeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.MeApp;
import com.midador.routeman.activitys.car.CarSettingActivity;
import com.midador.routeman.activitys.representation.CameraFragment;
import com.midador.routeman.activitys.setting.SettingPhoneBindActivity;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.widgets.VolumeDialog;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;

/** A plate appeal from the phone check to its status, against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RouteManApplication.class, shadows = {ShadowInetAddresses.class, LicenseUploaderActivityTest.TakingCamera.class},
        instrumentedPackages = "com.midador.routeman.activitys.appeal.LicenseUploaderActivityTest") // a sandbox of its own
public class LicenseUploaderActivityTest {
    // A fresh folder per run for the servers' files.
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The device's camera: a shot is a JPEG (Robolectric's hands over an empty one). */
    @Implements(Camera.class)
    public static class TakingCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Test
    public void anAppealWithBothLicencePicturesIsSentAndItsStatusShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (MeApp me = new MeApp(tmp.newFolder(), "13800000001", "secret1")) {
            // The OSS end point of the synced settings, which the app's uploads go to.
            waitFor(() -> me.servers.store.endPoint().equals(AppPrefs.getSysSetting("OSS_END_POINT", null)));

            // With this purpose value, finishing the bind goes on to CarSettingActivity, which the
            // next step waits for.
            Activity phone = MeApp.start(SettingPhoneBindActivity.class, new Intent(app, SettingPhoneBindActivity.class).putExtra("KEY_PURPOSE", 5));
            // A null code submits the one the server logged.
            me.bind(phone, "13800000001", null);
            CarSettingActivity car = MeApp.next(CarSettingActivity.class);
            click(car, R.id.ll_carplate_prefix);
            // Accepts the prefix dialog's default; together with the number typed below, it makes
            // the plate the status screen shows.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_set).performClick();
            ((TextView) car.findViewById(R.id.edt_carplate)).setText("12345");
            ((TextView) car.findViewById(R.id.edt_car_vin)).setText("LSVAB4182E2100777");
            MeApp.chooseCategory(car);
            click(car, R.id.tv_car_volume);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof VolumeDialog);
            ((android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_volume)).performItemClick(null, 0, 0);
            // The first press of next comes before a registration date is chosen, so the screen
            // stays and shows its required-field message; the second press goes through.
            click(car, R.id.btn_next);
            assertEquals("请选择注册日期", ((TextView) car.findViewById(R.id.tv_required)).getText().toString());
            MeApp.chooseRegistrationDate(car);
            click(car, R.id.btn_next);

            FragmentActivity uploader = MeApp.next(LicenseUploaderActivity.class);
            click(uploader, R.id.btn_next); // no pictures yet: nothing is sent
            // MeApp.next drained the earlier starts, so any intent here would come from this
            // click.
            assertNull(shadowOf(app).getNextStartedActivity());
            for (int button : new int[]{R.id.btn_positivePhoto, R.id.btn_appendixPhoto}) {
                click(uploader, button);
                // Each photo button shows a CameraFragment; the visible one is shot through the
                // view labelled with the shoot string, found by its text since no id is used.
                for (Fragment f : uploader.getSupportFragmentManager().getFragments()) {
                    if (f instanceof CameraFragment && f.isVisible()) find(f.getView(), app.getString(R.string.shoot)).performClick();
                }
                // The round ends once the next button is on screen again.
                MeApp.waitFor(() -> uploader.findViewById(R.id.btn_next).isShown());
            }
            click(uploader, R.id.btn_next);

            // Reaching the status screen shows that the appeal was sent.
            Activity status = MeApp.next(AppealStatusActivity.class);
            RecyclerView rows = status.findViewById(R.id.recyclerview);
            // Exactly one row: the appeal just made, its plate being the chosen prefix joined to
            // the typed number.
            assertEquals(1, rows.getChildCount());
            assertEquals("京A12345", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_inputVehicle)).getText().toString());
            assertEquals(app.getString(R.string.assistant_wait_processing),
                    ((TextView) rows.getChildAt(0).findViewById(R.id.tv_currentAppeal)).getText().toString());
        }
    }

    // Depth-first search for the first TextView, buttons included, whose text equals the string;
    // null when none does.
    private static View find(View v, String text) {
        // contentEquals takes any CharSequence, so styled text still matches.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }
}
