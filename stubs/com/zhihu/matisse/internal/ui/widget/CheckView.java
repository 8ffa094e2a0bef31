// Stand-in for matisse's CheckView: a round check mark, or the item's order number when countable.
package com.zhihu.matisse.internal.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {
    public static final int UNCHECKED = Integer.MIN_VALUE;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean countable;
    private boolean checked;
    private int checkedNum = UNCHECKED;

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountable(boolean countable) {
        this.countable = countable;
    }

    public void setChecked(boolean checked) {
        // There is no check here, while matisse throws when this is called on a countable view.
        this.checked = checked;
        invalidate();
    }

    /** The 1-based order number, or UNCHECKED (Integer.MIN_VALUE). */
    public void setCheckedNum(int checkedNum) {
        // There is no check here, while matisse throws when the view isn't countable, or when the
        // number is below one and isn't UNCHECKED.
        this.checkedNum = checkedNum;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = Math.min(getWidth(), getHeight()) / 2f;
        boolean on = countable ? checkedNum != UNCHECKED : checked;
        paint.setStyle(on ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(on ? Color.rgb(0x1E, 0x8A, 0xE8) : Color.WHITE);
        paint.setStrokeWidth(r / 8f);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r * 0.9f, paint);
        if (on) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(r);
            paint.setTextAlign(Paint.Align.CENTER);
            String text = countable ? String.valueOf(checkedNum) : "\u2713";
            canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + r / 3f, paint);
        }
    }
}
