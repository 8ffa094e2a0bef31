/*
 * Round-trips data through CryptoUtil. AES_BASE64 encryption then hex text is the path a stored
 * password takes. AES_NONE sealing of a body must decrypt to null, rather than throw, under any
 * key but the one used to seal it.
 */
package com.midador.lib.communication.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.storage.CacheManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CryptoUtilTest {

    @Test
    public void storedCredentialRoundTripsThroughAesBase64AndHex() throws Exception {
        // As LoginCredentialManager stores and reads a password.
        String stored = CryptoUtil.byte2HexString(CryptoUtil.encrypt(CotteePbEnum.CryptoLevel.AES_BASE64,
                "pässword".getBytes("UTF-8"), CacheManager.getSecretKey()));
        byte[] plain = CryptoUtil.decrypt(CotteePbEnum.CryptoLevel.AES_BASE64,
                CryptoUtil.hexString2Bytes(stored), CacheManager.getSecretKey());
        assertEquals("pässword", new String(plain, "UTF-8"));
    }

    @Test
    public void decryptWithAnotherKeyGivesNull() throws Exception {
        byte[] sealed = CryptoUtil.encrypt(CotteePbEnum.CryptoLevel.AES_NONE, "body".getBytes("UTF-8"),
                CacheManager.getSecretKey());
        // The key is a different string from CacheManager's; the failure shows as a null result.
        assertNull(CryptoUtil.decrypt(CotteePbEnum.CryptoLevel.AES_NONE, sealed, "another key"));
    }
}
