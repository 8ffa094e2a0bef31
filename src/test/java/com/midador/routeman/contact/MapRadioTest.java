/*
 * Runs the map's voice radio against LocalServers with a logged-in user who owns a car. The
 * DeviceMediaRecorder shadow makes each recording a real file of fake audio. The test first
 * records with the hold-to-talk button and counts the clips the server holds. Two raw-socket peers
 * then announce clips whose files already sit in the server store. The app's radio must fetch,
 * play and list each clip exactly once, with the sender's name shown on the strip. The clip count,
 * toast text and list rows are read through small helpers, and the finally block always restores
 * the property and stops the servers.
 */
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
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.car.RegisterAddCarRequest;
import com.midador.lib.communication.beans.login.LoginRequest;
import com.midador.lib.communication.beans.radio.LocationBean;
import com.midador.lib.communication.beans.radio.RadioInfoBean;
import com.midador.lib.communication.beans.radio.ReqRadioInfoByLocationResponse;
import com.midador.lib.communication.beans.radio.UploadRadioInfoByLocationRequest;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.audio.PlaybackController;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.PushServiceHelper;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The voice radio of a user (with a car) logged in from the launcher: two clips recorded with the hold-to-talk button
 * reach the local servers, a too-short press is refused; the three clips two other users B and C leave nearby are each
 * played with the sender's name on the strip, and listed once.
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

    // 806 bytes: the 6-byte header, then the same byte at offsets 6, 38, 70 and so on up to 774,
    // which is 25 positions; all other bytes stay zero. The same bytes also serve as B's and C's
    // stored clips.
    static byte[] amr() {
        byte[] b = new byte[806];
        System.arraycopy("#!AMR\n".getBytes(), 0, b, 0, 6);
        for (int i = 6; i < b.length; i += 32) b[i] = 0x3c;
        return b;
    }

    @SuppressWarnings("unchecked")
    private static int clips(LocalServers servers) {
        // The server's private clips list is read while holding the server object's monitor; its
        // size is the number of clips the server has recorded.
        synchronized (servers.server) {
            try {
                return ((List<Object>) MapHomeTest.field(servers.server, "clips")).size();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // Like MapHomeTest.peerAt, but sends any requests in order after the login, all on one socket
    // that closes at the end.
    private static void peer(LocalServers servers, String phone, Request... requests) throws Exception {
        try (Socket s = new Socket("127.0.0.1", servers.server.port())) {
            s.setSoTimeout(10000);
            Class<?>[] t = {Socket.class, Request.class};
            MapHomeTest.call("call", t, s, new LoginRequest(null, phone, "secret1", CotteePbEnum.UserIdType.PHONE, "1.3.2", "peer", "raw", 0));
            for (Request r : requests) MapHomeTest.call("call", t, s, r);
        }
    }

    @Test
    public void clipsRecordedAndOtherUsersClipsListedOnce() throws Exception {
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
            // Every MediaPlayer data source reports a 1000 ms duration with no preparation delay,
            // so clips can be played without real audio.
            ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
            AppPrefs.putConfigSetting("IP", "127.0.0.1");
            AppPrefs.saveConfigInt("PORT", servers.server.port());
            Class<?>[] reg = {LocalServers.class, String.class, String.class};
            MapHomeTest.call("register", reg, servers, "13800000001", "secret1");
            MapHomeTest.call("register", reg, servers, "13800000002", "secret1");
            MapHomeTest.call("register", reg, servers, "13800000003", "secret1");
            CarInfoBean car = new CarInfoBean();
            car.setCarPlateNo("京A12345");
            car.setCarBrandId("1");
            car.setCarCategoryId("1");
            // The car is registered over a raw socket before the UI login, so user 1 already has a
            // car when the app starts.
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
            // Feeds fixes at (39.9100, 116.4200) until the own marker exists, so A has a position
            // before recording and before peers leave clips nearby.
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
            // The recorder button must be enabled, which happens once the radio is on, before any
            // press.
            assertTrue(host.run(recorder::isEnabled, 5000));
            // 2600 and 1100 ms holds: above the 2000 split the server must gain exactly one clip
            // within 15000; below it the time_wrong toast must show and the count must not change.
            for (int press : new int[]{2600, 1100, 2600}) {
                int before = clips(servers);
                long t = SystemClock.uptimeMillis();
                recorder.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
                // The condition is never true, so the full press time passes with the finger down.
                host.run(() -> false, press);
                // The UP reuses downTime t, so DOWN and UP are one gesture of about press ms.
                recorder.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 50, 50, 0));
                if (press > 2000) {
                    assertTrue(host.run(() -> clips(servers) == before + 1, 15000));
                } else {
                    assertTrue(host.run(() -> app.getString(R.string.time_wrong).equals(toast()), 3000));
                    assertEquals(before, clips(servers));
                }
            }

            // B leaves two clips near A, C one: the app's radio fetches and plays each, the strip names its sender, and
            // once it has played it is listed; the server hands each clip once, so none comes round again
            List<String> names = new ArrayList<>();
            ((TextView) root.findViewById(R.id.tv_username)).addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                public void onTextChanged(CharSequence s, int start, int before, int count) {}
                public void afterTextChanged(Editable s) {
                    names.add(s.toString());
                }
            });
            // Counted through a callback on the request with id 269; a response whose list is
            // empty increments it.
            AtomicInteger emptyAnswers = new AtomicInteger(); // the radio's requests that the server had no new clip for
            PushServiceHelper.sendRequestWithArgs("MapRadioTest", new int[]{269}, new EventCallback() {
                public String getName() {
                    return "MapRadioTest";
                }

                public void onCallback(int event, long a, long b, Object data) {
                    if (((ReqRadioInfoByLocationResponse) data).getRadioInfoList().isEmpty()) emptyAnswers.incrementAndGet();
                }
            });
            List<String> theirs = List.of("radio/b-1.amr", "radio/b-2.amr", "radio/c-1.amr");
            // The files go into the store before the peers announce them, so the app can fetch
            // each clip as soon as it hears of it.
            for (String f : theirs) servers.store.write(SocketServer.BUCKET, f, amr());
            // B's clips are 0.0005 and 0.0006 from A in each coordinate, and C's is 0.002 and
            // 0.003 away, so all three are near A.
            peer(servers, "13800000002", clip("radio/b-1.amr", 39.9105, 116.4205), clip("radio/b-2.amr", 39.9106, 116.4206));
            peer(servers, "13800000003", clip("radio/c-1.amr", 39.9080, 116.4170));
            ListView list = root.findViewById(R.id.lsv_radio_list);
            // A one-element array lets the lambda set the value once; -1 means the three clips are
            // not all listed yet.
            int[] emptyWhenListed = {-1};
            assertTrue(host.run(() -> {
                List<String> rows = rows(list);
                if (emptyWhenListed[0] < 0 && rows.containsAll(theirs)) emptyWhenListed[0] = emptyAnswers.get();
                // Stops early on a duplicate row. Otherwise it stops at the first empty answer
                // after the moment all three were listed; for example, if 4 empty answers had come
                // by then, it ends when the count reaches 5.
                return rows.size() > new HashSet<>(rows).size() || emptyWhenListed[0] >= 0 && emptyAnswers.get() > emptyWhenListed[0];
            }, 60000));
            List<String> rows = rows(list);
            assertTrue(rows.containsAll(theirs));
            // Duplicates would make the set smaller than the list, so equal sizes mean each clip
            // is listed once.
            assertEquals(new HashSet<>(rows).size(), rows.size());
            // Both senders' names must have appeared on the strip at some point, not necessarily
            // at the end.
            assertTrue(names.containsAll(List.of("路人0002", "路人0003")));
            host.click("imb_radio_arrow_up");
            assertTrue(list.isShown());
        } finally {
            System.clearProperty("robolectric.bindRealServices");
            servers.stop();
        }
    }

    /** The text of the latest toast (the app's toasts carry it in their own view). */
    private static String toast() {
        // Returns null when no toast was shown; otherwise it returns the text of the app's own
        // tv_toastContent view inside the toast.
        android.widget.Toast t = ShadowToast.getLatestToast();
        return t == null ? null : String.valueOf(((android.widget.TextView) t.getView().findViewById(R.id.tv_toastContent)).getText());
    }

    // Builds an upload request from the file name, the coordinate, and the fixed values 3 and 0,
    // with the same location bean for every clip.
    private static UploadRadioInfoByLocationRequest clip(String file, double lat, double lng) {
        return new UploadRadioInfoByLocationRequest(null, 0, new RadioInfoBean(file, new CoordinateBean(lat, lng), 3, 0),
                new LocationBean("中国", "北京市", "北京市", ""));
    }

    /** The clips in the radio list, by file. */
    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        // A null adapter yields an empty list. Each item is cast to RadioInfoBean and listed by
        // its file name, so a row of another type would throw.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(((RadioInfoBean) list.getAdapter().getItem(i)).getOssFileName());
        }
        return rows;
    }
}
