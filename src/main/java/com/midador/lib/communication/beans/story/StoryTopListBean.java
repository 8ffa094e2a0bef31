/*
 * Represents one entry of the story list: a StoryUserBean owner, a story type, a last story time
 * and a remove flag. GetStoriesResponse builds these through fromProtoList, which calls the proto
 * constructor for each entry. The Parcelable methods carry the four fields in a fixed order,
 * storing the type enum as an ordinal.
 */
package com.midador.lib.communication.beans.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbStory;

import java.util.ArrayList;
import java.util.List;

public class StoryTopListBean implements Parcelable,ReflectMyself {
     StoryUserBean user;
     CotteePbStory.StoryType type;
     long lastStoryTime;
     /**
      * Copied from the proto's isRemove field.
      */
     boolean remove;

    public long getLastStoryTime() {
        return lastStoryTime;
    }

    public CotteePbStory.StoryType getType() {
        return type;
    }

    public StoryUserBean getUser() {
        return user;
    }

    public boolean isRemove() {
        return remove;
    }

    public void setLastStoryTime(long lastStoryTime) {
        this.lastStoryTime = lastStoryTime;
    }

    public void setRemove(boolean remove) {
        this.remove = remove;
    }

    public void setType(CotteePbStory.StoryType type) {
        this.type = type;
    }

    public void setUser(StoryUserBean user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Protected, so it is reachable from GetStoriesResponse in the same package; the output keeps
     * the input order, and an empty input gives an empty list.
     */
    protected static List<StoryTopListBean> fromProtoList(List<CotteePbStory.StoryTopList> data) {
        List<StoryTopListBean> result = new ArrayList<StoryTopListBean>();
        for(CotteePbStory.StoryTopList que :data){
            result.add(new StoryTopListBean(que));
        }
        return result;
    }

    public StoryTopListBean(CotteePbStory.StoryTopList proto){
        // The user is always wrapped in a new StoryUserBean, even when the proto leaves that field
        // unset.
        this.user = new StoryUserBean(proto.getUser());
        this.type = proto.getType();
        this.lastStoryTime = proto.getLastStoryTime();
        this.remove = proto.getIsRemove();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.user, flags);
        // The type is written as an ordinal, with -1 for null; this sits between user and
        // lastStoryTime, and the reader at the Parcel constructor follows the same order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeLong(this.lastStoryTime);
        dest.writeByte(this.remove ? (byte) 1 : (byte) 0);
    }

    public StoryTopListBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: user, type ordinal,
     * lastStoryTime, then the remove flag as a byte, with any nonzero value meaning true.
     */
    protected StoryTopListBean(Parcel in) {
        this.user = in.readParcelable(StoryUserBean.class.getClassLoader());
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : CotteePbStory.StoryType.values()[tmpType];
        this.lastStoryTime = in.readLong();
        this.remove = in.readByte() != 0;
    }

    public static final Creator<StoryTopListBean> CREATOR = new Creator<StoryTopListBean>() {
        @Override
        public StoryTopListBean createFromParcel(Parcel source) {
            return new StoryTopListBean(source);
        }

        @Override
        public StoryTopListBean[] newArray(int size) {
            return new StoryTopListBean[size];
        }
    };
}
