/*
 * Pins Validator's rules with examples on both sides of each boundary.
 */
package com.quaneren.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The checks the login, register and binding screens run on what the user typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValidatorTest {

    @Test
    public void phoneNumbers() {
        // Eleven digits starting with 1 are accepted for 138 and 199 but rejected for 128, so the
        // digits after the first are checked too. Ten digits, spaces, and null all give false;
        // null does not throw.
        assertTrue(Validator.isMobile("13812345678"));
        assertTrue(Validator.isMobile("19912345678"));
        assertFalse(Validator.isMobile("12812345678"));
        assertFalse(Validator.isMobile("1381234567"));
        assertFalse(Validator.isMobile("138 1234 5678"));
        assertFalse(Validator.isMobile(null));
    }

    @Test
    public void mailAddresses() {
        assertTrue(Validator.isEmail("li.lei@example.com.cn"));
        // An address needs a dotted domain after the at sign, and a space anywhere is rejected.
        assertFalse(Validator.isEmail("li.lei@example"));
        assertFalse(Validator.isEmail("li lei@example.com"));
        // A phone number is not a mail address, so the register screen takes it as a phone.
        assertFalse(Validator.isEmail("13812345678"));
    }

    @Test
    public void passwords() {
        // Length bounds: 5 characters fail, 6 pass, 16 pass and 17 fail. Underscore and
        // exclamation mark are allowed, while a space or an empty string fails.
        assertTrue(Validator.isPassword("abc123"));
        assertTrue(Validator.isPassword("Pass_word!234567"));
        assertFalse(Validator.isPassword("abc12"));
        assertFalse(Validator.isPassword("Pass_word!2345678"));
        assertFalse(Validator.isPassword("abc 123"));
        assertFalse(Validator.isPassword(""));
    }
}
