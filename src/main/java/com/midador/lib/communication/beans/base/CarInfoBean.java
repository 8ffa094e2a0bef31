/*
 * Holds one user's car record with nullable fields and moves it between three forms: the protobuf
 * CarInfo message, this bean, and an Android Parcel. Incoming messages go through the proto
 * constructor, and transProtoListToBeanList does this for whole lists. transBeanToProto builds the
 * outgoing message. writeToParcel and the Parcel constructor must stay in the same field order.
 * Not every field travels everywhere: userId and carAge cross the Parcel but are never copied from
 * or into the proto, and id crosses neither.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯数据结构中用户的车辆信息
 */
public class CarInfoBean implements Parcelable, ReflectMyself
{
    /**
     * Maps each message to a new bean in the same order. A null list gives an empty list rather
     * than null, so callers can iterate without a check. For example, two messages give two beans,
     * and null gives an empty list.
     */
    static public List<CarInfoBean> transProtoListToBeanList( List<CotteePbBaseDefine.CarInfo> levelProtoList )
    {
        List<CarInfoBean> carInfoBeanList = new ArrayList<>();
        if ( levelProtoList != null )
        {
            for ( CotteePbBaseDefine.CarInfo levelProto : levelProtoList )
            {
                carInfoBeanList.add( new CarInfoBean( levelProto ) );
            }
        }
        return carInfoBeanList;
    }

    /**
     * Set and read only through setId/getId. It is not written to the Parcel, so an unparcelled
     * copy always has a null id.
     */
    private Long    id;
    private Integer userId;
    private Integer carId;
    private String  carPlateNo;
    private String  carVin;
    private String  carBrandId;
    private String  carCategoryId;
    private String  carVolume;
    /**
     * Filled only by setCarAge or by unparcelling, because neither proto conversion touches it.
     */
    private Integer carAge;

    private Long   carRegisterTime;
    private Long   userRegisterTime;
    private String carBrandDisplayName;
    private String carCategoryDisplayName;

    /**********************************Construction Function*********************************/
    public CarInfoBean()
    {
    }

    /**
     * Each has-check keeps a missing field null instead of taking the proto default.
     * transBeanToProto then skips that field, so absence survives a round trip. For example, a
     * message without carVin gives carVin == null, and the rebuilt message also has no carVin.
     */
    public CarInfoBean( CotteePbBaseDefine.CarInfo carInfoProto )
    {
        if ( carInfoProto.hasCarId() )
        {
            this.carId = carInfoProto.getCarId();
        }
        if ( carInfoProto.hasCarPlateNo() )
        {
            this.carPlateNo = carInfoProto.getCarPlateNo();
        }
        if ( carInfoProto.hasCarVin() )
        {
            this.carVin = carInfoProto.getCarVin();
        }
        if ( carInfoProto.hasCarBrandId() )
        {
            this.carBrandId = carInfoProto.getCarBrandId();
        }
        if ( carInfoProto.hasCarCategoryId() )
        {
            this.carCategoryId = carInfoProto.getCarCategoryId();
        }
        if ( carInfoProto.hasCarVolume() )
        {
            this.carVolume = carInfoProto.getCarVolume();
        }
        if ( carInfoProto.hasCarRegisterTime() )
        {
            this.carRegisterTime = carInfoProto.getCarRegisterTime();
        }
        if ( carInfoProto.hasUserRegisterTime() )
        {
            this.userRegisterTime = carInfoProto.getUserRegisterTime();
        }
        if ( carInfoProto.hasCarBrandDisplayName() )
        {
            this.carBrandDisplayName = carInfoProto.getCarBrandDisplayName();
        }
        if ( carInfoProto.hasCarCategoryDisplayName() )
        {
            this.carCategoryDisplayName = carInfoProto.getCarCategoryDisplayName();
        }
    }

    /**********************************Override Function*********************************/
    @Override
    public String toString()
    {
        // Prints every field except id.
        return "CarInfoBean{" + "userId=" + userId + ", carId=" + carId + ", carPlateNo='" + carPlateNo + '\'' + ", carVin='"
                + carVin + '\'' + ", carBrandId='" + carBrandId + '\'' + ", carCategoryId='" + carCategoryId + '\'' + ", carVolume='"
                + carVolume + '\'' + ", carAge=" + carAge + ", carRegisterTime=" + carRegisterTime + ", userRegisterTime="
                + userRegisterTime + ", carBrandDisplayName='" + carBrandDisplayName + '\'' + ", carCategoryDisplayName='"
                + carCategoryDisplayName + '\'' + '}';
    }

    /**
     * Copies only non-null fields into a fresh builder. Generated protobuf setters throw on null,
     * and the boxed Integer and Long fields would throw on unboxing. A field left unset stays
     * absent in the message, so the has-checks on the receiving side see it as missing.
     */
    public CotteePbBaseDefine.CarInfo transBeanToProto()
    {
        CotteePbBaseDefine.CarInfo.Builder carInfoBuilder = CotteePbBaseDefine.CarInfo.newBuilder();
        if ( carId != null )
        {
            carInfoBuilder.setCarId( carId );
        }
        if ( carPlateNo != null )
        {
            carInfoBuilder.setCarPlateNo( carPlateNo );
        }
        if ( carVin != null )
        {
            carInfoBuilder.setCarVin( carVin );
        }
        if ( carBrandId != null )
        {
            carInfoBuilder.setCarBrandId( carBrandId );
        }
        if ( carCategoryId != null )
        {
            carInfoBuilder.setCarCategoryId( carCategoryId );
        }
        if ( carVolume != null )
        {
            carInfoBuilder.setCarVolume( carVolume );
        }
        if ( carRegisterTime != null )
        {
            carInfoBuilder.setCarRegisterTime( carRegisterTime );
        }
        if ( userRegisterTime != null )
        {
            carInfoBuilder.setUserRegisterTime( userRegisterTime );
        }
        if ( carBrandDisplayName != null )
        {
            carInfoBuilder.setCarBrandDisplayName( carBrandDisplayName );
        }
        if ( carCategoryDisplayName != null )
        {
            carInfoBuilder.setCarCategoryDisplayName( carCategoryDisplayName );
        }
        return carInfoBuilder.build();
    }

