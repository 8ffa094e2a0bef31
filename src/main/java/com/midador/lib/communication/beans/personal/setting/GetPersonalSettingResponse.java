/*
 * Decodes the reply to the personal setting request into three beans: an RMessageBean, a
 * UserPrivacySettingBean and a UserNotifySettingBean. parse builds all three from the embedded
 * messages of a CotteePbPersonalSetting.GetPersonalSettingR reply, and the getters return them.
 * writeToParcel and the Parcel constructor move them in one fixed order: message, privacy, notify.
 * Any change to one side must be mirrored on the other.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;
import com.google.protobuf.InvalidProtocolBufferException;

public class GetPersonalSettingResponse extends Response implements ReflectMyself
{
	private RMessageBean rMessage   ;
	/**
	 * Built from the reply's privacy-setting message. Null before parse or unparcelling.
	 */
	private UserPrivacySettingBean privacySetting   ;
	/**
	 * Built from the reply's notify-setting message. Null before parse or unparcelling.
	 */
	private UserNotifySettingBean notifySetting   ;

    public GetPersonalSettingResponse()
    {

    }

    /**
     * Returns the stored bean itself, so changes made through it affect this response.
     */
    public UserNotifySettingBean getNotifySetting()
    {
        return this.notifySetting ;
    }

	public UserPrivacySettingBean getPrivacySetting()
	{
        return this.privacySetting ;
	}

	public RMessageBean getrMessage()
	{
		return rMessage ;
	}

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException
    {
		// Malformed bytes throw InvalidProtocolBufferException here, before any of the three
		// fields is assigned.
		CotteePbPersonalSetting.GetPersonalSettingR reply = CotteePbPersonalSetting.GetPersonalSettingR.parseFrom(bytes) ;
		this.rMessage = new RMessageBean(reply.getRMessage()) ;
        // Unset message fields come back from protobuf getters as default instances, so the
        // privacy and notify beans are created even when the reply leaves them out.
        this.privacySetting = new UserPrivacySettingBean(reply.getPrivacySetting()) ;
        this.notifySetting = new UserNotifySettingBean(reply.getNotifySetting()) ;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
		// rMessage is written first, then privacySetting, then notifySetting. The Parcel
		// constructor reads in exactly this order, and each read uses the class loader of the bean
		// it expects.
		dest.writeParcelable(this.rMessage, flags);
        dest.writeParcelable(this.privacySetting, flags);
        // A null bean is written as a null marker and reads back as null in the constructor.
        dest.writeParcelable(this.notifySetting, flags);
    }

    protected GetPersonalSettingResponse(Parcel in)
    {
		// The read order mirrors writeToParcel. Shifting one read would hand a bean's bytes to the
		// wrong class.
		this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.privacySetting = in.readParcelable(UserPrivacySettingBean.class.getClassLoader());
        this.notifySetting = in.readParcelable(UserNotifySettingBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetPersonalSettingResponse> CREATOR = new Parcelable.Creator<GetPersonalSettingResponse>()
    {
        @Override
        public GetPersonalSettingResponse createFromParcel(Parcel source)
        {
            return new GetPersonalSettingResponse(source);
        }

        @Override
        public GetPersonalSettingResponse[] newArray(int size)
        {
            return new GetPersonalSettingResponse[size];
        }
    };
}
