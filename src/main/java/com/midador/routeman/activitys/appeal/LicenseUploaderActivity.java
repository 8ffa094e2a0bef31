/*
 * Runs the driver-license step of a car plate appeal, with an uploader fragment and a camera
 * fragment sharing one container that are swapped by hiding and showing them. Photos confirmed in
 * the camera fragment are stored as local paths in the CAR_APPEAL preferences. On next step, both
 * paths are uploaded through AppealManager, the returned file names are saved back, and an appeal
 * request is built from phone, license and car data read from the same preferences. Replies arrive
 * through a guest callback registered in onCreate and removed in onDestroy, and are handled on the
 * UI thread. A successful send triggers a progress query, and a successful progress reply clears
 * CAR_APPEAL and opens the status screen.
 */
package com.midador.routeman.activitys.appeal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.midador.lib.communication.beans.appeal.AppealInfoBean;
import com.midador.lib.communication.beans.appeal.AppealProgressInfoBean;
import com.midador.lib.communication.beans.appeal.AppealTypeBean;
import com.midador.lib.communication.beans.appeal.GetAppealProgressResponse;
import com.midador.lib.communication.beans.appeal.SendAppealInfoResponse;
import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.login.MainBgVActivity;
import com.midador.routeman.activitys.representation.CameraFragment;
import com.midador.routeman.activitys.representation.LicenseUploaderFragment;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.appeal.AppealManager;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.prefs2.CarInfoKey;
import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.prefs2.ServiceType;
import com.midador.routeman.views.ToastUtil;
import com.quaneren.utils.Utils;
import com.quaneren.utils.log.LogUtil;

import java.io.IOException;
import java.util.List;

public class LicenseUploaderActivity extends BaseActivity {
    /**
     * Created eagerly so it exists when initFragments adds it; the camera fragment stays null
     * until the camera is first requested through showFragment(1).
     */
    private LicenseUploaderFragment uploaderFragment = new LicenseUploaderFragment();
    private CameraFragment cameraFragment;
    /**
     * Holds the transaction of the latest showFragment call; initFragments uses its own local
     * transaction instead.
     */
    private FragmentTransaction transaction;
    /**
     * Created while the activity is constructed on the UI thread, so posts to it run there; used
     * to move AppealManager callbacks onto that thread.
     */
    private Handler uiHandler = new Handler();

