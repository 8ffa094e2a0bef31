/*
 * Checks that ContactProfile's static store gives back what it was given: a nick name saved
 * through saveUserInfo is loaded by user id, and a status set after saving the user appears in
 * loadProfile. AppPrefs is initialised on the Robolectric application before each test, because
 * these calls go through it.
 */
package com.midador.routeman.contact.callback;

import static org.junit.Assert.assertEquals;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.routeman.prefs.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ContactProfileTest {

    @Before
    public void openPrefs() {
        AppPrefs.initPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void savedNickNameIsLoadedBack() {
        // Saved the way a contact sync stores the contact's user info.
        UserInfoBean user = new UserInfoBean(7);
        user.setNickName("Lily");
        user.setPhoneNo("13800000001");
        ContactProfile.saveUserInfo(user);

        assertEquals("Lily", ContactProfile.loadNickName(7));
    }

    @Test
    public void storedStatusIsInLoadedProfile() {
        // Stored the way the encounter list records a geocoded place for the contact.
        UserInfoBean user = new UserInfoBean(8);
        user.setUniqueuserId("u8");
        ContactProfile.saveUserInfo(user);
        // The status is set after saveUserInfo; only this order is exercised.
        ContactProfile.setStatus(8, "Nanjing Road");

        assertEquals("Nanjing Road", ContactProfile.loadProfile(8).getStatus());
    }
}
