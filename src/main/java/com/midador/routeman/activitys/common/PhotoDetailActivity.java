/*
 * Shows one image full screen in a zoomable view. Callers start it through open, which puts the
 * path in an intent extra and plays a shared-element transition from the tapped view. onCreate
 * reads the path, configures the zoom view, and then loads the image or shows a default picture. A
 * tap or the back key leaves through onBackPressed. A long press builds an action sheet whose
 * first button decodes the file and saves the bitmap to the album.
 */
package com.midador.routeman.activitys.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.Settings;
import com.alexvasilkov.gestures.views.GestureImageView;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.helper.ImageSaver;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.utils.image.ImageLoaderHolder;
import com.midador.routeman.widgets.ActionSheetDialog;
import com.quaneren.utils.log.LogUtil;

import java.io.IOException;

public class PhotoDetailActivity extends BaseActivity {
    private GestureImageView photoView;
    /**
     * Read from the LOCAL_PHOTO_PATH extra. It is null when the caller sent none, and both loading
     * and saving check for that.
     */
    private String photoPath;
    private void initView() {
        photoView = (GestureImageView) findViewById(R.id.pv_photo);
        GestureController controller = photoView.getController();
        Settings settings = controller.getSettings();
        // INSIDE fit plus fillViewport scales the whole image to fit within the view, enlarging
        // smaller images as well. Double tap zooms in and out.
        settings.setFitMethod(Settings.Fit.INSIDE);
        settings.setFillViewport(true);
        settings.setDoubleTapEnabled(true);
    }

    private void initImmersionBar() {
        // With no path, the default head image is shown and nothing is loaded.
        if(photoPath != null){
            ImageLoaderHolder.getInstance().getImageLoader().loadUrlFitted(this,null,photoView,photoPath);
        } else {
            photoView.setImageResource(R.mipmap.person_head);
        }
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false reports the long press as not consumed.
                destroyImmersionBar();
                return false;
            }
        });
    }

    private void destroyImmersionBar() {
        final ActionSheetDialog actionSheetDialog = new ActionSheetDialog(this, R.style.MyDialogAnimation);
        actionSheetDialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_First, getString(R.string.activity_PopupButton)));
        actionSheetDialog.setActionClickListener(new ActionSheetDialog.ActionClickListener() {
            @Override
            public void onClick(ActionSheetDialog.ActionSheetButton button) {
                switch (button){
                    case Button_First:
                        // Saving is skipped when there is no path, but the dialog is still
                        // dismissed.
                        if(photoPath != null){
                            try {
                                ImageSaver.saveBitmapToAlbum(PhotoDetailActivity.this,ImageShrinker.decodeFile(photoPath));
                            } catch (IOException e) {
                                // A decode or save failure is only logged, together with the path.
                                LogUtil.e(TAG, Log.getStackTraceString(e) +"\n" + photoPath);
                            }
                        }
                        actionSheetDialog.dismiss();
                        break;
                    case Button_CANCEL:
                        actionSheetDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    public static void open(Context context, View view, String photoPath) {
        Intent intent = new Intent(context, PhotoDetailActivity.class);
        intent.putExtra("LOCAL_PHOTO_PATH",photoPath);
        // context must be an Activity because of this cast. For the shared-element animation to
        // pair the two views, the destination view needs this same transition name.
        ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(((Activity)context), view,context.getResources().getString(R.string.transition_photo));
        context.startActivity(intent, optionsCompat.toBundle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        disableStatusBar();
        // The path must be read before initImmersionBar, which branches on it. initView must run
        // before that, so that photoView is set.
        photoPath = getIntent().getStringExtra("LOCAL_PHOTO_PATH");
        initView();
        initImmersionBar();
        setDblClickEnabled(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            // Returning true consumes the back key, so the superclass does not handle it a second
            // time.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
