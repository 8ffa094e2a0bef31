/*
 * Renders text as a square black-on-white QR bitmap. createQrBitmap fixes the side at 650 px, and
 * createQrBitmapSized encodes with ZXing, maps each matrix module to an opaque ARGB pixel and
 * loads the array into a bitmap.
 */
package com.midador.routeman.qrshare;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QrCodeGenerator {
    public static Bitmap createQrBitmap(String content) {
        int widthAndHeight = 650;
        return createQrBitmapSized(content, widthAndHeight);
    }

    public static Bitmap createQrBitmapSized(String content, int widthAndHeight){
        Bitmap bitmap = null;
        try {
            Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
            // The UTF-8 hint makes ZXing encode non-ASCII content as UTF-8 bytes.
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(content,
                    BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hst);
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int i = 0; i < widthAndHeight; i++) {
                for (int j = 0; j < widthAndHeight; j++) {
                    // matrix.get takes (x, y), so j is the column and i the row. The array is
                    // row-major: with side 650, row 2 and column 3 land at index 1303.
                    if (matrix.get(j, i)) {
                        pixels[i * widthAndHeight + j] = 0xff000000;
                    }
                    else {
                        pixels[i * widthAndHeight + j] = 0xffffffff;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
