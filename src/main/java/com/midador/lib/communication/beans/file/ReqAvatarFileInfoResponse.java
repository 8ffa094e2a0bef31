/*
 * Holds the server's reply to an avatar file info request. parse decodes a
 * CotteePbFile.ReqAvatarFileInfoR body into the result message, the avatar type, the stored file
 * name and the target ID. Getters expose these values to callers. The Parcelable methods write and
 * read the four fields in one fixed order, sending the avatar type as its ordinal or -1 for null.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbFile;
import com.google.protobuf.InvalidProtocolBufferException;

public class ReqAvatarFileInfoResponse extends Response implements ReflectMyself {

    private RMessageBean rMessage;
    private CotteePbEnum.AvatarType avatarType;// 数据类型
    private String ossFileName;
    /**
     * Filled from the reply's reqTargetId field.
     */
    private int targetId;


    public ReqAvatarFileInfoResponse(){}

    public RMessageBean getrMessage() {
        return rMessage;
    }

    public CotteePbEnum.AvatarType getAvatarType() {
        return avatarType;
    }

    public String getOssFileName() {
        return ossFileName;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setrMessage(RMessageBean rMessage) {
        this.rMessage = rMessage;
    }

    public void setAvatarType(CotteePbEnum.AvatarType avatarType) {
        this.avatarType = avatarType;
    }

    public void setOssFileName(String ossFileName) {
        this.ossFileName = ossFileName;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    @Override
    public void parse(byte[] body) throws InvalidProtocolBufferException {
        // A malformed body throws InvalidProtocolBufferException before any field changes;
        // otherwise all four fields are overwritten.
        CotteePbFile.ReqAvatarFileInfoR reqAvatarFileInfoR_pb = CotteePbFile.ReqAvatarFileInfoR.parseFrom(body);
        this.rMessage = new RMessageBean(reqAvatarFileInfoR_pb.getRMessage());
        this.avatarType=reqAvatarFileInfoR_pb.getAvatarType();
        this.ossFileName=reqAvatarFileInfoR_pb.getOssFileName();
        this.targetId=reqAvatarFileInfoR_pb.getReqTargetId();
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Prefixes the superclass text. rMessage is appended through its own toString, and prints
        // "null" if it is unset.
        builder.append(super.toString());
        builder.append("ReqAvatarFileInfoResponse{");
        builder.append("rMessage=").append(rMessage);
        builder.append(", avatarType=").append(avatarType);
        builder.append(", ossFileName='").append(ossFileName).append('\'');
        builder.append(", targetId=").append(targetId);
        builder.append('}');
        return builder.toString();
    }

    public static final Creator<ReqAvatarFileInfoResponse> CREATOR = new Creator<ReqAvatarFileInfoResponse>() {
        @Override
        public ReqAvatarFileInfoResponse createFromParcel(Parcel source) {
            return new ReqAvatarFileInfoResponse(source);
        }

        @Override
        public ReqAvatarFileInfoResponse[] newArray(int size) {
            return new ReqAvatarFileInfoResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor: result message, type ordinal,
        // file name, then target ID.
        dest.writeParcelable(this.rMessage, flags);
        dest.writeInt(this.avatarType == null ? -1 : this.avatarType.ordinal());
        dest.writeString(this.ossFileName);
        dest.writeInt(this.targetId);
    }

    protected ReqAvatarFileInfoResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        int tmpAvatarType = in.readInt();
        // Maps the ordinal back to the enum constant, and -1 restores null.
        this.avatarType = tmpAvatarType == -1 ? null : CotteePbEnum.AvatarType.values()[tmpAvatarType];
        this.ossFileName = in.readString();
        this.targetId = in.readInt();
    }


}
