/*
 * Builds the request to close a live stream for one user id. toBytes encodes that id in a protobuf
 * message. writeToParcel and the Parcel constructor carry the same single int through a Parcel.
 */
package com.midador.lib.communication.beans.radio.live;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLive;

public class LiveStreamCloseRequest extends Request implements ReflectMyself {
    /**
     * Holds 0 until setUserId is called. toBytes sends whatever value is present at call time.
     */
    private int userId;

    public LiveStreamCloseRequest() {
    }

    @Override
    public int getRequestType() {
        // Fixed type code. The start request in this package uses 274, two below this one.
        return 276;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public byte[] toBytes() {
        CotteePbLive.LiveStreamCloseA.Builder builder = CotteePbLive.LiveStreamCloseA.newBuilder();
        builder.setUserId(userId);
        return builder.build().toByteArray();
    }

    @Override
    public boolean equals(Object obj) {
        // Equal to any object of exactly this class, regardless of userId. Subclass instances and
        // null are unequal.
        boolean isEquals = false;
        if (obj == null) {
            return false;
        } else {
            Class objClass = obj.getClass();
            if (LiveStreamCloseRequest.class == objClass) {
                isEquals = true;
            }
        }
        return isEquals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.userId);
    }

    protected LiveStreamCloseRequest(Parcel in) {
        // Reads back the one int that writeToParcel writes. A fresh instance built from an empty
        // Parcel gets 0 here.
        this.userId = in.readInt();
    }

    public static final Parcelable.Creator<LiveStreamCloseRequest> CREATOR = new Parcelable.Creator<LiveStreamCloseRequest>() {
        @Override
        public LiveStreamCloseRequest createFromParcel(Parcel source) {
            return new LiveStreamCloseRequest(source);
        }

        @Override
        public LiveStreamCloseRequest[] newArray(int size) {
            return new LiveStreamCloseRequest[size];
        }
    };
}
