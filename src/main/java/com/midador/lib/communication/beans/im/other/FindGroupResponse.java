/*
 * Reads the reply to a group search and parcels it. parse fills rMessage and the result list from
 * a FindGroupR proto, converting each result through FindGroupResultBean.transProtoListToBeanList;
 * the parcel writes these two fields, then the inherited frameHeader, TAG and sequenceId, and the
 * Parcel constructor reads them in exactly that order.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/****************************************************
 * 类说明：查找群反馈
 ****************************************************/

public class FindGroupResponse extends Response implements ReflectMyself {

    private RMessageBean rMessage;

    /**
     * Never null after parse (an ArrayList, which the search screen hands on as a Serializable
     * extra).
     */
    private List<FindGroupResultBean> findGroupResults;

    public FindGroupResponse() {
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    public List<FindGroupResultBean> getFindGroupResults() {
        return findGroupResults;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed data before either field is
        // assigned, so a failed parse changes nothing.
        CotteePbIMOther.FindGroupR reply = CotteePbIMOther.FindGroupR.parseFrom(data);
        this.rMessage = new RMessageBean(reply.getRMessage());
        this.findGroupResults = FindGroupResultBean.transProtoListToBeanList(reply.getFindGroupResultsList());
    }

    @Override
    public String toString() {
        return "FindGroupResponse{" +
                "rMessage=" + rMessage +
                ", findGroupResults=" + findGroupResults +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
        // writeTypedList writes the size and each element, or -1 for a null list;
        // createTypedArrayList reads that back as an ArrayList, or as null for -1.
        dest.writeTypedList(this.findGroupResults);
        dest.writeParcelable(this.frameHeader, flags);
        dest.writeString(this.TAG);
        dest.writeInt(this.sequenceId);
    }

    protected FindGroupResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.findGroupResults = in.createTypedArrayList(FindGroupResultBean.CREATOR);
        // The inherited fields follow the list, as in writeToParcel; frameHeader goes through
        // readParcelable here because it was written with writeParcelable, which allows it to be
        // null.
        this.frameHeader = in.readParcelable(FrameHeader.class.getClassLoader());
        this.TAG = in.readString();
        this.sequenceId = in.readInt();
    }

    public static final Creator<FindGroupResponse> CREATOR = new Creator<FindGroupResponse>() {
        @Override
        public FindGroupResponse createFromParcel(Parcel source) {
            return new FindGroupResponse(source);
        }

        @Override
        public FindGroupResponse[] newArray(int size) {
            return new FindGroupResponse[size];
        }
    };
}
