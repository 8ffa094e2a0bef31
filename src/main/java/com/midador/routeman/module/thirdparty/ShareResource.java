/*
 * Holds the inputs for a share image: image URL, user name, avatar bitmap and location text. It
 * can be written to a Parcel so it can be passed between components. The fields are set once by a
 * constructor and only read after that.
 */
package com.midador.routeman.module.thirdparty;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ShareResource implements Parcelable {

    private String imageUrl;
    private String username;
    private Bitmap avatar;
    private String location;

    public ShareResource(String imageUrl, String username, Bitmap avatar, String location) {
        this.imageUrl = imageUrl;
        this.username = username;
        this.avatar = avatar;
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public Bitmap getAvatar() {
        return avatar;
    }

    public String getUsername() {
        return username;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.username);
        dest.writeParcelable(this.avatar, flags);
        dest.writeString(this.location);
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them: URL, user name, avatar,
     * location. Changing the order on one side without the other makes every later field come back
     * wrong.
     */
    protected ShareResource(Parcel in) {
        this.imageUrl = in.readString();
        this.username = in.readString();
        this.avatar = in.readParcelable(Bitmap.class.getClassLoader());
        this.location = in.readString();
    }

    /**
     * The platform uses this to rebuild instances from a Parcel. newArray only allocates the array
     * and leaves every entry null.
     */
    public static final Creator<ShareResource> CREATOR = new Creator<ShareResource>() {
        @Override
        public ShareResource createFromParcel(Parcel source) {
            return new ShareResource(source);
        }

        @Override
        public ShareResource[] newArray(int size) {
            return new ShareResource[size];
        }
    };
}
