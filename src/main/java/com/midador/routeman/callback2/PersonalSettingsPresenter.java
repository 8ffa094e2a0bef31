/*
 * Sends personal-account requests (password change and update, profile and account edits,
 * settings, modifiable info, email and phone binding, avatar upload) through PushServiceHelper and
 * turns the asynchronous replies into listener calls. Replies arrive in onResponse, which tags
 * each by type with a message code and posts it to the ResponseHandler. The private handle methods
 * and the listeners therefore run on the thread whose Looper the handler was bound to at
 * construction. Most reply kinds have one optional listener field and go unreported when it is
 * null, though a successful update-personal-info reply is still saved. Callers register listeners
 * with the setters, issue requests, and must call release to unregister from PushServiceHelper and
 * drop the listeners.
 */
package com.midador.routeman.callback2;

import android.os.Handler;
import android.os.Message;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.file.UploadAvatarFileInfoRequest;
import com.midador.lib.communication.beans.file.UploadAvatarFileInfoResponse;
import com.midador.lib.communication.beans.im.personal.ChangePasswordRequest;
import com.midador.lib.communication.beans.im.personal.ChangePasswordResponse;
import com.midador.lib.communication.beans.im.personal.UpdatePasswordRequest;
import com.midador.lib.communication.beans.im.personal.UpdatePasswordResponse;
import com.midador.lib.communication.beans.im.personal.UpdatePersonalInfoRequest;
import com.midador.lib.communication.beans.im.personal.UpdatePersonalInfoResponse;
import com.midador.lib.communication.beans.im.personal.UpdateUserAccountRequest;
import com.midador.lib.communication.beans.im.personal.UpdateUserAccountResponse;
import com.midador.lib.communication.beans.personal.security.EmailBindingRequest;
import com.midador.lib.communication.beans.personal.security.EmailBindingResponse;
import com.midador.lib.communication.beans.personal.security.PhoneBindingRequest;
import com.midador.lib.communication.beans.personal.security.PhoneBindingResponse;
import com.midador.lib.communication.beans.personal.setting.GetPersonalModifiableInfoRequest;
import com.midador.lib.communication.beans.personal.setting.GetPersonalModifiableInfoResponse;
import com.midador.lib.communication.beans.personal.setting.GetPersonalSettingRequest;
import com.midador.lib.communication.beans.personal.setting.GetPersonalSettingResponse;
import com.midador.lib.communication.beans.personal.setting.PersonalModifiableInfoBean;
import com.midador.lib.communication.beans.personal.setting.UpdatePersonalSettingRequest;
import com.midador.lib.communication.beans.personal.setting.UpdatePersonalSettingResponse;
import com.midador.lib.communication.beans.personal.setting.UserNotifySettingBean;
import com.midador.lib.communication.beans.personal.setting.UserPrivacySettingBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.session.LoginCredentialManager;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.ResponseRouter;
import com.midador.routeman.services.RouteManApplication;

/**
 * Implements ResponseRouter.PersonalInfoResponseHandler so it can be registered with
 * PushServiceHelper and receive responses through onResponse.
 */
public class PersonalSettingsPresenter implements ResponseRouter.PersonalInfoResponseHandler {
    /**
     * Notified with success true and the user info when the handler receives code 10001.
     */
    private UserInfoListener userInfoCallback;
    private PersonalInfoUpdateListener personalInfoCallback;
    private PersonalModifiableInfoListener modifiableInfoCallback;
    /**
     * Shared by both email and phone binding replies, which call different methods on it.
     */
    private AccountBindingListener bindingCallback;
    private PasswordChangeListener changePasswordCallback;
    private PasswordUpdateListener passwordCallback;
    private PersonalSettingListener personalSettingCallback;
    private PersonalSettingUpdateListener personalSettingUpdateCallback;
    private UserAccountUpdateListener userAccountCallback;
    /**
     * Every reply is posted here; created in the constructor, so it is bound to the constructing
     * thread's Looper.
     */
    private ResponseHandler handler;
    /**
     * Given the same handler at construction; updateUserInfo delegates avatar uploads to it.
     */
    private AvatarUploader infoUpdater;

