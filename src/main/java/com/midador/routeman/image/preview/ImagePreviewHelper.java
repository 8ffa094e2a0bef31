/*
 * Opens a one-image preview through ImagePreviewWatcher for a clicked ImageView, showing a file
 * or, when none is given, a fallback resource image. While the preview is up, back navigation of
 * the hosting BaseActivity is disabled, and the watcher's end-animation callback re-enables it, so
 * showPreview and endAnimateListener must stay paired. The helper registers itself as the
 * watcher's long-press listener, which builds an action sheet whose first button decodes the image
 * file and saves it to the album. An optional bottom button is handed to the watcher only when the
 * two-argument constructor supplied one.
 */
package com.midador.routeman.image.preview;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.im.ImPubGroupChatDetailActivity;
import com.midador.routeman.activitys.im.ImPubGroupDetailActivity;
import com.midador.routeman.helper.ImageSaver;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.widgets.ActionSheetDialog;
import com.midador.routeman.widgets.ActionSheetDialog.ActionClickListener;
import com.midador.routeman.widgets.ActionSheetDialog.ActionSheetButton;
import com.midador.routeman.widgets.ActionSheetDialog.ButtonItem;
import com.midador.routeman.widgets.ImagePreviewWatcher;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览对话框帮助类
 * <p>
 * 使用时<br>
 * 方式1：new ImagePreviewHelper(context).showPreview(watcher,imageView,file);<br>
 * 方式2：new ImagePreviewHelper(context,button).showPreview(watcher,imageView,file);
 * <p>
 * 方式1：表示没有任何按钮。<br>
 * 方式2：表示有底部垂直按钮
 */
public class ImagePreviewHelper implements ImagePreviewWatcher.OnPictureLongPressListener, ImagePreviewWatcher.EndAnimateListener {
	private final String tag = "RouteMan_" + ImagePreviewHelper.class.getSimpleName();
	/**
	 * Null unless given through the two-argument constructor; showPreview checks it.
	 */
	private Button button;

	@Override
	public void endAnimateListener() {
		if(context instanceof Activity){
			//允许返回键和退出手势
			((BaseActivity)context).enableBack();
		}

	}
	private Context context;

	public ImagePreviewHelper(Context context) {
		this.context = context;
	}

	@Override
	public void onPictureLongPress(ImageView v, Uri pictureUrl, int pos) {
		this.showPictureMenu(pictureUrl);
	}

	/**
	 * 显示预览对话框，没有底部按钮
	 */
	public static void show(Context context, ImagePreviewWatcher watcher, ImageView imageView, File temp) {
		new ImagePreviewHelper(context).showPreview(watcher, imageView, temp);
	}

	public ImagePreviewHelper(Context context, Button button) {
		this.context = context;
		this.button = button;
	}

	public static void showWithButton(Context context, ImagePreviewWatcher watcher, ImageView imageView, File temp, Button button) {
		new ImagePreviewHelper(context, button).showPreview(watcher, imageView, temp);
	}
	/**
	 * 显示预览对话框
	 *
	 * @param watcher
	 * @param originView  被点击的图像视图
	 * @param originImage 图片文件，为空时显示默认图片
	 */
	public void showPreview(ImagePreviewWatcher watcher, ImageView originView, File originImage) {
		// This return happens before back is disabled, so nothing needs restoring.
		if (originView == null)
			return;
		//禁用返回键和退出手势
		if(context instanceof Activity){
			((BaseActivity)context).disableBack();
		}

		// The list always holds exactly one Uri, which is why the watcher is shown at index 0.
		List<Uri> pictures = new ArrayList<>();
		if (originImage != null) {
			pictures.add(Uri.fromFile(originImage));
		} else {
			pictures.add(getDefaultImageUri());
		}

		// Both listeners are set before show, so the long-press menu and the back re-enable are
		// wired for this preview.
		watcher.setOnPictureLongPressListener(this);
		watcher.setEndAnimateListener(this);
		//如果有底部按钮
		if (button != null) {
			watcher.setBottomButton(button);
		}
		//打开预览对话框
		watcher.setTranslucentStatus(0).show(originView, 0, pictures);
	}

	// 群组页面使用另一张默认图片
	private Uri getDefaultImageUri() {
		Uri defaultUri;
		if (context instanceof ImPubGroupChatDetailActivity || context instanceof ImPubGroupDetailActivity) {
			defaultUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131624046");
		} else {
			defaultUri = Uri.parse("android.resource://" + context.getPackageName() + "/2131624222");
		}
		return defaultUri;
	}

	private void showPictureMenu(final Uri uri) {
		final ActionSheetDialog dialog = new ActionSheetDialog(context, R.style.MyDialogAnimation);
		dialog.addButton(new ButtonItem(ActionSheetButton.Button_First, context.getString(R.string.activity_PopupButton)));
		dialog.setActionClickListener(new ActionClickListener() {

			@Override
			public void onClick(ActionSheetButton button) {
				switch (button) {
					case Button_First:
						// For a file Uri this is the path of the previewed file, which is decoded
						// and then saved.
						String actualImagePath = uri.getPath();
						if (actualImagePath != null)
							try {
								// 保存图片
								ImageSaver.saveBitmapToAlbum((Activity)context, ImageShrinker.decodeFile(actualImagePath));
							} catch (IOException e) {
								LogUtil.e(tag, Log.getStackTraceString(e) + '\n' + actualImagePath);
							}
						// Dismissal follows the save attempt whether it succeeded, failed with an
						// IOException, or was skipped for a null path.
						dialog.dismiss();
						break;

					case Button_CANCEL:
						dialog.dismiss();
						break;
				}
			}
		});
	}

}
