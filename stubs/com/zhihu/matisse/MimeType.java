// Stand-in for matisse's (obfuscated fork) MimeType: the image types the picker offers.
package com.zhihu.matisse;

import java.util.EnumSet;
import java.util.Set;

public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    /** Fork name of ofImage(): every image type. */
    public static Set<MimeType> a() {
        return EnumSet.allOf(MimeType.class);
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    static boolean isOffered(Set<MimeType> types, String mimeType) {
        for (MimeType type : types) {
            if (type.mimeTypeName.equals(mimeType)) {
                return true;
            }
        }
        return false;
    }
}