    /**
     * Must run on a thread with a Looper, since ResponseHandler implicitly calls Handler's
     * no-argument constructor, which throws otherwise; once constructed, the presenter keeps
     * receiving responses until release is called.
     */
    public PersonalSettingsPresenter() {
        handler = new ResponseHandler();
        infoUpdater = new AvatarUploader(handler);
        // Registered only after the handler exists, because onResponse posts to it and a response
        // arriving straight away would otherwise hit a null handler.
        PushServiceHelper.addResponseHandler(this);
    }

    private boolean hasBindingCallback() {
        return bindingCallback != null;
    }

    private boolean hasChangePasswordCallback() {
        return changePasswordCallback != null;
    }

    private boolean hasModifiableInfoCallback() {
        return modifiableInfoCallback != null;
    }

    private boolean hasPersonalSettingCallback() {
        return personalSettingCallback != null;
    }

    private boolean hasUserInfoCallback() {
        return userInfoCallback != null;
    }

    private boolean hasPasswordCallback() {
        return passwordCallback != null;
    }

    private boolean hasPersonalInfoCallback() {
        return personalInfoCallback != null;
    }

    private boolean hasPersonalSettingUpdateCallback() {
        return personalSettingUpdateCallback != null;
    }

    private boolean hasUserAccountCallback() {
        return userAccountCallback != null;
    }

    private void clearBindingCallback() {
        bindingCallback = null;
    }

    private void clearChangePasswordCallback() {
        changePasswordCallback = null;
    }

    private void clearPersonalSettingCallback() {
        personalSettingCallback = null;
    }

    private void clearPasswordCallback() {
        passwordCallback = null;
    }

    private void clearPersonalInfoCallback() {
        personalInfoCallback = null;
    }

    private void clearPersonalSettingUpdateCallback() {
        personalSettingUpdateCallback = null;
    }

    private void clearUserAccountCallback() {
        userAccountCallback = null;
    }

    /**
     * Success is CommonUtils.isUnder10000 applied to the reply flag's number, passed along with
     * the server message; the other handle methods report results the same way.
     */
    private void handleChangePasswordResult(ChangePasswordResponse response) {
        if(this.hasChangePasswordCallback()) {
            RMessageBean message = response.getrMessage();
            this.changePasswordCallback.onChangePasswordResult(CommonUtils.isUnder10000(message.getFlag().getNumber()), message.getMsg());
        }

    }

    /**
     * Identity comes from the stored login: the account type number is mapped to a UserIdType and
     * the username is sent as the user id, so only the passwords come from the caller. The reply
     * arrives as code 1001.
     */
    public void updatePassword(String password, String oldPassword) {
        CotteePbEnum.UserIdType userIdType = CotteePbEnum.UserIdType.forNumber(LoginCredentialManager.getInstance().getAccountType());
        String userId = LoginCredentialManager.getInstance().getUsername();
        PushServiceHelper.sendRequest(new UpdatePasswordRequest(null, 0, userIdType, userId, password, oldPassword));
    }

    public void clearUserInfoCallback() {
        this.userInfoCallback = null;
    }

    public void clearModifiableInfoCallback() {
        this.modifiableInfoCallback = null;
    }

    /**
     * The reply arrives as code 1009 and is reported to bindingCallback.
     */
    public void bindPhone(String phone, String code) {
        PushServiceHelper.sendRequest(new PhoneBindingRequest(null, 0, phone, code));
    }

    /**
     * Reached only from handler code 10003, always with shouldUpload true. It first sends an
     * avatar upload request built from the bean's own user id and avatar path. When the avatar is
     * non-null it then sends a personal-info update with a fresh bean that has only the user id
     * and avatar set. No listener is checked, so a message already queued still sends both
     * requests after release.
     */
    private void handleUserInfo(UserInfoBean userInfo, boolean shouldUpload) {
        if(shouldUpload) {
            this.uploadAvatar(userInfo);
            String avatar = userInfo.getAvatar();
            if(avatar != null) {
                // This user id comes from LoginCredentialManager, while updatePersonalInfo takes
                // the request's user id from RouteManApplication.
                UserInfoBean avatarInfo = new UserInfoBean(Integer.valueOf(LoginCredentialManager.getInstance().getUserId()));
                avatarInfo.setAvatar(avatar);
                this.updatePersonalInfo(avatarInfo);
            }
        }

    }

