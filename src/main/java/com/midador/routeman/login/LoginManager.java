/*
 * Drives the app's login flow as a hierarchical state machine. On start it checks for stored
 * credentials and enters either the credential branch (main screen, silent login with the stored
 * credentials) or the no-credential branch (login screen, login with the entered credentials).
 * Outside code feeds it message codes through sendEvent and sendEventWithData: server up or gone,
 * login results, logout and kick-out. A Timer posts TICK, and the states post CONNECT and
 * LOGIN_TIMEOUT to themselves to retry every 5 seconds. States call the CredProvider, LoginDriver,
 * LoginUi and push socket helper, and record the last outcome in lastLoginFailure for the login
 * screen. A state returning false from processMessage leaves the message to its parent, so
 * DefaultState's LOGIN_OK and LOGIN_KICKED_OUT handlers cover the states that do not handle those
 * messages themselves.
 */
package com.midador.routeman.login;

import android.os.Message;

import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.callback.EventDispatcher;
import com.midador.routeman.helper.statemachine.IState;
import com.midador.routeman.helper.statemachine.State;
import com.midador.routeman.helper.statemachine.StateMachine;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.host.TokenInfoService;
import com.quaneren.utils.log.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

public class LoginManager extends StateMachine implements LoginStateMarker {
    /**
     * Period in milliseconds of the TICK timer that DefaultState starts. start() sets it to 1000,
     * or to 20000 when debug logging is on. It must be positive by the time DefaultState is
     * entered, because Timer.schedule rejects a period of zero.
     */
    public static int tickInterval;

    private static String logTag = "RouteMan_" + LoginManager.class.getSimpleName();
    private static LoginManager instance = null;
    /**
     * Last-login status codes passed to LoginUi.showLoginUi, each chained from the one before:
     * NONE is 0, FAILURE 38, KICKED_OUT 39, SUCCESS 40 and MAX 41.
     */
    public static final int LAST_LOGIN_ST_NONE = 0;
    public static final int LAST_LOGIN_ST_FAILURE = LAST_LOGIN_ST_NONE + 38;
    public static final int LAST_LOGIN_ST_KICKED_OUT = LAST_LOGIN_ST_FAILURE + 1;
    public static final int LAST_LOGIN_ST_SUCCESS =  LAST_LOGIN_ST_KICKED_OUT + 1;
    public static final int LAST_LOGIN_ST_MAX =   LAST_LOGIN_ST_SUCCESS + 1;

    /**
     * Most recent login outcome, starting at NONE. It is set to SUCCESS on entering credLoggedIn
     * and to FAILURE or KICKED_OUT by the failure paths. gotoLoginUi and NoCredState ticks pass it
     * to the login screen.
     */
    private int lastLoginFailure = LAST_LOGIN_ST_NONE;
    /**
     * Sends state enter and exit notifications to the callbacks added through addRequest. Each
     * state's enter() posts 589866 and its exit() posts 589867, with the state object as the last
     * argument.
     */
    private EventDispatcher eventLog = new EventDispatcher(LoginManager.class.getSimpleName());

    /**
     * Lazily creates the single instance under the class lock. Class.toString gives the name
     * "class com.midador.routeman.login.LoginManager".
     */
    public static LoginManager getInstance() {
        synchronized (LoginManager.class) {
            if (instance == null) {
                instance = new LoginManager("" + LoginManager.class);
            }
            return instance;
        }
    }

    public void attachApplication(RouteManApplication app) {

    }

    /**
     * Message codes carried in Message.what; stateName turns them back into text for logging.
     */
    public static final int LOGIN_REQUEST = 1;
    public static final int LOGIN_OK = 2;
    public static final int LOGIN_TIMEOUT = 3;
    public static final int LOGIN_FAILURE = 4;
    public static final int LOGOUT = 5;
    public static final int SERVER_GONE = 6;
    public static final int SERVER_UP = 7;
    public static final int LOGIN_KICKED_OUT = 8;
    public static final int LOGIN_AGAIN = 9;
    public static final int TICK = 10;
    public static final int CONNECT = 11;

    /**
     * Maps a message code to its constant name for logs, e.g. 10 gives "TICK". Codes outside 1 to
     * 11 give "Unknown " followed by the number, e.g. "Unknown 12".
     */
    public static String stateName(int s) {
        switch (s) {
            case LOGIN_REQUEST:
                return "LOGIN_REQUEST";
            case LOGIN_OK:
                return "LOGIN_OK";
            case LOGIN_TIMEOUT:
                return "LOGIN_TIMEOUT";
            case LOGIN_FAILURE:
                return "LOGIN_FAILURE";
            case LOGOUT:
                return "LOGOUT";
            case SERVER_GONE:
                return "SERVER_GONE";
            case SERVER_UP:
                return "SERVER_UP";
            case LOGIN_KICKED_OUT:
                return "LOGIN_KICKED_OUT";
            case LOGIN_AGAIN:
                return "LOGIN_AGAIN";
            case TICK:
                return "TICK";
            case CONNECT:
                return "CONNECT";

            default:
                return "Unknown " + s;
        }
    }

