/*
 * Drives the app end to end under Robolectric. The constructor creates LocalServers over the given
 * folder, points the app's Server fields at them, binds the socket service, registers the account
 * through a Peer, and logs in, blocking until LoginManager reports it. The static helpers start
 * screens, click views and pass child results back, each idling the main looper so the app's
 * posted work has run before the caller asserts. Peer is a second plain-socket client on the same
 * server. close() destroys the service, stops the servers and clears the default
 * uncaught-exception handler.
 */
package com.midador.routeman.activitys;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.midador.lib.communication.beans.login.LoginRequest;
import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.lib.communication.beans.register.RegisterUserInfoRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyCodeRequest;
import com.midador.lib.communication.beans.register.RegisterVerifyInfoRequest;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.constants.Server;
import com.midador.lib.communication.proto.CotteePbEnum.UserIdType;
import com.midador.lib.communication.proto.CotteePbEnum.VerifyPurpose;
import com.midador.routeman.R;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.services.ClientSocketService;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.start.StartApp;
import com.midador.routeman.widgets.Title;

import localserver.LocalServers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.Socket;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app (RouteManApplication, from the test's Config) logged in on the replacement servers: its ClientSocketService
 * bound as the host binds it, the account registered over a plain socket as the register screen does, the login
 * through the app's LoginManager. Screens are started with Robolectric; a result goes back as the system returns it.
 */
public class MeApp implements AutoCloseable {
    /**
     * Public so that tests can reach the server's port, its SMS log and the store's end point.
     */
    public final LocalServers servers;
    private final ClientSocketService service;

    public MeApp(File dir, String phone, String password) throws Exception {
        servers = new LocalServers(0, 0, dir);
        Server.SERVER_IP = "127.0.0.1"; // what StartActivity does with the CONFIG_SETTS "IP"/"PORT" settings
        // Both are static fields of the app, so setting them before the service is bound points
        // its connection at LocalServers, and they stay set for the rest of the process.
        Server.SERVER_PORT = servers.server.port();
        service = bindSocketService();
        // Connected is not enough: the login machine drops a login request until it has heard that the server is up.
        waitFor(() -> LoginManager.getInstance().isLoginActive());
        // Registration uses a separate socket through Peer, closed once the account exists; the
        // app itself only logs in.
        try (Peer p = new Peer()) {
            p.register(phone, password);
        }
        // sendEvent carries no account or password, so they go into LoginCredentialManager first.
        LoginCredentialManager.getInstance().setLoginInfo(phone, password, UserIdType.PHONE_VALUE);
        LoginManager.getInstance().sendEvent(LoginManager.LOGIN_REQUEST);
        waitFor(() -> LoginManager.getInstance().isLoggedIn());
    }

    /**
     * The host's part: the bind that the application asks for reaches a ClientSocketService, then created. The binder is
     * set before create(), which runs the main looper and so the application's bind (on its helper's thread): a bind
     * answered before the binder is set hands the application no service, and it never binds again.
     */
    public static ClientSocketService bindSocketService() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<ClientSocketService> controller = Robolectric.buildService(ClientSocketService.class);
        // onBind runs on the service before create(), and the shadow returns that binder for any
        // bind to this component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ClientSocketService.class),
                controller.get().onBind(new Intent()));
        return controller.create().get();
    }

    @Override
    public void close() throws Exception {
        service.onDestroy();
        servers.stop();
        Thread.setDefaultUncaughtExceptionHandler(null); // the application's handler ends the process
    }

    /** Runs the main looper, where the app's handlers deliver, until done. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The fifteen-second deadline runs from the first call; a condition that is already true
        // returns at once, without idling.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            // Checked before each idle, so a condition never met fails with "timed out" instead of
            // hanging the test.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep leaves time between idles for work on other threads, such as socket reads.
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the screen through create, start, resume and visible, so its views exist on
        // return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The screen of this type the app has started, started (the others it started dropped). */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        Intent[] found = {null};
        waitFor(() -> {
            // Each pass drains every recorded start; starts of other screens are discarded, and
            // the last match wins.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        // Robolectric only records the start, so the screen is built here from that intent.
        return start(type, found[0]);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling runs what the click posted to the main looper before the caller checks state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void title(Activity a, int button) {
        ((Title) a.findViewById(R.id.title)).getButton(button).view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the caller started for a result, started; run the child, then {@link #returnTo}. */
    public static <T extends Activity> T child(Activity caller, Class<T> type) {
        ShadowActivity.IntentForResult r = shadowOf(caller).peekNextStartedActivityForResult();
        assertTrue("no " + type.getSimpleName(), r != null && r.intent.getComponent().getClassName().equals(type.getName()));
        return start(type, r.intent);
    }

    /** The finished child's result, delivered to its caller. */
    public static void returnTo(Activity caller, Activity child) {
        // Robolectric only marks the child as finishing, so its result code and data are copied to
        // the caller here.
        assertTrue(child.isFinishing());
        // The child's start intent lets the shadow find the request code that the caller started
        // it with.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last verify code the server's SMS log holds for this phone or mail. */
    public String code(String to) throws Exception {
        // Quoting keeps characters such as '+' or '.' in the address literal; the lazy .*? takes
        // the first six-digit run after the prefix, on the same line.
        Matcher m = Pattern.compile("SMS to " + Pattern.quote(to) + ": .*?(\\d{6})").matcher(Files.readString(servers.smsLog.toPath()));
        String code = null;
        while (m.find()) code = m.group(1);
        return code;
    }

    /** A bind screen (SettingBindBaseActivity): the phone or mail, its code asked for and confirmed, then submitted. */
    public void bind(Activity b, String value, String code) throws Exception {
        ((EditText) b.findViewById(R.id.et_input_phone)).setText(value);
        click(b, R.id.btn_request_code);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
        // Codes are logged asynchronously, so this waits for the SMS log to hold one for the
        // value.
        waitFor(() -> code(value) != null);
        ((EditText) b.findViewById(R.id.et_input_code)).setText(code == null ? code(value) : code);
        click(b, R.id.bt_submit_id);
    }

    /** The car category screen the caller started: the first model of brand 奥迪, chosen and returned. */
    public static void chooseCategory(Activity caller) throws Exception {
        click(caller, R.id.ll_car_category);
        Activity brands = child(caller, com.midador.routeman.activitys.car.CarCategoryActivity.class);
        ListView brandList = brands.findViewById(R.id.lv_brand);
        // The brand list fills asynchronously; a click before that would hit no row.
        waitFor(() -> brandList.getAdapter() != null && brandList.getAdapter().getCount() > 0);
        brandList.performItemClick(null, 1, 0); // row 0 is the header of the letter A
        ListView models = brands.findViewById(R.id.lv_category);
        // Row 0 of the models may be a disabled header, so the first enabled of rows 0 and 1 is
        // taken.
        models.performItemClick(null, models.getAdapter().isEnabled(0) ? 0 : 1, 0);
        returnTo(caller, brands);
    }

    /** The registration date screen the caller started: today's date picked in its dialog and completed. */
    public static void chooseRegistrationDate(Activity caller) {
        click(caller, R.id.ll_register_time);
        Activity time = child(caller, com.midador.routeman.activitys.car.CarRegistrationTimeActivity.class);
        click(time, R.id.tv_registration_date_content);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_submit_date).performClick();
        // Title button 2 completes the date screen, which then finishes with its result.
        title(time, 2);
        returnTo(caller, time);
    }

    public static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }

    /** Another user: a plain socket client speaking the app's framing. */
    public final class Peer implements AutoCloseable {
        /**
         * Connects at construction, so a Peer can only be made once the servers run; as an inner
         * class it needs a MeApp, as in app.new Peer().
         */
        final Socket socket = new Socket("127.0.0.1", servers.server.port());

        public Peer() throws Exception {
            // A missing reply fails the read after ten seconds instead of blocking the test.
            socket.setSoTimeout(10000);
        }

        public void register(String phone, String password) throws Exception {
            // The order is needed: ask for a code, confirm the code read back from the SMS log,
            // then set the password.
            call(new RegisterVerifyInfoRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, phone, 0));
            // Unlike code(), this does not quote the phone and does not wait, so the code must
            // already be logged by the time the first call returns.
            Matcher m = Pattern.compile("SMS to " + phone + ": .*?(\\d{6})").matcher(Files.readString(servers.smsLog.toPath()));
            String code = null;
            while (m.find()) code = m.group(1);
            call(new RegisterVerifyCodeRequest(VerifyPurpose.REGISTER, UserIdType.PHONE, phone, code, "", 0));
            call(new RegisterUserInfoRequest("", password, UserIdType.PHONE, phone, 0));
        }

        /** Registers and logs in; returns the user id. */
        public int login(String phone, String password) throws Exception {
            register(phone, password);
            LoginResponse r = call(new LoginRequest(null, phone, password, UserIdType.PHONE, "1.0", "device-b", "test", 0));
            return r.getUserInfoBean().getUserId();
        }

        /** Whether the server lets this account in. */
        public boolean logIn(String account, String password, UserIdType type) throws Exception {
            LoginResponse r = call(new LoginRequest(null, account, password, type, "1.0", "device-b", "test", 0));
            // Flag numbers below 10000 count as a success here.
            return r.getrMessageBean().getFlag().getNumber() < 10000;
        }

        /** The response to the request, frames of other types skipped. */
        @SuppressWarnings("unchecked")
        public <R extends Response> R call(Request r) throws Exception {
            // The cast to R is unchecked, so asking for the wrong response type fails only where
            // the caller uses the result.
            return (R) StartApp.call(socket, r);
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }
}
