/*
 * Lets the user pick photos for a new post, either by taking one with the camera or by choosing
 * from the album, then passes the file list to PostUploadActivity and closes. Users whose
 * authorized type is NO_CAR_USER get a dialog pointing them to CarSettingActivity instead. Each
 * picker path first checks its runtime permissions; if they are missing, the request's result
 * re-enters the same method from onRequestPermissionsResult. The screen's background and location
 * label come from extras on the starting intent.
 */
package com.midador.routeman.activitys.postwall;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.car.CarSettingActivity;
import com.midador.routeman.helper.GifSizeFilter;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.utils.image.ImageLoaderHolder;
import com.midador.routeman.widgets.CustomDialog.DialogBuilder;
import com.midador.routeman.widgets.CustomDialog.ThemeStyle;
import com.midador.routeman.widgets.routemancamera.CameraManager;
import com.github.anzewei.parallaxbacklayout.ParallaxBack;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

@ParallaxBack(edge = ParallaxBack.Edge.TOP)
public class PostSelectionActivity extends BaseActivity {

    /**
     * Intent extra with an image path or URL; when present it is drawn blurred as the background,
     * otherwise a fixed mipmap is used.
     */
    public static final String SCREEN_SHOT_PATH = "SCREEN_SHOT_PATH";
    /**
     * Intent extra with address text for the location label; when absent the label keeps its
     * layout text.
     */
    public static final String CURRENT_ADDRESS = "CURRENT_ADDRESS";
    public static final String TYPE = "types";

    public static final int TAKE_PIC = 10;
    /**
     * Request code for the album picker, matched again in onActivityResult.
     */
    public static final int SELE_PIC = 11;

