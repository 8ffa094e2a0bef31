/*
 * Holds one contact group (a rank number and a name) and converts it between the protobuf
 * ContactGroupInfo message, this bean and an Android Parcel. COND gives the greenDAO Property
 * handles of the generated DAO, and PROP gives the field names as strings, which toString also
 * uses for its labels. The proto constructor is protected and is called from ContactInfoBean when
 * a contact is built from a message. The Parcel layout is id, rank, groupName, and the Parcel
 * constructor reads them back in that order.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.green.dao.ContactGroupInfoBeanPersistDao;

import org.greenrobot.greendao.Property;

public class ContactGroupInfoBean implements Parcelable, ReflectMyself
{
    public interface COND
    {
        Property Id        = ContactGroupInfoBeanPersistDao.Properties.Id;
        Property Rank      = ContactGroupInfoBeanPersistDao.Properties.Rank;
        Property GroupName = ContactGroupInfoBeanPersistDao.Properties.GroupName;
    }

    public interface PROP
    {
        String rank      = "rank";
        String groupName = "groupName";
    }

    /**
     * 本地数据库id
     */
    private long   id;
    /**
     * 组编号
     */
    private int    rank;

    /**
     * 组名称
     */
    private String groupName;

    /**********************************************Constructor*****************************************/
    public ContactGroupInfoBean()
    {
    }

    /**
     * rank is a primitive, so a missing rank stays 0. A missing groupName stays null.
     */
    protected ContactGroupInfoBean( CotteePbBaseDefine.ContactGroupInfo contactGroupInfo )
    {
        if ( contactGroupInfo.hasRank() )
        {
            this.rank = contactGroupInfo.getRank();
        }
        if ( contactGroupInfo.hasGroupName() )
        {
            this.groupName = contactGroupInfo.getGroupName();
        }
    }

    /**********************************************Override*****************************************/
    @Override
    public String toString()
    {
        // Produces text such as "rank=3, groupName=Friends".
        return PROP.rank + "=" + this.rank + ", " + PROP.groupName + "=" + this.groupName;
    }

    public CotteePbBaseDefine.ContactGroupInfo transBeanToProto()
    {
        CotteePbBaseDefine.ContactGroupInfo.Builder contactGroupInfoBuilder = CotteePbBaseDefine.ContactGroupInfo.newBuilder();
        // rank is always set, even when it is 0, because an int cannot mark absence. groupName is
        // set only when non-null.
        contactGroupInfoBuilder.setRank( this.rank );
        if ( this.groupName != null )
        {
            contactGroupInfoBuilder.setGroupName( this.groupName );
        }
        return contactGroupInfoBuilder.build();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**********************************************Setter / Getter *****************************************/
    public String getGroupName()
    {
        return this.groupName;
    }

    public long getId()
    {
        return this.id;
    }

    public int getRank()
    {
        return this.rank;
    }

    public void setGroupName( String groupName )
    {
        this.groupName = groupName;
    }

    public void setId( long id )
    {
        this.id = id;
    }

    public void setRank( int rank )
    {
        this.rank = rank;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        //1.先传送自己的参数
        dest.writeLong( this.id );
        dest.writeInt( this.rank );
        dest.writeString( this.groupName );
    }

    protected ContactGroupInfoBean( Parcel in )
    {
        // Reads in the order written. writeString/readString carry a null groupName through
        // unchanged.
        this.id = in.readLong();
        this.rank = in.readInt();
        this.groupName = in.readString();
    }

    public static final Parcelable.Creator<ContactGroupInfoBean> CREATOR = new Parcelable.Creator<ContactGroupInfoBean>()
    {
        @Override
        public ContactGroupInfoBean createFromParcel( Parcel source ) {return new ContactGroupInfoBean( source );}

        @Override
        public ContactGroupInfoBean[] newArray( int size ) {return new ContactGroupInfoBean[size];}
    };
}
