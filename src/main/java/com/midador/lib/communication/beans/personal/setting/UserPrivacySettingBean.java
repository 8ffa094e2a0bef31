package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.Bean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;

/**
 * Privacy options as nullable Booleans. A null field means the option is not specified and is left
 * out of the proto.
 */
public class UserPrivacySettingBean extends Bean implements Parcelable, ReflectMyself {
  // 新朋友求加好友，是否需要收到陌生人验证通过后才能看到。true：需要收到验证，false：不需要收到验证
  private Boolean contactConfirmation;
  // 允许手机号找到我，true:允许；false:不允许
  private Boolean visibleByPhoneNo;
  // 允许CotteeId找到我，true:允许；false:不允许
  private Boolean visibleByCotteeId;
  // 允许车牌号找到我，true:允许；false:不允许
  private Boolean visibleByCarNo;
  // 允许通过手机通讯录推荐好友，true:允许；false:不允许
  private Boolean recommendFriendsByContacts;

  /**
   * Only fields the proto reports as present are copied. The rest stay null, so an omitted option
   * is not turned into false.
   */
  public UserPrivacySettingBean(CotteePbPersonalSetting.UserPrivacySetting proto) {
    if (proto.hasIsContactConfirmation()) this.contactConfirmation = proto.getIsContactConfirmation();
    if (proto.hasIsVisibleByPhoneNo()) this.visibleByPhoneNo = proto.getIsVisibleByPhoneNo();
    if (proto.hasIsVisibleByCotteeId()) this.visibleByCotteeId = proto.getIsVisibleByCotteeId();
    if (proto.hasIsVisibleByCarNo()) this.visibleByCarNo = proto.getIsVisibleByCarNo();
    if (proto.hasIsRecommendFriendsByContacts())
      this.recommendFriendsByContacts = proto.getIsRecommendFriendsByContacts();
  }

  /**
   * 返回 新朋友求加好友，是否需要收到陌生人验证通过后才能看到。true：需要收到验证，false：不需要收到验证
   * 
   * @return 返回 contactConfirmation
   */
  public boolean isContactConfirmation() {
    // The field is unboxed, so it must have been set before this getter is called. The same holds
    // for every getter here.
    return contactConfirmation;
  }

  /**
   * 返回 允许通过手机通讯录推荐好友，true:允许；false:不允许
   * 
   * @return 返回 recommendFriendsByContacts
   */
  public boolean isRecommendFriendsByContacts() {
    return recommendFriendsByContacts;
  }

  /**
   * 返回 允许车牌号找到我，true:允许；false:不允许
   * 
   * @return 返回 visibleByCarNo
   */
  public boolean isVisibleByCarNo() {
    return visibleByCarNo;
  }

  /**
   * 返回 允许CotteeId找到我，true:允许；false:不允许
   * 
   * @return 返回 visibleByCotteeId
   */
  public boolean isVisibleByCotteeId() {
    return visibleByCotteeId;
  }

  /**
   * 返回 允许手机号找到我，true:允许；false:不允许
   * 
   * @return 返回 visibleByPhoneNo
   */
  public boolean isVisibleByPhoneNo() {
    return visibleByPhoneNo;
  }

  /**
   * 设置 新朋友求加好友，是否需要收到陌生人验证通过后才能看到。true：需要收到验证，false：不需要收到验证
   * 
   * @param contactConfirmation contactConfirmation
   */
  public void setContactConfirmation(boolean contactConfirmation) {
    this.contactConfirmation = contactConfirmation;
  }

  /**
   * 设置 允许通过手机通讯录推荐好友，true:允许；false:不允许
   * 
   * @param recommendFriendsByContacts recommendFriendsByContacts
   */
  public void setRecommendFriendsByContacts(boolean recommendFriendsByContacts) {
    this.recommendFriendsByContacts = recommendFriendsByContacts;
  }

