/*
 * Holds one entry of the local contact list: either a divider label, built with a type and text,
 * or a contact, built with a name and phone number, with the type defaulting to TYPE_CONTACT.
 * Registration state and the matching UserInfoBean are filled in later through setters. The
 * adapter reads the bean's nickname and user id only for registered contacts, but passes the bean
 * to the avatar loader for every contact row.
 */
package com.midador.routeman.activitys.search;

import com.midador.lib.communication.beans.base.UserInfoBean;

public class LocalContactModel {

    public static final int TYPE_DIVIDER = 0;
    public static final int TYPE_CONTACT = 1;

    /**
     * Both flags start false until a setter changes them.
     */
    private boolean contactConfirmation = false;

    private boolean registered = false;

    private int type = TYPE_CONTACT;
    private String divider;
    private String name;
    private String phoneNo;
    private UserInfoBean userInfoBean;

    public LocalContactModel(String name, String phoneNo) {
        this.name = name;
        this.phoneNo = phoneNo;
    }

    /**
     * Used for divider rows, which leaves name and phone null. Passing TYPE_CONTACT here yields a
     * contact entry without a name.
     */
    public LocalContactModel(int type, String divider) {
        this.type = type;
        this.divider = divider;
    }

    public String getDivider() {
        return divider;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public int getType() {
        return type;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public boolean isContactConfirmation() {
        return contactConfirmation;
    }

    public boolean isRegistered() {
        return registered;
    }

    public void setContactConfirmation(boolean contactConfirmation) {
        this.contactConfirmation = contactConfirmation;
    }

    public void setDivider(String divider) {
        this.divider = divider;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }
}
