/*
 * Carries a list of phone numbers as request type 227. It serialises the list into a protobuf
 * message for sending, and into a Parcel as a bare string list.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;

import java.util.List;
import java.util.Map;

public class InviteToRouteManByPhoneBookRequest extends Request implements ReflectMyself{


    private List<String> phoneNumbers;



    public InviteToRouteManByPhoneBookRequest(Map<String, Object> tagMap, int instanceNum, List<String> phoneNumbers) {

        this.phoneNumbers = phoneNumbers;

    }

    /**
     * Any two instances of exactly this class are equal, whatever their phone lists hold. Null and
     * other classes, subclasses included, give false.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        Class objClass = obj.getClass();

        if (InviteToRouteManByPhoneBookRequest.class == objClass) {
            return true;
        }
        return false;
    }




    @Override
    public byte[] toBytes() {


        CotteePbIMOther.InviteToRouteManByPhoneBookA.Builder inviteToManByPhoneBookA = CotteePbIMOther.InviteToRouteManByPhoneBookA.newBuilder();
        // addAllPhoneNos throws NullPointerException if the list or any element is null, so
        // phoneNumbers must be a null-free list before toBytes.
        inviteToManByPhoneBookA.addAllPhoneNos(phoneNumbers);

        return inviteToManByPhoneBookA.build().toByteArray();
    }

    @Override
    public int getRequestType() {
        return 227;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Only the list is parcelled and no header is written, so the Parcel constructor reads the
        // list alone.
        dest.writeStringList(this.phoneNumbers);

    }

    protected InviteToRouteManByPhoneBookRequest(Parcel in) {

        // Returns null when a null list was written, which leaves phoneNumbers null.
        this.phoneNumbers = in.createStringArrayList();

    }

    public static final Creator<InviteToRouteManByPhoneBookRequest> CREATOR = new Creator<InviteToRouteManByPhoneBookRequest>() {
        @Override
        public InviteToRouteManByPhoneBookRequest createFromParcel(Parcel source) {
            return new InviteToRouteManByPhoneBookRequest(source);
        }

        @Override
        public InviteToRouteManByPhoneBookRequest[] newArray(int size) {
            return new InviteToRouteManByPhoneBookRequest[size];
        }
    };
}
