/*
 * Shows four notification switches and saves each change. onCreate binds the switches, builds the
 * title and fills them from PersonalSettingsStore. The push and push-detail switches go to the
 * server through the presenter, each as a UserNotifySettingBean carrying only that one flag. Sound
 * and vibrate are written only to the local store. After a successful update the settings are
 * fetched again. After a failure or when offline, the switches are reset from the store.
 * pendingSync records whether an update was sent with no fetch after it, so onDestroy can fetch
 * once before releasing the presenter.
 */
package com.midador.routeman.activitys.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.ButterKnife;

import com.midador.lib.communication.beans.personal.setting.UserNotifySettingBean;
import com.midador.lib.communication.beans.personal.setting.UserPrivacySettingBean;
import com.midador.routeman.R;
import com.midador.routeman.activitys.BaseActivity;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.callback2.PersonalSettingListener;
import com.midador.routeman.callback2.PersonalSettingUpdateListener;
import com.midador.routeman.callback2.PersonalSettingsPresenter;
import com.midador.routeman.callback2.PersonalSettingsStore;
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.views.SwitchButton;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.Title;

public class SettingNotifyActivity extends BaseActivity {

    /**
     * Package-visible because SettingNotifyActivity_ViewBinding assigns these fields directly.
     */
    SwitchButton sbIsPushMessage;
    SwitchButton sbIsPushDetailMessage;
    SwitchButton sbIsPlaySound;
    SwitchButton sbIsPlayVibrate;
    private PersonalSettingsPresenter settingUpdater;

    /**
     * Created in onCreate before any path that posts to it.
     */
    private Handler handler;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_notify;
    }

    /**
     * Fetch after a successful update. The callback reacts only to failure, resetting the switches
     * from the store after the delay; success leaves the switches untouched here.
     */
    private void initImmersionBar() {
        if (settingUpdater == null) {
            settingUpdater = new PersonalSettingsPresenter();
        }
        settingUpdater.setPersonalSettingCallback(new PersonalSettingListener() {
            @Override
            public void onGetPersonalSettingResult(boolean flag, UserNotifySettingBean userNotifySetting, UserPrivacySettingBean userPrivacySetting,
                                                   String message) {
                if (!flag) {
                    ToastUtil.showToast(message);
                    initSlideCallback();
                }
            }
        });
        if (ConnectionChecker.isConnected()) {
            // Marks that a fetch has been requested, so onDestroy does not send another.
            pendingSync = true;
            settingUpdater.requestPersonalSetting();
        } else {
            initSlideCallback();
        }
    }

    /**
     * PersonalSettingsStore is the source the switches display, so this also undoes a toggle the
     * server rejected.
     */
    private void destroyImmersionBar() {
        sbIsPushMessage.setOpened(PersonalSettingsStore.isPushMessage());
        sbIsPushDetailMessage.setOpened(PersonalSettingsStore.isPushDetailMessage());
        sbIsPlaySound.setOpened(PersonalSettingsStore.isPlaySound());
        sbIsPlayVibrate.setOpened(PersonalSettingsStore.isPlayVibrate());
    }

    private void initSlideCallback() {
        // The reset runs 500 ms later on the handler's thread rather than immediately.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                destroyImmersionBar();
            }
        }, 500);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.titleStr_SetMessageNoticeActivity));
        title.setShowDivider(false);
        title.setTheme(Title.TitleTheme.THEME_LIGHT);

        // Left button
        Title.ButtonInfo backInfo = new Title.ButtonInfo(true, 1,
            R.drawable.selector_btn_titleback, null);

        //Button Click Listener
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int viewId, Title.TitleButton button) {
                switch (viewId) {
                    case 1:
                        SettingNotifyActivity.this.finish();
                        break;
                    default:
                        break;
                }
            }
        });

        title.setButtonInfo(backInfo);
    }

    /**
     * Start activity.
     *
     * @param context the context
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, SettingNotifyActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        setStatusBarView();

        handler = new Handler();

        initTitle();
        destroyImmersionBar();
    }

    @Override
    protected void onDestroy() {
        if (settingUpdater != null) {
            // Fetches only when an update went out with no fetch after it, and only when online.
            if (!pendingSync && ConnectionChecker.isConnected()) {
                settingUpdater.requestPersonalSetting();
            }
            settingUpdater.release();
            settingUpdater = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called by the binding's click listeners; the value saved is whatever isOpened reports when
     * the click is handled. Only the two push switches send analytics events.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sb_is_push_message:
                savePushMessage(sbIsPushMessage.isOpened());
                PushManager.getInstance().onEvent(this, "notificationSetting", "acceptNotification");
                break;
            case R.id.sb_is_push_detail_message:
                savePushDetailMessage(sbIsPushDetailMessage.isOpened());
                PushManager.getInstance().onEvent(this, "notificationSetting", "showDetail");
                break;
            case R.id.sb_is_play_sound:
                savePlaySound(sbIsPlaySound.isOpened());
                break;
            case R.id.sb_is_play_vibrate:
                saveVibrate(sbIsPlayVibrate.isOpened());
                break;
            default:
                break;
        }
    }

    /**
     * Starts true because nothing has been sent yet. An update sets it false; a fetch request or a
     * failed update sets it true.
     */
    private boolean pendingSync = true;

    private void savePushMessage(boolean isPush) {
        // Only the toggled flag is set on the bean.
        UserNotifySettingBean data = new UserNotifySettingBean();
        data.setPushMessage(isPush);
        updatePersonalSetting(data);
    }

    private void savePushDetailMessage(boolean isPushDetail) {
        UserNotifySettingBean data = new UserNotifySettingBean();
        data.setPushDetailMessage(isPushDetail);
        updatePersonalSetting(data);
    }

    private void updatePersonalSetting(UserNotifySettingBean data) {
        if (settingUpdater == null) {
            settingUpdater = new PersonalSettingsPresenter();
        }
        // Replaced on each save. A failure resets the switches at once (no delay) and sets
        // pendingSync true so onDestroy skips its fetch.
        settingUpdater.setPersonalSettingUpdateCallback(new PersonalSettingUpdateListener() {
            @Override
            public void onUpdatePersonalSettingResult(boolean flag, String message) {
                if (!flag) {
                    ToastUtil.showToast(message);
                    destroyImmersionBar();
                    pendingSync = true;
                } else {
                    initImmersionBar();
                }
            }
        });
        // Offline, nothing is sent and the switches revert after the delay.
        if (ConnectionChecker.checkConnected()) {
            pendingSync = false;
            settingUpdater.updatePersonalSetting(null, data);
        } else {
            initSlideCallback();
        }
    }

    /**
     * Sound and vibrate stay local; no request is made for them.
     */
    private void savePlaySound(boolean isPlaySound) {
        PersonalSettingsStore.setPlaySound(isPlaySound);
    }

    private void saveVibrate(boolean isVibrate) {
        PersonalSettingsStore.setPlayVibrate(isVibrate);
    }

}
