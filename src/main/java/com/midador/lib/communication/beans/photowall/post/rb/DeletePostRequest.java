/*
 * Holds a post id and an optional post photo id and turns them into two forms: toBytes encodes
 * them as a CotteePbPhotoWall.DeletePostA protobuf message, and writeToParcel with the Parcel
 * constructor (reached through CREATOR) copies them across an Android Parcel. getRequestType
 * returns the fixed request code 0x125.
 */
package com.midador.lib.communication.beans.photowall.post.rb;

import android.os.Parcel;

import com.midador.lib.communication.beans.tansport.Request;
import com.midador.lib.communication.crypto.ReflectMyself;
import com.midador.lib.communication.proto.CotteePbPhotoWall;

public class DeletePostRequest extends Request implements ReflectMyself
{
    private int postId;
    /**
     * Boxed so that null can mean "no photo id"; toBytes then leaves the message field unset, and
     * the parcel keeps the null.
     */
    private Integer postPhotoId;

    public DeletePostRequest ()
    {
    }

    public int getPostId ()
    {
        return postId;
    }

    public Integer getPostPhotoId ()
    {
        return postPhotoId;
    }

    public void setPostId (int postId)
    {
        this.postId = postId;
    }

    public void setPostPhotoId (Integer postPhotoId)
    {
        this.postPhotoId = postPhotoId;
    }

    @Override
    public byte[] toBytes ()
    {
        CotteePbPhotoWall.DeletePostA.Builder deletePostABuilder = CotteePbPhotoWall.DeletePostA.newBuilder();
        deletePostABuilder.setPostId(postId);
        // Only a non-null id is copied, because unboxing null into the builder setter would throw
        // NullPointerException.
        if (postPhotoId != null)
        {
            deletePostABuilder.setPostPhotoId(postPhotoId);
        }
        CotteePbPhotoWall.DeletePostA deletePostA = deletePostABuilder.build();
        return deletePostA.toByteArray();
    }

    public static final Creator<DeletePostRequest> CREATOR = new Creator<DeletePostRequest>()
    {
        @Override
        public DeletePostRequest createFromParcel (Parcel in)
        {
            return new DeletePostRequest(in);
        }

        @Override
        public DeletePostRequest[] newArray (int size)
        {
            return new DeletePostRequest[size];
        }
    };

    @Override
    public String toString ()
    {
        return "DeletePostRequest{" +
                "postId=" + postId +
                ", postPhotoId=" + postPhotoId +
                '}';
    }

    @Override
    public boolean equals (Object obj)
    {
        if (obj == null)
        {
            return false;
        }
        Class<?> objClass = obj.getClass();

        return DeletePostRequest.class == objClass;
    }

    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags)
    {
        dest.writeInt(postId);
        // writeValue records null as its own marker, so readValue in the constructor gives back
        // null rather than 0.
        dest.writeValue(postPhotoId);
    }

    /**
     * Reads postId and then postPhotoId, the order writeToParcel used; changing either side alone
     * would shift the values.
     */
    protected DeletePostRequest (Parcel in)
    {
        postId = in.readInt();
        postPhotoId = (Integer)in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int getRequestType ()
    {
        return 0x125;
    }
}
