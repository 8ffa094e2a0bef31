/*
 * Renders a view into an ARGB_8888 bitmap, first measuring and laying out a view that has no size
 * yet. The activity is used only to read the screen width for that measurement.
 */
package com.midador.routeman.helper;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class ViewBitmapUtil {

    /**
     * Draws the view as it is now into a new bitmap of its size. A view not laid out yet is
     * measured at the screen's width first; one that still has no size gives null.
     */
    public static Bitmap createBitmap(Activity activity, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            int width = activity.getResources().getDisplayMetrics().widthPixels;
            // AT_MOST caps the width at the screen while UNSPECIFIED lets the height grow to what
            // the content needs, so a long text view gets its full height.
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Laying out at the origin gives the view the measured size that getWidth and
            // getHeight report in the check below.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing onto a canvas backed by the bitmap copies the view's current look into it.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
