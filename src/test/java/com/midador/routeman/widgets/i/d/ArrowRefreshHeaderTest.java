/*
 * Checks, for both header styles, that moving the refresh indicator across its refresh offset
 * makes the header swap its title text and start a new rotation animation on the arrow image. Each
 * crossing is made by setting indicator positions, passing the indicator to onMove, then reading
 * the title and sampling the arrow's current animation with cosineAt.
 */
package com.midador.routeman.widgets.i.d;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.midador.routeman.R;
import com.midador.routeman.widgets.i.f.RefreshIndicator;
import com.midador.routeman.widgets.routemanloaddetail.utils.SmoothRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ArrowRefreshHeaderTest {

    /**
     * A pull past the refresh offset turns the arrow from where it rests (0) to 180 and shows the refresh text; a drag
     * back below it turns the arrow on to 360 (at rest again) and shows the text the header started with.
     */
    @Test
    public void crossingTheOffsetTurnsTheArrowAndSwapsTheText() {
        Application app = RuntimeEnvironment.getApplication();
        // Indexed by style: style 0 starts on load_detail_right, style 1 on load_detail_left.
        int[] startText = {R.string.load_detail_right, R.string.load_detail_left};
        for (int style = 0; style < 2; style++) {
            ArrowRefreshHeader header = new ArrowRefreshHeader(app, style);
            TextView title = header.findViewById(R.id.textView_load_detail_footer_title);
            RefreshIndicator indicator = new RefreshIndicator();
            indicator.setRefreshOffset(100);
            indicator.setUnderTouch(true);
            assertEquals(app.getString(startText[style]), title.getText().toString());

            // Position 50 is below the offset of 100 and 120 is above it, so this step moves from
            // under the offset to past it.
            indicator.setCurrentPosition(50);
            indicator.setCurrentPosition(120);
            header.onMove(null, SmoothRefreshLayout.SR_STATUS_PREPARE, indicator);
            assertEquals(app.getString(R.string.load_detail_refresh), title.getText().toString());
            Animation turn = header.findViewById(R.id.imageView_load_detail_footer_rotation).getAnimation();
            assertEquals(1f, cosineAt(turn, 0), 1e-4f);   // from 0
            // Sampled at 200 ms, taken as the end of the turn: cos 180° is −1.
            assertEquals(-1f, cosineAt(turn, 200), 1e-4f); // to 180

            // 80 is back below the offset of 100.
            indicator.setCurrentPosition(80);
            header.onMove(null, SmoothRefreshLayout.SR_STATUS_PREPARE, indicator);
            assertEquals(app.getString(startText[style]), title.getText().toString());
            turn = header.findViewById(R.id.imageView_load_detail_footer_rotation).getAnimation();
            assertEquals(-1f, cosineAt(turn, 0), 1e-4f);  // from 180
            assertEquals(1f, cosineAt(turn, 200), 1e-4f);  // to 360
        }
    }

    /** The cosine of the arrow's angle that many ms into the rotation. */
    private static float cosineAt(Animation rotation, long ms) {
        // The 24×24 size and parent size only fix the pivot, which leaves the cosine unchanged.
        rotation.initialize(24, 24, 24, 24);
        // With start time 0, the ms passed to getTransformation are the time into the rotation.
        rotation.setStartTime(0);
        Transformation t = new Transformation();
        rotation.getTransformation(ms, t);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // A rotation by θ about any pivot has cos θ as its scale-x entry, so 0° gives 1 and 180°
        // gives −1.
        return values[Matrix.MSCALE_X];
    }
}
