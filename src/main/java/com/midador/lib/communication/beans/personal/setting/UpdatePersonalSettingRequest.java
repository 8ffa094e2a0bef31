/*
 * Builds the request that updates a user's privacy and notification settings. The constructor
 * stores both beans, and either may be null. toBytes packs whichever beans are present into an
 * UpdatePersonalSettingA message, and the Parcelable methods carry the pair between Android
 * components.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;

import java.util.Map;

public class UpdatePersonalSettingRequest extends Request implements ReflectMyself {
  // 第一个用户参数
  private UserPrivacySettingBean privacySetting;
  // 第二个用户参数
  private UserNotifySettingBean notifySetting;

  /**
   * 构造方法
   */
  public UpdatePersonalSettingRequest(final Map<String, Object> baseInfo, final int remoteCmdtype,
      UserPrivacySettingBean privacySetting, UserNotifySettingBean notifySetting) {
    this.privacySetting = privacySetting;
    this.notifySetting = notifySetting;
  }

  public boolean equals(final Object object) {
    if (object == null) {
      return false;
    }
    Class<?> targetClass = object.getClass();
    // Only the argument's runtime class is compared, so any two instances are equal regardless of
    // the settings they hold.
    return UpdatePersonalSettingRequest.class == targetClass;
  }

  public int getRequestType() {
    return 180;
  }

  public byte[] toBytes() {
    CotteePbPersonalSetting.UpdatePersonalSettingA.Builder builder = CotteePbPersonalSetting.UpdatePersonalSettingA.newBuilder();
    // A null bean leaves its field out of the message, so the encoding holds only the groups
    // supplied. With both beans null it encodes to an empty byte array. Inside each bean, null
    // flags are skipped the same way.
    if(privacySetting != null) {
      builder.setPrivacySetting(this.privacySetting.transBeanToProto());
    }
    if(notifySetting != null) {
      builder.setNotifySetting(this.notifySetting.transBeanToProto());
    }
    return builder.build().toByteArray();
  }

  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel dest, final int flags) {
    // Privacy is written before notify, matching the read order in the Parcel constructor. A null
    // bean is written and read back as null, so toBytes still skips it after a round trip.
    dest.writeParcelable(this.privacySetting, flags);
    dest.writeParcelable(this.notifySetting, flags);
  }

  protected UpdatePersonalSettingRequest(Parcel in) {
    this.privacySetting = in.readParcelable(UserPrivacySettingBean.class.getClassLoader());
    this.notifySetting = in.readParcelable(UserNotifySettingBean.class.getClassLoader());
  }

  public static final Parcelable.Creator<UpdatePersonalSettingRequest> CREATOR = new Parcelable.Creator<UpdatePersonalSettingRequest>() {
    @Override
    public UpdatePersonalSettingRequest createFromParcel(Parcel source) {
      return new UpdatePersonalSettingRequest(source);
    }

    @Override
    public UpdatePersonalSettingRequest[] newArray(int size) {
      return new UpdatePersonalSettingRequest[size];
    }
  };
}
