/*
 * Handles the success dialog's button. It clears AppState.isBusy, which the submit listener set,
 * and finishes the activity reached through the result handler.
 */
package org.valreno.client.ifapp;

import android.content.DialogInterface;

import org.valreno.client.config.AppState;

final class OpenAccountDialogClickListener implements
    DialogInterface.OnClickListener {
    final OpenAccountResultHandler handler;

    OpenAccountDialogClickListener(OpenAccountResultHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        AppState.isBusy = false;
        handler.activity.finish();
    }
}