    /**
     * Maps a last-login status to its constant name, e.g. 39 gives "LAST_LOGIN_ST_KICKED_OUT".
     * Unlike stateName, an unknown value gives plain "Unknown" without the number.
     */
    public static String lastLoginStatusName(int s) {
        switch (s) {
            case LAST_LOGIN_ST_FAILURE:
                return "LAST_LOGIN_ST_FAILURE";
            case LAST_LOGIN_ST_KICKED_OUT:
                return "LAST_LOGIN_ST_KICKED_OUT";
            case LAST_LOGIN_ST_MAX:
                return "LAST_LOGIN_ST_MAX";
            case LAST_LOGIN_ST_NONE:
                return "LAST_LOGIN_ST_NONE";
            case LAST_LOGIN_ST_SUCCESS:
                return "LAST_LOGIN_ST_SUCCESS";
            default:
                return "Unknown";
        }
    }

    /**
     * One instance of each state. The constructor links them into a tree, and transitionTo,
     * isLoggedIn and isLoginActive refer to these exact objects.
     */
    private DefaultState   defaultState    = new DefaultState();
    private CredState           credState           = new CredState();
    private CredLoginPendingState credLoginPendingState = new CredLoginPendingState();
    private CredServerUpState   credServerUpState   = new CredServerUpState();
    private CredLoggedInState credLoggedInState         = new CredLoggedInState();
    private NoCredState         noCredState         = new NoCredState();
    private NoCredLoginFailureState noCredLoginFailureState = new NoCredLoginFailureState();
    private NoCredLoginPendingState noCredLoginPendingState = new NoCredLoginPendingState();
    private NoCredServerUpState noCredServerUpState = new NoCredServerUpState();

    /**
     * Set by start() after super.start() returns. Until then isLoggedIn and isLoginActive return
     * false, and registerRequest reports a null state.
     */
    private boolean started = false;

    /**
     * Collaborators set through the setters, any of which may stay null. The helpers below guard
     * each use; a null loginDriver passed to login ends as a caught exception.
     */
    private CredProvider    credProvider    = null;
    private InternetProvider internetProvider = null;
    private LoginUi         loginUi         = null;
    private LoginDriver loginDriver = null;

    // When set, every state swallows incoming messages
    private boolean ignoreMessages = false;

    /**
     * Builds the state tree. Default is the root, with cred and noCred below it. credServerUp sits
     * under cred and holds credLoginPending and credLoggedIn. noCredServerUp sits under noCred and
     * holds noCredLoginPending and noCredLoginFailure. Each parent is added before its children,
     * and the machine begins in the default state.
     */
    public LoginManager(String name) {
        super(name);

        addState(defaultState);
        addState(credState, defaultState);
        addState(noCredState, defaultState);
        addState(credServerUpState, credState);
        addState(noCredServerUpState, noCredState);
        addState(credLoginPendingState, credServerUpState);
        addState(noCredLoginPendingState, noCredServerUpState);
        addState(noCredLoginFailureState, noCredServerUpState);
        addState(credLoggedInState, credServerUpState);
        setInitialState(defaultState);
    }

    public void setLoginDriver(LoginDriver loginDriver) {
        this.loginDriver = loginDriver;
    }

    public void setInternetProvider(InternetProvider provider) {
        LogUtil.d(logTag, "setInternetProvider");
        this.internetProvider = provider;
    }

    /**
     * Set the provider before start(): DefaultState reads the stored credentials on entry, and a
     * null provider sends the machine to noCredState.
     */
    public void setCredProvider(CredProvider provider) {
        LogUtil.d(logTag, "setCredProvider");
        this.credProvider = provider;
    }

    public void setLoginUi(LoginUi ui) {
        this.loginUi = ui;
    }

    /**
     * Posts one of the message codes above to the machine thread.
     */
    public void sendEvent(int what) {
        sendMessage(what);
    }

    /**
     * data arrives as Message.obj; LOGIN_OK and LOGIN_FAILURE need the LoginResponse there.
     */
    public void sendEventWithData(int what, Object data) {
        sendMessage(what, data);
    }

    /**
     * A screen coming to the front passes TICK, so the machine shows the screen of its state.
     */
    public void handleWorkflowStep(int what) {
        sendEvent(what);
    }

    /**
     * Resets the driver before showing the login screen with lastLoginFailure. With no LoginUi set
     * it does nothing, not even the reset.
     */
    private void gotoLoginUi() {
        LogUtil.d(logTag, "__gotoLoginUI LastLoginFailure = " + lastLoginStatusName(lastLoginFailure));
        if (this.loginUi != null) {
            resetLoginDriver();
            this.loginUi.showLoginUi(lastLoginFailure);
        }
    }

    /**
     * Shows the main screen, then resets the driver. As in gotoLoginUi, the reset is skipped when
     * no LoginUi is set.
     */
    private void gotoMainUi() {
        LogUtil.d(logTag, "__gotoMainUI");
        if (this.loginUi != null) {
            this.loginUi.showMainUi();
            resetLoginDriver();
        }
    }

    /**
     * Hands the LoginResponse from a LOGIN_OK to the CredProvider, then resets the driver. The
     * reset happens even when no provider is set.
     */
    private void storeCredentials(LoginResponse loginResponse) {
        LogUtil.d(logTag, "__storeCred");
        if (credProvider != null) {
            credProvider.storeCredentials(loginResponse);
        }
        resetLoginDriver();
    }

