/*
 * Drives a form whose state lives in carInfo, registrationTime and a few views. The choice screens
 * and dialogs write into carInfo, and onNext reads the typed fields, validates everything with
 * checkInput and then either stores an appeal car locally or starts the server round trip. For add
 * and edit that round trip is a chain of CarManager callbacks: verifyCarPlateNo first, then, on
 * success, registerAddCar or updateCarInfo, each ending in finish on success or a toast on
 * failure. The waiting dialog is shown after each request and dismissed on every path that ends a
 * chain.
 */
package com.midador.routeman.activitys.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.car.BrandBean;
import com.midador.lib.communication.beans.car.CarCategoryBean;
import com.midador.lib.communication.beans.car.CarVolumeBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.appeal.LicenseUploaderActivity;
import com.midador.routeman.car.callback.AddCarCallback;
import com.midador.routeman.car.callback.CarManager;
import com.midador.routeman.car.callback.CarVolumeCallback;
import com.midador.routeman.car.callback.UpdateCarInfoCallback;
import com.midador.routeman.car.callback.VerifyCarPlateNoCallback;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.prefs.ConfigLoader;
import com.midador.routeman.prefs2.CarInfoKey;
import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.prefs2.ServiceType;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.PlatePrefixDialog;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.VolumeDialog;
import com.quaneren.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Enters the user's car. KEY_DATA_TYPE 0 adds a car (RegisterAddCarRequest), 1 edits the car given
 * to open() (UpdateCarInfoRequest), 2 collects the car of a plate appeal into the CAR_APPEAL prefs
 * and goes on to LicenseUploaderActivity, which reads it from there. The category comes back from
 * CarCategoryActivity (result 1004) and the registration date from CarRegistrationTimeActivity
 * (result 1005); the volumes offered are the server's volumes of the chosen category.
 */
public class CarSettingActivity extends BaseActivity {
    /**
     * Intent extra keys read in onCreate; open() sets both.
     */
    public static final String KEY_DATA_TYPE = "KEY_DATA_TYPE";
    public static final String KEY_CAR_INFO = "KEY_CAR_INFO";

    /**
     * Messages shown by checkInput and the plate-check callback in tvRequired or a toast;
     * TEXT_NEXT labels the button in appeal mode.
     */
    private static final String TEXT_NEED_PLATE = "请填写车牌号";
    private static final String TEXT_NEED_CATEGORY = "请选择车型";
    private static final String TEXT_NEED_VOLUME = "请选择排量";
    private static final String TEXT_NEED_VIN = "请填写车架号";
    private static final String TEXT_NEED_REGISTRATION = "请选择注册日期";
    private static final String TEXT_PLATE_TAKEN = "该车牌号已被注册";
    private static final String TEXT_NEXT = "下一步";

    // Set by CarSettingActivity_ViewBinding.
    TextView tvCarplatePrefix;
    EditText edtCarplate;
    ImageView ivVerifyCar;
    EditText edtCarVin;
    TextView tvCarCategory;
    TextView tvCarVolume;
    TextView tvCarRegistrationTime;
    TextView tvRequired;
    Button btnNext;
    LinearLayout llFrameNumber;
    LinearLayout llFrameDivider;
    LinearLayout llRegisterTimeDivider;
    LinearLayout llRegister;

    private Unbinder unbinder;
    private CarManager carManager;
    /**
     * Defaults to 0, the add mode, when the extra is absent.
     */
    private int dataType;
    // The car being entered; for a new car an empty bean that the choices fill in.
    private CarInfoBean carInfo;
    /**
     * The volume the car had when the screen opened, compared in the verify callback to tell
     * updateCarInfo whether the volume changed.
     */
    private String originalVolume;
    // yyyy-MM-dd, as CarRegistrationTimeActivity returns it
    private String registrationTime;

