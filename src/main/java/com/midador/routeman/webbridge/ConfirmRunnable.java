/*
 * Shows the confirm dialog on whatever thread runs it. The dialog has the given message and
 * confirm and cancel buttons, and both button listeners report back through the same JsBridge
 * using the stored JSON.
 */
package com.midador.routeman.webbridge;

import android.app.AlertDialog;

import com.midador.routeman.R;

class ConfirmRunnable implements Runnable
{
    final JsBridge jsBridge;
    final String message;
    final String json;

    ConfirmRunnable(JsBridge jsBridge, String message, String json)
    {
        this.jsBridge = jsBridge;
        this.message = message;
        this.json = json;
    }

    @Override
    public void run() {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(jsBridge.context)
                .setMessage(message);
        alertBuilder.setPositiveButton(jsBridge.context.getString(R.string.com_confirm), new ConfirmYesListener(this));
        alertBuilder.setNegativeButton(jsBridge.context.getString(R.string.com_cancel), new ConfirmNoListener(this));

        // Closing the dialog any other way, such as with the back key, triggers neither listener,
        // so the page gets no answer.
        alertBuilder.create().show();
    }
}
