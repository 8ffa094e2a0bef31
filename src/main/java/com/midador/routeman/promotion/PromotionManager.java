/*
 * Reports this app's install once a user is logged in, and stores a flag so a finished report is
 * not sent again. Callers get the single instance from self() and must call init first, because
 * init opens the private preferences that every flag read and write uses. init then registers a
 * login listener, unless the flag is already set. That listener posts to the service handler and
 * calls reportMyInstall only while logged in. A successful report stores the flag and a timestamp,
 * while a failure leaves the flag unset.
 */
package com.midador.routeman.promotion;

import android.content.Context;
import android.content.SharedPreferences;

import com.midador.routeman.login.LoginManager;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.services.SafeRunnable;
import com.quaneren.utils.log.LogUtil;

public class PromotionManager extends TrebleManager {
    private static final String TAG = "RouteMan_" + PromotionManager.class.getSimpleName();
    private static PromotionManager instance = null;
    private SharedPreferences prefs;

    public PromotionManager() {
        super(null, String.valueOf(PromotionManager.class));
    }

    // Waits for a login so the install can be reported once a user is signed in.
    private void registerLoginListener() {
        // Reads prefs, so this only works after init has assigned it; once the flag is stored, no
        // listener is added on later inits.
        if(isInstallReported()) {
            return;
        }
        LoginManager.getInstance().addRequest(this.toString(), 589866, new EventCallback() {
            @Override
            public String getName() {
                return PromotionManager.this.toString();
            }

            @Override
            public void onCallback(int eventId, long value1, long value2, Object extra) {
                // The login check and report run on the service handler, not on the thread that
                // delivered the login event.
                getServiceHandler().post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        LogUtil.d(TAG, "onCallback isLoggedIn = "
                                + LoginManager.getInstance().isLoggedIn());
                        if (LoginManager.getInstance().isLoggedIn()) {
                            reportMyInstall();
                        }
                    }
                });
            }
        });
    }

    /**
     * Lazily creates the one shared instance, and the class lock makes the null check and creation
     * atomic.
     */
    synchronized public static PromotionManager self() {
        synchronized (PromotionManager.class) {
            if (instance == null)
                instance = new PromotionManager();
            return instance;
        }
    }

    synchronized public void init(Context context) {
        setContext(context);
        prefs = context.getSharedPreferences("SHARE_PROMOTION_MANAGER", Context.MODE_PRIVATE);
        registerLoginListener();
    }

    synchronized public void markInstallReported() {
        LogUtil.d(TAG, "markInstallReported");
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("KEY_INSTALL_REPORT", true);
        editor.putLong("KEY_INSTALL_REPORT_DATE", System.currentTimeMillis());
        // commit writes synchronously, so a following isInstallReported already sees true.
        editor.commit();
    }

    synchronized public void reportMyInstall() {
        LogUtil.d(TAG, "reportMyInstall");
        // Guards against sending a second report when the listener fires again after a success.
        if(isInstallReported()) {
            return;
        }
        InstallReporter installReporter = new InstallReporter(new InstallReporter.ReportCallback() {
            @Override
            public void onFailure() {
                LogUtil.d(TAG, "reportMyInstall onFailure");
            }

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "reportMyInstall onSuccess");
                markInstallReported();
            }
        });
        installReporter.report(getContext(), "YOUR_APP_KEY");
    }

    synchronized public boolean isInstallReported() {
        // Returns false when the key was never written, as on first run.
        boolean ret = prefs.getBoolean("KEY_INSTALL_REPORT", false);
        LogUtil.d(TAG, "isInstallReported ret = " + ret);
        return ret;
    }
}
