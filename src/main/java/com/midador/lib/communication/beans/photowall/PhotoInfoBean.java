/*
 * Carries one photo's metadata between the protobuf wire format, Android Parcels and the UI.
 * Server replies become bean lists through transProtoListToBean and the proto constructor.
 * transBeanToProto goes the other way and copies every field into a PhotoInfoProto. writeToParcel
 * and the Parcel constructor handle the same twelve fields in one fixed order, and equals and
 * hashCode both use all twelve, so any new field must be added to all of these paths.
 */
package com.midador.lib.communication.beans.photowall;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

import java.util.ArrayList;
import java.util.List;

/**
 * 照片信息
 */
public class PhotoInfoBean implements Parcelable, ReflectMyself {
    private int photoId;                //照片ID
    private String photoFileName;          //照片存储名称
    private CoordinateBean  photoGps;            //照片的坐标
    private String photoLocation;          //照片相关地点
    private int viewsCount = 0;          //查看次数
    private int likesCount = 0;          //点赞次数
    private long createTime;            //创建时间
    private int userId;                 //用户ID
    private String nickName;               //上传用户名
    private String uploadUserAvatar;       //上传用户的头像
    private boolean alreadyLike = false; //当前用户是否已经点赞
    private String photoDescription ;// 照片的描述信息
    /**
     * Leaves every reference field null, so transBeanToProto will fail until photoGps and the
     * string fields are set.
     */
    public PhotoInfoBean() {
    }

    /**
     * viewsCount and likesCount are not parameters and stay at 0; alreadyLike stays false.
     */
    public PhotoInfoBean(int photoId, String photoFileName, CoordinateBean photoGps, String photoLocation, long createTime, int userId, String nickName, String uploadUserAvatar, String photoDescription) {
        this.photoId = photoId;
        this.photoFileName = photoFileName;
        this.photoGps = photoGps;
        this.photoLocation = photoLocation;
        this.createTime = createTime;
        this.userId = userId;
        this.nickName = nickName;
        this.uploadUserAvatar = uploadUserAvatar;
        this.photoDescription = photoDescription;
    }