    /**
     * Starts a login with the entered credentials and the current login type. Returns false
     * without reaching the driver when the provider is missing or a field is null or empty. Also
     * returns false when the driver is null or throws, because every Exception, including
     * NullPointerException, is caught.
     */
    private boolean loginWithCredentials() {
        LogUtil.d(logTag, "__loginWithLoginCred ");
        try {
            String[] cred = getCredentials();
            loginDriver.login(cred[0], cred[1], getLoginType(), false);
            return true;
        } catch (Exception e) {
            LogUtil.w(logTag, "__loginWithStoredCred " + e);
            return false;
        }
    }

    /**
     * Works like loginWithCredentials but uses the stored credentials and stored login type, and
     * passes isRetry as true.
     */
    private boolean loginWithStoredCredentials() {
        LogUtil.d(logTag, "__loginWithStoredCred ");
        try {
            String[] cred = getStoredCredentials();
            loginDriver.login(cred[0], cred[1], getStoredLoginType(), true);
            return true;
        } catch (Exception e) {
            LogUtil.w(logTag, "__loginWithStoredCred " + e);
            return false;
        }
    }

    private void setLastLoginFailure(int status) {
        LogUtil.d(logTag, "__setLastLoginFailure status = " + lastLoginStatusName(status));
        lastLoginFailure = status;
    }

    private void clearCredentials() {
        LogUtil.d(logTag, "__clearCred");
        if (credProvider != null) {
            credProvider.clearCredentials();
        }
    }

    private void resetLoginDriver() {
        if (loginDriver != null) {
            loginDriver.resetLogin();
        }
    }

    /**
     * Reads the entered username and password, throwing when the provider is missing or either
     * value is null or empty. The message masks the password: username "u" with password "p" gives
     * "invalid username or password, u-***", and a null password shows as "null".
     */
    private String[] getCredentials() throws Exception {
        String username = null;
        String password = null;

        if (credProvider == null) {
            throw new Exception("CredProvider = null");
        }
        username = credProvider.getUsername();
        password = credProvider.getPassword();

        if (username == null || password == null || username.isEmpty() || password.isEmpty()) {
            throw new Exception("invalid username or password, " + username + "-" + (password == null ? null : "***"));
        }

        return new String[]{username, password};
    }

    /**
     * Throws instead of returning a default when no provider is set, so the login helpers land in
     * their catch and return false.
     */
    int getLoginType() throws Exception {

        if (credProvider == null) {
            throw new Exception("CredProvider = null");
        }

        return credProvider.getLoginType();
    }

    int getStoredLoginType() throws Exception {

        if (credProvider == null) {
            throw new Exception("CredProvider = null");
        }

        return credProvider.getStoredLoginType();
    }

    /**
     * Validated the same way as getCredentials but from the stored values. DefaultState calls it
     * only to test whether usable stored credentials exist, and discards the result.
     */
    String[] getStoredCredentials() throws Exception {
        String username = null;
        String password = null;

        if (credProvider == null) {
            throw new Exception("CredProvider = null");
        }
        username = credProvider.getStoredUsername();
        password = credProvider.getStoredPassword();

        if (username == null || password == null || username.isEmpty() || password.isEmpty()) {
            throw new Exception("invalid username or password, " + username + "-" + (password == null ? null : "***"));
        }

        return new String[]{username, password};
    }

    /**
     * Root state, entered first on start(). It picks the branch from the stored credentials and
     * starts the TICK timer. It also catches LOGIN_OK and LOGIN_KICKED_OUT from any descendant
     * that returns false for them.
     */
    private class DefaultState extends State {
        @Override
        public void enter() {

            eventLog.notifyEvent(589866, -1L, -1L, DefaultState.this);
            LogUtil.d(logTag, "Enter Default CredProvider = " + credProvider);
            // Moves on to credState or noCredState as soon as the root is entered.
            tryLoadCredentials();
            startTickTimer();
        }

        @Override
        public void exit() {
            eventLog.notifyEvent(589867, -1L, -1L, DefaultState.this);
            LogUtil.d(logTag, "Exit Default");
        }

        @Override
        public boolean processMessage(Message msg) {
            if (LoginManager.this.ignoreMessages) return true;

            boolean retVal;
            LogUtil.d(logTag, DefaultState.class.getSimpleName() + "/processMessage what = " + stateName(msg.what));

            // Only LOGIN_OK and LOGIN_KICKED_OUT are handled at the root; every other code returns
            // false (not handled).
            switch (msg.what) {
                case LOGIN_OK:
                    handleLoginOk(msg);
                    retVal = true;
                    break;

                case LOGIN_KICKED_OUT:
                    handleKickedOut(msg);
                    retVal = true;
                    break;

                default:
                    retVal = false;
                    break;
            }

            return retVal;
        }

        /**
         * A throw from getStoredCredentials, whether from a missing provider or an empty stored
         * field, selects noCredState.
         */
        private void tryLoadCredentials() {
            try {
                getStoredCredentials();
                transitionTo(credState);
            } catch (Exception e) {
                LogUtil.w(logTag, "__processDefaultTICK " + e);
                transitionTo(noCredState);
            }
        }

