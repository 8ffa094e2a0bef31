/*
 * Keeps app state in named Android SharedPreferences files behind static get, put and clear
 * methods, one file per kind of data: login and user info, config, settings, per-contact details
 * keyed by the caller's key, story and encounter records, and sync version counters.
 * initPreferences opens every file into a static field, so it must run before any other method.
 * Apart from initPreferences and getTokenInfo, each method works on a single file. Writes end with
 * apply, which updates memory at once and saves in the background, or commit, which saves
 * synchronously and can report success. The login password is stored encrypted and decrypted on
 * read.
 */
package com.midador.routeman.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.midador.lib.communication.crypto.CryptoUtil;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.routeman.storage.CacheManager;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Holds no instance state; every handle is static and stays null until initPreferences runs, so
 * any call before it throws NullPointerException. Calling initPreferences again just reassigns the
 * handles to the same named files.
 */
public class AppPrefs {
    /**
     * 应用配置-全局
     */
    private static SharedPreferences configSettings;
    /**
     * 用户信息（即登录信息）
     */
    private static SharedPreferences userInfo;
    /**
     * 登录相关
     */
    private static SharedPreferences loginInfo;
    /**
     * 个人设置相关
     */
    private static SharedPreferences settings;
    /**
     * 最近用户信息
     */
    private static SharedPreferences lastUser;
    /**
     * 平台用户信息
     */
    private static SharedPreferences platformUser;
    /**
     * 系统设置
     */
    private static SharedPreferences sysSettings;
    /**
     * 位置缓存
     */
    private static SharedPreferences location;
    /**
     * 联系人昵称
     */
    private static SharedPreferences contactName;
    /**
     * Per-contact unique user id, a string under the caller's key; getContactUniqueUserId yields
     * null when nothing is stored.
     */
    private static SharedPreferences contactUniqueUserId;
    /**
     * 联系人电话号码
     */
    private static SharedPreferences contactPhoneNo;
    /**
     * 联系人邮箱
     */
    private static SharedPreferences contactEmail;
    /**
     * 联系人车牌号
     */
    private static SharedPreferences contactCarPlateNo;
    /**
     * 联系人头像
     */
    private static SharedPreferences contactAvatar;
    /**
     * 联系人IM Title
     */
    private static SharedPreferences contactImTitle;
    /**
     * 通用标识缓存
     */
    private static SharedPreferences commonFlag;
    /**
     * 版本管理
     */
    private static SharedPreferences version;
    /**
     * 设备信息
     */
    private static SharedPreferences device;
    /**
     * Encounter记录
     */
    private static SharedPreferences encounter;
    /**
     * 记录备注名
     */
    private static SharedPreferences remarkName;
    /**
     * 记录添加好友方式（是否需要验证消息）
     */
    private static SharedPreferences contactConfirmation;
    /**
     * 联系人位置（两个坐标，逗号分隔）
     */
    private static SharedPreferences contactLocation;
    /**
     * Per-contact location description text, separate from the coordinate string in
     * contactLocation; putContactLocationDescription with a null value removes a contact's entry.
     */
    private static SharedPreferences contactLocationDescription;
    /**
     * 剧情线
     */
    private static SharedPreferences story;
    /**
     * 剧情线已读信息
     */
    private static SharedPreferences storyRead;
    /**
     * 剧情线类型
     */
    private static SharedPreferences storyType;
    /**
     * 剧情线位置
     */
    private static SharedPreferences storyPosition;


    /**
     * 版本管理参数初始化
     */
    public static void resetVersions() {
        // Writes 0 for the same five keys getVersionMap reads, so afterwards the map holds all
        // zeros; unlike clearVersions it leaves any other keys in the file untouched. A new
        // version key has to be added both here and in getVersionMap to be reset and reported.
        putVersion("KEY_VERSION_MESSAGE", 0);
        putVersion("KEY_VERSION_GROUP", 0);
        putVersion("KEY_VERSION_CONTACT", 0);
        putVersion("KEY_VERSION_REQUEST", 0);
        putVersion("KEY_VERSION_SYSTEM_SETTING", 0);

    }

