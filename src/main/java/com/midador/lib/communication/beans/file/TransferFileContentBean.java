/*
 * Carries one piece of a transferred file: its type, its name, its content bytes and two counters,
 * totalNo and indexNo, taken from a CotteePbFile.TransferFileContentProto. The proto constructor
 * fills the fields. writeToParcel and the Parcel constructor move the fields across processes in
 * matching order.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbFile;

import java.util.Arrays;

/**
 * *****************************************************
 * 文件内容类
 * *****************************************************
 */

public class TransferFileContentBean implements Parcelable, ReflectMyself {

    /**
     * 文件类型
     */
    CotteePbEnum.FileType fileType;
    /*
       文件名称
     */
    String fileName;
    /**
     * 文件内容
     */
    byte[] dataBuff;


    /**
     * 总包数
     */
    int totalNo;

    /**
     * 索引包号
     */
    int indexNo;

    /**
     * 构造函数
     *
     * @param proto proto对象
     */
    public TransferFileContentBean(CotteePbFile.TransferFileContentProto proto) {
        // proto must be non-null. A field missing from it yields the protobuf default, such as an
        // empty fileName or a zero indexNo.
        this.fileType = proto.getFileType();
        this.fileName = proto.getFileName();
        byte[] buff = proto.getDataBuff().toByteArray();
        // dataBuff gets an array of its own, so later writes into it do not reach the bytes held
        // by the proto.
        this.dataBuff = Arrays.copyOf(buff, buff.length);
        this.totalNo = proto.getTotalNo();
        this.indexNo = proto.getIndexNo();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null fileType is stored as -1, otherwise as its ordinal; the reader reverses this
        // mapping.
        dest.writeInt(this.fileType == null ? -1 : this.fileType.ordinal());
        dest.writeString(this.fileName);
        dest.writeByteArray(this.dataBuff);
        dest.writeInt(this.totalNo);
        dest.writeInt(this.indexNo);
    }

    /**
     * Leaves every field at null or 0. writeToParcel still handles that state, writing -1 for the
     * missing fileType and null for the name and bytes.
     */
    public TransferFileContentBean() {
    }

    protected TransferFileContentBean(Parcel in) {
        int tmpFileType = in.readInt();
        // -1 restores null, and any other value must be a valid ordinal of the current FileType
        // constants, or indexing values() throws.
        this.fileType = tmpFileType == -1 ? null : CotteePbEnum.FileType.values()[tmpFileType];
        this.fileName = in.readString();
        this.dataBuff = in.createByteArray();
        this.totalNo = in.readInt();
        this.indexNo = in.readInt();
    }

    public static final Creator<TransferFileContentBean> CREATOR = new Creator<TransferFileContentBean>() {
        @Override
        public TransferFileContentBean createFromParcel(Parcel source) {
            return new TransferFileContentBean(source);
        }

        @Override
        public TransferFileContentBean[] newArray(int size) {
            return new TransferFileContentBean[size];
        }
    };
}
