/*
 * A Matisse picker filter that checks only GIF items and rejects those whose bitmap bounds or byte
 * size fall outside the limits given to the constructor. Returning null lets an item through; an
 * IncapableCause blocks it and carries the message to show.
 */
package com.midador.routeman.helper;

import android.content.Context;
import android.graphics.Point;

import com.midador.routeman.R;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.IncapableCause;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PhotoMetadataUtils;

import java.util.HashSet;
import java.util.Set;

public class GifSizeFilter extends Filter {
    private int minWidth;
    private int minHeight;
    private int maxSize;

    public GifSizeFilter(int minWidth, int minHeight, int maxSize) {
        this.minWidth = minWidth;
        this.minHeight = minHeight;
        this.maxSize = maxSize;
    }

    @Override
    public Set<MimeType> constraintTypes() {
        // Anonymous HashSet subclass whose instance initializer adds GIF, so GIF is the only type
        // this filter applies to.
        return new HashSet<MimeType>() {
            {
                add(MimeType.GIF);
            }
        };
    }

    /**
     * Rejects GIFs that are smaller than the minimum dimensions or larger than the maximum size.
     */
    @Override
    public IncapableCause filter(Context context, Item item) {
        // needFiltering, from the Matisse base class, limits the check to the types from
        // constraintTypes.
        if (!needFiltering(context, item)) {
            return null;
        }
        Point point = PhotoMetadataUtils.getBitmapBound(context.getContentResolver(), item.getContentUri());
        // All three limits must hold to accept: width and height at least their minimums, and size
        // in bytes no more than maxSize.
        if (point.x >= minWidth && point.y >= minHeight && item.size <= maxSize) {
            return null;
        }
        // The message is built from minWidth and maxSize in megabytes only; minHeight is not shown
        // to the user.
        return new IncapableCause(1,
                context.getString(R.string.error_gif, Integer.valueOf(minWidth), String.valueOf(PhotoMetadataUtils.getSizeInMB(maxSize))));
    }
}
