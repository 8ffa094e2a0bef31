/*
 * Runs the app under Robolectric from the command line. main() sets Robolectric's properties,
 * passes its arguments through a system property, runs this class's one JUnit test and exits with
 * its outcome. The test parses options into steps, starts the local servers and stores their
 * address as the app's server setting. It then launches the app through Host and performs the
 * steps in order, printing a report and saving a numbered picture after the start and after each
 * step. All steps share one Host and one set of servers, and the login step first registers its
 * account over a raw socket using the app's own request framing.
 */
package com.midador.routeman.start;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.midador.lib.communication.TransferFactory;
import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.register.RegisterUserInfoRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyCodeRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyInfoRequest;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.lib.communication.proto.CotteePbEnum.VerifyPurpose;
import com.midador.routeman.R;
import com.midador.routeman.activitys.login.LoginActivity;
import com.midador.routeman.activitys.login.MaskGuideActivity;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.services.PushServiceHelper;
import com.quaneren.utils.log.LogUtil;

import localserver.LocalServers;
import localserver.ShadowInetAddresses;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Starts the replacement servers and the app under Robolectric, as a launcher would, and reports each screen it shows:
 * its activity, visible texts, fields and buttons, and any dialog, with a PNG of it. Arguments, all optional:
 * <pre>
 *   --socket-port N  --http-port N   server ports (default: free ones)
 *   --data DIR                       server data: file store and sms.log (default target/start/data)
 *   --out DIR                        screen pictures (default target/start)
 *   --log                            the app's debug log on stdout
 *   agree                            agree to the privacy dialog
 *   guide                            finish the guide shown: the start guide, or the mask guide after the first
 *                                    login (swipe to its last page, press its button)
 *   login PHONE PASSWORD             register the account on the server, then log in with it on the login screen
 * </pre>
 * Robolectric's NATIVE graphics draw real pixels on x86_64 (and macOS/Windows); elsewhere, e.g. Linux Arm, its LEGACY
 * mode is used and the picture is blank (-Drobolectric.graphicsMode chooses). Not a test: surefire does not run it.
 * Run from the project root:
 * <pre>
 *   mvn -B -q test-compile org.codehaus.mojo:exec-maven-plugin:3.5.0:java -Dexec.classpathScope=test \
 *       -Dexec.mainClass=com.midador.routeman.start.StartApp -Dexec.args="agree guide login 13800000001 secret1 guide"
 * </pre>
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowInetAddresses.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * Runs outside Robolectric's sandbox, so every property must be set before JUnitCore creates
     * the runner, which reads them.
     */
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // With this set, bindService reaches the app's real services, which Host depends on.
        System.setProperty("robolectric.bindRealServices", "true");
        // The nativeruntime library this build pins has Linux x86_64, macOS and Windows builds, none for Linux Arm.
        String os = System.getProperty("os.name").toLowerCase(), arch = System.getProperty("os.arch");
        // Example: Linux with os.arch aarch64 gives LEGACY, while Linux amd64 or any other
        // operating system gives NATIVE. An explicit -Drobolectric.graphicsMode is kept as given.
        boolean nativeGraphics = !os.contains("linux") || arch.equals("amd64") || arch.equals("x86_64");
        if (System.getProperty("robolectric.graphicsMode") == null) {
            System.setProperty("robolectric.graphicsMode", nativeGraphics ? "NATIVE" : "LEGACY");
        }
        // The test runs inside the sandbox without access to args, so the arguments travel joined
        // by newlines.
        System.setProperty("start.args", String.join("\n", args));
        Result result = new JUnitCore().run(StartApp.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        // Exit code 0 on success and 1 on any failure. System.exit ends the JVM even while server
        // or app threads are still running.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Set in start() and read by report() and the steps.
     */
    private Host host;
    private File out;
    /**
     * Counts the pictures taken, which numbers their file names.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        // With no arguments the property splits into one empty string, which remove("") then
        // drops.
        Deque<String> args = new ArrayDeque<>(Arrays.asList(System.getProperty("start.args", "").split("\n")));
        args.remove("");
        // Zero is the default, documented as choosing a free port.
        int socketPort = 0, httpPort = 0;
        File data = new File("target/start/data");
        out = new File("target/start");
        Deque<String> steps = new ArrayDeque<>();
        while (!args.isEmpty()) {
            // Each option takes its value with poll(); a missing value gives null, which parseInt
            // rejects.
            String a = args.poll();
            switch (a) {
                case "--socket-port" -> socketPort = Integer.parseInt(args.poll());
                case "--http-port" -> httpPort = Integer.parseInt(args.poll());
                case "--data" -> data = new File(args.poll());
                case "--out" -> out = new File(args.poll());
                case "--log" -> { // the app's debug switch is its marker file on external storage
                    ShadowLog.stream = System.out;
                    LogUtil.DEBUG_BACKDOOR.getParentFile().mkdirs();
                    LogUtil.DEBUG_BACKDOOR.createNewFile();
                    // Makes the running process see the marker file that was just created.
                    LogUtil.reloadDebugMap();
                }
                // Everything else is kept in order, including a step's own arguments such as the
                // login's phone and password.
                default -> steps.add(a);
            }
        }
        data.mkdirs();
        out.mkdirs();
        // The servers start before the app, so the app's first connection attempt can reach them.
        LocalServers servers = new LocalServers(socketPort, httpPort, data);
        System.out.println("servers: socket 127.0.0.1:" + servers.server.port() + ", file store " + servers.store.endPoint()
                + ", verify codes in " + servers.smsLog);
        // The server setting, as the app's own settings screen stores it (TestLogActivity).
        AppPrefs.putConfigSetting("IP", "127.0.0.1");
        // Both settings are written before launch().
        AppPrefs.saveConfigInt("PORT", servers.server.port());

        host = new Host(RuntimeEnvironment.getApplication());
        host.launch();
        // Because done is always true, this returns after a second with no activity coming or
        // going, or after 3 s.
        host.run(() -> true, 3000);
        report("start");
        while (!steps.isEmpty()) {
            String step = steps.poll();
            switch (step) {
                // Looks up the button text in the app's resources, so it matches the string shown
                // under the configured qualifiers.
                case "agree" -> host.click(RuntimeEnvironment.getApplication().getString(R.string.com_agree));
                case "guide" -> { // the start guide, or the mask guide after the first login
                    boolean mask = host.top() instanceof MaskGuideActivity;
                    ViewPager pager = host.top().findViewById(mask ? R.id.vp_mask_guide : R.id.guide_viewPager);
                    // Jumping to the last page without animation makes its button shown; find()
                    // skips views that are not shown.
                    pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
                    host.click(mask ? "btn_ok" : "btn_experience");
                }
                case "login" -> {
                    // The two words after "login" are its arguments, kept in order by the parser.
                    String phone = steps.poll(), password = steps.poll();
                    register(servers, phone, password);
                    login(host, phone, password);
                }
                default -> throw new IllegalArgumentException("unknown step: " + step);
            }
            // Every step gets the same settling as the start before it is reported.
            host.run(() -> true, 3000);
            report(step);
        }
        // Stops the servers once every step has been reported.
        servers.stop();
    }

    /**
     * Types the account on the login screen and presses its button once the app has reached the server (it retries
     * every 5 s; on a first open the server setting is read only after the guide); returns once the login screen has
     * gone.
     */
    static boolean login(Host host, String phone, String password) {
        // Up to 20 s, enough for several of the app's 5 s reconnect attempts.
        host.run(() -> loginReady(host), 20000);
        Activity login = host.top();
        if (!(login instanceof LoginActivity)) throw new IllegalStateException("no login screen: " + login);
        ((EditText) login.findViewById(R.id.et_account_input)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd_input)).setText(password);
        host.click("btn_login");
        // Returns false if the login screen is still on top after 20 s. start() ignores the
        // result, and its report shows whichever screen is on top.
        return host.run(() -> !(host.top() instanceof LoginActivity), 20000);
    }

    /**
     * The login screen on top and ready for a login: the app has reached the server, and its login machine has heard
     * that the server is up (it takes a login only then; connected is not enough).
     */
    public static boolean loginReady(Host host) {
        // All three conditions are needed; being connected alone does not make the login machine
        // take a login.
        return host.top() instanceof LoginActivity && PushServiceHelper.isConnected() && LoginManager.getInstance().isLoginActive();
    }

    /** The account made on the server as the app's register screen makes it: verify info, the SMS code, user info. */
    static void register(LocalServers servers, String phone, String password) throws Exception {
        // A connection of its own, separate from the app's.
        try (Socket s = new Socket("127.0.0.1", servers.server.port())) {
            // A read that gets no response fails after 10 s instead of blocking forever.
            s.setSoTimeout(10000);
            call(s, new RegisterVerifyInfoRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, phone, 0));
            // The server writes the codes it would send to the SMS log, and the last six-digit
            // code logged for this phone is taken, which is the one from the verify-info call just
            // made.
            Matcher m = Pattern.compile("SMS to " + phone + ": .*?(\\d{6})")
                    .matcher(Files.readString(servers.smsLog.toPath(), StandardCharsets.UTF_8));
            String code = null;
            while (m.find()) code = m.group(1);
            call(s, new RegisterVerifyCodeRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, phone, code, "", 0));
            call(s, new RegisterUserInfoRequest("", password, UserIdType.PHONE, phone, 0));
        }
    }

    /**
     * Sends the request over a raw socket and returns its response, passing over the frames the server pushes meanwhile
     * (a notify after a login or a clip): taking one of those for the response would leave the request's own answer
     * unread, and a socket closed with it unread is reset, losing the requests still on their way.
     */
    public static Response call(Socket s, Request r) throws Exception {
        s.getOutputStream().write(TransferFactory.createRequestBytes(r));
        DataInputStream in = new DataInputStream(s.getInputStream());
        while (true) {
            // Every frame starts with 16 bytes. FrameHeader is built from bytes 2 through 15, and
            // its length gives the size of the body that follows.
            byte[] header = new byte[16];
            // readFully blocks until every byte has arrived, or fails if the socket closes or
            // times out first.
            in.readFully(header);
            FrameHeader h = new FrameHeader(Arrays.copyOfRange(header, 2, 16));
            byte[] body = new byte[h.getLength()];
            in.readFully(body);
            Response resp = TransferFactory.createResponse(h, body);
            // Responses are matched by simple class name: RegisterVerifyInfoRequest expects
            // RegisterVerifyInfoResponse. Pushed frames, and frames createResponse returns null
            // for, are read and then dropped.
            if (resp != null && resp.getClass().getSimpleName().equals(r.getClass().getSimpleName().replace("Request", "Response"))) return resp;
        }
    }

    /** Prints the screen shown and saves its picture. */
    private void report(String step) throws IOException {
        Activity a = host.top();
        Dialog d = host.dialog();
        System.out.println("== after " + step + ": " + (a == null ? "no activity" : a.getClass().getName()));
        // With no activity, only the heading is printed, no picture is taken and shot does not
        // advance.
        if (a == null) return;
        View decor = a.getWindow().getDecorView();
        describe(decor, "  ");
        if (a instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) System.out.println("  fragment shown: " + f.getClass().getSimpleName());
            }
        }
        if (d != null) {
            System.out.println("  dialog " + d.getClass().getSimpleName() + ":");
            describe(d.getWindow().getDecorView(), "    ");
        }
        // For example, shot 0 after "start" gives 00-start.png, so a step that runs twice keeps
        // two separate files.
        File png = new File(out, String.format("%02d-%s.png", shot++, step));
        // Math.max(1, ...) keeps the bitmap's size positive when the decor view has not been laid
        // out and measures zero.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (d != null) {
            View dv = d.getWindow().getDecorView();
            // Dims the activity with half-transparent black and draws the dialog centred on it.
            // For example, a 720-wide decor with a 600-wide dialog gives an x offset of 60.
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((decor.getWidth() - dv.getWidth()) / 2f, (decor.getHeight() - dv.getHeight()) / 2f);
            dv.draw(canvas);
        }
        try (OutputStream o = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("  picture: " + png.getPath());
    }

    /**
     * The order of checks matters. EditText comes first because it is also a clickable TextView,
     * then buttons and clickable leaf views, then non-empty text, then clickable groups named by
     * id or class. Children are always described with the same indent, even under a view already
     * printed.
     */
    private static void describe(View v, String indent) {
        if (!v.isShown()) return;
        String id = Host.idName(v);
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            System.out.println(indent + "field " + id + ": \"" + e.getText() + "\" (hint \"" + e.getHint() + "\")");
        } else if (v instanceof Button || v.isClickable() && !(v instanceof ViewGroup)) {
            CharSequence t = v instanceof TextView ? ((TextView) v).getText() : "";
            System.out.println(indent + "button " + (id == null ? "" : id + " ") + "\"" + t + "\"");
        } else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println(indent + "text \"" + ((TextView) v).getText() + "\"");
        } else if (v.isClickable()) {
            System.out.println(indent + "button " + (id != null ? id : v.getClass().getSimpleName()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) describe(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
