/*
 * Clicks the QQ row of the login screen under Robolectric with a plain Application, then runs the
 * main looper until it is idle. It then checks that the latest dialog is closed and that the
 * latest toast shows the login_fail string.
 */
package com.midador.routeman.activitys.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.services.RouteManApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A third-party sign-in that the platform does not grant closes the waiting dialog and reports the failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginActivityThirdPartyTest {

    @Test
    public void qqLoginEndsOnLoginFailToast() {
        Application app = RuntimeEnvironment.getApplication();
        // RouteManApplication's static appContext is set by reflection before the activity is
        // built, so code that reads that field finds a context even though the configured
        // application is a plain Application.
        ReflectionHelpers.setStaticField(RouteManApplication.class, "appContext", app);
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();

        activity.findViewById(R.id.ll_qq_login).performClick();
        // Runs everything the click queued on the main looper, so the dialog and toast checks see
        // the finished outcome.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The toast carries a custom view, so its text is read from tv_toastContent inside that
        // view.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toastContent);
        assertEquals(app.getString(R.string.login_fail), text.getText().toString());
    }
}