    /**
     * 创建默认的SharedPreferences，并且设置模式选项
     */
    public static void initPreferences(Context context) {
        // Each file is opened by name with MODE_PRIVATE, so only this app can read it; the
        // platform caches SharedPreferences per name within a process, so any Context of the app
        // yields objects backed by the same data. The names are the on-disk identity of stored
        // data, so renaming one leaves the old data behind under the old name.
        configSettings = context.getSharedPreferences(
                "CONFIG_SETTS", context.MODE_PRIVATE);
        userInfo = context.getSharedPreferences(
                "USER_INFO", context.MODE_PRIVATE);
        loginInfo = context.getSharedPreferences(
                "LOGIN_INFO", context.MODE_PRIVATE);
        settings = context.getSharedPreferences(
                "SETTING", context.MODE_PRIVATE);
        userInfo = context.getSharedPreferences(
                "USER_INFO", context.MODE_PRIVATE);
        lastUser = context.getSharedPreferences(
                "LAST_USER", context.MODE_PRIVATE);
        platformUser = context.getSharedPreferences(
                "PLATFORM_USER", context.MODE_PRIVATE);
        sysSettings = context.getSharedPreferences(
                "SYS_SETTING", context.MODE_PRIVATE);
        location = context.getSharedPreferences(
                "LOCATION", context.MODE_PRIVATE);
        contactName = context.getSharedPreferences(
                "CONTACT_NAME", context.MODE_PRIVATE);
        contactEmail = context.getSharedPreferences(
                "CONTACT_EMAIL", context.MODE_PRIVATE);
        contactPhoneNo = context.getSharedPreferences(
                "CONTACT_PHONE_NO", context.MODE_PRIVATE);
        contactCarPlateNo = context.getSharedPreferences(
                "CONTACT_CAR_PLATE_NO", context.MODE_PRIVATE);
        contactUniqueUserId = context.getSharedPreferences(
                "CONTACT_UNIQUE_USER_ID", context.MODE_PRIVATE);
        contactAvatar = context.getSharedPreferences(
                "CONTACT_AVATAR", context.MODE_PRIVATE);
        contactImTitle = context.getSharedPreferences(
                "CONTACT_IM_TITLE", context.MODE_PRIVATE);
        commonFlag = context.getSharedPreferences(
                "COMMON_FLAG", context.MODE_PRIVATE);
        version = context.getSharedPreferences(
                "VERSION", context.MODE_PRIVATE);
        device = context.getSharedPreferences(
                "DEVICE", context.MODE_PRIVATE);
        encounter = context.getSharedPreferences(
                "ENCOUNTER", context.MODE_PRIVATE);
        story = context.getSharedPreferences(
                "STORY", context.MODE_PRIVATE);
        storyRead = context.getSharedPreferences(
                "STORY_READ", context.MODE_PRIVATE);
        storyType = context.getSharedPreferences(
                "STORY_TYPE", context.MODE_PRIVATE);
        storyPosition = context.getSharedPreferences(
                "STORY_POSITION", context.MODE_PRIVATE);
        remarkName = context.getSharedPreferences(
                "REMARK_NAME", context.MODE_PRIVATE);
        contactConfirmation = context.getSharedPreferences(
                "CONTACT_CONFIRMATION", context.MODE_PRIVATE);
        contactLocation = context.getSharedPreferences(
                "CONTACT_LOCATION", context.MODE_PRIVATE);
        contactLocationDescription = context.getSharedPreferences(
                "CONTACT_LOCATION_DESCRIPTION", context.MODE_PRIVATE);
    }

    /**
     * 保存版本号
     */
    public static void putVersion(String key, int num) {
        // A null key is ignored rather than passed to the editor; the same guard opens most put
        // methods below.
        if (key == null) {
            return;
        }
        // apply makes the new value visible to version reads at once, before the disk write
        // finishes.
        SharedPreferences.Editor editor = version.edit();
        editor.putInt(key, num);
        editor.apply();
    }

    /**
     * 获取平台用户信息缓存
     */
    public static String getPlatformUser(String key, String def) {
        return platformUser.getString(key, def);
    }

    /**
     * 获取系统设置缓存
     */
    public static String getSysSetting(String key, String def) {
        return sysSettings.getString(key, def);
    }

    /**
     * 获取用户信息缓存
     */
    public static String getUserInfo(String key, String def) {
        return userInfo.getString(key, def);
    }

