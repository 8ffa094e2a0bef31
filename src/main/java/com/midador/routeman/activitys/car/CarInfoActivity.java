/*
 * Shows the current user's car (plate, VIN, brand and category, volume, registration date) with an
 * image for its category, and lets the user open the settings screen. onCreate first tries the car
 * stored locally by CarInfoRepository; only if none is found does it ask CarManager, and it shows
 * the first bean of a successful reply. The same CarManager carries an update listener that
 * requests the car again after each successful update. The category image is taken from the
 * TransferManager download cache or downloaded, and is drawn on the main thread through the
 * Handler made in onCreate.
 */
package com.midador.routeman.activitys.car;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.prefs.CarInfoRepository;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.image.ImageShrinker;
import com.midador.routeman.car.callback.CarInfoCallback;
import com.midador.routeman.car.callback.CarManager;
import com.midador.routeman.car.callback.UpdateCarInfoCallback;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.TransferManager;
import com.midador.routeman.utils.image.GlideHelper;
import com.midador.routeman.widgets.Title;
import com.quaneren.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

public class CarInfoActivity extends BaseActivity{
    private CircleImageView headerImage;
    private TextView plateNoText;
    private TextView carIdText;
    private TextView modeText;
    private TextView volumeText;
    private TextView registerTimeText;

    /**
     * Set from local storage or from the first bean of a server reply; it stays null until one of
     * them succeeds, and the edit button's behaviour depends on it.
     */
    private CarInfoBean carInfo;

    private CarManager carInfoPresenter;
    /**
     * Created in onCreate on the main thread, so runnables posted from download callbacks run
     * there.
     */
    private Handler handler;


    private Title.OnTitleButtonClickListener titleListener = new Title.OnTitleButtonClickListener() {
        @Override
        public void onClick(int id, Title.TitleButton titleBtn) {
            if (id == 1) {
                finish();
            }

            // Button 2 opens settings only once a car is loaded; before that it only runs the
            // connection check.
            if(id == 2){
                if (carInfo == null) {
                    ConnectionChecker.checkConnected();
                } else {
                    openCarSettings();
                }
            }
        }
    };

    private void initView(){
        headerImage = (CircleImageView) findViewById(R.id.carInfoHeaderImage);
        plateNoText = (TextView) findViewById(R.id.carInfoTextPlateNo);
        carIdText = (TextView) findViewById(R.id.carInfoTextCarId);
        modeText = (TextView) findViewById(R.id.carInfoTextMode);
        volumeText = (TextView) findViewById(R.id.carInfoTextVolume);
        registerTimeText = (TextView) findViewById(R.id.carInfoTextRegisterTime);
    }

    /**
     * Creates the presenter if needed, because it is reached both from destroyImmersionBar and
     * from the update callback; setting the listener each time replaces the previous one.
     */
    private void initImmersionBar() {
        if(carInfoPresenter == null) {
            carInfoPresenter = new CarManager();
        }
        carInfoPresenter.setCarInfoListener(new CarInfoCallback() {
            @Override
            public void onGetCarInfoResult(boolean success, String errMsg, List<CarInfoBean> carInfoBeans, int totel) {
                // A failure or an empty list leaves the screen unchanged and shows no message.
                if(success){
                    if(carInfoBeans != null && !carInfoBeans.isEmpty()) {
                        // Only the first car in the reply is used.
                        carInfo = carInfoBeans.get(0);
                        showCarInfo(carInfo);
                        loadCarImage(carInfo);
                    }
                }
            }
        });

        // The reply arrives through the listener set just above.
        carInfoPresenter.requestCarInfo("");
    }

    /**
     * Reads the locally stored car for the current user. A RouteException leaves carInfo null, which
     * falls through to a server request.
     */
    private void destroyImmersionBar() {
        try {
            carInfo = CarInfoRepository.getInstance().loadCarInfo(LoginCredentialManager.getInstance().getUserId());
        } catch (RouteException e) {
            e.printStackTrace();
        }

        if(carInfo == null) {
            initImmersionBar();
        }else{
            showCarInfo(carInfo);
            loadCarImage(carInfo);
        }
    }

