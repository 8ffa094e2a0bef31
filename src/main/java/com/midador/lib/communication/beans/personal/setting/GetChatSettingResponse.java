/*
 * Decodes a CotteePbPersonalSetting.GetChatSettingR reply into two beans: an RMessageBean and a
 * ChatSettingBean built from the reply's chat-setting field. parse fills both from protobuf bytes.
 * writeToParcel and the Parcel constructor then carry the pair through an Android Parcel in a
 * fixed order, rMessage first. Only rMessage has a getter here.
 */
package com.midador.lib.communication.beans.personal.setting;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.ChatSettingBean;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPersonalSetting;
import com.google.protobuf.InvalidProtocolBufferException;

public class GetChatSettingResponse extends Response implements ReflectMyself
{
    private RMessageBean rMessage   ;
    /**
     * Filled by parse from the reply's chat-setting field, or by the Parcel constructor.
     */
    private ChatSettingBean chatSetting   ;

    public GetChatSettingResponse()
    {

    }

    public RMessageBean getrMessage()
    {
        return rMessage ;
    }

    @Override
    public void parse(byte[] bytes) throws InvalidProtocolBufferException
    {
        // If parseFrom throws InvalidProtocolBufferException, neither field below is assigned.
        CotteePbPersonalSetting.GetChatSettingR reply = CotteePbPersonalSetting.GetChatSettingR.parseFrom(bytes) ;
        this.rMessage = new RMessageBean(reply.getRMessage()) ;
        // Protobuf getters return a default instance for an unset message field, so this bean is
        // built even when the reply carries no chat setting.
        this.chatSetting = new ChatSettingBean(reply.getChatSetting()) ;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order rMessage then chatSetting must match the reads in the Parcel
        // constructor. Swapping one side would hand each bean's bytes to the wrong class.
        dest.writeParcelable(this.rMessage, flags);
        dest.writeParcelable(this.chatSetting, flags);
    }

    protected GetChatSettingResponse(Parcel in)
    {
        // Each read names its bean's class loader so the nested class can be resolved.
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.chatSetting = in.readParcelable(ChatSettingBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetChatSettingResponse> CREATOR = new Parcelable.Creator<GetChatSettingResponse>()
    {
        @Override
        public GetChatSettingResponse createFromParcel(Parcel source)
        {
            return new GetChatSettingResponse(source);
        }

        @Override
        public GetChatSettingResponse[] newArray(int size)
        {
            return new GetChatSettingResponse[size];
        }
    };
}
