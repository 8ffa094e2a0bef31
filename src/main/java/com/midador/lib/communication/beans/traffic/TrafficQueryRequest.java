/*
 * Models a request that carries no data: it reports type code 0, writes nothing to a parcel and
 * encodes to an empty byte array.
 */
package com.midador.lib.communication.beans.traffic;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;

public class TrafficQueryRequest extends Request implements ReflectMyself {

    @Override
    public int getRequestType() {
        return 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != null){

            // Compares exact runtime classes, so an instance of a subclass never equals a
            // TrafficQueryRequest.
            return TrafficQueryRequest.class == obj.getClass();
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

    @Override
    public byte[] toBytes() {
        return new byte[0];
    }
}
