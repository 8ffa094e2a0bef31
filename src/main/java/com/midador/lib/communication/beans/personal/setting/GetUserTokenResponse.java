/*
 * Holds the server's reply to a user-token request. parse decodes a protobuf GetUserTokenR message
 * into a result message bean and a token string, and the Parcelable methods carry those two values
 * between Android components. Both fields stay null until parse or the Parcel constructor sets
 * them.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;
import com.google.protobuf.InvalidProtocolBufferException;

public class GetUserTokenResponse extends Response implements ReflectMyself {
  private RMessageBean rMessage;
  private String userToken;

  /**
   * 构造方法
   */
  public GetUserTokenResponse() {
    super();
  }

  public String getUserToken() {
    return userToken;
  }

  public RMessageBean getrMessage() {
    return rMessage;
  }

  @Override
  public void parse(final byte[] data) throws InvalidProtocolBufferException {
    // On malformed bytes parseFrom throws InvalidProtocolBufferException before either field is
    // assigned, so earlier values survive. A successful call replaces both.
    CotteePbPersonalSetting.GetUserTokenR result = CotteePbPersonalSetting.GetUserTokenR.parseFrom(data);
    rMessage = new RMessageBean(result.getRMessage());
    userToken = result.getUserToken();
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // The result message is written before the token, and the Parcel constructor reads them in the
    // same order, so change both sides together.
    dest.writeParcelable(rMessage, flags);
    dest.writeString(userToken);
  }

  protected GetUserTokenResponse(Parcel in) {
    this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    this.userToken = in.readString();
  }

  public static final Parcelable.Creator<GetUserTokenResponse> CREATOR = new Parcelable.Creator<GetUserTokenResponse>() {
    @Override
    public GetUserTokenResponse createFromParcel(Parcel source) {
      return new GetUserTokenResponse(source);
    }

    @Override
    public GetUserTokenResponse[] newArray(int size) {
      return new GetUserTokenResponse[size];
    }
  };
}
