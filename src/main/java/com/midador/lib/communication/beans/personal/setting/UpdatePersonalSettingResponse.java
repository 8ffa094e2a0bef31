/*
 * Holds the server's reply to a personal setting update. parse decodes an UpdatePersonalSettingR
 * message into an RMessageBean, and the Parcelable methods carry that one value between Android
 * components. getrMessage returns null until parse or the Parcel constructor has set it.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;
import com.google.protobuf.InvalidProtocolBufferException;

public class UpdatePersonalSettingResponse extends Response implements ReflectMyself {

  private RMessageBean rMessage;

  /**
   * 构造方法
   */
  public UpdatePersonalSettingResponse() {
    super();
  }

  public RMessageBean getrMessage() {
    return rMessage;
  }

  @Override
  public void parse(final byte[] data) throws InvalidProtocolBufferException {
    // On malformed input parseFrom throws InvalidProtocolBufferException before rMessage is
    // assigned. Only the result message is kept from the decoded reply.
    CotteePbPersonalSetting.UpdatePersonalSettingR result = CotteePbPersonalSetting.UpdatePersonalSettingR.parseFrom(data);
    rMessage = new RMessageBean(result.getRMessage());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // This single parcelled value matches the single read in the Parcel constructor, so a second
    // field must be added to both.
    dest.writeParcelable(this.rMessage, flags);
  }

  protected UpdatePersonalSettingResponse(Parcel in) {
    this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
  }

  public static final Parcelable.Creator<UpdatePersonalSettingResponse> CREATOR = new Parcelable.Creator<UpdatePersonalSettingResponse>() {
    @Override
    public UpdatePersonalSettingResponse createFromParcel(Parcel source) {
      return new UpdatePersonalSettingResponse(source);
    }

    @Override
    public UpdatePersonalSettingResponse[] newArray(int size) {
      return new UpdatePersonalSettingResponse[size];
    }
  };
}
