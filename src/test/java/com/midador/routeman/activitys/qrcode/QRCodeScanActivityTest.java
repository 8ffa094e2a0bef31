/*
 * Tests run the scan fragment inside QRCodeScanActivity under Robolectric and feed it codes two
 * ways: a picked picture, served through a registered media provider, or luminance frames pushed
 * through the shadow camera's preview callback. Each test builds a new activity with scanner().
 * Camera tests call surfaceCreated before reading CameraManager's camera field. Helpers encode the
 * codes with ZXing, either into PNG files or into preview-sized frames. waitForToast and
 * waitForContact alternate real sleeps with main-looper idling until the scanner's toast or
 * contact screen shows up.
 */
package com.midador.routeman.activitys.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.midador.routeman.R;
import com.midador.routeman.activitys.im.ImContactDetailActivity;
import com.midador.routeman.crypto.AesBase64Codec;
import com.midador.routeman.utils.qrcode.qrcodescan.QrcodeScan;
import com.midador.routeman.utils.qrcode.qrcodescan.camera.CameraManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The scanner reads the app's own (encrypted) codes from a picked picture and from a camera preview frame, and opens
 * the contact a personal code names; a picture with no code, or a code that is not the app's, is refused. The light
 * button switches the camera's torch while the scan goes on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.midador.routeman.activitys.qrcode")
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class QRCodeScanActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Plain text of a personal code; userId 10002 is the value the tests expect in the contact
     * screen's KEY_USER_ID extra.
     */
    private static final String BOB = "func=1&userId=10002&date=1700000000000&appVer=1&os=android";

    @Test
    public void pictureWithTheAppsCodeOpensTheContact() throws Exception {
        // Each test starts from its own activity and fragment.
        QrcodeScan scanner = scanner();
        File code = tmp.newFile("code.png"), blank = tmp.newFile("blank.png");
        // This picture holds BOB encrypted with AesBase64Codec, drawn at 300x300. The all-false
        // matrix on the next line draws an all-white picture with no code.
        png(matrix(AesBase64Codec.encrypt("YOUR_AES_KEY", BOB), 300, 300), code);
        png(new BitMatrix(300, 300), blank);
        Picked picked = new Picked();
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", picked);

        picked.path = blank.getPath(); // mistake: no code in the picture
        scanner.onActivityResult(69, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
        // waitForToast also checks that the blank picture started no contact screen.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.scan_error), waitForToast());

        picked.path = code.getPath();
        scanner.onActivityResult(69, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/2")));
        assertEquals(10002, waitForContact().getIntExtra("KEY_USER_ID", -1));
    }

    @Test
    public void cameraFrameWithTheAppsCodeOpensTheContact() throws Exception {
        QrcodeScan scanner = scanner();
        surfaceCreated(scanner);
        // Read by reflection only after the surface callbacks have run.
        Camera camera = (Camera) field(CameraManager.get(), "camera");
        // Frames must match this size, because frame() writes exactly width*height luminance
        // bytes.
        Camera.Size size = camera.getParameters().getPreviewSize();

        shadowOf(camera).invokePreviewCallback(frame("func=1&userId=10002", size)); // mistake: not the app's encrypted text
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.scan_error), waitForToast());

        // A new activity and surface for the second frame, and the camera is fetched from
        // CameraManager again.
        scanner = scanner();
        surfaceCreated(scanner);
        camera = (Camera) field(CameraManager.get(), "camera");
        shadowOf(camera).invokePreviewCallback(frame(AesBase64Codec.encrypt("YOUR_AES_KEY", BOB), size));
        assertEquals(10002, waitForContact().getIntExtra("KEY_USER_ID", -1));
    }

    @Test
    public void lightButtonSwitchesTheTorchAndScanningGoesOn() throws Exception {
        QrcodeScan scanner = scanner();
        surfaceCreated(scanner);
        Camera camera = (Camera) field(CameraManager.get(), "camera");
        Camera.Parameters parameters = camera.getParameters(); // the device's part: a camera with a light
        // The shadow now lists the torch as supported, and setParameters hands the change back to
        // the camera the scanner reads.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        View light = scanner.getView().findViewById(R.id.mo_scanner_light);

        // The first click is expected to give TORCH and the second OFF. After that the preview
        // must still run and still decode a frame.
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        light.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        shadowOf(camera).invokePreviewCallback(frame(AesBase64Codec.encrypt("YOUR_AES_KEY", BOB), parameters.getPreviewSize()));
        assertEquals(10002, waitForContact().getIntExtra("KEY_USER_ID", -1));
    }

    private static QrcodeScan scanner() {
        QRCodeScanActivity a = Robolectric.buildActivity(QRCodeScanActivity.class).setup().get();
        // The fragment is looked up by its container id in the activity's layout.
        return (QrcodeScan) a.getSupportFragmentManager().findFragmentById(R.id.fragment_scanningqr);
    }

    /** The device's part: the preview surface comes up with its frame (Robolectric's holder has none). */
    private static void surfaceCreated(QrcodeScan scanner) {
        SurfaceView preview = scanner.getView().findViewById(R.id.mo_scanner_preview_view);
        SurfaceHolder fake = preview.getHolder();
        // Robolectric's holder reports no surface frame. This proxy answers getSurfaceFrame with
        // 720x1280 and forwards every other method to the real holder.
        SurfaceHolder holder = (SurfaceHolder) java.lang.reflect.Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(),
                new Class<?>[]{SurfaceHolder.class}, (p, m, args) -> m.getName().equals("getSurfaceFrame")
                        ? new android.graphics.Rect(0, 0, 720, 1280) : m.invoke(fake, args));
        // Every callback registered on the fake holder receives the proxy, as if the surface had
        // just been created.
        for (SurfaceHolder.Callback cb : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(holder);
    }

    /** A camera frame: the code's grey plane (YUV 4:2:0) at the preview size. */
    private static byte[] frame(String text, Camera.Size size) throws Exception {
        BitMatrix m = matrix(text, size.width, size.height);
        // YUV 4:2:0 size: the Y plane plus half as much again for chroma. For example, 640x480
        // gives 307200 + 153600 = 460800 bytes. Only the Y plane is filled, and the chroma stays
        // 0.
        byte[] yuv = new byte[size.width * size.height * 3 / 2];
        // Dark modules become 0 and light ones 255, so the code shows in the grey plane the
        // decoder reads.
        for (int y = 0; y < size.height; y++)
            for (int x = 0; x < size.width; x++) yuv[y * size.width + x] = (byte) (m.get(x, y) ? 0 : 255);
        return yuv;
    }

    private static void png(BitMatrix m, File f) throws java.io.IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(m.getWidth(), m.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
        // Black for set modules and white elsewhere, written as a PNG through ImageIO.
        for (int y = 0; y < m.getHeight(); y++) for (int x = 0; x < m.getWidth(); x++) img.setRGB(x, y, m.get(x, y) ? 0 : 0xffffff);
        javax.imageio.ImageIO.write(img, "png", f);
    }

    private static BitMatrix matrix(String text, int w, int h) throws Exception {
        // QRCodeWriter scales the code, with its quiet zone, to fill w by h.
        return new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
    }

    private static String waitForToast() throws InterruptedException {
        // At most 100 rounds of idle(), each a 50 ms sleep plus 50 ms of looper time, so roughly 5
        // s of real time.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == 0; i++) idle();
        assertNotNull(ShadowToast.getLatestToast());
        // The text is read from the toast's custom view, not from a plain toast message.
        android.widget.TextView t = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toastContent);
        // Reset so that the next wait sees only toasts shown after this one.
        ShadowToast.reset();
        // Drains every started activity and fails if any of them is the contact screen.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            assertNotEquals(ImContactDetailActivity.class.getName(), i.getComponent().getClassName());
        return String.valueOf(t.getText());
    }

    private static Intent waitForContact() throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            idle();
            // Intents for other screens are taken off the queue and dropped. The first
            // contact-screen intent is returned.
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
                if (ImContactDetailActivity.class.getName().equals(next.getComponent().getClassName())) return next;
        }
        throw new AssertionError("no contact opened");
    }

    private static void idle() throws InterruptedException {
        // The real sleep gives background decode threads time to finish. idleFor then runs
        // whatever they posted to the main looper.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own class, not its superclasses.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** The media store row of the picked picture: its DATA column is the file. */
    public static class Picked extends ContentProvider {
        /**
         * Set by the test before each result. query ignores its uri, projection, selection and
         * order.
         */
        String path;

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String sel, String[] args, String order) {
            // A one-row cursor whose only column is DATA, holding the picked file's path.
            MatrixCursor m = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            m.addRow(new Object[]{path});
            return m;
        }

        /**
         * The remaining operations do nothing: insert returns null and delete and update report 0
         * rows.
         */
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }
}
