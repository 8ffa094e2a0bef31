/*
 * Decodes the reply to a personal-info update into a result message and the updated user info.
 * Both travel through a Parcel after the inherited frameHeader. parse fills both fields from
 * protobuf bytes and the setters replace them. writeToParcel and the Parcel constructor share the
 * order header, rMessage, userInfo.
 */
package com.midador.lib.communication.beans.im.personal;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMPersonal;
import com.google.protobuf.InvalidProtocolBufferException;

public class UpdatePersonalInfoResponse extends Response implements ReflectMyself{


    private RMessageBean rMessage;
    private UserInfoBean userInfo;

    public UpdatePersonalInfoResponse() {
    }


    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }



    @Override
    public void parse(byte[] contentBytes) throws InvalidProtocolBufferException {
        // Malformed bytes throw InvalidProtocolBufferException before either field changes.
        CotteePbIMPersonal.UpdatePersonalInfoR updatePersonalInfoR = CotteePbIMPersonal.UpdatePersonalInfoR.parseFrom(contentBytes);
        this.rMessage = new RMessageBean(updatePersonalInfoR.getRMessage());
        // Protobuf returns a default instance for an unset user info, so userInfo is always a bean
        // after parsing, never null.
        this.userInfo = new UserInfoBean(updatePersonalInfoR.getUserInfo());
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    @Override
    public String toString() {
        // StringBuilder.append prints "null" for an unset field, so this works before parse. The
        // output is the superclass text followed by the text built here, such as
        // UpdatePersonalInfoResponse{rMessage=..., userInfo=...}.
        final StringBuilder sb = new StringBuilder("UpdatePersonalInfoResponse{");
        sb.append("rMessage=").append(rMessage);
        sb.append(", userInfo=").append(userInfo);
        sb.append('}');
        return super.toString() + sb.toString();
    }

    public static final Creator<UpdatePersonalInfoResponse> CREATOR = new Creator<UpdatePersonalInfoResponse>() {
        @Override
        public UpdatePersonalInfoResponse createFromParcel(Parcel in) {
            return new UpdatePersonalInfoResponse(in);
        }

        @Override
        public UpdatePersonalInfoResponse[] newArray(int size) {
            return new UpdatePersonalInfoResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is written directly, with no class marker, and must stay first. The beans
        // that follow carry class markers for readParcelable.
        frameHeader.writeToParcel(dest,flags);
        dest.writeParcelable(this.rMessage, flags);
        dest.writeParcelable(this.userInfo, flags);

    }

    protected UpdatePersonalInfoResponse(Parcel in) {
        frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        // userInfo is read last, matching its position in writeToParcel.
        this.userInfo = in.readParcelable(UserInfoBean.class.getClassLoader());

    }
}
