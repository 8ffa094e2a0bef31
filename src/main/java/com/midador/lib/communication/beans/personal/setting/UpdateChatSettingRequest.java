/*
 * Builds the request that sends a chat setting update. The constructor stores a ChatSettingBean,
 * toBytes wraps its proto form in an UpdateChatSettingA message, and getRequestType returns the
 * type code for it. As a Parcelable, the request carries only that setting between Android
 * components.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;

import java.util.Map;

public class UpdateChatSettingRequest extends Request implements ReflectMyself {
  private ChatSettingBean chatSetting;

  /**
   * 构造方法
   */
  public UpdateChatSettingRequest(final Map<String, Object> baseInfo, final int remoteCmdtype,
      ChatSettingBean chatSetting) {
    this.chatSetting = chatSetting;
  }

  /**
   * Only the argument's runtime class is checked, so any two instances compare equal whatever
   * setting they hold, and a subclass instance does not.
   */
  public boolean equals(final Object object) {
    if (object == null) {
      return false;
    }
    Class<?> targetClass = object.getClass();
    return UpdateChatSettingRequest.class == targetClass;
  }

  public int getRequestType() {
    return 208;
  }

  public byte[] toBytes() {
    CotteePbPersonalSetting.UpdateChatSettingA.Builder builder = CotteePbPersonalSetting.UpdateChatSettingA.newBuilder();
    // chatSetting must be non-null here, or this call throws NullPointerException.
    builder.setChatSetting(this.chatSetting.transBeanToProto());
    return builder.build().toByteArray();
  }

  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // The setting is the only parcelled field. A null setting is written as null and read back as
    // null.
    dest.writeParcelable(this.chatSetting, flags);
  }

  protected UpdateChatSettingRequest(Parcel in) {
    this.chatSetting = in.readParcelable(ChatSettingBean.class.getClassLoader());
  }

  public static final Parcelable.Creator<UpdateChatSettingRequest> CREATOR = new Parcelable.Creator<UpdateChatSettingRequest>() {
    @Override
    public UpdateChatSettingRequest createFromParcel(Parcel source) {
      return new UpdateChatSettingRequest(source);
    }

    @Override
    public UpdateChatSettingRequest[] newArray(int size) {
      return new UpdateChatSettingRequest[size];
    }
  };
}