    /**
     * Builds the appeal info from the stored phone number and the license file names saved after a
     * successful upload, not the local photo paths; throws IOException at the first missing value,
     * before any request is made.
     */
    private AppealInfoBean initImmersionBar() throws IOException {
        String phoneNo = PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.phoneNo, (String) null);
        String driverLicenseFront = PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.driverLicenseFront, (String) null);
        String driverLicenseBack = PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.driverLicenseBack, (String) null);
        requireNonEmpty(phoneNo, "phone No.");
        requireNonEmpty(driverLicenseFront, "license front.");
        requireNonEmpty(driverLicenseBack, "license back.");
        return new AppealInfoBean(driverLicenseFront, driverLicenseBack, phoneNo);
    }

    /**
     * Assembles car details from CAR_APPEAL preferences; carId and carAge default to 0 and
     * userRegisterTime to 0L when absent, and only the string fields and registration time are
     * validated below.
     */
    private CarInfoBean destroyImmersionBar() throws IOException {
        CarInfoBean carInfoBean = new CarInfoBean();
        carInfoBean.setCarId(PrefsManager.getInstance().getIntValue(ServiceType.CAR_APPEAL, CarInfoKey.carId, 0));
        carInfoBean.setCarPlateNo(PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carPlateNo, (String) null));
        carInfoBean.setCarVin(PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carVin, (String) null));
        carInfoBean.setCarBrandId(PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carBrandId, (String) null));
        carInfoBean.setCarCategoryId(PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carCategoryId, (String) null));
        carInfoBean.setCarVolume(PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carVolume, (String) null));
        carInfoBean.setCarAge(PrefsManager.getInstance().getIntValue(ServiceType.CAR_APPEAL, CarInfoKey.carAge, 0));
        String carRegistrationTime = PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carRegistrationTime, (String) null);
        // The yyyy-MM-dd text is parsed only when present; the parsed Date is stored as its
        // getTime() milliseconds.
        if (carRegistrationTime != null) {
            carInfoBean.setCarRegisterTime(Utils.stringToDate(carRegistrationTime, "yyyy-MM-dd").getTime());
        }
        carInfoBean.setUserRegisterTime(PrefsManager.getInstance().getLongValue(ServiceType.CAR_APPEAL, CarInfoKey.userRegisterTime, 0L));
        carInfoBean.setCarBrandDisplayName(PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carBrandDisplayName, (String) null));
        carInfoBean.setCarCategoryDisplayName(PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carCategoryDisplayName, (String) null));
        //检测下各项数据
        requireNonEmpty(carInfoBean.getCarPlateNo(), "invalid CarPlateNo");
        requireNonEmpty(carInfoBean.getCarVin(), "invalid CarVin");
        requireNonEmpty(carInfoBean.getCarBrandId(), "invalid CarBrandId");
        requireNonEmpty(carInfoBean.getCarCategoryId(), "invalid CarCategoryId");
        requireNonEmpty(carInfoBean.getCarVolume(), "invalid CarVolume");
        // A registration time of zero or less is rejected in the same way as a missing string.
        requirePositive(carInfoBean.getCarRegisterTime().longValue(), "invalid CarRegistrationTime");
        return carInfoBean;
    }

    private void requirePositive(long value, String name) throws IOException {
        if (value <= 0) {
            throw new IOException(name + "(" + name + ")");
        }
    }

    /**
     * Null and empty strings are both rejected; the message repeats the name, e.g. "license
     * front." gives "license front.(license front.)".
     */
    private void requireNonEmpty(String str, String name) throws IOException {
        if (str == null || str.isEmpty()) {
            throw new IOException(name + "(" + name + ")");
        }
    }

    /**
     * Registers under the key "" + this, the same key uninitAppealManagerCallback removes, so
     * events 248 and 250 reach this activity from onCreate until onDestroy.
     */
    private void initSlideCallback() {
        LogUtil.d(TAG, "__initAppealManagerCallback");
        // 248: send appeal info response, 250: get appeal progress response
        AppealManager.self().addGuestCallback("" + this, new int[]{248, 250},
                new EventCallback() {
                    @Override
                    public String getName() {
                        return this + " | " + LicenseUploaderActivity.this;
                    }

                    @Override
                    public void onCallback(final int type, long arg1, long arg2, final Object object) {
                        // Each event is re-posted to uiHandler so dialog, toast and activity
                        // launches run on the UI thread inside SafeRunnable.
                        uiHandler.post(new SafeRunnable() {
                            @Override
                            public void runSafely() {
                                switch (type) {
                                    case 248:
                                        processSendAppealInfoResponse(object);
                                        break;
                                    case 250:
                                        processAppealProgressResponse(object);
                                        break;
                                }
                            }

                            /**
                             * 进入到appealStatusActivity
                             */
                            private void processAppealProgressResponse(Object object) {
                                // Dismissed first so the waiting dialog closes on both the failure
                                // and the success branch.
                                dismissWaitingDialog();
                                GetAppealProgressResponse response = (GetAppealProgressResponse) object;
                                // When isUnder10000 rejects the flag number, the server message is
                                // shown and the CAR_APPEAL data is kept, so another next-step
                                // click can resend it.
                                if (!CommonUtils.isUnder10000(response.getrMessage().getFlag().getNumber())) {
                                    ToastUtil.showToast(response.getrMessage().getMsg());
                                    return;
                                }
                                // Stored appeal data is cleared only after a progress reply passes
                                // the flag check.
                                PrefsManager.getInstance().clearValues(ServiceType.CAR_APPEAL);

                                MainBgVActivity.backToMain(LicenseUploaderActivity.this);
                                List<AppealProgressInfoBean> appealProgressInfoList = response.getAppealProgressInfoList();
                                AppealStatusActivity.open(LicenseUploaderActivity.this, appealProgressInfoList);
                            }

                            private void processSendAppealInfoResponse(Object object) {
                                LogUtil.d(TAG, "__processSEND_APPEAL_INFO_RESPONSE");
                                SendAppealInfoResponse response = (SendAppealInfoResponse) object;
                                // On failure the dialog is dismissed here; on success it stays
                                // open, because getAppealProgress leads to the 250 event whose
                                // handler dismisses it.
                                if (!CommonUtils.isUnder10000(response.getrMessage().getFlag().getNumber())) {
                                    ToastUtil.showToast(response.getrMessage().getMsg());
                                    dismissWaitingDialog();
                                    return;
                                }
                                AppealManager.self().getAppealProgress();
                            }
                        });
                    }
                });

    }

    private void processOnNextStepClick() {
        LogUtil.d(TAG, "__processOnNextStepClickListener");
        uploadLicenses();

    }

    /**
     * The plate number doubles as the appeal content; both bean builders run as arguments, so a
     * missing value throws IOException before sendAppealInfoRequest is called.
     */
    private void sendAppealRequest() throws IOException {
        LogUtil.d(TAG, "__sendAppealRequest");
        String appealContent = PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.carPlateNo, (String) null);
        AppealManager.self().sendAppealInfoRequest(AppealTypeBean.APPEAL_CAR_PLATE_NO, appealContent,
                initImmersionBar(), destroyImmersionBar());
    }

    private void uninitAppealManagerCallback() {
        LogUtil.d(TAG, "__uninitAppealManagerCallback");
        AppealManager.self().removeGuestCallbackByTraceId("" + this);
    }

    /**
     * Starts with no extras; the activity reads all its input from CAR_APPEAL preferences.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, LicenseUploaderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_license_uploader;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Adds the uploader fragment and wires its listeners, then registers for events 248 and
        // 250.
        initFragments();
        initSlideCallback();
    }

    private void initFragments() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only the uploader fragment is added here; the camera fragment is added later by
        // showFragment(1).
        transaction.add(R.id.fg_choose, uploaderFragment);
        // Listeners are attached to the fragment instance before the transaction is committed.
        setUploaderListeners();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    /**
     * Both photo buttons open the camera with a direction, 0 for front and 1 for back; the camera
     * returns it in setSubmitClickListener, where it selects the preference key.
     */
    private void setUploaderListeners() {
        uploaderFragment.setOnClickListener(new LicenseUploaderFragment.OnClickListener() {
            @Override
            public void setOnBackClickListerner() {
                LicenseUploaderActivity.this.finish();
            }

            @Override
            public void setOnNegativeClickListener(int viewId, int shotImageCount) {
                // direction 1: license back
                CameraFragment.setOutPutOpt(viewId, shotImageCount, 1);
                showFragment(1);
            }

            @Override
            public void setOnNextStepClickListener() {
                // When checkConnected returns false the click does nothing: no dialog and no
                // upload.
                if (!ConnectionChecker.checkConnected()) return;
                processOnNextStepClick();
            }

            @Override
            public void setOnPositiveClickListener(int viewId, int shotImageCount) {
                // direction 0: license front
                CameraFragment.setOutPutOpt(viewId, shotImageCount, 0);
                showFragment(1);
            }
        });
    }

    /**
     * Called only right after the camera fragment is created in showFragment, so its listener is
     * set once.
     */
    private void setCameraListener() {
        cameraFragment.setOnclickListener(new CameraFragment.OnClickListener() {
            @Override
            public void setBackonClickListener() {
                showFragment(0);
            }

            @Override
            public void setSubmitClickListener(int DIRECTION, String licenseImagePath) {
                // The uploader view shows the new photo first, then the local path is saved for
                // uploadLicenses, then the uploader is shown again.
                uploaderFragment.updateView(DIRECTION, licenseImagePath);
                saveLicenseImage(DIRECTION, licenseImagePath);
                showFragment(0);
            }
        });
    }

    // DIRECTION 0: license front, 1: license back
    private void saveLicenseImage(int DIRECTION, String licenseImagePath) {
        // Any direction other than 0 or 1 saves nothing.
        switch (DIRECTION) {
            case 0:
                PrefsManager.getInstance().saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.driverLicenseFrontL, licenseImagePath);
                break;
            case 1:
                PrefsManager.getInstance().saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.driverLicenseBackL, licenseImagePath);
                break;
        }


    }

    /**
     * The dialog opens before validation; each path that does not reach a send dismisses it: a
     * missing local path, a failed upload, or a builder failure in sendAppealRequest. After a
     * send, the 248 and 250 handlers close it.
     */
    private void uploadLicenses() {
        showWaitingDialog();
        try {
            final String licenseFrontL = PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.driverLicenseFrontL, (String) null);
            final String licenseBackL = PrefsManager.getInstance().getStringValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.driverLicenseBackL, (String) null);
            requireNonEmpty(licenseFrontL, "license front local.");
            requireNonEmpty(licenseBackL, "license back local");
            AppealManager.self().uploadLicenses(licenseFrontL, licenseBackL, new AppealManager.LicenseUploadCallback() {
                @Override
                public void onUploadLicenseResult(boolean succ, AppealInfoBean appealInfoBean) {
                    if (succ) {
                        // Uploaded file names go to the driverLicenseFront and driverLicenseBack
                        // keys that initImmersionBar reads, replacing nothing under the local-path
                        // keys.
                        PrefsManager.getInstance().saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.driverLicenseFront, appealInfoBean.getLicenseFrontFileName());
                        PrefsManager.getInstance().saveValueByKey(ServiceType.CAR_APPEAL, CarInfoKey.driverLicenseBack, appealInfoBean.getLicenseAppenixFileName());
                        try {
                            sendAppealRequest();
                        } catch (IOException e) {
                            e.printStackTrace();
                            dismissWaitingDialog();
                        }
                    } else {
                        dismissWaitingDialog();
                    }

                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            dismissWaitingDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made in onCreate, using the same "" + this key.
        uninitAppealManagerCallback();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back while only the camera is visible returns to the uploader and consumes the key;
        // otherwise the event goes to default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The camera fragment is null until it is first requested, so the visibility check
            // needs both fragments.
            if (cameraFragment != null && uploaderFragment != null) {
                if (cameraFragment.isVisible() && !uploaderFragment.isVisible()) {
                    showFragment(0);
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);

    }

    // id 0: license uploader fragment, 1: camera fragment
    private void showFragment(int id) {
        // A fresh transaction each call: both fragments are hidden first, then exactly one is
        // shown or added.
        transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        switch (id) {
            case 0:
                transaction.show(uploaderFragment);
                break;
            case 1:
                // The first camera request creates, wires and adds the fragment; later requests
                // show the existing one and call refresh on it.
                if (cameraFragment == null) {
                    cameraFragment = new CameraFragment();
                    setCameraListener();
                    transaction.add(R.id.fg_choose, cameraFragment);
                } else {
                    transaction.show(cameraFragment);
                    cameraFragment.refresh();
                }
                break;
        }
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        // The null check covers the camera fragment before its first use.
        if (cameraFragment != null) transaction.hide(cameraFragment);
        if (uploaderFragment != null) transaction.hide(uploaderFragment);
    }
}
