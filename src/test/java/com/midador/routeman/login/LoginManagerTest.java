package com.midador.routeman.login;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.callback.EventCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Drives the login state machine as RouteManApplication does: the events it sends for the socket
 * and the login responses, with a fake login driver, credential store and login UI.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LoginManagerTest {
    private final BlockingQueue<Object> entered = new LinkedBlockingQueue<>();
    private final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
    private volatile String storedUser;
    private volatile String typedUser;
    private LoginManager manager;

    private void start(String stored) {
        storedUser = stored;
        manager = new LoginManager("test");
        manager.setCredProvider(new CredProvider() {
            public int getLoginType() { return 2; }
            public int getStoredLoginType() { return 2; }
            public String getStoredUsername() { return storedUser; }
            public String getStoredPassword() { return storedUser == null ? null : "secret"; }
            public String getUsername() { return typedUser; }
            public String getPassword() { return "secret"; }
            public void clearCredentials() { storedUser = null; calls.add("clear"); }
            public void storeCredentials(LoginResponse response) { storedUser = typedUser; calls.add("store"); }
        });
        manager.setLoginDriver(new LoginDriver() {
            public void login(String username, String password, int loginFlag, boolean isRetry) {
                calls.add("login " + username + " " + password + " " + isRetry);
            }
            public void resetLogin() { typedUser = null; } // the app's driver clears the typed login
        });
        manager.setLoginUi(new LoginUi() {
            public void showLoginUi(int status) { calls.add("loginUi " + status); }
            public void showMainUi() { calls.add("mainUi"); }
        });
        manager.addRequest("test", 589866, new EventCallback() {
            public String getName() { return "test"; }
            public void onCallback(int event, long p1, long p2, Object state) {
                if (state != null) entered.add(state);
            }
        });
        manager.start();
    }

    private void awaitEnter(Object state) throws InterruptedException {
        Object next;
        do {
            next = entered.poll(10, TimeUnit.SECONDS);
            assertNotNull("state not entered: " + state, next);
        } while (next != state);
    }

    private void awaitCall(String call) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!calls.contains(call)) {
            assertTrue("no call: " + call, System.currentTimeMillis() < deadline);
            Thread.sleep(10);
        }
    }

    private static LoginResponse response(CotteePbEnum.RmessageFlag flag) {
        LoginResponse response = new LoginResponse();
        response.setrMessageBean(new RMessageBean(flag, ""));
        return response;
    }

    @Test
    public void typedLoginGoesFromNoCredentialsToLoggedIn() throws Exception {
        start(null);
        awaitEnter(manager.getNoCredState());
        awaitCall("loginUi " + LoginManager.LAST_LOGIN_ST_NONE);

        manager.sendEvent(LoginManager.SERVER_UP);
        typedUser = "13800000000";
        manager.sendEvent(LoginManager.LOGIN_REQUEST);
        manager.sendEventWithData(LoginManager.LOGIN_OK, response(CotteePbEnum.RmessageFlag.SUCCESS));
        awaitEnter(manager.getCredLoggedInState());

        assertTrue(calls.contains("login 13800000000 secret false"));
        assertTrue(calls.contains("store"));
        awaitCall("mainUi");
        assertTrue(manager.isLoggedIn());
    }

    @Test
    public void aTickBeforeATypedLoginIsRequestedLeavesTheLogin() throws Exception {
        start(null);
        awaitEnter(manager.getNoCredState());
        awaitCall("loginUi " + LoginManager.LAST_LOGIN_ST_NONE); // the state's entry has cleared the login it found
        manager.sendEvent(LoginManager.SERVER_UP);
        typedUser = "13800000000";
        manager.sendEvent(LoginManager.TICK);
        manager.sendEvent(LoginManager.LOGIN_REQUEST);
        awaitCall("login 13800000000 secret false");
    }

    @Test
    public void failedStoredLoginClearsCredentialsAndShowsLoginUi() throws Exception {
        start("13800000000");
        awaitEnter(manager.getCredState());
        manager.sendEvent(LoginManager.SERVER_UP);
        awaitEnter(manager.getCredLoginPendingState());
        assertTrue(calls.contains("login 13800000000 secret true"));

        manager.sendEventWithData(LoginManager.LOGIN_FAILURE, response(CotteePbEnum.RmessageFlag.FAILURE));
        awaitEnter(manager.getNoCredLoginFailureState());

        awaitCall("clear");
        awaitCall("loginUi " + LoginManager.LAST_LOGIN_ST_FAILURE);
        assertFalse(manager.isLoggedIn());
    }

    @Test
    public void kickedOutNoticeLeavesLoggedInForLoginUi() throws Exception {
        start("13800000000");
        manager.sendEvent(LoginManager.SERVER_UP);
        awaitEnter(manager.getCredLoginPendingState());
        manager.sendEventWithData(LoginManager.LOGIN_OK, response(CotteePbEnum.RmessageFlag.SUCCESS));
        awaitEnter(manager.getCredLoggedInState());

        manager.sendEvent(LoginManager.LOGIN_KICKED_OUT);
        awaitEnter(manager.getNoCredState());

        awaitCall("clear");
        awaitCall("loginUi " + LoginManager.LAST_LOGIN_ST_KICKED_OUT);
        assertFalse(manager.isLoggedIn());
    }
}
