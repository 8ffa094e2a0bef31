/*
 * Sets up the world for the post tests: local servers with a data folder, the app's prefs pointed
 * at them, permissions granted, and a login that walks the real start screens. Peer objects act as
 * other devices, speaking the app's framed protocol on a socket and the store server's HTTP paths,
 * so a test can play a second user and read server state. Order matters: build, then
 * startAndLogIn, with photos() and fix() before any screen that picks photos or needs a position,
 * and stop() last. MediaRows keeps its rows in a static list shared by the JVM, which photos()
 * clears each time.
 */
package com.midador.routeman.activitys.postwall;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.widget.EditText;

import com.midador.lib.communication.TransferFactory;
import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.login.LoginRequest;
import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.lib.communication.beans.photowall.post.PostBean;
import com.midador.lib.communication.beans.photowall.post.PostPhotoBean;
import com.midador.lib.communication.beans.photowall.post.rb.SendPostFeedbackRequest;
import com.midador.lib.communication.beans.photowall.post.rb.SendPostRequest;
import com.midador.lib.communication.beans.register.RegisterUserInfoRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyCodeRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyInfoRequest;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.lib.communication.proto.CotteePbEnum.VerifyPurpose;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.login.LoginActivity;
import com.midador.routeman.activitys.login.MaskGuideActivity;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.position.LocationClient;
import com.midador.routeman.start.Host;
import com.midador.routeman.start.StartApp;

import localserver.LocalServers;
import localserver.SocketServer;

import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Test helper: the servers, the app launched and logged in as the first user, and other users on raw sockets. */
final class PostsApp {
    final LocalServers servers;
    /**
     * The current test's Robolectric application, used for strings, permissions and system
     * services.
     */
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Launches the app and gives the top activity, any shown dialog, clicks and polling; every UI
     * step here goes through it.
     */
    final Host host = new Host(app);

    PostsApp(File data) throws IOException {
        // Set before the app starts and cleared in stop(), so it does not carry over to later
        // tests in the same JVM.
        System.setProperty("robolectric.bindRealServices", "true");
        servers = new LocalServers(0, 0, data);
        // The app reads its server address from these prefs, so they must be written before
        // host.launch(); the port is read back from the started server.
        AppPrefs.putConfigSetting("IP", "127.0.0.1");
        AppPrefs.saveConfigInt("PORT", servers.server.port());
        // The device's part: the user answers the permission prompts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    /** Privacy dialog, guide, login screen, mask guide, main screen. */
    void startAndLogIn(String phone, String password) throws Exception {
        // The account and its car are made on a separate socket before launch; the peer closes at
        // once and only the account remains.
        try (Peer setup = new Peer(phone, password)) { // registered, with a car, as on another device
            com.midador.lib.communication.beans.base.CarInfoBean car = new com.midador.lib.communication.beans.base.CarInfoBean();
            car.setCarPlateNo("京A12345");
            car.setCarBrandId("b1");
            car.setCarCategoryId("c1");
            setup.call(new com.midador.lib.communication.beans.car.RegisterAddCarRequest(new ArrayList<>(List.of(car))));
        }
        host.launch();
        // The privacy dialog comes first; its agree button is found by text.
        host.run(() -> host.dialog() != null, 10000);
        host.click(app.getString(R.string.com_agree));
        host.click("btn_experience");
        // The 20 s covers the guide screens before the login screen is ready.
        host.run(() -> StartApp.loginReady(host), 20000);
        ((EditText) host.top().findViewById(R.id.et_account_input)).setText(phone);
        ((EditText) host.top().findViewById(R.id.et_pwd_input)).setText(password);
        host.click("btn_login");
        // If the login is refused the screen stays, this times out, and the check below reports
        // the top screen and the last toast.
        host.run(() -> !(host.top() instanceof LoginActivity), 20000);
        // The mask guide shows only on some logins; its button is clicked only then.
        if (host.top() instanceof MaskGuideActivity) host.click("btn_ok");
        if (!host.run(() -> host.top() instanceof MainActivity, 10000)) {
            throw new IllegalStateException("no main screen: " + host.top() + " " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        }
    }

    /** A tap on the shown view with this id name or text: the first view from it upwards that takes clicks. */
    void tap(String idOrText) {
        // A shown dialog takes the search instead of the activity, so dialog buttons are reached,
        // not views behind them; then the loop climbs from the match, often a label, to the first
        // ancestor with a click listener, ending at the decor view if none has one.
        android.view.View v = find(host.dialog() != null ? host.dialog().getWindow().getDecorView() : host.top().getWindow().getDecorView(), idOrText);
        if (v == null) throw new IllegalStateException("no view '" + idOrText + "' on " + host.top());
        while (!v.hasOnClickListeners() && v.getParent() instanceof android.view.View) v = (android.view.View) v.getParent();
        v.performClick();
    }

    /**
     * Depth-first in child order; a hidden view is skipped with its whole subtree. Matches the
     * id's resource entry name, such as "btn_login", or a TextView's exact text.
     */
    static android.view.View find(android.view.View v, String idOrText) {
        if (!v.isShown()) return null;
        String id = null;
        try {
            // Ids made at run time have no resource entry, so the lookup throws and such a view
            // can match only by text.
            if (v.getId() != android.view.View.NO_ID) id = v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            // an id made at run time
        }
        if (idOrText.equals(id) || v instanceof android.widget.TextView && idOrText.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), idOrText);
            if (f != null) return f;
        }
        return null;
    }

