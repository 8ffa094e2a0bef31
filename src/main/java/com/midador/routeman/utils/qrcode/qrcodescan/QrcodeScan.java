/*
 * Fragment that scans QR codes from the live camera preview or from a picture picked from the
 * gallery, and hands the decoded text to a ScanResultListener. onCreateView looks up the views,
 * creates the inactivity timer and a main-thread Handler. onResume opens the camera once the
 * preview surface exists and creates the DecodeHandler, which feeds live results back into
 * handleDecode; onPause quits that handler and closes the camera. Gallery picks return through
 * onActivityResult and are decoded on a worker thread by decodeQrcodeFile, with the result posted
 * back to the main thread. Both paths pass the text through convertToGb2312 before delivering it.
 */
package com.midador.routeman.utils.qrcode.qrcodescan;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.contact.BaseFragment2;
import com.midador.routeman.crypto.AesBase64Codec;
import com.midador.routeman.utils.qrcode.qrcodescan.camera.CameraManager;
import com.midador.routeman.utils.qrcode.qrcodescan.decoding.BitmapLuminanceSource;
import com.midador.routeman.utils.qrcode.qrcodescan.decoding.DecodeHandler;
import com.midador.routeman.utils.qrcode.qrcodescan.util.InactivityTimer;
import com.midador.routeman.utils.qrcode.qrcodescan.view.ViewfinderView;
import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.log.LogUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The host must be an Activity: initInactivityTimer and playBeepAndVibrate cast the context to
 * Activity, and onResume reads the audio service from that context.
 */
public class QrcodeScan extends BaseFragment2 {
    public final String logTag = "RouteMan_" + QrcodeScan.class.getSimpleName();
    /**
     * 解码处理
     */
    private DecodeHandler decodeHandler;
    /**
     * Set true by the first surfaceCreated and false by surfaceDestroyed; onResume uses it to
     * choose between opening the camera at once and waiting for the surface callback.
     */
    private boolean surfaceReady = false;
    private boolean beepEnabled;
    private boolean vibrateEnabled;
    /**
     * Passed to the DecodeHandler constructor; the only assignment in this class is the reset to
     * null in onResume.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * 视频捕捉界面
     */
    private SurfaceView surfaceView;
    private ViewfinderView viewfinderView;
    private String photoPath;
    /**
     * Created in onCreateView on the main thread; the photo-decoding thread posts the listener
     * call and the error toast through it so both run on the UI thread.
     */
    private Handler handler;
    /**
     * Holds the bitmap from the most recent decodeQrcodeFile call and is overwritten on each call.
     */
    private Bitmap scanBitmap;
    private ImageView backButton;
    /**
     * The host Activity, captured in initInactivityTimer; handlePhotoResult and onResume use it,
     * so onCreateView must have run before them.
     */
    private Context context;
    private BackClickListener backClickListener;
    private ScanResultListener scanResultListener;
    /**
     * 闪光灯开启的标志
     */
    private boolean flashOff = true;
    /**
     * 播放提示音的音源
     */
    private MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private void initView(View view) {
        viewfinderView = view.findViewById(R.id.mo_scanner_viewfinder_view);
        surfaceView = view.findViewById(R.id.mo_scanner_preview_view);
        backButton = view.findViewById(R.id.mo_scanner_back);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initStatusBar();
    }

