/*
 * Round-trips a QR code through the app's generator and the scanner's reading path, so the two
 * must agree on the content. A plain white picture must make the reader throw NotFoundException
 * instead of returning text.
 */
package com.midador.routeman.utils.qrcode.qrcodescan.decoding;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.midador.routeman.qrshare.QrCodeGenerator;

import java.util.Hashtable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The QR code the app makes for sharing, read back the way the scanner reads a picked picture:
 * its pixels through BitmapLuminanceSource into zxing's QR reader with the UTF-8 hint.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BitmapLuminanceSourceTest {

    /**
     * BitmapLuminanceSource turns the pixels into luminance values, and HybridBinarizer thresholds
     * them into black and white for QRCodeReader. The CHARACTER_SET hint makes byte segments
     * decode as UTF-8, which the non-ASCII name in the test content needs to come back unchanged.
     */
    private static String scan(Bitmap picture) throws Exception {
        Hashtable<DecodeHintType, String> hints = new Hashtable<>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new BitmapLuminanceSource(picture)));
        return new QRCodeReader().decode(bitmap, hints).getText();
    }

    @Test
    public void generatedCodeIsReadBack() throws Exception {
        String content = "RouteMan|USER|10571|李雷";

        assertEquals(content, scan(QrCodeGenerator.createQrBitmap(content)));
    }

    @Test(expected = NotFoundException.class)
    public void pictureWithoutCodeIsRefused() throws Exception {
        // Large enough to hold a code, but with no dark modules anywhere, so the reader finds no
        // finder patterns.
        Bitmap blank = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        blank.eraseColor(0xffffffff);

        scan(blank);
    }
}