    /** The device's images as MediaStore lists them (the picker stand-in reads it): id, type, size, path. */
    public static class MediaRows extends android.content.ContentProvider {
        /**
         * Each row is id, mime type, size and path, in the column order given below.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String sel, String[] args, String sort) {
            List<String> cols = java.util.Arrays.asList("_id", "mime_type", "_size", "_data");
            if (projection == null) projection = cols.toArray(new String[0]);
            android.database.MatrixCursor c = new android.database.MatrixCursor(projection);
            for (Object[] r : rows) {
                // A URI ending in digits asks for one row: ending in 11 returns only the row with
                // id 11; any other ending returns every row.
                if (uri.getLastPathSegment() != null && uri.getLastPathSegment().matches("\\d+") && !uri.getLastPathSegment().equals("" + r[0])) continue;
                Object[] v = new Object[projection.length];
                // Columns are picked by name; any other requested column is null, so [_data,
                // width] gives [path, null].
                for (int i = 0; i < v.length; i++) v[i] = cols.contains(projection[i]) ? r[cols.indexOf(projection[i])] : null;
                c.addRow(v);
            }
            return c;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(android.net.Uri uri) { return null; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues v) { return null; }
        @Override public int delete(android.net.Uri uri, String s, String[] a) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** Photos on the device, listed by MediaStore. */
    void photos(String... names) throws IOException {
        // Writes one 64 by 48 JPEG per name in the app's external DCIM folder, with id 10 plus its
        // index, so a second photo gets id 11.
        MediaRows.rows.clear();
        File dcim = app.getExternalFilesDir("DCIM");
        for (int k = 0; k < names.length; k++) {
            File f = new File(dcim, names[k]);
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
            // One white pixel at (k, k) makes each image differ.
            img.setRGB(k, k, 0xFFFFFF);
            javax.imageio.ImageIO.write(img, "jpg", f);
            MediaRows.rows.add(new Object[] {10L + k, "image/jpeg", f.length(), f.getAbsolutePath()});
        }
        // Registered under MediaStore's authority so the app's media queries reach MediaRows.
        org.robolectric.Robolectric.setupContentProvider(MediaRows.class, android.provider.MediaStore.AUTHORITY);
    }

    /** The device reports this position until the app's location client has it. */
    void fix(double lat, double lng) {
        // The fix is sent again on every poll, with new time stamps, because the client may not be
        // listening for the first one; polling stops when its last latitude is within 1e-6, or
        // after 15 s without an error.
        android.location.LocationManager lm = (android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        host.run(() -> {
            android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
            fix.setLatitude(lat);
            fix.setLongitude(lng);
            fix.setAccuracy(5f);
            fix.setTime(System.currentTimeMillis());
            fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
            shadowOf(lm).simulateLocation(fix);
            return LocationClient.self().getLastLocation() != null && Math.abs(LocationClient.self().getLastLocation().getLatitude() - lat) < 1e-6;
        }, 15000);
    }

    void stop() throws IOException {
        // Cleared before the servers stop, so it is cleared even if stopping throws.
        System.clearProperty("robolectric.bindRealServices");
        servers.stop();
    }

    void register(String phone, String password) throws Exception {
        // Three steps on a fresh connection: ask for a code, read it from the SMS log the local
        // server writes, send it back, then set the password.
        try (Peer p = new Peer()) {
            p.call(new RegisterVerifyInfoRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, phone, 0));
            Matcher m = Pattern.compile("SMS to " + phone + ": .*?(\\d{6})")
                    .matcher(Files.readString(servers.smsLog.toPath(), StandardCharsets.UTF_8));
            String code = null;
            while (m.find()) code = m.group(1);
            p.call(new RegisterVerifyCodeRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, phone, code, "", 0));
            p.call(new RegisterUserInfoRequest("", password, UserIdType.PHONE, phone, 0));
        }
    }

