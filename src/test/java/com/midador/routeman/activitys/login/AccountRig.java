/*
 * Test rig for the login tests: it starts the local servers, points the app's saved IP and port at
 * them, marks the first-open screens as seen and launches the app. It then waits up to 20 s for a
 * login screen with a connected socket and throws if there is none. Accounts and peer logins go
 * over separate raw sockets through StartApp.call. The server's user records are read back by
 * reflection, and toasts and shown texts are read from the app. close clears the system property
 * and stops the servers.
 */
package com.midador.routeman.activitys.login;

import static com.midador.routeman.start.StartApp.call;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.midador.lib.communication.beans.login.LoginRequest;
import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.lib.communication.beans.register.RegisterUserInfoRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyCodeRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyInfoRequest;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.lib.communication.proto.CotteePbEnum.VerifyPurpose;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.install.InstallManager;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.start.Host;
import com.midador.routeman.start.StartApp;

import localserver.LocalServers;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The account tests' rig: the replacement servers and the app launched from its launcher against them, on a device
 * where it was opened before (privacy agreed, guides seen), up to its login screen with the socket connected.
 */
public class AccountRig implements AutoCloseable {
    public final Application app = RuntimeEnvironment.getApplication();
    public final LocalServers servers;
    /**
     * Host launches and drives the app; top and the tests' clicks and waits go through it.
     */
    public final Host host = new Host(app);

    public AccountRig(File data) throws Exception {
        // It has to be set before launch, because the app binds its services during host.launch.
        System.setProperty("robolectric.bindRealServices", "true"); // read when the app binds, after this
        servers = new LocalServers(0, 0, data);
        // The address and port are saved before launch so that the app's first connection goes to
        // the local server.
        AppPrefs.putConfigSetting("IP", "127.0.0.1");
        AppPrefs.saveConfigInt("PORT", servers.server.port());
        // These three marks let the launch skip the first-open screens and stop at the login
        // screen.
        InstallManager.getInstance().markFirstOpenOfApp();
        InstallManager.getInstance().markFirstOpenOfGuide();
        InstallManager.getInstance().markFirstOpenOfLogin();
        host.launch();
        if (!host.run(() -> StartApp.loginReady(host), 20000)) {
            throw new IllegalStateException("no connected login screen: " + host.top());
        }
    }

    @Override
    public void close() throws Exception {
        // The property is cleared so it does not carry over to a later test in the same JVM.
        System.clearProperty("robolectric.bindRealServices");
        servers.stop();
    }

    public void type(int id, String text) {
        ((EditText) host.top().findViewById(id)).setText(text);
    }

    /** Types the account on the login screen, presses its button and waits for the main screen. */
    public boolean login(String account, String password) {
        type(R.id.et_account_input, account);
        type(R.id.et_pwd_input, password);
        // The button is clicked by its id name through the host, after both fields are filled.
        host.click("btn_login");
        return host.run(() -> host.top() instanceof MainActivity, 20000);
    }

    /** The text of the last toast after those already seen (seen counts them), waiting up to ms for it. */
    public String toast(int seen, long ms) {
        List<Toast> toasts = shadowOf(app).getShownToasts();
        host.run(() -> toasts.size() > seen, ms);
        if (toasts.size() <= seen) return null;
        // The text comes from tv_toastContent in the toast's own view.
        return ((TextView) toasts.get(toasts.size() - 1).getView().findViewById(R.id.tv_toastContent)).getText().toString();
    }

    /** The last verify code the server sent to this phone or mail (its SMS log). */
    public String code(String to) throws Exception {
        // Pattern.quote makes the address literal, so characters such as "." or "+" in a mail or
        // phone are not read as regex. The last match is kept, as the newest code.
        Matcher m = Pattern.compile("SMS to " + Pattern.quote(to) + ": .*?(\\d{6})")
                .matcher(Files.readString(servers.smsLog.toPath(), StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** An account made on the server by a peer over a raw socket, as the register screen makes one. */
    public void register(String phone, String password) throws Exception {
        // The socket is closed when the three calls end. The code is read from the log only after
        // the first call has asked for it.
        try (Socket s = peer()) {
            call(s, new RegisterVerifyInfoRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, phone, 0));
            call(s, new RegisterVerifyCodeRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, phone, code(phone), "", 0));
            call(s, new RegisterUserInfoRequest("", password, UserIdType.PHONE, phone, 0));
        }
    }

    /** A peer's login from another device; true when the server lets it in. */
    public boolean peerLogin(Socket s, String phone, String password) throws Exception {
        Response r = call(s, new LoginRequest(null, phone, password, UserIdType.PHONE, "1.0", "other-device", "ANDROID", 0));
        // Any answer flag below 10000 counts as let in; 10000 and above counts as refused.
        return ((LoginResponse) r).getrMessageBean().getFlag().getNumber() < 10000;
    }

    public Socket peer() throws Exception {
        // Each call opens a fresh connection to the server's port, and the caller must close it.
        Socket s = new Socket("127.0.0.1", servers.server.port());
        s.setSoTimeout(10000);
        return s;
    }

    /** A field of the server's record of the user with this phone or mail address (the server's own state). */
    public Object serverUser(String account, String field) throws Exception {
        // The map is read by reflection, and its values are walked under the server's monitor. A
        // user matches by phone or by email, and null comes back when none matches.
        Map<?, ?> users = (Map<?, ?>) get(servers.server, "users");
        synchronized (servers.server) {
            for (Object u : users.values()) if (account.equals(get(u, "phone")) || account.equals(get(u, "email"))) return get(u, field);
        }
        return null;
    }

    private static Object get(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Whether a shown view under v has this text. */
    public static boolean shows(View v, String text) {
        // A hidden view hides its whole subtree, so the search stops there. A TextView matches
        // only if its text is exactly equal.
        if (!v.isShown()) return false;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    public Activity top() {
        return host.top();
    }
}
