/*
 * Runs the signed-in user's profile tab: it shows name, ID and avatar, and a zoom-hover menu whose
 * buttons open other screens or, for users without a car, an add-car dialog. onAttach registers a
 * tab-switch listener and a preferences listener, both keyed by this fragment's string form;
 * onDetach removes them by the same keys. onCreateView binds views, wires the menu, fills in user
 * info and creates the presenter that uploads profile changes. Changing the avatar runs from
 * header tap to preview, then the avatar button, the action sheet, a permission check, gallery or
 * camera, cropping, and finally onActivityResult, which uploads through the presenter; its
 * callback refreshes the header. Callbacks from other threads are posted through a Handler created
 * on the main thread before they touch views.
 */
package com.midador.routeman.contact;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.midador.lib.communication.beans.appeal.AppealProgressInfoBean;
import com.midador.lib.communication.beans.appeal.AppealProgressTypeBean;
import com.midador.lib.communication.beans.appeal.GetAppealProgressResponse;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.util.PermissionsUtil;
import com.midador.routeman.R;
import com.midador.routeman.activitys.MainActivity;
import com.midador.routeman.activitys.appeal.AppealStatusActivity;
import com.midador.routeman.activitys.car.CarInfoActivity;
import com.midador.routeman.activitys.car.CarSettingActivity;
import com.midador.routeman.activitys.personal.PersonalInfoActivity;
import com.midador.routeman.activitys.personal.PersonalSettingActivity;
import com.midador.routeman.activitys.postwall.PostListActivity;
import com.midador.routeman.activitys.qrcode.QRCodePersonalActivity;
import com.midador.routeman.activitys.setting.SettingPhoneBindActivity;
import com.midador.routeman.activitys.shopping.ShoppingActivity;
import com.midador.routeman.activitys.test.TestLogActivity;
import com.midador.routeman.activitys.traffic.TrafficPOIActivity;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.helper.ViewBitmapUtil;
import com.midador.routeman.image.StorageUtil;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.appeal.AppealManager;
import com.midador.routeman.login.LoginManager;
import com.midador.routeman.image.preview.ImagePreviewHelper;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.callback2.PersonalInfoUpdateListener;
import com.midador.routeman.callback2.PersonalSettingsPresenter;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs2.NotifyKey;
import com.midador.routeman.prefs2.PrefsManager;
import com.midador.routeman.prefs2.ServiceType;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.utils.selectimg.cropimage.ImageSelector;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.views.ZoomHoverView;
import com.midador.routeman.widgets.ActionSheetDialog;
import com.midador.routeman.widgets.ImagePreviewWatcher;
import com.midador.routeman.widgets.CustomDialog.DialogBuilder;
import com.midador.routeman.widgets.CustomDialog.ThemeStyle;
import com.midador.routeman.widgets.routemancamera.CameraManager;
import com.quaneren.utils.log.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.List;

/**
 * rootView and TAG are not declared here and come from BaseFragment2; bindViews reads rootView, so
 * super.onCreateView must run before it.
 */
public class MeFragment extends BaseFragment2 {

    /**
     * Layout resource id supplied to the base class.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * Profile row; tapping it opens PersonalInfoActivity.
     */
    private View headItemView = null;
    /**
     * Avatar view; tapping it opens the full-size preview.
     */
    private CircleImageView headerImage = null;
    private TextView nameText = null;
    private TextView idText = null;
    /**
     * Holds a bitmap snapshot of headerImage taken in bindViews, before refreshUserInfo loads the
     * real avatar.
     */
    private ImageView zoomPictureView;

    /**
     * Menu container; button clicks are routed in setupZoomHover and item clicks are set again on
     * each onResume.
     */
    private ZoomHoverView zoomHoverView;

    /**
     * Set in onAttach by casting the host context, so the fragment must sit in a MainActivity or
     * that cast throws ClassCastException.
     */
    private MainActivity mainActivity = null;
    /**
     * Created in onCreateView on the main thread; listener callbacks post their view work through
     * it.
     */
    private Handler handler;

    /**
     * Picks or crops an image and writes the result to head.png under external storage.
     */
    private ImageSelector cropImageHelper;

    /**
     * Created in onCreateView, then released and set to null in onDestroy.
     */
    private PersonalSettingsPresenter personalInfoUpdater;
    /**
     * Rebuilt each time the avatar button is pressed; onRequestPermissionsResult also dismisses
     * it.
     */
    private ActionSheetDialog genderDialog;
    /**
     * Looked up in the activity's view tree, not the fragment's.
     */
    private ImagePreviewWatcher previewWatcher;
    private ImageView qrCodeView;

