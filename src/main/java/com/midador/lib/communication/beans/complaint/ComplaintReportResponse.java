/*
 * Holds the server's answer to a complaint report. parse decodes a
 * CotteePbIMOther.ComplaintReportR body and keeps only its result message as an RMessageBean. As a
 * Parcelable it writes and reads back just that result message.
 */
package com.midador.lib.communication.beans.complaint;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;
import com.google.protobuf.InvalidProtocolBufferException;

public class ComplaintReportResponse extends Response implements ReflectMyself {

    private RMessageBean rMessage;

    @Override
    public void parse(byte[] body) throws InvalidProtocolBufferException {
        CotteePbIMOther.ComplaintReportR complaintReportR_pb = CotteePbIMOther.ComplaintReportR.parseFrom(body);
        // Each call replaces the stored result message with a new bean built from the decoded
        // reply.
        rMessage = new RMessageBean(complaintReportR_pb.getRMessage());
    }

    public void setrMessageBean(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    public ComplaintReportResponse() {
    }

    public static final Creator<ComplaintReportResponse> CREATOR = new Creator<ComplaintReportResponse>() {
        @Override
        public ComplaintReportResponse createFromParcel(Parcel source) {
            return new ComplaintReportResponse(source);
        }

        @Override
        public ComplaintReportResponse[] newArray(int size) {
            return new ComplaintReportResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only rMessage is written, so the constructor below must read exactly this one
        // parcelable. It uses RMessageBean's class loader so the recorded class can be resolved.
        dest.writeParcelable(this.rMessage, flags);
    }

    protected ComplaintReportResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }


}
