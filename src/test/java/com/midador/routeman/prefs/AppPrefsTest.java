package com.midador.routeman.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.midador.lib.communication.beans.token.TokenInfoBean;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppPrefsTest {

    @Test
    public void savedTokenExpirationIsReadBack() {
        // Saved the way ClientSocketService stores a token response.
        AppPrefs.initPreferences(RuntimeEnvironment.getApplication());
        AppPrefs.putUserInfoAll(Collections.singletonMap("KEY_TOKEN_SECURITY_TOKEN", "st"));
        AppPrefs.saveConfigLong("KEY_TOKEN_EXPIRATION", 3600L);

        TokenInfoBean token = new TokenInfoBean(AppPrefs.getTokenInfo());
        assertEquals("st", token.getSecurityToken());
        assertEquals(3600L, token.getExpiration());
    }

    @Test
    public void loginPasswordIsKeptEncryptedAndReadBack() {
        // Saved the way LoginCredentialManager.setLoginInfo stores what the login screen was given.
        AppPrefs.initPreferences(RuntimeEnvironment.getApplication());
        AppPrefs.putLoginInfo("13800000001", "secret1", 1);

        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("LOGIN_INFO", 0).getAll().containsValue("secret1"));
        assertEquals("secret1", AppPrefs.getLoginPass());
    }
}
