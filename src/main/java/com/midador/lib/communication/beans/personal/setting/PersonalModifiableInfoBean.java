/*
 * Carries three flags that say whether the account, gender and car fields may be changed. The
 * proto constructor fills them from a PersonalModifiableInfo message, and transBeanToProto builds
 * that message back. writeToParcel and the Parcel constructor move the same three flags through a
 * Parcel as one byte each.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.Bean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;

public class PersonalModifiableInfoBean extends Bean implements Parcelable, ReflectMyself {
  // 账号是否可修改，true:可以修改，false：不可以修改
  private boolean accountModified;
  // 性别是否可修改，true:可以修改，false：不可以修改
  private boolean genderModified;
  //  车架号是否可修改，true:可以修改，false：不可以修改
  private boolean carModified;

  /**
   * 返回账号是否可修改，true:可以修改，false：不可以修改
   * 
   * @return 返回 accountModified
   */
  public boolean isAccountModified() {
    return accountModified;
  }

  /**
   * 返回 车架号是否可修改，true:可以修改，false：不可以修改
   * 
   * @return 返回 carModified
   */
  public boolean isCarModified() {
    return carModified;
  }

  /**
   * 返回 性别是否可修改，true:可以修改，false：不可以修改
   * 
   * @return 返回 genderModified
   */
  public boolean isGenderModified() {
    return genderModified;
  }

  /**
   * A flag absent from the message comes back from its getter as the field's default value, so
   * absent and explicitly set to that value look the same here.
   */
  public PersonalModifiableInfoBean(CotteePbPersonalSetting.PersonalModifiableInfo proto) {
    super();
    this.accountModified = proto.getIsAccountModified();
    this.genderModified = proto.getIsGenderModified();
    this.carModified = proto.getIsCarModified();
  }

  public int describeContents() {
    return 0;
  }

  public void writeToParcel(final Parcel dest, final int flags) {
    // Bytes go out in the order account, gender, car, with 1 for true and 0 for false. The Parcel
    // constructor reads them in that order and takes any nonzero byte as true.
    dest.writeByte(this.accountModified ? (byte) 1 : 0);
    dest.writeByte(this.genderModified ? (byte) 1 : 0);
    dest.writeByte(this.carModified ? (byte) 1 : 0);
  }

  public CotteePbPersonalSetting.PersonalModifiableInfo transBeanToProto() {
    CotteePbPersonalSetting.PersonalModifiableInfo.Builder builder = CotteePbPersonalSetting.PersonalModifiableInfo.newBuilder();
    // All three fields are set on every call, false included. The privacy and notify beans instead
    // skip null fields.
    builder.setIsAccountModified(accountModified);
    builder.setIsGenderModified(genderModified);
    builder.setIsCarModified(carModified);
    return builder.build();
  }

  protected PersonalModifiableInfoBean(Parcel in) {
    this.accountModified = in.readByte() != 0;
    this.genderModified = in.readByte() != 0;
    this.carModified = in.readByte() != 0;
  }

  public static final Parcelable.Creator<PersonalModifiableInfoBean> CREATOR = new Parcelable.Creator<PersonalModifiableInfoBean>() {
    public PersonalModifiableInfoBean createFromParcel(Parcel source) {
      return new PersonalModifiableInfoBean(source);
    }

    public PersonalModifiableInfoBean[] newArray(int size) {
      return new PersonalModifiableInfoBean[size];
    }
  };
}
