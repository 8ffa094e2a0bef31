/*
 * Represents one chunk of a file being transferred: its type, its name, the data bytes, the total
 * chunk count and this chunk's index. It converts to and from the
 * CotteePbFile.TransferFileContentProto protobuf message. It can also be passed as a Parcelable,
 * and writeToParcel and the Parcel constructor share the same field order.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbFile;
import com.google.protobuf.ByteString;

public class FileContentBean implements Parcelable, ReflectMyself {

	private CotteePbEnum.FileType fileType = CotteePbEnum.FileType.DEFAULT; // 文件类型
	private String fileName = ""; // 文件名称
	private byte[] dataBuff = null; // 可传输的数据缓冲区
	private int totalNo = 0; // 总的块数
	private int indexNo = 0; // 当前块序号

	public FileContentBean() {
		super();
	}

	public FileContentBean(CotteePbEnum.FileType fileType_, String fileName_, byte[] dataBuff_, int totalNo_, int indexNo_) {
		super();
		fileType = fileType_;
		fileName = fileName_;
		dataBuff = dataBuff_;
		totalNo = totalNo_;
		indexNo = indexNo_;
	}

	public byte[] getDataBuff() {
		return dataBuff;
	}

	public String getFileName() {
		return fileName;
	}

	public CotteePbEnum.FileType getFileType() {
		return fileType;
	}

	public int getIndexNo() {
		return indexNo;
	}

	public int getTotalNo() {
		return totalNo;
	}

	public void setDataBuff(byte[] dataBuff_) {
		dataBuff = dataBuff_;
	}

	public void setFileName(String fileName_) {
		fileName = fileName_;
	}

	public void setFileType(CotteePbEnum.FileType fileType_) {
		fileType = fileType_;
	}

	public void setIndexNo(int indexNo_) {
		indexNo = indexNo_;
	}

	public void setTotalNo(int totalNo_) {
		totalNo = totalNo_;
	}

	@Override
	public String toString() {
		StringBuffer s = new StringBuffer();
		s.append("FileType=" + fileType);
		s.append("\nFileName=" + fileName);
		// Prints only the buffer length, or "null" when the buffer is unset, never the bytes
		// themselves.
		s.append("\nDataBuff长度=" + (dataBuff == null ? "null" : String.valueOf(dataBuff.length)));
		s.append("\nTotalNo=" + totalNo);
		s.append("\nIndexNo=" + indexNo);
		return s.toString();
	}

	public FileContentBean(CotteePbFile.TransferFileContentProto transferFileContentProto_) {
		super();
		fileType = transferFileContentProto_.getFileType();
		fileName = transferFileContentProto_.getFileName();
		// toByteArray copies the protobuf bytes into a new array, so the bean owns a buffer that
		// is independent of the message.
		dataBuff = transferFileContentProto_.getDataBuff().toByteArray();
		totalNo = transferFileContentProto_.getTotalNo();
		indexNo = transferFileContentProto_.getIndexNo();
	}

	public CotteePbFile.TransferFileContentProto transToProto() {
		CotteePbFile.TransferFileContentProto.Builder builder = CotteePbFile.TransferFileContentProto.newBuilder();
		builder.setFileType(fileType);
		builder.setFileName(fileName);
		// copyFrom copies the current buffer, so later changes to dataBuff do not affect the built
		// message. dataBuff, fileType and fileName must be non-null here, because copyFrom and the
		// protobuf setters reject null.
		builder.setDataBuff(ByteString.copyFrom(dataBuff));
		builder.setTotalNo(totalNo);
		builder.setIndexNo(indexNo);
		return builder.build();
	}

	public static final Creator<FileContentBean> CREATOR = new Creator<FileContentBean>() {
		@Override
		public FileContentBean createFromParcel(Parcel source) {
			return new FileContentBean(source);
		}

		@Override
		public FileContentBean[] newArray(int size) {
			return new FileContentBean[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// -1 stands for a null type, and other values are ordinals that the constructor maps back
		// through values().
		dest.writeInt(this.fileType == null ? -1 : this.fileType.ordinal());
		dest.writeString(this.fileName);
		// writeByteArray accepts a null buffer and createByteArray then returns null, so a bean
		// with no data survives the round trip unchanged.
		dest.writeByteArray(this.dataBuff);
		dest.writeInt(this.totalNo);
		dest.writeInt(this.indexNo);
	}

	protected FileContentBean(Parcel in) {
		int tmpFileType = in.readInt();
		this.fileType = tmpFileType == -1 ? null : CotteePbEnum.FileType.values()[tmpFileType];
		this.fileName = in.readString();
		this.dataBuff = in.createByteArray();
		this.totalNo = in.readInt();
		this.indexNo = in.readInt();
	}

}
