/*
 * Carries a result flag and message text. It builds them from the protobuf RMessage and moves them
 * to and from an Android Parcel. Unlike the other beans here, it does not extend Bean.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.midador.lib.communication.proto.CotteePbEnum;

public class RMessageBean implements Parcelable, ReflectMyself {
    private CotteePbEnum.RmessageFlag flag = null;
    private String msg = null;


    public RMessageBean() {
    }

    public RMessageBean(CotteePbEnum.RmessageFlag flag, String msg) {
        this.flag = flag;
        this.msg = msg;
    }
    /**
     * Takes flag and msg without presence checks, so absent fields arrive as the protobuf
     * defaults.
     */
    public RMessageBean(CotteePbBaseDefine.RMessage proto) {
        this.flag = proto.getFlag();
        this.msg = proto.getMsg();
    }

    public CotteePbEnum.RmessageFlag getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "flag:"+this.flag+",  msg:"+this.msg;
    }

    //parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null flag is written as -1 and read back as null; otherwise the ordinal indexes
        // RmessageFlag.values(). Reading order and enum order must therefore match on both ends.
        dest.writeInt(this.flag == null ? -1 : this.flag.ordinal());
        dest.writeString(this.msg);
    }

    protected RMessageBean(Parcel in) {

        int tmpFlag = in.readInt();
        this.flag = tmpFlag == -1 ? null : CotteePbEnum.RmessageFlag.values()[tmpFlag];
        this.msg = in.readString();
    }

    public static final Creator<RMessageBean> CREATOR = new Creator<RMessageBean>() {
        @Override
        public RMessageBean createFromParcel(Parcel source) {
            return new RMessageBean(source);
        }

        @Override
        public RMessageBean[] newArray(int size) {
            return new RMessageBean[size];
        }
    };
}
