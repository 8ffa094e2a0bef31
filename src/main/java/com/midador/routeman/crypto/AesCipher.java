/*
 * Runs AES in the "AES/ECB/PKCS5Padding" transformation with a key built from a string. The public
 * encrypt and decryptBytes methods both pass the key string through padKey, so one key string
 * gives the same 16-byte key in both directions, and then hand off to the private doEncrypt or
 * doDecrypt.
 */
package com.midador.routeman.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {

    public static byte[] encrypt(String r, String s) throws Exception{
        // The key text is turned into bytes with the platform default charset, while the data on
        // the next line is always UTF-8.
        byte[] key = padKey( r.getBytes());
        byte[] data = s.getBytes("utf-8");
        return doEncrypt( key, data);
    }
    private static byte[] doEncrypt(byte[] key, byte[] data) throws Exception {
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec);
        byte[] encryption = cipher.doFinal(data);
        return encryption;

    }

    public static byte[] decryptBytes(String r, byte[] source) throws Exception{
        byte[] key = padKey( r.getBytes());
        return doDecrypt( key, source);
    }

    /**
     * Always returns exactly 16 bytes. A 5-byte source keeps its bytes and gets 11 trailing zero
     * bytes, and a 20-byte source loses its last 4 bytes.
     */
    private static byte[] padKey(byte[] srcKey) throws Exception {
        int oriLen = srcKey.length;
        int dstLen = 16;
        byte[] dstKey = new byte[dstLen];
        for (int i = 0; i < dstLen; i++) {
            if( i < oriLen){
                dstKey[i] = srcKey[i];
            }else{
                dstKey[i] = 0;
            }
        }
        return dstKey;
    }


    private static byte[] doDecrypt(byte[] key,byte[] data) throws Exception{
        SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
        Cipher cipher = Cipher.getInstance( "AES/ECB/PKCS5Padding");// 算法名称/加密模式/数据填充方式
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec);
        // doFinal throws if the input length is not a multiple of the 16-byte block or the padding
        // does not check out, which is how a wrong key usually shows.
        byte[] encryption = cipher.doFinal(data);
        return encryption;
    }
}