        /**
         * Reached for LOGIN_OK in every state except CredLoggedInState, which absorbs it. msg.obj
         * is cast to LoginResponse, so any other object type throws ClassCastException. The
         * credentials are stored before the move to credLoggedIn.
         */
        private void handleLoginOk(Message msg) {
            storeCredentials((LoginResponse) msg.obj);
            transitionTo(credLoggedInState);
        }

        /**
         * Reached for a kick-out in every state except CredLoggedInState, which handles it itself.
         * It clears the credentials and records KICKED_OUT, the status gotoLoginUi passes to the
         * login screen.
         */
        private void handleKickedOut(Message msg) {
            clearCredentials();
            setLastLoginFailure(LAST_LOGIN_ST_KICKED_OUT);
            transitionTo(noCredState);
        }

        /**
         * Posts TICK every tickInterval ms from a Timer thread, starting at once. The hasMessages
         * check keeps a busy machine from queueing up TICKs. States use TICK to re-show their
         * screen or, in credServerUp, to queue another login request.
         */
        private void startTickTimer() {
            new Timer().schedule(
                    new TimerTask() {
                        @Override
                        public void run() {
                            if (!hasMessages(TICK)) {
                                sendMessage(TICK);
                            }
                        }
                    },
                    0L,
                    tickInterval
            );
        }
    }

    /**
     * State with stored credentials but no server yet. It shows the main screen and asks the push
     * socket to connect every 5 seconds until SERVER_UP moves it to credServerUp.
     */
    public class CredState extends State {
        private CredState() {}

        @Override
        public void enter() {
            eventLog.notifyEvent(589866, -1L, -1L, CredState.this);
            LogUtil.d(logTag, "Enter Cred");
            // The guard keeps an already queued CONNECT from being doubled into two overlapping
            // 5-second loops.
            if (!hasMessages(CONNECT)) {
                PushServiceHelper.connectSocket();
                sendMessageDelayed(CONNECT, 5000L);
            }
            gotoMainUi();
        }

        @Override
        public void exit() {
            eventLog.notifyEvent(589867, -1L, -1L, CredState.this);
            LogUtil.d(logTag, "Exit Cred");

            // Drops a pending CONNECT so the reconnect loop does not keep running after this state
            // is left.
            if (hasMessages(CONNECT)) {
                removeMessages(CONNECT);
            }
        }

        @Override
        public boolean processMessage(Message msg) {
            // Returning true marks a skipped message as handled, so it does not go on to the
            // parent states either.
            if (LoginManager.this.ignoreMessages) return true;

            boolean retVal;

            LogUtil.d(logTag, CredState.class.getSimpleName() + "/processMessage what = " + stateName(msg.what));

            switch (msg.what) {
                // TICK re-shows the main screen. SERVER_GONE lands here only when credState itself
                // is current, because its children leave it to credServerUp. LOGIN_OK and
                // LOGIN_KICKED_OUT go on to DefaultState.
                case TICK:
                    handleTick(msg);
                    retVal = true;
                    break;

                case CONNECT:
                    handleConnect(msg);
                    retVal = true;
                    break;

                case SERVER_UP:
                    handleServerUp(msg);
                    retVal = true;
                    break;

                case LOGOUT:
                    handleLogout(msg);
                    retVal = true;
                    break;

                case SERVER_GONE:
                    retVal = true;
                    break;

                default:
                    retVal = false;
                    break;
            }

            return retVal;
        }

        /**
         * Retries the socket and schedules the next CONNECT, so the retry repeats every 5 seconds
         * while this state handles CONNECT.
         */
        private void handleConnect(Message msg) {
            PushServiceHelper.connectSocket();
            sendMessageDelayed(CONNECT, 5000L);
        }

        private void handleTick(Message msg) {
            gotoMainUi();
        }

        private void handleServerUp(Message msg) {
            transitionTo(credServerUpState);
        }

        /**
         * Logout before the server is up goes to noCredState. The socket is disconnected first,
         * and noCredState's entry then starts its own connect loop.
         */
        private void handleLogout(Message msg) {
            clearCredentials();
            resetLoginDriver();
            PushServiceHelper.disconnectSocket();
            transitionTo(noCredState);
        }
    }

    /**
     * Logged-in state under credServerUp. enter() records SUCCESS (40), shows the main screen and
     * starts TokenInfoService, and exit() stops the service again.
     */
    public class CredLoggedInState extends State {
        private CredLoggedInState() {}

        @Override
        public void enter() {
            // A LOGIN_OK can arrive while credState's CONNECT loop is still queued, so the loop is
            // stopped here too.
            if (hasMessages(CONNECT)) {
                removeMessages(CONNECT);
            }
            setLastLoginFailure(LAST_LOGIN_ST_SUCCESS);
            eventLog.notifyEvent(589866, -1L, -1L, CredLoggedInState.this);
            LogUtil.d(logTag, "Enter CredLoggedIn");
            gotoMainUi();
            TokenInfoService.self().start();
        }

