/*
 * Holds the server's answer to a phone-number user lookup: a special feedback message plus one
 * FindUserResultBean per matched user. parse decodes the FindUserByPhoneNoListR bytes and fills
 * both fields. writeToParcel and the Parcel constructor move the same two fields in the same
 * order.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/****************************************************
 * 类说明：根据手机列表查找用户反馈
 ****************************************************/
public class FindUserByPhoneNoListResponse extends Response implements ReflectMyself {
    /**
     * 特殊反馈信息
     */
    private RMessageBean rMessage;

    /**
     * 查找结果列表
     */
    private List<FindUserResultBean> findUserResultList;

    /**
     * 构造函数
     */
    public FindUserByPhoneNoListResponse() {
    }

    /**
     * 得到 查找结果列表
     *
     * @return 查找结果列表
     */
    public List<FindUserResultBean> getFindUserResultList() {
        return findUserResultList;
    }

    /**
     * 得到 特殊反馈信息
     *
     * @return 特殊反馈信息
     */
    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes, and parse passes it
        // on before either field is set.
        CotteePbIMOther.FindUserByPhoneNoListR reply = CotteePbIMOther.FindUserByPhoneNoListR.parseFrom(data);
        this.rMessage = new RMessageBean(reply.getRMessage());
        // The list conversion returns an empty list when there are no results, so after a
        // successful parse this field is not null.
        this.findUserResultList = FindUserResultBean.transProtoListToBeanList(reply.getFindUserResultList());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
        // writeTypedList writes each result through its own writeToParcel. The reader rebuilds
        // them with FindUserResultBean.CREATOR, so the two calls must stay paired.
        dest.writeTypedList(this.findUserResultList);
    }

    protected FindUserByPhoneNoListResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.findUserResultList = in.createTypedArrayList(FindUserResultBean.CREATOR);
    }

    public static final Creator<FindUserByPhoneNoListResponse> CREATOR = new Creator<FindUserByPhoneNoListResponse>() {
        @Override
        public FindUserByPhoneNoListResponse createFromParcel(Parcel source) {
            return new FindUserByPhoneNoListResponse(source);
        }

        @Override
        public FindUserByPhoneNoListResponse[] newArray(int size) {
            return new FindUserByPhoneNoListResponse[size];
        }
    };
}
