/*
 * Turns a Bitmap into the one-byte-per-pixel grey array that zxing's LuminanceSource works on, all
 * at once in the constructor; getRow and getMatrix then read that array.
 */
package com.midador.routeman.utils.qrcode.qrcodescan.decoding;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * A bitmap's pixels as the grey levels zxing reads codes from.
 */
public class BitmapLuminanceSource extends LuminanceSource {

    private final byte[] luminances;

    public BitmapLuminanceSource(Bitmap bitmap) {
        super(bitmap.getWidth(), bitmap.getHeight());
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[width * height];
        // Alpha is ignored. Pure red (255,0,0) gives 63, pure green gives 127 and white gives 255.
        for (int i = 0; i < pixels.length; i++) {
            int r = (pixels[i] >> 16) & 0xFF;
            int g = (pixels[i] >> 8) & 0xFF;
            int b = pixels[i] & 0xFF;
            // Green counts twice, as the eye sees it brighter.
            luminances[i] = (byte) ((r + 2 * g + b) / 4);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        // A missing or short buffer is replaced; a longer one is reused, and its tail is left as
        // it was.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        System.arraycopy(luminances, y * width, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        // Returns the internal array itself, width times height bytes row by row, not a copy.
        return luminances;
    }
}