        @Override
        public void exit() {
            eventLog.notifyEvent(589867, -1L, -1L, CredLoggedInState.this);
            LogUtil.d(logTag, "Exit CredLoggedIn");
            TokenInfoService.self().stop();
        }

        @Override
        public boolean processMessage(Message msg) {
            if (LoginManager.this.ignoreMessages)
                return true;

            // Locks this state object rather than the LoginManager, so it does not exclude
            // isLoggedIn or addRequest.
            synchronized (this) {
                boolean retVal;
                LogUtil.d(logTag, getClass().getSimpleName() + "/processMessage what = " + stateName(msg.what));

                switch (msg.what) {
                    case TICK:
                        handleTick(msg);
                        retVal = true;
                        break;
                    case LOGOUT:
                        handleLogout(msg);
                        retVal = true;
                        break;
                    // Late LOGIN_TIMEOUT, LOGIN_REQUEST and LOGIN_OK messages are absorbed. They
                    // therefore neither start another login through credServerUp nor store
                    // credentials again through DefaultState.
                    case LOGIN_TIMEOUT:
                    case LOGIN_REQUEST:
                    case LOGIN_OK:
                        retVal = true;
                        break;
                    case LOGIN_KICKED_OUT:
                        handleKickedOut(msg);
                        retVal = true;
                        break;
                    default:
                        retVal = false;
                        break;
                }

                {
                    return retVal;
                }

            }

        }

        private void handleTick(Message msg) {
            gotoMainUi();
        }

        /**
         * Goes to noCredServerUp rather than noCredState, where CredState's logout goes, after
         * disconnecting the socket.
         */
        private void handleLogout(Message msg) {
            clearCredentials();
            resetLoginDriver();
            PushServiceHelper.disconnectSocket();
            transitionTo(noCredServerUpState);
        }

        /**
         * Same steps as logout plus the KICKED_OUT status, but without the socket disconnect. It
         * is handled here rather than by DefaultState, so the driver is reset too and the target
         * is noCredServerUp.
         */
        private void handleKickedOut(Message msg) {
            clearCredentials();
            resetLoginDriver();
            setLastLoginFailure(LAST_LOGIN_ST_KICKED_OUT);
            transitionTo(noCredServerUpState);
        }
    }

    /**
     * State with the server reachable and stored credentials. enter() posts LOGIN_REQUEST, which
     * logs in with the stored credentials and moves to credLoginPending. TICK re-queues the
     * request while that login cannot be sent.
     */
    private class CredServerUpState extends State {
        @Override
        public void enter() {
            eventLog.notifyEvent(589866, -1L, -1L, CredServerUpState.this);
            LogUtil.d(logTag, "Enter CredServerUp");
            sendMessage(LOGIN_REQUEST);
            // Ends the CONNECT loop that credState started.
            if (hasMessages(CONNECT)) {
                removeMessages(CONNECT);
            }
        }

        @Override
        public void exit() {
            eventLog.notifyEvent(589867, -1L, -1L, CredServerUpState.this);
            LogUtil.d(logTag, "Exit CredServerUp");
        }

        @Override
        public boolean processMessage(Message msg) {
            if (LoginManager.this.ignoreMessages) return true;

            boolean retVal;

            LogUtil.d(logTag, CredServerUpState.class.getSimpleName() + "/processMessage what = " + stateName(msg.what));

            switch (msg.what) {
                case TICK:
                    handleTick(msg);
                    retVal = true;
                    break;

                case LOGIN_REQUEST:
                    handleLoginRequest(msg);
                    retVal = true;
                    break;

                case LOGIN_AGAIN:
                    handleLoginAgain(msg);
                    retVal = true;
                    break;

                case LOGIN_FAILURE:
                    handleLoginFailure(msg);
                    retVal = true;
                    break;

                case SERVER_UP:
                    retVal = true;
                    break;

                case SERVER_GONE:
                    handleServerGone(msg);
                    retVal = true;
                    break;

                default:
                    retVal = false;  // NOT_HANDLED
                    break;
            }

            return retVal;
        }

        private void handleTick(Message msg) {
            // Posts a request only if none is queued, so each tick in this state retries a
            // stored-credential login that could not be sent.
            if (!hasMessages(LOGIN_REQUEST)) {
                sendMessage(LOGIN_REQUEST);
            }
        }

        /**
         * Reached from this state and from credLoggedIn; credLoginPending handles failures itself.
         * It moves to the no-credential branch without clearing the stored credentials or setting
         * a status.
         */
        private void handleLoginFailure(Message msg) {
            transitionTo(noCredServerUpState);
        }

        /**
         * Back to credState and its reconnect loop. credLoginPending and credLoggedIn pass
         * SERVER_GONE up, so it also takes them out of those states.
         */
        private void handleServerGone(Message msg) {
            transitionTo(credState);
        }

        /**
         * When the stored credentials are missing or the driver call throws, the machine stays
         * here and the next TICK tries again.
         */
        private void handleLoginRequest(Message msg) {
                if (loginWithStoredCredentials()) transitionTo(credLoginPendingState);
        }

        /**
         * credLoginPending and credLoggedIn do not handle LOGIN_AGAIN, so it also brings the
         * machine back here from those states.
         */
        private void handleLoginAgain(Message msg) {
            transitionTo(credServerUpState);
        }

    }