    private void handleUserAccountResult(UpdateUserAccountResponse response) {
        if(this.hasUserAccountCallback()) {
            RMessageBean message = response.getrMessage();
            this.userAccountCallback.onUpdateUserAccountResult(CommonUtils.isUnder10000(message.getFlag().getNumber()), message.getMsg());
        }

    }

    /**
     * The reply arrives as code 1005 and reaches modifiableInfoCallback together with the
     * PersonalModifiableInfoBean.
     */
    public void requestModifiableInfo() {
        PushServiceHelper.sendRequest(new GetPersonalModifiableInfoRequest(null, 0));
    }

    /**
     * The reply arrives as code 1006.
     */
    public void requestPersonalSetting() {
        PushServiceHelper.sendRequest(new GetPersonalSettingRequest(null, 0));
    }

    /**
     * The notify and privacy settings are passed on even when the flag marks failure, so the
     * listener must check the success value before using them.
     */
    private void handlePersonalSettingResult(GetPersonalSettingResponse response) {
        if(this.hasPersonalSettingCallback()) {
            UserNotifySettingBean notifySetting = response.getNotifySetting();
            UserPrivacySettingBean privacySetting = response.getPrivacySetting();
            RMessageBean message = response.getrMessage();
            this.personalSettingCallback.onGetPersonalSettingResult(CommonUtils.isUnder10000(message.getFlag().getNumber()), notifySetting, privacySetting, message.getMsg());
        }

    }

    private void handlePersonalSettingUpdateResult(UpdatePersonalSettingResponse response) {
        if(this.hasPersonalSettingUpdateCallback()) {
            RMessageBean message = response.getrMessage();
            this.personalSettingUpdateCallback.onUpdatePersonalSettingResult(CommonUtils.isUnder10000(message.getFlag().getNumber()), message.getMsg());
        }

    }

    private void handlePasswordResult(UpdatePasswordResponse response) {
        if(this.hasPasswordCallback()) {
            RMessageBean message = response.getrMessage();
            this.passwordCallback.onUpdatePasswordResult(CommonUtils.isUnder10000(message.getFlag().getNumber()), message.getMsg());
        }

    }

    /**
     * The avatar path is sent inside the request; the reply comes back as code 1004, which
     * handleMessage ignores.
     */
    private void uploadAvatar(UserInfoBean userInfo) {
        int userId = userInfo.getUserId();
        String path = userInfo.getAvatar();
        PushServiceHelper.sendRequest(new UploadAvatarFileInfoRequest(null, 0, userId, CotteePbEnum.AvatarType.USER_AVATAR, path));
    }

    /**
     * Runs on whatever thread PushServiceHelper delivers on, so it only tags and forwards. Each
     * known response type gets a code from 1000 to 1009 and is posted to handler, and any other
     * type is ignored. These codes must stay in step with the cases in
     * ResponseHandler.handleMessage, or replies reach the wrong cast.
     */
    @Override
    public void onResponse(Response response) {
        if(response instanceof ChangePasswordResponse) {
            this.handler.obtainMessage(1000, response).sendToTarget();
        } else if(response instanceof UpdatePasswordResponse) {
            this.handler.obtainMessage(1001, response).sendToTarget();
        } else if(response instanceof UpdatePersonalInfoResponse) {
            this.handler.obtainMessage(1002, response).sendToTarget();
        } else if(response instanceof UpdateUserAccountResponse) {
            this.handler.obtainMessage(1003, response).sendToTarget();
        } else if(response instanceof UploadAvatarFileInfoResponse) {
            this.handler.obtainMessage(1004, response).sendToTarget();
        } else if(response instanceof GetPersonalModifiableInfoResponse) {
            this.handler.obtainMessage(1005, response).sendToTarget();
        } else if(response instanceof GetPersonalSettingResponse) {
            this.handler.obtainMessage(1006, response).sendToTarget();
        } else if(response instanceof UpdatePersonalSettingResponse) {
            this.handler.obtainMessage(1007, response).sendToTarget();
        } else if(response instanceof EmailBindingResponse) {
            this.handler.obtainMessage(1008, response).sendToTarget();
        } else if(response instanceof PhoneBindingResponse) {
            this.handler.obtainMessage(1009, response).sendToTarget();
        }

    }

