/*
 * Holds the fields of one sharing upload (type, coordinate, image, audio, description, location)
 * and turns them into protobuf bytes for sending. toBytes copies every field into a
 * CotteePbSharing.UploadSharingA builder. writeToParcel and the Parcel constructor copy the same
 * fields plus the inherited sequenceId across Android process boundaries. Fields can be filled
 * through the full constructor or the setters, but all of them must be set before toBytes runs.
 */
package com.midador.lib.communication.beans.share;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbSharing;

public class UploadSharingRequest extends Request implements ReflectMyself{
    /**
     * Enum value sent as the sharing kind; it may be null only while the object is being parceled,
     * because toBytes passes it straight to the builder.
     */
    CotteePbSharing.SharingType type;
    //坐标
    CoordinateBean coordinate;
    //图片
    String image;
    //录音
    String audio;
    //描述
    String descriptionStr;
    //位置
    String location;


    public UploadSharingRequest(CotteePbSharing.SharingType type, CoordinateBean coordinate, String image, String audio, String descriptionStr, String location) {
        this.type = type;
        this.coordinate = coordinate;
        this.image = image;
        this.audio = audio;
        this.descriptionStr = descriptionStr;
        this.location = location;
    }

    public String getAudio() {
        return audio;
    }

    public CoordinateBean getCoordinate() {
        return coordinate;
    }

    public String getDescriptionStr() {
        return descriptionStr;
    }

    public String getImage() {
        return image;
    }

    public String getLocation() {
        return location;
    }

    public CotteePbSharing.SharingType getType() {
        return type;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setCoordinate(CoordinateBean coordinate) {
        this.coordinate = coordinate;
    }

    public void setDescriptionStr(String descriptionStr) {
        this.descriptionStr = descriptionStr;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setType(CotteePbSharing.SharingType type) {
        this.type = type;
    }

    @Override
    public int getRequestType() {
        // Fixed code for this request class, returned for every instance; the story requests in
        // this package return 310 and 312, so each class has its own value.
        return 319;
    }

    @Override
    public byte[] toBytes() {
        // Each field goes into the builder unchecked, so each must be non-null. coordinate is
        // dereferenced, and generated protobuf setters reject null strings and enums with a
        // NullPointerException.
        CotteePbSharing.UploadSharingA.Builder builder =  CotteePbSharing.UploadSharingA.newBuilder();
        builder.setType(type);
        builder.setCoordinate(coordinate.transBeanToProto());
        builder.setImage(image);
        builder.setAudio(audio);
        builder.setDescriptionStr(descriptionStr);
        builder.setLocation(location);
        return builder.build().toByteArray();
    }

    public UploadSharingRequest() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum is stored by its ordinal, with -1 standing for null; reading it back through
        // values()[ordinal] only works while both sides share the same enum constant order.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeParcelable(this.coordinate, flags);
        dest.writeString(this.image);
        dest.writeString(this.audio);
        dest.writeString(this.descriptionStr);
        dest.writeString(this.location);
        // sequenceId is inherited from Request and is written last, so the Parcel constructor must
        // also read it last.
        dest.writeInt(this.sequenceId);
    }


    /**
     * Reads fields in exactly the order writeToParcel wrote them; changing one side without the
     * other would shift every later value.
     */
    protected UploadSharingRequest(Parcel in) {
        int tmpType = in.readInt();
        this.type = tmpType == -1 ? null : CotteePbSharing.SharingType.values()[tmpType];
        this.coordinate = in.readParcelable(com.midador.lib.communication.beans.traffic.CoordinateBean.class.getClassLoader());
        this.image = in.readString();
        this.audio = in.readString();
        this.descriptionStr = in.readString();
        this.location = in.readString();
        this.sequenceId = in.readInt();
    }

    public static final Parcelable.Creator<UploadSharingRequest> CREATOR = new Parcelable.Creator<UploadSharingRequest>() {
        @Override
        public UploadSharingRequest createFromParcel(Parcel source) {
            return new UploadSharingRequest(source);
        }

        @Override
        public UploadSharingRequest[] newArray(int size) {
            return new UploadSharingRequest[size];
        }
    };
}
