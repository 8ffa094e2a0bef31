/*
 * Decodes the server's reply to an avatar file info upload. parse reads a
 * CotteePbFile.UploadAvatarFileInfoR message and keeps only its status message, as an
 * RMessageBean. writeToParcel and the Parcel constructor carry that one field between processes.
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
 * 上传头像信息响应
 * *****************************************************
 */
public class UploadAvatarFileInfoResponse extends Response implements ReflectMyself {

    /**
     * Stays null until parse or the Parcel constructor fills it.
     */
    private RMessageBean rMessageBean;

    /**
     * 构造函数
     */
    public UploadAvatarFileInfoResponse() {
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // Throws InvalidProtocolBufferException on malformed bytes before rMessageBean is
        // assigned, so a failed parse leaves the field unchanged.
        CotteePbFile.UploadAvatarFileInfoR avatarResponseProto = CotteePbFile.UploadAvatarFileInfoR.parseFrom(data);
        rMessageBean = new RMessageBean(avatarResponseProto.getRMessage());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The bean is written with its class name, which is why the reading constructor supplies
        // RMessageBean's class loader to rebuild it.
        dest.writeParcelable(this.rMessageBean, flags);
    }

    protected UploadAvatarFileInfoResponse(Parcel in) {
        this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<UploadAvatarFileInfoResponse> CREATOR = new Parcelable.Creator<UploadAvatarFileInfoResponse>() {
        @Override
        public UploadAvatarFileInfoResponse createFromParcel(Parcel source) {
            return new UploadAvatarFileInfoResponse(source);
        }

        @Override
        public UploadAvatarFileInfoResponse[] newArray(int size) {
            return new UploadAvatarFileInfoResponse[size];
        }
    };
}