    /**
     * Waits for the result of a stored-credential login. LOGIN_OK goes up to DefaultState,
     * LOGIN_FAILURE is handled here, and a missing answer is retried on a 5-second LOGIN_TIMEOUT.
     */
    public class CredLoginPendingState extends State {
        private int retryCount = 0;

        private CredLoginPendingState() {}

        @Override
        public void enter() {
            eventLog.notifyEvent(589866, -1L, -1L, CredLoginPendingState.this);
            LogUtil.d(logTag, "Enter CredLoginPending");
            // retryCount is reset on both entry and exit, so each visit starts its retries from
            // zero.
            retryCount = 0;
            if (!hasMessages(LOGIN_TIMEOUT)) {
                sendMessageDelayed(LOGIN_TIMEOUT, 5000L);
            }
        }

        @Override
        public boolean processMessage(Message msg) {
            if (LoginManager.this.ignoreMessages) return true;
            boolean retVal;

            LogUtil.d(logTag, CredLoginPendingState.class.getSimpleName() + "/processMessage what = " + stateName(msg.what));

            switch (msg.what) {
                // TICK and LOGIN_REQUEST are absorbed so credServerUp does not start a second
                // login while this one is waiting.
                case TICK:
                case LOGIN_REQUEST:
                    retVal = true;
                    break;

                case LOGIN_TIMEOUT:
                    handleLoginTimeout(msg);
                    retVal = true;
                    break;

                case LOGIN_FAILURE:
                    handleLoginFailure(msg);
                    retVal = true;
                    break;

                default:
                    retVal = false;
                    break;
            }

            return retVal;
        }

        @Override
        public void exit() {
            eventLog.notifyEvent(589867, -1L, -1L, CredLoginPendingState.this);
            LogUtil.d(logTag, "Exit CredLoginPending");
            retryCount = 0;
            removeMessages(LOGIN_TIMEOUT);
        }

        /**
         * With retryCount starting at 0, the timeouts at 5, 10, 15, 20 and 25 seconds resend the
         * login (counts 0 to 4), whatever the resend returns. The timeout at 30 seconds, with the
         * count at 5, goes back to credServerUp, where the next TICK queues a new request.
         */
        private void handleLoginTimeout(Message msg) {
            LogUtil.d(logTag, "__processCredLoginPendingLOGIN_TIMEOUT Retry = " + retryCount);
            if (retryCount++ < 5) {
                loginWithStoredCredentials();
                if (!hasMessages(LOGIN_TIMEOUT)) {
                    sendMessageDelayed(LOGIN_TIMEOUT, 5000L);
                }
            } else {
                transitionTo(credServerUpState);
            }
        }

        /**
         * msg.obj must be a LoginResponse whose message bean and flag are non-null, or the chained
         * calls throw. Either status leads to noCredLoginFailure, whose entry clears the
         * credentials.
         */
        private void handleLoginFailure(Message msg) {
            // Flag 10002 marks a failure caused by being kicked out
            if (10002 == ((LoginResponse) msg.obj).getrMessageBean().getFlag().getNumber()) {
                setLastLoginFailure(LAST_LOGIN_ST_KICKED_OUT);
            } else {
                setLastLoginFailure(LAST_LOGIN_ST_FAILURE);
            }
            transitionTo(noCredLoginFailureState);
        }
    }

    /**
     * State with no usable credentials and no server yet. It shows the login screen and runs the
     * same 5-second connect loop as credState until SERVER_UP moves it to noCredServerUp.
     */
    public class NoCredState extends State {
        private NoCredState() {}

        @Override
        public void enter() {
            eventLog.notifyEvent(589866, -1L, -1L, NoCredState.this);
            LogUtil.d(logTag, "Enter NoCred");
            gotoLoginUi();
            if (!hasMessages(CONNECT)) {
                PushServiceHelper.connectSocket();
                sendMessageDelayed(CONNECT, 5000L);
            }
        }

        @Override
        public void exit() {
            eventLog.notifyEvent(589867, -1L, -1L, NoCredState.this);
            LogUtil.d(logTag, "Exit NoCred");
            if (hasMessages(CONNECT)) {
                removeMessages(CONNECT);
            }
        }

        @Override
        public boolean processMessage(Message msg) {
            if (LoginManager.this.ignoreMessages) return true;

            boolean retVal;

            LogUtil.d(logTag, NoCredState.class.getSimpleName() + "/processMessage what = " + stateName(msg.what));

            switch (msg.what) {
                case CONNECT:
                    handleConnect(msg);
                    retVal = true;
                    break;
                case SERVER_UP:
                    handleServerUp(msg);
                    retVal = true;
                    break;

                case TICK:
                    handleTick(msg);
                    retVal = true;
                    break;

                default:
                    retVal = false;
                    break;
            }

            return retVal;
        }

        private void handleConnect(Message msg) {
            PushServiceHelper.connectSocket();
            sendMessageDelayed(CONNECT, 5000L);
        }

        private void handleServerUp(Message msg) {
            transitionTo(noCredServerUpState);
        }

