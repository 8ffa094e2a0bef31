/*
 * Decodes the reply to an add-car request into a response-code message and the list of assigned
 * car ids. parse reads a CotteePbRegister.RegisterAddCarR and copies its repeated ids into a fresh
 * ArrayList. Parcels hold rMessage followed by the id list, and the Parcel constructor reads them
 * in that order.
 */
package com.midador.lib.communication.beans.car;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbRegister;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:添加车辆响应包类
 */
public class RegisterAddCarResponse extends Response implements ReflectMyself{

    //响应码信息
    RMessageBean rMessage;
    //车辆id
    List<Integer> carIdList;

    public RegisterAddCarResponse() {
    }

    public List<Integer> getCarIdList() {
        return carIdList;
    }

    public RMessageBean getrMessage() {
        return rMessage;
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        // Malformed bytes throw here, before either field changes.
        CotteePbRegister.RegisterAddCarR response = CotteePbRegister.RegisterAddCarR.parseFrom(data);

        this.rMessage = new RMessageBean(response.getRMessage());

        // A new list on each parse keeps ids from an earlier call out; a reply with ids 5 and 9
        // gives the list [5, 9].
        this.carIdList = new ArrayList<>();
        for (Integer item : response.getCarIdsList()) {
            this.carIdList.add(item);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.rMessage, flags);
        // writeList tags each Integer with its type, so readList needs a class loader to rebuild
        // the values.
        dest.writeList(this.carIdList);
    }

    protected RegisterAddCarResponse(Parcel in) {
        this.rMessage = in.readParcelable(RMessageBean.class.getClassLoader());
        // readList appends into an existing list, so an empty one is prepared first.
        carIdList = new ArrayList<Integer>();
        in.readList(carIdList, Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<RegisterAddCarResponse> CREATOR = new Parcelable.Creator<RegisterAddCarResponse>() {
        @Override
        public RegisterAddCarResponse createFromParcel(Parcel source) {
            return new RegisterAddCarResponse(source);
        }

        @Override
        public RegisterAddCarResponse[] newArray(int size) {
            return new RegisterAddCarResponse[size];
        }
    };
}
