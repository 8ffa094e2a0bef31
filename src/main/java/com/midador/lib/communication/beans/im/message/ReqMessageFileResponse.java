/*
 * Holds the server's reply to a file request. parse decodes a ReqMessageFileR into a result
 * message, a duration, one frame of file bytes with its index and the total frame count, and the
 * message record the file belongs to. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, with the result bean and the message bean carried as nested
 * Parcelables.
 */
package com.midador.lib.communication.beans.im.message;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMMessage.ReqMessageFileR;
import com.google.protobuf.InvalidProtocolBufferException;

public class ReqMessageFileResponse extends Response implements ReflectMyself
{
	private int result;

	private RMessageBean rMessage;

	private int duration;
	
	private byte [] dataBuff;
	
	private int totalFrameNum;
	
	private int indexFrameNum;
	
	private MessageDataBean messageDataInfo;

	@Override
	public void parse(byte[] bytes) throws InvalidProtocolBufferException
	{
		// parseFrom throws InvalidProtocolBufferException on malformed bytes before any field is
		// assigned, so a failed parse leaves the earlier values in place.
		ReqMessageFileR rfileR = ReqMessageFileR.parseFrom(bytes);
		this.rMessage = new RMessageBean(rfileR.getRMessage());
		this.duration = rfileR.getDuration();
		// toByteArray copies the ByteString, so dataBuff is an array owned by this frame.
		this.dataBuff = rfileR.getDataBuff().toByteArray();
		this.totalFrameNum = rfileR.getTotalframenum();
		this.indexFrameNum = rfileR.getIndexframenum();
		this.messageDataInfo = new MessageDataBean(rfileR.getMessageDataInfo());
	}
	
	public ReqMessageFileResponse() {}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.result);
		dest.writeParcelable(this.rMessage, flags);
		dest.writeInt(this.duration);
		dest.writeByteArray(dataBuff);
		dest.writeInt(this.totalFrameNum);
		dest.writeInt(this.indexFrameNum);
		dest.writeParcelable(this.messageDataInfo,flags);
	}

	protected ReqMessageFileResponse(Parcel in)
	{
		this.result = in.readInt();
		this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
		this.duration = in.readInt();
		// createByteArray pairs with writeByteArray and gives back null when null was written.
		this.dataBuff = in.createByteArray();
		this.totalFrameNum = in.readInt();
		this.indexFrameNum = in.readInt();
		this.messageDataInfo = in.readParcelable(MessageDataBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<ReqMessageFileResponse> CREATOR = new Parcelable.Creator<ReqMessageFileResponse>()
	{
		@Override
		public ReqMessageFileResponse createFromParcel(Parcel source)
		{
			return new ReqMessageFileResponse(source);
		}

		@Override
		public ReqMessageFileResponse[] newArray(int size)
		{
			return new ReqMessageFileResponse[size];
		}
	};

	@Override
	public int describeContents()
	{
		return 0;
	}
}
