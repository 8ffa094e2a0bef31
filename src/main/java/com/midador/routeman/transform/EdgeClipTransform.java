/*
 * Parallax transform for ParallaxBackLayout: depending on the layout's edge flag it shifts the
 * canvas and clips it to a rectangle derived from imageView's bounds and the layout's system
 * insets. Flag values other than 1, 2, 4 and 8 leave the canvas unchanged.
 */
package com.midador.routeman.transform;

import android.graphics.Canvas;
import android.view.View;

import com.github.anzewei.parallaxbacklayout.transform.ITransform;
import com.github.anzewei.parallaxbacklayout.widget.ParallaxBackLayout;

public class EdgeClipTransform implements ITransform {
    @Override
    public void transform(Canvas canvas, ParallaxBackLayout parallaxBackLayout, View imageView) {
        int edgeFlag = parallaxBackLayout.getEdgeFlag();
        int viewWidth = parallaxBackLayout.getWidth();
        int viewHeight = parallaxBackLayout.getHeight();
        int marginLeft = parallaxBackLayout.getSystemLeft();
        int marginTop = parallaxBackLayout.getSystemTop();
        // For flags 1 and 4 the translate by (0, 0) moves nothing, so only the clip applies.
        if (edgeFlag == 1) {
            canvas.translate(0, 0);
            canvas.clipRect(0, 0, viewWidth, imageView.getBottom());
        } else if (edgeFlag == 4) {
            canvas.translate(0, 0);
            canvas.clipRect(0, 0, imageView.getRight(), imageView.getHeight() + marginTop);
        } else if (edgeFlag == 2) {
            // Offsets by half of imageView's right edge minus the left inset: right 680 with inset
            // 0 gives 340. The clip is set after the translate, so its coordinates are in the
            // shifted space.
            int translateX = (imageView.getLeft() + imageView.getWidth() - marginLeft) / 2;
            canvas.translate(translateX, 0);
            canvas.clipRect(translateX + marginLeft, 0, viewWidth, imageView.getBottom());

        } else if (edgeFlag == 8) {
            // Same as the horizontal case on the y axis: bottom 1000 with top inset 40 gives an
            // offset of 480 and a clip starting at 520.
            int translateY = (imageView.getBottom() - marginTop) / 2;
            canvas.translate(0, translateY);
            canvas.clipRect(0, translateY + marginTop, imageView.getRight(), viewHeight);
        }
    }
}
