/*
 * Request of type 0 with no fields: an empty byte form, nothing written to a Parcel, and equality
 * true for any two objects of exactly this class.
 */
package com.midador.lib.communication.beans.im.message;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;

public class TransferMessageFileRequest extends Request implements ReflectMyself {


    public TransferMessageFileRequest() {
    }

    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        // Null and objects of any other class, subclasses included, compare unequal.
        if (o == null) {
            return false;
        }

        if (getClass() == o.getClass()) {
            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

}
