/*
 * Builds a complaint report to send to the server. The complaint type and optional text are
 * encoded by toBytes into a CotteePbIMOther.ComplaintReportA protobuf, and getRequestType tags the
 * message as request 306. The type defaults to POST until setComplaintId changes it. As a
 * Parcelable it carries only the type, as its enum ordinal with -1 for null, followed by the text.
 */
package com.midador.lib.communication.beans.complaint;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;

public class ComplaintReportRequest extends Request implements ReflectMyself {
    /**
     * Defaults to POST, so a report on which only setComplentContent is called still carries a
     * type.
     */
    CotteePbIMOther.ComplaintReportA.ComplaintType complaintId = CotteePbIMOther.ComplaintReportA.ComplaintType.POST;
    String complentContent;

    @Override
    public byte[] toBytes() {
        CotteePbIMOther.ComplaintReportA.Builder builder = CotteePbIMOther.ComplaintReportA.newBuilder();
        // The wire field takes the protobuf number from getNumber, while writeToParcel uses
        // ordinal, so the two encodings are not interchangeable.
        builder.setComplaintId(complaintId.getNumber());
        // Protobuf builders reject null strings with a NullPointerException, so a null content
        // leaves the field unset instead.
        if(complentContent != null){ //在没有输入举报内容也允许发送
            builder.setComplentContent(getComplentContent());
        }
        CotteePbIMOther.ComplaintReportA complaintReport_pb = builder.build();
        return complaintReport_pb.toByteArray();
    }

    public ComplaintReportRequest() {
    }

    public CotteePbIMOther.ComplaintReportA.ComplaintType getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(CotteePbIMOther.ComplaintReportA.ComplaintType complaintId) {
        this.complaintId = complaintId;
    }

    public String getComplentContent() {
        return complentContent;
    }

    public void setComplentContent(String complentContent) {
        this.complentContent = complentContent;
    }

    @Override
    public String toString() {
        return "ComplaintReportRequest{" +
                "complaintId=" + complaintId +
                ", complentContent='" + complentContent + '\'' +
                ", sequenceId=" + sequenceId +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || ComplaintReportRequest.class != o.getClass()) return false;
        if (!super.equals(o)) return false;

        ComplaintReportRequest that = (ComplaintReportRequest) o;

        // Two reports match only when the superclass fields match, the types are the same constant
        // and the contents are equal. A null type on this side, or a null content on the other
        // side, makes them unequal.
        if (complaintId == null || that.complentContent == null) return false;
        if (complaintId != that.complaintId) return false;
        return complentContent.equals(that.complentContent);
    }

    @Override
    public int hashCode() {
        int result = (complentContent != null ? complentContent.hashCode() : 0);
        // complaintId must be non-null here. Its hash is shifted into the high bits and OR-ed with
        // the content hash: content hash 0x05 with type hash 0x01 gives 0x01000005.
        result |= complaintId.hashCode() << 24;
        return result;
    }

    @Override
    public int getRequestType() {
        return 306;
    }

    public static final Creator<ComplaintReportRequest> CREATOR = new Creator<ComplaintReportRequest>() {
        @Override
        public ComplaintReportRequest createFromParcel(Parcel source) {
            return new ComplaintReportRequest(source);
        }

        @Override
        public ComplaintReportRequest[] newArray(int size) {
            return new ComplaintReportRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // -1 marks a null type and any other value is an index into values(), so reordering the
        // enum constants changes what an existing parcel decodes to.
        dest.writeInt(this.complaintId == null ? -1 : this.complaintId.ordinal());
        dest.writeString(this.complentContent);
    }

    /**
     * Reads the fields in the order writeToParcel writes them: the type ordinal first, then the
     * content string.
     */
    protected ComplaintReportRequest(Parcel in) {
        int tmpComplaintId = in.readInt();
        this.complaintId = tmpComplaintId == -1 ? null : CotteePbIMOther.ComplaintReportA.ComplaintType.values()[tmpComplaintId];
        this.complentContent = in.readString();
    }
}
