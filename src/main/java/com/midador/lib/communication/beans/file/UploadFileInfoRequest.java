/*
 * Request of type 0 with no fields that carries no bytes and writes nothing to a Parcel; any two
 * instances of exactly this class are equal.
 */
package com.midador.lib.communication.beans.file;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.tansport.Request;

public class UploadFileInfoRequest extends Request {

	public UploadFileInfoRequest() {
	}

	@Override
	public byte[] toBytes() {
		return new byte[0];
	}

	@Override
	public int getRequestType() {
		return 0;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}

		if (getClass() == obj.getClass()) {
			return true;
		}
		return false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}

	/**
	 * Reads nothing, matching writeToParcel, so a parcel round trip yields a fresh empty instance.
	 */
	protected UploadFileInfoRequest(Parcel in) {
	}

	/**
	 * Parcelable factory; createFromParcel delegates to the Parcel constructor above.
	 */
	public static final Parcelable.Creator<UploadFileInfoRequest> CREATOR = new Parcelable.Creator<UploadFileInfoRequest>() {
		@Override
		public UploadFileInfoRequest createFromParcel(Parcel source) {
			return new UploadFileInfoRequest(source);
		}

		@Override
		public UploadFileInfoRequest[] newArray(int size) {
			return new UploadFileInfoRequest[size];
		}
	};
}
