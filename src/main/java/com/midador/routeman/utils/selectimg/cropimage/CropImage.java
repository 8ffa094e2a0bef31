/*
 * Hosts a CropView that loads the image URI from the launching intent and crops it to a 640 by 640
 * output. The cancel button returns RESULT_CANCELED. The submit button calls cropAndSave, which
 * does its work on a worker thread and, when head.jpg is written, returns that file's path as the
 * "path" extra with RESULT_OK. onActivityResult reloads the crop view with any URI that another
 * activity returns.
 */
package com.midador.routeman.utils.selectimg.cropimage;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.midador.routeman.R;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.widgets.cropview.BitmapSaver;
import com.midador.routeman.widgets.cropview.CropView;

import java.io.File;

public class CropImage extends MonitoredActivity {

    private CropView cropView;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri = data.getData();
        if (uri != null) {
            cropView.load(uri).prepare().start(this);
        }
    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.layout_selectimg_cropimage);

        cropView = (CropView) findViewById(R.id.cropView);
        // The output size is set before load so that the crop started on the next line already
        // uses 640 by 640.
        cropView.setOutputSize(640, 640);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        cropView.load(uri).prepare().start(this);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        findViewById(R.id.btn_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        findViewById(R.id.btn_crop_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropAndSave();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Crops on a worker thread, saves the result as head.jpg and returns its path.
    private void cropAndSave() {
        new Thread() {
            @Override
            public void run() {
                // getOutput runs on the worker thread, so the crop work does not block the UI
                // thread.
                final Bitmap result = cropView.getOutput();

                Uri croppedUri = Uri.fromFile(new File(getCacheDir(), "cropped"));
                BitmapSaver.save(CropImage.this, croppedUri, result, 90);

                // head.jpg lives in the application context's cache dir and is overwritten by each
                // successful crop, so callers should read it before starting another crop.
                final File file = new File(RouteManApplication.getAppContext().getCacheDir(), "head.jpg");
                if (file.exists()) {
                    file.delete();
                }
                final String path = file.getAbsolutePath();
                // The result is set and the activity finished only when saveJpeg succeeds;
                // otherwise the screen stays open and no result is set.
                if (ImageShrinker.saveJpeg(result, path)) {
                    // setResult and finish are posted to the UI thread because this code runs on
                    // the worker thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Bundle extras = new Bundle();
                            extras.putString("path", path);
                            setResult(RESULT_OK, new Intent().setAction("inline-data").putExtras(extras));
                            finish();
                        }
                    });
                }

                // Recycling here is allowed because the posted runnable uses only the path string,
                // never the bitmap.
                result.recycle();
            }
        }.start();
    }
}
