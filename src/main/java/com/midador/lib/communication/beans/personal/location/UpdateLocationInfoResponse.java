/*
 * Holds only the result message of a location update. parse decodes a protobuf UpdateLocationInfoR
 * and wraps its RMessage, and the Parcelable methods move that single bean.
 */
package com.midador.lib.communication.beans.personal.location;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;
import com.google.protobuf.InvalidProtocolBufferException;

public class UpdateLocationInfoResponse extends Response
    implements
    ReflectMyself {

    private RMessageBean rMessage;

    /**
     * rMessage stays null until parse runs or the object is rebuilt from a Parcel.
     */
    public UpdateLocationInfoResponse() {

    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {
        // Malformed bytes make parseFrom throw before rMessage is assigned, which leaves any
        // earlier value in place.
        CotteePbPersonalSetting.UpdateLocationInfoR rProtoMessage = CotteePbPersonalSetting.UpdateLocationInfoR.parseFrom(bytes);
        rMessage = new RMessageBean(rProtoMessage.getRMessage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is written as a marker, so an unparsed response parcels and reads back with a null
        // rMessage.
        dest.writeParcelable(this.rMessage, flags);
    }

    protected UpdateLocationInfoResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UpdateLocationInfoResponse> CREATOR = new Parcelable.Creator<UpdateLocationInfoResponse>() {
        @Override
        public UpdateLocationInfoResponse createFromParcel(Parcel source) {
            return new UpdateLocationInfoResponse(source);
        }

        @Override
        public UpdateLocationInfoResponse[] newArray(int size) {
            return new UpdateLocationInfoResponse[size];
        }
    };
}
