/*
 * Initialises AppPrefs for the application and checks that two settings read their defaults before
 * anything is saved. It then saves a privacy bean and reads three of its values back through the
 * store's static getters.
 */
package com.midador.routeman.callback2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.midador.lib.communication.beans.personal.setting.UserPrivacySettingBean;
import com.midador.routeman.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PersonalSettingsStoreTest {

    @Test
    public void savedPrivacySettingsAreReadBackAndUnwrittenOnesDefault() {
        AppPrefs.initPreferences(RuntimeEnvironment.getApplication());
        // Nothing is saved yet, so these show the defaults: car number visible is on and play
        // sound is off.
        assertTrue(PersonalSettingsStore.isVisibleByCarNo());
        assertFalse(PersonalSettingsStore.isPlaySound());

        UserPrivacySettingBean privacy = new UserPrivacySettingBean();
        privacy.setContactConfirmation(false);
        privacy.setVisibleByPhoneNo(true);
        privacy.setVisibleByCotteeId(true);
        privacy.setVisibleByCarNo(false);
        privacy.setRecommendFriendsByContacts(true);
        // Saving must come before the reads, and the bean's car-number value of false replaces the
        // default of true.
        PersonalSettingsStore.savePrivacySettings(privacy);

        assertFalse(PersonalSettingsStore.isVisibleByCarNo());
        assertFalse(PersonalSettingsStore.isContactConfirmation());
        assertTrue(PersonalSettingsStore.isVisibleByPhoneNo());
    }
}