    /**
     * The reply arrives as code 1008 and is reported to bindingCallback.
     */
    public void bindEmail(String email, String code) {
        PushServiceHelper.sendRequest(new EmailBindingRequest(null, 0, email, code));
    }

    private void handleEmailBindingResult(EmailBindingResponse response) {
        if(this.hasBindingCallback()) {
            RMessageBean message = response.getrMessage();
            this.bindingCallback.onEmailBindingResult(CommonUtils.isUnder10000(message.getFlag().getNumber()), message.getMsg());
        }

    }

    private void handlePhoneBindingResult(PhoneBindingResponse response) {
        if(this.hasBindingCallback()) {
            RMessageBean message = response.getrMessage();
            this.bindingCallback.onPhoneBindingResult(CommonUtils.isUnder10000(message.getFlag().getNumber()), message.getMsg());
        }

    }

    public void setBindingCallback(AccountBindingListener callback) {
        this.bindingCallback = callback;
    }

    public void setPersonalInfoCallback(PersonalInfoUpdateListener callback) {
        this.personalInfoCallback = callback;
    }

    public void setModifiableInfoCallback(PersonalModifiableInfoListener callback) {
        this.modifiableInfoCallback = callback;
    }

    /**
     * Unlike the other handlers, this one acts even without a listener: on success the returned
     * user info is saved asynchronously through LoginCredentialManager, which still happens for
     * replies handled after release. If a listener is set, it receives the returned user info on
     * failure too.
     */
    private void handlePersonalInfoResult(UpdatePersonalInfoResponse response) {
        RMessageBean message = response.getrMessage();
        boolean success = CommonUtils.isUnder10000(message.getFlag().getNumber());
        if(success) {
            LoginCredentialManager.getInstance().saveUserInfoAsync(response.getUserInfo());
        }

        if(this.hasPersonalInfoCallback()) {
            this.personalInfoCallback.onUpdatePersonalInfoResult(success, response.getUserInfo(), message.getMsg());
        }

    }

    public void setChangePasswordCallback(PasswordChangeListener callback) {
        this.changePasswordCallback = callback;
    }

    public void setPasswordCallback(PasswordUpdateListener callback) {
        this.passwordCallback = callback;
    }

    public void setPersonalSettingCallback(PersonalSettingListener callback) {
        this.personalSettingCallback = callback;
    }

    public void setPersonalSettingUpdateCallback(PersonalSettingUpdateListener callback) {
        this.personalSettingUpdateCallback = callback;
    }

    public void setUserAccountCallback(UserAccountUpdateListener callback) {
        this.userAccountCallback = callback;
    }

    private void handleModifiableInfoResult(GetPersonalModifiableInfoResponse response) {
        if(this.hasModifiableInfoCallback()) {
            RMessageBean message = response.getrMessage();
            PersonalModifiableInfoBean modifiableInfo = response.getPersonalModifiableInfo();
            this.modifiableInfoCallback.onGetPersonalModifiableInfoResult(CommonUtils.isUnder10000(message.getFlag().getNumber()), modifiableInfo, message.getMsg());
        }

    }

    /**
     * Unlike updatePassword, the caller supplies the id type and no user id is sent; the reply
     * arrives as code 1000.
     */
    public void changePassword(CotteePbEnum.UserIdType userIdType, String oldPassword, String newPassword) {
        PushServiceHelper.sendRequest(new ChangePasswordRequest(null, 0, userIdType, oldPassword, newPassword));
    }

