/*
 * Wraps a PhotoInfoBean for sending as a SendPhotoInfoA protobuf message, and reports the fixed
 * type code 256. The bean converts itself through transBeanToProto. For parcels the request hands
 * off entirely to PhotoInfoBean's own Parcelable form, so the request carries no other parceled
 * state.
 */
package com.midador.lib.communication.beans.photowall;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

import java.util.Map;

public class SendPhotoInfoRequest extends Request implements ReflectMyself {
		private PhotoInfoBean photoInfoBean;

		public SendPhotoInfoRequest(Map<String, Object> header, int frameType, PhotoInfoBean photoInfoBean) {
				this.photoInfoBean = photoInfoBean;
		}

		@Override
		public boolean equals(Object obj) {
				if (obj == null)
						return false;
				Class<?> objClass = obj.getClass();

				return SendPhotoInfoRequest.class == objClass ;
		}

		public PhotoInfoBean getPhotoInfoBean() {
				return photoInfoBean;
		}

		public void setPhotoInfoBean(PhotoInfoBean photoInfoBean) {
				this.photoInfoBean = photoInfoBean;
		}

		@Override
		public int getRequestType() {
				return 256;
		}

		@Override
		public byte[] toBytes() {
				CotteePbPhotoWall.SendPhotoInfoA.Builder builder = CotteePbPhotoWall.SendPhotoInfoA.newBuilder();
				// photoInfoBean must be non-null here, and toString needs the same.
				builder.setPhotoInfo(photoInfoBean.transBeanToProto());

				return builder.build().toByteArray();
		}

		@Override
		public String toString() {
				// The contents marker and "BeanRadioContent:" have no separator between them, so
				// they run together on one line; the bean's own text follows after a newline.
				return new StringBuffer(super.toString() + "\n" +
								"----FrameContents----")
								.append("BeanRadioContent:\n" + photoInfoBean.toString())
								.toString();
		}

		public static final Creator<SendPhotoInfoRequest> CREATOR = new Creator<SendPhotoInfoRequest>() {
				@Override
				public SendPhotoInfoRequest createFromParcel(Parcel in) {
						return new SendPhotoInfoRequest(in);
				}

				@Override
				public SendPhotoInfoRequest[] newArray(int size) {
						return new SendPhotoInfoRequest[size];
				}
		};

		@Override
		public int describeContents() {
				return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
				// The bean is written as a Parcelable, so its class name goes into the parcel and
				// the constructor below resolves it with PhotoInfoBean's class loader.
				dest.writeParcelable(this.photoInfoBean, flags);
		}

		protected SendPhotoInfoRequest(Parcel in) {
				this.photoInfoBean = in.readParcelable(PhotoInfoBean.class.getClassLoader());
		}
}
