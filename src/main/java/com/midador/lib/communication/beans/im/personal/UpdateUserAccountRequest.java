/*
 * Wraps a single account string as request type 170. toBytes serialises it to protobuf, and the
 * Parcel methods carry it as one string.
 */
package com.midador.lib.communication.beans.im.personal;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMPersonal;

import java.util.Map;

public class UpdateUserAccountRequest extends Request implements ReflectMyself{


 private String userAccount;



    public UpdateUserAccountRequest(Map<String, Object> tagMap, int instanceNum, String userAccount) {

        this.userAccount = userAccount;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        Class objClass = obj.getClass();

        if (UpdateUserAccountRequest.class == objClass) {
            return true;
        }
        return false;
    }




    @Override
    public byte[] toBytes() {
        CotteePbIMPersonal.UpdateUserAccountA.Builder updateUserAccountA = CotteePbIMPersonal.UpdateUserAccountA.newBuilder();

        // The protobuf setter throws NullPointerException on null, so userAccount must be set
        // before toBytes.
        updateUserAccountA.setUserAccount(userAccount);

        return updateUserAccountA.build().toByteArray();
    }

    @Override
    public int getRequestType() {
        // The code is the same for every instance, and each request class here returns its own
        // code: 18, 127, 170, 172 or 227.
        return 170;
    }


    public static final Creator<UpdateUserAccountRequest> CREATOR = new Creator<UpdateUserAccountRequest>() {
        @Override
        public UpdateUserAccountRequest createFromParcel(Parcel in) {
            return new UpdateUserAccountRequest(in);
        }

        @Override
        public UpdateUserAccountRequest[] newArray(int size) {
            return new UpdateUserAccountRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the account is parcelled, with no header. The Parcel constructor reads it back
        // alone, null included.
        dest.writeString(this.userAccount);

    }

    protected UpdateUserAccountRequest(Parcel in) {
        this.userAccount = in.readString();

    }
}
