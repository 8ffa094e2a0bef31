/*
 * Decodes one user's story reply into a status RMessageBean, the StoryUserBean owner and that
 * user's StoryBean list. parse fills all three from GetUserStoriesR. writeToParcel and the Parcel
 * constructor move them in the same order, with the list carried as a typed list through
 * StoryBean.CREATOR.
 */
package com.midador.lib.communication.beans.story;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbStory;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

public class GetUserStoriesResponse extends Response implements ReflectMyself{
    RMessageBean rMessage;
    StoryUserBean user;
    List<StoryBean> stories;

    public List<StoryBean> getStories() {
        return stories;
    }

    public StoryUserBean getUser() {
        return user;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException {
        CotteePbStory.GetUserStoriesR pbRes = CotteePbStory.GetUserStoriesR.parseFrom(bytes);
        this.rMessage = new RMessageBean(pbRes.getRMessage());
        this.user = new StoryUserBean(pbRes.getUser());
        // StoryBean.parseStories builds one bean per proto story, keeping their order.
        this.stories = StoryBean.parseStories(pbRes.getStoriesList());
    }

    public void setStories(List<StoryBean> stories) {
        this.stories = stories;
    }

    public void setUser(StoryUserBean user) {
        this.user = user;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }


    public GetUserStoriesResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
        dest.writeParcelable(this.user, flags);
        // writeTypedList pairs with createTypedArrayList below; a null list is written as -1 and
        // comes back as null rather than an empty list.
        dest.writeTypedList(this.stories);
    }


    protected GetUserStoriesResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.user = in.readParcelable(StoryUserBean.class.getClassLoader());
        // StoryBean.CREATOR rebuilds each element by calling StoryBean's Parcel constructor.
        this.stories = in.createTypedArrayList(StoryBean.CREATOR);
    }

    public static final Parcelable.Creator<GetUserStoriesResponse> CREATOR = new Parcelable.Creator<GetUserStoriesResponse>() {
        @Override
        public GetUserStoriesResponse createFromParcel(Parcel source) {
            return new GetUserStoriesResponse(source);
        }

        @Override
        public GetUserStoriesResponse[] newArray(int size) {
            return new GetUserStoriesResponse[size];
        }
    };
}
