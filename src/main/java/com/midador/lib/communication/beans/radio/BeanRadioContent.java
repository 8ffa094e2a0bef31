/*
 * Pairs a coordinate with file content as one radio-on-demand item and converts it to a
 * TransferRadioContentProto for sending. The two fields are set by the constructor or the setters,
 * turned into text by toString, and moved through a Parcel as two nested parcelables in a fixed
 * order.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.file.FileContentBean;
import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.proto.CotteePbRadio;

/**
 * 点播内容类
 */

public class BeanRadioContent implements Parcelable {
    private CoordinateBean coordinate = null;/* 坐标数据 */
    private FileContentBean fileContent = null;/* 文件内容 */

    /**
     * 点播内容构造函数
     *
     * @param cd      坐标信息
     * @param content 文件内容
     */
    public BeanRadioContent( CoordinateBean cd,final FileContentBean content ) {
        coordinate = cd;
        fileContent = content;

    }

    /**
     * 返回点播内容
     *
     * @return 返回点播内容
     */
    public String toString( ) {
        // Both fields are dereferenced without checks, so toString throws NullPointerException if
        // either is null. The output is the label, the coordinate text, a newline, then the file
        // content text.
        StringBuffer result = new StringBuffer( );

        result.append( "坐标" );
        result.append( coordinate.toString( ) );
        result.append( "\n" );

        result.append( fileContent.toString( ) );

        return result.toString( );
    }

    /**
     * 返回点播坐标信息
     *
     * @return 返回点播坐标
     */
    public CoordinateBean getCoordinate( ) {
        return coordinate;
    }

    /**
     * 返回点播文件内容
     *
     * @return 返回文件内容
     */
    public FileContentBean getFileContent( ) {
        return fileContent;
    }

    /**
     * 设置点播坐标信息
     *
     * @param cd 点播坐标信息
     */
    public void setCoordinate( final CoordinateBean cd ) {
        coordinate = cd;
    }

    /**
     * 设置点播文件内容
     *
     * @param fc 点播文件内容
     */
    public void setFileContent( final FileContentBean fc ) {
        fileContent = fc;
    }

    /**
     * 将数据对象序列化称Proto数据中间格式
     *
     * @return 返回数据对象的proto表示
     */
    public CotteePbRadio.TransferRadioContentProto transToProto( ) {
        // Both coordinate and fileContent must be non-null here, because each is converted with
        // transToProto unconditionally.
        CotteePbRadio.TransferRadioContentProto.Builder builder = CotteePbRadio.TransferRadioContentProto.newBuilder( );

        builder.setCoordinate( coordinate.transToProto( ) );
        builder.setFileContent( fileContent.transToProto( ) );

        return builder.build( );
    }

    @Override
    public int describeContents( ) {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags ) {
        // Coordinate first, then file content. The Parcel constructor reads them in this order,
        // each with its own class loader.
        dest.writeParcelable( coordinate, flags );
        dest.writeParcelable( fileContent, flags );
    }

    public static final Creator<BeanRadioContent> CREATOR = new Creator<BeanRadioContent>( ) {
        @Override
        public BeanRadioContent createFromParcel( Parcel in ) {
            return new BeanRadioContent( in );
        }

        @Override
        public BeanRadioContent[] newArray( int size ) {
            return new BeanRadioContent[size];
        }
    };

    protected BeanRadioContent( Parcel in ) {
        // readParcelable returns null where null was written, so an item parcelled with a missing
        // part comes back with the same null.
        coordinate = in.readParcelable( CoordinateBean.class.getClassLoader( ) );
        fileContent = in.readParcelable( FileContentBean.class.getClassLoader( ) );
    }
}
