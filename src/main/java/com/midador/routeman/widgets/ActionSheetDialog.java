/*
 * Buttons collect in items through addButton. setActionClickListener then turns their labels into
 * rows with buildSheet, sets the dismiss callback, pins the window to the bottom and shows it. Row
 * taps come back as positions through RowClickListener and are mapped to the button of that item,
 * with -1 as cancel. buildSheet and placeAtBottom are static and package-visible, so other classes
 * in the package can build the same sheet.
 */
package com.midador.routeman.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.midador.routeman.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的操作菜单：添加的按钮自上而下排列，最下方是取消按钮。
 * setActionClickListener shows the sheet; a tap on a button reports its ActionSheetButton, and
 * the cancel button reports Button_CANCEL. The listener decides when to dismiss.
 */
public class ActionSheetDialog extends Dialog {

    /**
     * Which value a row reports is chosen by whoever builds its ButtonItem; Button_CANCEL comes
     * from the cancel row and DISMISS from dismissal.
     */
    public enum ActionSheetButton {
        Button_First, Button_Second, Button_CANCEL, DISMISS
    }

    public static class ButtonItem {
        public final ActionSheetButton button;
        public final String text;

        public ButtonItem(ActionSheetButton button, String text) {
            this.button = button;
            this.text = text;
        }
    }

    public interface ActionClickListener {
        void onClick(ActionSheetButton button);
    }

    /**
     * Receives the position of the tapped row; the cancel row is -1.
     */
    interface RowClickListener {
        void onRowClick(int position);
    }

    /**
     * List order is row order, top to bottom.
     */
    private final List<ButtonItem> items = new ArrayList<>();
    private ActionClickListener actionClickListener;

    public ActionSheetDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Buttons added after setActionClickListener appear only if it is called again, since the rows
     * are built there.
     */
    public void addButton(ButtonItem item) {
        items.add(item);
    }

    /**
     * Sets the listener, then builds and shows the sheet with the buttons added so far.
     */
    public void setActionClickListener(ActionClickListener listener) {
        this.actionClickListener = listener;
        List<String> labels = new ArrayList<>();
        for (ButtonItem item : items) {
            labels.add(item.text);
        }
        // Each call replaces the whole content view, so calling it twice rebuilds the rows from
        // the current items.
        setContentView(buildSheet(getContext(), labels, new RowClickListener() {
            @Override
            public void onRowClick(int position) {
                if (actionClickListener != null) {
                    // With two items, a tap on the second row passes 1 and reports
                    // items.get(1).button; the cancel row passes -1.
                    actionClickListener.onClick(position < 0 ? ActionSheetButton.Button_CANCEL : items.get(position).button);
                }
            }
        }));
        // Every dismissal reports DISMISS, including one the listener starts after a row tap, so
        // such a tap yields two callbacks.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (actionClickListener != null) {
                    actionClickListener.onClick(ActionSheetButton.DISMISS);
                }
            }
        });
        // placeAtBottom does nothing when the dialog has no window.
        placeAtBottom(getWindow());
        show();
    }

    public void close() {
        dismiss();
    }

    static void placeAtBottom(Window window) {
        if (window == null) {
            return;
        }
        // A transparent window background lets only the sheet's own colours show around it.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * One white row per label, a gap, then the cancel row.
     */
    static View buildSheet(Context context, List<String> labels, final RowClickListener listener) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.parseColor("#F2F2F2"));
        for (int i = 0; i < labels.size(); i++) {
            if (i > 0) {
                View line = new View(context);
                line.setBackgroundColor(Color.parseColor("#E5E5E5"));
                root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density))));
            }
            // Rows are added without params here, so the layout params set in buildRow apply.
            root.addView(buildRow(context, labels.get(i), i, listener));
        }
        View cancel = buildRow(context, context.getString(R.string.cancel), -1, listener);
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 8 dp margin exposes the grey root background as a gap above the cancel row.
        cancelParams.topMargin = (int) (8 * density);
        root.addView(cancel, cancelParams);
        return root;
    }

    private static View buildRow(Context context, String label, final int position, final RowClickListener listener) {
        TextView row = new TextView(context);
        row.setText(label);
        row.setGravity(Gravity.CENTER);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        row.setTextColor(Color.parseColor("#333333"));
        row.setBackgroundColor(Color.WHITE);
        row.setMinHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position was fixed when the row was built, so every row reports its own index.
                listener.onRowClick(position);
            }
        });
        return row;
    }
}
