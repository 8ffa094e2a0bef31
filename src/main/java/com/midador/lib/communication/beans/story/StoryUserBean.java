/*
 * Holds a story owner's id, nickname and avatar string, copied from a CotteePbStory.StoryUser.
 * StoryBean is not involved; StoryTopListBean and GetUserStoriesResponse create and parcel these
 * beans. The Parcelable methods carry the three fields in a fixed order.
 */
package com.midador.lib.communication.beans.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbStory;

public class StoryUserBean implements Parcelable,ReflectMyself {
     /**
      * A long here, while GetUserStoriesRequest sends userId as an int.
      */
     long userId;
     String userNickName;
     String userAvatar;

    public String getUserAvatar() {
        return userAvatar;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.userNickName);
        dest.writeString(this.userAvatar);
    }

    /**
     * Proto string getters return an empty string when unset, so beans built here have non-null
     * nickname and avatar.
     */
    public StoryUserBean(CotteePbStory.StoryUser proto) {
        this.userId = proto.getUserId();
        this.userNickName = proto.getUserNickName();
        this.userAvatar = proto.getUserAvatar();
    }

    /**
     * Leaves userId at 0 and both strings null until the setters are called.
     */
    public StoryUserBean() {
    }

    /**
     * Reads in write order: userId as a long, then nickname, then avatar.
     */
    protected StoryUserBean(Parcel in) {
        this.userId = in.readLong();
        this.userNickName = in.readString();
        this.userAvatar = in.readString();
    }

    public static final Parcelable.Creator<StoryUserBean> CREATOR = new Parcelable.Creator<StoryUserBean>() {
        @Override
        public StoryUserBean createFromParcel(Parcel source) {
            return new StoryUserBean(source);
        }

        @Override
        public StoryUserBean[] newArray(int size) {
            return new StoryUserBean[size];
        }
    };
}
