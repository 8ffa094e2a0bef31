/*
 * Represents one user found by a search. It holds the user's info and two contact flags: whether
 * the user is already a contact, and whether both sides are contacts of each other. Instances come
 * from the FindUserResult protocol buffer, singly or through transProtoListToBeanList. They travel
 * as Parcelables inside the find-user responses, which write them with writeTypedList and read
 * them back through CREATOR.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找用户结果
 */

public class FindUserResultBean implements Parcelable, ReflectMyself {
    /**
     * 用户信息
     */
    private UserInfoBean userInfo;

    /**
     * 用户是否已经为联系人
     */
    private boolean isContactConfirmation;

    /**
     * 是否双方互为联系人
     */
    private boolean isContactBoth;

    /**
     * 构造函数
     *
     * @param findUserResult protocol buffer 反馈的对象
     */
    public FindUserResultBean(CotteePbIMOther.FindUserResult findUserResult) {
        // The proto's user info is wrapped in a new UserInfoBean.
        this.userInfo = new UserInfoBean(findUserResult.getUserInfo());
        this.isContactConfirmation = findUserResult.getIsContactConfirmation();
        this.isContactBoth = findUserResult.getIsContactBoth();
    }

    /**
     * 将proto list 转换为bean list
     *
     * @param findUserResultList 要转换的查找用户结果集protocol buffer
     * @return 查找用户结果集bean
     */
    public static List<FindUserResultBean> transProtoListToBeanList(List<CotteePbIMOther.FindUserResult> findUserResultList) {
        // A new list is returned every time: null input yields an empty list, and proto order is
        // kept.
        List<FindUserResultBean> list = new ArrayList<>();
        if (findUserResultList != null) {
            for (CotteePbIMOther.FindUserResult findUserResult : findUserResultList) {
                list.add(new FindUserResultBean(findUserResult));
            }
        }
        return list;
    }

    /**
     * 得到 是否双方互为联系人
     */
    public boolean isContactBoth() {
        return isContactBoth;
    }

    /**
     * 得到 用户是否已经为联系人
     */
    public boolean isContactConfirmation() {
        return isContactConfirmation;
    }

    /**
     * 得到 用户信息
     */
    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * 设置 是否双方互为联系人
     */
    public void setContactBoth(boolean contactBoth) {
        isContactBoth = contactBoth;
    }

    /**
     * 设置 用户是否已经为联系人
     */
    public void setContactConfirmation(boolean contactConfirmation) {
        isContactConfirmation = contactConfirmation;
    }

    /**
     * 设置 用户信息
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public String toString() {
        return "FindUserResultBean{" +
                "userInfo=" + userInfo +
                ", isContactConfirmation=" + isContactConfirmation +
                ", isContactBoth=" + isContactBoth +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.userInfo, flags);
        // Each flag takes one byte, 1 or 0, and the reader maps any nonzero byte to true. The two
        // bytes must stay in the same order on both sides or the flags swap.
        dest.writeByte(this.isContactConfirmation ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isContactBoth ? (byte) 1 : (byte) 0);
    }

    /**
     * The no-arg constructor leaves userInfo null and both flags false.
     */
    @SuppressWarnings("unused")
    public FindUserResultBean() {
    }

    protected FindUserResultBean(Parcel in) {
        // UserInfoBean's class loader is passed so the nested Parcelable's class can be resolved
        // when reading.
        this.userInfo = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.isContactConfirmation = in.readByte() != 0;
        this.isContactBoth = in.readByte() != 0;
    }

    public static final Creator<FindUserResultBean> CREATOR = new Creator<FindUserResultBean>() {
        @Override
        public FindUserResultBean createFromParcel(Parcel source) {
            return new FindUserResultBean(source);
        }

        @Override
        public FindUserResultBean[] newArray(int size) {
            return new FindUserResultBean[size];
        }
    };
}
