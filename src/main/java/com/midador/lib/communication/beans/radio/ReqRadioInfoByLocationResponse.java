/*
 * Holds the reply to a radio-by-location request. parse decodes a ReqRadioInfoByLocationR protobuf
 * into a result message and a list of RadioInfoBean objects. The message and list then move
 * through an Android Parcel, where writeToParcel and the Parcel constructor must agree on order
 * and on the typed-list format.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.TransferFactory;
import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRadio;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * 用户 根据话题 和地点与好友聊电台
 */

public class ReqRadioInfoByLocationResponse extends Response implements ReflectMyself {
    private RMessageBean     rMessageBean;
    private List<RadioInfoBean> radioInfoList;

    public ReqRadioInfoByLocationResponse( ) {
    }

    public ReqRadioInfoByLocationResponse( final FrameHeader head ) {
        // Stores the frame header in the frameHeader field inherited from Response.
        this.frameHeader = head;
    }

    @Override
    public void parse( byte[] content ) throws InvalidProtocolBufferException {
        // Malformed bytes throw InvalidProtocolBufferException here, before either field is
        // replaced.
        CotteePbRadio.ReqRadioInfoByLocationR reqRadioInfoByLocationR = CotteePbRadio.ReqRadioInfoByLocationR.parseFrom( content );
        rMessageBean = new RMessageBean( reqRadioInfoByLocationR.getRMessage( ) );
        // The repeated radioInfos field is handed to TransferFactory, and the bean list it returns
        // replaces any earlier list.
        radioInfoList=TransferFactory.transBeanFromRadioInfoList(reqRadioInfoByLocationR.getRadioInfosList());
    }

    public List<RadioInfoBean> getRadioInfoList( ) {
        return radioInfoList;
    }

    public RMessageBean getrMessageBean( ) {
        return rMessageBean;
    }

    public void setRadioInfoList( List<RadioInfoBean> infos ) {
        this.radioInfoList = infos;
    }

    public void setrMessageBean( RMessageBean rMessageBean ) {
        this.rMessageBean = rMessageBean;
    }

    public static final Parcelable.Creator<ReqRadioInfoByLocationResponse> CREATOR = new Parcelable.Creator<ReqRadioInfoByLocationResponse>( ) {
        @Override
        public ReqRadioInfoByLocationResponse createFromParcel( Parcel in ) {
            return new ReqRadioInfoByLocationResponse( in );
        }

        @Override
        public ReqRadioInfoByLocationResponse[] newArray( int size ) {
            return new ReqRadioInfoByLocationResponse[size];
        }
    };

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        dest.writeParcelable( rMessageBean, flags );
        // writeTypedList writes each element without a class name and writes -1 for a null list,
        // so the reader must use RadioInfoBean.CREATOR directly.
        dest.writeTypedList( radioInfoList );
    }

    protected ReqRadioInfoByLocationResponse( Parcel in ) {
        rMessageBean = in.readParcelable( RMessageBean.class.getClassLoader( ) );
        // createTypedArrayList returns null for the -1 marker, so a null list stays null and an
        // empty list stays empty.
        radioInfoList = in.createTypedArrayList( RadioInfoBean.CREATOR );
    }
}
