/*
 * Decodes the server's reply to a request-records sync: parse turns SyncRequestInfosR bytes into
 * an RMessageBean, the latest VersionBean and a list of RequestVersionInfoBean entries. The Parcel
 * form writes the inherited frame header, the message bean, the latest version and the list, and
 * the Parcel constructor reads them in that order. equals is true for any two instances of exactly
 * this class.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbBaseDefine;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.Iterator;

public class SyncRequestInfosResponse
        extends Response
        implements ReflectMyself {
    private RMessageBean rMessageBean;
    private VersionBean latestRequestVersion;
    /**
     * Starts empty so parse can append to it; parse adds to whatever is already here, so parsing
     * twice on one instance keeps the entries from both calls.
     */
    private ArrayList<RequestVersionInfoBean> requestVersionInfos = new ArrayList();

    public SyncRequestInfosResponse() {
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        Class<?> cls = o.getClass();
        return SyncRequestInfosResponse.class == cls;
    }

    public VersionBean getLatestRequestVersion() {
        return this.latestRequestVersion;
    }

    /**
     * Returns the field itself, so changes the caller makes to the list are seen by this response.
     */
    public ArrayList<RequestVersionInfoBean> getRequestVersionInfos() {
        return this.requestVersionInfos;
    }

    public RMessageBean getrMessageBean() {
        return this.rMessageBean;
    }

    public void parse(byte[] data)
            throws InvalidProtocolBufferException {
        // parseFrom throws on malformed bytes before any field is assigned, so a failed parse
        // leaves this object as it was.
        CotteePbBaseDefine.SyncRequestInfosR r = CotteePbBaseDefine.SyncRequestInfosR.parseFrom(data);
        this.rMessageBean = new RMessageBean(r.getRMessage());
        this.latestRequestVersion = new VersionBean(r.getLatestRequestVersion());
        // One bean per protobuf entry, in message order; an empty repeated field adds nothing.
        for (CotteePbBaseDefine.RequestVersionInfo info : r.getRequestVersionInfosList()) {
            this.requestVersionInfos.add(new RequestVersionInfoBean(info));
        }
    }

    public void setLatestRequestVersion(VersionBean latestRequestVersion) {
        this.latestRequestVersion = latestRequestVersion;
    }

    public void setRequestVersionInfos(ArrayList<RequestVersionInfoBean> requestVersionInfos) {
        this.requestVersionInfos = requestVersionInfos;
    }

    public void setrMessageBean(RMessageBean rMessageBean) {
        this.rMessageBean = rMessageBean;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer(super.toString() + "\n----FrameContents----");

        // latestRequestVersion is not printed; rMessageBean must be set.
        sb.append("\nRMessageBean:" + this.rMessageBean.toString());
        for (Iterator localIterator = this.requestVersionInfos.iterator(); localIterator.hasNext(); ) {
            RequestVersionInfoBean vib = (RequestVersionInfoBean) localIterator.next();
            sb.append("\nRequestVersionInfoBean:" + vib.toString());
        }
        return sb.toString();
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The inherited frame header goes first, so the Parcel constructor must rebuild it through
        // FrameHeader.CREATOR before reading anything else.
        this.frameHeader.writeToParcel(dest, flags);
        dest.writeParcelable(this.rMessageBean, flags);
        dest.writeParcelable(this.latestRequestVersion, flags);
        // writeTypedList writes the size and then each element (a null list as -1), and
        // createTypedArrayList reverses this through RequestVersionInfoBean.CREATOR.
        dest.writeTypedList(this.requestVersionInfos);
    }

    protected SyncRequestInfosResponse(Parcel in) {
        this.frameHeader = FrameHeader.CREATOR.createFromParcel(in);
        this.rMessageBean = ((RMessageBean) in.readParcelable(RMessageBean.class.getClassLoader()));
        this.latestRequestVersion = ((VersionBean) in.readParcelable(VersionBean.class.getClassLoader()));
        this.requestVersionInfos = in.createTypedArrayList(RequestVersionInfoBean.CREATOR);
    }

    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<SyncRequestInfosResponse> CREATOR = new Parcelable.Creator() {
        public SyncRequestInfosResponse createFromParcel(Parcel source) {
            return new SyncRequestInfosResponse(source);
        }

        public SyncRequestInfosResponse[] newArray(int size) {
            return new SyncRequestInfosResponse[size];
        }
    };
}