    private void bindClickListeners(View view) {
        view.findViewById(R.id.mo_scanner_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pickPhoto runs only when the permission check returns true; 69 is the same
                // request code that pickPhoto and onActivityResult use.
                if (PermissionsUtil.checkAndRequestIfNoPermissionForActivity(getActivity(), PermissionsUtil.Permission.READ_EXTERNAL_STORAGE, 69)) {
                    pickPhoto();
                }
            }
        });
        view.findViewById(R.id.mo_scanner_light).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFlash();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    backClickListener.setonBackClickListener(v);
                }
            }
        });
    }

    private void initInactivityTimer() {
        context = getActivity();
        inactivityTimer = new InactivityTimer((Activity) context);
    }

    /**
     * 播放提示音
     */
    private void playBeepAndVibrate() {
        if (beepEnabled && null != mediaPlayer) {
            mediaPlayer.start();
        }
        // Vibrates for 200 ms on each scan, since onResume sets vibrateEnabled to true
        // unconditionally.
        if (vibrateEnabled) {
            ((Vibrator) ((Activity) context).getSystemService(Context.VIBRATOR_SERVICE)).vibrate(200);
        }
    }

    /**
     * 切换闪光灯
     */
    protected void toggleFlash() {
        if (flashOff) {
            flashOff = false;
            CameraManager.get().setTorch(true);
        } else {
            flashOff = true;
            CameraManager.get().setTorch(false);
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        // If the driver fails to open, the method returns without creating a DecodeHandler, so no
        // live frames are decoded until the next resume.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException | RuntimeException ioe) {
            return;
        }
        // An existing handler is kept; onPause nulls it, so each resume builds a fresh one after
        // the camera reopens.
        if (null == decodeHandler) {
            decodeHandler = new DecodeHandler(this, decodeFormats, characterSet);
        }
    }

    public void releaseImmersionBar() {
        viewfinderView.drawViewfinder();
    }

    /**
     * 显示扫描解码结果
     */
    public void handleDecode(String result, Bitmap barcode) {
        // Restarts the inactivity timer and signals the scan before converting; the text here
        // comes straight from the DecodeHandler, whereas the gallery path decrypts it first.
        inactivityTimer.onActivity();
        playBeepAndVibrate();
        String resultString = convertToGb2312(result);
        if (scanResultListener != null) {
            scanResultListener.getDecodeString(resultString);
        }
    }

    /**
     * 选择照片相册
     */
    public void pickPhoto() {
        Intent innerIntent = new Intent(); // "android.intent.action.GET_CONTENT"
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        } else {
            innerIntent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        }
        innerIntent.setAction(Intent.ACTION_GET_CONTENT);
        innerIntent.setType("image/*");
        Intent wrapperIntent = Intent.createChooser(innerIntent, getString(R.string.scan_error));
        // Request code 69 routes the chosen image back through onActivityResult to
        // handlePhotoResult.
        startActivityForResult(wrapperIntent, 69);
    }

    public void handlePhotoResult(Intent data) {
        String[] columns = {MediaStore.Images.Media.DATA};
        ContentResolver resolver = context.getContentResolver();
        // Asks the provider for the DATA column, which holds the picked image's file path; when
        // that path is null, FileUtils2 derives it from the URI instead.
        Cursor cursor = resolver.query(data.getData(), columns, null, null, null);
        if (cursor.moveToFirst()) {
            photoPath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            if (photoPath == null) {
                photoPath = com.midador.routeman.utils.qrcode.qrcodescan.util.FileUtils2.getPathFromUri(context, data.getData());
                LogUtil.d(logTag, "photo path: " + photoPath);
            }
            LogUtil.d(logTag, "photo path: " + photoPath);
        }
        cursor.close();
        // Decoding runs on a new thread so that file reads and QR detection stay off the UI
        // thread; if the cursor was empty, photoPath keeps its previous value.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Result result = decodeQrcodeFile(photoPath);
                if (result != null) {
                    LogUtil.d(logTag, "result: " + result.toString());
                    String showTemp = "";
                    try {
                        // The scanned text is decrypted as AES-over-Base64 content; on any failure
                        // showTemp stays empty, and converting an empty string gives an empty
                        // string, so the listener receives "".
                        showTemp = AesBase64Codec.decrypt("YOUR_AES_KEY", result.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    String resultString = convertToGb2312(showTemp);
                    if (scanResultListener != null) {
                        String finalResultString = resultString;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                scanResultListener.getDecodeString(finalResultString);
                            }
                        });
                    }
                } else {
                    // A null result, meaning no path, an unreadable image or no QR code found,
                    // shows the scan_error toast on the UI thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(getString(R.string.scan_error));
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * 扫描二维码图片的方法
     */
    protected Result decodeQrcodeFile(String path) {
        // Returns null for an empty path or a file that is not a picture, and also when the reader
        // finds no QR code or fails its checksum or format checks.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Result result = null;
        // Tells the reader to interpret byte-mode content as UTF-8.
        Hashtable<DecodeHintType, String> hints = new Hashtable<DecodeHintType, String>();
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 设置二维码内容的编码
        // 先获取原大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode pass only fills outWidth and outHeight in options and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false; // 获取新的大小
        // Downsamples so the decoded height is about 200 px: a 1000 px tall image gives sampleSize
        // 5, and anything under 200 px gives 0, which is raised to 1 for no scaling.
        int sampleSize = (int) (options.outHeight / (float) 200);
        if (sampleSize <= 0)
            sampleSize = 1;
        options.inSampleSize = sampleSize;
        scanBitmap = BitmapFactory.decodeFile(path, options);
        // decodeFile returns null when the file cannot be read as an image.
        if (scanBitmap == null)
            return null;
        BitmapLuminanceSource source = new BitmapLuminanceSource(scanBitmap);
        // HybridBinarizer turns the bitmap's luminance values into the black-and-white matrix that
        // QRCodeReader searches.
        BinaryBitmap bitmap1 = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader reader = new QRCodeReader();
        try {
            // Each of the three ZXing exceptions is only logged and leaves result null.
            result = reader.decode(bitmap1, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * When every character fits ISO-8859-1, the text is turned back into those bytes and re-read
     * as GB2312; any text with a character outside ISO-8859-1 is returned unchanged. ASCII passes
     * through as is, because "abc" becomes bytes 61 62 63, which GB2312 reads back as "abc".
     */
    private String convertToGb2312(String inText) {
        String text = "";
        try {
            // 判断是否为ISO8859-1
            if (Charset.forName("ISO-8859-1").newEncoder().canEncode(inText)) {
                text = new String(inText.getBytes("ISO-8859-1"), "GB2312");
                LogUtil.d(logTag, "ISO8859-1: " + text);
            } else {
                LogUtil.d(logTag, "string extra: " + inText);
                return inText;
            }
        } catch (UnsupportedEncodingException e) {
            // If GB2312 is unavailable, the method returns the empty string.
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Returns null between onPause and the next successful initCamera.
     */
    public DecodeHandler getDecodeHandler() {
        return decodeHandler;
    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The views and listeners are bound to rootView after the base call; new Handler() binds
        // to the main looper because onCreateView runs on the main thread.
        super.onCreateView(inflater, container, savedInstanceState);
        initInactivityTimer();
        initView(rootView);
        bindClickListeners(rootView);
        this.handler = new Handler();
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks are ignored, and only request code 69 is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 69:
                    handlePhotoResult(data);
                    break;

                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops the handler before the camera driver closes, and nulls it so that initCamera
        // creates a new one on resume.
        if (decodeHandler != null) {
            decodeHandler.quit();
            decodeHandler = null;
        }

        // 关闭摄像头
        CameraManager.get().closeDriver();
        super.onPause();
    }

    @Override
    public void onResume() {

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (surfaceReady) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(new SurfaceHolder.Callback() {

                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    // Each resume without a ready surface adds another callback; this flag lets
                    // only the first surfaceCreated open the camera.
                    if (!surfaceReady) {
                        surfaceReady = true;
                        initCamera(holder);
                    }
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    surfaceReady = false;
                }
            });
            // Marks the surface as a push-buffer surface for camera preview; newer Android
            // versions ignore this and set the type automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        decodeFormats = null;
        characterSet = null;

        // 默认打开鸣音
        beepEnabled = true;
        // 如果是静音模式则不打开
        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            beepEnabled = false;
        }
        vibrateEnabled = true;
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_qrcodescan;
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    /**
     * Both the camera path and the gallery path deliver converted text to this listener; on the
     * gallery path it is called on the UI thread.
     */
    public void setScanResultListener(ScanResultListener listener) {
        this.scanResultListener = listener;
    }

    public interface BackClickListener {
        void setonBackClickListener(View view);
    }

    public interface ScanResultListener {
        void getDecodeString(String result);
    }
}
