/*
 * Holds one reply to a car image request. parse decodes a CotteePbFile.ReqCarImageR body into four
 * values: the result message, the file count, this reply's file index, and the file content
 * wrapped in a TransferFileContentBean. Getters expose these values. The Parcelable methods carry
 * the frame header and all four fields in one fixed order.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbFile;
import com.google.protobuf.InvalidProtocolBufferException;

public class ReqCarImageResponse extends Response implements ReflectMyself {


    private int fileCount;

    private int fileIndex;

    private RMessageBean rMessage;
    private  TransferFileContentBean fileContent;

    public ReqCarImageResponse(){}

    public TransferFileContentBean getFileContent() {
        return fileContent;
    }

    public int getFileCount() {
        return fileCount;
    }

    public int getFileIndex() {
        return fileIndex;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }


    @Override
    public void parse(byte[] body) throws InvalidProtocolBufferException {
        // A malformed body throws InvalidProtocolBufferException before any field changes.
        CotteePbFile.ReqCarImageR reqCarImageR_pb= CotteePbFile.ReqCarImageR.parseFrom(body);
        this.rMessage=new RMessageBean(reqCarImageR_pb.getRMessage());
        this.fileCount=reqCarImageR_pb.getFileCount();
        this.fileIndex=reqCarImageR_pb.getFileIndex();
        // The content is always wrapped, even when the reply leaves it unset, because protobuf
        // message getters return a default instance rather than null.
        this.fileContent=new TransferFileContentBean(reqCarImageR_pb.getFileContent());
    }

    @Override
    public String toString() {
        return "ReqCarImageResponse{" +
                "frameHeader=" + frameHeader +
                ", fileCount=" + fileCount +
                ", fileIndex=" + fileIndex +
                ", rMessage=" + rMessage +
                ", fileContent=" + fileContent +
                '}';
    }

    public static final Creator<ReqCarImageResponse> CREATOR = new Creator<ReqCarImageResponse>() {
        @Override
        public ReqCarImageResponse createFromParcel(Parcel source) {
            return new ReqCarImageResponse(source);
        }

        @Override
        public ReqCarImageResponse[] newArray(int size) {
            return new ReqCarImageResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header is written with writeParcelable, which records its class name, so the
        // constructor reads it with readParcelable and FrameHeader's class loader. The order
        // header, count, index, result message, content must match the constructor.
        dest.writeParcelable(this.frameHeader, flags);
        dest.writeInt(this.fileCount);
        dest.writeInt(this.fileIndex);
        dest.writeParcelable(this.rMessage, flags);
        dest.writeParcelable(this.fileContent, flags);
    }

    protected ReqCarImageResponse(Parcel in) {
        this.frameHeader=in.readParcelable(FrameHeader.class.getClassLoader());
        this.fileCount = in.readInt();
        this.fileIndex = in.readInt();
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.fileContent = in.readParcelable(TransferFileContentBean.class.getClassLoader());
    }


}
