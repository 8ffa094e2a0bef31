package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.Bean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;

/**
 * 描  述:允许向我推送消息，不允许向我推送消息
 */
public class UserNotifySettingBean extends Bean implements Parcelable, ReflectMyself {
  // 允许向我推送消息,true:允许;false:不允许
  private Boolean pushMessage;
  // 允许向我推送信息详情，true:允许;false:不允许
  private Boolean pushDetailMessage;


  /**
   * 返回 允许向我推送信息详情，true:允许;false:不允许
   * 
   * @return 返回 pushDetailMessage
   */
  public boolean isPushDetailMessage() {
    // The Boolean is unboxed here, so it must have been set first, from the proto, a setter or a
    // Parcel.
    return pushDetailMessage;
  }

  /**
   * 返回 允许向我推送消息,true:允许;false:不允许
   * 
   * @return 返回 pushMessage
   */
  public boolean isPushMessage() {
    return pushMessage;
  }

  /**
   * 设置 允许向我推送信息详情，true:允许;false:不允许
   * 
   * @param pushDetailMessage pushDetailMessage
   */
  public void setPushDetailMessage(boolean pushDetailMessage) {
    this.pushDetailMessage = pushDetailMessage;
  }

  /**
   * 设置 允许向我推送消息,true:允许;false:不允许
   * 
   * @param pushMessage pushMessage
   */
  public void setPushMessage(boolean pushMessage) {
    this.pushMessage = pushMessage;

  }

  public int describeContents() {
    return 0;
  }

  /**
   * Each flag is written with writeValue, pushMessage before pushDetailMessage, matching the
   * read order in the Parcel constructor. A null flag is written as null.
   */
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeValue(this.pushMessage);
    dest.writeValue(this.pushDetailMessage);
  }

  public UserNotifySettingBean() {}

  /**
   * Only fields present in the proto are copied. Absent ones stay null, meaning "not specified"
   * rather than false.
   */
  public UserNotifySettingBean(CotteePbPersonalSetting.UserNotifySetting proto) {
    if (proto.hasIsPushDetailMessage()) this.pushDetailMessage = proto.getIsPushDetailMessage();
    if (proto.hasIsPushMessage()) this.pushMessage = proto.getIsPushMessage();
  }

  /**
   * Null fields are left out of the proto, so an update carries only the values that were set. A
   * bean from the no-arg constructor produces an empty message.
   */
  public CotteePbPersonalSetting.UserNotifySetting transBeanToProto() {
    CotteePbPersonalSetting.UserNotifySetting.Builder builder = CotteePbPersonalSetting.UserNotifySetting.newBuilder();
    if (this.pushDetailMessage != null) builder.setIsPushDetailMessage(this.pushDetailMessage);
    if (this.pushMessage != null) builder.setIsPushMessage(this.pushMessage);

    return builder.build();
  }

  /**
   * A null flag reads back as null, so after a Parcel round trip transBeanToProto sends the same
   * flags as before.
   */
  protected UserNotifySettingBean(Parcel in) {
    this.pushMessage = (Boolean) in.readValue(Boolean.class.getClassLoader());
    this.pushDetailMessage = (Boolean) in.readValue(Boolean.class.getClassLoader());
  }

  public static final Parcelable.Creator<UserNotifySettingBean> CREATOR = new Parcelable.Creator<UserNotifySettingBean>() {
    public UserNotifySettingBean createFromParcel(Parcel source) {
      return new UserNotifySettingBean(source);
    }

    public UserNotifySettingBean[] newArray(int size) {
      return new UserNotifySettingBean[size];
    }
  };
}
