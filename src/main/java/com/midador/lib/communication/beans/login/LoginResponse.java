/*
 * Holds the server's login reply. parse decodes a LoginR protobuf body into a result message, user
 * info, the last device category and an optional token. The setters let callers fill these fields
 * without parse. Only these four fields go into a Parcel, in the order the protected constructor
 * reads them back; no base-class state is written.
 */
package com.midador.lib.communication.beans.login;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbLogin;
import com.google.protobuf.InvalidProtocolBufferException;

public class LoginResponse extends Response implements ReflectMyself {
    private RMessageBean rMessageBean;
    private UserInfoBean userInfoBean;
    private String lastDeviceCategory;
    private String token;

    public LoginResponse() {
    }

    public String getLastDeviceCategory() {
        return lastDeviceCategory;
    }

    public String getToken() {
        return token;
    }

    public UserInfoBean getUserInfoBean() {
        return userInfoBean;
    }

    public RMessageBean getrMessageBean() {
        return rMessageBean;
    }

    @Override
    public void parse(byte[] bodies) throws InvalidProtocolBufferException {
        // If parseFrom throws on malformed bytes, every field keeps its earlier value.
        CotteePbLogin.LoginR response = CotteePbLogin.LoginR.parseFrom(bodies);

        this.rMessageBean= new RMessageBean(response.getRMessage());
        this.userInfoBean = new UserInfoBean(response.getUserInfo());
        // The protobuf getter returns the field's default when the reply lacks it, so this value
        // is not null after parse.
        this.lastDeviceCategory = response.getLastDeviceCategory();
        // The token is replaced only when the reply contains one; otherwise a value set earlier
        // through setToken or a previous parse survives.
        if (response.hasUserToken()) {
            this.token = response.getUserToken();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setLastDeviceCategory(String lastDeviceCategory) {
        this.lastDeviceCategory = lastDeviceCategory;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    public void setrMessageBean(RMessageBean rMessageBean) {
        this.rMessageBean = rMessageBean;
    }

    @Override
    public String toString() {
        return "LoginResponse{" +
                "rMessageBean=" + rMessageBean +
                ", userInfoBean=" + userInfoBean +
                ", lastDeviceCategory='" + lastDeviceCategory + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null beans, and readParcelable in the constructor gives null
        // back for them.
        dest.writeParcelable(this.rMessageBean, flags);
        dest.writeParcelable(this.userInfoBean, flags);
        dest.writeString(this.lastDeviceCategory);
        dest.writeString(this.token);
    }

    protected LoginResponse(Parcel in) {
        this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
        this.userInfoBean = in.readParcelable(UserInfoBean.class.getClassLoader());
        this.lastDeviceCategory = in.readString();
        this.token = in.readString();
    }

    public static final Parcelable.Creator<LoginResponse> CREATOR = new Parcelable.Creator<LoginResponse>() {
        @Override
        public LoginResponse createFromParcel(Parcel source) {
            return new LoginResponse(source);
        }

        @Override
        public LoginResponse[] newArray(int size) {
            return new LoginResponse[size];
        }
    };
}
