/*
 * Holds the server's answer to a user search: a special feedback message, an optional single
 * result and an optional list of results. parse decodes FindUserR bytes and fills the fields; the
 * single result and the list stay null when the reply carries none. writeToParcel and the Parcel
 * constructor also carry frameHeader, TAG and sequenceId from the Response superclass. Both sides
 * must keep one fixed order.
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
 * 类说明：查找用户反馈
 ****************************************************/

public class FindUserResponse extends Response implements ReflectMyself {

    private RMessageBean rMessage;
    
    private FindUserResultBean findUserResult;
    
    private List<FindUserResultBean> findUserResults;

    /**
     * 构造函数
     */
    public FindUserResponse() {
    }

    public FindUserResultBean getFindUserResult() {
        return findUserResult;
    }

    public List<FindUserResultBean> getFindUserResults() {
        return findUserResults;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        CotteePbIMOther.FindUserR reply = CotteePbIMOther.FindUserR.parseFrom(data);
        this.rMessage = new RMessageBean(reply.getRMessage());
        // hasFindUserResult tells whether the optional field was sent. When it is absent,
        // findUserResult keeps its previous value, which is null on a fresh instance.
        if (reply.hasFindUserResult() && reply.getFindUserResult() != null) {
            this.findUserResult = new FindUserResultBean(reply.getFindUserResult());
        }
        List<CotteePbIMOther.FindUserResult> findUserResultList = reply.getFindUserResultsList();
        // An empty result list in the reply leaves findUserResults null rather than empty, so
        // callers of getFindUserResults must check for null.
        // FindUserResultBean.transProtoListToBeanList instead returns an empty list in that case.
        if (findUserResultList != null && findUserResultList.size() > 0) {
            findUserResults = new ArrayList<>();
            for (CotteePbIMOther.FindUserResult r : findUserResultList) {
                findUserResults.add(new FindUserResultBean(r));
            }
        }
    }

    public void setFindUserResult(FindUserResultBean findUserResult) {
        this.findUserResult = findUserResult;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    @Override
    public String toString() {
        return "FindUserResponse{" +
                "rMessage=" + rMessage +
                ", findUserResult=" + findUserResult +
                ", findUserResults=" + findUserResults +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
        dest.writeParcelable(this.findUserResult, flags);
        // writeTypedList accepts a null list, and createTypedArrayList reads it back as null, so
        // an unset list stays unset after parcelling.
        dest.writeTypedList(this.findUserResults);
        // Superclass fields are written after this class's own fields; the Parcel constructor
        // reads them in the same position.
        dest.writeParcelable(this.frameHeader, flags);
        dest.writeString(this.TAG);
        dest.writeInt(this.sequenceId);
    }

    protected FindUserResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.findUserResult = in.readParcelable(FindUserResultBean.class.getClassLoader());
        this.findUserResults = in.createTypedArrayList(FindUserResultBean.CREATOR);
        this.frameHeader = in.readParcelable(FrameHeader.class.getClassLoader());
        this.TAG = in.readString();
        this.sequenceId = in.readInt();
    }

    public static final Creator<FindUserResponse> CREATOR = new Creator<FindUserResponse>() {
        @Override
        public FindUserResponse createFromParcel(Parcel source) {
            return new FindUserResponse(source);
        }

        @Override
        public FindUserResponse[] newArray(int size) {
            return new FindUserResponse[size];
        }
    };
}
