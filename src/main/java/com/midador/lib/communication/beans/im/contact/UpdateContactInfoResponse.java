/*
 * Holds the server's reply to a contact-info update. parse decodes the protobuf bytes and keeps
 * only the embedded result message, as an RMessageBean. The Parcelable members carry that bean and
 * the inherited frame header between processes. The parcel layout is the header first and then the
 * bean, and the Parcel constructor reads them back in that same order.
 */
package com.midador.lib.communication.beans.im.contact;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbIMContact;
import com.google.protobuf.InvalidProtocolBufferException;

public class UpdateContactInfoResponse extends Response implements ReflectMyself{


	public RMessageBean getrMessageBean() {
		return rMessageBean;
	}

	@Override
	public void parse(byte[] bytes) throws InvalidProtocolBufferException {
		// parseFrom throws InvalidProtocolBufferException on malformed bytes; the exception
		// reaches the caller and rMessageBean is left as it was.
		CotteePbIMContact.UpdateContactInfoR updateContactInfoR = CotteePbIMContact.UpdateContactInfoR.parseFrom(bytes);
		this.rMessageBean = new RMessageBean(updateContactInfoR.getRMessage());
	}


	public void setrMessageBean(RMessageBean rMessageBean) {
		this.rMessageBean = rMessageBean;
	}

	private RMessageBean rMessageBean;

	public UpdateContactInfoResponse() {
		super();
	}

	@Override
	public String toString() {
		// Puts the result message on its own line after the base class text.
		return new StringBuffer(super.toString())
				.append("\n" + rMessageBean.toString())
				.toString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The header writes itself inline instead of going through writeParcelable, so the Parcel
		// constructor must rebuild it with FrameHeader.CREATOR directly rather than with
		// readParcelable.
		frameHeader.writeToParcel(dest, flags);

		dest.writeParcelable(this.rMessageBean, flags);

	}

	protected UpdateContactInfoResponse(Parcel in) {
		frameHeader = FrameHeader.CREATOR.createFromParcel(in);

		// Reads the bean only after the header has been consumed, mirroring the write order.
		this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());

	}

	public static final Parcelable.Creator<UpdateContactInfoResponse> CREATOR = new Parcelable.Creator<UpdateContactInfoResponse>() {
		public UpdateContactInfoResponse createFromParcel(Parcel source) {
			return new UpdateContactInfoResponse(source);
		}

		public UpdateContactInfoResponse[] newArray(int size) {
			return new UpdateContactInfoResponse[size];
		}
	};
}