        /**
         * noCredServerUp and the failure state pass TICK up, so ticks land here and show the login
         * UI again. The login driver is not reset here: a tick between a login typed in and its
         * LOGIN_REQUEST would clear that login before the request reads it.
         */
        private void handleTick(Message msg) {
            if (loginUi != null) {
                loginUi.showLoginUi(lastLoginFailure);
            }
        }
    }

    /**
     * State with the server reachable but no stored credentials. Unlike credServerUp it posts no
     * LOGIN_REQUEST on entry, so a login starts only when LOGIN_REQUEST or LOGIN_AGAIN arrives.
     */
    private class NoCredServerUpState extends State {
        @Override
        public void enter() {
            eventLog.notifyEvent(589866, -1L, -1L, NoCredServerUpState.this);
            LogUtil.d(logTag, "Enter NoCredServerUp");
            if (hasMessages(CONNECT)) {
                removeMessages(CONNECT);
            }
        }

        @Override
        public void exit() {
            eventLog.notifyEvent(589867, -1L, -1L, NoCredServerUpState.this);
            LogUtil.d(logTag, "Exit NoCredServerUp");
        }

        @Override
        public boolean processMessage(Message msg) {
            if (LoginManager.this.ignoreMessages) return true;

            boolean retVal;

            LogUtil.d(logTag, NoCredServerUpState.class.getSimpleName() + "/processMessage what = " + stateName(msg.what));

            switch (msg.what) {
                case LOGIN_REQUEST:
                    handleLoginRequest(msg);
                    retVal = true;
                    break;

                case LOGIN_FAILURE:
                    handleLoginFailure(msg);
                    retVal = true;
                    break;

                // Repeated SERVER_UP messages are absorbed so they do not reach noCredState, whose
                // handler would transition here again.
                case SERVER_UP:
                    retVal = true;
                    break;

                case SERVER_GONE:
                    handleServerGone(msg);
                    retVal = true;
                    break;

                case LOGIN_AGAIN:
                    handleLoginAgain(msg);
                    retVal = true;
                    break;

                default:
                    retVal = false;
                    break;
            }

            return retVal;
        }

        private void handleServerGone(Message msg) {
            transitionTo(noCredState);
        }

        /**
         * Queues LOGIN_REQUEST only if none is waiting, so a burst of LOGIN_AGAIN messages yields
         * one login attempt.
         */
        private void handleLoginAgain(Message msg) {
            if (!hasMessages(LOGIN_REQUEST)) {
                sendMessage(LOGIN_REQUEST);
            }
        }

        /**
         * Also reached from noCredLoginFailure, which passes every message up. It returns the
         * machine to this state and leaves the status and credentials unchanged.
         */
        private void handleLoginFailure(Message msg) {
            transitionTo(noCredServerUpState);
        }

        /**
         * noCredLoginFailure passes LOGIN_REQUEST up, so this also starts the next attempt from
         * there. Missing entered credentials or a throwing driver go straight to
         * noCredLoginFailure without changing lastLoginFailure.
         */
        private void handleLoginRequest(Message msg) {
            if (loginWithCredentials()) {
                transitionTo(noCredLoginPendingState);
            } else {
                transitionTo(noCredLoginFailureState);
            }
        }
    }

    /**
     * Waits for the result of a login with entered credentials. It mirrors credLoginPending, but
     * retries with loginWithCredentials and gives up to noCredServerUp.
     */
    private class NoCredLoginPendingState extends State {
        private int retryCount = 0;

        @Override
        public void enter() {
            eventLog.notifyEvent(589866, -1L, -1L, NoCredLoginPendingState.this);
            LogUtil.d(logTag, "Enter NoCredLoginPending");
            retryCount = 0;
            if (!hasMessages(LOGIN_TIMEOUT)) {
                sendMessageDelayed(LOGIN_TIMEOUT, 5000L);
            }
        }

        @Override
        public void exit() {
            eventLog.notifyEvent(589867, -1L, -1L, NoCredLoginPendingState.this);
            retryCount = 0;
            removeMessages(LOGIN_TIMEOUT);
            LogUtil.d(logTag, "Exit NoCredLoginPending");
        }

        @Override
        public boolean processMessage(Message msg) {
            if (LoginManager.this.ignoreMessages) return true;

            boolean retVal;

            LogUtil.d(logTag, NoCredLoginPendingState.class.getSimpleName() + "/processMessage what = " + stateName(msg.what));

            switch (msg.what) {
                case LOGIN_REQUEST:
                case TICK:
                    retVal = true;
                    break;

                case LOGIN_TIMEOUT:
                    handleLoginTimeout(msg);
                    retVal = true;
                    break;
                case LOGIN_FAILURE:
                    handleLoginFailure(msg);
                    retVal = true;
                    break;
                default:
                    retVal = false;
                    break;
            }

            return retVal;
        }

        /**
         * Same count as credLoginPending: five resends at 5-second intervals, then noCredServerUp
         * on the sixth timeout, 30 seconds after entry.
         */
        private void handleLoginTimeout(Message msg) {
            LogUtil.d(logTag, "__processNoCredLoginPendingLOGIN_TIMEOUT Retry = " + retryCount);
            if (retryCount++ < 5) {
                loginWithCredentials();
                if (!hasMessages(LOGIN_TIMEOUT)) {
                    sendMessageDelayed(LOGIN_TIMEOUT, 5000L);
                }
            } else {
                transitionTo(noCredServerUpState);
            }
        }

