/*
 * An ImageView that always measures itself square, with height equal to width.
 */
package com.midador.routeman.activitys.postwall.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The image view on Post Wall.
 */
@SuppressLint("AppCompatCustomView")
public class SquareImageView extends ImageView {

    public SquareImageView(final Context context) {
        super(context);
    }

    public SquareImageView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The height spec and drawable size are ignored, so a 300 px width spec of any mode gives 300
     * by 300.
     */
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int width = View.MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, width);
    }
}
