/*
 * Keeps the signed-in user's credentials, profile and device-token state on the device, and sends
 * login, logout, device-token and location requests to the server. Nearly every public method
 * posts its work as a SafeRunnable to this manager's service handler through
 * SyncPoster.postAndWait and hands any result back through a one-element array, so preference
 * reads and writes happen on that handler. Three preference areas are used: the session user info,
 * the last-user record, and the pending login info written by setLoginInfo. A typical login runs
 * setLoginInfo, then sendLoginRequest, then storeLoginResponse, which encrypts the pending name
 * and password into the session and last-user records.
 */
package com.midador.routeman.session;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.midador.lib.communication.beans.base.UserDetailInfoBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.login.LoginRequest;
import com.midador.lib.communication.beans.login.LoginResponse;
import com.midador.lib.communication.beans.login.LogoutRequest;
import com.midador.lib.communication.beans.personal.location.UpdateLocationInfoRequest;
import com.midador.lib.communication.beans.radio.LocationBean;
import com.midador.lib.communication.beans.token.DeviceTokenUpdateRequest;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.constants.Server;
import com.midador.lib.communication.crypto.CryptoUtil;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.storage.CacheManager;
import com.midador.routeman.callback.EventCallback;
import com.midador.routeman.module.TrebleManager;
import com.midador.routeman.helper.CommonUtils;
import com.midador.routeman.helper.MapUtils;
import com.midador.routeman.contact.callback.ContactProfile;
import com.midador.routeman.callback2.PersonalSettingsStore;
import com.midador.routeman.update.AppUpdateManager;
import com.midador.routeman.prefs.AppPrefs;
import com.midador.routeman.prefs.CarInfoRepository;
import com.midador.routeman.prefs.ContactProvider;
import com.midador.routeman.prefs.GroupRepository;
import com.midador.routeman.prefs.MessageProvider;
import com.midador.routeman.services.PushServiceHelper;
import com.midador.routeman.services.RouteManApplication;
import com.midador.routeman.services.SafeRunnable;
import com.midador.routeman.services.oss.SyncPoster;
import com.quaneren.utils.log.LogUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Singleton that subscribes to push events in connectToHost. It keeps the profile bean and the
 * device-token state in memory; every other value lives in AppPrefs.
 */
public class LoginCredentialManager extends TrebleManager {

    /**
     * Log tag prefix plus the simple class name, used by every log call in this class.
     */
    private String tag = "RouteMan_" + LoginCredentialManager.class.getSimpleName();

    /**
     * The single shared instance, created on the first getInstance call.
     */
    public static LoginCredentialManager instance;

    /**
     * In-memory copy of the profile. It stays null until getUserInfoBean builds it from
     * preferences or saveUserInfo stores one. clearStoredCred sets it back to null, so the next
     * read rebuilds it.
     */
    private UserInfoBean userInfoBean = null;
    /**
     * Pattern shared by saving and reloading REGISTER_TIME and USER_BIRTHDAY, in day-month-year
     * hour:minute:second order. Changing it would make earlier stored strings fail to parse; such
     * failures are only logged in reloadUserInfoBean.
     */
    private static DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
    /**
     * Only sendLoginRequest resets the flag and only sendDeviceTokenUpdateRequest sets it. Both
     * touch it on the caller's thread, outside the posted runnables.
     */
    private DeviceTokenState deviceTokenState = new DeviceTokenState(); //the device token and whether it has been updated.

    /**
     * Private, so instances come only from getInstance; the name passed up is the class's toString
     * text.
     */
    private LoginCredentialManager() {
        super(null, "" + LoginCredentialManager.class);
    }

    /**
     * Synchronized so two threads making the first call cannot create two managers.
     */
    public static synchronized LoginCredentialManager getInstance() {
        if (instance == null) {
            instance = new LoginCredentialManager();
        }
        return instance;
    }

    @Override
    public boolean isReady() {
        // Always reports ready; there is no setup to wait for.
        return true;
    }

