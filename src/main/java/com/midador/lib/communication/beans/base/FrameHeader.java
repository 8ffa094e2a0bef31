/*
 * Models the 16-byte header placed before each frame: a fixed flag, service type, frame type,
 * encryption byte, priority byte, body length, transfer version and sequence number. A sender
 * builds a header from a parameter map and turns it into little-endian bytes with encoding.
 * Received bytes are filled in through decoding, which the byte-array constructor calls. The same
 * fields also travel between Android components through the Parcelable methods, which store the
 * enums by ordinal.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.proto.CotteePbEnum;
import com.quaneren.utils.log.LogUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Map;

/**
 * 
 * 数据帧头
 * <p>
 * 16个字节
 */
public class FrameHeader implements Parcelable {

	/**
	 * Instance field used as the log tag when encoding or decoding fails.
	 */
	public String									TAG					= "RouteMan_" + FrameHeader.class.getSimpleName();

	// 帧类型标志
	private int										flag = HEADER_FLAG;

	// 服务类型
	private CotteePbEnum.ServiceType						serviceType;

	// 帧类型
	private CotteePbEnum.FrameHeadType							frameType;

	// 包长度
	private int										length;

	// 包序列号
	private int										sequenceId;

	// 重要性,优先级
	private byte	importance;

	// 传输版本
	private int version;

	// 加密方式
	private byte									cry;

	/**
	 * encoding writes this as its first two bytes, as 3a 6c in little-endian order. Every
	 * constructor but the Parcel one sets it; the Parcel one restores whatever value was parceled.
	 */
	public static final int							HEADER_FLAG			= 0x6c3a;

	/**
	 * Matches the bytes encoding fills: 2+2+2+1+1+4+2+2 = 16.
	 */
	public static final int							HEADER_LENGTH		= 16;

	/**
	 * This and the next three constants are the map keys read by the four-argument constructor,
	 * and each value must have the boxed type that constructor casts to.
	 */
	public static final String						ENCRYPTION			= "encryption";

	public static final String						IMPORTENCE			= "priority";

	public static final String						SERVICE_TYPE		= "serviceType";

	public static final String						VERSION				= "transferVersion";

	public FrameHeader() {
		this.flag = HEADER_FLAG;
	}

	/**
	 * Any exception from decoding is only logged, for example an array too short to index byte 5.
	 * The header then keeps the fields set before the failure and defaults for the rest.
	 */
	public FrameHeader(byte[] header) {
		try {
			decoding(header);
		} catch (Exception e) {
			LogUtil.d(TAG, "[E] " + e.getMessage());
		}
	}

