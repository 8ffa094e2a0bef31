// Stand-in for chatkit's (modified fork) ImageLoader: the app supplies how avatars are loaded.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
    void loadImage(ImageView imageView, String url);

    /** Fork: loads a dialog avatar from its source object (contact, group or source type). */
    void loadMultiImage(ImageView imageView, Object avatarSource);
}
