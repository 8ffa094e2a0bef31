/*
 * Decodes the reply to a cancel request, a CancelAppealInfoR protobuf message, into a status
 * message and the appeal id, and the result can then be passed as a Parcelable. parse must run
 * first; until then rMessage is null and appealId is 0.
 */
package com.midador.lib.communication.beans.appeal;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbAppeal;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.quaneren.utils.log.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 取消申诉返回参数
 */
public class CancelAppealInfoResponse extends Response implements ReflectMyself {

    /**
     * Log tag, used only when decoding fails.
     */
    public String TAG = "RouteMan_" + CancelAppealInfoResponse.class.getSimpleName();
    private int appealId;
    RMessageBean rMessage;

    public CancelAppealInfoResponse() {
    }

    @Override
    public boolean equals(Object o) {
        if (null == o) return false;
        CancelAppealInfoResponse that = (CancelAppealInfoResponse) o;
        return this.appealId == that.getAppealId();
    }

    public int getAppealId() {
        return appealId;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    /**
     * Decoding errors are caught and logged here rather than passed to the caller. On malformed
     * bytes the fields keep their earlier values, which are null and 0 for a fresh instance, so
     * callers must check getrMessage for null.
     */
    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {

        try {
            CotteePbAppeal.CancelAppealInfoR rProto = CotteePbAppeal.CancelAppealInfoR.parseFrom(bytes);
            CotteePbBaseDefine.RMessage rMessage = rProto.getRMessage();  //解析返回值状态和消息
            // The status flag and text are copied into an RMessageBean before the id is read; if
            // parseFrom throws, neither field changes.
            this.rMessage = new RMessageBean(rMessage.getFlag(), rMessage.getMsg());
            this.appealId = rProto.getAppealId();
        } catch (InvalidProtocolBufferException e) {
            LogUtil.d(TAG, "[E] " + e.getMessage());
        }
    }

    public void setAppealId(int appealId) {
        this.appealId = appealId;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // rMessage goes first and appealId second, the order the Parcel constructor reads them
        // back; a null rMessage is written and restored as null.
        dest.writeParcelable(this.rMessage, flags);
        dest.writeInt(this.appealId);
    }

    protected CancelAppealInfoResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.appealId = in.readInt();
    }

    public static final Parcelable.Creator<CancelAppealInfoResponse> CREATOR = new Parcelable.Creator<CancelAppealInfoResponse>() {
        @Override
        public CancelAppealInfoResponse createFromParcel(Parcel source) {
            return new CancelAppealInfoResponse(source);
        }

        @Override
        public CancelAppealInfoResponse[] newArray(int size) {
            return new CancelAppealInfoResponse[size];
        }
    };
}
