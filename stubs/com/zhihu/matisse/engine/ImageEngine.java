// Stand-in for matisse's ImageEngine: how the picker loads thumbnails and full images.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);

    void loadImage(Context context, ImageView imageView, Uri uri);
}
