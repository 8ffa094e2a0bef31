/*
 * Shows five privacy switches filled from PersonalSettingsStore and sends a change as soon as one
 * is tapped. Each tap in onViewClicked builds a bean holding only the tapped switch's value and
 * passes it to savePrivacySetting, which sends it through a lazily created
 * PersonalSettingsPresenter. A successful update chains into loadPrivacySettings, which requests
 * the settings again and redraws the switches from the store. A failure or an offline tap instead
 * schedules refreshLater, which redraws the switches from the store after 500 ms. The
 * refreshPending flag records whether a reload followed the last sent update, and onDestroy uses
 * it before releasing the presenter.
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
import com.midador.routeman.helper.ConnectionChecker;
import com.midador.routeman.analytics.PushManager;
import com.midador.routeman.callback2.PersonalSettingListener;
import com.midador.routeman.callback2.PersonalSettingUpdateListener;
import com.midador.routeman.callback2.PersonalSettingsPresenter;
import com.midador.routeman.callback2.PersonalSettingsStore;
import com.midador.routeman.views.SwitchButton;
import com.midador.routeman.views.ToastUtil;
import com.midador.routeman.widgets.Title;

/**
 * 设置隐私界面
 */

public class SettingPrivacyActivity extends BaseActivity {

    /**
     * Set by SettingPrivacyActivity_ViewBinding during ButterKnife.bind and nulled by its unbind,
     * so they hold nothing before onCreate binds them.
     */
    SwitchButton sbIsContactConfirmation;
    SwitchButton sbIsVisibleByPhoneNo;
    SwitchButton sbIsRecommendFriendsByContacts;
    SwitchButton sbIsVisibleByCotteeId;
    SwitchButton sbIsVisibleByCarNo;

    /**
     * Created in onCreate, and refreshLater needs it, so no refresh can be scheduled before
     * onCreate has run.
     */
    private Handler handler;

    private PersonalSettingsPresenter personalSettingPresenter;
    /**
     * False only from sending an update until a connected reload starts or the update fails;
     * onDestroy sends one more settings request while it is still false.
     */
    private boolean refreshPending = true; // 修改设置后是否已重新获取过设置

    /**
     * Takes every switch state from PersonalSettingsStore rather than from a server reply, so it
     * shows whatever the store holds at call time.
     */
    private void refreshSwitches() {
        sbIsContactConfirmation.setOpened(PersonalSettingsStore.isContactConfirmation());
        sbIsRecommendFriendsByContacts.setOpened(PersonalSettingsStore.isRecommendFriendsByContacts());
        sbIsVisibleByPhoneNo.setOpened(PersonalSettingsStore.isVisibleByPhoneNo());
        sbIsVisibleByCotteeId.setOpened(PersonalSettingsStore.isVisibleByCotteeId());
        sbIsVisibleByCarNo.setOpened(PersonalSettingsStore.isVisibleByCarNo());
    }

