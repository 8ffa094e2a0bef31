/*
 * Holds the reply to a photo info upload. parse decodes a SendPhotoInfoR message, keeping its
 * RMessage as an RMessageBean along with the photo id from the reply. The FrameHeader constructor
 * sets only the inherited header. The parcel form writes rMessageBean and then photoId, and the
 * Parcel constructor reads them in that same order.
 */
package com.midador.lib.communication.beans.photowall;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;
import com.google.protobuf.InvalidProtocolBufferException;

public class SendPhotoInfoResponse extends Response implements ReflectMyself {
		private RMessageBean rMessageBean;
		private int photoId;

		public SendPhotoInfoResponse() {
		}

		public SendPhotoInfoResponse(FrameHeader frameHeader) {
				this.frameHeader = frameHeader;
		}

		public int getPhotoId() {
				return photoId;
		}

		public RMessageBean getrMessageBean() {
				return rMessageBean;
		}

		@Override
		public void parse(byte[] data) throws InvalidProtocolBufferException {
				// A malformed body throws here, before either field is touched.
				CotteePbPhotoWall.SendPhotoInfoR sendPhotoInfoR = CotteePbPhotoWall.SendPhotoInfoR.parseFrom(data);
				this.rMessageBean = new RMessageBean(sendPhotoInfoR.getRMessage());
				// Until parse or a parcel read runs, photoId keeps Java's default of 0.
				this.photoId = sendPhotoInfoR.getPhotoId();
		}

		@Override
		public String toString() {
				// Calls toString on rMessageBean, so it needs parse or a parcel read to have set
				// that field first; an instance built with either public constructor alone has it
				// null.
				return new StringBuffer(super.toString() + "\n" +
								"----FrameContents----")
								.append("\n" + this.rMessageBean.toString())
								.append("\n" + "photoId:" + this.photoId)
								.toString();
		}

		public static final Creator<SendPhotoInfoResponse> CREATOR = new Creator<SendPhotoInfoResponse>() {
				@Override
				public SendPhotoInfoResponse createFromParcel(Parcel in) {
						return new SendPhotoInfoResponse(in);
				}

				@Override
				public SendPhotoInfoResponse[] newArray(int size) {
						return new SendPhotoInfoResponse[size];
				}
		};

		@Override
		public int describeContents() {
				return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
				dest.writeParcelable(this.rMessageBean, flags);
				// Must stay after the Parcelable, matching the read order in the Parcel
				// constructor.
				dest.writeInt(this.photoId);
		}

		protected SendPhotoInfoResponse(Parcel in) {
				this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
				this.photoId = in.readInt();
		}
}
