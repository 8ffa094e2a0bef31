/*
 * Builds a request of type 268 that asks for radio items near a place. It can carry a coordinate,
 * a structured LocationBean address, or both, and toBytes adds each one to a
 * ReqRadioInfoByLocationA protobuf only when it is non-null. The two values also travel through an
 * Android Parcel in the order coordinate, then location.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRadio;

import java.util.Map;

/**
 * 用户 根据话题 和地点与好友聊电台
 */

public class ReqRadioInfoByLocationRequest extends Request implements ReflectMyself {
    private CoordinateBean coordinate;
    private LocationBean   location;

    public ReqRadioInfoByLocationRequest( Map<String, Object> header, int length, CoordinateBean coordinate, LocationBean location ) {
        super();
        this.coordinate = coordinate;
        this.location = location;
    }

    @Override
    public int getRequestType( ) {
        return 268;
    }

    @Override
    public boolean equals( Object obj ) {
        if (obj == null) {
            return false;
        }

        Class clz = obj.getClass( );
        // Equality is by exact class only; coordinate and location are not compared.
        if (ReqRadioInfoByLocationRequest.class == clz) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public byte[] toBytes( ) {
        CotteePbRadio.ReqRadioInfoByLocationA.Builder builder = CotteePbRadio.ReqRadioInfoByLocationA.newBuilder( );

        /* 设置要求位置的时候传 */
        if (null != location) {
            // A null field is left out of the message instead of being set, because the builder
            // would reject a null. A LocationBean that is present still needs all four strings set
            // for its own conversion to succeed.
            builder.setLocation(location.transBeanToProto());
        }

        /* 设置要求位置的时候传 */
        if (null != coordinate) {
            builder.setCoordinate(coordinate.transBeanToProto());
        }

        return builder.build( ).toByteArray( );
    }

    public static final Parcelable.Creator<ReqRadioInfoByLocationRequest> CREATOR = new Parcelable.Creator<ReqRadioInfoByLocationRequest>( ) {
        @Override
        public ReqRadioInfoByLocationRequest createFromParcel( Parcel in ) {
            return new ReqRadioInfoByLocationRequest( in );
        }

        @Override
        public ReqRadioInfoByLocationRequest[] newArray( int size ) {
            return new ReqRadioInfoByLocationRequest[size];
        }
    };

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Coordinate is written before location; the Parcel constructor must read them in this
        // order.
        dest.writeParcelable( coordinate, flags );
        dest.writeParcelable( location, flags );
    }

    protected ReqRadioInfoByLocationRequest( Parcel in ) {
        coordinate = in.readParcelable( CoordinateBean.class.getClassLoader( ) );
        // Reads in write order. A null written for either field comes back as null, and toBytes
        // then omits it.
        location = in.readParcelable( LocationBean.class.getClassLoader( ) );
    }
}
