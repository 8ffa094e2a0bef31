// Stand-in for the older matisse fork build's SelectionCreator (its obfuscated method names), over SelectionCreator.
package com.zhihu.matisse;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.filter.Filter;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public final class b {
    private final SelectionCreator creator;

    b(SelectionCreator creator) {
        this.creator = creator;
    }

    /** countable */
    public b a(boolean countable) {
        creator.b(countable);
        return this;
    }

    /** capture */
    public b b(boolean capture) {
        creator.a(capture);
        return this;
    }

    public b a(CaptureStrategy captureStrategy) {
        creator.captureStrategy(captureStrategy);
        return this;
    }

    /** maxSelectable */
    public b a(int maxSelectable) {
        creator.c(maxSelectable);
        return this;
    }

    public b a(Filter filter) {
        creator.addFilter(filter);
        return this;
    }

    /** gridExpectedSize */
    public b c(int gridExpectedSize) {
        creator.b(gridExpectedSize);
        return this;
    }

    /** restrictOrientation */
    public b b(int orientation) {
        creator.d(orientation);
        return this;
    }

    /** thumbnailScale */
    public b a(float scale) {
        creator.thumbnailScale(scale);
        return this;
    }

    public b a(ImageEngine imageEngine) {
        creator.imageEngine(imageEngine);
        return this;
    }

    /** forResult */
    public void d(int requestCode) {
        creator.a(requestCode);
    }
}
