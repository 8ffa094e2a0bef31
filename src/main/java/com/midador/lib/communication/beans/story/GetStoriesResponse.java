/*
 * Turns the story-list reply into an RMessageBean plus a list of StoryTopListBean entries. parse
 * decodes GetStoriesR and maps each StoryTopList through StoryTopListBean.fromProtoList. The
 * Parcelable methods carry both fields between processes.
 */
package com.midador.lib.communication.beans.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbStory;
import com.quaneren.utils.log.LogUtil;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

public class GetStoriesResponse extends Response implements ReflectMyself{
    RMessageBean rMessage;
    /**
     * Keeps the server's order; it is null until parse succeeds or a parcel is read.
     */
    List<StoryTopListBean> stories;

    public List<StoryTopListBean> getStories() {
        return stories;
    }

    public void setStories(List<StoryTopListBean> stories) {
        this.stories = stories;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {
        try {
            CotteePbStory.GetStoriesR pbRes = CotteePbStory.GetStoriesR.parseFrom(bytes);
            CotteePbBaseDefine.RMessage proto = pbRes.getRMessage();
            // The bean is built from the flag and msg pulled out of the proto, not from the proto
            // object itself.
            this.rMessage = new RMessageBean(proto.getFlag(), proto.getMsg());
            this.stories = StoryTopListBean.fromProtoList(pbRes.getStoriesList());
        } catch (InvalidProtocolBufferException e) {
            LogUtil.d(TAG, "[E] " + e.getMessage());
        }
    }


    public GetStoriesResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
        // writeList writes each element as a generic value. For the elements to be rebuilt on
        // read, each one must be a Parcelable, which StoryTopListBean is.
        dest.writeList(this.stories);
    }

    protected GetStoriesResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        // A fresh list is filled in place; a null list written as -1 reads back as this empty
        // list, not as null.
        this.stories = new ArrayList<StoryTopListBean>();
        in.readList(this.stories, StoryTopListBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetStoriesResponse> CREATOR = new Parcelable.Creator<GetStoriesResponse>() {
        @Override
        public GetStoriesResponse createFromParcel(Parcel source) {
            return new GetStoriesResponse(source);
        }

        @Override
        public GetStoriesResponse[] newArray(int size) {
            return new GetStoriesResponse[size];
        }
    };
}
