package com.midador.routeman.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.car.RegisterAddCarRequest;
import com.midador.lib.communication.beans.login.LoginRequest;
import com.midador.lib.communication.beans.radio.LocationBean;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.radio.UploadRadioInfoByLocationRequest;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.audio.PlaybackController;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.start.Host;

import localserver.LocalServers;
import localserver.ShadowInetAddresses;
import localserver.SocketServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Collections;
import java.util.List;

/**
 * The voice radio of a user (with a car) logged in from the launcher: two clips recorded with the hold-to-talk button
 * reach the local servers, a too-short press is refused; a clip a second user B leaves nearby is played and listed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.contact.radio", shadows = {ShadowInetAddresses.class, MapRadioTest.DeviceMediaRecorder.class})
public class MapRadioTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The microphone's part: prepare() creates the output file, which the recording fills (AMR header + frames). */
    @Implements(MediaRecorder.class)
    public static class DeviceMediaRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void prepare() {
            super.prepare();
            try (OutputStream o = new FileOutputStream(getOutputPath())) {
                o.write(amr());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    static byte[] amr() {
        byte[] b = new byte[806];
        System.arraycopy("#!AMR\n".getBytes(), 0, b, 0, 6);
        for (int i = 6; i < b.length; i += 32) b[i] = 0x3c;
        return b;
    }

    @SuppressWarnings("unchecked")
    private static int clips(LocalServers servers) {
        synchronized (servers.server) {
            try {
                return ((List<Object>) MapHomeTest.field(servers.server, "clips")).size();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void peer(LocalServers servers, String phone, Request... requests) throws Exception {
        try (Socket s = new Socket("127.0.0.1", servers.server.port())) {
            s.setSoTimeout(10000);
            Class<?>[] t = {Socket.class, Request.class};
            MapHomeTest.call("call", t, s, new LoginRequest(null, phone, "secret1", CotteePbEnum.UserIdType.PHONE, "1.3.2", "peer", "raw", 0));
            for (Request r : requests) MapHomeTest.call("call", t, s, r);
        }
    }

    @Test
    public void clipsRecordedAndAnotherUsersClipListed() throws Exception {
        System.setProperty("robolectric.bindRealServices", "true");
        Application app = RuntimeEnvironment.getApplication();
        LocalServers servers = new LocalServers(0, 0, tmp.newFolder());
        try {
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS, Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.CHANGE_NETWORK_STATE,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO,
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
            shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
            ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            AppPrefs.putConfigSetting("IP", "127.0.0.1");
            AppPrefs.saveConfigInt("PORT", servers.server.port());
            Class<?>[] reg = {LocalServers.class, String.class, String.class};
            MapHomeTest.call("register", reg, servers, "13800000001", "secret1");
            MapHomeTest.call("register", reg, servers, "13800000002", "secret1");
            CarInfoBean car = new CarInfoBean();
            car.setCarPlateNo("京A12345");
            car.setCarBrandId("1");
            car.setCarCategoryId("1");
            peer(servers, "13800000001", new RegisterAddCarRequest(Collections.singletonList(car)));
            Host host = new Host(app);
            MainActivity main = MapHomeTest.logIn(host, servers, "13800000001");
            for (Object player : new Object[]{PlaybackController.self().getRadioPlayer(), PlaybackController.self().getVoicePlayer()}) {
                // the device's MediaPlayer: a call in a state that does not allow it reports an error and throws nothing
                java.lang.reflect.Field f = player.getClass().getSuperclass().getDeclaredField("player");
                f.setAccessible(true);
                shadowOf((android.media.MediaPlayer) f.get(player)).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            }
            MapFragment map = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof MapFragment) map = (MapFragment) f;
            View root = map.getView();
            MapFragment mapFragment = map;
            host.run(() -> {
                Location fix = new Location(LocationManager.GPS_PROVIDER);
                fix.setLatitude(39.9100);
                fix.setLongitude(116.4200);
                fix.setAccuracy(5f);
                fix.setTime(System.currentTimeMillis());
                fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).simulateLocation(fix);
                try {
                    return MapHomeTest.field(mapFragment, "selfMarker") != null;
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }, 30000);

            // the radio on, then two clips and a too-short press through the hold-to-talk button
            host.click("mapButtonSound");
            View recorder = main.buttonRecorder;
            assertTrue(host.run(recorder::isEnabled, 5000));
            for (int press : new int[]{2600, 1100, 2600}) {
                int before = clips(servers);
                long t = SystemClock.uptimeMillis();
                recorder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
                host.run(() -> false, press);
                recorder.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
                if (press > 2000) {
                    assertTrue(host.run(() -> clips(servers) == before + 1, 15000));
                } else {
                    assertTrue(host.run(() -> app.getString(R.string.time_wrong).equals(toast()), 3000));
                    assertEquals(before, clips(servers));
                }
            }

            // B leaves a clip near A: the app's radio fetches and plays it, and lists it
            servers.store.write(SocketServer.BUCKET, "radio/b-1.amr", amr());
            peer(servers, "13800000002", new UploadRadioInfoByLocationRequest(null, 0,
                    new RadioInfoBean("radio/b-1.amr", new CoordinateBean(39.9105, 116.4205), 3, 0),
                    new LocationBean("中国", "北京市", "北京市", "")));
            ListView list = root.findViewById(R.id.lsv_radio_list);
            int idB = userId(servers, "13800000002");
            assertTrue(host.run(() -> listed(list, idB), 60000));
            host.click("imb_radio_arrow_up");
            assertTrue(list.isShown());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            servers.stop();
        }
    }

    /** The text of the latest toast (the app's toasts carry it in their own view). */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : String.valueOf(((android.widget.TextView) t.getView().findViewById(R.id.tv_toastContent)).getText());
    }

    @SuppressWarnings("unchecked")
    private static int userId(LocalServers servers, String phone) throws Exception {
        synchronized (servers.server) {
            for (Object u : ((java.util.Map<Integer, Object>) MapHomeTest.field(servers.server, "users")).values()) {
                java.lang.reflect.Field f = u.getClass().getDeclaredField("phone");
                f.setAccessible(true);
                if (phone.equals(f.get(u))) return (Integer) MapHomeTest.field(u, "id");
            }
        }
        return -1;
    }

    private static boolean listed(ListView list, int userId) {
        if (list.getAdapter() == null) return false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof RadioInfoBean && Integer.valueOf(userId).equals(((RadioInfoBean) item).getUserId())) return true;
        }
        return false;
    }
}
