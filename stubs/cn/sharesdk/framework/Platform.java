// Stand-in for ShareSDK's Platform: third-party sign-in and share are not available, so every action reports an error.
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;
    private boolean ssoEnabled = true;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
        this.ssoEnabled = !disable;
    }

    /**
     * The removeCookie argument is ignored in this stub, whereas ShareSDK also clears the web
     * sign-in cookies when it is true.
     */
    public void removeAccount(boolean removeCookie) {
        db.clear();
    }

    /** Asks for the user's data, which needs an authorisation first; it never succeeds here. */
    public void showUser(String account) {
        fail(ACTION_USER_INFOR);
    }

    /** Sharing goes through the platform's service, which is not available here. */
    public void share() {
        fail(ACTION_SHARE);
    }

    private void fail(int action) {
        if (listener != null) {
            listener.onError(this, action, new IllegalStateException(name + " sign-in and share are not available"));
        }
    }
}