	/**
	 * @param frameType 帧类型
	 * @param length 包长度
	 * @param sequenceId 包序列号
	 * @param param 服务类型、加密方式、优先级、传输版本
	 */
	public FrameHeader(CotteePbEnum.FrameHeadType frameType, int length, int sequenceId, Map<String, Object> param) {
		this.flag = HEADER_FLAG;
		// The service type value must be an Integer protocol number. A missing key, or a null map,
		// falls back to IM_CLIENT_TO_DISPATCH_SERVER.
		if (param!=null && param.containsKey(SERVICE_TYPE)) {
			this.serviceType = CotteePbEnum.ServiceType.valueOf((Integer) param.get(SERVICE_TYPE));
		} else {
			this.serviceType = CotteePbEnum.ServiceType.IM_CLIENT_TO_DISPATCH_SERVER;
		}
		this.frameType = frameType;
		// The encryption, priority and version values must be boxed Byte, and any other type, such
		// as an Integer, throws ClassCastException. A missing key gives 0, and version is stored
		// widened to int.
		if (param!=null && param.containsKey(ENCRYPTION))
			this.cry = (Byte) param.get(ENCRYPTION);
		else
			this.cry = 0;
		if (param!=null && param.containsKey(IMPORTENCE))
			this.importance = (Byte) param.get(IMPORTENCE);
		else
			this.importance = 0;
		if (param!=null && param.containsKey(VERSION))
			this.version = (Byte) param.get(VERSION);
		else
			this.version = 0;
		this.sequenceId = sequenceId;
		this.length = length;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#describeContents()
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public void decoding(byte[] header) {
		// Reads service type from bytes 0–1, frame type 2–3, encryption 4, priority 5, length 6–9,
		// version 10–11 and sequence 12–13, all little-endian. The flag is not read from the array
		// but reset to HEADER_FLAG.
		this.flag = HEADER_FLAG;
		this.setServiceType(CotteePbEnum.ServiceType.valueOf(ByteBuffer.wrap(Arrays.copyOfRange(header, 0, 2))
				.order(ByteOrder.LITTLE_ENDIAN).getShort()));
		this.setFrameType(CotteePbEnum.FrameHeadType.valueOf(ByteBuffer.wrap(Arrays.copyOfRange(header, 2, 4))
				.order(ByteOrder.LITTLE_ENDIAN).getShort()));
		this.setCry(header[4]);
		this.setImportance(header[5]);
		// copyOfRange pads with zeros when the array ends before the range does. So a 12-byte
		// array decodes a sequence id of 0 rather than throwing.
		this.setLength(ByteBuffer.wrap(Arrays.copyOfRange(header, 6, 10)).order(ByteOrder.LITTLE_ENDIAN).getInt());
		this.setVersion(ByteBuffer.wrap(Arrays.copyOfRange(header, 10, 12)).order(ByteOrder.LITTLE_ENDIAN).getShort());
		// getShort is signed, so the bytes ff ff read back as -1, not 65535.
		this.setSequenceId(ByteBuffer.wrap(Arrays.copyOfRange(header, 12, 14)).order(ByteOrder.LITTLE_ENDIAN)
				.getShort());
	}

	public byte[] encoding() {
		// Writes flag at bytes 0–1, service type number 2–3, frame type number 4–5, encryption 6,
		// priority 7, length 8–11, version 12–13 and sequence 14–15, all little-endian.
		ByteBuffer bb = ByteBuffer.allocate(HEADER_LENGTH).order(ByteOrder.LITTLE_ENDIAN);
		try {
			// Version and sequence id are cut to their low 16 bits, so a sequence id of 70000 is
			// written as 4464.
			bb.putShort((short) this.getFlag());
			bb.putShort((short) this.getServiceType().getNumber());
			bb.putShort((short) this.getFrameType().getNumber());
			bb.put(this.getCry());
			bb.put(this.getImportance());
			bb.putInt(this.getLength());
			bb.putShort((short) this.getVersion());
			bb.putShort((short) this.getSequenceId());
		} catch (Exception e) {
			LogUtil.d(TAG, "[E] " + e.getMessage());
		}
		return bb.array();
	}

	/**
	 * @return the cry
	 */
	public byte getCry() {
		return this.cry;
	}

	/**
	 * @return the flag
	 */
	public int getFlag() {
		return this.flag;
	}

	/**
	 * @return the frameType
	 */
	public CotteePbEnum.FrameHeadType getFrameType() {
		return this.frameType;
	}

	/**
	 * @return the importance
	 */
	public byte getImportance() {
		return this.importance;
	}

	/**
	 * @return the length
	 */
	public int getLength() {
		return this.length;
	}

	/**
	 * @return the sequenceId
	 */
	public int getSequenceId() {
		return this.sequenceId;
	}

	/**
	 * @return the serviceType
	 */
	public CotteePbEnum.ServiceType getServiceType() {
		return this.serviceType;
	}

	/**
	 * @return the version
	 */
	public int getVersion() {
		return this.version;
	}

	/**
	 * @param cry the cry to set
	 */
	public void setCry(byte cry) {
		this.cry = cry;
	}

	/**
	 * @param flag the flag to set
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}

	/**
	 * @param frameType the frameType to set
	 */
	public void setFrameType(CotteePbEnum.FrameHeadType frameType) {
		this.frameType = frameType;
	}

	/**
	 * @param importance the importance to set
	 */
	public void setImportance(byte importance) {
		this.importance = importance;
	}

	/**
	 * @param length the length to set
	 */
	public void setLength(int length) {
		this.length = length;
	}

	/**
	 * @param sequenceId the sequenceId to set
	 */
	public void setSequenceId(int sequenceId) {
		this.sequenceId = sequenceId;
	}

	/**
	 * @param serviceType the serviceType to set
	 */
	public void setServiceType(CotteePbEnum.ServiceType serviceType) {
		this.serviceType = serviceType;
	}

	/**
	 * @param version the version to set
	 */
	public void setVersion(int version) {
		this.version = version;
	}

	@Override
	public String toString() {
		return "Flag:" + this.flag + ", FrameType:" + this.frameType + ", Length:" + this.length + ", SequenceId:"
				+ this.sequenceId + "\nImportence:" + this.importance + ", SerType:" + this.serviceType + ", Version:"
				+ this.version + ", Cry:" + this.cry;
	}

	/* (non-Javadoc)
	 * @see android.os.Parcelable#writeToParcel(android.os.Parcel, int)
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel order is the flag, two enum ordinals (-1 for null), two bytes, then three ints.
		// The Parcel constructor reads in this same order.
		dest.writeInt(this.flag);
		dest.writeInt(this.serviceType == null ? -1 : this.serviceType.ordinal());
		dest.writeInt(this.frameType == null ? -1 : this.frameType.ordinal());
		dest.writeByte(this.cry);
		dest.writeByte(this.importance);
		dest.writeInt(this.length);
		dest.writeInt(this.version);
		dest.writeInt(this.sequenceId);
	}

	protected FrameHeader(Parcel in) {
		this.flag = in.readInt();
		int tmpServiceType = in.readInt();
		// -1 restores null, and other values index values(), so both ends need the same enum
		// declaration order.
		this.serviceType = tmpServiceType == -1 ? null : CotteePbEnum.ServiceType.values()[tmpServiceType];
		int tmpFrameType = in.readInt();
		this.frameType = tmpFrameType == -1 ? null : CotteePbEnum.FrameHeadType.values()[tmpFrameType];
		this.cry = in.readByte();
		this.importance = in.readByte();
		this.length = in.readInt();
		this.version = in.readInt();
		this.sequenceId = in.readInt();
	}

	public static final Parcelable.Creator<FrameHeader>	CREATOR	= new Parcelable.Creator<FrameHeader>() {
																		public FrameHeader createFromParcel(Parcel source) {
																			return new FrameHeader(source);
																		}

																		public FrameHeader[] newArray(int size) {
																			return new FrameHeader[size];
																		}
																	};

}
