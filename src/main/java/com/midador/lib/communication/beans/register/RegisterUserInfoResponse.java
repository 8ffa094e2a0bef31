/*
 * Wraps the reply to a user-info registration. parse decodes RegisterUserInfoR bytes into a result
 * message bean and a user info bean, and the Parcelable methods copy the inherited frame header
 * plus both beans between Android components. Both beans stay null until parse or CREATOR fills
 * them, and toString and writeToParcel dereference them, so one of those must run first.
 */
package com.midador.lib.communication.beans.register;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.base.UserInfoBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRegister.RegisterUserInfoR;
import com.google.protobuf.InvalidProtocolBufferException;

public class RegisterUserInfoResponse extends  Response implements ReflectMyself {
    private RMessageBean rMessageBean;
	private UserInfoBean userInfoBean;
	
	public RMessageBean getrMessageBean() {
		return rMessageBean;
	}

	@Override
	public void parse(byte[] bytes) throws InvalidProtocolBufferException {
		// A malformed input makes parseFrom throw before either field is assigned, so earlier
		// values stay in place.
		RegisterUserInfoR registerUserInfoR = RegisterUserInfoR.parseFrom(bytes);
		rMessageBean = new RMessageBean(registerUserInfoR.getRMessage());
		userInfoBean = new UserInfoBean(registerUserInfoR.getRegisterUserInfo());
	}
	
	@Override
	public String toString() {
		StringBuffer s =new StringBuffer(super.toString());
		s.append('\n'+rMessageBean.toString());
		s.append('\n'+userInfoBean.toString());
        return s.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order frame header, message, user info must match the reads in createFromParcel.
		frameHeader.writeToParcel(dest, flags);
		rMessageBean.writeToParcel(dest, flags);
		userInfoBean.writeToParcel(dest, flags);
	}

    public static final Parcelable.Creator<RegisterUserInfoResponse> CREATOR = new Parcelable.Creator<RegisterUserInfoResponse>() {
        @Override
        public RegisterUserInfoResponse createFromParcel(Parcel source) {
            RegisterUserInfoResponse registerUserInfoResponse = new RegisterUserInfoResponse();
            registerUserInfoResponse.frameHeader = FrameHeader.CREATOR.createFromParcel(source);
            registerUserInfoResponse.rMessageBean = RMessageBean.CREATOR.createFromParcel(source);
            registerUserInfoResponse.userInfoBean = UserInfoBean.CREATOR.createFromParcel(source);
            return registerUserInfoResponse;
        }

        @Override
        public RegisterUserInfoResponse[] newArray(int size) {
            return new RegisterUserInfoResponse[size];
        }
    };
}