    public static void open(Context context, CarInfoBean carInfo, int dataType) {
        Intent intent = new Intent(context, CarSettingActivity.class);
        intent.putExtra(KEY_DATA_TYPE, dataType);
        intent.putExtra(KEY_CAR_INFO, carInfo);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarView();
        unbinder = ButterKnife.bind(this);

        dataType = getIntent().getIntExtra(KEY_DATA_TYPE, 0);
        carInfo = getIntent().getParcelableExtra(KEY_CAR_INFO);
        if (carInfo == null) {
            carInfo = new CarInfoBean();
        }
        // Taken before any choice is made, so later changes to carInfo do not move the baseline.
        originalVolume = carInfo.getCarVolume();

        initTitle();
        initCarManager();
        // A new car needs only plate, category and volume. VIN and registration date are asked
        // when editing, and for an appeal, which requires them.
        int rows = dataType == 0 ? View.GONE : View.VISIBLE;
        llFrameNumber.setVisibility(rows);
        llFrameDivider.setVisibility(rows);
        llRegister.setVisibility(rows);
        llRegisterTimeDivider.setVisibility(rows);
        // Hidden at the start; it appears only when checkInput or the plate check finds a problem.
        tvRequired.setVisibility(View.GONE);
        // Appeal mode has one more screen to go, so its button reads TEXT_NEXT instead of the
        // complete string.
        btnNext.setText(dataType == 2 ? TEXT_NEXT : getString(R.string.com_complete));
        showCarInfo();
    }

