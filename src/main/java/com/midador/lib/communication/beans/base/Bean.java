/*
 * Supplies a default transBeanToProto that throws UnsupportedOperationException carrying the
 * subclass's simple name, so calling it on a bean that does not override it fails at once.
 */
package com.midador.lib.communication.beans.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.protobuf.MessageLite;

/**
 * Base of the beans that mirror a proto message. It holds no state of its own, so its part of a
 * parcel is empty; subclasses call super.writeToParcel/super(in) first and convert themselves
 * with transBeanToProto.
 */
public abstract class Bean implements Parcelable {

    public Bean() {
    }

    protected Bean(Parcel in) {
    }

    /**
     * The proto form of this bean, for the beans that are sent.
     */
    public MessageLite transBeanToProto() {
        throw new UnsupportedOperationException(getClass().getSimpleName() + " is not sent as a proto");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