    /**
     * Redraws the switches from the store 500 ms later on the main-thread handler, so a switch
     * flipped while offline shows the store's value again after half a second.
     */
    private void refreshLater() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshSwitches();
            }
        }, 500);
    }

    private void initTitle() {
        Title title = (Title) findViewById(R.id.title);
        title.setTitleNameStr(getString(R.string.titleStr_SetPrivacyActivity));
        title.setShowDivider(false);
        // The id 1 given to this left button is the id the listener below matches to close the
        // screen.
        Title.ButtonInfo leftInfo = new Title.ButtonInfo(true, 1, R.drawable.selector_btn_titleback, null);
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int id, Title.TitleButton view) {
                if (id == 1) {
                    finish();
                }
            }
        });

        title.setButtonInfo(leftInfo);
    }

    public static void open(Context context) {
        context.startActivity(new Intent(context, SettingPrivacyActivity.class));
    }

    /**
     * 当前布局需要初始化的工作:初始化title
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the switch fields and routes their clicks to onViewClicked; it must come before
        // refreshSwitches, which dereferences those fields.
        ButterKnife.bind(this);

        setStatusBarView();
        handler = new Handler();
        initTitle();

        refreshSwitches();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting_privacy;
    }

    @Override
    protected void onDestroy() {
        // The presenter exists only after a switch was tapped; if an update went out and no reload
        // was started since, one more settings request is sent before release, when connected.
        if (personalSettingPresenter != null){
            if (!refreshPending && ConnectionChecker.isConnected()) {
                personalSettingPresenter.requestPersonalSetting();
            }
            personalSettingPresenter.release();
            personalSettingPresenter = null;
        }
        super.onDestroy();
    }

    /**
     * 点击事件
     * 此处对应区域绑定了回调，统一预留在这里
     */
    public void onViewClicked(View view) {
        // A fresh bean per tap carries only the field of the tapped switch; a blacklist tap leaves
        // it unset and it is never sent.
        UserPrivacySettingBean privacySettingBean = new UserPrivacySettingBean();

        switch (view.getId()) {
            case R.id.sb_is_contact_confirmation:
                privacySettingBean.setContactConfirmation(sbIsContactConfirmation.isOpened());
                break;
            case R.id.sb_is_visible_by_phone_no:
                privacySettingBean.setVisibleByPhoneNo(sbIsVisibleByPhoneNo.isOpened());
                break;
            case R.id.sb_is_recommend_friends_by_contacts:
                privacySettingBean.setRecommendFriendsByContacts(sbIsRecommendFriendsByContacts.isOpened());
                break;
            case R.id.sb_is_visible_by_cottee_id:
                privacySettingBean.setVisibleByCotteeId(sbIsVisibleByCotteeId.isOpened());
                break;
            case R.id.sb_is_visible_by_car_no:
                privacySettingBean.setVisibleByCarNo(sbIsVisibleByCarNo.isOpened());
                // Only the plate-number switch also reports an analytics event.
                PushManager.getInstance().onEvent(this, "privacySetting", "findByPlateNo");
                break;
            case R.id.ll_blacklist:
                SettingBlacklistActivity.open(this);
                break;
        }
        // Every id other than the blacklist row is a switch, so each switch tap is saved
        // immediately.
        if (view.getId() != R.id.ll_blacklist) {
            savePrivacySetting(privacySettingBean);
        }
    }

    private void savePrivacySetting(UserPrivacySettingBean privacyInfo){
        if (personalSettingPresenter == null) {
            personalSettingPresenter = new PersonalSettingsPresenter();
        }
        // The update callback is replaced on every save, so only the latest registration handles a
        // reply.
        personalSettingPresenter.setPersonalSettingUpdateCallback(new PersonalSettingUpdateListener() {
            @Override
            public void onUpdatePersonalSettingResult(boolean success, String msg) {
                if(! success) {
                    ToastUtil.showToast(msg);
                    // On failure the switches are redrawn from the store after 500 ms, and
                    // refreshPending is set so onDestroy sends no extra request.
                    refreshLater();
                    refreshPending = true;
                }else {
                    loadPrivacySettings();
                }

            }});
        // Offline, nothing is sent and the switches are redrawn from the store after 500 ms;
        // online, refreshPending is cleared before sending so onDestroy knows a reload is still
        // owed.
        if (ConnectionChecker.checkConnected()) {
            refreshPending = false;
            personalSettingPresenter.updatePersonalSetting(privacyInfo, null);
        } else {
            refreshLater();
        }

    }

    /**
     * Runs after a successful update: it requests the settings again and, on success, redraws the
     * switches from the store; the beans in the reply are not read here.
     */
    private void loadPrivacySettings() {
        if(personalSettingPresenter == null){
           personalSettingPresenter = new PersonalSettingsPresenter();
        }
        personalSettingPresenter.setPersonalSettingCallback(new PersonalSettingListener() {
            @Override
            public void onGetPersonalSettingResult(boolean success, UserNotifySettingBean notifyInfo, UserPrivacySettingBean privacyInfo, String msg) {
                if (success) {
                    refreshSwitches();
                } else {
                    ToastUtil.showToast(msg);
                }
            }
        });

        // Starting this request counts as the reload, so refreshPending goes back to true;
        // offline, the switches are only redrawn from the store after 500 ms.
        if (ConnectionChecker.isConnected()) {
            refreshPending = true;
            personalSettingPresenter.requestPersonalSetting();
        } else {
            refreshLater();
        }
    }
}
