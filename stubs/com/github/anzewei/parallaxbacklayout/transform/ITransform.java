// Stand-in for ParallaxBackLayout's ITransform: prepares the canvas the previous screen is drawn on.
package com.github.anzewei.parallaxbacklayout.transform;

import android.graphics.Canvas;
import android.view.View;

import com.github.anzewei.parallaxbacklayout.widget.ParallaxBackLayout;

public interface ITransform {
    /** child is the dragged content of the current screen. */
    void transform(Canvas canvas, ParallaxBackLayout parallaxBackLayout, View child);
}