    /** Another user's device: requests framed by the app's TransferFactory on a plain connection. */
    final class Peer implements AutoCloseable {
        /**
         * One socket per Peer; id and token are set only by the login constructor, so a Peer made
         * with no arguments is anonymous.
         */
        final Socket socket;
        int id;
        String token;
        /**
         * Raised before each request, so the first sequence id is 101.
         */
        private int seq = 100;

        Peer() throws IOException {
            socket = new Socket("127.0.0.1", servers.server.port());
            socket.setSoTimeout(10000);
        }

        Peer(String phone, String password) throws Exception {
            this();
            register(phone, password);
            LoginResponse r = (LoginResponse) call(new LoginRequest(null, phone, password, UserIdType.PHONE, "1.0", "peer", "test", 0));
            id = r.getUserInfoBean().getUserId();
            token = r.getToken();
        }

        /**
         * Synchronized so two threads cannot interleave frames on the socket. Reads frames until
         * one whose type is the request type plus one and returns it; other frames, such as server
         * pushes, are read and dropped, so request type 7 waits for type 8.
         */
        synchronized Response call(Request r) throws Exception {
            r.setSequenceId(++seq);
            socket.getOutputStream().write(TransferFactory.createRequestBytes(r));
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] header = new byte[FrameHeader.HEADER_LENGTH];
                in.readFully(header);
                // The first two header bytes are skipped before FrameHeader parses the rest.
                FrameHeader h = new FrameHeader(java.util.Arrays.copyOfRange(header, 2, header.length));
                byte[] body = new byte[h.getLength()];
                in.readFully(body);
                // With no reply, readFully throws once the 10 s socket timeout passes.
                if (h.getFrameType().getNumber() == r.getRequestType() + 1) return TransferFactory.createResponse(h, body);
            }
        }

        /** A post with one photo, put in the file store as the peer's own upload would. */
        void post(String text, double lat, double lng) throws Exception {
            // Peer id and a nanoTime stamp keep the name unique; the size part follows the
            // question mark.
            String name = "photowall/" + id + "/Android_" + System.nanoTime() + "?w=100&h=100";
            java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
            servers.store.write(SocketServer.BUCKET, name, jpeg.toByteArray());
            List<PostPhotoBean> photos = new ArrayList<>();
            photos.add(new PostPhotoBean(name));
            PostBean p = new PostBean();
            p.setPostPhotos(photos);
            p.setPostGps(new CoordinateBean(lat, lng));
            p.setPostLocation("北京市东城区");
            p.setPostDescription(text);
            SendPostRequest r = new SendPostRequest();
            r.setPost(p);
            call(r);
        }

        /** The count of the peer's notification summary, as its app asks the notification server. */
        int notifications() throws Exception {
            // Reads data.count from the JSON reply; a non-200 status makes getInputStream throw.
            HttpURLConnection c = (HttpURLConnection) new URL(servers.store.endPoint()
                    + "/notification/notify/getNotificationSummaryForMobile?token=" + token).openConnection();
            c.setRequestMethod("POST");
            String json = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            return new org.json.JSONObject(json).getJSONObject("data").getInt("count");
        }

        /** A like from the peer's app: the feedback over the socket, then the like notification to the comment server. */
        int like(int postId) throws Exception {
            // The like is sent on the socket first, then the comment server is told over HTTP.
            SendPostFeedbackRequest r = new SendPostFeedbackRequest();
            r.setPostId(postId);
            r.setFeedback(com.midador.lib.communication.proto.CotteePbPhotoWall.PhotoFeedbackProto.LIKE_VALUE);
            call(r);
            HttpURLConnection c = (HttpURLConnection) new URL(servers.store.endPoint()
                    + "/comment/addLikeNoftificationForMobile?token=" + token + "&articleId=" + postId).openConnection();
            c.setRequestMethod("POST");
            // Only the status is returned; the body is never read.
            return c.getResponseCode();
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
