/*
 * Holds one story as plain Java fields copied from a CotteePbStory.Story, and can cross process
 * boundaries as a Parcelable. The proto constructor and parseStories are how stories from a server
 * reply become beans. writeToParcel and the Parcel constructor must list the eleven fields in the
 * same order, because a parcel holds no field names.
 */
package com.midador.lib.communication.beans.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbStory;

import java.util.ArrayList;
import java.util.List;

public class StoryBean implements Parcelable,ReflectMyself {
     CotteePbStory.StoryType type;
     long storyId;
     /**
      * Filled with a new ArrayList copy of the proto's file names, so adding to or removing from
      * this list does not touch the proto.
      */
     List<String> fileNames;
     CoordinateBean coordinate;
     String location;
     long storyTime;
     String descriptionStr;
     /**
      * viewsCount, likeCount and commentsCount are plain snapshot counters; nothing in this class
      * keeps them in step with alreadyLike.
      */
     long viewsCount;
     long likeCount;
     long commentsCount;
     /**
      * Read from the proto field isAlreadyLike.
      */
     boolean alreadyLike;

    public long getCommentsCount() {
        return commentsCount;
    }

    public CoordinateBean getCoordinate() {
        return coordinate;
    }

    public String getDescriptionStr() {
        return descriptionStr;
    }

    public List<String> getFileNames() {
        return fileNames;
    }

    public long getLikeCount() {
        return likeCount;
    }

    public String getLocation() {
        return location;
    }

    public long getStoryId() {
        return storyId;
    }

    public long getStoryTime() {
        return storyTime;
    }

    public CotteePbStory.StoryType getType() {
        return type;
    }

    public long getViewsCount() {
        return viewsCount;
    }

    public boolean isAlreadyLike() {
        return alreadyLike;
    }

    public void setAlreadyLike(boolean alreadyLike) {
        this.alreadyLike = alreadyLike;
    }

    public void setCommentsCount(long commentsCount) {
        this.commentsCount = commentsCount;
    }

    public void setCoordinate(CoordinateBean coordinate) {
        this.coordinate = coordinate;
    }

    public void setDescriptionStr(String descriptionStr) {
        this.descriptionStr = descriptionStr;
    }

    public void setFileNames(List<String> fileNames) {
        this.fileNames = fileNames;
    }

    public void setLikeCount(long likeCount) {
        this.likeCount = likeCount;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setStoryId(long storyId) {
        this.storyId = storyId;
    }

    public void setStoryTime(long storyTime) {
        this.storyTime = storyTime;
    }

    public void setType(CotteePbStory.StoryType type) {
        this.type = type;
    }

    public void setViewsCount(long viewsCount) {
        this.viewsCount = viewsCount;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Copies every field from the proto. Protobuf getters return defaults for unset fields (0,
     * empty string, first enum value), so none of these end up null. coordinate is always a new
     * CoordinateBean wrapping the proto coordinate.
     */
    public StoryBean(CotteePbStory.Story proto) {
        this.type = proto.getType();
        this.storyId = proto.getStoryId();
        this.fileNames = new ArrayList<>();
        this.fileNames.addAll(proto.getFileNamesList());
        this.coordinate = new CoordinateBean(proto.getCoordinate());
        this.location = proto.getLocation();
        this.storyTime = proto.getStoryTime();
        this.descriptionStr = proto.getDescriptionStr();
        this.viewsCount = proto.getViewsCount();
        this.likeCount = proto.getLikeCount();
        this.commentsCount = proto.getCommentsCount();
        this.alreadyLike = proto.getIsAlreadyLike();
    }

    /**
     * Converts a proto list one by one, keeping its order; an empty input gives an empty result
     * list, never null.
     */
    public static List<StoryBean> parseStories(List<CotteePbStory.Story> stories){
        List<StoryBean> result = new ArrayList<>();
        for(CotteePbStory.Story story : stories){
            result.add(new StoryBean(story));
        }
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is written as its ordinal, with -1 for null; the reader maps it back through
        // values(), so enum constant order must not change between writer and reader.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeLong(this.storyId);
        // writeStringList and createStringArrayList round-trip a null list as null.
        dest.writeStringList(this.fileNames);
        dest.writeParcelable(this.coordinate, flags);
        dest.writeString(this.location);
        dest.writeLong(this.storyTime);
        dest.writeString(this.descriptionStr);
        dest.writeLong(this.viewsCount);
        dest.writeLong(this.likeCount);
        dest.writeLong(this.commentsCount);
        // The boolean goes in as one byte, and the reader treats any nonzero byte as true.
        dest.writeByte(this.alreadyLike ? (byte) 1 : (byte) 0);
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them; example: type, then storyId,
     * then the file list.
     */
    protected StoryBean(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : CotteePbStory.StoryType.values()[tmpType];
        this.storyId = in.readLong();
        this.fileNames = in.createStringArrayList();
        this.coordinate = in.readParcelable(CoordinateBean.class.getClassLoader());
        this.location = in.readString();
        this.storyTime = in.readLong();
        this.descriptionStr = in.readString();
        this.viewsCount = in.readLong();
        this.likeCount = in.readLong();
        this.commentsCount = in.readLong();
        this.alreadyLike = in.readByte() != 0;
    }

    /**
     * GetUserStoriesResponse uses this creator to rebuild its story list.
     */
    public static final Creator<StoryBean> CREATOR = new Creator<StoryBean>() {
        @Override
        public StoryBean createFromParcel(Parcel source) {
            return new StoryBean(source);
        }

        @Override
        public StoryBean[] newArray(int size) {
            return new StoryBean[size];
        }
    };
}
