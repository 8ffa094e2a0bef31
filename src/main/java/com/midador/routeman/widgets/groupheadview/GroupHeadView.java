/*
 * Builds a group avatar: a filled background circle, then each non-null portrait cropped into a
 * smaller circle with a white ring, placed and sized by GroupHeadLayout for the number of
 * portraits. All drawing happens in the static compose, which makes the result square from the
 * shorter requested side. The composeHead overloads only choose the size and the source array, and
 * setThreePortrait puts the result into the view.
 */
package com.midador.routeman.widgets.groupheadview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import java.util.List;

/**
 * 群组合头像：把最多五个成员头像按 GroupHeadLayout 的位置和比例画成圆形并拼在一张圆形底图上。
 * composeHead may run off the UI thread; it only reads the view's size.
 */
public class GroupHeadView extends AppCompatImageView {

    /** Size of a composed head while the view has not been measured yet. */
    private static final int DEFAULT_SIZE = 192;
    private static final int BACKGROUND_COLOR = Color.parseColor("#E5E5E5");

    /**
     * Set only by the constructor; read only when the four-argument composeHead gets a null array.
     */
    private Bitmap[] portraits;

    public GroupHeadView(Context context) {
        super(context);
    }

    public GroupHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupHeadView(Context context, Bitmap[] portraits) {
        super(context);
        this.portraits = portraits;
    }

    /**
     * Composes the portraits at the view's size.
     */
    public Bitmap composeHead(Bitmap[] bitmaps) {
        // An unmeasured view falls back to a DEFAULT_SIZE square.
        int width = getWidth() > 0 ? getWidth() : DEFAULT_SIZE;
        int height = getHeight() > 0 ? getHeight() : DEFAULT_SIZE;
        return compose(bitmaps, width, height);
    }

    /**
     * Composes the portraits into a width x height picture.
     */
    public Bitmap composeHead(Context context, Bitmap[] bitmaps, int width, int height) {
        return compose(bitmaps != null ? bitmaps : portraits, width, height);
    }

    /**
     * Shows the first three portraits of the list as the head.
     */
    public void setThreePortrait(List<Bitmap> bitmaps) {
        // Takes the first three entries, nulls included; compose then skips the nulls.
        int count = Math.min(3, bitmaps.size());
        Bitmap[] three = bitmaps.subList(0, count).toArray(new Bitmap[count]);
        setImageBitmap(composeHead(three));
    }

    private static Bitmap compose(Bitmap[] bitmaps, int width, int height) {
        // The square side is the shorter requested side and at least 1, so createBitmap always
        // gets a positive size: 200x150 gives 150.
        int size = Math.max(1, Math.min(width, height));
        Bitmap head = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(head);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setColor(BACKGROUND_COLOR);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // A null array gives only the background circle.
        if (bitmaps == null) {
            return head;
        }
        // Only non-null portraits are counted, and the layout is chosen for that count, capped at
        // getLayoutCount().
        int count = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                count++;
            }
        }
        count = Math.min(count, GroupHeadLayout.getLayoutCount());
        float[] scales = GroupHeadLayout.getScales(count);
        // When GroupHeadLayout has no scales for this count, only the background is returned.
        if (scales == null) {
            return head;
        }
        // Every child circle is the same size, scales[0] of the side: 0.5 of 150 gives 75.
        float childSize = size * scales[0];
        Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
        ring.setStyle(Paint.Style.STROKE);
        ring.setColor(Color.WHITE);
        // The ring is 4% of the child size and at least 1 pixel: 75 gives 3.
        ring.setStrokeWidth(Math.max(1f, childSize * 0.04f));
        int position = 0;
        for (Bitmap bitmap : bitmaps) {
            // position advances only for drawn portraits, so nulls leave no gaps and portraits
            // past count are skipped.
            if (bitmap == null || position >= count) {
                continue;
            }
            // place holds the top-left corner of the child's bounding square.
            float[] place = GroupHeadLayout.layoutItem(count, position, size, scales);
            drawCircle(canvas, bitmap, place[0], place[1], childSize);
            canvas.drawCircle(place[0] + childSize / 2f, place[1] + childSize / 2f, childSize / 2f, ring);
            position++;
        }
        return head;
    }

    /**
     * Draws the bitmap centre-cropped into the circle whose bounding square starts at left, top.
     */
    private static void drawCircle(Canvas canvas, Bitmap bitmap, float left, float top, float size) {
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Centre-crop: the shorter side is scaled to the circle. A 200x100 bitmap into 75 gives
        // scale 0.75 and width 150, shifted left by (150-75)/2=37.5 so the middle shows.
        float scale = size / Math.min(bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(left - (bitmap.getWidth() * scale - size) / 2f, top - (bitmap.getHeight() * scale - size) / 2f);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint.setShader(shader);
        canvas.drawCircle(left + size / 2f, top + size / 2f, size / 2f, paint);
    }
}
