/*
 * Decodes the server's reply to a GPS report: parse reads a GPSReportRProto from raw bytes and
 * keeps only its RMessage, wrapped as an RMessageBean. The Parcelable form writes the inherited
 * frame header followed by that bean, and CREATOR rebuilds both in the same order.
 */
package com.midador.lib.communication.beans.traffic;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbTraffic;
import com.google.protobuf.InvalidProtocolBufferException;

public class GPSReportResponse extends Response implements ReflectMyself {


    public static final Parcelable.Creator<GPSReportResponse> CREATOR = new Parcelable.Creator<GPSReportResponse>() {
        @Override
        public GPSReportResponse createFromParcel(Parcel in) {
            // Creates the object with the no-argument constructor and assigns the fields directly;
            // the header must be read before the message bean to match the order in writeToParcel.
            GPSReportResponse gpsReportResponse = new GPSReportResponse();

            gpsReportResponse.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
            gpsReportResponse.rMessageBean = RMessageBean.CREATOR.createFromParcel(in);



            return gpsReportResponse;
        }

        @Override
        public GPSReportResponse[] newArray(int size) {
            return new GPSReportResponse[size];
        }
    };

    private RMessageBean rMessageBean;

    public RMessageBean getrMessageBean() {
        return rMessageBean;
    }

    @Override
    public void parse(byte[] contents) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before the assignment
        // below, so rMessageBean keeps its previous value.
        CotteePbTraffic.GPSReportRProto trafficProto = CotteePbTraffic.GPSReportRProto.parseFrom(contents);
        rMessageBean = new RMessageBean(trafficProto.getRMessage());

    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer((super.toString() + "\n"
                + "----FrameContents----"));
        // The message bean's text follows the parent's text and a separator line.
        sb.append("\n" + rMessageBean.toString());

        return sb.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        frameHeader.writeToParcel(dest, flags);

        rMessageBean.writeToParcel(dest, flags);

    }
}
