/*
 * Draws a vertical column of index labels along the right edge and turns a touch on it into an
 * index choice. Touch events compute the index from the finger's y and store it in choose and
 * touchY. onDraw uses those two fields to highlight the label and draw the bubble, and a release
 * resets both to -1, which hides the bubble. Each new index goes to the listener and, when a
 * ListView is connected, to that list, whose disabled rows count as section starts.
 */
package com.midador.routeman.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 字母索引条：竖排显示索引字母，手指按住时在触点左侧鼓出一个带当前字母的波形气泡。
 * Touching or sliding over a letter tells the IndexChangeListener its index; a connected list is
 * moved to that section, its section headers being its disabled rows.
 */
public class WaveSideBar extends View {

    public interface IndexChangeListener {
        void onChangeListener(int index);
    }

    private static final int TEXT_COLOR = Color.parseColor("#656D78");
    private static final int WAVE_COLOR = Color.parseColor("#27BDBB");

    /**
     * Never null, because setIndexArray swaps null for an empty array; an empty array turns off
     * both touch and drawing.
     */
    private String[] indexArray = new String[0];
    private IndexChangeListener indexChangeListener;
    private ListView connectListView;
    private int choose = -1;
    private float touchY = -1;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final float density;

    public WaveSideBar(Context context) {
        this(context, null);
    }

    public WaveSideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(11 * density);
        wavePaint.setColor(WAVE_COLOR);
    }

    public void setIndexArray(String[] indexArray) {
        // Resetting choose drops a highlight that could point past the end of a shorter array.
        this.indexArray = indexArray == null ? new String[0] : indexArray;
        choose = -1;
        invalidate();
    }

    public void setWaveSiderLinstener(IndexChangeListener listener) {
        this.indexChangeListener = listener;
    }

    public void setConnectListView(ListView listView) {
        this.connectListView = listView;
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** Width of the letter column at the right edge. */
    private float barWidth() {
        // At most 24 dp, and never more than the whole view; the rest of the width is room for the
        // bubble.
        return Math.min(getWidth(), 24 * density);
    }

    private float itemHeight() {
        // The labels share the padded height evenly: 260 px with no padding and 26 labels gives 10
        // px each.
        return indexArray.length == 0 ? 0 : (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) indexArray.length;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (indexArray.length == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down left of the letter column is refused, so no later events of that gesture
                // arrive here.
                if (event.getX() < getWidth() - barWidth()) {
                    return false;
                }
                // fall through: the touched letter is chosen at once
            case MotionEvent.ACTION_MOVE:
                touchY = event.getY();
                // With 10 px items and touchY 45 the index is 4; a finger dragged above or below
                // the bar is clamped to the first or last label.
                int index = (int) ((touchY - getPaddingTop()) / itemHeight());
                index = Math.max(0, Math.min(index, indexArray.length - 1));
                if (index != choose) {
                    choose = index;
                    onIndexChosen(index);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchY = -1;
                choose = -1;
                invalidate();
                return true;
        }
        return true;
    }

    private void onIndexChosen(int index) {
        if (indexChangeListener != null) {
            indexChangeListener.onChangeListener(index);
        }
        if (connectListView != null && connectListView.getAdapter() != null) {
            ListAdapter adapter = connectListView.getAdapter();
            int section = -1;
            for (int i = 0; i < adapter.getCount(); i++) {
                // Because of the short-circuit, section counts only disabled rows. With rows
                // [header A, a1, a2, header B, b1] and index 1, section reaches 1 at row 3, which
                // is selected; an index beyond the number of headers moves nothing.
                if (!adapter.isEnabled(i) && ++section == index) {
                    connectListView.setSelection(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (indexArray.length == 0) {
            return;
        }
        float itemHeight = itemHeight();
        float centerX = getWidth() - barWidth() / 2f;
        for (int i = 0; i < indexArray.length; i++) {
            textPaint.setColor(i == choose ? WAVE_COLOR : TEXT_COLOR);
            textPaint.setFakeBoldText(i == choose);
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // in their slot.
            float baseline = getPaddingTop() + itemHeight * i + itemHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(indexArray[i], centerX, baseline, textPaint);
        }
        if (choose >= 0 && touchY >= 0) {
            drawWave(canvas, indexArray[choose]);
        }
    }

    /**
     * A bump bulging left from the letter column around the finger, and the chosen letter in a
     * circle further left.
     */
    private void drawWave(Canvas canvas, String letter) {
        float right = getWidth() - barWidth();
        float bulge = 40 * density;
        float span = 60 * density;
        // The same paint draws the bump at alpha 60 and the circle at full alpha, so the alpha is
        // put back before the circle.
        wavePaint.setAlpha(60);
        wavePath.reset();
        wavePath.moveTo(right, touchY - span);
        wavePath.cubicTo(right, touchY - span / 2f, right - bulge, touchY - span / 3f, right - bulge, touchY);
        wavePath.cubicTo(right - bulge, touchY + span / 3f, right, touchY + span / 2f, right, touchY + span);
        wavePath.close();
        canvas.drawPath(wavePath, wavePaint);
        wavePaint.setAlpha(255);
        float radius = 24 * density;
        float cx = right - bulge - radius - 8 * density;
        // If the circle would cross the left edge, it is moved to touch that edge, and in a narrow
        // view it can then overlap the bump.
        if (cx - radius < 0) {
            cx = radius;
        }
        canvas.drawCircle(cx, touchY, radius, wavePaint);
        textPaint.setColor(Color.WHITE);
        float oldSize = textPaint.getTextSize();
        textPaint.setTextSize(22 * density);
        canvas.drawText(letter, cx, touchY - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
        // The text size is put back because textPaint is shared with the labels; the white colour
        // needs no reset, since onDraw sets each label's colour before drawing it.
        textPaint.setTextSize(oldSize);
    }
}
