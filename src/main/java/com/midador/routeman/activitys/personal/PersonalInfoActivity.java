/*
 * Shows the logged-in user's profile (avatar, nickname, ID, birthday, sex, region, signature) and
 * lets each field be edited through dialogs or screens started for a result. Nickname, sex,
 * birthday, region and signature edits each build a fresh UserInfoBean holding the user id and
 * only the changed field, and pass it to updateUserInfo, which shows a waiting dialog and calls
 * PersonalSettingsPresenter. The presenter's update callback dismisses that dialog and redraws the
 * screen through showUserInfo, which also replaces the userInfo field that later edits compare
 * against. An avatar picked from the gallery or camera is cropped, and its file path goes to the
 * presenter's updateUserInfo. A second callback sets isGenderModifiable, and the changeGender flag
 * makes a successful sex change query that state again.
 */
package com.midador.routeman.activitys.personal;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.UserDetailInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.personal.setting.PersonalModifiableInfoBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbEnum.Gender;
import com.midador.lib.communication.proto.CotteePbEnum.UserAuthorizedType;
import com.midador.lib.util.PermissionsUtil;
import com.midador.lib.util.PermissionsUtil.Permission;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.car.CarSettingActivity;
import com.midador.routeman.activitys.common.DescriptionActivity;
import com.midador.routeman.activitys.common.LocationProvinceActivity;
import com.midador.routeman.activitys.qrcode.QRCodePersonalActivity;
import com.midador.routeman.callback2.PersonalModifiableInfoListener;
import com.midador.routeman.callback2.PersonalInfoUpdateListener;
import com.midador.routeman.callback2.PersonalSettingsPresenter;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.image.StorageUtil;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.utils.selectimg.cropimage.ImageSelector;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.ActionSheetDialog;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;
import com.midador.routeman.widgets.routemancamera.CameraManager;
import com.quaneren.utils.Utils;
import com.quaneren.utils.log.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.Date;

/**
 * 个人信息页面。
 */
public class PersonalInfoActivity extends BaseActivity {

    // 城市返回码
    private static final int POSITION_RESULT = 1001;
    // 签名返回码
    private static final int DESCRIPTION_RESULT = 1002;
    // 生日返回码
    private static final int BIRTHDAY_RESULT = 1008;
    // 相机权限请求码
    private static final int CAMERA_REQUEST_CODE = 125;
    // 存储权限请求码
    private static final int STORAGE_REQUEST_CODE = 126;
    // 相册返回码
    private static final int GALLERY_REQUEST_CODE = 2106;
    // 裁剪返回码
    private static final int CROP_REQUEST_CODE = 2108;

    /**
     * Created in onCreate before showUserInfo runs, because showUserInfo passes it to
     * AvatarLoader.loadAvatar.
     */
    private Handler handler;
    private CircleImageView avatarView;
    /**
     * For a known sex, showGender makes the right icon visible and hides the left one; the left
     * icon is never shown in this class.
     */
    private ImageView iv_gender_left, iv_gender_right;
    // TextView 1.昵称 2.Routeman号 3.生日 4.地区 5.签名
    private TextView tv_name, tv_uid, tv_district, tv_location, tv_bardian;
    /**
     * The bean last passed to showUserInfo; it supplies the user id for every partial update and
     * the current values that edits are compared with.
     */
    private UserInfoBean userInfo;

    /**
     * Set in setupManager and nulled in onDestroy, so updateUserInfo does nothing once the
     * activity is destroyed.
     */
    private PersonalSettingsPresenter personalInfoManager;
    /**
     * Built in bindViews with a fixed target of head.png under the external storage path; it
     * handles gallery picks and crops camera photos.
     */
    private ImageSelector imageSelector;

    /**
     * 当前性别是否可编辑
     */
    private boolean isGenderModifiable = false;

    /**
     * 是否请求修改性别，如果是，在修改成功后需要再次获取性别等参数
     */
    private boolean changeGender = false;

    /** 头像来源选择（相册/拍照） */
    private ActionSheetDialog mGenderDialog;
    /**
     * These two views are toggled as a pair by updateGenderIcons: exactly one of them is visible
     * at a time.
     */
    private ImageView iv_gender_modify;
    private View view_modify;

