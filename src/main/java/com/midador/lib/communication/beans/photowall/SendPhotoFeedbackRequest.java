/*
 * Carries one photo id and one feedback value, and encodes them two ways: as a SendPhotoFeedbackA
 * protobuf message for sending, and as two ints for an Android Parcel. toBytes maps the feedback
 * through its val() code into the protobuf enum. The parcel form stores the Java ordinal instead,
 * with -1 standing for a null feedback.
 */
package com.midador.lib.communication.beans.photowall;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

import java.util.Map;

public class SendPhotoFeedbackRequest extends Request implements ReflectMyself {
		private int photoId;
		private PhotoFeedbackBean feedback;

		public SendPhotoFeedbackRequest(Map<String, Object> map, int frameType,
										int photoId, PhotoFeedbackBean feedback) {
				this.photoId = photoId;
				this.feedback = feedback;
		}

		@Override
		public boolean equals(Object obj) {
				if (obj == null)
						return false;
				Class<?> objClass = obj.getClass();

				return SendPhotoFeedbackRequest.class == objClass ;
		}

		public PhotoFeedbackBean getFeedback() {
				return feedback;
		}

		public int getPhotoId() {
				return photoId;
		}

		public void setFeedback(PhotoFeedbackBean feedback) {
				this.feedback = feedback;
		}

		public void setPhotoId(int photoId) {
				this.photoId = photoId;
		}

		@Override
		public byte[] toBytes() {
				CotteePbPhotoWall.SendPhotoFeedbackA.Builder builder = CotteePbPhotoWall.SendPhotoFeedbackA.newBuilder();
				builder.setPhotoId(photoId);
				// The protobuf enum is looked up by feedback.val(), not by ordinal, so both enums
				// must agree on those numeric codes; feedback has to be non-null here because
				// val() is called on it.
				builder.setFeedback(CotteePbPhotoWall.PhotoFeedbackProto.valueOf(feedback.val()));

				return builder.build().toByteArray();
		}

		@Override
		public String toString() {
				return "SendPhotoFeedbackRequest{" +
								"photoId=" + photoId +
								", feedback=" + feedback +
								'}';
		}

		@Override
		public int getRequestType() {
				// Fixed type code returned for every instance of this request, whatever its fields
				// hold.
				return 260;
		}

		public static final Creator<SendPhotoFeedbackRequest> CREATOR = new Creator<SendPhotoFeedbackRequest>() {
				@Override
				public SendPhotoFeedbackRequest createFromParcel(Parcel in) {
						return new SendPhotoFeedbackRequest(in);
				}

				@Override
				public SendPhotoFeedbackRequest[] newArray(int size) {
						return new SendPhotoFeedbackRequest[size];
				}
		};

		@Override
		public int describeContents() {
				return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
				dest.writeInt(this.photoId);
				// Stores the ordinal. For example, a constant at ordinal 2 is written as 2 and
				// read back through values()[2], so reordering the enum's constants changes what
				// an already written parcel decodes to.
				dest.writeInt(this.feedback == null ? -1 : this.feedback.ordinal());
		}

		/**
		 * Reads the fields in the exact order writeToParcel wrote them, photoId first and then the
		 * feedback slot.
		 */
		protected SendPhotoFeedbackRequest(Parcel in) {
				this.photoId = in.readInt();
				int tmpFeedback = in.readInt();
				this.feedback = tmpFeedback == -1 ? null : PhotoFeedbackBean.values()[tmpFeedback];
		}
}
