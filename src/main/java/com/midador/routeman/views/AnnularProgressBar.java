/*
 * Circular progress view that draws a filled base circle, then the progress as an arc starting at
 * the top. Style 0 draws the arc as a stroked ring and style 1 as a filled pie sector. Colours,
 * ring width, max and style come from the CircleProgressbar styleable. setProgress clamps the
 * value to max and posts a redraw, so it can be called from a worker thread; the other setters do
 * not redraw.
 */
package com.midador.routeman.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.midador.routeman.R;

public class AnnularProgressBar extends View {

    private int cricleColor;
    private int cricleProgressColor;
    private float roundWidth;
    private int max;
    private int progress;
    private Paint paint = new Paint();
    private int style;

    public AnnularProgressBar(Context context) {
        this(context, null);
    }

    public int getCricleColor() {
        return cricleColor;
    }

    public int getCricleProgressColor() {
        return cricleProgressColor;
    }

    public int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {//画圆 画圆弧
        super.onDraw(canvas);
        // Only the width is used, so the centre is (w/2, w/2); the division is done on ints, so a
        // width of 101 gives 50.
        float xy = getWidth() / 2;// 圆心x y 分别取 布局宽度一半 （正方形）
        // Example: width 200 and roundWidth 6 give radius 94; the stroke is centred on the radius,
        // so the ring reaches to 97.
        float radius = xy - roundWidth; // 设置半径 = 宽度一半-圆弧宽度
        paint.setColor(cricleColor);// 设置底圆颜色
        paint.setStyle(Paint.Style.FILL);//填充
        paint.setStrokeWidth(roundWidth);//设置圆弧宽度
        paint.setAntiAlias(true); //抗锯齿
        canvas.drawCircle(xy, xy, radius, paint);// 画圆 先画底部颜色
        paint.setStrokeWidth(roundWidth);//重新设置圆弧宽度
        paint.setColor(cricleProgressColor);//设置圆弧颜色
        RectF oval = new RectF(xy - radius, xy - radius, xy + radius, xy + radius); // oval


        // Any style other than 0 or 1 draws only the base circle.
        switch (style) {
            case 0: //空心

                paint.setStyle(Paint.Style.STROKE);//设置空心
                // Skipping max 0 avoids dividing by zero; the sweep uses integer maths, so
                // progress 1 of 7 sweeps 51 degrees.
                if (max != 0)
                    canvas.drawArc(oval, -90, (360 * progress) / max, false, paint);  //画圆弧，从-90度开始，扫过进度所占角度
                break;
            case 1://实心

                paint.setStyle(Paint.Style.FILL_AND_STROKE);//设置实心
                if (progress != 0 && max != 0)
                    canvas.drawArc(oval, -90, (360 * progress) / max, true, paint);  // 两个中心角所夹的扇形区域（饼状图）
                break;


        }


    }

    public void setCricleColor(int cricleColor) {
        this.cricleColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.cricleProgressColor = cricleProgressColor;
    }

    /**
     * The current progress is not re-clamped and no redraw is posted, so call setProgress
     * afterwards.
     */
    public void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Example: with max 100, setProgress(150) stores 100.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();//重绘
        }

    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public AnnularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnularProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index, 0 max (default 100), 1 base colour, 2 progress colour
        // (default white), 3 ring width (default 6 px), 4 style (default 0), and these indices
        // must match the attribute order in CircleProgressbar.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressbar);
        cricleColor = mTypedArray.getColor(1, getResources().getColor(R.color.annular_circle_color));
        cricleProgressColor = mTypedArray.getColor(2, Color.WHITE);
        roundWidth = mTypedArray.getDimension(3, 6);
        max = mTypedArray.getInteger(0, 100);
        style = mTypedArray.getInt(4, 0);
        mTypedArray.recycle();

    }


}
