/*
 * Holds the reply to a photo feedback request. The header and the body are filled separately: the
 * FrameHeader constructor stores the header in the inherited frameHeader field, and parse decodes
 * the SendPhotoFeedbackR body into an RMessageBean. That bean is the only state this class writes
 * to a Parcel.
 */
package com.midador.lib.communication.beans.photowall;

import android.os.Parcel;

import com.midador.lib.communication.beans.base.FrameHeader;
import com.midador.lib.communication.beans.base.RMessageBean;
import com.midador.lib.communication.beans.tansport.Response;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;
import com.google.protobuf.InvalidProtocolBufferException;

public class SendPhotoFeedbackResponse extends Response implements ReflectMyself {
		private RMessageBean rMessageBean;

		public SendPhotoFeedbackResponse() {
		}

		public SendPhotoFeedbackResponse(FrameHeader frameHeader) {
				this.frameHeader = frameHeader;
		}

		public RMessageBean getrMessageBean() {
				return rMessageBean;
		}

		@Override
		public void parse(byte[] data) throws InvalidProtocolBufferException {
				// parseFrom throws InvalidProtocolBufferException on malformed bytes, and the
				// throw happens before rMessageBean is assigned, so the field keeps its earlier
				// value.
				CotteePbPhotoWall.SendPhotoFeedbackR sendPhotoFeedbackR = CotteePbPhotoWall.SendPhotoFeedbackR.parseFrom(data);
				this.rMessageBean = new RMessageBean(sendPhotoFeedbackR.getRMessage());
		}

		@Override
		public String toString() {
				return "SendPhotoFeedbackResponse{" +
								"rMessageBean=" + rMessageBean +
								'}';
		}

		public static final Creator<SendPhotoFeedbackResponse> CREATOR = new Creator<SendPhotoFeedbackResponse>() {
				@Override
				public SendPhotoFeedbackResponse createFromParcel(Parcel in) {
						return new SendPhotoFeedbackResponse(in);
				}

				@Override
				public SendPhotoFeedbackResponse[] newArray(int size) {
						return new SendPhotoFeedbackResponse[size];
				}
		};

		@Override
		public int describeContents() {
				return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
				// Only rMessageBean crosses the parcel, and the Parcel constructor reads back
				// exactly this one value.
				dest.writeParcelable(this.rMessageBean, flags);
		}

		protected SendPhotoFeedbackResponse(Parcel in) {
				this.rMessageBean = in.readParcelable(RMessageBean.class.getClassLoader());
		}
}
