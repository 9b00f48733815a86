/*
 * Dialog listener that stores the chosen item position as periodIndex, clears the shared
 * AppState.tradeList and reloads all data for the new period.
 */
package org.valreno.client.ifapp;

import android.content.DialogInterface;

import org.valreno.client.config.AppState;

final class KLineOptionSelectListener implements DialogInterface.OnClickListener {
    final KLineActivity activity;

    KLineOptionSelectListener(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface,
            final int periodIndex) {
        this.activity.periodIndex = periodIndex;
        // Clearing it drops the day bars published for the previous period before the reload
        // starts.
        AppState.tradeList = null;
        KLineActivity.reloadAll(this.activity);
    }
}
