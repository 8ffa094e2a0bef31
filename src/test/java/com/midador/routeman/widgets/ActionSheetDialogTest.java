/*
 * Builds an ActionSheetDialog on a real activity with two buttons and a listener. It then finds
 * rows in the dialog's window by their text and clicks them. The listener must receive each row's
 * ActionSheetButton value in click order, with the cancel row reporting Button_CANCEL.
 */
package com.midador.routeman.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ActionSheetDialogTest {

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given string exactly, or null when none matches.
     */
    private static TextView findRow(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** As the gender and avatar sheets do: two buttons, the listener shows the sheet. */
    @Test
    public void tappedItemAndCancelReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final ActionSheetDialog dialog = new ActionSheetDialog(activity, 0);
        dialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_First, "从相册选择"));
        dialog.addButton(new ActionSheetDialog.ButtonItem(ActionSheetDialog.ActionSheetButton.Button_Second, "拍照"));
        final List<ActionSheetDialog.ActionSheetButton> clicks = new ArrayList<>();
        dialog.setActionClickListener(new ActionSheetDialog.ActionClickListener() {
            @Override
            public void onClick(ActionSheetDialog.ActionSheetButton button) {
                clicks.add(button);
            }
        });
        // show() is never called in the test, so the dialog must already be showing once the
        // listener is set.
        assertTrue(dialog.isShowing());

        // Rows are searched from the window's decor view, so the search covers everything the
        // dialog put on screen.
        View sheet = dialog.getWindow().getDecorView();
        findRow(sheet, "拍照").performClick();
        // The cancel row was never added with addButton; its text comes from the app's string
        // resource.
        findRow(sheet, activity.getString(com.midador.routeman.R.string.cancel)).performClick();

        // Exactly two callbacks are expected, one per click, with no extra call when the cancel
        // click closes the sheet.
        assertEquals(2, clicks.size());
        assertEquals(ActionSheetDialog.ActionSheetButton.Button_Second, clicks.get(0));
        assertEquals(ActionSheetDialog.ActionSheetButton.Button_CANCEL, clicks.get(1));
    }
}