    /**
     * Builds one bean per proto, keeping the server's order. A null input gives an empty list,
     * never null, which is what the response classes store after parse.
     */
    public static List<PhotoInfoBean> transProtoListToBean(List<CotteePbPhotoWall.PhotoInfoProto > photoInfos){
        List<PhotoInfoBean> result = new ArrayList<>() ;
        if (photoInfos!=null){
            for (CotteePbPhotoWall.PhotoInfoProto proto : photoInfos){
                result.add(new PhotoInfoBean(proto)) ;
            }
        }
        return result ;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses an exact class match, not instanceof, so a subclass instance never equals a
        // PhotoInfoBean.
        if (o == null || PhotoInfoBean.class != o.getClass()) return false;

        PhotoInfoBean that = (PhotoInfoBean) o;

        if (photoId != that.photoId) return false;
        if (viewsCount != that.viewsCount) return false;
        if (likesCount != that.likesCount) return false;
        if (createTime != that.createTime) return false;
        if (userId != that.userId) return false;
        if (alreadyLike != that.alreadyLike) return false;
        // The reference fields are compared null-safely: two nulls count as equal, and null
        // against a value does not. photoGps equality depends on CoordinateBean.equals.
        if (photoFileName != null ? !photoFileName.equals(that.photoFileName) : that.photoFileName != null)
            return false;
        if (photoGps != null ? !photoGps.equals(that.photoGps) : that.photoGps != null)
            return false;
        if (photoLocation != null ? !photoLocation.equals(that.photoLocation) : that.photoLocation != null)
            return false;
        if (nickName != null ? !nickName.equals(that.nickName) : that.nickName != null) return false;
        if (uploadUserAvatar != null ? !uploadUserAvatar.equals(that.uploadUserAvatar) : that.uploadUserAvatar != null)
            return false;
        return photoDescription != null ? photoDescription.equals(that.photoDescription) : that.photoDescription == null;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhotoDescription() {
        return photoDescription;
    }

    public String getPhotoFileName() {
        return photoFileName;
    }

    public CoordinateBean getPhotoGps() {
        return photoGps;
    }

    public int getPhotoId() {
        return photoId;
    }

    public String getPhotoLocation() {
        return photoLocation;
    }

    public String getUploadUserAvatar() {
        return uploadUserAvatar;
    }

    public int getUserId() {
        return userId;
    }

    public int getViewsCount() {
        return viewsCount;
    }

    @Override
    public int hashCode() {
        // Combines the same twelve fields that equals checks, each step multiplying by 31, so
        // beans that are equal always hash alike. Adding a field to equals without adding it here
        // still keeps that rule, but adding it here and not to equals breaks it.
        int result = photoId;
        result = 31 * result + (photoFileName != null ? photoFileName.hashCode() : 0);
        result = 31 * result + (photoGps != null ? photoGps.hashCode() : 0);
        result = 31 * result + (photoLocation != null ? photoLocation.hashCode() : 0);
        result = 31 * result + viewsCount;
        result = 31 * result + likesCount;
        // Folds the 64-bit time into 32 bits by XOR-ing its high half into its low half. For
        // example, createTime = 2^32 + 5 gives (2^32 + 5) ^ 1 = 2^32 + 4, which casts to the int
        // 4.
        result = 31 * result + (int) (createTime ^ (createTime >>> 32));
        result = 31 * result + userId;
        result = 31 * result + (nickName != null ? nickName.hashCode() : 0);
        result = 31 * result + (uploadUserAvatar != null ? uploadUserAvatar.hashCode() : 0);
        result = 31 * result + (alreadyLike ? 1 : 0);
        result = 31 * result + (photoDescription != null ? photoDescription.hashCode() : 0);
        return result;
    }

    public boolean isAlreadyLike() {
        return alreadyLike;
    }

    public void setAlreadyLike(boolean alreadyLike) {
        this.alreadyLike = alreadyLike;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhotoDescription(String photoDescription) {
        this.photoDescription = photoDescription;
    }

    public void setPhotoFileName(String photoFileName) {
        this.photoFileName = photoFileName;
    }

    public void setPhotoGps(CoordinateBean photoGps) {
        this.photoGps = photoGps;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setPhotoLocation(String photoLocation) {
        this.photoLocation = photoLocation;
    }

    public void setUploadUserAvatar(String uploadUserAvatar) {
        this.uploadUserAvatar = uploadUserAvatar;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setViewsCount(int viewsCount) {
        this.viewsCount = viewsCount;
    }

    @Override
    public String toString() {
        // The entries are appended with no separators between them, so the output reads as one
        // run, for example photoId=7photoFileName='a'.
        StringBuilder sb = new StringBuilder("photoInfoBean{");
        sb.append("photoId=").append(photoId);
        sb.append("photoFileName='").append(photoFileName).append('\'');
        sb.append("photoGps=").append(photoGps);
        sb.append("photoLocation='").append(photoLocation).append('\'');
        sb.append("viewsCount=").append(viewsCount);
        sb.append("likesCount=").append(likesCount);
        sb.append("createTime=").append(createTime);
        sb.append("userId=").append(userId);
        sb.append("nickName='").append(nickName).append('\'');
        sb.append("uploadUserAvatar='").append(uploadUserAvatar).append('\'');
        sb.append("isAlreadyLike=").append(alreadyLike);
        sb.append("photoDescription='").append(photoDescription).append('\'');
        sb.append('}');
        return sb.toString();
    }

    /**
     * Preconditions: photoGps must be non-null, or its transToProto call throws. Every String
     * field must also be non-null, because protobuf builder setters reject null with
     * NullPointerException.
     */
    public CotteePbPhotoWall.PhotoInfoProto transBeanToProto(){
        CotteePbPhotoWall.PhotoInfoProto.Builder builder = CotteePbPhotoWall.PhotoInfoProto.newBuilder() ;
        builder.setPhotoId(this.photoId) ;
        builder.setPhotoFileName(this.photoFileName) ;
        builder.setPhotoGps(this.photoGps.transToProto()) ;
        builder.setPhotoLocation(this.photoLocation) ;
        builder.setViewsCount(this.viewsCount) ;
        builder.setLikesCount(this.likesCount)  ;
        builder.setCreateTime(this.createTime);
        builder.setUserId(this.userId) ;
        builder.setNickName(this.nickName) ;
        builder.setUploadUserAvatar(this.uploadUserAvatar) ;
        builder.setIsAlreadyLike(this.alreadyLike) ;
        builder.setPhotoDescription(this.photoDescription) ;
        return builder.build() ;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field written here is read back by the Parcel constructor in exactly this order.
        // Reordering only one side shifts the values into the wrong fields.
        dest.writeInt(this.photoId);
        dest.writeString(this.photoFileName);
        dest.writeParcelable(this.photoGps, flags);
        dest.writeString(this.photoLocation);
        dest.writeInt(this.viewsCount);
        dest.writeInt(this.likesCount);
        dest.writeLong(this.createTime);
        dest.writeInt(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.uploadUserAvatar);
        // Parcel has no boolean writer in this form, so the flag goes out as one byte: 1 for true,
        // 0 for false.
        dest.writeByte(this.alreadyLike ? (byte) 1 : (byte) 0);
        dest.writeString(this.photoDescription);
    }

    /**
     * Copies all twelve proto fields one to one. photoGps is always a new CoordinateBean, even
     * when the proto never set it, because protobuf getters return a default message rather than
     * null.
     */
    public PhotoInfoBean(CotteePbPhotoWall.PhotoInfoProto photoInfoProto){
        this.photoId = photoInfoProto.getPhotoId() ;
        this.photoFileName = photoInfoProto.getPhotoFileName() ;
        this.photoGps = new CoordinateBean(photoInfoProto.getPhotoGps()) ;
        this.photoLocation = photoInfoProto.getPhotoLocation() ;
        this.viewsCount = photoInfoProto.getViewsCount() ;
        this.likesCount = photoInfoProto.getLikesCount() ;
        this.createTime = photoInfoProto.getCreateTime() ;
        this.userId = photoInfoProto.getUserId() ;
        this.nickName = photoInfoProto.getNickName() ;
        this.uploadUserAvatar = photoInfoProto.getUploadUserAvatar() ;
        this.alreadyLike = photoInfoProto.getIsAlreadyLike() ;
        this.photoDescription = photoInfoProto.getPhotoDescription() ;
    }

    protected PhotoInfoBean(Parcel in) {
        this.photoId = in.readInt();
        this.photoFileName = in.readString();
        // writeParcelable stores null as a marker, so a bean parceled with no photoGps reads back
        // with photoGps null.
        this.photoGps = in.readParcelable(CoordinateBean.class.getClassLoader());
        this.photoLocation = in.readString();
        this.viewsCount = in.readInt();
        this.likesCount = in.readInt();
        this.createTime = in.readLong();
        this.userId = in.readInt();
        this.nickName = in.readString();
        this.uploadUserAvatar = in.readString();
        // Any nonzero byte counts as true, matching the 1/0 encoding in writeToParcel.
        this.alreadyLike = in.readByte() != 0;
        this.photoDescription = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used directly by the response classes through createTypedArrayList to rebuild their photo
     * lists.
     */
    public static final Creator<PhotoInfoBean> CREATOR = new Creator<PhotoInfoBean>() {
        @Override
        public PhotoInfoBean createFromParcel(Parcel source) {
            return new PhotoInfoBean(source);
        }

        @Override
        public PhotoInfoBean[] newArray(int size) {
            return new PhotoInfoBean[size];
        }
    };
}
