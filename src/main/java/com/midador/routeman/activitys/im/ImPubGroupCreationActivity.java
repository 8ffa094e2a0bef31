/*
 * Collects the first step of public-group creation: a group name, a gender restriction, a province
 * and city location, and two switches, then hands them to ImPubGroupCreationExtendActivity.
 * Choices build up in two shared beans. groupProperty holds gender, location and car brand and
 * category, and groupSetting holds member confirmation; onCreate builds both before any handler
 * writes to them. Car info is read from local storage first and, if absent, requested over the
 * network through CarManager; either source fills the car fields. When the next screen returns
 * result code 1006, this screen finishes too.
 */
package com.midador.routeman.activitys.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.midador.lib.communication.beans.base.CarInfoBean;
import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.lib.communication.beans.im.group.GroupSettingBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.common.LocationProvinceActivity;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.car.callback.CarInfoCallback;
import com.midador.routeman.car.callback.CarManager;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.prefs.CarInfoRepository;
import com.midador.routeman.contact.exception.RouteException;
import com.midador.routeman.views.SwitchButton;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.CustomDialog;
import com.midador.routeman.widgets.Title;

import java.util.List;

public class ImPubGroupCreationActivity extends BaseActivity {
    private View.OnClickListener switchClickListener;
    private TextView sexTextView;
    private TextView locationTextView;
    private EditText groupNameEdit;
    private SwitchButton homologySwitch;
    private SwitchButton memberConfirmSwitch;
    private GroupSettingBean groupSetting;
    private GroupPropertyBean groupProperty;
    private CarManager carInfoManager;
    /**
     * Becomes true the first time the gender dialog picks a label different from the one shown;
     * nothing here resets it.
     */
    boolean genderChanged;
    /**
     * Car whose brand and category fill groupProperty: the locally stored car, or else the first
     * entry of a successful network result; null until one of them succeeds.
     */
    private CarInfoBean carInfo;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pans the window instead of resizing it, so the focused name field stays visible when the
        // soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setStatusBarView();
        // Order matters: the switch listener must exist before initView attaches it, groupProperty
        // must exist (destroyImmersionBar) before initSlideCallback writes car fields into it, and
        // groupSetting must exist before the member-confirmation switch can be clicked.
        initSwitchListener();
        initTitle();
        initView();
        destroyImmersionBar();
        initGroupSetting();
        initSlideCallback();
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_im_pub_group_creation;
    }

    @Override protected void onDestroy() {
        // carInfoManager is only created on the network fallback path, so it stays null when the
        // local car was found.
        if (carInfoManager != null) {
            carInfoManager.release();
        }
        super.onDestroy();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override public void onButtonClick(View v) {
        switch (v.getId()) {
            case R.id.ll_location: {
                startAreaSelectedProvinceActivity();
                break;
            }
            case R.id.ll_chooseSex: {
                chooseSex();
                break;
            }
            case R.id.btn_turnToPubGroupInfo: {
                turnToPubGroupInfo();
                break;
            }
        }
    }

    private void initView() {
        groupNameEdit = findViewById(R.id.et_pubGroupName);
        bindEditTextCursor(groupNameEdit);
        sexTextView = findViewById(R.id.textview_sexlimit);
        locationTextView = findViewById(R.id.tv_location);
        homologySwitch = findViewById(R.id.sb_homology_model);
        homologySwitch.setOpened(true);
        homologySwitch.setOnClickListener(switchClickListener);
        memberConfirmSwitch = findViewById(R.id.sb_member_conformation);
        memberConfirmSwitch.setOpened(true);
        memberConfirmSwitch.setOnClickListener(switchClickListener);
    }

    /**
     * Network fallback for the car. The callback keeps only the first car of a non-empty
     * successful result; on failure or an empty list the car fields stay cleared. With no
     * connection no request is made and nothing retries it.
     */
    private void initImmersionBar() {
        carInfoManager = new CarManager();
        carInfoManager.setCarInfoListener(new CarInfoCallback() {
            @Override public void onGetCarInfoResult(boolean success, String msg, List<CarInfoBean> carInfos, int currentCarId) {
                if (success && carInfos != null && !carInfos.isEmpty()) {
                    carInfo = carInfos.get(0);
                    updateCarInfoFields(true);
                }
            }
        });
        if (ConnectionChecker.isConnected()) {
            carInfoManager.requestCarInfo("");
        }
    }

    /**
     * Creates groupProperty with gender UNKNOWN, which is the enum behind the "all" entry of the
     * gender dialog; location stays unset until a province result arrives.
     */
    private void destroyImmersionBar() {
        groupProperty = new GroupPropertyBean();
        groupProperty.setRestrictedGender(CotteePbEnum.Gender.UNKNOWN);
    }

    /**
     * The locally stored car is tried first. A RouteException leaves carInfo null, which falls
     * through to the network request.
     */
    private void initSlideCallback() {
        try {
            carInfo = CarInfoRepository.getInstance().
                    loadCarInfo(LoginCredentialManager.getInstance().getUserId());
        } catch (RouteException e) {
            e.printStackTrace();
        }
        if (carInfo == null) {
            initImmersionBar();
        } else {
            updateCarInfoFields(true);
        }
    }

    private void initSwitchListener() {
        switchClickListener = new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The homology switch decides whether carInfo's brand and category go into
                // groupProperty: off clears the four car fields, on copies them back if a car is
                // loaded.
                if (homologySwitch.equals(v)) {
                    updateCarInfoFields(homologySwitch.isOpened());
                } else if (memberConfirmSwitch.equals(v)) {
                    // Copies the switch state into groupSetting; both start as true, from
                    // initGroupSetting and initView.
                    groupSetting.setMemberConfirmation(
                            memberConfirmSwitch.isOpened());
                }
            }
        };
    }

    private void initGroupSetting() {
        groupSetting = new GroupSettingBean();
        groupSetting.setMemberConfirmation(true);
    }

    private void initTitle() {
        Title title = findViewById(R.id.title);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);
        title.setTitleNameStr(getString(R.string.titleStr_ImPubGroupCreationActivity));
        title.setShowDivider(false);
        // The back button sits at position 1, the same position the click listener checks before
        // finishing.
        Title.ButtonInfo titleButtonInfo =
                new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null);
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override public void onClick(int position, Title.TitleButton titleButton) {
                switch (position) {
                    case 1:
                        ImPubGroupCreationActivity.this.finish();
                        break;
                }
            }
        });
        title.setButtonInfo(titleButtonInfo);
    }

    public void chooseSex() {
        // sexs and items are parallel arrays, so the dialog index picks both the label and the
        // enum, e.g. which = 1 gives the female label and Gender.FEMALE. Picking the label already
        // shown changes nothing.
        final CotteePbEnum.Gender[] sexs =
                {CotteePbEnum.Gender.MALE, CotteePbEnum.Gender.FEMALE, CotteePbEnum.Gender.UNKNOWN};
        final String[] items = {getString(R.string.gender_male), getString(R.string.gender_female),
                getString(R.string.gender_all)};

        CustomDialog.DialogBuilder builder = new CustomDialog.DialogBuilder(this);
        builder.setTheme(CustomDialog.ThemeStyle.THEME_CREATE_GROUP_GENDER);
        builder.setTitle(getString(R.string.gender));

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
                if (!sexTextView.getText().toString().equals(items[which])) {
                    genderChanged = true;
                    sexTextView.setText(items[which]);
                    groupProperty.setRestrictedGender(sexs[which]);
                }
            }
        });
        builder.create().show();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Dispatches on result code, not request code: 1001 comes from the province picker, and
        // 1006 from the next screen after the group was created, so this screen closes as well.
        switch (resultCode) {
            case 1001: {
                String provinceName = data.getStringExtra("KEY_PROVINCE_NAME");
                String locationName = getString(R.string.com_national);
                // Examples: a null province, or one equal to the national string, clears both
                // levels and shows the national label. Province "A" with city "B" sets level1 A
                // and level2 B and shows "A B". Province "A" with an empty city keeps level2 null
                // and shows "A".
                boolean isNationWide = getString(R.string.com_national).equals(provinceName);
                if (null == provinceName || isNationWide) {
                    groupProperty.setGroupLocationLevel1(null);
                    groupProperty.setGroupLocationLevel2(null);
                    locationName = getString(R.string.com_national);
                } else {
                    groupProperty.setGroupLocationLevel1(provinceName);
                    groupProperty.setGroupLocationLevel2(null);
                    locationName = provinceName;
                    String cityName = data.getStringExtra("KEY_CITY_NAME");
                    if (cityName != null && !cityName.isEmpty()) {
                        groupProperty.setGroupLocationLevel2(cityName);
                        locationName = provinceName + " " + cityName;
                    }
                }
                locationTextView.setText(locationName);
                break;
            }
            case 1006:
                finish();
                break;
        }
    }

    public void startAreaSelectedProvinceActivity() {
        Intent intent = new Intent(this, LocationProvinceActivity.class);
        intent.putExtra("KEY_FROME_WHERE", 2);
        startActivityForResult(intent, 1001);
    }

    public void turnToPubGroupInfo() {
        // Validation uses the trimmed name: "a" is too short, 33 characters is too long, and "  ab
        // " passes with trimmed length 2. Length counts UTF-16 chars.
        String groupName = groupNameEdit.getText().toString().trim();
        if (groupName.isEmpty()) {
            ToastUtil.showToast(getString(R.string.input_group_name));
            return;
        } else if (groupName.length() < 2) {
            ToastUtil.showToast(getString(R.string.length_must_be_2));
            return;
        } else if (groupName.length() > 32) {
            ToastUtil.showToast(getString(R.string.name_exceeded_32));
            return;
        }
        Intent intent = new Intent(this, ImPubGroupCreationExtendActivity.class);
        // The extra carries the field's text without trimming, so surrounding spaces reach the
        // next screen.
        intent.putExtra("KEY_GROUP_NAME", groupNameEdit.getText().toString());
        // Both beans travel as parcelable extras, read back there under the same keys. The next
        // screen answers with result code 1006, which onActivityResult here matches.
        intent.putExtra("GROUP_PROPERTY", groupProperty);
        intent.putExtra("GROUP_SETTING", groupSetting);
        startActivityForResult(intent, 1006);

        PushManager.getInstance().onEvent(this, "createPublicGroup_next");
    }

    /**
     * With false, or with no car loaded, all four car fields are cleared; otherwise all four are
     * copied from carInfo.
     */
    private void updateCarInfoFields(boolean useCarInfo) {
        if (!useCarInfo || carInfo == null) {
            groupProperty.setCarBrandId(null);
            groupProperty.setCarCategoryId(null);
            groupProperty.setCarBrandDisplayName(null);
            groupProperty.setCarCategoryDisplayName(null);
        } else {
            groupProperty.setCarBrandId(carInfo.getCarBrandId());
            groupProperty.setCarCategoryId(carInfo.getCarCategoryId());
            groupProperty.setCarBrandDisplayName(carInfo.getCarBrandDisplayName());
            groupProperty.setCarCategoryDisplayName(carInfo.getCarCategoryDisplayName());
        }
    }

    private void bindEditTextCursor(final EditText editText) {
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                // Only touch-down turns the cursor on; returning false leaves the EditText's own
                // touch handling (focus, keyboard) in place.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    editText.setCursorVisible(true);
                }
                return false;
            }
        });
    }
}
