/*
 * Decodes a GetAppealProgressR protobuf reply into a list of AppealProgressInfoBean records and a
 * status message, and the result can then be passed on as a Parcelable. The list and the status
 * stay null until parse succeeds. On the Parcel path the list travels as a typed list, rebuilt
 * through AppealProgressInfoBean.CREATOR.
 */
package com.midador.lib.communication.beans.appeal;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbAppeal;
import com.quaneren.utils.log.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取申诉进度返回参数
 */
public class GetAppealProgressResponse extends Response implements ReflectMyself {

    public String                  TAG = "RouteMan_" + GetAppealProgressResponse.class.getSimpleName();
    /**
     * Null before parse; after a successful parse it is a new list, which is empty if the reply
     * holds no records.
     */
    List<AppealProgressInfoBean> appealProgressInfoList;
    RMessageBean                 rMessage;

    public GetAppealProgressResponse() {
    }


    public List<AppealProgressInfoBean> getAppealProgressInfoList() {
        return appealProgressInfoList;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    /**
     * A decoding error is printed and logged but not rethrown. Because parseFrom runs first, the
     * list and rMessage keep their previous values in that case.
     */
    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {
        try {
            CotteePbAppeal.GetAppealProgressR getAppealProgressR = CotteePbAppeal.GetAppealProgressR.parseFrom(bytes);
            List<CotteePbAppeal.AppealProgressInfo> rAppealProgressInfoList = getAppealProgressR.getAppealProgressInfosList();
            // A fresh list is made on every parse, so calling parse twice replaces the records
            // rather than appending to them; their order follows the reply.
            appealProgressInfoList = new ArrayList<>();
            for (CotteePbAppeal.AppealProgressInfo proto : rAppealProgressInfoList) {
                appealProgressInfoList.add(new AppealProgressInfoBean(proto));
            }
            rMessage = new RMessageBean(getAppealProgressR.getRMessage());
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            LogUtil.d(TAG, "[E] " + e.getMessage());
        }
    }


    public void setAppealProgressInfoList(List<AppealProgressInfoBean> appealProgressInfoList) {
        this.appealProgressInfoList = appealProgressInfoList;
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
        dest.writeParcelable(this.rMessage, flags);
        // Writes rMessage and then the list, the order the Parcel constructor reads them; a null
        // list is written as a marker and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.appealProgressInfoList);
    }

    protected GetAppealProgressResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.appealProgressInfoList = in.createTypedArrayList(AppealProgressInfoBean.CREATOR);
    }

    public static final Parcelable.Creator<GetAppealProgressResponse> CREATOR = new Parcelable.Creator<GetAppealProgressResponse>() {
        @Override
        public GetAppealProgressResponse createFromParcel(Parcel source) {
            return new GetAppealProgressResponse(source);
        }

        @Override
        public GetAppealProgressResponse[] newArray(int size) {
            return new GetAppealProgressResponse[size];
        }
    };
}
