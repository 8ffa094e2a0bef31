/*
 * Builds the request for a page of stories after a given time. toBytes puts lastStoryTime into a
 * CotteePbStory.GetStoriesA message. The parcel form carries only that one long.
 */
package com.midador.lib.communication.beans.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbStory;

public class GetStoriesRequest extends Request implements ReflectMyself {
    /**
     * Time cursor sent to the server; it stays 0 unless set.
     */
    long lastStoryTime;

    public long getLastStoryTime() {
        return lastStoryTime;
    }

    public void setLastStoryTime(long lastStoryTime) {
        this.lastStoryTime = lastStoryTime;
    }
    public GetStoriesRequest() {}

    @Override
    public int getRequestType() {
        // Fixed code returned for every instance of this request class.
        return 310;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj==null)
            return false;
        if(GetStoriesRequest.class==obj.getClass())
            return true;
        return false;
    }

    @Override
    public byte[] toBytes() {
        CotteePbStory.GetStoriesA.Builder builder = CotteePbStory.GetStoriesA.newBuilder();
        builder.setLastStoryTime(lastStoryTime);
        return builder.build().toByteArray();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only lastStoryTime is written here, and the Parcel constructor reads back just that one
        // long.
        dest.writeLong(this.lastStoryTime);
    }


    protected GetStoriesRequest(Parcel in) {
        this.lastStoryTime = in.readLong();
    }

    public static final Parcelable.Creator<GetStoriesRequest> CREATOR = new Parcelable.Creator<GetStoriesRequest>() {
        @Override
        public GetStoriesRequest createFromParcel(Parcel source) {
            return new GetStoriesRequest(source);
        }

        @Override
        public GetStoriesRequest[] newArray(int size) {
            return new GetStoriesRequest[size];
        }
    };
}
