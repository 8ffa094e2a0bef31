/*
 * Builds an outgoing request for a file. The constructor stores a target id, a file type, a
 * version string and an optional coordinate. toBytes packs these into a CotteePbFile.ReqFileA
 * protobuf message, and getRequestType reports the fixed code 20 for it. The same four fields also
 * cross process boundaries through writeToParcel and the Parcel constructor, which must handle the
 * values in the same order.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbFile;

import java.util.Map;

/**
 * *****************************************************
 * 请求文件
 * *****************************************************
 */
public class ReqFileRequest extends Request {
    private int reqTargetId;
    private CotteePbEnum.FileType fileType;
    private String fileVersion;
    private CoordinateBean coordinateBean;


    /**
     * 构造函数
     *
     * @param svrConfig 服务器配置参数
     */
    public ReqFileRequest(Map<String, Object> svrConfig, int sequenceId, int reqTargetId, CotteePbEnum.FileType fileType,
                          String fileVersion, CoordinateBean coordinateBean) {
        this.reqTargetId = reqTargetId;
        this.fileType = fileType;
        this.fileVersion = fileVersion;
        this.coordinateBean = coordinateBean;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        // Equality depends only on the runtime class: any two instances of exactly this class are
        // equal whatever their field values, and an instance of a subclass is not equal to one of
        // this class.
        return ReqFileRequest.class == obj.getClass();
    }

    @Override
    public int getRequestType() {
        return 20;
    }


    @Override
    public byte[] toBytes() {
        CotteePbFile.ReqFileA.Builder builder = CotteePbFile.ReqFileA.newBuilder();
        builder.setReqTragetId(reqTargetId);
        // Protobuf builder setters reject null, so fileType and fileVersion must be non-null
        // before toBytes is called, or a NullPointerException is thrown.
        builder.setFileType(fileType);
        builder.setFileVersion(fileVersion);
        // The coordinate is the one optional field: when it is null the field stays unset, and the
        // receiver sees the message default instead.
        if (null != coordinateBean) {
            builder.setCoordinate(coordinateBean.transToProto());
        }
        return builder.build().toByteArray();
    }

    @Override
    public String toString() {
        return super.toString()+"ReqFileRequest{" +
                "reqTargetId=" + reqTargetId +
                ", fileType=" + fileType +
                ", fileVersion='" + fileVersion + '\'' +
                ", coordinateBean=" + coordinateBean +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.reqTargetId);
        // A null enum is written as -1, otherwise as its ordinal; for example, the third FileType
        // constant becomes 2, so writer and reader must share the same constant order.
        dest.writeInt(this.fileType == null ? -1 : this.fileType.ordinal());
        dest.writeString(this.fileVersion);
        dest.writeParcelable(this.coordinateBean, flags);
    }

    protected ReqFileRequest(Parcel in) {
        this.reqTargetId = in.readInt();
        int tmpFileType = in.readInt();
        // Reverses the mapping above: -1 restores null, and any other value indexes values(),
        // which throws if the ordinal is outside the current constant list.
        this.fileType = tmpFileType == -1 ? null : CotteePbEnum.FileType.values()[tmpFileType];
        this.fileVersion = in.readString();
        this.coordinateBean = in.readParcelable(CoordinateBean.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild instances, and arrays of them, from a Parcel through
     * the protected constructor.
     */
    public static final Parcelable.Creator<ReqFileRequest> CREATOR = new Parcelable.Creator<ReqFileRequest>() {
        @Override
        public ReqFileRequest createFromParcel(Parcel source) {
            return new ReqFileRequest(source);
        }

        @Override
        public ReqFileRequest[] newArray(int size) {
            return new ReqFileRequest[size];
        }
    };
}