    private TextView    locationText;
    private FrameLayout uploadLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_upload_photo;
    }

    /**
     * Must run before initImmersionBar, which uses both views.
     */
    private void initView(){
        locationText = findViewById(R.id.tv_photo_upload_location);
        uploadLayout = findViewById(R.id.fl_uploadPhoto);
    }

    /**
     * Applies the intent extras to the background and label; a null intent leaves both as the
     * layout defines them.
     */
    private void initImmersionBar(){
        Intent intent = getIntent();
        if(intent != null){
            String imgUrl = intent.getStringExtra(SCREEN_SHOT_PATH);
            if(imgUrl != null) {
                ImageLoaderHolder.getInstance().getImageLoader().loadBlurredBackground(this,uploadLayout,imgUrl);
            }else {
                uploadLayout.setBackgroundResource(R.mipmap.photowall_background);
            }

            String address = intent.getStringExtra(CURRENT_ADDRESS);
            if(address != null){
                locationText.setText(address);
            }
        }
    }

    /**
     * Opens the album picker. If read-storage permission is missing, it is requested under code
     * 120 and the method returns; onRequestPermissionsResult calls it again once granted. The
     * picked files come back through onActivityResult under SELE_PIC.
     */
    private void destroyImmersionBar() {
        // 120: request code of the storage permission for the album
        if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(PostSelectionActivity.this, PermissionsUtil.Permission.READ_EXTERNAL_STORAGE, 120)) {
            return;
        }

        Matisse.from(this)
                .choose(MimeType.a(), false)
                .b(true)
                .a(false)
                .captureStrategy(new CaptureStrategy(true,"com.zhihu.matisse.sample.fileprovider"))
                .c(9)
                .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                .b(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .d(1)
                .thumbnailScale(0.85f)
                .imageEngine(new com.zhihu.matisse.d.b.a_2())
                .a(SELE_PIC);
    }

    /**
     * Shows the add-car prompt for users without a car. The positive button opens
     * CarSettingActivity with KEY_DATA_TYPE 0; both buttons dismiss the dialog and log their own
     * event. This screen stays open underneath.
     */
    private void initSlideCallback() {
        DialogBuilder dialogBuilder = new DialogBuilder(PostSelectionActivity.this);
        dialogBuilder.setTheme(ThemeStyle.THEME_NORMAL);
        dialogBuilder.setMessage(RouteManApplication.getAppContext().getString(R.string.need_to_add_car_firstly));
        dialogBuilder.setPositiveButton(RouteManApplication.getAppContext().getString(R.string.add_car), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(PostSelectionActivity.this, CarSettingActivity.class);
                        intent.putExtra("KEY_DATA_TYPE", 0);
                        startActivity(intent);
                        dialog.dismiss();
                        PushManager.getInstance().onEvent(PostSelectionActivity.this, "addCar_dialogAdd");
                    }
                });
        dialogBuilder.setNegativeButton(RouteManApplication.getAppContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PushManager.getInstance().onEvent(PostSelectionActivity.this, "addCar_dialogCancel");
                    }
                });
        dialogBuilder.create().show();
        PushManager.getInstance().onEvent(this, "addCar_dialogPop");
    }

    /**
     * Same permission pattern as the album path, using code 119 and three permissions, so all
     * three must be granted before the camera opens.
     */
    private void openCamera(){
        // 119: request code of the camera and storage permissions
        if (!PermissionsUtil.checkAndRequestIfNoPermissionForActivity(PostSelectionActivity.this, new PermissionsUtil.Permission[]{PermissionsUtil.Permission.CAMERA, PermissionsUtil.Permission.READ_EXTERNAL_STORAGE, PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE}, 119)) {
            return;
        }

        CameraManager cameraManager = CameraManager.getInstance();
        cameraManager.open(this,1);
        cameraManager.setPictureCallback(new CameraManager.PictureCallback() {
            @Override
            public void onPictureTaken(int type, String url) {
                // Only type 1, the value passed to open, is handled; any other type leaves this
                // screen open and does nothing.
                if(type == 1){
                    // The single captured file is wrapped in a one-item list so both paths hand
                    // PostUploadActivity the same shape.
                    ArrayList<String> photos = new ArrayList<String>();
                    photos.add(url);
                    PostUploadActivity.open(PostSelectionActivity.this, photos);
                    finish();
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker returns here without logging anything; the cancel event below is only
        // logged for an OK result with no files.
        if (resultCode != RESULT_OK) return;
        if (requestCode == SELE_PIC) {
            List<String> photos = Matisse.a(data);
            if (photos != null && !photos.isEmpty()) {
                // The list is copied into a new ArrayList before being passed on, and this screen
                // closes so back does not return to it.
                PostUploadActivity.open(PostSelectionActivity.this, new ArrayList<>(photos));
                finish();
                PushManager.getInstance().onEvent(this, "sendPost_albumSend");
            } else {
                PushManager.getInstance().onEvent(this, "sendPost_albumCancel");
            }

        }
    }

    @Override
    public void onButtonClick(View view) {
        super.onButtonClick(view);
        switch (view.getId()){
            case R.id.upload_photos_camera:
                PushManager.getInstance().onEvent(this, "sendPost_camera");
                if (RouteManApplication.getUserAuthorizedType() == CotteePbEnum.UserAuthorizedType.NO_CAR_USER) {
                    initSlideCallback();
                }
                else {
                    openCamera();
                }
                break;
            case R.id.upload_photos_album:
                PushManager.getInstance().onEvent(this, "sendPost_album");
                if (RouteManApplication.getUserAuthorizedType() == CotteePbEnum.UserAuthorizedType.NO_CAR_USER) {
                    initSlideCallback();
                }
                else {

                    destroyImmersionBar();
                }
                break;
            case R.id.btn_close_upload:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initImmersionBar();
        setStatusBarDarkFont();
    }

    @Override
    protected void onDestroy() {
        // Releases the shared CameraManager instance opened by openCamera before the base
        // teardown.
        CameraManager.getInstance().release();
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen directly and returns true, so the base key handling does not
        // run for it.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 119 && PermissionsUtil.isPermissionGranted(grantResults)) {
            openCamera();
        }
        else if (requestCode == 120 && PermissionsUtil.isPermissionGranted(grantResults)) {
            destroyImmersionBar();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