        /**
         * Always records FAILURE. Unlike credLoginPending it does not read the response flag, so
         * msg.obj is not used.
         */
        private void handleLoginFailure(Message msg) {
            setLastLoginFailure(LAST_LOGIN_ST_FAILURE);
            transitionTo(noCredLoginFailureState);
        }
    }

    /**
     * Entered after a failed login. enter() clears the credentials and shows the login screen with
     * lastLoginFailure. processMessage returns false for every message, so LOGIN_REQUEST, TICK and
     * the rest are handled by noCredServerUp and noCredState.
     */
    public class NoCredLoginFailureState extends State {
        private NoCredLoginFailureState() {}

        @Override
        public void enter() {
            eventLog.notifyEvent(589866, -1L, -1L, NoCredLoginFailureState.this);
            LogUtil.d(logTag, "Enter NoCredLoginFailure");
            clearCredentials();
            gotoLoginUi();
        }

        @Override
        public void exit() {
            eventLog.notifyEvent(589867, -1L, -1L, NoCredLoginFailureState.this);
            LogUtil.d(logTag, "Exit NoCredLoginFailure");
        }

        @Override
        public boolean processMessage(Message msg) {
            if (LoginManager.this.ignoreMessages) return true;

            LogUtil.d(logTag, NoCredLoginFailureState.class.getSimpleName() + "/processMessage what = " + stateName(msg.what));
            return false;
        }
    }

    /**
     * These getters expose the state objects so callers can compare them by identity with
     * getState() or with the state passed to an event callback.
     */
    public CredState getCredState() {
        return credState;
    }

    public CredLoggedInState getCredLoggedInState() {
        return  credLoggedInState;
    }

    public CredLoginPendingState   getCredLoginPendingState() {
        return   credLoginPendingState;
    }

    public NoCredState getNoCredState() {
        return noCredState;
    }

    public NoCredLoginFailureState getNoCredLoginFailureState() {
        return noCredLoginFailureState;
    }

    public boolean isInternetAvailable() {
        return (internetProvider != null && internetProvider.isConnected());
    }

    /**
     * True only while credLoggedIn is the current state, and false before start().
     */
    public synchronized boolean isLoggedIn() {
        if (!started) return false;

        return (getCurrentState() == credLoggedInState);
    }

    /**
     * True while the current state is credServerUp, noCredServerUp or any of their four child
     * states. False before start() and in default, cred and noCred.
     */
    public synchronized boolean isLoginActive() {
        if (!started) return false;

        return ((getCurrentState() != null) &&
                (getCurrentState() == credServerUpState ||
                        getCurrentState() == noCredServerUpState ||
                        getCurrentState() == credLoginPendingState ||
                        getCurrentState() == noCredLoginPendingState ||
                        getCurrentState() == credLoggedInState ||
                        getCurrentState() == noCredLoginFailureState
                ));
    }

    public synchronized boolean isStarted() {
        return this.started;
    }

    /**
     * The current state object, for identity checks against the state that a callback reports.
     */
    public IState getState() {
        return getCurrentState();
    }

    /**
     * Adds the callback under traceId, then calls it at once on the caller's thread with 589866
     * and the current state, or null before start(). Both callers hold the LoginManager lock while
     * this runs.
     */
    private void registerRequest(String traceId, int requestId, EventCallback callback) {
        eventLog.addCallback(traceId, requestId, callback);
        // Immediately report the current state to the new listener
        if (!started) {
            callback.onCallback(589866, -1L, -1L, null);
        } else {
            callback.onCallback(589866, -1L, -1L, getCurrentState());
        }
    }

    /**
     * Removes every callback added under this traceId, whatever its request id.
     */
    public synchronized void removeAllRequests(String traceId) {
        LogUtil.d(logTag, getClass().getSimpleName() + " removeAll " + traceId);
        eventLog.removeCallbacksByTraceId(traceId);
    }

    /**
     * Each id adds the same callback and triggers its own immediate report, so three ids call it
     * three times; an empty array does nothing.
     */
    public synchronized void addRequests(String traceId, int[] requestIds, EventCallback callback) {
        for (int requestId : requestIds) {
            registerRequest(traceId, requestId, callback);
        }
    }

    public synchronized void addRequest(String traceId, int requestId, EventCallback callback) {
        LogUtil.d(logTag, getClass().getSimpleName() + " add " + traceId + "(" + requestId + ")");
        registerRequest(traceId, requestId, callback);
    }

    /**
     * tickInterval is assigned before super.start() because the timer DefaultState schedules on
     * entry reads it. A repeated call still reassigns it, then returns without restarting. started
     * becomes true only after super.start() returns.
     */
    @Override
    public void start() {
        LogUtil.d(logTag, "start");
        if (!LogUtil.isDebugOn()) {
            tickInterval = 1000;
        } else {
            tickInterval = 1000 * 20;
        }
        if( started ) {
            LogUtil.d(logTag, " already started.");
            return;
        }
        super.start();
        started = true;
    }
}
