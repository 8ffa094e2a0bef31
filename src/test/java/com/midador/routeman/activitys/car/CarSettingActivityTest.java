/*
 * Adds a car through CarSettingActivity against LocalServers, while a second account, logged in
 * over a Peer, owns a conflicting plate and reads the stored car back. The add first fails on an
 * empty plate and then on the taken plate, staying open each time, and then succeeds with a free
 * one. The same car is then opened for editing, given a VIN and a registration date, and read
 * again to check the saved values.
 */
package com.midador.routeman.activitys.car;

import static com.midador.routeman.activitys.MeApp.click;
import static com.midador.routeman.activitys.MeApp.shown;
import static com.midador.routeman.activitys.MeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.car.GetCarInfoRequest;
import com.midador.lib.communication.beans.car.GetCarInfoResponse;
import com.midador.lib.communication.beans.car.RegisterAddCarRequest;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MeApp;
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
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** A car added through the screens against the replacement server, then edited once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RouteManApplication.class, shadows = ShadowInetAddresses.class,
        instrumentedPackages = "com.midador.routeman.activitys.car.CarSettingActivityTest") // a sandbox of its own
public class CarSettingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aCarIsAddedWithAFreePlateAndEditedOnce() throws Exception {
        // Resources close in reverse order, so the Peer closes before the app and its servers.
        try (MeApp app = new MeApp(tmp.newFolder(), "13800000001", "secret1");
             MeApp.Peer b = app.new Peer()) {
            b.login("13800000002", "secretB");
            CarInfoBean taken = new CarInfoBean();
            taken.setCarPlateNo("京A12345");
            // The second account holds this plate first, so the same plate typed on the screen
            // must be refused.
            b.call(new RegisterAddCarRequest(Collections.singletonList(taken)));

            CarSettingActivity add = MeApp.start(CarSettingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    CarSettingActivity.class).putExtra(CarSettingActivity.KEY_DATA_TYPE, 0));
            click(add, R.id.btn_next);
            // With nothing filled in, the plate number is the first thing checked.
            assertEquals("请填写车牌号", add.tvRequired.getText().toString());

            click(add, R.id.ll_carplate_prefix);
            // Accepts the prefix dialog's default, which together with 12345 forms the plate the
            // second account holds.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_set).performClick();
            MeApp.chooseCategory(add);
            assertEquals("奥迪/A4L", add.tvCarCategory.getText().toString());
            click(add, R.id.tv_car_volume);
            waitFor(() -> ShadowDialog.getLatestDialog() instanceof VolumeDialog);
            ((android.widget.GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gv_volume)).performItemClick(null, 1, 1);
            assertEquals("2.0T", add.tvCarVolume.getText().toString());

            add.edtCarplate.setText("12345"); // B's plate
            click(add, R.id.btn_next);
            // The refusal comes back from the server, so the message shows only after its reply is
            // handled.
            waitFor(() -> shown(add.tvRequired));
            assertEquals("该车牌号已被注册", add.tvRequired.getText().toString());
            assertFalse(add.isFinishing());

            // Typed in lower case; the plate is read back upper-cased and with the prefix, as the
            // lookup below shows.
            add.edtCarplate.setText("a88888");
            click(add, R.id.btn_next);
            waitFor(add::isFinishing);
            CarInfoBean car = carOf(b, "京AA88888");
            assertEquals("c11", car.getCarCategoryId());
            assertEquals("2.0T", car.getCarVolume());

            Intent edit = new Intent(RuntimeEnvironment.getApplication(), CarSettingActivity.class)
                    .putExtra(CarSettingActivity.KEY_DATA_TYPE, 1).putExtra(CarSettingActivity.KEY_CAR_INFO, car);
            CarSettingActivity e = MeApp.start(CarSettingActivity.class, edit);
            // The VIN is typed in lower case and comes back upper-cased.
            e.edtCarVin.setText("lsvab4182e2100001");
            MeApp.chooseRegistrationDate(e);
            click(e, R.id.btn_next);
            waitFor(e::isFinishing);
            car = carOf(b, "京AA88888");
            assertEquals("LSVAB4182E2100001", car.getCarVin());
            // Once a date has been picked, the time must be set and positive.
            assertNotNull(car.getCarRegisterTime());
            assertTrue(car.getCarRegisterTime() > 0);
        }
    }

    private static CarInfoBean carOf(MeApp.Peer b, String plate) throws Exception {
        GetCarInfoResponse r = b.call(new GetCarInfoRequest(null, 0, plate));
        // Takes the first car the server returns for the plate; an empty list throws here.
        return r.getCarInfos().get(0);
    }
}