    @Override
    public void connectToHost() {
        // Subscribes to a fixed list of event ids under this manager's string name. Each event
        // delivered to the callback is forwarded to notifyGuest with its arguments unchanged.
        PushServiceHelper.sendRequestWithArgs(
                this + "",
                new int[]{165, 29, 74, 117, 2, 140, 304},
                new EventCallback() {
                    @Override
                    public String getName() {
                        // Returns the same string as the subscription key above.
                        return "" + LoginCredentialManager.this;
                    }

                    @Override
                    public void onCallback(int event, long arg1, long arg2, Object obj) {
                        LoginCredentialManager.this.notifyGuest(event, arg1, arg2, obj);
                    }
                });
    }

    @Override
    public void disconnectFromHost() {

    }

    @Override
    public void processRequest(Message msg) {

    }

    @Override
    public String interpretHostService(int event) {
        // Turns event ids into readable names. Any id not listed comes back as "Unknown " followed
        // by the number, so 5 gives "Unknown 5".
        switch (event) {
            case 262203:
                return "STORE_CRED";
            case 262204:
                return "CLEAR_CRED";
            case 28:
                return "SEND_LOGIN_REQUEST";
            case 165:
                return "USER_RE_LOGIN_NOTIFY";
            case 29:
                return "LOGIN_RESPONSE";
            case 74:
                return "LOGOUT_RESPONSE";
            case 117:
                return "LOGIN_DIFFERENT_DEVICE_NOTIFY";
            case 140:
                return "DEVICE_TOKEN_UPDATE_RESPONSE";
            case 304:
                return "UPDATE_LOCATION_INFO_RESPONSE";
            default:
                return "Unknown " + event;
        }
    }

