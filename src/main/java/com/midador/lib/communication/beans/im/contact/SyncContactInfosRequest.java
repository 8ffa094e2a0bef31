/*
 * Asks the server for contact updates newer than the client's contact version, request code 150.
 * toBytes converts the VersionBean to its protobuf form and sets it as the client contact version
 * in SyncContactInfosA. The Parcelable pair carries only that bean.
 */
package com.midador.lib.communication.beans.im.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.VersionBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMContact;

import java.util.Map;

/**
 * 数据帧 - 请求 - 数据帧（着色帧） - RequestCode：150 - 同步好友信息
 */
public class SyncContactInfosRequest extends Request implements Parcelable, ReflectMyself {
    /**
     * 客户端好友版本信息
     */
    private VersionBean contactVersion;

    public SyncContactInfosRequest(Map<String, Object> frameMap, int sequenceId, VersionBean contactVersion) {
        this.contactVersion = contactVersion;

    }

    /**
     * 比较两个对象，只比较类是否相同
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        //判断是否类型相同
        if (SyncContactInfosRequest.class != obj.getClass()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 将对应实体类转换成字节数组
     *
     * @return Request对应的可传输字节数组
     */
    @Override
    public byte[] toBytes() {
        CotteePbIMContact.SyncContactInfosA.Builder builder =
                CotteePbIMContact.SyncContactInfosA.newBuilder();
        // transBeanToProto is called directly on contactVersion, so toBytes needs a non-null
        // VersionBean.
        builder.setClientContactVersion(contactVersion.transBeanToProto());

        return builder.build().toByteArray();
    }

    /**
     * Request code that identifies the contact-sync frame.
     */
    @Override
    public int getRequestType(){return 150;}

    @Override
    public String toString() {
        StringBuffer text = new StringBuffer(super.toString() + "\n----FrameContents----");
        // contactVersion is dereferenced here as well, so it must be non-null when this is logged.
        text
                .append("\nVersion:"+contactVersion.toString())
        ;

        return text.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the class name ahead of the bean and also accepts null; the
        // Parcel constructor reads it back with VersionBean's class loader.
        dest.writeParcelable(this.contactVersion, flags);
    }

    protected SyncContactInfosRequest(Parcel in) {
        this.contactVersion = in.readParcelable(VersionBean.class.getClassLoader());
    }

    public static final Creator<SyncContactInfosRequest> CREATOR = new Creator<SyncContactInfosRequest>() {
        @Override
        public SyncContactInfosRequest createFromParcel(Parcel source) {
            return new SyncContactInfosRequest(source);
        }

        @Override
        public SyncContactInfosRequest[] newArray(int size) {
            return new SyncContactInfosRequest[size];
        }
    };
}