    /**
     * The writes run userId, carId, carPlateNo, carVin, carBrandId, carCategoryId, carVolume,
     * carAge, carRegisterTime, userRegisterTime, carBrandDisplayName, carCategoryDisplayName. The
     * Parcel constructor reads them back in that same order, so adding or moving a field means
     * changing both places.
     */
    @Override
    public void writeToParcel( Parcel dest, int parcelableFlags )
    {
        //1.先传送自己的参数
        dest.writeValue( userId );
        // writeValue tags the type, so a null Integer or Long can be written and read back as
        // null. A primitive writeInt or writeLong could not carry null.
        dest.writeValue( carId );
        dest.writeString( carPlateNo );
        dest.writeString( carVin );
        dest.writeString( carBrandId );
        dest.writeString( carCategoryId );
        dest.writeString( carVolume );
        dest.writeValue( carAge );
        dest.writeValue( carRegisterTime );
        dest.writeValue( userRegisterTime );
        dest.writeString( carBrandDisplayName );
        dest.writeString( carCategoryDisplayName );
    }

    @Override
    public int describeContents()
    {
        // Returns no special-object flags, because the Parcel holds only plain values.
        return 0;
    }

    /**********************************Setter Function*********************************/
    public void setCarAge( Integer carAge )
    {
        this.carAge = carAge;
    }

    public void setCarBrandDisplayName( String carBrandDisplayName )
    {
        this.carBrandDisplayName = carBrandDisplayName;
    }

    public void setCarBrandId( String carBrandId )
    {
        this.carBrandId = carBrandId;
    }

    public void setCarCategoryDisplayName( String carCategoryDisplayName )
    {
        this.carCategoryDisplayName = carCategoryDisplayName;
    }

    public void setCarCategoryId( String carCategoryId )
    {
        this.carCategoryId = carCategoryId;
    }

    public void setCarId( Integer carId )
    {
        this.carId = carId;
    }

    public void setCarPlateNo( String carPlateNo )
    {
        this.carPlateNo = carPlateNo;
    }

    public void setCarRegisterTime( Long carRegisterTime )
    {
        this.carRegisterTime = carRegisterTime;
    }

    public void setCarVin( String carVin )
    {
        this.carVin = carVin;
    }

    public void setCarVolume( String carVolume )
    {
        this.carVolume = carVolume;
    }

    public void setId( Long id )
    {
        this.id = id;
    }

    public void setUserId( Integer userId )
    {
        this.userId = userId;
    }

    public void setUserRegisterTime( Long userRegisterTime )
    {
        this.userRegisterTime = userRegisterTime;
    }

    /**********************************Getter Function*********************************/
    public Integer getCarAge()
    {
        return this.carAge;
    }

    public String getCarBrandDisplayName()
    {
        return this.carBrandDisplayName;
    }

    public String getCarBrandId()
    {
        return this.carBrandId;
    }

    public String getCarCategoryDisplayName()
    {
        return this.carCategoryDisplayName;
    }

    public String getCarCategoryId()
    {
        return this.carCategoryId;
    }

    public Integer getCarId()
    {
        return this.carId;
    }

    public String getCarPlateNo()
    {
        return this.carPlateNo;
    }

    public Long getCarRegisterTime()
    {
        return this.carRegisterTime;
    }

    public String getCarVin()
    {
        return this.carVin;
    }

    public String getCarVolume()
    {
        return this.carVolume;
    }

    public Long getId()
    {
        return this.id;
    }

    public Integer getUserId()
    {
        return this.userId;
    }

    public Long getUserRegisterTime()
    {
        return this.userRegisterTime;
    }

    //Parcelable 默认的构造函数：
    protected CarInfoBean( Parcel parcelIn )
    {
        // Mirrors writeToParcel one-for-one. The casts rely on the matching writeValue calls, so a
        // change in order would either fail the cast or swap values silently.
        this.userId = (Integer) parcelIn.readValue( Integer.class.getClassLoader() );
        this.carId = (Integer) parcelIn.readValue( Integer.class.getClassLoader() );
        this.carPlateNo = parcelIn.readString();
        this.carVin = parcelIn.readString();
        this.carBrandId = parcelIn.readString();
        this.carCategoryId = parcelIn.readString();
        this.carVolume = parcelIn.readString();
        this.carAge = (Integer) parcelIn.readValue( Integer.class.getClassLoader() );
        this.carRegisterTime = (Long) parcelIn.readValue( Long.class.getClassLoader() );
        this.userRegisterTime = (Long) parcelIn.readValue( Long.class.getClassLoader() );
        this.carBrandDisplayName = parcelIn.readString();
        this.carCategoryDisplayName = parcelIn.readString();
    }

    /**
     * Parcel.readParcelable and the Android framework use this creator to rebuild beans and arrays
     * of beans.
     */
    public static final Parcelable.Creator<CarInfoBean> CREATOR = new Parcelable.Creator<CarInfoBean>()
    {
        @Override
        public CarInfoBean createFromParcel( Parcel source ) {return new CarInfoBean( source );}

        @Override
        public CarInfoBean[] newArray( int size ) {return new CarInfoBean[size];}
    };
}
