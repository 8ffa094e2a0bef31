/*
 * Builds a request that reports an uploaded avatar file. It stores a target id, an avatar type and
 * an ossFileName. toBytes packs them into a CotteePbFile.UploadAvatarFileInfoA protobuf message,
 * and getRequestType reports the fixed code 241. The Parcelable methods copy the same three fields
 * across processes in a fixed order.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbFile;

import java.util.Map;

/**
 * *****************************************************
 * 上传头像信息请求
 * *****************************************************
 */
public class UploadAvatarFileInfoRequest extends Request {
    /**
     * 上传对象id
     */
    private int transferTargetId;
    /**
     * 头像类型
     */
    private CotteePbEnum.AvatarType avatarType;
    /**
     * 上传文件名称(oss上文件名称)
     */
    private String ossFileName;


    /**
     * 构造函数
     *
     * @param svrConfig 服务器配置参数
     */
    public UploadAvatarFileInfoRequest(Map<String, Object> svrConfig, int sequenceId, int transferTargetId,
                                       CotteePbEnum.AvatarType avatarType, String ossFileName) {
        this.transferTargetId = transferTargetId;
        this.avatarType = avatarType;
        this.ossFileName = ossFileName;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        // Equality depends only on the runtime class: any two instances of exactly this class are
        // equal, whatever target id, avatar type or file name they hold.
        return UploadAvatarFileInfoRequest.class == obj.getClass();
    }

    @Override
    public int getRequestType() {
        return 241;
    }


    @Override
    public byte[] toBytes() {
        CotteePbFile.UploadAvatarFileInfoA.Builder builder = CotteePbFile.UploadAvatarFileInfoA.newBuilder();
        builder.setTransferTargetId(transferTargetId);
        // Protobuf builder setters reject null, so avatarType and ossFileName must both be set
        // before toBytes, or a NullPointerException is thrown.
        builder.setAvatarType(avatarType);
        builder.setOssFileName(ossFileName);
        return builder.build().toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.transferTargetId);
        // A null avatarType is written as -1, otherwise as its ordinal. For example, the first
        // AvatarType constant becomes 0.
        dest.writeInt(this.avatarType == null ? -1 : this.avatarType.ordinal());
        dest.writeString(this.ossFileName);
    }

    protected UploadAvatarFileInfoRequest(Parcel in) {
        this.transferTargetId = in.readInt();
        int tmpAvatarType = in.readInt();
        // Reverses the ordinal mapping: -1 gives null, and an index outside values() throws, so
        // both ends need the same constant order.
        this.avatarType = tmpAvatarType == -1 ? null : CotteePbEnum.AvatarType.values()[tmpAvatarType];
        this.ossFileName = in.readString();
    }

    public static final Parcelable.Creator<UploadAvatarFileInfoRequest> CREATOR = new Parcelable.Creator<UploadAvatarFileInfoRequest>() {
        @Override
        public UploadAvatarFileInfoRequest createFromParcel(Parcel source) {
            return new UploadAvatarFileInfoRequest(source);
        }

        @Override
        public UploadAvatarFileInfoRequest[] newArray(int size) {
            return new UploadAvatarFileInfoRequest[size];
        }
    };
}