    /**
     * |==============================================|
     * |                    StateMethod               |
     * |==============================================|
     */

    private Date getCurBirthday() {
        // Called on every read, so it always reflects the bean most recently shown; it returns
        // null when there is no detail bean or no birthday.
        UserDetailInfoBean userInfoDetail = userInfo.getUserDetailInfoBean();
        if (userInfoDetail != null && userInfoDetail.getBirthday() != null) {
            return userInfoDetail.getBirthday();
        }
        return null;
    }

    /**
     * Builds "yyyy-MM-dd" from the Calendar fields, adding a leading zero to single-digit months
     * and days; month is zero-based in Calendar, hence the +1. For example month index 2 and day 5
     * yield "yyyy-03-05".
     */
    private String getTodayDate() {
        Calendar calendar = Calendar.getInstance();
        String year = calendar.get(Calendar.YEAR) + "";
        String month = (calendar.get(Calendar.MONTH) + 1) + "";
        String date = calendar.get(Calendar.DATE) + "";
        String dateInfo;
        if (Integer.parseInt(date) >= 10) {
            if (Integer.parseInt(month) >= 10) {
                dateInfo = year + "-" + month + "-" + date;
            } else {
                dateInfo = year + "-0" + month + "-" + date;
            }

        } else {
            if (Integer.parseInt(month) >= 10) {
                dateInfo = year + "-" + month + "-0" + date;
            } else {
                dateInfo = year + "-0" + month + "-0" + date;
            }

        }
        return dateInfo;
    }

    private int getLoginUserId() {
        return userInfo.getUserId();
    }
    /**
     * |==============================================|
     * |                    UI                        |
     * |==============================================|
     */

    private void showSignature(UserDetailInfoBean userDetailInfo) {
        // A null or empty signature is replaced by the "unset" text before trimming, so the row
        // never appears blank.
        String signature = userDetailInfo.getPersonalSignature();
        if (signature == null || signature.isEmpty()) {
            signature = getString(R.string.com_unset);
        }
        tv_bardian.setText(signature.trim());
    }

    private void showLocation(UserDetailInfoBean userDetailInfo) {
        String province = userDetailInfo.getProvince();
        String city = userDetailInfo.getCity();
        Resources res = getResources();
        // The location stays "unset" unless both province and city are non-null; with only one of
        // them present nothing partial is shown.
        String location = res.getString(R.string.com_unset);
        if (province != null && city != null) {
            location = province + " " + city;
        }
        tv_location.setText(location);
    }
    /**
     * 初始化性别状态的标志
     * @param isModifiable 当前性别是否可修改
     */
    private void updateGenderIcons(boolean isModifiable) {
        // True hides iv_gender_modify and shows view_modify; false does the reverse.
        if (isModifiable) {
            iv_gender_modify.setVisibility(View.GONE);
            view_modify.setVisibility(View.VISIBLE);
        } else {
            iv_gender_modify.setVisibility(View.VISIBLE);
            view_modify.setVisibility(View.GONE);
        }
    }

    private void showGender(UserDetailInfoBean userDetailInfo) {
        Gender gender = userDetailInfo.getGender();
        // Nothing changes for a null or UNKNOWN sex, so the icons keep whatever state the layout
        // or an earlier call left them in.
        if (gender == null) {
            return;
        }
        if (!gender.equals(Gender.UNKNOWN)) {
            iv_gender_right.setVisibility(View.VISIBLE);
            iv_gender_left.setVisibility(View.GONE);
            if (userDetailInfo.getGender() == Gender.MALE) {
                iv_gender_right.setBackgroundResource(R.mipmap.ic_gender_boy_selected);
            } else if (userDetailInfo.getGender() == Gender.FEMALE) {
                iv_gender_right.setBackgroundResource(R.mipmap.ic_gender_girl_selected);
            }
        }
    }

    private void showBirthday(UserDetailInfoBean userDetailInfo) {
        Date birthdayDate = userDetailInfo.getBirthday();
        // With no birthday the row shows today's date in the "yyyy-MM-dd" form from getTodayDate;
        // a stored birthday is shown as month and day only, in the "MM月dd日" pattern.
        String birthday = getTodayDate();
        if (birthdayDate != null) {
            birthday = Utils.strDateFormatDefultTimeZone(birthdayDate.getTime(),
                    "MM月dd日");
        }
        tv_district.setText(birthday);
    }

