/*
 * Encrypts and decrypts frame bytes by crypto level, with hex helpers for printing or reading raw
 * bytes. encrypt and decrypt both go through aes, which builds a fresh Cipher on every call, so
 * the class keeps no cipher state between calls. encrypt passes security exceptions to its caller,
 * while decrypt turns them into null.
 */
package com.midador.lib.communication.crypto;

import android.util.Base64;
import android.util.Log;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.quaneren.utils.log.LogUtil;

import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * Frame and credential encryption. AES_NONE is AES/ECB/PKCS5 on the raw bytes, AES_BASE64 the
 * same followed by Base64; any other level passes the bytes through. The key is the secret key
 * string cut or zero-padded to 16 bytes, as AesCipher does.
 */
public class CryptoUtil {
    private static final String TAG = "RouteMan_" + CryptoUtil.class.getSimpleName();
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static byte[] encrypt(CotteePbEnum.CryptoLevel level, byte[] data, String key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException {
        switch (level) {
            case AES_NONE:
                return aes(Cipher.ENCRYPT_MODE, data, key);
            case AES_BASE64:
                // Base64.DEFAULT wraps lines and ends with a newline; Base64.decode in decrypt
                // accepts that layout.
                return Base64.encode(aes(Cipher.ENCRYPT_MODE, data, key), Base64.DEFAULT);
            default:
                return data;
        }
    }

    /**
     * Reverses encrypt. A failure (wrong key, broken data) is logged and gives null.
     */
    public static byte[] decrypt(CotteePbEnum.CryptoLevel level, byte[] data, String key) {
        try {
            switch (level) {
                case AES_NONE:
                    return aes(Cipher.DECRYPT_MODE, data, key);
                case AES_BASE64:
                    // Malformed Base64 raises IllegalArgumentException, which the catch below also
                    // turns into a logged null.
                    return aes(Cipher.DECRYPT_MODE, Base64.decode(data, Base64.DEFAULT), key);
                default:
                    return data;
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            LogUtil.e(TAG, "decrypt " + level + " failed: " + Log.getStackTraceString(e));
            return null;
        }
    }

    private static byte[] aes(int mode, byte[] data, String key)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Arrays.copyOf pads with zero bytes or truncates: a 10-byte key gains 6 zeros and a
        // 20-byte key loses its last 4. getBytes uses the platform default charset.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(), 16), "AES"));
        return cipher.doFinal(data);
    }

    public static String byte2HexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two lowercase hex digits, high nibble first; masking after the shift
            // drops the sign bits, so (byte) 0xA5 gives a5.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static byte[] hexString2Bytes(String hex) {
        // An odd-length string loses its last character, and a pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
