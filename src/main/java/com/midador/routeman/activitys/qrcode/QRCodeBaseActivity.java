/*
 * Base screen that shows a shareable QR code image and lets the user save it. onCreate sets the
 * status bar, builds the title, binds the image view and then generates the code, in that order,
 * because generateQrCode writes into qrImage. The payload is the subclass's two key=value pairs
 * followed by a timestamp, the version code and the OS. It is encrypted with AesBase64Codec,
 * rendered by QrCodeGenerator, and merged with the avatar, name and description by
 * ShareImageComposer. The result is kept in qrBitmap, which the long-press and the title "more"
 * actions save through an action sheet.
 */
package com.midador.routeman.activitys.qrcode;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.helper.ImageSaver;
import com.midador.routeman.crypto.AesBase64Codec;
import com.midador.routeman.qrshare.QrCodeGenerator;
import com.midador.routeman.qrshare.ShareImageComposer;
import com.midador.routeman.widgets.ActionSheetDialog;
import com.midador.routeman.widgets.Title;

public abstract class QRCodeBaseActivity extends BaseActivity {

    private ImageView qrImage;
    private ActionSheetDialog dialog;
    /**
     * The composed image that is displayed and saved; it stays null until generateQrCode has run.
     */
    private Bitmap qrBitmap;

    /**
     * Flag forwarded unchanged as the second argument of ShareImageComposer.compose.
     */
    protected abstract boolean shouldEmbedLogo();

    /**
     * First key=value pair of the payload; the scanner requires the key "func", e.g. "func=1".
     */
    protected abstract String getFunc();

    /**
     * Second key=value pair of the payload, e.g. "userId=42", which the scanner reads after func.
     */
    protected abstract String initSlideCallback();

    /**
     * Supplies the avatar bitmap that is composed into the share image.
     */
    protected abstract Bitmap initImmersionBar();

    /**
     * Supplies the description text, passed as the last argument to compose.
     */
    protected abstract String destroyImmersionBar();

    protected abstract String getTitleText();

    protected abstract String getName();

    private void initView(){
        qrImage = (ImageView) findViewById(R.id.imv_qr_code);
        qrImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showOptionsDialog();
                return true;
            }
        });
    }

    /**
     * If encryption throws, this logs the failure and returns an empty string, which is then what
     * the QR code encodes.
     */
    private String combineDataAndEncrypt(){
        String content = "";
        try {
            content = AesBase64Codec.encrypt("YOUR_AES_KEY", buildContent());
        } catch (Exception e) {
            Log.e("AES", "AES加密失败");
            e.printStackTrace();
        }
        return content;
    }

    private void generateQrCode(){
        Bitmap avatar = initImmersionBar();
        Bitmap qrCode = QrCodeGenerator.createQrBitmap(combineDataAndEncrypt());
        ShareImageComposer qrShareImageComposer = new ShareImageComposer();//用于生成二维码成品图的类
        qrBitmap = qrShareImageComposer.compose(avatar, shouldEmbedLogo(), qrCode, getName(), destroyImmersionBar());
        qrImage.setImageBitmap(qrBitmap);
    }

    /**
     * For example: "func=1&userId=42&date=<millis>&appVer=<versionCode>&os=android".
     * QRCodeScanActivity reads only the first two pairs.
     */
    private String buildContent(){
        StringBuilder content = new StringBuilder();
        content.append(getFunc())
                .append("&")
                .append(initSlideCallback())
                .append("&")
                .append("date=")
                .append(System.currentTimeMillis())
                .append("&")
                .append("appVer=")
                .append(getAppVersionCode())
                .append("&")
                .append("os=")
                .append("android");
        return content.toString();
    }

    /**
     * Returns 0 when the package lookup fails.
     */
    private int getAppVersionCode(){
        int versionCode = 0;
        try {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    private void loadQrCode() {
        generateQrCode();
    }

    /**
     * Builds a fresh action sheet on each call. Button_First saves qrBitmap to the album and
     * dismisses the sheet; Button_CANCEL only dismisses it.
     */
    private void showOptionsDialog() {
        dialog = new ActionSheetDialog(this, R.style.MyDialogAnimation);
        dialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_First, getResources().getString(R.string.com_save_photo)));
        dialog.setActionClickListener(new ActionSheetDialog.ActionClickListener() {
            @Override
            public void onClick(ActionSheetDialog.ActionSheetButton which) {
                switch (which) {
                    case Button_First:
                        ImageSaver.saveBitmapToAlbum(QRCodeBaseActivity.this, qrBitmap);
                        dialog.dismiss();
                        break;
                    case Button_CANCEL:
                        dialog.dismiss();
                        break;
                }
            }
        });
    }

    private void initTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getTitleText());

        // Ids 1 and 2 must match the cases in the click listener below: 1 closes the screen and 2
        // opens the options sheet.
        Title.ButtonInfo backBtn = new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null);

        Title.ButtonInfo rightBtn = new Title.ButtonInfo(true, 2, R.drawable.selector_btn_more, null);

        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int which, Title.TitleButton title) {
                switch (which) {
                    case 1:
                        finish();
                        break;
                    case 2:
                        showOptionsDialog();
                        break;
                }
            }
        });
        title.setButtonInfo(backBtn);
        title.setButtonInfo(rightBtn);
        title.setShowDivider(false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        initTitle();
        initView();
        // Runs last, so the views and the subclass state read by the hooks are already in place.
        loadQrCode();
    }
}
