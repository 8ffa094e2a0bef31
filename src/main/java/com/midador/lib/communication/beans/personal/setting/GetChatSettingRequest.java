/*
 * Sends a ChatSettingBean as request type 206. toBytes converts the bean with transBeanToProto
 * into the chat-setting field of a CotteePbPersonalSetting.GetChatSettingA message and serialises
 * it. Across Android Parcels the bean itself is written and read as a nested Parcelable.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;

import java.util.Map;

public class GetChatSettingRequest extends Request implements ReflectMyself
{
    /**
     * Set by either constructor. toBytes dereferences it, so it must be non-null before the
     * request is serialised.
     */
    private ChatSettingBean chatSetting   ;

    /**
     * Keeps the caller's bean reference, not a copy. Changes made to that bean before toBytes runs
     * appear in the bytes it produces.
     */
    public GetChatSettingRequest(Map<String, Object> properties, int sequenceId, ChatSettingBean chatSetting)
    {
        // 赋值
        this.chatSetting = chatSetting ;
    }

    @Override
    public int getRequestType()
    {
        return 206;
    }

    @Override
    public byte[] toBytes()
    {
        CotteePbPersonalSetting.GetChatSettingA.Builder request = CotteePbPersonalSetting.GetChatSettingA.newBuilder();
        //封装数据

        request.setChatSetting(chatSetting.transBeanToProto()) ;
        // The proto is built from the bean's state when toBytes runs, not when the request is
        // constructed.
        return request.build().toByteArray();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) return false;

        // Any non-null object of exactly this class counts as equal, whatever chat setting it
        // holds.
        return GetChatSettingRequest.class == obj.getClass();
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // A null chatSetting is written as a null marker and comes back as null, which toBytes
        // would then dereference.
        dest.writeParcelable(this.chatSetting, flags);
    }

    protected GetChatSettingRequest(Parcel in)
    {
        // ChatSettingBean's class loader is passed so the nested parcelable's class can be
        // resolved.
        this.chatSetting = in.readParcelable(ChatSettingBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetChatSettingRequest> CREATOR = new Parcelable.Creator<GetChatSettingRequest>()
    {
        @Override
        public GetChatSettingRequest createFromParcel(Parcel source)
        {
            return new GetChatSettingRequest(source);
        }

        @Override
        public GetChatSettingRequest[] newArray(int size)
        {
            return new GetChatSettingRequest[size];
        }
    };
}
