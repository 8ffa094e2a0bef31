/*
 * Decodes the server's reply to the around-photos query. parse reads ReqAroundPhotosR bytes into a
 * result message and a list of PhotoInfoBean, and both fields stay null until parse has run.
 * Parceling carries those two fields only; the frameHeader inherited from Response is not written,
 * so a rebuilt instance does not carry it.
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

public class ReqAroundPhotosResponse extends Response  implements ReflectMyself {
    private  RMessageBean rMessageBean ;
    private List<PhotoInfoBean>  photoInfos ;

    public ReqAroundPhotosResponse() {
    }

    public ReqAroundPhotosResponse(FrameHeader frameHeader) {
        // frameHeader is a field inherited from Response.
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
        // If the bytes are malformed, parseFrom throws before either field is assigned, so earlier
        // values stay in place.
        CotteePbPhotoWall.ReqAroundPhotosR reqAroundPhotosR = CotteePbPhotoWall.ReqAroundPhotosR.parseFrom(response);
        rMessageBean =new RMessageBean(reqAroundPhotosR.getRMessage()) ;
        // Protobuf repeated-field getters never return null, so after a successful parse
        // photoInfos is a list, possibly empty.
        photoInfos = PhotoInfoBean.transProtoListToBean(reqAroundPhotosR.getPhotoInfosList()) ;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReqAroundPhotosResponse{");
        sb.append("rMessageBean=").append(rMessageBean);
        sb.append(", photoInfos=").append(photoInfos);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessageBean, flags);
        // A null list is written as a marker, and createTypedArrayList then returns null, so a
        // response parceled before parse keeps photoInfos null.
        dest.writeTypedList(this.photoInfos);
    }

    protected ReqAroundPhotosResponse(Parcel in) {
        this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
        // Rebuilds each element with PhotoInfoBean.CREATOR, in the order writeTypedList wrote
        // them.
        this.photoInfos = in.createTypedArrayList(PhotoInfoBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ReqAroundPhotosResponse> CREATOR = new Parcelable.Creator<ReqAroundPhotosResponse>() {
        @Override
        public ReqAroundPhotosResponse createFromParcel(Parcel source) {
            return new ReqAroundPhotosResponse(source);
        }

        @Override
        public ReqAroundPhotosResponse[] newArray(int size) {
            return new ReqAroundPhotosResponse[size];
        }
    };
}
