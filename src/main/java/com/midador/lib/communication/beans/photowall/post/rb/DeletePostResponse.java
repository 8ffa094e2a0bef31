/*
 * Receives the reply to a delete-post request: parse decodes the bytes as
 * CotteePbPhotoWall.DeletePostR and keeps only its rMessage, wrapped as an RMessageBean, and the
 * parcel methods carry that one bean.
 */
package com.midador.lib.communication.beans.photowall.post.rb;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;
import com.google.protobuf.InvalidProtocolBufferException;

public class DeletePostResponse extends Response implements ReflectMyself
{
    RMessageBean rMessageBean;

    public static final Creator<DeletePostResponse> CREATOR = new Creator<DeletePostResponse>()
    {
        @Override
        public DeletePostResponse createFromParcel (Parcel in)
        {
            return new DeletePostResponse(in);
        }

        @Override
        public DeletePostResponse[] newArray (int size)
        {
            return new DeletePostResponse[size];
        }
    };

    public DeletePostResponse ()
    {
    }

    public RMessageBean getrMessageBean ()
    {
        return rMessageBean;
    }

    public void setrMessageBean (RMessageBean rMessageBean)
    {
        this.rMessageBean = rMessageBean;
    }

    @Override
    public void parse (byte[] protoContent) throws InvalidProtocolBufferException
    {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before anything is
        // assigned, so a failed parse leaves the earlier rMessageBean in place.
        CotteePbPhotoWall.DeletePostR photoWallProtoR = CotteePbPhotoWall.DeletePostR.parseFrom(protoContent);


        RMessageBean rMessageBean = new RMessageBean(photoWallProtoR.getRMessage());

        setrMessageBean(rMessageBean);
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        // writeParcelable stores the class name with the bean, and readParcelable needs the
        // RMessageBean class loader to find it again; a null bean round-trips as null.
        dest.writeParcelable(rMessageBean, flags);
    }

    protected DeletePostResponse (Parcel in)
    {
        rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
    }
}
