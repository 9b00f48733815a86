/*
 * Wraps one spinner ProgressDialog for a context. setupDialog must run before show or dismiss,
 * because both dereference the dialog it creates, and calling it again replaces the dialog
 * reference without dismissing the old one.
 */
package org.valreno.client.util;

import android.app.ProgressDialog;
import android.content.Context;

public final class ProgressDialogHelper {
    Context context;

    ProgressDialog dialog;

    public ProgressDialogHelper(Context context)
    {
        this.context = context;
    }

    public final void show() {
        if (!dialog.isShowing()) {
            dialog.show();
            // -2 is WRAP_CONTENT for both width and height, so the window shrinks to fit the
            // spinner and message. It is applied after show().
            dialog.getWindow().setLayout(-2, -2);
        }
    }

    public final void setupDialog(String message) {
        dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(message);
        dialog.setIndeterminate(false);
        dialog.setCancelable(true);
    }

    public final void dismiss() {
        // The isShowing guards make repeated show or dismiss calls no-ops.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
