/*
 * Builds request type 127, a personal-info update, from a numeric user id and a UserInfoBean.
 * toBytes converts the bean with transBeanToProto and includes only the non-null parts. The Parcel
 * pair stores the id as a plain int and then the bean.
 */
package com.midador.lib.communication.beans.im.personal;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMPersonal;

import java.util.Map;

public class UpdatePersonalInfoRequest extends Request implements ReflectMyself{


 /**
  * Boxed so that toBytes can test it for null. The public constructor takes an int, so the id is
  * non-null along that path.
  */
 private Integer userId;
 private UserInfoBean userInfo;


    

    public UpdatePersonalInfoRequest(Map<String, Object> tagMap, int instanceNum, int userId,UserInfoBean userInfo ) {

        this.userId = userId;
        this.userInfo = userInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        Class objClass = obj.getClass();

        if (UpdatePersonalInfoRequest.class == objClass) {
            return true;
        }
        return false;
    }




    @Override
    public byte[] toBytes() {
        CotteePbIMPersonal.UpdatePersonalInfoA.Builder updatePersonalInfoA = CotteePbIMPersonal.UpdatePersonalInfoA.newBuilder();

        // Skipping null parts leaves those protobuf fields unset instead of letting the builder
        // throw.
        if(userId != null){
            updatePersonalInfoA.setUserId(userId);
        }
        if( userInfo != null){
            updatePersonalInfoA.setUserInfo(userInfo.transBeanToProto());
        }

        return updatePersonalInfoA.build().toByteArray();
    }

    @Override
    public int getRequestType() {
        return 127;
    }

    public static final Creator<UpdatePersonalInfoRequest> CREATOR = new Creator<UpdatePersonalInfoRequest>() {
        @Override
        public UpdatePersonalInfoRequest createFromParcel(Parcel in) {
            return new UpdatePersonalInfoRequest(in);
        }

        @Override
        public UpdatePersonalInfoRequest[] newArray(int size) {
            return new UpdatePersonalInfoRequest[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeInt unboxes userId, so it must be non-null here; the reader boxes the int back.
        dest.writeInt(this.userId);
        dest.writeParcelable(this.userInfo, flags);


    }

    protected UpdatePersonalInfoRequest(Parcel in) {
        this.userId = in.readInt();
        this.userInfo = in.readParcelable(UserInfoBean.class.getClassLoader());


    }
}
