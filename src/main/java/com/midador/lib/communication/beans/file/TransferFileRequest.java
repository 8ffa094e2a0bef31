/*
 * Request type 22 with no payload: toBytes yields an empty array and nothing is written to a
 * Parcel. Any two instances of exactly this class compare equal.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;

public class TransferFileRequest extends Request {

    public TransferFileRequest() {
    }

    @Override
    public byte[] toBytes() {
        return new byte[0];
    }

    @Override
    public int getRequestType() {
        return 22;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        // Subclasses and objects of any other type compare unequal.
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