    private void showUserInfo(UserInfoBean userInfo) {
        // Replaces the stored bean first, so later edits compare against and take the user id from
        // the newest data.
        this.userInfo = userInfo;
        tv_name.setText(userInfo.getNickName().trim());
        tv_uid.setText(userInfo.getUniqueuserId());
        UserDetailInfoBean userDetailInfo = userInfo.getUserDetailInfoBean();
        // Without a detail bean only nickname, ID and avatar are refreshed; the other rows keep
        // their previous text.
        if (userDetailInfo != null) {
            showBirthday(userDetailInfo);
            showGender(userDetailInfo); // 加载性别信息
            showSignature(userDetailInfo);
            showLocation(userDetailInfo);
        }
        AvatarLoader.getInstance().loadAvatar(this, avatarView, userInfo, handler);
    }

    /**
     * |==============================================|
     * |                    Manager                   |
     * |==============================================|
     */
    private void updateUserInfo(UserInfoBean userInfoBean) {
        // After onDestroy the presenter is null and the update is dropped without showing the
        // waiting dialog.
        if (personalInfoManager != null) {
            showWaitingDialog();
            personalInfoManager.updatePersonalInfo(userInfoBean);
        }
    }

    private void setupManager() {
        personalInfoManager = new PersonalSettingsPresenter();
        personalInfoManager.setPersonalInfoCallback(
                new PersonalInfoUpdateListener() {
                    @Override
                    public void onUpdatePersonalInfoResult(boolean result, UserInfoBean userInfo, String error) {
                        dismissWaitingDialog();
                        if (result) {
                            // The returned bean is rebuilt from its proto form before it is shown
                            // and stored as userInfo.
                            showUserInfo(new UserInfoBean(userInfo.transBeanToProto()));
                            // A successful sex change re-queries the modifiable state so the sex
                            // row can update; the flag is cleared so later updates do not repeat
                            // the query.
                            if (changeGender) {
                                personalInfoManager.requestModifiableInfo();
                                changeGender = false;
                            }
                        } else {
                            ToastUtil.showToast(error);
                        }
                    }
                });
        personalInfoManager.setModifiableInfoCallback(
                new PersonalModifiableInfoListener() {
                    @Override
                    public void onGetPersonalModifiableInfoResult(boolean result, PersonalModifiableInfoBean info, String error) {
                        if (result) {
                            // isGenderModified from the server is stored as isGenderModifiable;
                            // when it is true, onButtonClick does not open the sex dialog and the
                            // dialog's item handler returns early.
                            isGenderModifiable = info.isGenderModified();
                            updateGenderIcons(isGenderModifiable);
                        } else {
                            ToastUtil.showToast(error);
                        }
                    }
                });
        // Initial query of the modifiable state; its callback uses iv_gender_modify and
        // view_modify, so it needs bindViews to have run before the result is handled.
        personalInfoManager.requestModifiableInfo();
    }

