/*
 * Holds the reply to the GPS report setting request. parse decodes
 * CotteePbPersonalSetting.GetGpsReportSettingR bytes into an RMessageBean plus two ints, a report
 * period and a report distance, which the getters expose. writeToParcel and the Parcel constructor
 * move the three values in one fixed order, and that order must stay the same on both sides.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;
import com.google.protobuf.InvalidProtocolBufferException;

public class GetGpsReportSettingResponse extends Response implements ReflectMyself
{
	private RMessageBean rMessage   ;
	/**
	 * Copied unchanged from the reply's period field; no unit conversion or range check happens
	 * here.
	 */
	private int gpsReportPeriod;
	/**
	 * Copied unchanged from the reply's distance field; likewise left unchecked and unconverted.
	 */
	private int gpsReportDistance;

    public GetGpsReportSettingResponse()
    {

    }

	public int getGpsReportDistance()
	{
		return gpsReportDistance;
	}

	public int getGpsReportPeriod()
	{
		return gpsReportPeriod;
	}

	public RMessageBean getrMessage()
	{
		return rMessage ;
	}

	@Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException
    {
        // parseFrom throws on malformed input before any field is assigned, so a failed parse
        // leaves all three fields unchanged.
        CotteePbPersonalSetting.GetGpsReportSettingR reply = CotteePbPersonalSetting.GetGpsReportSettingR.parseFrom(bytes) ;
		this.rMessage = new RMessageBean(reply.getRMessage()) ;
        // For an unset field each int is whatever the protobuf getter returns as its default.
        this.gpsReportPeriod = reply.getGpsReportPeriod() ;
        this.gpsReportDistance = reply.getGpsReportDistance() ;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
		// Both ints are plain ints, so order is the only thing telling them apart. With period 60
		// and distance 100, the bytes are 60 then 100. Reading distance first would give distance
		// 60 and period 100, with no error.
		dest.writeParcelable(this.rMessage, flags);
        dest.writeInt(this.gpsReportPeriod);
		// Must be the last value written, matching the last readInt in the Parcel constructor.
		dest.writeInt(this.gpsReportDistance);
    }

    protected GetGpsReportSettingResponse(Parcel in)
    {
		this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
		// The period is read before the distance, mirroring writeToParcel.
		this.gpsReportPeriod = in.readInt();
        this.gpsReportDistance = in.readInt();
    }

    public static final Parcelable.Creator<GetGpsReportSettingResponse> CREATOR = new Parcelable.Creator<GetGpsReportSettingResponse>()
    {
        @Override
        public GetGpsReportSettingResponse createFromParcel(Parcel source)
        {
            return new GetGpsReportSettingResponse(source);
        }

        @Override
        public GetGpsReportSettingResponse[] newArray(int size)
        {
            return new GetGpsReportSettingResponse[size];
        }
    };
}
