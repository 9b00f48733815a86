/*
 * Click listener that sends every click, whatever view was clicked, to the static
 * showIndicatorDialog for the owning activity.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class KLineToggleClick implements View.OnClickListener {
    final KLineActivity activity;

    KLineToggleClick(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        KLineActivity.showIndicatorDialog(this.activity);
    }
}
