/*
 * Models one photo of a post: a file name, a server photo id and a transient back-reference to the
 * owning PostBean. Static helpers convert whole lists between PostPhotoProto and beans. The
 * proto-to-bean direction also sets each bean's parent, while the bean-to-proto direction and the
 * parcel form carry only the file name and id. equals compares photoId alone.
 */
package com.midador.lib.communication.beans.photowall.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

import java.util.ArrayList;
import java.util.List;

public class PostPhotoBean implements Parcelable, ReflectMyself {
		String photoFileName;
		int photoId;

		/**
		 * Set only through setParent, which transProtoListToBeanList calls. transient keeps it out
		 * of Java serialization, and writeToParcel does not write it either, so a bean read from a
		 * Parcel has a null parent.
		 */
		transient
		PostBean parent;

		public PostPhotoBean() {
		}

		public PostPhotoBean(String photoFileName) {
				this.photoFileName = photoFileName;
		}

		public PostPhotoBean(CotteePbPhotoWall.PostPhotoProto postPhotoProto) {
				this.photoFileName = postPhotoProto.getPhotoFileName();
				this.photoId = postPhotoProto.getPhotoId();
		}

		public PostBean getParent() {
				return parent;
		}

		public String getPhotoFileName() {
				return photoFileName;
		}

		public int getPhotoId() {
				return photoId;
		}

		public void setParent(PostBean parent) {
				this.parent = parent;
		}

		public void setPhotoFileName(String photoFileName) {
				this.photoFileName = photoFileName;
		}

		public void setPhotoId(int photoId) {
				this.photoId = photoId;
		}

		@Override
		public boolean equals(Object obj) {
				if (obj == null)
						return false;
				if (!(obj instanceof PostPhotoBean)) return false;

				PostPhotoBean other = (PostPhotoBean) obj;
				// Only photoId is compared. Two locally created photos that both still have id 0
				// compare equal whatever their file names.
				return this.photoId == other.photoId;
		}

		public List<CotteePbPhotoWall.PostPhotoProto> transBeanToProto() {
				List<CotteePbPhotoWall.PostPhotoProto> photoProtoList = new ArrayList<>();
				CotteePbPhotoWall.PostPhotoProto.Builder builder = CotteePbPhotoWall.PostPhotoProto.newBuilder();

				return null;
		}

		public static List<PostPhotoBean> transProtoListToBeanList(
						PostBean parent,
						List<CotteePbPhotoWall.PostPhotoProto> postPhotosList
		) {
				List<PostPhotoBean> postPhotoBeanList = new ArrayList<>();
				// Keeps the input order, so the first proto becomes the cover that
				// PostBean.getCover returns.
				for (CotteePbPhotoWall.PostPhotoProto p : postPhotosList) {
						PostPhotoBean bean = new PostPhotoBean(p);
						bean.setParent(parent);
						postPhotoBeanList.add(bean);
				}

				return postPhotoBeanList;
		}

		public static Iterable<? extends CotteePbPhotoWall.PostPhotoProto> transBeanListToProtoList(
				List<PostPhotoBean> postPhotos) {
				List<CotteePbPhotoWall.PostPhotoProto> postProtoList = new ArrayList<>();
				for (PostPhotoBean bean : postPhotos) {
						CotteePbPhotoWall.PostPhotoProto.Builder builder = CotteePbPhotoWall.PostPhotoProto.newBuilder();
						// Reads the fields directly. photoFileName must be non-null, because
						// protobuf setters reject null, and a bean built with the no-argument
						// constructor has none.
						builder.setPhotoFileName(bean.photoFileName);
						builder.setPhotoId(bean.photoId);
						postProtoList.add(builder.build());
				}
				return postProtoList;
		}

		public static final Creator<PostPhotoBean> CREATOR = new Creator<PostPhotoBean>() {
				@Override
				public PostPhotoBean createFromParcel(Parcel in) {
						return new PostPhotoBean(in);
				}

				@Override
				public PostPhotoBean[] newArray(int size) {
						return new PostPhotoBean[size];
				}
		};

		@Override
		public int describeContents() {
				return 0;
		}

		/**
		 * Writes the name, then the id; the Parcel constructor reads them in the same order.
		 */
		@Override
		public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(this.photoFileName);
				dest.writeInt(this.photoId);
		}

		protected PostPhotoBean(Parcel in) {
				this.photoFileName = in.readString();
				this.photoId = in.readInt();
		}
}