    /**
     * 获取联系人IM Title
     */
    public static String getContactImTitle(String key) {
        // Returns null when no title is stored for the key; the other contact string getters share
        // this null default.
        return contactImTitle.getString(key, null);
    }

    /**
     * 删除全部用户昵称
     */
    public static void clearContactName() {
        // clear removes every nickname in the file, not one contact's; apply means the removal is
        // seen in memory at once and saved later.
        SharedPreferences.Editor editor = contactName.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 获取用户昵称
     */
    public static String getContactName(String key) {
        return contactName.getString(key, null);
    }

    /**
     * 获取联系人电话号码
     */
    public static String getContactPhoneNo(String key) {
        return contactPhoneNo.getString(key, null);
    }

    /**
     * 获取联系人UniqueUserId
     */
    public static String getContactUniqueUserId(String key) {
        return contactUniqueUserId.getString(key, null);
    }

    /**
     * 保存用户昵称
     */
    public static void putContactName(String key, String value) {
        // A null value is skipped instead of written, so an existing nickname for the key stays as
        // it was; nicknames have no per-key removal here, only clearContactName for all of them.
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = contactName.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 清除位置缓存
     */
    public static void clearLocation() {
        // commit writes the emptied file to disk on the calling thread before returning.
        SharedPreferences.Editor editor = location.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 清除登录信息缓存
     */
    public static void clearLoginInfo() {
        SharedPreferences.Editor editor = loginInfo.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 保存设备编码
     */
    public static void putDevice(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = device.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 保存最近用户信息
     */
    public static void putLastUser(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = lastUser.edit();
        editor.putString(key, value);
        // Saved with commit, so the value is on disk before the method returns.
        editor.commit();
    }

    /**
     * 清除用户信息
     */
    public static void clearUserInfo() {
        SharedPreferences.Editor editor = userInfo.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 保存平台用户信息缓存
     */
    public static void putPlatformUser(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = platformUser.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 保存用户备注名
     */
    public static void putRemarkName(String key, String value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = remarkName.edit();
        // A null value is stored as an empty string, so getRemarkName returns "" for a remark set
        // to null and null only for a key never written.
        editor.putString(key, value == null ? "" : value);
        editor.apply();
    }

    /**
     * 保存配置缓存
     */
    public static void putConfigSetting(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = configSettings.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 保存剧情线
     */
    public static void putStory(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = story.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 清除系统设置缓存
     */
    public static void clearSysSettings() {
        SharedPreferences.Editor editor = sysSettings.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 清除版本号缓存
     */
    public static void clearVersions() {
        SharedPreferences.Editor editor = version.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 获取Int类型的登录AccountType标识
     */
    public static int getLoginAccountType() {
        // -1 comes back when no account type was saved, e.g. before any putLoginInfo or after
        // clearLoginInfo.
        return loginInfo.getInt("LOGIN_KEY_ACCOUNT_TYPE", -1);
    }

    /**
     * 获取登录密码
     */
    public static String getLoginPass() {
        // The stored text is the hex form written by putLoginInfo; null means no password was
        // saved and is returned as is.
        String pass = loginInfo.getString("LOGIN_KEY_PASS", null);
        // Reverses putLoginInfo: hex to bytes, decrypt with the key from
        // CacheManager.getSecretKey, then bytes to a String with the platform default charset,
        // matching the getBytes call used when encrypting. The key at read time must be the one
        // used when saving, or this will not give back the saved password.
        return pass == null ? null : new String(CryptoUtil.decrypt(CotteePbEnum.CryptoLevel.AES_BASE64, CryptoUtil.hexString2Bytes(pass), CacheManager.getSecretKey()));
    }

    /**
     * 获取登录用户名
     */
    public static String getLoginUser() {
        return loginInfo.getString("LOGIN_KEY_USER", null);
    }

    /**
     * 获取全局配置缓存对象
     */
    public static SharedPreferences getConfigSettings() {
        // Hands out the raw config handle, letting callers read any type stored there, such as the
        // ints and longs written by saveConfigInt and saveConfigLong.
        return configSettings;
    }

    /**
     * 保存个人设置
     */
    public static void putSetting(String key, boolean value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * 获取记录添加好友方式（是否需要验证消息）
     */
    public static Boolean getContactConfirmation(String key) {
        // Defaults to true when no entry exists for the key, so a contact never recorded reads as
        // needing confirmation.
        return contactConfirmation.getBoolean(key, true);
    }

    /**
     * 获取邮箱
     */
    public static String getContactEmail(String key) {
        return contactEmail.getString(key, null);
    }

    /**
     * 清除全部联系人IM Title
     */
    public static void clearContactImTitle() {
        SharedPreferences.Editor editor = contactImTitle.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 清除全部联系人电话号码
     */
    public static void clearContactPhoneNo() {
        SharedPreferences.Editor editor = contactPhoneNo.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 清除全部联系人UniqueUserId
     */
    public static void clearContactUniqueUserId() {
        SharedPreferences.Editor editor = contactUniqueUserId.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 清除设备码
     */
    public static void clearDevice() {
        SharedPreferences.Editor editor = device.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 删除剧情线位置存储
     */
    public static boolean removeStoryPosition(String key) {
        if (key == null) {
            return false;
        }
        SharedPreferences.Editor editor = storyPosition.edit();
        editor.remove(key);
        // Returns the commit result; false also covers a null key, where nothing is done.
        return editor.commit();
    }

    /**
     * 删除剧情线已读信息存储
     */
    public static boolean removeStoryRead(String key) {
        if (key == null) {
            return false;
        }
        SharedPreferences.Editor editor = storyRead.edit();
        editor.remove(key);
        return editor.commit();
    }

    /**
     * 清除记录添加好友方式（是否需要验证消息）
     */
    public static void clearContactConfirmation() {
        SharedPreferences.Editor editor = contactConfirmation.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 清除邮箱
     */
    public static void clearContactEmail() {
        SharedPreferences.Editor editor = contactEmail.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 保存用户信息
     */
    public static void putUserInfo(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = userInfo.edit();
        // The value is stored as its toString text, so e.g. Integer 42 is saved as "42" and comes
        // back from getUserInfo as a String.
        editor.putString(key, value.toString());
        editor.commit();
    }

    /**
     * 保存用户CarPlateNo
     */
    public static void putContactCarPlateNo(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = contactCarPlateNo.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 获取设备信息
     */
    public static String getDevice(String key) {

        return device.getString(key, null);
    }

    /**
     * 保存联系人电话号码
     */
    public static void putContactPhoneNo(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = contactPhoneNo.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 保存用户UniqueUserId
     */
    public static void putContactUniqueUserId(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = contactUniqueUserId.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 获取Encounter记录集合
     */
    public static Set<String> getEncounter(String key) {

        // Per the SharedPreferences contract, the returned set must not be modified; copy it
        // before changing and store the copy with putEncounterSet. Null comes back when the key is
        // absent.
        return encounter.getStringSet(key, null);
    }

    /**
     * 清除个人设置
     */
    public static void clearSettings() {
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.commit();
    }

    /**
     * 获取备注名
     */
    public static String getRemarkName(String key) {
        return remarkName.getString(key, null);
    }

    /**
     * 获取剧情线Long值
     */
    public static Long getStoryLong(String key) {
        // A missing key reads as 0, the same as a stored 0. The key must hold a long; the same
        // file also holds strings and string sets, and reading a key of another type throws
        // ClassCastException.
        return story.getLong(key, 0l);
    }

    /**
     * 保存位置信息
     */
    public static void putLocation(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = location.edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * 获取剧情线位置
     */
    public static Integer getStoryPosition(String key) {
        // Absent keys read as 0, so a stored position of 0 and no position look the same.
        return storyPosition.getInt(key, 0);
    }

    /**
     * 删除剧情线
     */
    public static void clearStory() {
        SharedPreferences.Editor editor = story.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 删除剧情线位置存储
     */
    public static void clearStoryPosition() {
        SharedPreferences.Editor editor = storyPosition.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 获取剧情线已读信息存储
     */
    public static Set<String> getStoryReadSet(String key) {
        // As with the other string sets, the returned set must not be modified in place; null
        // means no entry.
        return storyRead.getStringSet(key, null);
    }

    /**
     * 删除剧情线已读信息存储
     */
    public static void clearStoryRead() {
        SharedPreferences.Editor editor = storyRead.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 获取剧情线详情
     */
    public static Set<String> getStorySet(String key) {
        // Reads a string set from the story file, which also holds strings and longs under other
        // keys; a key written by putStory read through here throws ClassCastException.
        return story.getStringSet(key, null);
    }

    /**
     * 获取剧情线详情
     */
    public static String getStory(String key) {
        return story.getString(key, null);
    }

    /**
     * 删除剧情线类型
     */
    public static void clearStoryType() {
        SharedPreferences.Editor editor = storyType.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 获取剧情线类型
     */
    public static Integer getStoryType(String key) {
        // Defaults to 0 for unknown keys, like getStoryPosition.
        return storyType.getInt(key, 0);
    }

    /**
     * 删除剧情线
     */
    public static boolean removeStory(String key) {
        if (key == null) {
            return false;
        }
        SharedPreferences.Editor editor = story.edit();
        editor.remove(key);
        // The commit result is returned, so the caller learns whether the removal reached disk.
        return editor.commit();
    }

    /**
     * 获取车牌号
     */
    public static String getContactCarPlateNo(String key) {
        return contactCarPlateNo.getString(key, null);
    }

    /**
     * 保存用户头像
     */
    public static void putContactAvatar(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = contactAvatar.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 保存邮箱
     */
    public static void putContactEmail(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = contactEmail.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 保存联系人IM Title
     */
    public static void putContactImTitle(String key, String value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = contactImTitle.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 保存联系人位置描述
     */
    public static void putContactLocationDescription(String key, String value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = contactLocationDescription.edit();
        // A null value is not filtered out; SharedPreferences treats putString with null as
        // removal of the key, so passing null deletes that contact's description.
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * 清除Encounter记录
     */
    public static boolean clearEncounter() {
        SharedPreferences.Editor editor = encounter.edit();
        editor.clear();
        // commit is used so the caller receives whether the emptied file was saved.
        return editor.commit();
    }

    /**
     * 清除备注名
     */
    public static void clearRemarkName() {
        SharedPreferences.Editor editor = remarkName.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 清除车牌号
     */
    public static void clearContactCarPlateNo() {
        SharedPreferences.Editor editor = contactCarPlateNo.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 获取位置信息
     */
    public static String getLocation(String key, String def) {
        return location.getString(key, def);
    }

    /**
     * 获取联系人位置描述
     */
    public static String getContactLocationDescription(String key) {
        return contactLocationDescription.getString(key, null);
    }

    /**
     * 获取Encounter记录（int型）
     */
    public static Integer getEncounterInt(String key) {
        return encounter.getInt(key, 0);
    }

    /**
     * 获取Encounter记录（long型）
     */
    public static Long getEncounterLong(String key) {
        return encounter.getLong(key, 0L);
    }

    /**
     * 获取缓存头像
     */
    public static String getContactAvatar(String key) {
        return contactAvatar.getString(key, null);
    }

    /**
     * 清除用户头像
     */
    public static void clearContactAvatar() {
        SharedPreferences.Editor editor = contactAvatar.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 保存剧情线
     */
    public static boolean putStorySet(String key, Set<String> story_set) {
        // A null key or null set gives false without writing; otherwise the commit result is
        // returned.
        if (key == null || story_set == null) {
            return false;
        }
        SharedPreferences.Editor editor = story.edit();
        editor.putStringSet(key, story_set);
        return editor.commit();
    }

    /**
     * 保存通用标识
     */
    public static void putCommonFlag(String key, boolean value) {
        if (key == null) {
            return;
        }
        SharedPreferences.Editor editor = commonFlag.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Unset flags read as false.
     */
    public static boolean getCommonFlag(String key) {
        return commonFlag.getBoolean(key, false);
    }

    /**
     * 保存剧情线位置
     */
    public static boolean putStoryPosition(String key, Integer position) {
        if (key == null || position == null) {
            return false;
        }
        SharedPreferences.Editor editor = storyPosition.edit();
        editor.putInt(key, position);
        return editor.commit();
    }

    /**
     * 保存剧情线已读信息存储
     */
    public static boolean putStoryReadSet(String key, Set<String> story_read_set) {
        if (key == null || story_read_set == null) {
            return false;
        }
        SharedPreferences.Editor editor = storyRead.edit();
        editor.putStringSet(key, story_read_set);
        return editor.commit();
    }

    /**
     * 保存剧情线Long值
     */
    public static void putStoryLong(String key, Long story_long) {
        // A null Long is skipped, since putLong takes a primitive and unboxing null would throw
        // NullPointerException.
        if (key == null || story_long == null) {
            return;
        }
        SharedPreferences.Editor editor = story.edit();
        editor.putLong(key, story_long);
        editor.apply();
    }

    /**
     * 保存剧情线类型
     */
    public static boolean putStoryType(String key, Integer type) {
        if (key == null || type == null) {
            return false;
        }
        SharedPreferences.Editor editor = storyType.edit();
        editor.putInt(key, type);
        return editor.commit();
    }

    /**
     * 保存config信息（int型）
     */
    public static void saveConfigInt(String paraName, int data) {
        if (paraName == null) {
            return;
        }
        SharedPreferences.Editor editor = configSettings.edit();
        editor.putInt(paraName, data);
        editor.commit();
    }

    /**
     * 获取最近用户信息
     */
    public static String getLastUser(String key, String def) {

        return lastUser.getString(key, def);
    }

    /**
     * 保存config信息（long型）
     */
    public static void saveConfigLong(String paraName, long data) {
        if (paraName == null) {
            return;
        }
        SharedPreferences.Editor editor = configSettings.edit();
        // getTokenInfo reads KEY_TOKEN_EXPIRATION from this same file with getLong, so the
        // expiration must be saved through this method rather than putConfigSetting, whose string
        // value would make getLong throw ClassCastException.
        editor.putLong(paraName, data);
        editor.commit();
    }

    /**
     * 保存用户信息
     */
    public static void putUserInfoAll(Map<String, String> obj) {
        // All entries go into one editor and one commit, so they are saved together. A null map
        // throws NullPointerException, and an entry with a null value removes that key instead of
        // storing it.
        SharedPreferences.Editor editor = userInfo.edit();
        for (Map.Entry<String, String> e : obj.entrySet()) {
            editor.putString(e.getKey(), e.getValue());
        }
        editor.commit();
    }

    /**
     * 保存系统设置
     */
    public static void putSysSetting(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        SharedPreferences.Editor editor = sysSettings.edit();
        // Like putUserInfo, stores toString text, e.g. Boolean true becomes "true" for
        // getSysSetting to return.
        editor.putString(key, value.toString());
        editor.commit();
    }

    /**
     * 获取个人设置（布尔类型）
     */
    public static boolean getSetting(String key, boolean def) {
        return settings.getBoolean(key, def);
    }

    /**
     * 保存登录相关信息
     */
    public static void putLoginInfo(String user, String pass, int type) {
        // No null guard here: a null user is passed to putString, which removes LOGIN_KEY_USER
        // instead of storing it.
        SharedPreferences.Editor editor = loginInfo.edit();
        editor.putString("LOGIN_KEY_USER", user);
        // The password is kept encrypted, as LoginCredentialManager keeps its user-info copy.
        try {
            // Encrypted with CryptoUtil under the key from CacheManager.getSecretKey and stored as
            // hex text; a null password becomes a null value, which removes the stored one.
            editor.putString("LOGIN_KEY_PASS", pass == null ? null : CryptoUtil.byte2HexString(CryptoUtil.encrypt(
                    CotteePbEnum.CryptoLevel.AES_BASE64, pass.getBytes(), CacheManager.getSecretKey())));
        } catch (GeneralSecurityException e) {
            // Throwing here skips the commit below, so none of the edits, the user name included,
            // are saved.
            throw new IllegalStateException(e);
        }
        // Stored as an int and read back by getLoginAccountType, which uses -1 as the absent
        // default.
        editor.putInt("LOGIN_KEY_ACCOUNT_TYPE", type);
        // One commit writes user, password and type together.
        editor.commit();
    }

    /**
     * 清除CommonFlag
     */
    public static void clearCommonFlag() {
        SharedPreferences.Editor editor = commonFlag.edit();
        editor.clear();
        editor.apply();
    }

    /**
     * 保存Encounter记录集合
     */
    public static boolean putEncounterSet(String key, Set<String> data) {
        // Returns false without writing for a null key or set, otherwise the commit result.
        if (key == null || data == null) {
            return false;
        }
        SharedPreferences.Editor editor = encounter.edit();
        editor.putStringSet(key, data);
        return editor.commit();
    }

    /**
     * 保存Encounter记录（int型）
     */
    public static boolean putEncounterInt(String key, Integer num) {
        if (key == null || num == null) {
            return false;
        }
        SharedPreferences.Editor editor = encounter.edit();
        editor.putInt(key, num);
        return editor.commit();
    }

    /**
     * 保存Encounter记录（long型）
     */
    public static void putEncounterLong(String key, Long encounter_long) {
        if (key == null || encounter_long == null) {
            return;
        }
        SharedPreferences.Editor editor = encounter.edit();
        editor.putLong(key, encounter_long);
        editor.apply();
    }

    /**
     * 保存记录添加好友方式（是否需要验证消息）
     */
    public static void putContactConfirmation(String key, Boolean confirmation) {
        // A null Boolean is skipped, since putBoolean takes a primitive and unboxing null would
        // throw NullPointerException.
        if (key == null || confirmation == null) {
            return;
        }
        SharedPreferences.Editor editor = contactConfirmation.edit();
        editor.putBoolean(key, confirmation);
        editor.apply();
    }

    /**
     * 保存用户位置信息，两个坐标以逗号分隔
     */
    public static void putContactLocation(String key, double lat, double lng) {
        if (key == null) return;
        // Double concatenation keeps full precision, e.g. lat 31.2 and lng 121.5 become
        // "31.2,121.5"; a double's text never contains a comma, so the split in getContactLocation
        // yields exactly two parts.
        String location = lat + "," + lng;
        SharedPreferences.Editor editor = contactLocation.edit();
        editor.putString(key, location);
        editor.apply();
    }

    /**
     * 读取用户位置信息到location[0]、location[1]，成功返回true
     */
    public static Boolean getContactLocation(String contactName, double[] location){
        // The parameter contactName hides the static field of that name; here it is only the key
        // into the contactLocation file.
        String s = contactLocation.getString(contactName, null);
        // No stored entry gives false and leaves location untouched.
        if (null == s) return false;
        String[] split = s.split(",");
        // A value without exactly one comma is rejected the same way.
        if (split.length != 2) return false;
        // location needs at least two slots or this throws ArrayIndexOutOfBoundsException; a part
        // that is not a number makes parseDouble throw NumberFormatException, and location[0] is
        // already set if only the second parse fails.
        location[0] = Double.parseDouble(split[0]);
        location[1] = Double.parseDouble(split[1]);
        return true;
    }

    /**
     * Builds a fresh map on each call from the five keys resetVersions writes, with 0 for any key
     * not stored, so the map always has five entries.
     */
    public static Map<String, Integer> getVersionMap() {
        Map<String, Integer> versionMap = new HashMap<>();
        versionMap.put("KEY_VERSION_MESSAGE", version.getInt("KEY_VERSION_MESSAGE", 0));
        versionMap.put("KEY_VERSION_GROUP", version.getInt("KEY_VERSION_GROUP", 0));
        versionMap.put("KEY_VERSION_CONTACT", version.getInt("KEY_VERSION_CONTACT", 0));
        versionMap.put("KEY_VERSION_REQUEST", version.getInt("KEY_VERSION_REQUEST", 0));
        versionMap.put("KEY_VERSION_SYSTEM_SETTING", version.getInt("KEY_VERSION_SYSTEM_SETTING", 0));
        return versionMap;
    }

    /**
     * Missing token entries come back as "" and a missing expiration as "0", so no map value is
     * null. Expiration is read from the config file, where saveConfigLong keeps it, and turned into
     * text, e.g. 3600 becomes "3600".
     */
    public static Map<String, String> getTokenInfo() {
        Map<String, String> tokenMap = new HashMap<>();
        // The three token strings come from the user info file, so clearUserInfo turns them into
        // "" while the expiration, held in the config file, keeps its value.
        tokenMap.put("KEY_TOKEN_ACCESS_KEY_ID", userInfo.getString("KEY_TOKEN_ACCESS_KEY_ID", ""));
        tokenMap.put("KEY_TOKEN_ACCESS_SECRET", userInfo.getString("KEY_TOKEN_ACCESS_SECRET", ""));
        tokenMap.put("KEY_TOKEN_SECURITY_TOKEN", userInfo.getString("KEY_TOKEN_SECURITY_TOKEN", ""));
        tokenMap.put("KEY_TOKEN_EXPIRATION", configSettings.getLong("KEY_TOKEN_EXPIRATION", 0) + "");
        return tokenMap;
    }
}
