/*
 * Shows a single popup for one user who passed by, built from a JSON string that open puts into
 * the intent. The string is stored under the class's simple name, and onCreate reads it back with
 * the same key. parseStrangerData takes the first entry of the "data" array and fills the names,
 * the distance, the gender icon, both avatars and the car brand and category images, with each
 * loader given uiHandler. The chat button goes through ensureCarThenChat: a user with no car is
 * offered the car settings screen, and anyone else gets a contact or stranger chat before the
 * popup closes. Analytics events record the popup, button presses, dialog choices and the page
 * start and end.
 */
package com.midador.routeman.activitys.encounter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.car.BrandBean;
import com.midador.lib.communication.beans.car.CarCategoryBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.activitys.car.CarSettingActivity;
import com.midador.routeman.activitys.im.ImContactChatActivity;
import com.midador.routeman.activitys.im.ImForeignerChatActivity;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.car.callback.CarImageLoader;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.utils.image.AvatarLoader;
import com.midador.routeman.widgets.CustomDialog;
import com.quaneren.utils.log.LogUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EncounterNotifyActivity extends BaseActivity {

    TextView tvStrangerName1;
    CircleImageView imvMyHead;
    CircleImageView imvStrangerHead;
    TextView tvStrangerName2;
    TextView tvDistance;
    CircleImageView imvGender;
    CircleImageView imvCarBrand;
    CircleImageView imvCarType;
    Button btnChat;
    Button btnClose;
    TextView tvDistanceUnit;

    // Variables
    private Integer strangerId;

    /**
     * Created in onCreate before parseStrangerData, because the avatar and car image loaders
     * receive it.
     */
    private Handler uiHandler;

    /**
     * Expects an object whose "data" array holds user objects; only the first one is read. An
     * empty array closes the screen. A missing key throws JSONException, which is printed here, so
     * the views filled before that key stay filled and the rest keep their layout defaults.
     */
    private void parseStrangerData(String passbyUserData) {
        try {
            JSONObject jsonData = new JSONObject(passbyUserData);
            JSONArray jsonArray = jsonData.getJSONArray("data");
            if (jsonArray.length() == 0) {
                finish();
                return;
            }
            JSONObject passbyUser = jsonArray.getJSONObject(0);
            // strangerId must be set before showStrangerAvatar, because loadStrangerHead returns
            // early while it is null.
            strangerId = passbyUser.getInt("userId");
            String imageUrl = passbyUser.getString("userAvatar");
            showStrangerAvatar(imageUrl);
            double distance = passbyUser.getDouble("distance");
            showDistance(Double.valueOf(distance));
            String realName = passbyUser.getString("nickName");
            setStrangerName(realName);
            int gender = passbyUser.getInt("gender");
            showGender(Integer.valueOf(gender));
            String carBrandCode = passbyUser.getString("carBrand");
            loadCarBrand(carBrandCode);
            String carTypeCode = passbyUser.getString("carCategory");
            loadCarType(carTypeCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showStrangerAvatar(String imageUrl) {
        loadStrangerHead(imageUrl);
        loadMyAvatar();
    }

    private void loadCarBrand(String carBrandId) {
        // The bean carries only the id from the JSON; CarImageLoader resolves the image from it.
        BrandBean brand = new BrandBean();
        brand.setBrandId(carBrandId);
        CarImageLoader.getInstance().loadCarImage(this, imvCarBrand, brand, uiHandler);
    }

    private void loadCarType(String carTypeId) {
        CarCategoryBean carCategory = new CarCategoryBean();
        carCategory.setCategoryId(carTypeId);
        CarImageLoader.getInstance().loadCarImage(this, imvCarType, carCategory, uiHandler);
    }

    private void setStrangerName(String strangerName) {
        tvStrangerName1.setText(strangerName);
        tvStrangerName2.setText(strangerName);
    }

    private void loadStrangerHead(String imageUrl) {
        if (strangerId == null) {
            return;
        }
        // The avatar URL from the JSON is stored with setSignature, and the profile is marked
        // muted, before AvatarLoader receives the profile.
        ContactProfile contactProfile = ContactProfile.loadProfile(strangerId.intValue());
        contactProfile.setSignature(imageUrl);
        contactProfile.setMuted(true);
        if (contactProfile == null) {
            return;
        }
        AvatarLoader.getInstance().loadAvatar(this, imvStrangerHead, contactProfile, uiHandler);
    }

    private void ensureCarThenChat() {
        // Users whose authorized type is NO_CAR_USER get a dialog instead of a chat. Its positive
        // button opens CarSettingActivity and closes this popup; cancel closes only the dialog, so
        // the popup stays open.
        if (RouteManApplication.getUserAuthorizedType() == CotteePbEnum.UserAuthorizedType.NO_CAR_USER) {
            CustomDialog.DialogBuilder dialogBuilder = new CustomDialog.DialogBuilder(this);
            dialogBuilder.setTheme(CustomDialog.ThemeStyle.THEME_NORMAL);
            dialogBuilder.setMessage(RouteManApplication.getAppContext().getString(R.string.need_to_add_car_firstly));
            dialogBuilder.setPositiveButton(RouteManApplication.getAppContext().getString(R.string.add_car), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(EncounterNotifyActivity.this, CarSettingActivity.class);
                    intent.putExtra("KEY_DATA_TYPE", 0);
                    intent.putExtra("KEY_PURPOSE", 1);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                    PushManager.getInstance().onEvent(EncounterNotifyActivity.this, "addCar_dialogAdd");
                }
            });
            dialogBuilder.setNegativeButton(RouteManApplication.getAppContext().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    PushManager.getInstance().onEvent(EncounterNotifyActivity.this, "addCar_dialogCancel");
                }
            });
            dialogBuilder.create().show();
            // The "dialog shown" event is sent right after show, separately from the events sent
            // by the two buttons.
            PushManager.getInstance().onEvent(EncounterNotifyActivity.this, "addCar_dialogPop");
        } else {
            // The chat is opened before finish so that the new screen starts from this activity's
            // context.
            openChat();
            finish();
        }
    }


    private void loadMyAvatar() {
        // The logged-in user's bean is converted to its proto form and wrapped in a new
        // UserInfoBean, and that new bean is passed to AvatarLoader.
        UserInfoBean userInfo = new UserInfoBean(LoginCredentialManager.getInstance().getUserInfoBean().transBeanToProto());
        AvatarLoader.getInstance().loadAvatar(this, imvMyHead, userInfo, uiHandler);
    }

    /**
     * Friends get the contact chat and everyone else the stranger chat. Without a parsed id
     * nothing opens, though ensureCarThenChat still finishes the popup.
     */
    private void openChat() {
        if (strangerId == null) {
            return;
        }
        if (ContactProvider.getInstance().isFriend(strangerId.intValue())) {
            ImContactChatActivity.open(this, strangerId);
        } else {
            ImForeignerChatActivity.open(this, strangerId);
        }
    }

    public static void open(Context context, String passbyResult) {
        Intent intent = new Intent(context, EncounterNotifyActivity.class);
        intent.putExtra(EncounterNotifyActivity.class.getSimpleName(), passbyResult);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_passby;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        disableStatusBar();
        uiHandler = new Handler();
        Intent intent = getIntent();
        String data = intent.getStringExtra(EncounterNotifyActivity.class.getSimpleName());
        parseStrangerData(data);
        PushManager.getInstance().onEvent(this, "encounterDialog_pop");
    }

    @Override
    protected void onDestroy() {
        // Releases the shared CarImageLoader that loaded the two car images on this screen.
        CarImageLoader.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Together with onResume, this brackets the time the screen is visible as the
        // "message_encounter" page.
        PushManager.getInstance().onPageEnd("message_encounter");
    }

    @Override
    protected void onResume() {
        super.onResume();
        PushManager.getInstance().onPageStart("message_encounter");
    }

    /**
     * Called through the debouncing click listeners that the view binding attaches to the chat and
     * close buttons.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_chat:
                ensureCarThenChat();
                PushManager.getInstance().onEvent(this, "encounterDialog_chat");
                break;
            case R.id.btn_close:
                PushManager.getInstance().onEvent(this, "encounterDialog_cancel");
                finish();
                break;
        }
    }

    private void showDistance(Double distance) {
        LogUtil.d(TAG, "distance: " + distance);
        // Values below 1 are multiplied by 1000 and shown as whole metres with the metre unit; for
        // example 0.4567 becomes 456.7, which is shown as "457". Other values keep two decimals,
        // so 3.456 is shown as "3.46", and the unit label is left as the layout sets it.
        if (distance.doubleValue() < 1) {
            Double meter = Double.valueOf(1000 * distance.doubleValue());
            DecimalFormat df = new DecimalFormat("#");
            tvDistance.setText(String.valueOf(df.format(meter)));
            tvDistanceUnit.setText(getString(R.string.radio_distance_unit_m));
        } else {
            // 保留两位小数
            DecimalFormat df = new DecimalFormat("#.00");
            tvDistance.setText(String.valueOf(df.format(distance)));
        }
    }

    /**
     * Only 1 and 2 set an icon, male and female; any other value leaves the image as it is in the
     * layout.
     */
    private void showGender(Integer gender) {
        if (gender == null) {
            return;
        }
        switch (gender) {
            case 1:
                imvGender.setImageResource(R.mipmap.passby_male);
                break;
            case 2:
                imvGender.setImageResource(R.mipmap.passby_female);
                break;
        }
    }
}
