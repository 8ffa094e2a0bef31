/*
 * Asks for the friends who may join a group with given group properties. The constructor stores
 * the sequence id and the property bean. toBytes turns the bean into an AvaliableContactsForGroupA
 * protobuf message for sending. writeToParcel and CREATOR carry the bean across a Parcel.
 */
package com.midador.lib.communication.beans.im.other;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.GroupPropertyBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMOther;

import java.util.Map;

/****************************************************
 * 类说明：请求可加入该群（符合群属性）的好友
 ****************************************************/

public class AvaliableContactsForGroupRequest extends Request implements ReflectMyself {

    /**
     * 群属性
     */
    private GroupPropertyBean groupProperty;

    /**
     * The sequence id goes into the field inherited from Request; toBytes later reads only the
     * group property.
     */
    public AvaliableContactsForGroupRequest(Map<String, Object> payload, int sequenceId, GroupPropertyBean groupProperty) {
        this.sequenceId = sequenceId;
        this.groupProperty = groupProperty;
    }

    @Override
    public int getRequestType() {
        // A fixed type number that identifies this kind of request.
        return 202;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        // Any two instances of exactly this class are equal, whatever their group property; an
        // instance of a subclass is not equal.
        return AvaliableContactsForGroupRequest.class == o.getClass();
    }

    @Override
    public byte[] toBytes() {
        CotteePbIMOther.AvaliableContactsForGroupA.Builder builder = CotteePbIMOther.AvaliableContactsForGroupA.newBuilder();
        // The group property must be non-null here, because transBeanToProto is called on it
        // without a check.
        builder.setGroupProperty(groupProperty.transBeanToProto());
        return builder.build().toByteArray();
    }

    @Override
    public String toString() {
        return "AvaliableContactsForGroupRequest{groupProperty=" + groupProperty + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel holds just the property bean, which the Parcel constructor below reads back
        // in the same position.
        dest.writeParcelable(this.groupProperty, flags);
    }

    protected AvaliableContactsForGroupRequest(Parcel in) {
        // The bean class's own class loader is passed so the nested Parcelable can be rebuilt.
        this.groupProperty = in.readParcelable(GroupPropertyBean.class.getClassLoader());
    }

    public static final Creator<AvaliableContactsForGroupRequest> CREATOR = new Creator<AvaliableContactsForGroupRequest>() {
        @Override
        public AvaliableContactsForGroupRequest createFromParcel(Parcel source) {
            return new AvaliableContactsForGroupRequest(source);
        }

        @Override
        public AvaliableContactsForGroupRequest[] newArray(int size) {
            return new AvaliableContactsForGroupRequest[size];
        }
    };
}
