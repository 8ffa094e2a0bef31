/*
 * Wraps one group search hit: its group info, whether the user is a member, and male and female
 * counts. The proto constructor and transProtoListToBeanList build instances from server data. The
 * bean then travels between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, starting with the Bean superclass state, or an
 * instance will not read back as written.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.Bean;
import com.midador.lib.communication.beans.base.GroupInfoBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;

import java.util.ArrayList;
import java.util.List;

/**
 * 查找群结果
 */

public class FindGroupResultBean extends Bean implements Parcelable, ReflectMyself {
    /**
     * 群基本信息
     */
    private GroupInfoBean groupInfo;

    /**
     * 用户是否为该群成员
     */
    private boolean isMemberConfirmation;

    /**
     * 男性数量
     */
    private int maleCount;

    /**
     * 女性数量
     */
    private int femaleCount;

    /**
     * 构造函数
     *
     * @param findGroupResult protocol buffer 反馈的对象
     */
    public FindGroupResultBean(CotteePbIMOther.FindGroupResult findGroupResult) {
        // The group info from the proto is wrapped in a new GroupInfoBean, so this bean holds a
        // GroupInfoBean rather than the proto message itself.
        this.groupInfo = new GroupInfoBean(findGroupResult.getGroupInfo());
        this.isMemberConfirmation = findGroupResult.getIsMemberConfirmation();
        this.maleCount = findGroupResult.getMaleCount();
        this.femaleCount = findGroupResult.getFemaleCount();
    }

    /**
     * 将proto list 转换为bean list
     *
     * @param findGroupResultList 要转换的查找群结果集protocol buffer
     *
     * @return 查找群结果集bean
     */
    public static List<FindGroupResultBean> transProtoListToBeanList(List<CotteePbIMOther.FindGroupResult> findGroupResultList) {
        // A new list is returned even when the input is null, so callers get an empty list rather
        // than null. Order is kept: three proto results in give three beans out in the same order.
        List<FindGroupResultBean> list = new ArrayList<>();
        if (findGroupResultList != null) {
            for (CotteePbIMOther.FindGroupResult findGroupResult : findGroupResultList) {
                list.add(new FindGroupResultBean(findGroupResult));
            }
        }
        return list;
    }

    /**
     * 得到 女性数量
     *
     * @return 女性数量
     */
    public int getFemaleCount() {
        return femaleCount;
    }

    /**
     * 得到 群基本信息
     *
     * @return 群基本信息
     */
    public GroupInfoBean getGroupInfo() {
        return groupInfo;
    }

    /**
     * 得到 男性数量
     *
     * @return 男性数量
     */
    public int getMaleCount() {
        return maleCount;
    }

    /**
     * 得到 用户是否为该群成员
     *
     * @return 用户是否为该群成员
     */
    public boolean isMemberConfirmation() {
        return isMemberConfirmation;
    }

    /**
     * 设置 女性数量
     *
     * @param femaleCount 女性数量
     */
    public void setFemaleCount(int femaleCount) {
        this.femaleCount = femaleCount;
    }

    /**
     * 设置 群基本信息
     *
     * @param groupInfo 群基本信息
     */
    public void setGroupInfo(GroupInfoBean groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * 设置 男性数量
     *
     * @param maleCount 男性数量
     */
    public void setMaleCount(int maleCount) {
        this.maleCount = maleCount;
    }

    /**
     * 设置 用户是否为该群成员
     *
     * @param memberConfirmation 用户是否为该群成员
     */
    public void setMemberConfirmation(boolean memberConfirmation) {
        isMemberConfirmation = memberConfirmation;
    }

    @Override
    public String toString() {
        return "FindGroupResultBean{" +
                "groupInfo=" + groupInfo +
                ", isMemberConfirmation=" + isMemberConfirmation +
                ", maleCount=" + maleCount +
                ", femaleCount=" + femaleCount +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state is written first because the Parcel constructor calls super(in) before
        // reading this class's fields; the two orders must match.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.groupInfo, flags);
        // The boolean takes one byte, 1 for true and 0 for false. The reader treats any nonzero
        // byte as true.
        dest.writeByte(this.isMemberConfirmation ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maleCount);
        dest.writeInt(this.femaleCount);
    }

    /**
     * The no-arg constructor leaves groupInfo null, the membership flag false and both counts 0.
     */
    @SuppressWarnings("unused")
    public FindGroupResultBean() {
    }

    protected FindGroupResultBean(Parcel in) {
        super(in);
        // GroupInfoBean's class loader is passed so the nested Parcelable's class can be resolved
        // when reading.
        this.groupInfo = in.readParcelable(GroupInfoBean.class.getClassLoader());
        this.isMemberConfirmation = in.readByte() != 0;
        this.maleCount = in.readInt();
        this.femaleCount = in.readInt();
    }

    /**
     * Android's Parcel looks up this static CREATOR field to rebuild instances. It delegates to
     * the protected Parcel constructor.
     */
    public static final Creator<FindGroupResultBean> CREATOR = new Creator<FindGroupResultBean>() {
        @Override
        public FindGroupResultBean createFromParcel(Parcel source) {
            return new FindGroupResultBean(source);
        }

        @Override
        public FindGroupResultBean[] newArray(int size) {
            return new FindGroupResultBean[size];
        }
    };
}
