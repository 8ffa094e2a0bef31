/*
 * Decodes the reply to a phone-book invitation, which holds only a result message, and parcels it
 * after the inherited frameHeader. parse fills rMessage from raw bytes. writeToParcel and the
 * Parcel constructor must keep the header-then-message order.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;
import com.google.protobuf.InvalidProtocolBufferException;

public class InviteToRouteManByPhoneBookResponse extends Response implements ReflectMyself{



    private RMessageBean rMessage;


    public InviteToRouteManByPhoneBookResponse() {
    }


    public RMessageBean getrMessage() {
        return rMessage;
    }



    @Override
    public void parse(byte[] contentBytes) throws InvalidProtocolBufferException {
        // Malformed bytes make parseFrom throw InvalidProtocolBufferException before rMessage is
        // touched.
        CotteePbIMOther.InviteToRouteManByPhoneBookR inviteToRouteMannByPhoneBookR = CotteePbIMOther.InviteToRouteManByPhoneBookR.parseFrom(contentBytes);
        // If the reply has no result message, a bean is still built, from the protobuf default
        // instance.
        this.rMessage = new RMessageBean(inviteToRouteMannByPhoneBookR.getRMessage());


    }


    public static final Creator<InviteToRouteManByPhoneBookResponse> CREATOR = new Creator<InviteToRouteManByPhoneBookResponse>() {
        @Override
        public InviteToRouteManByPhoneBookResponse createFromParcel(Parcel in) {
            return new InviteToRouteManByPhoneBookResponse(in);
        }

        @Override
        public InviteToRouteManByPhoneBookResponse[] newArray(int size) {
            return new InviteToRouteManByPhoneBookResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is written directly, without a class-name marker, so the reader must use
        // FrameHeader.CREATOR rather than readParcelable.
        frameHeader.writeToParcel(dest,flags);
        dest.writeParcelable(this.rMessage, flags);


    }

    protected InviteToRouteManByPhoneBookResponse(Parcel in) {
        frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        // readParcelable returns null if a null rMessage was written.
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());


    }

}
