/*
 * Declares the image loads the app uses: a file, URL or bitmap placed into an ImageView with a
 * placeholder, either fitted or cropped, or a blurred URL image set as a view's background.
 */
package com.midador.routeman.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * 图片加载类.
 */

public interface ImageLoader2 {

    void loadFile(Context activity, Drawable placeholder, ImageView imageView, File mediaPath);

    void loadUrlFitted(Context activity, Drawable placeholder, ImageView imageView, String imageUrl);

    void loadBitmap(Context activity, Drawable placeholder, ImageView imageView, Bitmap bitmap);

    void loadUrlCropped(Context activity, Drawable placeholder, ImageView imageView, String imageUrl);

    void loadBlurredBackground(Context activity, View view, String url);
}