  /**
   * 设置 允许车牌号找到我，true:允许；false:不允许
   * 
   * @param visibleByCarNo visibleByCarNo
   */
  public void setVisibleByCarNo(boolean visibleByCarNo) {
    this.visibleByCarNo = visibleByCarNo;
  }

  /**
   * 设置 允许CotteeId找到我，true:允许；false:不允许
   * 
   * @param visibleByCotteeId visibleByCotteeId
   */
  public void setVisibleByCotteeId(boolean visibleByCotteeId) {
    this.visibleByCotteeId = visibleByCotteeId;
  }

  /**
   * 设置 允许手机号找到我，true:允许；false:不允许
   * 
   * @param visibleByPhoneNo visibleByPhoneNo
   */
  public void setVisibleByPhoneNo(boolean visibleByPhoneNo) {
    this.visibleByPhoneNo = visibleByPhoneNo;

  }

  public int describeContents() {
    return 0;
  }

  /**
   * Five bytes in a fixed order: contact confirmation, phone number, CotteeId, car number,
   * recommend by contacts. The Parcel constructor reads the same order, so reordering one side
   * alone shifts every later flag. A null field is written as -1.
   */
  public void writeToParcel(final Parcel dest, final int flags) {
    dest.writeByte(toParcelByte(this.contactConfirmation));
    dest.writeByte(toParcelByte(this.visibleByPhoneNo));
    dest.writeByte(toParcelByte(this.visibleByCotteeId));
    dest.writeByte(toParcelByte(this.visibleByCarNo));
    dest.writeByte(toParcelByte(this.recommendFriendsByContacts));
  }

  private static byte toParcelByte(Boolean value) {
    if (value == null) return (byte) -1;
    return value ? (byte) 1 : (byte) 0;
  }

  private static Boolean fromParcelByte(byte value) {
    if (value < 0) return null;
    return value != 0;
  }

  /**
   * Only non-null fields are set. For example, a bean from the no-arg constructor with just
   * setVisibleByCarNo(false) yields a proto with that one field, and the other four settings are
   * not sent.
   */
  public CotteePbPersonalSetting.UserPrivacySetting transBeanToProto() {
    CotteePbPersonalSetting.UserPrivacySetting.Builder builder = CotteePbPersonalSetting.UserPrivacySetting.newBuilder();
    if (this.contactConfirmation != null) builder.setIsContactConfirmation(this.contactConfirmation);
    if (this.visibleByPhoneNo != null) builder.setIsVisibleByPhoneNo(this.visibleByPhoneNo);
    if (this.visibleByCotteeId != null) builder.setIsVisibleByCotteeId(this.visibleByCotteeId);
    if (this.visibleByCarNo != null) builder.setIsVisibleByCarNo(this.visibleByCarNo);
    if (this.recommendFriendsByContacts != null)
      builder.setIsRecommendFriendsByContacts(this.recommendFriendsByContacts);

    return builder.build();
  }

  public UserPrivacySettingBean() {}

  /**
   * A negative byte reads as null and any other nonzero byte as true. A field that was null when
   * parcelled stays null, so a bean rebuilt from a Parcel sends the same flags in transBeanToProto.
   */
  protected UserPrivacySettingBean(Parcel in) {
    this.contactConfirmation = fromParcelByte(in.readByte());
    this.visibleByPhoneNo = fromParcelByte(in.readByte());
    this.visibleByCotteeId = fromParcelByte(in.readByte());
    this.visibleByCarNo = fromParcelByte(in.readByte());
    this.recommendFriendsByContacts = fromParcelByte(in.readByte());
  }

  public static final Parcelable.Creator<UserPrivacySettingBean> CREATOR = new Parcelable.Creator<UserPrivacySettingBean>() {
    public UserPrivacySettingBean createFromParcel(Parcel source) {
      return new UserPrivacySettingBean(source);
    }

    public UserPrivacySettingBean[] newArray(int size) {
      return new UserPrivacySettingBean[size];
    }
  };
}
