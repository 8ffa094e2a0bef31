/*
 * Reads and writes per-contact details cached in AppPrefs, keyed by the contact's user id turned
 * into a string. The static load and set methods work directly on the cache. loadProfile builds an
 * instance from several of them, and the instance getters and chaining setters touch only that
 * in-memory copy, never the cache. saveUserInfo copies the non-null fields of a UserInfoBean into
 * the cache, and clearAll runs a set of AppPrefs clear calls at once.
 */
package com.midador.routeman.contact.callback;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.routeman.prefs.AppPrefs;

/**
 * contact profile backed by the values cached in {@link AppPrefs}
 */

public class ContactProfile {
    private Integer id;
    private String email;
    private String signature;
    private String status;
    private boolean muted;
    private boolean blocked;
    /**
     * Stays null when the cache holds no location for the contact, matching what loadLocation
     * returns.
     */
    private double[] location = null;

    public static ContactProfile loadProfile(int userId){
        // load profile from local cache
        ContactProfile profile = new ContactProfile();
        // The profile is a snapshot taken at call time; later changes to the cache are not
        // reflected in it.
        profile.id = userId;
        profile.signature = ContactProfile.loadSignature(userId);
        profile.email = ContactProfile.loadEmail(userId);
        ContactProfile.loadNickName(userId);
        ContactProfile.loadGroupName(userId);
        profile.status = ContactProfile.loadStatus(userId);
        ContactProfile.loadRemark(userId);
        ContactProfile.loadAvatar(userId);
        ContactProfile.loadUniqueId(userId);
        // muted always starts false here and is not read from the cache; only setMuted changes it
        // on the instance.
        profile.muted = false;
        profile.blocked = ContactProfile.loadBlocked(userId);
        profile.location = ContactProfile.loadLocation(profile.id);
        return profile;
    }

    public static String loadSignature(int userId) {
        return AppPrefs.getContactAvatar(String.valueOf(userId));
    }

    public static String loadAvatar(int userId) {
        return AppPrefs.getContactImTitle(String.valueOf(userId));
    }

    public static String loadEmail(int userId) {
        return AppPrefs.getContactName(String.valueOf(userId));
    }

    public static String loadNickName(int userId) {
        return AppPrefs.getContactName(String.valueOf(userId));
    }

    public static String loadNote(int userId) {
        return AppPrefs.getContactLocationDescription(String.valueOf(userId));
    }

    public static String loadUniqueId(int userId) {
        return AppPrefs.getRemarkName(String.valueOf(userId));
    }

    public static String loadStatus(int userId) {
        return AppPrefs.getContactLocationDescription(String.valueOf(userId));
    }

    public String getSignature() {
        return signature;
    }

    public String getStatus() {
        return status;
    }

    public Integer getId() {
        return id;
    }

    public boolean isMuted() {
        return muted;
    }

    public static void setNote(int userId, String note) {
        AppPrefs.putContactCarPlateNo(String.valueOf(userId),note);
    }

    public static String loadRemark(int userId) {
        return AppPrefs.getRemarkName(String.valueOf(userId));
    }

    public static boolean loadBlocked(int userId) {
        return AppPrefs.getContactConfirmation(String.valueOf(userId));
    }

    public static String loadGroupName(int userId) {
        return AppPrefs.getContactEmail(String.valueOf(userId));
    }

    public static void setStatus(int userId, String status) {
        AppPrefs.putContactLocationDescription(String.valueOf(userId),status);
    }

    public static void setNickName(int userId, String nickName) {
        AppPrefs.putContactImTitle(String.valueOf(userId),nickName);
    }

    public static void setGroupName(int userId, String groupName) {
        AppPrefs.putContactName(String.valueOf(userId),groupName);
    }

    public static void setRemark(int userId, String remark) {
        AppPrefs.putRemarkName(String.valueOf(userId),remark);
    }

    public double[] getLocation() {
        return location;
    }

    public String getEmail() {
        return email;
    }

    public static double[] loadLocation(int userId){
        // val is handed to AppPrefs.getContactLocation and returned only when that call answers
        // true; otherwise the result is null, so callers must handle a missing location.
        double[] val = new double[2];
        return AppPrefs.getContactLocation(String.valueOf(userId),val) ? val : null;
    }

    public static void clearAll(){
        // Takes no user id; it calls each listed AppPrefs clear method in turn.
        AppPrefs.clearContactName();
        AppPrefs.clearContactAvatar();
        AppPrefs.clearContactCarPlateNo();
        AppPrefs.clearContactEmail();
        AppPrefs.clearContactUniqueUserId();
        AppPrefs.clearContactPhoneNo();
        AppPrefs.clearContactImTitle();
        AppPrefs.clearRemarkName();
        AppPrefs.clearContactConfirmation();
    }

    public boolean isBlocked() {
        return blocked;
    }

    public static void saveUserInfo(UserInfoBean userInfoBean){

        Integer userId = userInfoBean.getUserId();
        // A bean without a user id is ignored entirely, since there is no key to store its fields
        // under.
        if(userId == null) return;

        String nickName = userInfoBean.getNickName();
        // Each field is written only when it is non-null, so a partial bean updates just what it
        // carries and leaves earlier cached values in place.
        if(nickName != null){
            AppPrefs.putContactName(String.valueOf(userId),nickName);
        }

        String avatar = userInfoBean.getAvatar();
        if(avatar != null){
            AppPrefs.putContactAvatar(String.valueOf(userId),avatar);
        }

        String phone = userInfoBean.getPhoneNo();
        if(phone != null){
            AppPrefs.putContactPhoneNo(String.valueOf(userId),phone);
        }

        String email = userInfoBean.getEmail();
        if(email != null){
            AppPrefs.putContactEmail(String.valueOf(userId),email);
        }

        String uniqueuserId = userInfoBean.getUniqueuserId();
        if(uniqueuserId != null){
            AppPrefs.putContactUniqueUserId(String.valueOf(userId),uniqueuserId);
        }
    }

    // Methods for setting properties with chaining

    public ContactProfile setEmail(String email) {
        // These setters change only this instance, not AppPrefs, and return it so calls chain,
        // e.g. profile.setEmail(e).setMuted(true).
        this.email = email;
        return this;
    }

    public ContactProfile setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public ContactProfile setMuted(boolean muted) {
        this.muted = muted;
        return this;
    }

    public static void setAvatar(int userId, String avatar) {
        // Unlike the chaining setters, this static writes straight to AppPrefs and leaves any
        // loaded instance unchanged.
        AppPrefs.putContactAvatar(String.valueOf(userId), avatar);
    }

    public static void setBlocked(int userId, boolean blocked) {
        AppPrefs.putContactConfirmation(String.valueOf(userId), blocked);
    }

    public static void setLocation(int userId, double latitude,double longitude) {
        AppPrefs.putContactLocation(String.valueOf(userId), latitude, longitude);
    }
}