    /**
     * Wipes the local data of the signed-in user in one runnable on the service handler. This
     * covers messages, contacts, contact requests, groups, car info, version maps, settings, the
     * last map coordinate, the contact profile and several preference groups. Session credentials
     * are cleared last through clearStoredCred, which also drops the cached profile bean. The
     * pending login info from setLoginInfo is not touched here; clearLoginInfo removes it.
     */
    public void resetDatabase() {
        try {
            // An IOException from posting is only logged, and the caller gets no signal either
            // way.
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "resetDatabase MessageProvider => removeAllMessages");
                    MessageProvider.getInstance().clearAllMessages();

                    LogUtil.d(tag, "resetDatabase ContactProvider => removeAllContactInfoBeanInTx");
                    ContactProvider.getInstance().removeAllContacts();

                    LogUtil.d(tag, "resetDatabase ContactProvider => removeAllRequestInfo");
                    ContactProvider.getInstance().deleteAllRequests();

                    LogUtil.d(tag, "resetDatabase GroupProvider => removeAllGroupsInTx");
                    GroupRepository.getInstance().removeAllGroups();

                    LogUtil.d(tag, "resetDatabase CarProvider => removerAllCarInfo");
                    CarInfoRepository.getInstance().clearCarInfo();

                    LogUtil.d(tag, "resetDatabase SharedPreProvider => resetSyncVersionMap");
                    AppPrefs.resetVersions();

                    LogUtil.d(tag, "resetDatabase SharedPreProvider => clearSysSettingInfo");
                    AppPrefs.clearSysSettings();

                    LogUtil.d(tag, "resetDatabase SharedPreProvider => clearSettingInfo");
                    PersonalSettingsStore.clearSettings();

                    LogUtil.d(tag, "resetDatabase SharedPreProvider => clearLocation");
                    MapUtils.clearLastCoordinate();

                    LogUtil.d(tag, "resetDatabase SharedPreProvider => clearContact");
                    ContactProfile.clearAll();

                    LogUtil.d(tag, "resetDatabase SharedPreProvider => clearCommonFlag");
                    AppPrefs.clearCommonFlag();

                    LogUtil.d(tag, "resetDatabase SharedPreProvider => clearVersionInfo");
                    AppPrefs.clearVersions();

                    LogUtil.d(tag, "resetDatabase SharedPreProvider => clearDevice");
                    AppPrefs.clearDevice();

                    LogUtil.d(tag, "resetDatabase SharedPreProvider => clearEncounter");
                    AppPrefs.clearEncounter();

                    LogUtil.d(tag, "resetDatabase SharedPreProvider => clearStory");
                    AppPrefs.clearStory();

                    AppPrefs.clearStoryType();
                    AppPrefs.clearStoryRead();
                    AppPrefs.clearStoryPosition();
                    LogUtil.d(tag, "resetDatabase = > clearCred");
                    // This runs after every other step, so an exception in an earlier step leaves
                    // the session credentials in place.
                    clearStoredCred();
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Only posts a LogoutRequest. Local credentials and data are left as they are.
     */
    public void sendLogoutRequest() {
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "sendLogoutRequest");
                    PushServiceHelper.sendRequest(new LogoutRequest());
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Reads the session account type on the service handler. Returns -1 when none is stored or
     * when posting throws.
     */
    public int getAccountType() {
        final int[] accountType = new int[]{-1};
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    accountType[0] = readAccountType();
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
        return accountType[0];
    }

    /**
     * The "-1" default makes a missing entry parse to -1 instead of failing on a null string.
     */
    private int readAccountType() {
        int accountType = -1;
        String temp = AppPrefs.getUserInfo("USER_ACCOUNT_TYPE", "-1");
        accountType = Integer.parseInt(temp);
        return accountType;
    }

    /**
     * Returns the token saved by storeLoginResponse, or null when none is stored or posting
     * throws.
     */
    public String getUserToken() {
        final String[] userToken = new String[1];
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    userToken[0] = AppPrefs.getUserInfo("KEY_USER_TOKEN", null);
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
        return userToken[0];
    }

    public int getUserId() {
        final int[] userId = new int[]{-1};
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    // Uses the same "-1" default as the account type, so a missing user id returns
                    // -1.
                    String temp = AppPrefs.getUserInfo("USER_USER_ID", "-1");
                    userId[0] = Integer.parseInt(temp);
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
        return userId[0];
    }

    /**
     * Returns the decrypted session user name, or null when none is stored.
     */
    public String getUsername() {
        final String[] username = new String[1];
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    username[0] = readDecryptedUsername();
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
        return username[0];
    }

    /**
     * The stored value is a hex string of AES_BASE64 ciphertext written by storeCredentials. It is
     * hex-decoded, decrypted with CacheManager's secret key and turned back into text. A null or
     * empty stored value is returned as it is, without decryption.
     */
    private String readDecryptedUsername() {
        String username = null;

        username = AppPrefs.getUserInfo("USER_USERNAME", null);
        if (username != null && !username.isEmpty()) {
            byte[] encrytUserName = CryptoUtil.hexString2Bytes(username);
            byte[] _username = CryptoUtil.decrypt(CotteePbEnum.CryptoLevel.AES_BASE64, encrytUserName, CacheManager.getSecretKey());
            // Uses the platform default charset, which matches userName.getBytes() in
            // storeCredentials; both sides must keep the same charset.
            username = new String(_username);
        }

        return username;
    }

    /**
     * Returns the decrypted session password, or null when none is stored.
     */
    public String getPassword() {
        final String[] password = new String[1];
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    password[0] = readDecryptedPassword();
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
        return password[0];
    }

    // 获取登录用户信息
    public UserInfoBean getUserInfoBean() {
        // Builds the bean once on the service handler and reuses it afterwards. The field is read
        // after the post, so a failed post returns whatever was cached, possibly null.
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    // A cached bean is returned as it is; it is rebuilt only after clearStoredCred
                    // sets it to null.
                    if (userInfoBean != null)
                        return;

                    userInfoBean = new UserInfoBean();
                    reloadUserInfoBean(userInfoBean);
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
        return userInfoBean;
    }

    /**
     * Overwrites the given bean's fields from the session preferences and attaches a fresh detail
     * bean each time. The user id, authorized type and gender are parsed from stored strings with
     * no default, so saveUserInfo must have written them first. A date missing from storage leaves
     * the bean's current value; a date that fails to parse is logged and skipped.
     */
    private void reloadUserInfoBean(UserInfoBean tmpUserInfoBean) {
        // The update methods pass the cached field, which is null before the first getUserInfoBean
        // or saveUserInfo. In that case the refresh is skipped and only the preference is written.
        if (tmpUserInfoBean == null) {
            LogUtil.w(tag, "__reloadUserInfoBean skip NULL UserInfoBean");
            return;
        }

        tmpUserInfoBean.setUserId(Integer.parseInt(AppPrefs.getUserInfo("USER_USER_ID", null)));
        tmpUserInfoBean.setUniqueuserId(AppPrefs.getUserInfo("UNIQUEUSER_ID", null));
        tmpUserInfoBean.setNickName(AppPrefs.getUserInfo("NICK_NAME", null));
        tmpUserInfoBean.setPhoneNo(AppPrefs.getUserInfo("PHONE_NO", null));
        tmpUserInfoBean.setEmail(AppPrefs.getUserInfo("EMAIL", null));

        try {
            // Parses only when a value is stored, so a missing register time never reaches
            // dateFormat.parse.
            if (AppPrefs.getUserInfo("REGISTER_TIME", null) != null) {
                tmpUserInfoBean.setRegisterTime(dateFormat.parse(AppPrefs.getUserInfo("REGISTER_TIME", null)));
            }
        } catch (ParseException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }

        tmpUserInfoBean.setAvatar(AppPrefs.getUserInfo("AVATAR", null));
        tmpUserInfoBean.setUserAuthorizedType(CotteePbEnum.UserAuthorizedType.valueOf(AppPrefs.getUserInfo("USER_AUTHORIZED_TYPE", null)));
        tmpUserInfoBean.setUserDetailInfoBean(new UserDetailInfoBean());
        tmpUserInfoBean.getUserDetailInfoBean().setGender(CotteePbEnum.Gender.valueOf(AppPrefs.getUserInfo("USER_GENDER", null)));
        tmpUserInfoBean.getUserDetailInfoBean().setProvince(AppPrefs.getUserInfo("USER_PROVINCE", null));
        tmpUserInfoBean.getUserDetailInfoBean().setCity(AppPrefs.getUserInfo("USER_CITY", null));

        tmpUserInfoBean.getUserDetailInfoBean().setPersonalSignature(AppPrefs.getUserInfo("USER_PERSONAL_SIGNATURE", null));

        try {
            if (AppPrefs.getUserInfo("USER_BIRTHDAY", null) != null) {
                tmpUserInfoBean.getUserDetailInfoBean().setBirthday(dateFormat.parse(AppPrefs.getUserInfo("USER_BIRTHDAY", null)));
            }
        } catch (ParseException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Applies the same hex-decode and decrypt steps as readDecryptedUsername to the session
     * password.
     */
    private String readDecryptedPassword() {
        String password = null;

        password = AppPrefs.getUserInfo("USER_PASSWORD", null);
        if (password != null && !password.isEmpty()) {
            byte[] encrytPasswd = CryptoUtil.hexString2Bytes(password);
            byte[] _password = CryptoUtil.decrypt(CotteePbEnum.CryptoLevel.AES_BASE64, encrytPasswd, CacheManager.getSecretKey());
            password = new String(_password);
        }

        return password;
    }

    /**
     * Runs on the service handler, from resetDatabase and clearStoredCredAsync. Dropping the
     * cached bean makes the next getUserInfoBean rebuild it from the cleared preferences.
     */
    private void clearStoredCred() {
        LogUtil.d(tag, "__clearStoredCred");
        AppPrefs.clearUserInfo();
        userInfoBean = null;
    }

    /**
     * Unlike getAccountType, this reads the last-user record, which storeCredentials writes
     * alongside the session record.
     */
    public int getStoredAccountType() {
        final int[] accountType = new int[]{-1};
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    accountType[0] = readStoredAccountType();
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
        return accountType[0];
    }

    private int readStoredAccountType() {
        int accountType = -1;
        // A missing entry parses to -1 here too.
        String temp = AppPrefs.getLastUser("USER_ACCOUNT_TYPE", "-1");
        accountType = Integer.parseInt(temp);
        return accountType;
    }

    /**
     * Returns the decrypted user name from the last-user record, decoded as in
     * readDecryptedUsername.
     */
    public String getStoredUsername() {
        final String[] username = new String[1];
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    username[0] = readStoredUsername();
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
        return username[0];
    }

    private String readStoredUsername() {
        String username = null;

        username = AppPrefs.getLastUser("USER_USERNAME", null);
        if (username != null && !username.isEmpty()) {
            byte[] encrytUserName = CryptoUtil.hexString2Bytes(username);
            byte[] _username = CryptoUtil.decrypt(CotteePbEnum.CryptoLevel.AES_BASE64, encrytUserName, CacheManager.getSecretKey());
            username = new String(_username);
        }

        return username;
    }

    /**
     * Returns the account type of the cached login info.
     */
    public int getCachedAccountType() {
        // Reads the pending login info stored by setLoginInfo. Keeps -1 if the post throws.
        final int[] acctType = new int[]{-1};
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    acctType[0] = AppPrefs.getLoginAccountType();
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
        return acctType[0];
    }

    /**
     * Returns the password of the cached login info.
     */
    public String getCachedPassword() {
        // Returns whatever AppPrefs.getLoginPass yields; this method does no decryption of its
        // own.
        final String[] userPassword = new String[1];
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    userPassword[0] = AppPrefs.getLoginPass();
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
        return userPassword[0];
    }

    /**
     * Returns the user name of the cached login info.
     */
    public String getCachedUsername() {
        // The holder is effectively final, so the anonymous runnable can write its result into it.
        String[] user = {null};
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    user[0] = AppPrefs.getLoginUser();
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
        return user[0];
    }


    /**
     * Encrypts and stores the user name and the password in the preferences.
     *
     * @param userName    the input user name.
     * @param password    the input user password.
     * @param accountType the type of account
     */
    private void storeCredentials(String userName, String password, int accountType) {
        try {
            // Each field is written on its own. A null name, a null password or a negative account
            // type skips only that field, and its earlier stored value stays. For example,
            // updateStoredPassword with no stored user name rewrites only the password and the
            // type.
            if (userName == null) {
                LogUtil.w(tag, "skip, No userName");
            } else {
                // The name is encrypted with AES_BASE64 and the cache secret key, then hex-encoded
                // so it fits a string preference. readDecryptedUsername and readStoredUsername
                // reverse these steps.
                String encryptedUserName = CryptoUtil.byte2HexString(
                        CryptoUtil.encrypt(CotteePbEnum.CryptoLevel.AES_BASE64, userName.getBytes(), CacheManager.getSecretKey()));
                AppPrefs.putUserInfo("USER_USERNAME", encryptedUserName);
                // The name goes to both the session and last-user records, while the password
                // below goes only to the session record.
                AppPrefs.putLastUser("USER_USERNAME", encryptedUserName);
            }

            if (password == null) {
                LogUtil.w(tag, "skip, No password");
            } else {
                AppPrefs.putUserInfo("USER_PASSWORD",
                        CryptoUtil.byte2HexString(CryptoUtil.encrypt(CotteePbEnum.CryptoLevel.AES_BASE64, password.getBytes(), CacheManager.getSecretKey())));
            }

            if (accountType < 0) {
                LogUtil.w(tag, "skip, No accountType");
            } else {
                // Stored as a decimal string, so type 2 becomes "2", which readAccountType and
                // readStoredAccountType parse back.
                AppPrefs.putUserInfo("USER_ACCOUNT_TYPE", accountType + "");
                AppPrefs.putLastUser("USER_ACCOUNT_TYPE", accountType + "");
            }
        } catch (Exception e) {
            // Any failure, including in encryption, is logged. Fields already written before it
            // stay written.
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Posts a LoginRequest built from the given account name, password and id type, plus the app
     * version, device id, model, brand and reconnect flag. The response is not read here; callers
     * pass the LoginResponse to isNewUser and storeLoginResponse.
     */
    public void sendLoginRequest(final String userId, final String password, final int loginUserIdType, final Context context, final boolean reConnect) {
        // Clearing the flag first lets sendDeviceTokenUpdateRequest send the token again for this
        // login. Without it, the flag left over from an earlier login would block the send.
        setDeviceTokenUpdated(false); //reset for each login
        try {
            // Computed on the calling thread before posting. If the version is empty,
            // AppUpdateManager's version is sent instead.
            String deviceVersion = CommonUtils.getVersionName(RouteManApplication.getAppContext());
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "sendLoginRequest userName:" + userId);
                    LoginRequest request = new LoginRequest(
                            null,
                            userId, //accountName
                            password, //accountPassword
                            CotteePbEnum.UserIdType.valueOf(loginUserIdType),
                            deviceVersion.isEmpty() ? AppUpdateManager.self().getAppVersion() : deviceVersion,
                            CommonUtils.getDeviceUuid(context),
                            CommonUtils.getModel(),
                            Server.getReqIdentifyKey());
                    request.setDeviceBrand(CommonUtils.getBrand());
                    request.setReConnect(reConnect);
                    PushServiceHelper.sendRequest(request);
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Writes the new phone number to the session record and refreshes the cached bean. When the
     * session account type is 2, the phone number also becomes the stored user name. It is
     * re-encrypted together with the current password and type, so the session and last-user
     * records keep matching credentials.
     */
    public void updateStoredPhoneNo(final String phoneNo) {
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "updateStoredCredByPhoneNo phoneNo = " + phoneNo);
                    AppPrefs.putUserInfo("PHONE_NO", phoneNo);
                    reloadUserInfoBean(userInfoBean);
                    // The "-1" default means a missing account type matches none of the cases.
                    int accountType = Integer.parseInt(AppPrefs.getUserInfo("USER_ACCOUNT_TYPE", "-1"));
                    if (2 == accountType) {
                        LogUtil.d(tag, "updateStoredCredByPhoneNo update phoneNo = " + phoneNo);
                        storeCredentials(phoneNo, readDecryptedPassword(), readAccountType());
                    }
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Works like updateStoredPhoneNo for the unique user id, which becomes the stored user name
     * when the account type is 5.
     */
    public void updateStoredUniqueUserId(final String uniqId) {
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "updateStoredCredByUniqueUserId uniqId = " + uniqId);
                    AppPrefs.putUserInfo("UNIQUEUSER_ID", uniqId);
                    reloadUserInfoBean(userInfoBean);
                    int accountType = Integer.parseInt(AppPrefs.getUserInfo("USER_ACCOUNT_TYPE", "-1"));
                    if (5 == accountType) {
                        LogUtil.d(tag, "updateStoredCredByUniqueUserId update username to " + uniqId);
                        storeCredentials(uniqId, readDecryptedPassword(), readAccountType());
                    }
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Re-stores the credentials with the new password, keeping the decrypted session user name and
     * account type. A null password leaves the stored one unchanged, because storeCredentials
     * skips it.
     */
    public void updateStoredPassword(final String password) {
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "updateStoredPassword");
                    storeCredentials(readDecryptedUsername(), password, readAccountType());
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Sends the device token at most once per login. A null token is ignored, and after one
     * attempt the flag blocks further sends until sendLoginRequest clears it. The token passed
     * here is not saved into deviceTokenState; setDeviceToken does that.
     */
    public void sendDeviceTokenUpdateRequest(final String deviceToken) {
        if (deviceToken == null) {
            LogUtil.d(tag, "sendDeviceTokenUpdateRequest deviceToken is not available now.");
            return;
        }

        if (isDeviceTokenUpdated()) {
            LogUtil.d(tag, "sendDeviceTokenUpdateRequest deviceToken is already updated.");
            return;
        }

        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "sendDeviceTokenUpdateRequest deviceToken:" + deviceToken);
                    PushServiceHelper.sendRequest(new DeviceTokenUpdateRequest(null, 0, deviceToken));
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }

        // Set after the try block, so the flag is also set when posting threw an IOException.
        setDeviceTokenUpdated(true);
    }

    /**
     * Posts an UpdateLocationInfoRequest with the given location and coordinate; nothing is stored
     * locally.
     */
    public void sendLocationUpdateRequest(final LocationBean location, final CoordinateBean coordinate) {
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "updateLocationInfoRequest location:" + location);
                    PushServiceHelper.sendRequest(new UpdateLocationInfoRequest(null, 0, location, coordinate));
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Writes every profile field to the session record and then caches this bean. It runs on the
     * caller's thread; saveUserInfoAsync and storeLoginResponse run it on the service handler
     * instead. A null register time, birthday or detail bean skips those keys, so their earlier
     * stored values stay.
     */
    public void saveUserInfo(UserInfoBean userInfo) {
        if (userInfo == null) {
            LogUtil.w(tag, "skip, No userInfoBean");
            return;
        }

        try {
            AppPrefs.putUserInfo("USER_USER_ID", userInfo.getUserId());
            AppPrefs.putUserInfo("UNIQUEUSER_ID", userInfo.getUniqueuserId());
            AppPrefs.putUserInfo("NICK_NAME", userInfo.getNickName());
            AppPrefs.putUserInfo("PHONE_NO", userInfo.getPhoneNo());
            AppPrefs.putUserInfo("EMAIL", userInfo.getEmail());
            if (userInfo.getRegisterTime() != null) {
                AppPrefs.putUserInfo("REGISTER_TIME", dateFormat.format(userInfo.getRegisterTime()));
            }
            AppPrefs.putUserInfo("AVATAR", userInfo.getAvatar());
            AppPrefs.putUserInfo("USER_AUTHORIZED_TYPE", userInfo.getUserAuthorizedType());

            UserDetailInfoBean userDetilInfoBean = userInfo.getUserDetailInfoBean();
            if (userDetilInfoBean != null) {
                AppPrefs.putUserInfo("USER_GENDER", userInfo.getUserDetailInfoBean().getGender());
                AppPrefs.putUserInfo("USER_PROVINCE", userInfo.getUserDetailInfoBean().getProvince());
                AppPrefs.putUserInfo("USER_CITY", userInfo.getUserDetailInfoBean().getCity());
                AppPrefs.putUserInfo("USER_PERSONAL_SIGNATURE", userInfo.getUserDetailInfoBean().getPersonalSignature());

                if (userDetilInfoBean.getBirthday() != null) {
                    AppPrefs.putUserInfo("USER_BIRTHDAY", dateFormat.format(userInfo.getUserDetailInfoBean().getBirthday()));
                }
            }
            // Assigned only after all writes succeed. If an exception occurs partway, the cache
            // keeps its old bean.
            this.userInfoBean = userInfo;
        } catch (Exception e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Runs saveUserInfo on the service handler through postAndWait.
     */
    public void saveUserInfoAsync(final UserInfoBean userInfo) {
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    saveUserInfo(userInfo);
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Saves the profile and token from a login response. It then moves the pending name, password
     * and account type from setLoginInfo into the encrypted session and last-user records, and
     * records this user id as the last user. If the pending name or password is null, only the
     * profile and token are saved.
     */
    public void storeLoginResponse(final LoginResponse response) {
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    saveUserInfo(response.getUserInfoBean());
                    AppPrefs.putUserInfo("KEY_USER_TOKEN", response.getToken());

                    String loginUser = AppPrefs.getLoginUser();
                    String loginPassword = AppPrefs.getLoginPass();
                    LogUtil.d(tag, "storeCred loginUser = " + loginUser);
                    if (loginUser != null && loginPassword != null) {
                        int accountType = AppPrefs.getLoginAccountType();
                        storeCredentials(loginUser, loginPassword, accountType);
                        // isNewUser reads this value. If isNewUser is called for the same response
                        // after this write, the ids match and it returns false.
                        AppPrefs.putLastUser("USER_USER_ID", response.getUserInfoBean().getUserId().intValue() + "");
                    }
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Removes only the pending login info written by setLoginInfo; the session and last-user
     * records stay.
     */
    public void clearLoginInfo() {
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "clearLoginInfo");
                    AppPrefs.clearLoginInfo();
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    private void setDeviceTokenUpdated(boolean isUpdated) {
        if (deviceTokenState != null)
            deviceTokenState.setUpdated(isUpdated);
    }

    /**
     * Only keeps the token in memory. It does not send it and leaves the updated flag alone.
     */
    public void setDeviceToken(String token) {
        if (deviceTokenState != null)
            deviceTokenState.setToken(token);
    }

    /**
     * Works like updateStoredPhoneNo for email, which becomes the stored user name when the
     * account type is 1.
     */
    public void updateStoredEmail(final String email) {
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "updateStoredCredByEmail email = " + email);
                    AppPrefs.putUserInfo("EMAIL", email);
                    reloadUserInfoBean(userInfoBean);
                    int accountType = Integer.parseInt(AppPrefs.getUserInfo("USER_ACCOUNT_TYPE", "-1"));
                    if (1 == accountType) {
                        LogUtil.d(tag, "updateStoredCredByEmail update username to = " + email);
                        storeCredentials(email, readDecryptedPassword(), readAccountType());
                    }
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Reports false when there is no state object.
     */
    private boolean isDeviceTokenUpdated() {
        if (deviceTokenState != null)
            return deviceTokenState.isUpdated();
        else
            return false;
    }

    public String getDeviceToken() {
        if (deviceTokenState != null)
            return deviceTokenState.getToken();
        else
            return null;
    }

    /**
     * Decides whether a LoginResponse belongs to a different user than the last one stored. A
     * response whose flag number fails CommonUtils.isUnder10000 gives false. With no stored
     * last-user id the result is true. Otherwise the stored string is compared with the response's
     * user id: stored "42" with id 42 gives false, and with id 43 gives true.
     */
    public boolean isNewUser(final LoginResponse resp) {
        final boolean[] isNewUser = new boolean[]{false};
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "isNewUser resp = " + resp);
                    if (!CommonUtils.isUnder10000(resp.getrMessageBean().getFlag().getNumber())) {
                        LogUtil.d(tag, "isNewUser - invalid response");
                        return;
                    }

                    String lastUserId = AppPrefs.getLastUser("USER_USER_ID", null);
                    int uniqId = resp.getUserInfoBean().getUserId();
                    LogUtil.d(tag, "isNewUser uniqueuserId = " + uniqId + ", lastUserId = " + lastUserId);
                    if (null == lastUserId) {
                        isNewUser[0] = true;
                        return;
                    }

                    // The int is turned into a decimal string so it can be compared with the
                    // stored text.
                    isNewUser[0] = !lastUserId.equals(uniqId + "");
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
        LogUtil.d(tag, "isNewUser " + isNewUser[0]);
        return isNewUser[0];
    }

    /**
     * Posts clearStoredCred to the service handler. This clears the session credentials and the
     * cached bean while leaving the other data that resetDatabase removes.
     */
    public void clearStoredCredAsync() {
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    clearStoredCred();
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }

    /**
     * Pairs the device token with a flag saying whether it has been sent during the current login.
     */
    private class DeviceTokenState {
        private boolean deviceTokenUpdated = false;
        private String deviceToken;

        private boolean isUpdated() {
            return deviceTokenUpdated;
        }

        private void setUpdated(boolean updated) {
            deviceTokenUpdated = updated;
        }

        private String getToken() {
            return deviceToken;
        }

        private void setToken(String token) {
            deviceToken = token;
        }

    }

    /**
     * Stores the name, password and account type as pending login info through
     * AppPrefs.putLoginInfo. storeLoginResponse later reads them back and encrypts them into the
     * session and last-user records, and the getCached methods return them.
     */
    public void setLoginInfo(final String username, final String password, final int accountType) {
        try {
            SyncPoster.postAndWait(getServiceHandler(), new SafeRunnable() {
                @Override
                public void runSafely() {
                    LogUtil.d(tag, "setLoginInfo username = " + username);
                    AppPrefs.putLoginInfo(username, password, accountType);
                }
            });
        } catch (IOException e) {
            LogUtil.e(tag, Log.getStackTraceString(e));
        }
    }
}
