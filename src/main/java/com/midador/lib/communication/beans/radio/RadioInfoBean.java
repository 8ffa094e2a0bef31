/*
 * Carries the playback details of one radio item, such as its audio file name, sender coordinate,
 * duration and direction, plus optional user and radio identity fields. It is built from a
 * RadioInfo protobuf, singly or through transProtoListToBeanList, and turned back into one by
 * transBeanToProto, which skips absent optional values instead of sending them. Identity rests on
 * radioId alone: equals and hashCode ignore every other field. The object also crosses an Android
 * Parcel, whose write and read order must stay identical.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRadio;

import java.util.ArrayList;
import java.util.List;

public class RadioInfoBean implements Parcelable,ReflectMyself {
    private String  ossFileName;                  //电台文件ossFileName
    private CoordinateBean radioCoordinate;       //电台发送者坐标
    private int     duration;                     //电台文件时长 ,如果是话题就是读贴时长
    private double  direction;                    //语音文件的方向  ,话题不需要
    private String  userAvatar;                   //如果是话题这是发帖人的头像
    /**
     * Boxed so that null can mean the id was absent. The proto constructor leaves it null unless
     * hasUserId() is true, and transBeanToProto sends it only when it is non-null.
     */
    Integer     userId;                   //如果是话题这是电台制作人的id
    String  userNickName;             //如果是话题这是电台制作人的昵称
    String              radioId;                  //电台的Id,唯一标识电台

    public RadioInfoBean(String ossFileName, CoordinateBean radioCoordinate, int duration, double direction) {
        this.ossFileName = ossFileName;
        this.radioCoordinate = radioCoordinate;
        this.duration = duration;
        this.direction = direction;
    }

    public double getDirection() {
        return direction;
    }

    public int getDuration() {
        return duration;
    }

    public String getOssFileName() {
        return ossFileName;
    }

    public CoordinateBean getRadioCoordinate() {
        return radioCoordinate;
    }

    public void setDirection(double direction) {
        this.direction = direction;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setOssFileName(String ossFileName) {
        this.ossFileName = ossFileName;
    }

    public void setRadioCoordinate(CoordinateBean radioCoordinate) {
        this.radioCoordinate = radioCoordinate;
    }

    public Integer getUserId() {
        return userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        RadioInfoBean radioInfoBean = (RadioInfoBean) obj;
        // A missing radioId on either side makes the objects unequal. Two beans without ids are
        // therefore equal only when they are the same instance, through the identity check above.
        if(radioId==null|| radioInfoBean.getRadioId()==null){
            return false;
        }
        return radioId.equals(radioInfoBean.getRadioId());
    }

    @Override
    public int hashCode() {
        // Consistent with equals: beans with the same radioId share a hash, and every bean without
        // one hashes to 0.
        return radioId != null ? radioId.hashCode() : 0;
    }

    public String getRadioId() {
        return radioId;
    }

    public void setRadioId(String radioId) {
        this.radioId = radioId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    @Override
    public String toString() {
        return "RadioInfoBean{" +
                "ossFileName='" + ossFileName + '\'' +
                ", radioCoordinate=" + radioCoordinate +
                ", duration=" + duration +
                ", direction=" + direction +
                ", userAvatar='" + userAvatar + '\'' +
                ", userId=" + userId +
                ", userNickName='" + userNickName + '\'' +
                ", radioId='" + radioId + '\'' +
                '}';
    }

    /**
     * 将数据对象序列化称Proto数据中间格式
     *
     * @return 返回数据对象的proto表示
     */
    public CotteePbRadio.RadioInfo transBeanToProto() {
        CotteePbRadio.RadioInfo.Builder builder = CotteePbRadio.RadioInfo.newBuilder();
        // Each nullable field is set only when present, because protobuf builder setters reject
        // null. duration and direction are primitives and are always written, so a 0 goes out as
        // 0.
        if (userAvatar != null) {
            builder.setUserAvatar(userAvatar);
        }
        if (ossFileName != null) {
            builder.setOssFileName(ossFileName);
        }
        if (radioCoordinate != null) {
            builder.setRadioCoordinate(radioCoordinate.transToProto());
        }
        if (userId != null) {
            builder.setUserId(userId);
        }
        if (userNickName != null) {
            builder.setUserNickName(userNickName);
        }
        if (radioId != null) {
            builder.setRadioId(radioId);
        }
        builder.setDuration(duration);
        builder.setDirection(direction);

        return builder.build();

    }

    /**
     * RadioInfoBean
     * RadioInfoBean 是在聊电台中使用到
     * 1．利用附近、或者话题查询到电台的相关信息，获得录音文件，文件方向距离等信息
     */
    public RadioInfoBean(CotteePbRadio.RadioInfo radioInfo) {
        // userAvatar and ossFileName are read without a presence check, and radioCoordinate is
        // always wrapped in a new CoordinateBean, so this constructor never leaves those three
        // null. The last three stay null when their has-method returns false.
        this.userAvatar = radioInfo.getUserAvatar();
        this.ossFileName = radioInfo.getOssFileName();
        this.radioCoordinate = new CoordinateBean(radioInfo.getRadioCoordinate());
        this.duration = radioInfo.getDuration();
        this.direction = radioInfo.getDirection();
        if (radioInfo.hasUserId()) {
            this.userId = radioInfo.getUserId();
        }
        if (radioInfo.hasUserNickName()) {
            this.userNickName = radioInfo.getUserNickName();
        }
        if (radioInfo.hasRadioId()) {
            this.radioId = radioInfo.getRadioId();
        }
    }

    public RadioInfoBean() {

    }

    /**
     * 解析数据列表
     */
    public static List<RadioInfoBean> transProtoListToBeanList(List<CotteePbRadio.RadioInfo> radioInfoList){
        // A null input list gives an empty, modifiable ArrayList rather than null. Otherwise items
        // are converted one by one in input order, so two protos give two beans.
        List<RadioInfoBean> radioInfoBeenList=new ArrayList<>();
        if(radioInfoList!=null) {
            for (CotteePbRadio.RadioInfo radioInfo : radioInfoList) {
                radioInfoBeenList.add(new RadioInfoBean(radioInfo));
            }
        }
        return radioInfoBeenList;
    }

    protected RadioInfoBean(Parcel in) {
        ossFileName = in.readString();
        radioCoordinate = in.readParcelable(CoordinateBean.class.getClassLoader());
        duration = in.readInt();
        direction = in.readDouble();
        userAvatar = in.readString();
        // readValue pairs with writeValue, which records a type tag, so a null userId survives the
        // round trip as null.
        userId = (Integer) in.readValue(Integer.class.getClassLoader());
        userNickName = in.readString();
        radioId = in.readString();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence must match the Parcel constructor field for field: name, coordinate,
        // duration, direction, avatar, userId, nickname, radioId.
        dest.writeString(ossFileName);
        dest.writeParcelable(radioCoordinate, flags);
        dest.writeInt(duration);
        dest.writeDouble(direction);
        dest.writeString(userAvatar);
        dest.writeValue(userId);
        dest.writeString(userNickName);
        dest.writeString(radioId);
    }

    public static final Creator<RadioInfoBean> CREATOR = new Creator<RadioInfoBean>() {
        @Override
        public RadioInfoBean createFromParcel(Parcel in) {
            return new RadioInfoBean(in);
        }

        @Override
        public RadioInfoBean[] newArray(int size) {
            return new RadioInfoBean[size];
        }
    };
}
