package com.midador.routeman.utils;

import com.midador.routeman.helper.GifSizeFilter;

/**
 * GifSizeFilter under the name UpLoadPhotoActivity uses: the same size limits on picked GIFs.
 */
public class ImageSizeFilter extends GifSizeFilter {

    public ImageSizeFilter(int minWidth, int minHeight, int maxSize) {
        super(minWidth, minHeight, maxSize);
    }
}