    /**
     * Comes from the activity layout and is shown together with the avatar preview.
     */
    private Button avatarButton;

    /**
     * Needs zoomHoverView to be set, so it must run after bindViews.
     */
    private void setupZoomHover() {

        zoomHoverView.setOnButtonView(new ZoomHoverView.OnButtonClickListener() {

            @Override
            public void onButtonClick(View view) {
                // Ids not listed here are ignored.
                switch (view.getId()) {
                    case R.id.meItemTrafficPOI:
                        TrafficPOIActivity.open(getContext());
                        break;
                    case R.id.meItemCarInfo:
                        openCarInfo();
                        PushManager.getInstance().onEvent(getContext(), "me_carInfo");
                        break;
                    case R.id.meItemSet:
                        startActivity(new Intent(getActivity(), PersonalSettingActivity.class));
                        PushManager.getInstance().onEvent(getContext(), "me_setting");
                        break;
                    case R.id.meItemRunningLog:
                        // The running-log screen opens only while debug logging is on; otherwise
                        // the user sees an "in development" toast.
                        if (LogUtil.isDebugOn()) {
                            startActivity(new Intent(getActivity(), TestLogActivity.class));
                        } else {
                            ToastUtil.showToast(getString(R.string.develop_ongoing));
                        }
                        break;
                    case R.id.meItemStore:
                        // Users of type NO_CAR_USER get an add-car prompt instead of the store;
                        // the positive button opens CarSettingActivity with KEY_DATA_TYPE 0, the
                        // same target as openCarInfo's no-car branch.
                        if (RouteManApplication.getUserAuthorizedType() == CotteePbEnum.UserAuthorizedType.NO_CAR_USER) {
                            DialogBuilder dialog = new DialogBuilder(getActivity());
                            dialog.setTheme(ThemeStyle.THEME_NORMAL);
                            dialog.setMessage(getString(R.string.need_to_add_car_firstly));
                            dialog.setPositiveButton(RouteManApplication.getAppContext().getString(R.string.add_car), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(), CarSettingActivity.class);
                                    intent.putExtra("KEY_DATA_TYPE", 0);
                                    startActivity(intent);
                                    dialog.dismiss();
                                    PushManager.getInstance().onEvent(getActivity(), "addCar_dialogAdd");
                                }
                            });
                            dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PushManager.getInstance().onEvent(getActivity(), "addCar_dialogCancel");
                                }
                            });
                            dialog.create().show();
                            // The pop event is logged when the dialog is shown, whichever button
                            // is pressed later.
                            PushManager.getInstance().onEvent(getActivity(), "addCar_dialogPop");
                        } else {
                            ShoppingActivity.open(getContext());
                        }
                        break;
                    // Gated by the debug flag, the same way as the running-log entry.
                    case R.id.meItemComplainCenter:
                        if (LogUtil.isDebugOn()) {
                            openAppealCenter();
                        } else {
                            ToastUtil.showToast(getString(R.string.develop_ongoing));
                        }
                        break;
                    case R.id.mephotowall:
                        // Opens the photo wall for the signed-in user's own id.
                        PostListActivity.open(getContext(), LoginCredentialManager.getInstance().getUserId());
                        PushManager.getInstance().onEvent(getContext(), "me_myPhotoWall");
                        break;
                }
            }
        });
        // Lifts a cell with a background and elevation when zoom-in starts and undoes both when
        // zoom-out ends; the two middle phases do nothing.
        zoomHoverView.setOnZoomAnimatorListener(new ZoomHoverView.OnZoomAnimatorListener() {
            @Override
            public void onZoomInStart(View view) {
                view.setBackground(getResources().getDrawable(R.drawable.zoomhover_bg));
                // setElevation exists only from API 21, so older devices get the background change
                // alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.setElevation(15);
                }
            }

            @Override
            public void onZoomInEnd(View view) {

            }

            @Override
            public void onZoomOutStart(View view) {

            }

            @Override
            public void onZoomOutEnd(View view) {
                // Undoes the zoomhover_bg background set in onZoomInStart.
                view.setBackgroundColor(getResources().getColor(R.color.white));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    view.setElevation(0);
                }
            }

        });
    }

    /**
     * The first button picks from the gallery and the second opens the camera; each checks its
     * permissions first, and if any are missing it requests them and returns with the sheet still
     * open, leaving onRequestPermissionsResult to finish the action and dismiss it.
     */
    private void showGenderDialog() {
        genderDialog = new ActionSheetDialog(getActivity(), R.style.MyDialogAnimation);
        genderDialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_First, getString(R.string.activity_Dialog_genders2)));
        genderDialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_Second, getString(R.string.activity_Dialog_genders1)));
        genderDialog.setActionClickListener(new ActionSheetDialog.ActionClickListener() {
            @Override
            public void onClick(ActionSheetDialog.ActionSheetButton actionButton) {
                switch (actionButton) {
                    case Button_First:
                        // Request code 152 is matched in onRequestPermissionsResult to resume the
                        // gallery pick.
                        if (!PermissionsUtil.checkAndRequestIfNoPermissionForFragment(MeFragment.this,
                                PermissionsUtil.Permission.READ_EXTERNAL_STORAGE, 152)) {
                            return;
                        }
                        cropImageHelper.pickFromGallery();
                        genderDialog.dismiss();
                        break;
                    case Button_Second:
                        // The camera path needs all three permissions; code 151 is also the camera
                        // request code used in openCamera.
                        if (!PermissionsUtil.checkAndRequestIfNoPermissionForFragment(MeFragment.this, new PermissionsUtil.Permission[]{
                                        PermissionsUtil.Permission.CAMERA, PermissionsUtil.Permission.READ_EXTERNAL_STORAGE, PermissionsUtil.Permission.WRITE_EXTERNAL_STORAGE},
                                151)) {
                            return;
                        }
                        openCamera();
                        genderDialog.dismiss();
                        break;
                    case Button_CANCEL:
                        genderDialog.dismiss();
                        break;
                }
            }
        });
    }

    /**
     * Views are found both in rootView and in the activity's window, so the activity layout must
     * already be inflated when onCreateView runs.
     */
    private void bindViews() {
        headerImage = rootView.findViewById(R.id.imageHeader);
        headerImage.setOnClickListener(clickListener);
        headItemView = rootView.findViewById(R.id.meItemHead);
        headItemView.setOnClickListener(clickListener);
        nameText = rootView.findViewById(R.id.textName);
        idText = rootView.findViewById(R.id.textId);
        zoomHoverView = rootView.findViewById(R.id.zoomhover);

        /*========================zoomPicture==========================*/
        zoomPictureView = rootView.findViewById(R.id.imv_zoom_picture);
        // The snapshot is taken before refreshUserInfo, so it shows whatever headerImage holds at
        // bind time.
        zoomPictureView.setImageBitmap(ViewBitmapUtil.createBitmap(getActivity(), headerImage));

        /*========================previewPicture==========================*/
        previewWatcher = getActivity().findViewById(R.id.ipw_img);
        setPreviewWatcher(previewWatcher);

        qrCodeView = rootView.findViewById(R.id.iv_qrcode);
        qrCodeView.setOnClickListener(clickListener);
        avatarButton = getActivity().findViewById(R.id.btn_change_avatar);
        avatarButton.setOnClickListener(clickListener);
    }

    /**
     * The callback dismisses the waiting dialog whether or not the update succeeded, ignores
     * errString, and reloads the header only on success.
     */
    private void initPersonalInfoUpdater() {
        personalInfoUpdater = new PersonalSettingsPresenter();
        personalInfoUpdater.setPersonalInfoCallback(new PersonalInfoUpdateListener() {
            @Override
            public void onUpdatePersonalInfoResult(boolean success, UserInfoBean toUpdateInfo, String errString) {
                MeFragment.this.mainActivity.dismissWaitingDialog();
                if (success) {
                    refreshUserInfo();
                }
            }
        });
    }

    /**
     * Registers the picture callback right after opening the camera; a photo returned under code
     * 151 goes to cropImageHelper, and other codes are ignored.
     */
    private void openCamera() {
        CameraManager cameraManager = CameraManager.getInstance();
        cameraManager.open(getActivity(), 151);
        cameraManager.setPictureCallback(new CameraManager.PictureCallback() {
            @Override
            public void onPictureTaken(int requestCode, String filePath) {
                if (requestCode == 151) {
                    cropImageHelper.cropFromPath(filePath);
                }
            }
        });
    }

    /**
     * The null check makes a second call do nothing.
     */
    private void releasePersonalInfoUpdater() {
        if (personalInfoUpdater != null) {
            personalInfoUpdater.release();
            personalInfoUpdater = null;
        }
    }

    // click handler for the header, QR code and avatar button
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            switch (view.getId()) {
                case R.id.meItemHead:
                    intent = new Intent(getActivity(), PersonalInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.imageHeader:
                    // If the stored avatar path is null, file stays null and the preview is opened
                    // without a local file.
                    String avatarPath = LoginCredentialManager.getInstance().getUserInfoBean().getAvatar();
                    File file = null;
                    if (avatarPath != null)
                        file = AvatarLoader.getInstance().getAvatarFile(avatarPath);
                    // Passing avatarButton lets the user change the avatar from inside the
                    // preview.
                    ImagePreviewHelper.showWithButton(getActivity(), previewWatcher, headerImage, file, avatarButton);
                    break;
                case R.id.iv_qrcode:
                    // Same no-car gate as the store entry; users of any other type open their QR
                    // code screen.
                    if (RouteManApplication.getUserAuthorizedType() == CotteePbEnum.UserAuthorizedType.NO_CAR_USER) {
                        DialogBuilder dialog = new DialogBuilder(getActivity());
                        dialog.setTheme(ThemeStyle.THEME_NORMAL);
                        dialog.setMessage(getString(R.string.need_to_add_car_firstly));
                        dialog.setPositiveButton(RouteManApplication.getAppContext().getString(R.string.add_car), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(), CarSettingActivity.class);
                                intent.putExtra("KEY_DATA_TYPE", 0);
                                startActivity(intent);
                                dialog.dismiss();
                                PushManager.getInstance().onEvent(getActivity(), "addCar_dialogAdd");
                            }
                        });
                        dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                PushManager.getInstance().onEvent(getActivity(), "addCar_dialogCancel");
                            }
                        });
                        dialog.create().show();
                        PushManager.getInstance().onEvent(getActivity(), "addCar_dialogPop");
                    } else {
                        QRCodePersonalActivity.open(getActivity());
                    }
                    break;
                case R.id.btn_change_avatar:
                    showGenderDialog();
                    break;
            }
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * resultCode is not checked; each branch relies only on the request code and on data.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String imagePath;
        switch (requestCode) {
            case 2106:
                // data is passed on as received, null included.
                cropImageHelper.handlePickResult(data);
                LogUtil.d(TAG, "receive photo from album");
                break;
            case 2108:
                // A crop result with no "path" extra ends here without uploading.
                if (data == null || data.getStringExtra("path") == null) {
                    break;
                }

                imagePath = data.getStringExtra("path");
                // Offline, the method returns before the waiting dialog is shown, so nothing is
                // left for the presenter callback to dismiss.
                if (!ConnectionChecker.checkConnected()) return;

                mainActivity.showWaitingDialog();
                // The user id is parsed with Integer.valueOf, so a non-numeric id throws
                // NumberFormatException here.
                personalInfoUpdater.updateUserInfo(new UserInfoBean(Integer.valueOf(LoginCredentialManager.getInstance().getUserId())), imagePath);
                previewWatcher.close();

                break;
            default:
                break;
        }
    }

    /**
     * Listeners are registered here rather than in onCreateView, so they exist before any view
     * does; onDetach removes them.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d(TAG, "onAttach context = " + context);
        this.mainActivity = (MainActivity) context;
        registerTabListener();
        registerPoiListener();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Sets pan mode on the whole host window, not only on this fragment.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        super.onCreateView(inflater, container, savedInstanceState);

        this.handler = new Handler();

        // Every cropped or picked avatar is written to the same head.png path and overwrites the
        // one before it.
        cropImageHelper = new ImageSelector(this, StorageUtil.getExternalStoragePath() + "/head.png");

        // Order matters: views are bound before the menu is wired and before user info is filled
        // in, and the POI indicator is refreshed last, once zoomHoverView exists.
        bindViews();
        setupZoomHover();
        refreshUserInfo();

        initPersonalInfoUpdater();
        togglePoiIndicator();

        return rootView;
    }

    /**
     * The trace id this + "" matches the one used in openAppealCenter, so a pending appeal
     * callback is dropped if no response came.
     */
    @Override
    public void onDestroy() {
        releasePersonalInfoUpdater();
        AppealManager.self().removeGuestCallbackByTraceId(this + "");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        LogUtil.d(TAG, "onDetach");
        if (mainActivity != null) {
            // The key this + "|tab" must match the one used in registerTabListener.
            mainActivity.removeOnTabSwitchedListener(this + "|tab");
        }
        removeEventListener();
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume for page timing.
        PushManager.getInstance().onPageEnd("mainPage_me");
    }

    /**
     * The two checks are independent: code 151 with a grant resumes the camera and code 152 with a
     * grant resumes the gallery, and in both cases the sheet left open by showGenderDialog is
     * dismissed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if ((requestCode == 151) && PermissionsUtil.isPermissionGranted(grantResults)) {
            openCamera();
            genderDialog.dismiss();
        } else {
            LogUtil.e(TAG, "Request camera fail");
        }
        if (requestCode == 152 && PermissionsUtil.isPermissionGranted(grantResults)) {
            cropImageHelper.pickFromGallery();
            genderDialog.dismiss();
        } else {
            LogUtil.e(TAG, "Request external storage fail");
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The item listener is set again on every resume; an item click plays the close animation
        // on that item.
        zoomHoverView.setOnItemView(new ZoomHoverView.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                zoomHoverView.setCloseAnimation(view);
            }
        });
        // Refreshed here because the POI flag may have changed while the fragment was not visible.
        togglePoiIndicator();
        PushManager.getInstance().onPageStart("mainPage_me");
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called from the worker thread in downloadAvatar, so updateUserInfo runs off the main thread
     * here; unlike the crop path it shows no waiting dialog, and offline it does nothing.
     */
    private void uploadAvatar(String avatarPath) {
        if (ConnectionChecker.isConnected()) {
            personalInfoUpdater.updateUserInfo(new UserInfoBean(Integer.valueOf(LoginCredentialManager.getInstance().getUserId())), avatarPath);
        }
    }

    /**
     * The dot is shown only when the stored flag equals 1; the default 0 and any other value hide
     * it. The null checks matter because registerPoiListener calls this from onAttach, before
     * onCreateView has set zoomHoverView.
     */
    private void togglePoiIndicator() {
        int poiNotified = PrefsManager.getInstance().getIntValue(ServiceType.POI_NOTIFY, NotifyKey.notified, 0);
        if (zoomHoverView == null)
            return;
        View detailView = zoomHoverView.findItemView(R.id.poiNote);
        LogUtil.d(TAG, "__togglePOIIndicator poiNotfied = " + poiNotified + " view = " + detailView);
        if (detailView == null)
            return;
        detailView.setVisibility(poiNotified == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Watches POI_NOTIFY preference changes under the key this + "", the same key
     * removeEventListener uses, and posts the indicator refresh through handler so it runs on the
     * main thread.
     */
    private void registerPoiListener() {
        EventCallback callback = new EventCallback() {
            @Override
            public String getName() {
                return MeFragment.this + "";
            }

            @Override
            public void onCallback(int event, long arg0, long arg1, Object obj) {
                handler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        togglePoiIndicator();
                    }
                });
            }
        };
        PrefsManager.getInstance().addCallback(this + "", ServiceType.POI_NOTIFY, callback);
        togglePoiIndicator();
    }

    private void removeEventListener() {
        // Removes every preference callback registered under this fragment's key.
        PrefsManager.getInstance().removeCallback(this + "");
    }

    /**
     * The event object must be a String[] whose index 1 holds the tab type; only a switch to "me"
     * refreshes the indicator, and index 0 is read but not used.
     */
    private void registerTabListener() {
        LogUtil.d(TAG, "__initTabChangeListener");
        EventCallback callback = new EventCallback() {
            @Override
            public String getName() {
                return MeFragment.this + "|406";
            }

            @Override
            public void onCallback(int event, long arg0, long arg1, Object obj) {
                handler.post(new SafeRunnable() {
                    @Override
                    public void runSafely() {
                        String[] clickInfo = (String[]) obj;
                        String position = clickInfo[0];
                        String tabType = clickInfo[1];
                        if (!"me".equals(tabType))
                            return;
                        togglePoiIndicator();
                    }
                });
            }
        };

        mainActivity.addTabSwitchedListener(this + "|tab", callback);
    }

    /**
     * Registers a callback for event 250 under this + "" and then requests appeal progress;
     * handleAppealProgress removes that callback first, so each request is handled once.
     */
    private void openAppealCenter() {
        if (!LoginManager.getInstance().isLoggedIn()) {
            ToastUtil.showToast("Not logged in yet");
            return;
        }
        AppealManager.self().addGuestCallback(this + "", new int[]{250}, new EventCallback() {
            @Override
            public String getName() {
                return this + " | " + MeFragment.this;
            }

            @Override
            public void onCallback(int event, long arg0, long arg1, Object obj) {
                if (event == 250) {
                    GetAppealProgressResponse appealProgressResponse = (GetAppealProgressResponse) obj;
                    handleAppealProgress(appealProgressResponse);
                }
            }
        });
        AppealManager.self().getAppealProgress();
    }

    private void handleAppealProgress(GetAppealProgressResponse appealProgressResponse) {
        AppealManager.self().removeGuestCallbackByTraceId(this + "");
        // A flag number that CommonUtils.isUnder10000 rejects is treated as a failed request.
        if (!CommonUtils.isUnder10000(appealProgressResponse.getrMessage().getFlag().getNumber())) {
            ToastUtil.showToast("bad request");
            return;
        }
        List<AppealProgressInfoBean> appealProgressInfos = appealProgressResponse.getAppealProgressInfoList();
        // Any appeal not yet COMPLETE opens the status screen with the whole list; an empty or
        // all-complete list opens SettingPhoneBindActivity with "" and 5. For example, [COMPLETE,
        // another type] goes to the status screen.
        if (hasUnfinishedAppeal(appealProgressInfos)) {
            AppealStatusActivity.open(getActivity(), appealProgressInfos);
        } else {
            SettingPhoneBindActivity.open(getActivity(), "", 5);
        }

    }

    /**
     * Returns the stored preview watcher and changes nothing.
     */
    public ImagePreviewWatcher releaseImmersionBar() {
        return this.previewWatcher;
    }

    /**
     * NO_CAR_USER goes to car setup with KEY_DATA_TYPE 0; every other authorized type goes to
     * CarInfoActivity.
     */
    public void openCarInfo() {
        switch (RouteManApplication.getUserAuthorizedType()) {
            case NO_CAR_USER:   //如果无车
                Intent intent = new Intent(getActivity(), CarSettingActivity.class);
                intent.putExtra("KEY_DATA_TYPE", 0);
                startActivity(intent);
                break;
            default:
                startActivity(new Intent(getActivity(), CarInfoActivity.class));
                break;
        }
    }

    public void refreshUserInfo() {
        // Builds a new bean by converting the stored one to proto and back, then reads the fields
        // from it.
        UserInfoBean userInfoBean = new UserInfoBean(LoginCredentialManager.getInstance().getUserInfoBean().transBeanToProto());
        nameText.setText(userInfoBean.getNickName().trim());
        idText.setText("ID:" + userInfoBean.getUniqueuserId());
        // The platform avatar is downloaded only when the login state is abnormal, no avatar is
        // stored, and an "AVATAR" platform preference exists; otherwise AvatarLoader loads the
        // avatar into headerImage using handler.
        if (RouteManApplication.isLoginStateAbnormal() && LoginCredentialManager.getInstance().getUserInfoBean().getAvatar() == null
                && AppPrefs.getPlatformUser("AVATAR", null) != null) {
            downloadAvatar(AppPrefs.getPlatformUser("AVATAR", null));
        } else {
            AvatarLoader.getInstance().loadAvatar(getActivity(), headerImage, userInfoBean, handler);
        }
    }

    /**
     * Returns true at the first entry whose type is not COMPLETE; an empty list gives false.
     */
    private boolean hasUnfinishedAppeal(List<AppealProgressInfoBean> appealProgressInfoBeans) {
        for (AppealProgressInfoBean appealProgressInfoBean : appealProgressInfoBeans) {
            if (!appealProgressInfoBean.getAppealProgressType().equals(AppealProgressTypeBean.COMPLETE))
                return true;
        }
        return false;
    }

    public void setPreviewWatcher(ImagePreviewWatcher previewWatcher) {
        this.previewWatcher = previewWatcher;
    }

    // download the platform head url preview
    private void downloadAvatar(final String urlpath) {
        Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                String path;
                try {
                    URL url = new URL(urlpath);

                    // decodeStream returns null for data it cannot decode; compress on that null
                    // then throws, and the outer catch ends the attempt.
                    Bitmap bitmap = BitmapFactory.decodeStream(url.openStream());

                    path = RouteManApplication.getAppContext().getCacheDir() + "/tmpPlatformHead.jpg";
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(path);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            out.flush();
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    uploadAvatar(path);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        th.start();
    }
}
