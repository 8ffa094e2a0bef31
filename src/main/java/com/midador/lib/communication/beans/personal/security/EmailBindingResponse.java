/*
 * Decodes the reply to an email binding request. parse reads
 * CotteePbPersonalSecurity.EmailBindingR bytes and wraps the embedded message in an RMessageBean,
 * which getrMessage returns. The same bean crosses Android Parcels through writeToParcel and the
 * Parcel constructor.
 */
package com.midador.lib.communication.beans.personal.security;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSecurity;
import com.google.protobuf.InvalidProtocolBufferException;

public class EmailBindingResponse extends Response implements ReflectMyself
{
    /**
     * Null until parse or the Parcel constructor assigns it.
     */
    private RMessageBean rMessage   ;

    public EmailBindingResponse()
    {

    }

    public RMessageBean getrMessage()
    {
        return rMessage ;
    }

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException
    {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before anything is
        // assigned, so a failed parse leaves rMessage unchanged.
        CotteePbPersonalSecurity.EmailBindingR reply = CotteePbPersonalSecurity.EmailBindingR.parseFrom(bytes) ;
        // For an unset message field the protobuf getter returns the default instance, not null,
        // so rMessage is non-null after a successful parse.
        this.rMessage = new RMessageBean(reply.getRMessage()) ;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A null rMessage is written as a null marker, and readParcelable turns that back into
        // null.
        dest.writeParcelable(this.rMessage, flags);
    }

    protected EmailBindingResponse(Parcel in)
    {
        // RMessageBean's class loader lets the framework resolve that class while unmarshalling.
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<EmailBindingResponse> CREATOR = new Parcelable.Creator<EmailBindingResponse>()
    {
        @Override
        public EmailBindingResponse createFromParcel(Parcel source)
        {
            return new EmailBindingResponse(source);
        }

        @Override
        public EmailBindingResponse[] newArray(int size)
        {
            return new EmailBindingResponse[size];
        }
    };
}
