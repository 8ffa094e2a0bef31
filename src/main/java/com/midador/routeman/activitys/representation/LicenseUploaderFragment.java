/*
 * Shows the two photos a license upload needs, a front ("positive") image and an "appendix" image,
 * and holds the user back until both are set. When the view is built, image paths stored under
 * ServiceType.CAR_APPEAL are read from PrefsManager and decoded into the two LicenseImageButtons.
 * Tapping a photo button passes that button's size to the host's OnClickListener, and new photos
 * come back in through updateView(type, path). The next button reaches the host only once both
 * buttons show an image. Until setOnClickListener is called, every host callback is skipped.
 */
package com.midador.routeman.activitys.representation;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.contact.BaseFragment2;
import com.midador.routeman.prefs2.CarInfoKey;
import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.prefs2.ServiceType;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.views.LicenseImageButton;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.io.ImageUtil;
import com.quaneren.utils.log.LogUtil;

import java.io.File;
import java.io.IOException;

public class LicenseUploaderFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * Callbacks the host implements. The two photo callbacks receive the tapped button's width and
     * height in pixels. The next-step callback fires only after both photos are present.
     */
    public interface OnClickListener {

        public void setOnPositiveClickListener(int width, int height);

        public void setOnNegativeClickListener(int width, int height);

        public void setOnNextStepClickListener();

        public void setOnBackClickListerner();
    }

    private final static String TAG = "RouteMan_" + LicenseUploaderFragment.class.getSimpleName();
    private LicenseImageButton positivePhotoButton;
    private LicenseImageButton appendixPhotoButton;
    private ImageView repickPositiveView;
    private ImageView repickAppendixView;
    private TextView positiveHintView;
    private TextView appendixHintView;
    private OnClickListener clickListener;
    /**
     * The three toast texts are resolved through the application singleton when the fragment
     * object is constructed, so they do not depend on the fragment being attached.
     */
    private String needLicenseMessage =
            RouteManApplication.getInstance()
                    .getString(R.string.need_your_license);
    private String frontCoverMessage =
            RouteManApplication.getInstance()
                    .getString(R.string.license_cover_front);
    private String sideCoverMessage =
            RouteManApplication.getInstance()
                    .getString(R.string.license_cover_side);


    /**
     * Decodes the file at path into button. A missing file, an IOException (logged with the path)
     * or a null bitmap leaves the button unchanged. Unlike updateView, it neither hides the hint
     * text nor sets the repick icon.
     */
    private void loadImage(LicenseImageButton button, String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }
        Bitmap bitmap = null;
        try {
            bitmap = ImageUtil.decodeFile(path);
        } catch (IOException e) {
            LogUtil.e(LicenseUploaderFragment.class.getSimpleName(),
                    Log.getStackTraceString(e) + "\n" + path);
            return;
        }
        if (bitmap == null) {
            return;
        }
        button.setImageBitmap(bitmap);
    }

    /**
     * Restores photos chosen earlier. Each of the two paths under CAR_APPEAL is loaded into its
     * button only when a value is stored, and loadImage then also skips a path whose file no
     * longer exists.
     */
    private void releaseImmersionBar() {
        String positiveImagePath =
                PrefsManager.getInstance()
                        .getStringValueByKey(
                                ServiceType.CAR_APPEAL,
                                CarInfoKey.driverLicenseFrontL,
                                (String) null);
        if (positiveImagePath != null) {
            loadImage(positivePhotoButton, positiveImagePath);
        }
        String appendixImagePath =
                PrefsManager.getInstance()
                        .getStringValueByKey(
                                ServiceType.CAR_APPEAL,
                                CarInfoKey.driverLicenseBackL,
                                (String) null);
        if (appendixImagePath != null) {
            loadImage(appendixPhotoButton, appendixImagePath);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_licenseuploader;
    }

    private void initView(View view) {
        positivePhotoButton = (LicenseImageButton) view.findViewById(R.id.btn_positivePhoto);
        appendixPhotoButton = (LicenseImageButton) view.findViewById(R.id.btn_appendixPhoto);
        // Has to run after both buttons are looked up, because loadImage writes bitmaps into them.
        releaseImmersionBar();
        repickPositiveView = (ImageView) view.findViewById(R.id.imv_repickPositive);
        repickAppendixView = (ImageView) view.findViewById(R.id.imv_repickAppendix);
        positiveHintView = (TextView) view.findViewById(R.id.tv_positive);
        appendixHintView = (TextView) view.findViewById(R.id.tv_appendix);
        setupTitle(view);
        positivePhotoButton.setOnClickListener(this);
        appendixPhotoButton.setOnClickListener(this);
        view.findViewById(R.id.btn_next).setOnClickListener(this);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();

        initDarkStatusBar();
    }

    /**
     * Routes taps by view id. Each branch checks clickListener for null, so taps before
     * setOnClickListener do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_appendixPhoto:
                if (clickListener != null)
                    clickListener.setOnNegativeClickListener
                            (appendixPhotoButton.getMeasuredWidth(), appendixPhotoButton.getMeasuredHeight());
                break;
            case R.id.btn_positivePhoto:
                if (clickListener != null)
                    clickListener.setOnPositiveClickListener
                            (positivePhotoButton.getWidth(), positivePhotoButton.getHeight());
                break;
            case R.id.btn_next:
                // A null drawable counts as no photo. With both missing, the general message is
                // shown; otherwise the message names the missing side. For example, a front photo
                // with an empty appendix shows sideCoverMessage.
                if (positivePhotoButton.getDrawable() == null &&
                        appendixPhotoButton.getDrawable() == null) {
                    ToastUtil.showToast(needLicenseMessage);
                } else if (positivePhotoButton.getDrawable() == null) {
                    ToastUtil.showToast(frontCoverMessage);
                } else if (appendixPhotoButton.getDrawable() == null) {
                    ToastUtil.showToast(sideCoverMessage);
                } else {
                    if (clickListener != null)
                        clickListener.setOnNextStepClickListener();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView looks its views up under rootView as it stands after the base onCreateView
        // call, so it must come after super.
        initView(rootView);

        return rootView;
    }

    /**
     * Registers the host callbacks. Passing null turns photo and next taps into no-ops.
     */
    public void setOnClickListener(OnClickListener mClickListener) {
        this.clickListener = mClickListener;
    }

    /**
     * update the specific image.
     *
     * @param type 0 for the positive photo, 1 for the appendix photo.
     * @param path image file path
     */
    public void updateView(int type, final String path) {
        // Types other than 0 and 1 fall through the switch and change nothing.
        switch (type) {
            case 0:
                try {
                    // A decode IOException is logged with the path and keeps the old image; a null
                    // bitmap is ignored without a log entry.
                    Bitmap photoBitmap = ImageUtil.decodeFile(path);
                    if (photoBitmap != null) {
                        positivePhotoButton.setImageBitmap(photoBitmap);
                        // The hint is hidden and the repick icon set only while the hint is still
                        // visible, so this happens on the first successful photo; later updates
                        // only swap the bitmap.
                        if (positiveHintView.getVisibility() == View.VISIBLE) {
                            positiveHintView.setVisibility(View.GONE);
                            repickPositiveView.setBackgroundResource(R.mipmap.repick);
                        }
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + path);
                }
                break;
            case 1:
                try {
                    Bitmap photoBitmap = ImageUtil.decodeFile(path);
                    if (photoBitmap != null) {
                        appendixPhotoButton.setImageBitmap(photoBitmap);
                        if (appendixHintView.getVisibility() == View.VISIBLE) {
                            appendixHintView.setVisibility(View.GONE);
                            repickAppendixView.setBackgroundResource(R.mipmap.repick);
                        }
                    }
                } catch (IOException e) {
                    LogUtil.e(TAG, Log.getStackTraceString(e) + "\n" + path);
                }
                break;
        }
    }

    private void setupTitle(View view) {
        Title title = (Title) view.findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.titleStr_LicenseUploaderActivity));
        // The left button is set up with the number 1, and the listener below finishes the host
        // activity only when it receives that same 1; other values are ignored.
        Title.ButtonInfo leftButtonInfo = new Title.ButtonInfo(true, 1,
                R.mipmap.navigationbar_back, null);
        Title.OnTitleButtonClickListener clickListener =
                new Title.OnTitleButtonClickListener() {
                    @Override
                    public void onClick(int y, Title.TitleButton button) {
                        if (y == 1) {
                            getActivity().finish();
                        }
                    }
                };
        title.setOnTitleButtonClickListener(clickListener);
        title.setButtonInfo(leftButtonInfo);
    }
}
