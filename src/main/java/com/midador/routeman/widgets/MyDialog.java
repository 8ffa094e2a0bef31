/*
 * Builds a bottom action sheet from buttons queued with addButton, then lays it out and shows it
 * in one step when the click listener is set. Row labels are taken from the items in insertion
 * order, so a row position maps straight back to its DialogButtonItem, and a negative position
 * stands for the cancel row.
 */
package com.midador.routeman.widgets;

import android.app.Dialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部操作菜单，与 ActionSheetDialog 相同的样式。
 * setOnDialogClickListener shows it; taps report the row's DialogButtonType, the cancel row
 * reports Button_CANCEL.
 */
public class MyDialog extends Dialog {

    public enum DialogButtonType {
        Button_First, Button_Second, Button_CANCEL
    }

    public static class DialogButtonItem {
        public final DialogButtonType type;
        public final String text;

        public DialogButtonItem(DialogButtonType type, String text) {
            this.type = type;
            this.text = text;
        }
    }

    public interface DialogClickListener {
        void onClick(DialogButtonType type);
    }

    private final List<DialogButtonItem> items = new ArrayList<>();
    private DialogClickListener dialogClickListener;

    public MyDialog(Context context, int theme) {
        super(context, theme);
    }

    public void addButton(DialogButtonItem item) {
        items.add(item);
    }

    public void setOnDialogClickListener(DialogClickListener listener) {
        this.dialogClickListener = listener;
        // Labels are copied at this moment, so a button added after this call never appears on the
        // sheet.
        List<String> labels = new ArrayList<>();
        for (DialogButtonItem item : items) {
            labels.add(item.text);
        }
        setContentView(ActionSheetDialog.buildSheet(getContext(), labels, new ActionSheetDialog.RowClickListener() {
            @Override
            public void onRowClick(int position) {
                if (dialogClickListener != null) {
                    // Row 1 gives items.get(1).type, for example Button_Second if that was the
                    // second item added.
                    dialogClickListener.onClick(position < 0 ? DialogButtonType.Button_CANCEL : items.get(position).type);
                }
            }
        }));
        ActionSheetDialog.placeAtBottom(getWindow());
        show();
    }

    public void close() {
        dismiss();
    }
}
