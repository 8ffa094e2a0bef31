/*
 * Builds the request for one user's stories after a given time. toBytes writes userId and
 * lastStoryTime into a CotteePbStory.GetUserStoriesA message. The same two values, int then long,
 * make up the parcel form.
 */
package com.midador.lib.communication.beans.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbStory;

public class GetUserStoriesRequest  extends Request implements ReflectMyself{
    /**
     * Held as an int here, while StoryUserBean holds userId as a long.
     */
    int userId;
    private long lastStoryTime;


    public long getLastStoryTime() {
        return lastStoryTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setLastStoryTime(long lastStoryTime) {
        this.lastStoryTime = lastStoryTime;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public int getRequestType() {
        // Fixed code returned for every instance of this request class.
        return 312;
    }

    @Override
    public byte[] toBytes() {
        CotteePbStory.GetUserStoriesA.Builder builder = CotteePbStory.GetUserStoriesA.newBuilder();
        builder.setUserId(userId);
        // Both fields default to 0 if never set, and they are sent as they are.
        builder.setLastStoryTime(lastStoryTime);
        return builder.build().toByteArray();
    }

    public GetUserStoriesRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written int first, then long; the Parcel constructor must read them in the same order.
        dest.writeInt(this.userId);
        dest.writeLong(this.lastStoryTime);
    }


    protected GetUserStoriesRequest(Parcel in) {
        this.userId = in.readInt();
        this.lastStoryTime = in.readLong();
    }

    public static final Parcelable.Creator<GetUserStoriesRequest> CREATOR = new Parcelable.Creator<GetUserStoriesRequest>() {
        @Override
        public GetUserStoriesRequest createFromParcel(Parcel source) {
            return new GetUserStoriesRequest(source);
        }

        @Override
        public GetUserStoriesRequest[] newArray(int size) {
            return new GetUserStoriesRequest[size];
        }
    };
}
