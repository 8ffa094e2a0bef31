/*
 * Decodes the reply to the modifiable-info request. parse reads
 * CotteePbPersonalSetting.GetPersonalModifiableInfoR bytes and builds an RMessageBean and a
 * PersonalModifiableInfoBean from the reply's two embedded messages. The two getters return those
 * beans. writeToParcel and the Parcel constructor carry the pair through an Android Parcel,
 * rMessage first, and that order must stay the same on both sides.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;
import com.google.protobuf.InvalidProtocolBufferException;

public class GetPersonalModifiableInfoResponse extends Response implements ReflectMyself
{
    private RMessageBean rMessage   ;
    /**
     * Null until parse or the Parcel constructor fills it.
     */
    private PersonalModifiableInfoBean personalModifiableInfo   ;

    public GetPersonalModifiableInfoResponse()
    {

    }

    /**
     * Returns the held bean itself, not a copy. Changes made through it are visible to every
     * holder of this response.
     */
    public PersonalModifiableInfoBean getPersonalModifiableInfo()
    {
        return this.personalModifiableInfo ;
    }

    public RMessageBean getrMessage()
    {
        return rMessage ;
    }

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException
    {
        CotteePbPersonalSetting.GetPersonalModifiableInfoR reply = CotteePbPersonalSetting.GetPersonalModifiableInfoR.parseFrom(bytes) ;
        // If the bytes are malformed, parseFrom has already thrown, so this line and the next do
        // not run and both fields keep their previous values.
        this.rMessage = new RMessageBean(reply.getRMessage()) ;
        // For an unset field the protobuf getter supplies a default instance, so this bean is
        // created even when the reply omits the info.
        this.personalModifiableInfo = new PersonalModifiableInfoBean(reply.getPersonalModifiableInfo()) ;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // Order rMessage then personalModifiableInfo. The Parcel constructor reads in the same
        // order. Reversing only one side would feed each bean's data to the other class.
        dest.writeParcelable(this.rMessage, flags);
        // A null bean is written as a null marker and reads back as null.
        dest.writeParcelable(this.personalModifiableInfo, flags);
    }

    protected GetPersonalModifiableInfoResponse(Parcel in)
    {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        // PersonalModifiableInfoBean's class loader lets the framework resolve the nested class.
        this.personalModifiableInfo = in.readParcelable(PersonalModifiableInfoBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetPersonalModifiableInfoResponse> CREATOR = new Parcelable.Creator<GetPersonalModifiableInfoResponse>()
    {
        @Override
        public GetPersonalModifiableInfoResponse createFromParcel(Parcel source)
        {
            return new GetPersonalModifiableInfoResponse(source);
        }

        @Override
        public GetPersonalModifiableInfoResponse[] newArray(int size)
        {
            return new GetPersonalModifiableInfoResponse[size];
        }
    };
}
