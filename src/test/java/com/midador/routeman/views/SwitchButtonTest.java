/*
 * Fixes the order of events inside SwitchButton.performClick. The opened state flips first and the
 * click listener runs after that, so a listener reading isOpened() already sees the new value.
 */
package com.midador.routeman.views;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SwitchButtonTest {

    /** The setting screens save isOpened() from their click listener. */
    @Test
    public void clickTogglesBeforeTheListenerReadsTheState() {
        final SwitchButton button = new SwitchButton(RuntimeEnvironment.getApplication());
        // Starting opened, the first click closes the switch and the second opens it again, so the
        // listener must see false and then true.
        button.setOpened(true);
        final List<Boolean> seen = new ArrayList<>();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the state at the moment the listener runs, not after the click returns.
                seen.add(((SwitchButton) v).isOpened());
            }
        });

        button.performClick();
        assertFalse(button.isOpened());
        button.performClick();
        assertTrue(button.isOpened());

        assertFalse(seen.get(0));
        assertTrue(seen.get(1));
    }
}