    private void initSlideCallback() {
        Title title = (Title) findViewById(R.id.title);
        title.setShowDivider(false);
        title.setTheme(Title.TitleTheme.THEME_TRANSLATE);
        title.setTitleNameStr(getString(R.string.titleStr_CarInfoActivity));
        title.setOnTitleButtonClickListener(titleListener);
        title.setButtonInfo(new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titlebackblack, null));
        title.setButtonInfo(new Title.ButtonInfo(true, 2, 0, getString(R.string.carInfoModify)));
    }

    private void initUpdateCallback() {
        // Whichever of this method and initImmersionBar runs first creates the shared presenter.
        if(carInfoPresenter == null){
            carInfoPresenter = new CarManager();
        }
        carInfoPresenter.setUpdateListener(new UpdateCarInfoCallback() {
            @Override
            public void onUpdateCarInfoResult(boolean success, String errMsg) {
                if(success) {
                    // After a successful update the car is fetched again from the server, not
                    // reread from local storage.
                    initImmersionBar();
                }
            }
        });
    }

    private void openCarSettings() {
        // Passes the loaded car with request code 1; carInfo is non-null here because the title
        // listener checks it first.
        CarSettingActivity.open(this, carInfo, 1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        initSlideCallback();
        initView();
        // The update listener is set before destroyImmersionBar, and initView runs before it as
        // well, since a stored car is written into the text views at once.
        initUpdateCallback();
        destroyImmersionBar();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before super.onDestroy and then nulled, so it is released only
        // once.
        if(carInfoPresenter != null){
            carInfoPresenter.release();
            carInfoPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_info;
    }

    private void showCarInfo(CarInfoBean carInfoBean){
        // Missing fields show as empty text; the plate is upper-cased, e.g. "ab123" becomes
        // "AB123".
        plateNoText.setText(carInfoBean.getCarPlateNo() != null ? carInfoBean.getCarPlateNo().toUpperCase() : "");
        carIdText.setText(carInfoBean.getCarVin() != null ? carInfoBean.getCarVin() : "");

        String brand = carInfoBean.getCarBrandDisplayName();
        String category = carInfoBean.getCarCategoryDisplayName();
        // 长安/cs135
        if(brand != null && category != null) {
            // Only reached when both names exist; if either is null the mode text keeps whatever
            // it showed before.
            modeText.setText(brand + "/" + category);
        }

        volumeText.setText(carInfoBean.getCarVolume() != null ? carInfoBean.getCarVolume() : "");
        // The registration time is formatted by Utils as year/month/day with slashes in the
        // default time zone.
        registerTimeText.setText(carInfoBean.getCarRegisterTime() != null ? Utils.strDateFormatDefultTimeZone(carInfoBean.getCarRegisterTime(),"yyyy/MM/dd") : "");
    }

    /**
     * Passes a finished download's local path to showHeaderImage; a failed download leaves the
     * image unchanged.
     */
    private class DownloadAvatarCallback extends TransferManager.TransferListener {

        @Override
        public void OnDownloadSuccess(Object bean, String object, String localFile) {
            showHeaderImage(localFile);
        }

        @Override
        public void OnDownloadFailure(Object bean, String object) {

        }
    }

    private void loadCarImage(CarInfoBean bean){
        // The cache key is built from the category id, e.g. id 12 gives "carImage/category/12", so
        // cars of the same category share one image.
        String imgUrl = "carImage/category/" + bean.getCarCategoryId();
        if(TransferManager.getInstance().isFileDownloaded(imgUrl)){
            File file = null;

            // A file marked as downloaded can still fail to load; the exception leaves file null,
            // which leads to a fresh download below.
            try {
                file = TransferManager.getInstance().getDownloadedFile(imgUrl);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            if(file != null){
                showHeaderImage(file.getPath());
            }else{
                // The activity's string form is passed as the first argument of each download
                // request.
                TransferManager.getInstance().downloadAsync(this + "", bean, imgUrl, new DownloadAvatarCallback());
            }
        }else{
            TransferManager.getInstance().downloadAsync(this + "",  bean, imgUrl, new DownloadAvatarCallback());
        }
    }

    private void showHeaderImage(final String imgUrl) {
        // Skips drawing once the activity is no longer usable, since a download can finish after
        // the screen has gone.
        if(CommonUtils.isContextInvalid(this)){
            return;
        }

        // Posting through the handler moves the Glide call onto the main thread, whatever thread
        // the download callback ran on.
        handler.post(new SafeRunnable() {
            @Override
            public void runSafely() {
                GlideHelper.with(CarInfoActivity.this)
                        .asBitmap()
                        .load(imgUrl)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                // The loaded bitmap goes through ImageShrinker.toSquare before it
                                // is set on the circular view.
                                headerImage.setImageBitmap(ImageShrinker.toSquare(resource));
                            }
                        });
            }
        });
    }
}
