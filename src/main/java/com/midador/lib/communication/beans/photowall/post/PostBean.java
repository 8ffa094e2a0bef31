/*
 * Models a post on the photo wall: the poster and post ids, counters, the poster's display data,
 * location, description and a list of PostPhotoBean. A bean is built in one of three ways: from
 * user input for upload, from a PostProto received from the server, or from a Parcel.
 * transBeanToProto sends back only the upload fields. The proto constructor fills every server
 * field and links each photo back to this post. equals and hashCode both rest on the pair userId
 * and postId. locallyViewed never comes from or goes to the protobuf; it is set locally and kept
 * only across parcels.
 */
package com.midador.lib.communication.beans.photowall.post;

import android.os.Parcel;
import android.os.Parcelable;

import com.midador.lib.communication.beans.traffic.CoordinateBean;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

import java.util.ArrayList;
import java.util.List;

public class PostBean implements Parcelable, ReflectMyself {
		// 发帖人的用户ID
		int userId;
		int postId;
		long createTime;
		int likesCount;
		int viewsCount;
		boolean alreadyLike;
		int commentsCount;

		String nickName;
		String uploadUserAvatar;
		/**
		 * Kept as the string the PostProto delivers, not as a number.
		 */
		String neighborhoodCount;

		CoordinateBean postGps;
		/**
		 * The empty-string defaults keep these non-null for the protobuf setters in
		 * transBeanToProto, which reject null.
		 */
		String postLocation = "";
		String postDescription = "";
		List<PostPhotoBean> postPhotos;

		/**
		 * A flag that lives only on the client, false until setLocallyViewed is called.
		 */
		boolean locallyViewed = false;

		public PostBean() {
		}

		/**
		 * Builds a new post for upload. Ids, counters and poster details stay at their defaults,
		 * since transBeanToProto sends only these four fields.
		 */
		public PostBean(CoordinateBean postGps, String postLocation, String postDescription,
										List<PostPhotoBean> postPhotos) {
				this.postGps = postGps;
				this.postLocation = postLocation;
				this.postDescription = postDescription;
				this.postPhotos = postPhotos;
		}

		public PostBean(CotteePbPhotoWall.PostProto postProto) {
				this.postLocation = postProto.getPostLocation();
				this.postDescription = postProto.getPostDescription();
				this.viewsCount = postProto.getViewsCount();
				this.likesCount = postProto.getLikesCount();
				this.createTime = postProto.getCreateTime();
				this.userId = postProto.getUserId();
				this.postId = postProto.getPostId();
				this.nickName = postProto.getNickName();
				this.uploadUserAvatar = postProto.getUploadUserAvatar();
				this.alreadyLike = postProto.getIsAlreadyLike();
				this.neighborhoodCount = postProto.getNeighborhoodCount();
				this.commentsCount = postProto.getCommentsCount();

				this.postGps = new CoordinateBean(postProto.getPostGps());
				// Passing this makes every photo's parent this post, so a photo handed on its own
				// can still reach its post.
				this.postPhotos = PostPhotoBean.transProtoListToBeanList(this, postProto.getPostPhotosList());
		}

		public static Creator<PostBean> getCREATOR() {
				return CREATOR;
		}

		public int getCommentsCount() {
				return commentsCount;
		}

		/**
		 * Returns the first photo, or null for an empty list. postPhotos must already be set,
		 * because the no-argument constructor leaves it null.
		 */
		public PostPhotoBean getCover() {
				List<PostPhotoBean> postPhotos = getPostPhotos();
				if (postPhotos.size() == 0)
						return null;

				return postPhotos.get(0);
		}

		public long getCreateTime() {
				return createTime;
		}

		public int getLikesCount() {
				return likesCount;
		}

		public String getNeighborhoodCount() {
				return neighborhoodCount;
		}

		public String getNickName() {
				return nickName;
		}

		public String getPostDescription() {
				return postDescription;
		}

		public CoordinateBean getPostGps() {
				return postGps;
		}

		public int getPostId() {
				return postId;
		}

		public String getPostLocation() {
				return postLocation;
		}

		public List<PostPhotoBean> getPostPhotos() {
				return postPhotos;
		}

		public String getUploadUserAvatar() {
				return uploadUserAvatar;
		}

		public int getUserId() {
				return userId;
		}

		public int getViewsCount() {
				return viewsCount;
		}

		public boolean isAlreadyLike() {
				return alreadyLike;
		}

		public boolean isLocallyViewed() {
				return locallyViewed;
		}

		public void setAlreadyLike(boolean alreadyLike) {
				this.alreadyLike = alreadyLike;
		}

		public void setCommentsCount(int commentsCount) {
				this.commentsCount = commentsCount;
		}

		public void setCreateTime(long createTime) {
				this.createTime = createTime;
		}

