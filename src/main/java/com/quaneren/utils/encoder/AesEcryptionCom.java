/*
 * Converts bytes to upper-case hex text with a fixed table of digits.
 */
package com.quaneren.utils.encoder;

/**
 * Hex text of binary data, as the log dump writes it.
 */
public class AesEcryptionCom {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Two upper-case hex digits per byte, e.g. {0x1f, (byte) 0xa0} gives "1FA0"; null gives "".
     */
    public static String toHex(byte[] data) {
        if (data == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // Masking after the shift undoes sign extension: (byte) 0xA0 >> 4 is -6, and & 0x0F
            // makes it 10, which is 'A'.
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }
}
