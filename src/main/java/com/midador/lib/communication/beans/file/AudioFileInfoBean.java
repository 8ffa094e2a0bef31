/*
 * Carries one audio file's byte count and index between the CotteePbFile.AudioFileInfo protobuf
 * message and app code. The proto constructor and transProtoListToBeanList convert incoming
 * messages, and transBeanToProto builds the outgoing one. The Parcel methods write and read the
 * two ints in the same fixed order.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.Bean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbFile;
import com.google.protobuf.MessageLite;

import java.util.ArrayList;
import java.util.List;

public class AudioFileInfoBean extends Bean implements Parcelable, ReflectMyself {

    private int audioFileBytesCount;

    private int audioIndex;


    /**
     * Copies both fields out of the message, so audioFileInfo must be non-null.
     */
    public AudioFileInfoBean(CotteePbFile.AudioFileInfo audioFileInfo){
        this.audioFileBytesCount=audioFileInfo.getAudioFileBytesCount();
        this.audioIndex=audioFileInfo.getAudioIndex();
    }

    /**
     * Converts each message into a new bean, keeping the list order; three messages give a
     * three-element list. A null or empty input yields an empty ArrayList rather than null.
     */
    public static List<AudioFileInfoBean> transProtoListToBeanList(List<CotteePbFile.AudioFileInfo> protoList){
        List<AudioFileInfoBean> beanList=new ArrayList<>();
        if(protoList!=null){
            for(CotteePbFile.AudioFileInfo audioFileInfo:protoList){
                beanList.add(new AudioFileInfoBean(audioFileInfo));
            }
        }
        return beanList;
    }

    public AudioFileInfoBean() {
        super();
    }


    public int getAudioFileBytesCount() {
        return audioFileBytesCount;
    }

    public int getAudioIndex() {
        return audioIndex;
    }

    public void setAudioFileBytesCount(int audioFileBytesCount) {
        this.audioFileBytesCount = audioFileBytesCount;
    }

    public void setAudioIndex(int audioIndex) {
        this.audioIndex = audioIndex;
    }

    @Override
    public MessageLite transBeanToProto() {
        // Builds a fresh message from the current field values on each call, so later setter calls
        // do not change a message that was already returned.
        CotteePbFile.AudioFileInfo.Builder builder = CotteePbFile.AudioFileInfo.newBuilder();
        builder.setAudioFileBytesCount(audioFileBytesCount);
        builder.setAudioIndex(audioIndex);
        return builder.build();
    }

    public static final Creator<AudioFileInfoBean> CREATOR = new Creator<AudioFileInfoBean>() {
        @Override
        public AudioFileInfoBean createFromParcel(Parcel source) {
            return new AudioFileInfoBean(source);
        }

        @Override
        public AudioFileInfoBean[] newArray(int size) {
            return new AudioFileInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order matters: the Parcel constructor reads the byte count first and the index
        // second.
        dest.writeInt(this.audioFileBytesCount);
        dest.writeInt(this.audioIndex);
    }

    protected AudioFileInfoBean(Parcel in) {
        this.audioFileBytesCount = in.readInt();
        this.audioIndex = in.readInt();
    }


}
