/*
 * Calls the static reloadAll on each click, the same call made after a new period is chosen, but
 * here AppState.tradeList is not cleared first.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * Click listener that reloads the page.
 */
final class KLineSettingsClick implements View.OnClickListener {
    final KLineActivity activity;

    KLineSettingsClick(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        KLineActivity.reloadAll(this.activity);
    }
}
