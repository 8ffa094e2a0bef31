// Stand-in for matisse's (obfuscated fork) SelectionCreator: collects the picker's options, then starts it.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.activity.MatisseActivity;
import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.internal.entity.SelectionSpec;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private final SelectionSpec spec;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        this.matisse = matisse;
        spec = SelectionSpec.getCleanInstance();
        spec.mimeTypeSet = mimeTypes;
        spec.mediaTypeExclusive = mediaTypeExclusive;
        Activity activity = matisse.getActivity();
        if (activity != null) {
            spec.themeId = activity.getApplicationInfo().theme;
        }
    }

    /** countable: selected items show their order number. */
    public SelectionCreator b(boolean countable) {
        spec.countable = countable;
        return this;
    }

    /** capture: offer taking a photo in the picker. */
    public SelectionCreator a(boolean capture) {
        // Only stored. This picker never shows a camera cell, whereas matisse's grid offers one
        // for taking a photo when capture is on.
        spec.capture = capture;
        return this;
    }

    public SelectionCreator captureStrategy(CaptureStrategy captureStrategy) {
        spec.captureStrategy = captureStrategy;
        return this;
    }

    /** maxSelectable */
    public SelectionCreator c(int maxSelectable) {
        if (maxSelectable < 1) {
            throw new IllegalArgumentException("maxSelectable must be greater than or equal to one");
        }
        spec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator addFilter(Filter filter) {
        spec.filters.add(filter);
        return this;
    }

    /** gridExpectedSize: wanted cell size in pixels; the span count follows from it. */
    public SelectionCreator b(int gridExpectedSize) {
        spec.gridExpectedSize = gridExpectedSize;
        return this;
    }

    /** restrictOrientation: an ActivityInfo.SCREEN_ORIENTATION_* value for the picker. */
    public SelectionCreator d(int orientation) {
        spec.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        if (scale <= 0f || scale > 1f) {
            throw new IllegalArgumentException("Thumbnail scale must be between (0.0, 1.0]");
        }
        spec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        spec.imageEngine = imageEngine;
        return this;
    }

    /** Fork name of imageEngine(ImageEngine). */
    public SelectionCreator a(ImageEngine imageEngine) {
        return imageEngine(imageEngine);
    }

    /** forResult: starts the picker; its result intent comes back under requestCode. */
    public void a(int requestCode) {
        Activity activity = matisse.getActivity();
        if (activity == null) {
            return;
        }
        activity.startActivityForResult(new Intent(activity, MatisseActivity.class), requestCode);
    }
}
