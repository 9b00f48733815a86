/*
 * Keeps the owning activity and sends every click, whatever view was clicked, to the static
 * showPeriodDialog.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * Click listener that opens the K-line period dialog.
 */
final class KLineRefreshClick implements View.OnClickListener {
    final KLineActivity activity;

    KLineRefreshClick(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        KLineActivity.showPeriodDialog(this.activity);
    }
}