    /**
     * |==============================================|
     * |                    ActionSheetDialog         |
     * |==============================================|
     */
    private void setupGenderDialog() {
        mGenderDialog = new ActionSheetDialog(this, R.style.MyDialogAnimation);
        mGenderDialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_First,
                getString(R.string.activity_Dialog_genders2)));
        mGenderDialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_Second,
                getString(R.string.activity_Dialog_genders1)));
        mGenderDialog.setActionClickListener(new ActionSheetDialog.ActionClickListener() {

            @Override
            public void onClick(ActionSheetDialog.ActionSheetButton item) {
                // If a permission is missing, the check starts a request and the handler returns
                // with the dialog still open; onRequestPermissionsResult then opens the gallery or
                // camera and dismisses it.
                switch (item) {
                    case Button_First:
                        if (!PermissionsUtil
                                .checkAndRequestIfNoPermissionForActivity(
                                        PersonalInfoActivity.this,
                                        Permission.READ_EXTERNAL_STORAGE,
                                        STORAGE_REQUEST_CODE)) {
                            return;
                        }
                        openGallery();
                        mGenderDialog.dismiss();
                        break;
                    case Button_Second:
                        // The camera path needs camera plus read and write storage, all under
                        // CAMERA_REQUEST_CODE; the gallery path needs only read storage under
                        // STORAGE_REQUEST_CODE.
                        if (!PermissionsUtil
                                .checkAndRequestIfNoPermissionForActivity(
                                        PersonalInfoActivity.this,
                                        new Permission[]{
                                                Permission.CAMERA,
                                                Permission.READ_EXTERNAL_STORAGE,
                                                Permission.WRITE_EXTERNAL_STORAGE},
                                        CAMERA_REQUEST_CODE)) {
                            return;
                        }
                        openCamera();
                        mGenderDialog.dismiss();
                        break;
                    case Button_CANCEL:
                        mGenderDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * |==============================================|
     * |                    Base                    |
     * |==============================================|
     */

    private void setupTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.titleStr_persionalInfo));
        title.setShowDivider(false);
        title.setOnTitleButtonClickListener(titleClickListener);
        // The button id 1 given here is the id that titleClickListener handles by finishing the
        // activity.
        title.setButtonInfo(new Title.ButtonInfo(true, 1,
                R.drawable.selector_btn_titleback, null));
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
    }

    private void bindViews() {
        // Created here so it exists before any click can reach openGallery or openCamera.
        imageSelector = new ImageSelector(this,
                StorageUtil.getExternalStoragePath() + "/head.png");
        tv_name = (TextView) findViewById(R.id.tv_nickname);
        tv_uid = (TextView) findViewById(R.id.tv_routeman_id);
        tv_district = (TextView) findViewById(R.id.tv_birthday);
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_bardian = (TextView) findViewById(R.id.tv_signature);
        iv_gender_left = (ImageView) findViewById(R.id.img_gender_left);
        iv_gender_right = (ImageView) findViewById(R.id.img_gender_right);
        iv_gender_modify = (ImageView) findViewById(R.id.iv_gender_modifiable);
        view_modify = findViewById(R.id.view_modified);
        avatarView = (CircleImageView) findViewById(R.id.ive_avatar);
    }
    /**
     * |==============================================|
     * | 修改姓名 NicknameDialog                        |
     * |==============================================|
     */
    private void showNicknameDialog() {
        View view = getLayoutInflater().inflate(R.layout.layout_dialog_edit, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_input);
        RelativeLayout rl_notice_view = (RelativeLayout) view.findViewById(R.id.rl_notice);
        rl_notice_view.setVisibility(View.VISIBLE);
        // The input starts with the current nickname and the cursor at its end; LengthFilter(16)
        // caps the new name at 16 characters.
        editText.setText(userInfo.getNickName()); // 昵称
        editText.setSelection(userInfo.getNickName().length());
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_INPUT_EDITEXT);
        builder.setTitle(getString(R.string.activity_Dialog_modifyName));
        builder.setNegativeButton(
                getString(R.string.com_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideSoftInputWindow(editText);
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(
                getString(R.string.com_confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        hideSoftInputWindow(editText);
                        // 修改昵称
                        String oldName = tv_name.getText().toString();
                        String newName = editText.getText().toString();
                        if (!oldName.equals(newName)) {
                            // When offline the dialog closes and the edit is discarded without
                            // retry.
                            if (!ConnectionChecker.checkConnected()) {
                                dialog.dismiss();
                                return;
                            }
                            // Only the user id and the new nickname are set, so the request
                            // carries just the changed field.
                            UserInfoBean userInfo = new UserInfoBean(
                                    Integer.valueOf(getLoginUserId()));
                            userInfo.setNickName(editText.getText().toString());
                            updateUserInfo(userInfo);
                        }
                        dialog.dismiss();
                    }
                });
        builder.setCustomView(view);
        builder.create().show();
    }

    /**
     * |==============================================|
     * |             优美签名编辑 SignatureEditor             |
     * |==============================================|
     */
    /**
     * 开启优美签名编辑页面
     */
    private void openSignatureEditor() {
        Intent intent = new Intent(this, DescriptionActivity.class);
        // This reads the detail bean without a null check, so it assumes showUserInfo stored a
        // userInfo whose detail bean is present.
        String signature = userInfo.getUserDetailInfoBean()
                .getPersonalSignature();
        if (signature != null && !signature.isEmpty()) {
            // The current signature is passed in only when it is non-empty; the editor's answer
            // returns under the same key and is handled in onActivityResult.
            intent.putExtra("KEY_DESCRIPTION_RESULT",
                    signature);
        }
        startActivityForResult(intent, DESCRIPTION_RESULT);
    }

    /**
     * |==============================================|
     * | 生日设置 BirthdayPicker                          |
     * |==============================================|
     */
    /**
     * 开启生日编辑页面
     */
    private void openBirthdayPicker() {
        Intent intent = new Intent(PersonalInfoActivity.this, PersonalBirthdayActivity.class);
        // The picker receives the current birthday as "yyyy-MM-dd", or today's date when none is
        // stored, and returns its choice under the same key.
        String defString = getTodayDate();
        if (getCurBirthday() != null) {
            defString = Utils.strDateFormatDefultTimeZone(getCurBirthday()
                    .getTime(), "yyyy-MM-dd");
        }
        intent.putExtra("PERSONAL_BIRTHDAY", defString);
        startActivityForResult(intent, BIRTHDAY_RESULT);
    }

    /**
     * 展示性别设置弹窗
     */
    private void showGenderDialog() {
        // keys and values are index-aligned, so the clicked position which selects keys[which]
        // directly.
        final CotteePbEnum.Gender[] keys = {CotteePbEnum.Gender.MALE, CotteePbEnum.Gender.FEMALE, CotteePbEnum.Gender.UNKNOWN};
        String[] values = {getString(R.string.com_man),getString(R.string.com_woman), ""};
        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_SETTING_GENDER);
        builder.setTitle(getString(R.string.activity_Dialog_selectGender));
        builder.setItems(values, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The click does nothing when isGenderModifiable is true or the chosen sex equals
                // the stored one; the dialog is not dismissed here either way.
                if (isGenderModifiable
                        || (userInfo.getUserDetailInfoBean() != null
                        && userInfo.getUserDetailInfoBean().getGender() != null
                        && userInfo
                        .getUserDetailInfoBean()
                        .getGender()
                        .equals(keys[which]))) {
                    return;
                }
                if (!ConnectionChecker.checkConnected()) {
                    return;
                }
                UserDetailInfoBean userDetailInfo = new UserDetailInfoBean();
                userDetailInfo.setGender(keys[which]);
                UserInfoBean userInfo = new UserInfoBean(
                        Integer.valueOf(getLoginUserId()));
                userInfo.setUserDetailInfoBean(userDetailInfo);
                updateUserInfo(userInfo);
                // Set after the request is issued; the update callback reads it to decide whether
                // to query the modifiable state again.
                changeGender = true;
            }
        });
        // 性别设定模块，增加底部文本提示（限制信息）
        builder.setBottomText(getString(R.string.gender_limitation_description));
        builder.create().show();
    }

    /**
     * 开启位置编辑页面
     */
    private void openLocationPicker() {
        Intent intent = new Intent(this, LocationProvinceActivity.class);
        // The extra KEY_FROME_WHERE=1 tells LocationProvinceActivity where it was started from;
        // the chosen province and city come back in onActivityResult.
        intent.putExtra("KEY_FROME_WHERE", 1);
        startActivityForResult(intent, POSITION_RESULT);
    }

    /**
     * 开启相机，进行拍照
     */
    private void openCamera() {
        CameraManager cameraManager = CameraManager.getInstance();
        cameraManager.open(this, CAMERA_REQUEST_CODE);
        // The callback only acts for CAMERA_REQUEST_CODE, and it sends the photo on to the crop
        // step rather than uploading it.
        cameraManager.setPictureCallback(
                new CameraManager.PictureCallback() {
                    @Override
                    public void onPictureTaken(int requestCode, String filePath) {
                        if (requestCode == CAMERA_REQUEST_CODE) {
                            imageSelector.cropFromPath(filePath);
                        }
                    }
                });
    }

    /**
     * 开启相册，进行图片获取
     */
    private void openGallery() {
        imageSelector.pickFromGallery();
    }


    /**
     * |==============================================|
     * |                    OnClick                   |
     * |==============================================|
     */

    @Override
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.ive_avatar: // 选择头像
                // The avatar click builds a new ActionSheetDialog each time and stores it in
                // mGenderDialog; nothing in this method shows it.
                setupGenderDialog();
                break;
            case R.id.persionalInfoName: // 姓名
                showNicknameDialog();
                break;
            case R.id.persionalInfoSex: // 性别
                // The sex dialog opens only while isGenderModifiable is false, as set by the
                // modifiable-info callback.
                if (!isGenderModifiable) {
                    showGenderDialog();
                }
                break;
            case R.id.persionalInfoBirthday: // 生日
                openBirthdayPicker();
                break;
            case R.id.persionalInfoLocal: // 地址
                openLocationPicker();
                break;
            case R.id.persionalInfoBardian: // 签名
                openSignatureEditor();
                break;
            case R.id.persionalQRcode: // 二维码
                // Users of type NO_CAR_USER get a prompt to add a car instead of the QR code page;
                // showing it and each button press are reported to PushManager.
                if (RouteManApplication.getUserAuthorizedType() == UserAuthorizedType.NO_CAR_USER) {
                    CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
                    builder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
                    builder.setMessage(RouteManApplication.getAppContext().getString(R.string.need_to_add_car_firstly));
                    builder.setPositiveButton(RouteManApplication.getAppContext().getString(R.string.add_car),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(PersonalInfoActivity.this, CarSettingActivity.class);
                                    // KEY_DATA_TYPE 0 is the mode CarSettingActivity is opened
                                    // with from this prompt.
                                    intent.putExtra("KEY_DATA_TYPE", 0);
                                    startActivity(intent);
                                    dialog.dismiss();
                                    PushManager.getInstance().onEvent(PersonalInfoActivity.this,"addCar_dialogAdd");
                                }
                            }
                    );
                    builder.setNegativeButton(RouteManApplication.getAppContext().getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    PushManager.getInstance().onEvent(PersonalInfoActivity.this,"addCar_dialogCancel");
                                }
                            }
                    );
                    builder.create().show();
                    PushManager.getInstance().onEvent(this,"addCar_dialogPop");
                } else {
                    QRCodePersonalActivity.open(this);
                }
                break;
            default:
                break;
        }
    }

    /**
     * |==============================================|
     * |                    Override                  |
     * |==============================================|
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 软键盘弹出时平移窗口
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        handler = new Handler();
        setStatusBarView();
        // The presenter and its callbacks are set up before any view can trigger an update.
        setupManager();
        setupTitle();
        bindViews();
        // The first draw uses the bean held by LoginCredentialManager, rebuilt from its proto
        // form; bindViews must have run because showUserInfo writes to the bound views.
        showUserInfo(new UserInfoBean(LoginCredentialManager.getInstance().getUserInfoBean().transBeanToProto()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The first switch compares resultCode with the position, description and birthday
        // constants, and the second compares requestCode with the gallery and crop codes; one call
        // can run a branch of each.
        switch (resultCode) {
            case POSITION_RESULT: {
                UserDetailInfoBean userDetailInfo = userInfo.getUserDetailInfoBean();
                String oldProvince = userDetailInfo.getProvince();
                String oldCity = userDetailInfo.getCity();
                String newProvince = data.getStringExtra("KEY_PROVINCE_NAME");
                String newCity = data.getStringExtra("KEY_CITY_NAME");
                // 修改城市
                if (oldProvince == null || oldCity == null
                        || !oldProvince.equals(newProvince)
                        || !oldCity.equals(newCity)) {
                    if (!ConnectionChecker.checkConnected()) {
                        // Returning here also skips the requestCode switch below.
                        return;
                    }
                    UserDetailInfoBean userDetailInfo2 = new UserDetailInfoBean();
                    userDetailInfo2.setProvince(newProvince);
                    userDetailInfo2.setCity(newCity);
                    UserInfoBean userInfo2 = new UserInfoBean(
                            Integer.valueOf(getLoginUserId()));
                    userInfo2.setUserDetailInfoBean(userDetailInfo2);
                    updateUserInfo(userInfo2);
                }
                break;
            }
            case DESCRIPTION_RESULT: {
                String newSignature = data
                        .getStringExtra("KEY_DESCRIPTION_RESULT");
                UserDetailInfoBean userDetail = userInfo
                        .getUserDetailInfoBean();
                // A null extra means no signature was returned and nothing is sent; any other
                // value that differs from the stored signature is uploaded.
                if (newSignature != null
                        && !newSignature.equals(userDetail
                        .getPersonalSignature())) {
                    if (!ConnectionChecker.checkConnected()) {
                        return;
                    }
                    UserDetailInfoBean newUserDetail = new UserDetailInfoBean();
                    newUserDetail.setPersonalSignature(newSignature);
                    UserInfoBean userInfo2 = new UserInfoBean(
                            Integer.valueOf(getLoginUserId()));
                    userInfo2.setUserDetailInfoBean(newUserDetail);
                    updateUserInfo(userInfo2);
                }
                break;
            }
            case BIRTHDAY_RESULT: {
                String birthday = data.getStringExtra("PERSONAL_BIRTHDAY");
                if (birthday != null) {
                    // The returned "yyyy-MM-dd" text is parsed with CommonUtils.parseDate and
                    // compared as a Date; with no stored birthday any returned value is sent.
                    if (getCurBirthday() == null
                            || !getCurBirthday().equals(
                            CommonUtils.parseDate(birthday))) {
                        if (!ConnectionChecker.checkConnected()) {
                            return;
                        }
                        UserDetailInfoBean userDetail2 = new UserDetailInfoBean();
                        userDetail2.setBirthday(CommonUtils
                                .parseDate(birthday));
                        UserInfoBean userInfo2 = new UserInfoBean(
                                Integer.valueOf(getLoginUserId()));
                        userInfo2.setUserDetailInfoBean(userDetail2);
                        updateUserInfo(userInfo2);
                    }
                }
                break;
            }
            default:
                break;
        }
        switch (requestCode) {
            case GALLERY_REQUEST_CODE: // 相册回调
                // ImageSelector processes the picked image; the crop result comes back later as
                // CROP_REQUEST_CODE.
                imageSelector.handlePickResult(data);
                LogUtil.d(TAG, "receive photo from album");
                break;
            case CROP_REQUEST_CODE: // 裁剪回调
                // The cropped file path arrives in the "path" extra; without it nothing is
                // uploaded.
                if (data != null && data.getStringExtra("path") != null) {
                    if (!ConnectionChecker.checkConnected()) {
                        return;
                    }
                    showWaitingDialog();
                    // Here the user id comes from LoginCredentialManager rather than from
                    // userInfo, and the file path is passed next to the bean.
                    personalInfoManager.updateUserInfo(
                            new UserInfoBean(Integer.valueOf(LoginCredentialManager.getInstance().getUserId())),
                            data.getStringExtra("path")
                    );
                }
                break;
            default:
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Releasing and nulling the presenter makes later updateUserInfo calls no-ops.
        if (personalInfoManager != null) {
            personalInfoManager.release();
            personalInfoManager = null;
        }
        // CameraManager is a shared instance, so its release happens here alongside the activity's
        // own cleanup.
        CameraManager.getInstance().release();
        super.onDestroy();
    }

    private Title.OnTitleButtonClickListener titleClickListener = new Title.OnTitleButtonClickListener() {
        @Override
        public void onClick(int id, Title.TitleButton titleButton) {
            switch (id) {
                // Id 1 is the back button configured in setupTitle.
                case 1:
                    finish();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 通过requestCode来识别是否同一个请求
        if (CAMERA_REQUEST_CODE == requestCode) {
            // On grant the action that the dialog click returned from is carried out and the
            // dialog closed; on denial only an error is logged and the dialog stays open.
            if (PermissionsUtil.isPermissionGranted(grantResults)) {
                openCamera();
                mGenderDialog.dismiss();
            } else {
                // 没有获取到权限
                LogUtil.e(TAG, "Request camera fail");
            }
        }
        if (STORAGE_REQUEST_CODE == requestCode) {
            if (PermissionsUtil.isPermissionGranted(grantResults)) {
                openGallery();
                mGenderDialog.dismiss();
            } else {
                // 没有获取到权限
                LogUtil.e(TAG, "Request external storage fail");
            }
        }
        // The superclass still receives every result after the two codes handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        // The layout for this screen; bindViews looks up its views by id.
        return R.layout.activity_personal_info;
    }
}
