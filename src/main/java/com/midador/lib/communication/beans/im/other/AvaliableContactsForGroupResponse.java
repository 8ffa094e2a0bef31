/*
 * Reads the reply listing contact user ids that fit a group, and moves it between components as a
 * Parcelable. parse fills rMessage and contactUserIdList from an AvaliableContactsForGroupR proto;
 * the parcel adds the inherited frameHeader, TAG and sequenceId after the two fields, in an order
 * the Parcel constructor must follow exactly.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/****************************************************
 * 类说明：可加入该群的好友反馈
 ****************************************************/

public class AvaliableContactsForGroupResponse extends Response implements ReflectMyself {

    private RMessageBean rMessage;

    /**
     * 符合条件的好友 id
     */
    private List<Integer> contactUserIdList;

    public AvaliableContactsForGroupResponse() {
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    public List<Integer> getContactUserIdList() {
        return contactUserIdList;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        CotteePbIMOther.AvaliableContactsForGroupR reply = CotteePbIMOther.AvaliableContactsForGroupR.parseFrom(data);
        this.rMessage = new RMessageBean(reply.getRMessage());
        // Copied into an ArrayList because protobuf repeated-field getters return unmodifiable
        // lists; callers get a list they can change, and a reply with no ids gives an empty list
        // rather than null.
        this.contactUserIdList = new ArrayList<>(reply.getContactUserIdList());
    }

    @Override
    public String toString() {
        return "AvaliableContactsForGroupResponse{" +
                "rMessage=" + rMessage +
                ", contactUserIdList=" + contactUserIdList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
        // A null list is written as length -1; the reader then adds nothing, so it comes back as
        // an empty list rather than null.
        dest.writeList(this.contactUserIdList);
        dest.writeParcelable(this.frameHeader, flags);
        dest.writeString(this.TAG);
        dest.writeInt(this.sequenceId);
    }

    protected AvaliableContactsForGroupResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        // readList appends into an existing list, so the list must be created before the call.
        this.contactUserIdList = new ArrayList<>();
        in.readList(this.contactUserIdList, Integer.class.getClassLoader());
        // The inherited fields come after the two own fields, matching writeToParcel; moving a
        // read or write on one side alone shifts every later value.
        this.frameHeader = in.readParcelable(FrameHeader.class.getClassLoader());
        this.TAG = in.readString();
        this.sequenceId = in.readInt();
    }

    public static final Creator<AvaliableContactsForGroupResponse> CREATOR = new Creator<AvaliableContactsForGroupResponse>() {
        @Override
        public AvaliableContactsForGroupResponse createFromParcel(Parcel source) {
            return new AvaliableContactsForGroupResponse(source);
        }

        @Override
        public AvaliableContactsForGroupResponse[] newArray(int size) {
            return new AvaliableContactsForGroupResponse[size];
        }
    };
}
