/*
 * Decodes the server's reply to a file transfer. parse reads a CotteePbFile.TransferFileR message
 * and keeps only its status message, as an RMessageBean. The Parcelable methods carry that single
 * field between processes.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbFile;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * *****************************************************
 * 传输文件响应
 * *****************************************************
 */
public class TransferFileResponse extends Response implements ReflectMyself {

    /**
     * Null until parse or the Parcel constructor sets it.
     */
    private RMessageBean rMessageBean;

    /**
     * 构造函数
     */
    public TransferFileResponse() {
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // Throws InvalidProtocolBufferException for malformed data before rMessageBean is touched,
        // so a failed parse keeps the previous value.
        CotteePbFile.TransferFileR avatarResponseProto = CotteePbFile.TransferFileR.parseFrom(data);
        rMessageBean = new RMessageBean(avatarResponseProto.getRMessage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the bean's class name along with its data, which is why the
        // reading constructor passes RMessageBean's class loader.
        dest.writeParcelable(this.rMessageBean, flags);
    }

    protected TransferFileResponse(Parcel in) {
        this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TransferFileResponse> CREATOR = new Parcelable.Creator<TransferFileResponse>() {
        @Override
        public TransferFileResponse createFromParcel(Parcel source) {
            return new TransferFileResponse(source);
        }

        @Override
        public TransferFileResponse[] newArray(int size) {
            return new TransferFileResponse[size];
        }
    };
}
