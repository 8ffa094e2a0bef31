/*
 * Wraps AesCipher so string payloads travel as Base64 text: encrypt runs the cipher and then
 * Base64-encodes the bytes, and decrypt Base64-decodes and then runs the cipher before rebuilding
 * a string.
 */
package com.midador.routeman.crypto;

import android.util.Base64;

public class AesBase64Codec {
    public static String encrypt(String r, String s) throws Exception{
        byte[] encryptByte = AesCipher.encrypt(r, s);
        byte[] encodeBase64 = Base64.encodeToString(encryptByte, Base64.DEFAULT).getBytes();
        return new String(encodeBase64);
    }

    public static String decrypt(String r, String s) throws Exception{
        byte[] data = Base64.decode(s, Base64.DEFAULT);
        byte[] decryptedBytes = AesCipher.decryptBytes(r, data);
        return new String(decryptedBytes);
    }
}
