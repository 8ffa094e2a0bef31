/*
 * Holds the reply that carries a status, a file count, a file index and one radio content. parse
 * decodes the bytes as a CotteePbRadio.ReqRadioR message, wraps the status in an RMessageBean,
 * copies both numbers, and converts the content into a BeanRadioContent through TransferFactory.
 * The same four values cross an Android Parcel in one fixed order.
 */
package com.midador.lib.communication.beans.radio;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.TransferFactory;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRadio;
import com.google.protobuf.InvalidProtocolBufferException;

/**
 * 获取广播节目
 *
 */
public class ReqRadioResponse extends Response implements Parcelable, ReflectMyself {
    /**
     * Status part of the reply. It stays null until parse or the Parcel constructor sets it.
     */
    private RMessageBean rMessage;
    // 信息传递文件个数
    private int fileCount = 0;
    // 当前为第几个文件
    private int fileIndex = 0;
    // 广播信息
    private BeanRadioContent radioContent;

    public ReqRadioResponse() {
        super();

    }

	public int getFileCount() {
		return fileCount;
	}
	public BeanRadioContent getRadioContent() {
		return radioContent;
	}
	public RMessageBean getrMessageBean() {
        return rMessage;
    }
	@Override
	public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws on malformed bytes before any field changes, so a failed parse keeps
        // the previous values.
        CotteePbRadio.ReqRadioR pbResponse = CotteePbRadio.ReqRadioR.parseFrom(data);
        rMessage = new RMessageBean(pbResponse.getRMessage());
        // Both numbers are copied exactly as decoded. Nothing here compares fileIndex against
        // fileCount.
        fileCount = pbResponse.getFileCount();
        fileIndex = pbResponse.getFileIndex();
        radioContent = TransferFactory.transBeanRadioContentFromProto(pbResponse.getRadioContent());
        
	}
	@Override
    public String toString() {
        StringBuffer buf = new StringBuffer(super.toString() + "\n----FrameContents----");
        // rMessage and radioContent must both be non-null here. An instance from the no-argument
        // constructor has neither until parse runs.
        buf.append("\n" + rMessage.toString()) ;
        buf.append("\nfileCount:" + fileCount + ", fileIndex:" + fileIndex);
        buf.append("\n" + radioContent.toString());
        return buf.toString();
    }



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is message, fileCount, fileIndex, then content. The Parcel constructor reads
        // the same sequence, so a new field must take the same position on both sides.
        dest.writeParcelable(this.rMessage, flags);
        dest.writeInt(this.fileCount);
        dest.writeInt(this.fileIndex);
        dest.writeParcelable(this.radioContent, flags);
    }

    protected ReqRadioResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        this.fileCount = in.readInt();
        this.fileIndex = in.readInt();
        this.radioContent = in.readParcelable(BeanRadioContent.class.getClassLoader());
    }

    public static final Creator<ReqRadioResponse> CREATOR = new Creator<ReqRadioResponse>() {
        @Override
        public ReqRadioResponse createFromParcel(Parcel source) {
            return new ReqRadioResponse(source);
        }

        @Override
        public ReqRadioResponse[] newArray(int size) {
            return new ReqRadioResponse[size];
        }
    };
}
