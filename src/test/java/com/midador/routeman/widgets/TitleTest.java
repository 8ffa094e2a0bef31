package com.midador.routeman.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TitleTest {

    /** The screens set a back button (1) and a text button (2), then listen by index. */
    @Test
    public void buttonClickReachesListenerWithItsIndex() {
        Title title = new Title(RuntimeEnvironment.getApplication());
        title.setButtonInfo(new Title.ButtonInfo(true, 1, android.R.drawable.ic_media_previous, null));
        title.setButtonInfo(new Title.ButtonInfo(true, 2, 0, "完成"));
        final int[] clicked = {0};
        final Title.TitleButton[] reported = {null};
        title.setOnTitleButtonClickListener(new Title.OnTitleButtonClickListener() {
            @Override
            public void onClick(int index, Title.TitleButton button) {
                clicked[0] = index;
                reported[0] = button;
            }
        });

        title.getButton(2).view.performClick();

        assertEquals(2, clicked[0]);
        assertSame(title.getButton(2), reported[0]);
        assertEquals("完成", reported[0].text.getText().toString());
        assertEquals(View.GONE, title.getButton(3).view.getVisibility());
    }
}
