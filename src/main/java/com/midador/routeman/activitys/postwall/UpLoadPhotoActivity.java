/*
 * Shows a screen for picking a photo to post, drawn over a captured screen image passed in as a
 * file path along with an address line, and returns the chosen photo to the caller through
 * setResult. The camera button opens CameraManager and the album button starts the Matisse picker.
 * Each button first checks its permission; if a request is shown, onRequestPermissionsResult
 * repeats the same action once the permission is held. Camera results carry a path extra with TYPE
 * set to TAKE_PIC, while picker results are the picker's own data Intent with TYPE set to
 * SELE_PIC. onDestroy removes the screen image file and releases the shared CameraManager.
 */
package com.midador.routeman.activitys.postwall;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.helper.GifSizeFilter;
import com.midador.routeman.widgets.StatusBarHelper;
import com.midador.routeman.widgets.routemancamera.CameraManager;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.a.a.a;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;

public class UpLoadPhotoActivity extends BaseActivity {
	
	/**
	 * Result extra key whose value, TAKE_PIC or SELE_PIC, tells the caller which source the photo
	 * came from; SELE_PIC doubles as the picker's request code.
	 */
	public static final String TYPE = "types";
	public static final int TAKE_PIC = 10, SELE_PIC = 11;
	private TextView addressView;
	private FrameLayout uploadLayout;
	/**
	 * Kept as a field so onDestroy can delete the same file after it has been shown.
	 */
	private String screenBitmapPath;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_upload_photos;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before readIntentExtras, because readIntentExtras writes into the
		// views that initViews looks up.
		initViews();
		showUploadMenu();
		readIntentExtras();
	}
	
	private void showUploadMenu() {
		new StatusBarHelper(this).apply();
	}

	private void initViews() {
		addressView = (TextView) findViewById(R.id.tv_photo_upload_location);
		uploadLayout = (FrameLayout) findViewById(R.id.fl_uploadPhoto);
	}
	
	/** 读取Intent传入的参数*/
	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent == null) {
			return;
		}
		//将截取到的界面位图显示为背景
		screenBitmapPath = intent.getStringExtra("screenBitmapPath");
		if (null != screenBitmapPath) {
			try {
				// A failed decode is only logged, and the layout keeps its default background.
				Bitmap bitmap = com.quaneren.utils.io.ImageUtil.decodeFile(screenBitmapPath);
				uploadLayout.setBackground(new BitmapDrawable(bitmap));
			} catch (java.io.IOException e) {
				com.quaneren.utils.log.LogUtil.e(TAG, android.util.Log.getStackTraceString(e));
			}
		}
		//截取到的位置信息显示
		String addressStr = intent.getStringExtra("address");
		if (null != addressStr) {
			addressView.setText(addressStr);
		}
	}
	
	@Override
	protected void onDestroy() {
		//删除截取到的照片
		if (screenBitmapPath != null) {
			// Only the file named in the extras is deleted, and only if it still exists.
			File file = new File(screenBitmapPath);
			if (file.exists()) {
				file.delete();
			}
		}
		//重置拍照工具类
		CameraManager.getInstance().release();
		super.onDestroy();
	}
	
	@Override
	public void onButtonClick(View v) {
		super.onButtonClick(v);
		int id = v.getId();
		switch (id) {
		case R.id.btn_close_upload:
			exitWithAnim();
			break;
		case R.id.upload_photos_camera:
			takePicture();
			break;
		case R.id.upload_photos_album:
			pickFromAlbum();
			break;
		}
	}
	
	/** 拍照*/
	private void takePicture() {
		// 119 is the request code that onRequestPermissionsResult matches to call takePicture
		// again after the user answers.
		boolean hasPermission = PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this, PermissionsUtil.Permission.CAMERA,
				119);
		if (!hasPermission) {
			return;
		}
		CameraManager camera = CameraManager.getInstance();
		camera.open(this, 1);
		camera.setPictureCallback(new CameraManager.PictureCallback() {
			@Override
			public void onPictureTaken(int types, String path) {
				// Only type 1 is handled, the same value passed to open above.
				if (1 == types) {
					Intent i = new Intent();
					i.putExtra("path", path);
					i.putExtra(TYPE, TAKE_PIC);
					setResult(RESULT_OK, i);
					finish();
				}
			}
		});
	}
	/** 从图库选取照片*/
	private void pickFromAlbum() {
		// 120 is the request code that onRequestPermissionsResult matches to call pickFromAlbum
		// again.
		boolean hasPermission = PermissionsUtil.checkAndRequestIfNoPermissionForActivity(this, PermissionsUtil.Permission.READ_EXTERNAL_STORAGE,
				120);
		if (!hasPermission) {
			return;
		}
		//从图库中选取图片
		Matisse.a(this)
		.a(MimeType.a(), false)
		.a(true).b(false)
		.a(new CaptureStrategy(true, "com.zhihu.matisse.sample.fileprovider"))
		.a(1).a(new GifSizeFilter(320, 320, 5242880))
		.c(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
		.b(1).a(.85f)
		.a(new a())
		.d(SELE_PIC);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != RESULT_OK) {
			return;
		}
		// Camera results arrive through the PictureCallback instead, so only the picker's SELE_PIC
		// result is forwarded here.
		if (requestCode == SELE_PIC) {
			data.putExtra(TYPE, SELE_PIC);
			setResult(RESULT_OK, data);
			finish();
		}
	}
	
	private void exitWithAnim() {
		finish();
		goDownAnim();
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// The permission is checked again rather than reading grantResults, so a denied request
		// does nothing.
		if (requestCode == 119
				&& PermissionsUtil.hasPermission(this, PermissionsUtil.Permission.CAMERA)) {
			takePicture();
		} else if (requestCode == 120
				&& PermissionsUtil.hasPermission(this, PermissionsUtil.Permission.READ_EXTERNAL_STORAGE)) {
			pickFromAlbum();
		}
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
