/*
 * Logs in through MeApp in a fresh folder and walks PersonalInfoActivity through its editable
 * fields. These are the nickname by input dialog, sex by choice dialog, birthday by wheel screen,
 * province and city by two grid screens, and description by text screen; the QR code row's add-car
 * dialog comes last. Each change is checked in the UserInfoBean held by LoginCredentialManager,
 * polled with waitFor because the save travels to the server and back, and then in the screen's
 * own labels. For every child screen, child finds the activity started from its parent, and
 * returnTo hands its result back. returnTo has to come after the child's confirmation for the
 * parent to see the change.
 */
package com.midador.routeman.activitys.personal;

import static com.midador.routeman.activitys.MeApp.child;
import static com.midador.routeman.activitys.MeApp.click;
import static com.midador.routeman.activitys.MeApp.returnTo;
import static com.midador.routeman.activitys.MeApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.midador.lib.communication.beans.personal.setting.GetPersonalModifiableInfoResponse;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MeApp;
import com.midador.routeman.activitys.car.CarSettingActivity;
import com.midador.routeman.activitys.common.DescriptionActivity;
import com.midador.routeman.activitys.common.LocationCityActivity;
import com.midador.routeman.activitys.common.LocationProvinceActivity;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.ResponseRouter;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.widgets.wheelwidget.WheelView;

import localserver.ShadowInetAddresses;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The personal details edited on the personal info screen against the replacement servers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = RouteManApplication.class, shadows = ShadowInetAddresses.class,
        instrumentedPackages = "com.midador.routeman.activitys.personal.PersonalDetailsTest") // a sandbox of its own
public class PersonalDetailsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void nameSexBirthdayPlaceAndDescriptionAreSavedAndShown() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (MeApp me = new MeApp(tmp.newFolder(), "13800000001", "secret1")) {
            // The profile shown is that of the account MeApp logged in with.
            PersonalInfoActivity p = MeApp.start(PersonalInfoActivity.class, new Intent(app, PersonalInfoActivity.class));
            click(p, R.id.persionalInfoName);
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_input)).setText("李师傅");
            // OK submits the typed name; the bean changes only after the server answers, hence
            // waitFor before the label is read.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
            waitFor(() -> "李师傅".equals(user().getNickName()));
            assertEquals("李师傅", ((TextView) p.findViewById(R.id.tv_nickname)).getText().toString());

            // The sex is set once (性别设置后不可修改): the first pick locks the row. The app asks for the modifiable info
            // after the change; its answer, queued on the main looper behind the screen's, is waited for in real time.
            boolean[] modifiableAnswered = {false};
            // Registered before the sex is changed, so the answer cannot arrive before anyone
            // listens. The one-element array lets the lambda set a flag that the test polls.
            PushServiceHelper.addResponseHandler((ResponseRouter.PersonalInfoResponseHandler) r -> {
                if (r instanceof GetPersonalModifiableInfoResponse)
                    new Handler(Looper.getMainLooper()).post(() -> modifiableAnswered[0] = true);
            });
            click(p, R.id.persionalInfoSex);
            // The second choice of the sex dialog; the wait below expects FEMALE from it.
            ShadowDialog.getLatestDialog().findViewById(R.id.messagetwo).performClick();
            waitFor(() -> user().getUserDetailInfoBean().getGender() == CotteePbEnum.Gender.FEMALE);
            waitFor(() -> modifiableAnswered[0]);
            // Remembers the latest dialog. A second click on the locked row must leave this dialog
            // as the latest, which proves no new one opened.
            Dialog shown = ShadowDialog.getLatestDialog();
            click(p, R.id.persionalInfoSex);
            assertSame("the sex row opened a dialog after the sex was set", shown, ShadowDialog.getLatestDialog());
            click(p, R.id.persionalInfoBirthday);
            Activity birthday = child(p, PersonalBirthdayActivity.class);
            ((WheelView) birthday.findViewById(R.id.wv_year)).setCurrentItem(40);
            MeApp.title(birthday, 2);
            returnTo(p, birthday);
            waitFor(() -> user().getUserDetailInfoBean().getBirthday() != null);
            java.util.Calendar born = java.util.Calendar.getInstance();
            born.setTime(user().getUserDetailInfoBean().getBirthday());
            assertEquals(1990, born.get(java.util.Calendar.YEAR)); // the year wheel's 41st year
            // The label shows month and day only, with one added because Calendar months start at
            // 0. For example, a birthday of 7 March 1990 has MONTH 2 and reads 3月7日.
            assertEquals((born.get(java.util.Calendar.MONTH) + 1) + "月" + born.get(java.util.Calendar.DAY_OF_MONTH) + "日",
                    ((TextView) p.findViewById(R.id.tv_birthday)).getText().toString());

            click(p, R.id.persionalInfoLocal);
            Activity provinces = child(p, LocationProvinceActivity.class);
            ((GridView) provinces.findViewById(R.id.areaProvincesList)).performItemClick(null, 3, 3); // 北京
            Activity cities = child(provinces, LocationCityActivity.class);
            ((GridView) cities.findViewById(R.id.areaProvincesList)).performItemClick(null, 6, 6); // 海淀
            // Results go back innermost first: from the city screen to the province screen, then
            // from the province screen to the info screen.
            returnTo(provinces, cities);
            returnTo(p, provinces);
            waitFor(() -> "海淀".equals(user().getUserDetailInfoBean().getCity()));
            assertEquals("北京", user().getUserDetailInfoBean().getProvince());
            // Only the city is required to appear somewhere in the location label.
            assertTrue(((TextView) p.findViewById(R.id.tv_location)).getText().toString().contains("海淀"));

            click(p, R.id.persionalInfoBardian);
            Activity description = child(p, DescriptionActivity.class);
            ((EditText) description.findViewById(R.id.et_description)).setText("路上见");
            MeApp.title(description, 2);
            returnTo(p, description);
            waitFor(() -> "路上见".equals(((TextView) p.findViewById(R.id.tv_signature)).getText().toString()));

            // A user without a car: the QR code row offers the add-car dialog; cancel stays, "添加车辆" opens the car screen.
            while (shadowOf(app).getNextStartedActivity() != null) ; // the screens started so far
            click(p, R.id.persionalQRcode);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
            // The started-activity queue was drained just before, so null here means cancel
            // started nothing.
            assertNull(shadowOf(app).getNextStartedActivity());
            click(p, R.id.persionalQRcode);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_ok).performClick();
            CarSettingActivity car = MeApp.next(CarSettingActivity.class);
            // Only the add-car path is checked here; the row's own QR screen for a user with a car
            // is not reached.
            assertFalse(car.findViewById(R.id.ll_frameNumber).isShown()); // a new car: no VIN asked
        }
    }

    /**
     * Read through the singleton on every call, so each waitFor poll sees the bean current at that
     * moment.
     */
    private static com.midador.lib.communication.beans.base.UserInfoBean user() {
        return LoginCredentialManager.getInstance().getUserInfoBean();
    }
}