		public void setLikesCount(int likesCount) {
				this.likesCount = likesCount;
		}

		public void setLocallyViewed(boolean locallyViewed) {
				this.locallyViewed = locallyViewed;
		}

		public void setNeighborhoodCount(String neighborhoodCount) {
				this.neighborhoodCount = neighborhoodCount;
		}

		public void setNickName(String nickName) {
				this.nickName = nickName;
		}

		public void setPostDescription(String postDescription) {
				this.postDescription = postDescription;
		}

		public void setPostGps(CoordinateBean postGps) {
				this.postGps = postGps;
		}

		public void setPostId(int postId) {
				this.postId = postId;
		}

		public void setPostLocation(String postLocation) {
				this.postLocation = postLocation;
		}

		public void setPostPhotos(List<PostPhotoBean> postPhotos) {
				this.postPhotos = postPhotos;
		}

		public void setUploadUserAvatar(String uploadUserAvatar) {
				this.uploadUserAvatar = uploadUserAvatar;
		}

		public void setUserId(int userId) {
				this.userId = userId;
		}

		public void setViewsCount(int viewsCount) {
				this.viewsCount = viewsCount;
		}

		@Override
		public boolean equals(Object obj) {
				if (obj == null)
						return false;
				if (!(obj instanceof PostBean)) return false;

				PostBean other = (PostBean) obj;
				// Only the two ids count, so two beans for the same post with different counters
				// or likes state are equal.
				return other.userId == this.userId && other.postId == this.postId;
		}

		@Override
		public int hashCode() {
				// Combines the same two fields that equals compares. For example, userId 2 and
				// postId 5 give 31*2+5 = 67; distinct pairs can collide, since (0, 67) also gives
				// 67.
				return 31 * userId + postId;
		}

		public CotteePbPhotoWall.PostProto transBeanToProto() {
				CotteePbPhotoWall.PostProto.Builder builder = CotteePbPhotoWall.PostProto.newBuilder();
				// postGps must be non-null here. Ids, counters, nickname and likes state are left
				// out of the message.
				builder.setPostGps(postGps.transBeanToProto());
				builder.setPostLocation(postLocation);
				builder.setPostDescription(postDescription);
				builder.addAllPostPhotos(PostPhotoBean.transBeanListToProtoList(postPhotos));
				return builder.build();
		}

		/**
		 * Produces one PostBean per proto, in input order; an empty input gives an empty list.
		 */
		public static List<PostBean> transProtoToBeanList(List<CotteePbPhotoWall.PostProto> postProtoList) {
				List<PostBean> postBeanList = new ArrayList<>();
				for (CotteePbPhotoWall.PostProto postProto : postProtoList) {
						postBeanList.add(new PostBean(postProto));
				}
				return postBeanList;
		}

		public static final Creator<PostBean> CREATOR = new Creator<PostBean>() {
				@Override
				public PostBean createFromParcel(Parcel in) {
						return new PostBean(in);
				}

				@Override
				public PostBean[] newArray(int size) {
						return new PostBean[size];
				}
		};

		@Override
		public int describeContents() {
				return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
				// The write order here must match the Parcel constructor field for field, because
				// a Parcel carries no field names.
				dest.writeParcelable(this.postGps, flags);
				dest.writeString(this.postLocation);
				dest.writeString(this.postDescription);
				dest.writeTypedList(this.postPhotos);
				dest.writeInt(this.viewsCount);
				dest.writeInt(this.likesCount);
				dest.writeLong(this.createTime);
				dest.writeInt(this.userId);
				dest.writeInt(this.postId);
				dest.writeString(this.nickName);
				dest.writeString(this.uploadUserAvatar);
				dest.writeByte(this.alreadyLike ? (byte) 1 : (byte) 0);
				dest.writeString(this.neighborhoodCount);
				dest.writeByte(this.locallyViewed ? (byte) 1 : (byte) 0);
				dest.writeInt(this.commentsCount);
		}

		protected PostBean(Parcel in) {
				this.postGps = in.readParcelable(CoordinateBean.class.getClassLoader());
				this.postLocation = in.readString();
				this.postDescription = in.readString();
				// A null list written by writeTypedList comes back as null. The photos come back
				// with no parent, because PostPhotoBean parcels only its name and id.
				this.postPhotos = in.createTypedArrayList(PostPhotoBean.CREATOR);
				this.viewsCount = in.readInt();
				this.likesCount = in.readInt();
				this.createTime = in.readLong();
				this.userId = in.readInt();
				this.postId = in.readInt();
				this.nickName = in.readString();
				this.uploadUserAvatar = in.readString();
				this.alreadyLike = in.readByte() != 0;
				this.neighborhoodCount = in.readString();
				this.locallyViewed = in.readByte() != 0;
				this.commentsCount = in.readInt();
		}
}
