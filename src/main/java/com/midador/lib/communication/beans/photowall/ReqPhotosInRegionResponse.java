/*
 * Decodes the server's reply listing the photos in a requested area. parse turns
 * ReqPhotosInRegionR bytes into a result message and a list of PhotoInfoBean, and each photo
 * includes its coordinates. Both fields stay null until parse runs, and only these two fields are
 * parceled; frameHeader is not.
 */
package com.midador.lib.communication.beans.photowall;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * 根据客户端的请求，返回当前检索区的照片集合
 */
public class ReqPhotosInRegionResponse extends Response implements ReflectMyself {
    private RMessageBean rMessageBean ;
    private List<PhotoInfoBean> photoInfos ; //区域内的照片信息，包含其位置坐标



    public ReqPhotosInRegionResponse(FrameHeader frameHeader) {
        // frameHeader is a field inherited from Response, set here from the given frame header.
        this.frameHeader = frameHeader;
    }


    public List<PhotoInfoBean> getPhotoInfos() {
        return photoInfos;
    }

    public RMessageBean getrMessageBean() {
        return rMessageBean;
    }

    @Override
    public void parse(byte[] response) throws InvalidProtocolBufferException {
        // Malformed bytes make parseFrom throw before either field changes, so a failed parse
        // leaves the earlier state in place.
        CotteePbPhotoWall.ReqPhotosInRegionR reqPhotosInRegionR = CotteePbPhotoWall.ReqPhotosInRegionR.parseFrom(response);
        rMessageBean =new RMessageBean(reqPhotosInRegionR.getRMessage()) ;
        // A successful parse always yields a non-null list, since protobuf repeated getters and
        // transProtoListToBean never return null.
        photoInfos = PhotoInfoBean.transProtoListToBean(reqPhotosInRegionR.getPhotoInfosList()) ;
    }


    @Override
    public String toString() {
        // Calls rMessageBean.toString directly, so this throws if parse has not run and
        // rMessageBean is still null.
        return new StringBuffer(super.toString()+"\n----FrameContents----")
                .append("\n"+rMessageBean.toString())
                .append("\nphotoId:"+photoInfos)
                .toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessageBean, flags);
        // A null photoInfos is written as a marker and comes back as null from
        // createTypedArrayList.
        dest.writeTypedList(this.photoInfos);
    }

    /**
     * Leaves both fields null until parse or the Parcel constructor fills them.
     */
    public ReqPhotosInRegionResponse() {
    }

    protected ReqPhotosInRegionResponse(Parcel in) {
        this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
        // Must read rMessageBean first and then the list, in the same order writeToParcel wrote
        // them.
        this.photoInfos = in.createTypedArrayList(PhotoInfoBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReqPhotosInRegionResponse> CREATOR = new Parcelable.Creator<ReqPhotosInRegionResponse>() {
        @Override
        public ReqPhotosInRegionResponse createFromParcel(Parcel source) {
            return new ReqPhotosInRegionResponse(source);
        }

        @Override
        public ReqPhotosInRegionResponse[] newArray(int size) {
            return new ReqPhotosInRegionResponse[size];
        }
    };
}
