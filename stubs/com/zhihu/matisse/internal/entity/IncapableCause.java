// Stand-in for matisse's IncapableCause: why an item can't be selected, shown to the user.
package com.zhihu.matisse.internal.entity;

import android.content.Context;
import android.widget.Toast;

public class IncapableCause {
    public static final int TOAST = 0;
    public static final int DIALOG = 1;
    public static final int NONE = 2;

    private final int form;
    private final String message;

    public IncapableCause(String message) {
        this(TOAST, message);
    }

    public IncapableCause(int form, String message) {
        this.form = form;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /** Shows the cause unless it is null or asks for no message. */
    public static void handleCause(Context context, IncapableCause cause) {
        if (cause == null || cause.form == NONE) {
            return;
        }
        // A DIALOG cause also becomes a toast in this stub, while matisse shows it in a dialog.
        Toast.makeText(context, cause.message, Toast.LENGTH_SHORT).show();
    }
}
