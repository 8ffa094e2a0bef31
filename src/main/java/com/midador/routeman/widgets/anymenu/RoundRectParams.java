/*
 * Holds one frame's rounded rectangle from CircleMenuLayout: its bounds and the x and y corner
 * radii given to Canvas.drawRoundRect.
 */
package com.midador.routeman.widgets.anymenu;

import android.graphics.RectF;

public class RoundRectParams
{
    public RectF bounds = null;
    public float cornerX = 0.0f;
    public float cornerY = 0.0f;

    public RoundRectParams(RectF bounds, float cornerX, float cornerY)
    {
        this.bounds = bounds;
        this.cornerX = cornerX;
        this.cornerY = cornerY;
    }

}
