/*
 * Builds a request for car images. toBytes encodes a file type and a list of image IDs into a
 * CotteePbFile.ReqCarImageA protobuf, and getRequestType tags the message as request 210. As a
 * Parcelable it carries the type as its ordinal, -1 for null, followed by the ID list.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbFile;

import java.util.List;

/**
 * 获取车辆图片
 * 
 */

public class ReqCarImageRequest extends Request implements ReflectMyself {

    // 文件类型
    CotteePbEnum.FileType fileType;
    // 图片id
    List<String> carImageIds;

    /**
     * @param fileType
     *            文件类型
     * @param carImageIds
     *            图片id
     */
    public ReqCarImageRequest(CotteePbEnum.FileType fileType, List<String> carImageIds) {
        super();
        this.fileType = fileType;
        // Keeps the caller's list reference, so changes made to that list before toBytes runs are
        // included in what gets sent.
        this.carImageIds = carImageIds;
    }

    @Override
    public byte[] toBytes() {
        CotteePbFile.ReqCarImageA.Builder builder = CotteePbFile.ReqCarImageA.newBuilder();
        builder.setFileType(fileType);
        // Appends every ID in list order. The list and each of its elements must be non-null,
        // because protobuf rejects null.
        builder.addAllCarImageIds(carImageIds);
        return builder.build().toByteArray();
    }

    public static final Creator<ReqCarImageRequest> CREATOR = new Creator<ReqCarImageRequest>() {
        @Override
        public ReqCarImageRequest createFromParcel(Parcel source) {
            return new ReqCarImageRequest(source);
        }

        @Override
        public ReqCarImageRequest[] newArray(int size) {
            return new ReqCarImageRequest[size];
        }
    };
    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        Class<?> thisClass = o.getClass();
        if (ReqCarImageRequest.class == thisClass) {

            return true;
        }
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fileType == null ? -1 : this.fileType.ordinal());
        // writeStringList writes the list length and then each string. createStringArrayList in
        // the constructor rebuilds it as a new ArrayList, or returns null if the list written was
        // null.
        dest.writeStringList(this.carImageIds);
    }

    protected ReqCarImageRequest(Parcel in) {
        int tmpFileType = in.readInt();
        this.fileType = tmpFileType == -1 ? null : CotteePbEnum.FileType.values()[tmpFileType];
        this.carImageIds = in.createStringArrayList();
    }

    @Override
    public int getRequestType() {
        return 210;
    }
}
