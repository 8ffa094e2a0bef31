/*
 * Lazily creates one shared holder, under a lock in getInstance, whose loader is a
 * GlideImageLoader; getImageLoader creates a new loader only when the field is null.
 */
package com.midador.routeman.utils.image;

public class ImageLoaderHolder {

    private ImageLoader2 imageLoader;

    private ImageLoaderHolder() {
        imageLoader = new GlideImageLoader();
    }

    private static ImageLoaderHolder instance;

    public synchronized static ImageLoaderHolder getInstance() {
        if (instance == null) {
            instance = new ImageLoaderHolder();
        }
        return instance;
    }

    public ImageLoader2 getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new GlideImageLoader();
        }
        return imageLoader;
    }
}