    /**
     * The request's user id is always the logged-in one from RouteManApplication, whatever the
     * bean holds; the reply arrives as code 1002 and may update stored user info.
     */
    public void updatePersonalInfo(UserInfoBean userInfo) {
        int userId = RouteManApplication.getLoginUserId();
        PushServiceHelper.sendRequest(new UpdatePersonalInfoRequest(null, 0, userId, userInfo));
    }

    /**
     * The reply arrives as code 1003.
     */
    public void updateUserAccount(String account) {
        PushServiceHelper.sendRequest(new UpdateUserAccountRequest(null, 0, account));
    }

    /**
     * Takes privacy before notify, the reverse of the order onGetPersonalSettingResult delivers
     * them in; the reply arrives as code 1007.
     */
    public void updatePersonalSetting(UserPrivacySettingBean privacySetting, UserNotifySettingBean notifySetting) {
        PushServiceHelper.sendRequest(new UpdatePersonalSettingRequest(null, 0, privacySetting, notifySetting));
    }

    /**
     * Delegates to AvatarUploader, passing the path separately from the bean.
     */
    public void updateUserInfo(UserInfoBean userInfo, String path) {
        this.infoUpdater.uploadAvatar(userInfo, path);
    }

    /**
     * Unregisters first so no new responses are posted, then nulls every listener. Messages
     * already queued on the handler still run. Most of them stop at the null listener checks, but
     * codes 1002 and 10003 can still save user info or send requests.
     */
    public void release() {
        PushServiceHelper.removeResponseHandler(this);
        this.clearUserInfoCallback();
        this.clearPersonalInfoCallback();
        this.clearModifiableInfoCallback();
        this.clearBindingCallback();
        this.clearChangePasswordCallback();
        this.clearPasswordCallback();
        this.clearPersonalSettingCallback();
        this.clearPersonalSettingUpdateCallback();
        this.clearUserAccountCallback();
    }

    /**
     * Dispatches on message.what to the matching handle method, casting message.obj back to the
     * response type that onResponse posted with that code.
     */
    private class ResponseHandler extends Handler {
        private ResponseHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            switch(message.what) {
                case 1000:
                    PersonalSettingsPresenter.this.handleChangePasswordResult((ChangePasswordResponse)message.obj);
                    break;
                case 1001:
                    PersonalSettingsPresenter.this.handlePasswordResult((UpdatePasswordResponse)message.obj);
                    break;
                case 1002:
                    PersonalSettingsPresenter.this.handlePersonalInfoResult((UpdatePersonalInfoResponse)message.obj);
                    break;
                case 1003:
                    PersonalSettingsPresenter.this.handleUserAccountResult((UpdateUserAccountResponse)message.obj);
                    break;
                // Avatar upload replies (1004) and any unknown code are consumed without action.
                case 1004:
                default:
                    break;
                case 1005:
                    PersonalSettingsPresenter.this.handleModifiableInfoResult((GetPersonalModifiableInfoResponse)message.obj);
                    break;
                case 1006:
                    PersonalSettingsPresenter.this.handlePersonalSettingResult((GetPersonalSettingResponse)message.obj);
                    break;
                case 1007:
                    PersonalSettingsPresenter.this.handlePersonalSettingUpdateResult((UpdatePersonalSettingResponse)message.obj);
                    break;
                case 1008:
                    PersonalSettingsPresenter.this.handleEmailBindingResult((EmailBindingResponse)message.obj);
                    break;
                case 1009:
                    PersonalSettingsPresenter.this.handlePhoneBindingResult((PhoneBindingResponse)message.obj);
                    break;
                // Codes 10001 and 10003 carry a UserInfoBean and are never posted by onResponse,
                // so they must come from other code holding this handler; 10001 always reports
                // success true.
                case 10001:
                    if(PersonalSettingsPresenter.this.hasUserInfoCallback()) {
                        PersonalSettingsPresenter.this.userInfoCallback.onGetUserInfoResult(true, (UserInfoBean)message.obj);
                    }
                    break;
                // Always asks handleUserInfo to upload.
                case 10003:
                    PersonalSettingsPresenter.this.handleUserInfo((UserInfoBean)message.obj, true);
            }

        }
    }
}
