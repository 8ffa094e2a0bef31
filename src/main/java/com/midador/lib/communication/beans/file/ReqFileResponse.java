/*
 * Holds the server's reply to a file request. parse decodes a CotteePbFile.ReqFileR protobuf
 * message into fields that callers then read through getters. Those fields are the status message,
 * file type, old and new version, audio file count and list, raw data bytes and two frame
 * counters. The setters let the same fields be filled by hand. writeToParcel and the Parcel
 * constructor move the object between processes and must keep one shared field order.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbEnum;
import com.midador.lib.communication.proto.CotteePbFile;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * *****************************************************
 * 请求文件响应
 * *****************************************************
 */
public class ReqFileResponse extends Response implements ReflectMyself {

    /**
     * Wraps the RMessage part of the reply and stays null until parse, the setter or the Parcel
     * constructor fills it.
     */
    private RMessageBean rMessageBean;
    private CotteePbEnum.FileType fileType;
    private String oldVersion;
    private String newVersion;
    private int audioFileCount;
    private List<AudioFileInfoBean> audioFileInfoBeans;
    /**
     * Raw content of the reply. After parse it is a fresh byte array, and it is empty rather than
     * null when the message carried no bytes.
     */
    private byte[] dataBuff;
    private int totalframenum;
    private int indexframenum;

    public ReqFileResponse() {
    }

    public int getAudioFileCount() {
        return audioFileCount;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by the caller show up in this
     * response.
     */
    public List<AudioFileInfoBean> getAudioFileInfoBeans() {
        return audioFileInfoBeans;
    }

    /**
     * Returns the stored array itself, so writes into it change this response's data.
     */
    public byte[] getDataBuff() {
        return dataBuff;
    }

    public CotteePbEnum.FileType getFileType() {
        return fileType;
    }

    public int getIndexframenum() {
        return indexframenum;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public String getOldVersion() {
        return oldVersion;
    }

    public int getTotalframenum() {
        return totalframenum;
    }

    public RMessageBean getrMessageBean() {
        return rMessageBean;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // parseFrom throws InvalidProtocolBufferException on malformed bytes before any field is
        // assigned, so a failed parse leaves earlier values in place.
        CotteePbFile.ReqFileR reqFileR = CotteePbFile.ReqFileR.parseFrom(data);
        rMessageBean = new RMessageBean(reqFileR.getRMessage());
        // Fields missing from the message come back as protobuf defaults, such as 0 for the
        // counters and empty strings for the versions.
        fileType = reqFileR.getFileType();
        oldVersion = reqFileR.getOldVersion();
        newVersion = reqFileR.getNewVersion();
        // audioFileCount is kept exactly as sent and is not compared with the size of the
        // converted list on the next line.
        audioFileCount = reqFileR.getAudioFileCount();
        audioFileInfoBeans = AudioFileInfoBean.transProtoListToBeanList(reqFileR.getAudioFileInfoList());
        dataBuff = reqFileR.getDataBuff().toByteArray();
        // The two frame counters are copied as received, with no check that indexframenum lies
        // within totalframenum.
        totalframenum = reqFileR.getTotalframenum();
        indexframenum = reqFileR.getIndexframenum();
    }

    public void setAudioFileCount(int audioFileCount) {
        this.audioFileCount = audioFileCount;
    }

    public void setAudioFileInfoBeans(List<AudioFileInfoBean> audioFileInfoBeans) {
        this.audioFileInfoBeans = audioFileInfoBeans;
    }

    public void setDataBuff(byte[] dataBuff) {
        this.dataBuff = dataBuff;
    }

    public void setFileType(CotteePbEnum.FileType fileType) {
        this.fileType = fileType;
    }

    public void setIndexframenum(int indexframenum) {
        this.indexframenum = indexframenum;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public void setOldVersion(String oldVersion) {
        this.oldVersion = oldVersion;
    }

    public void setTotalframenum(int totalframenum) {
        this.totalframenum = totalframenum;
    }

    public void setrMessageBean(RMessageBean rMessageBean) {
        this.rMessageBean = rMessageBean;
    }

    @Override
    public String toString() {
        // Only the length of dataBuff is printed, never its bytes: a 1024-byte buffer shows as
        // dataBuff=1024, and a missing one shows as dataBuff=null.
        return super.toString()+"ReqFileResponse{" +
                "rMessageBean1=" + rMessageBean +
                ", fileType=" + fileType +
                ", oldVersion='" + oldVersion + '\'' +
                ", newVersion='" + newVersion + '\'' +
                ", audioFileCount=" + audioFileCount +
                ", audioFileInfoBeans=" + audioFileInfoBeans +
                ", dataBuff=" + (dataBuff == null ? "null":dataBuff.length)+
                ", totalframenum=" + totalframenum +
                ", indexframenum=" + indexframenum +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessageBean, flags);
        // A null fileType is written as -1, otherwise as its ordinal, so both ends need the same
        // FileType constant order.
        dest.writeInt(this.fileType == null ? -1 : this.fileType.ordinal());
        dest.writeString(this.oldVersion);
        dest.writeString(this.newVersion);
        dest.writeInt(this.audioFileCount);
        // writeTypedList writes a null list as -1, and createTypedArrayList on the reading side
        // turns that back into null. Each element uses AudioFileInfoBean's own parcel format.
        dest.writeTypedList(this.audioFileInfoBeans);
        dest.writeByteArray(this.dataBuff);
        dest.writeInt(this.totalframenum);
        dest.writeInt(this.indexframenum);
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: message, type, old version,
     * new version, count, list, bytes, total, index. Reordering either side shifts every later
     * field.
     */
    protected ReqFileResponse(Parcel in) {
        this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
        int tmpFileType = in.readInt();
        // -1 maps back to null. Any other value indexes values() and throws if it is out of range.
        this.fileType = tmpFileType == -1 ? null : CotteePbEnum.FileType.values()[tmpFileType];
        this.oldVersion = in.readString();
        this.newVersion = in.readString();
        this.audioFileCount = in.readInt();
        this.audioFileInfoBeans = in.createTypedArrayList(AudioFileInfoBean.CREATOR);
        this.dataBuff = in.createByteArray();
        this.totalframenum = in.readInt();
        this.indexframenum = in.readInt();
    }

    public static final Parcelable.Creator<ReqFileResponse> CREATOR = new Parcelable.Creator<ReqFileResponse>() {
        @Override
        public ReqFileResponse createFromParcel(Parcel source) {
            return new ReqFileResponse(source);
        }

        @Override
        public ReqFileResponse[] newArray(int size) {
            return new ReqFileResponse[size];
        }
    };
}