    @Override
    protected void onDestroy() {
        // Both are nulled after release, so the guards make the teardown run once.
        if (carManager != null) {
            carManager.release();
            carManager = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    private void initTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setShowDivider(false);
        // The title follows dataType, and any value other than 1 or 2 gets the add-car title.
        int name = dataType == 1 ? R.string.assistant_modify_car_info
                : dataType == 2 ? R.string.assistant_appeal_car_plate_no : R.string.add_car;
        title.setTitleNameStr(getString(name));
        title.setButtonInfo(new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null));
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int id, Title.TitleButton titleBtn) {
                // 1 is the id given to the back button in the ButtonInfo above.
                if (id == 1) {
                    finish();
                }
            }
        });
    }

    private void initCarManager() {
        carManager = new CarManager();
        carManager.setAddCarListener(new AddCarCallback() {
            @Override
            public void onRegisterAddCarResult(boolean isSuccess, String message, List<Integer> carIdList) {
                dismissWaitingDialog();
                if (!isSuccess) {
                    ToastUtil.showToast(message);
                    return;
                }
                // The user now has a car, so the add-car prompts stop.
                UserInfoBean user = LoginCredentialManager.getInstance().getUserInfoBean();
                // The stored user bean is changed in place and saved asynchronously, so finish
                // does not wait for the write.
                user.setUserAuthorizedType(CotteePbEnum.UserAuthorizedType.CAR_USER);
                LoginCredentialManager.getInstance().saveUserInfoAsync(user);
                finish();
            }
        });
        carManager.setUpdateListener(new UpdateCarInfoCallback() {
            @Override
            public void onUpdateCarInfoResult(boolean isSuccess, String message) {
                dismissWaitingDialog();
                if (isSuccess) {
                    finish();
                } else {
                    ToastUtil.showToast(message);
                }
            }
        });
        carManager.setCarVolumeListener(new CarVolumeCallback() {
            @Override
            public void onGetCarVolumeResult(boolean isSuccess, String message, List<CarVolumeBean> carVolumes) {
                dismissWaitingDialog();
                // A failure or an empty list shows the server's message and opens no dialog.
                if (!isSuccess || carVolumes == null || carVolumes.isEmpty()) {
                    ToastUtil.showToast(message);
                    return;
                }
                ArrayList<String> volumes = new ArrayList<>();
                for (CarVolumeBean volume : carVolumes) {
                    // Only the displacement strings go to the dialog; the one picked becomes the
                    // car's volume.
                    volumes.add(volume.getDisplacement());
                }
                showVolumeDialog(volumes);
            }
        });
        // The plate is checked with the server before the car is sent; ivVerifyCar marks a free one.
        carManager.setVerifyListener(new VerifyCarPlateNoCallback() {
            @Override
            public void OnRegisterVerifyCarPlateNo(boolean isSuccess) {
                // Resource 0 clears the image, so a taken plate removes a tick left by an earlier
                // check.
                ivVerifyCar.setImageResource(isSuccess ? R.drawable.checkbox_contact_checked : 0);
                if (!isSuccess) {
                    // Only this path dismisses here; on success the dialog stays up until the add
                    // or update result dismisses it.
                    dismissWaitingDialog();
                    tvRequired.setText(TEXT_PLATE_TAKEN);
                    tvRequired.setVisibility(View.VISIBLE);
                } else if (dataType == 1) {
                    // getCarVolume is non-null here because checkInput already required a volume;
                    // if the car was opened with no volume, equals gives false and the change flag
                    // is true.
                    carManager.updateCarInfo(carInfo, !carInfo.getCarVolume().equals(originalVolume));
                } else {
                    // The add request takes a list of cars, so the single car goes as a
                    // one-element list.
                    carManager.registerAddCar(Collections.singletonList(carInfo));
                }
            }
        });
    }

    private void showCarInfo() {
        String plate = carInfo.getCarPlateNo();
        // A plate starts with its two-character prefix, e.g. 京A in 京A12345.
        if (plate != null && plate.length() > 2) {
            // A stored plate of two characters or fewer leaves both plate fields as laid out.
            tvCarplatePrefix.setText(plate.substring(0, 2));
            edtCarplate.setText(plate.substring(2));
        }
        edtCarVin.setText(carInfo.getCarVin());
        showCategory();
        tvCarVolume.setText(carInfo.getCarVolume());
        if (carInfo.getCarRegisterTime() != null) {
            // Kept as text so it can be handed to the date screen and parsed back to a time in
            // onNext.
            registrationTime = Utils.strDateFormatDefultTimeZone(carInfo.getCarRegisterTime(), "yyyy-MM-dd");
            tvCarRegistrationTime.setText(registrationTime);
        }
    }

    private void showCategory() {
        String brand = carInfo.getCarBrandDisplayName();
        String category = carInfo.getCarCategoryDisplayName();
        // Both display names must be set, otherwise the row is cleared; a set pair shows as
        // brand/category.
        tvCarCategory.setText(brand != null && category != null ? brand + "/" + category : "");
    }

    public void onViewClicked(View view) {
        // Ids not listed fall through with no action.
        switch (view.getId()) {
            case R.id.ll_carplate_prefix:
                showPrefixDialog();
                break;
            case R.id.ll_car_category:
                // The child answers with resultCode 1004, which onActivityResult tests rather than
                // this request code.
                startActivityForResult(new Intent(this, CarCategoryActivity.class), 1004);
                break;
            case R.id.tv_car_volume:
                // The volumes depend on the category, so one must be chosen first.
                if (carInfo.getCarCategoryId() == null) {
                    ToastUtil.showToast(TEXT_NEED_CATEGORY);
                    return;
                }
                // The volume dialog opens later, from the volume callback, once the server
                // answers.
                carManager.requestCarVolume(carInfo.getCarCategoryId());
                showWaitingDialog();
                break;
            case R.id.ll_register_time:
                Intent intent = new Intent(this, CarRegistrationTimeActivity.class);
                // Passes the current date, which may be null, so the picker can start from it.
                intent.putExtra(CarRegistrationTimeActivity.KEY_REGISTRATION_TIME, registrationTime);
                // Answered with resultCode 1005, tested in onActivityResult.
                startActivityForResult(intent, 1005);
                break;
            case R.id.btn_next:
                onNext();
                break;
        }
    }

    private void showPrefixDialog() {
        final PlatePrefixDialog dialog = new PlatePrefixDialog(this);
        // The picker starts at the prefix currently on screen, and a choice joins location and
        // number into the new prefix.
        dialog.setData(ConfigLoader.loadPlateNoCodes(this)).setPrefix(tvCarplatePrefix.getText().toString());
        dialog.setOnChooseListener(new PlatePrefixDialog.OnChooseListener() {
            @Override
            public void onChooseClick(String location, String number) {
                tvCarplatePrefix.setText(location + number);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showVolumeDialog(ArrayList<String> volumes) {
        final VolumeDialog dialog = new VolumeDialog(this);
        dialog.setVolumes(volumes);
        dialog.setOnItemSelectListener(new VolumeDialog.OnItemSelectListener() {
            @Override
            public void onitemClick(String volume) {
                // onNext reads the volume from carInfo, not from the view, so this assignment is
                // the one that counts.
                carInfo.setCarVolume(volume);
                tvCarVolume.setText(volume);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches test resultCode, the value the child screens return; a cancelled screen
        // returns RESULT_CANCELED, 0, and matches neither.
        if (resultCode == 1004 && data != null) {
            BrandBean brand = data.getParcelableExtra(CarCategoryActivity.KEY_CAR_BRAND);
            CarCategoryBean category = data.getParcelableExtra(CarCategoryActivity.KEY_CAR_CATEGORY);
            // Another category has other volumes, so the volume is chosen again.
            if (!category.getCategoryId().equals(carInfo.getCarCategoryId())) {
                carInfo.setCarVolume(null);
                tvCarVolume.setText("");
            }
            carInfo.setCarBrandId(brand.getBrandId());
            carInfo.setCarBrandDisplayName(brand.getName());
            carInfo.setCarCategoryId(category.getCategoryId());
            carInfo.setCarCategoryDisplayName(category.getName());
            showCategory();
        } else if (resultCode == 1005 && data != null) {
            registrationTime = data.getStringExtra(CarRegistrationTimeActivity.KEY_REGISTRATION_TIME);
            tvCarRegistrationTime.setText(registrationTime);
        }
    }

    /**
     * Checks the entries in screen order and names the first one missing in tvRequired.
     */
    private boolean checkInput(String prefix, String number, String vin) {
        String missing = null;
        // prefix comes from a TextView, so it is empty until a prefix is picked or shown from the
        // car.
        if (prefix.isEmpty() || number.isEmpty()) {
            missing = TEXT_NEED_PLATE;
        } else if (dataType != 0 && vin.isEmpty()) {
            missing = TEXT_NEED_VIN;
        } else if (carInfo.getCarCategoryId() == null) {
            missing = TEXT_NEED_CATEGORY;
        } else if (carInfo.getCarVolume() == null || carInfo.getCarVolume().isEmpty()) {
            missing = TEXT_NEED_VOLUME;
        } else if (dataType != 0 && (registrationTime == null || registrationTime.isEmpty())) {
            missing = TEXT_NEED_REGISTRATION;
        }
        // When nothing is missing, setText(null) clears the text and the view is hidden.
        tvRequired.setText(missing);
        tvRequired.setVisibility(missing == null ? View.GONE : View.VISIBLE);
        return missing == null;
    }

    private void onNext() {
        String prefix = tvCarplatePrefix.getText().toString();
        // Plate number and VIN are trimmed and upper-cased first, so an entry of a12345 is checked
        // and stored as A12345.
        String number = edtCarplate.getText().toString().trim().toUpperCase();
        String vin = edtCarVin.getText().toString().trim().toUpperCase();
        if (!checkInput(prefix, number, vin)) {
            return;
        }
        carInfo.setCarPlateNo(prefix + number);
        if (dataType != 0) {
            carInfo.setCarVin(vin);
            // registrationTime is non-null here because checkInput demands it outside add mode; it
            // is parsed back with the same yyyy-MM-dd pattern and stored as the Date's getTime
            // value.
            carInfo.setCarRegisterTime(Utils.stringToDate(registrationTime, "yyyy-MM-dd").getTime());
        }

        if (dataType == 2) {
            // Appeal mode skips the server plate check entirely; the next screen reads the car
            // from prefs, so the car is saved before that screen opens.
            saveAppealCar();
            LicenseUploaderActivity.open(this);
            return;
        }
        // Without a connection nothing is sent and no waiting dialog is shown.
        if (!ConnectionChecker.checkConnected()) {
            return;
        }
        // Only the plate goes out here; the full carInfo is sent from the verify callback.
        carManager.verifyCarPlateNo(carInfo.getCarPlateNo());
        showWaitingDialog();
    }

    /**
     * The keys LicenseUploaderActivity builds the appeal's car from.
     */
    private void saveAppealCar() {
        PrefsManager prefs = PrefsManager.getInstance();
        // All values go under CAR_APPEAL; the date is stored as the yyyy-MM-dd string, not as the
        // time set on carInfo.
        prefs.saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carPlateNo, carInfo.getCarPlateNo());
        prefs.saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carVin, carInfo.getCarVin());
        prefs.saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carBrandId, carInfo.getCarBrandId());
        prefs.saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carCategoryId, carInfo.getCarCategoryId());
        prefs.saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carBrandDisplayName, carInfo.getCarBrandDisplayName());
        prefs.saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carCategoryDisplayName, carInfo.getCarCategoryDisplayName());
        prefs.saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carVolume, carInfo.getCarVolume());
        prefs.saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carRegistrationTime, registrationTime);
    }
}
