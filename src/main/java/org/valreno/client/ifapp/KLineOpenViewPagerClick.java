/*
 * Click listener that shows the shared loading view and then starts ViewPagerActivity_H from the
 * K-line activity.
 */
package org.valreno.client.ifapp;

import android.content.Intent;
import android.view.View;

import org.valreno.client.config.AppState;

final class KLineOpenViewPagerClick implements View.OnClickListener {
    final KLineActivity activity;

    KLineOpenViewPagerClick(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Any exception from showing the loading view is only printed, so navigation still happens
        // even if the loading view fails.
        try {
            AppState.loadingView
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        final Intent intent = new Intent(this.activity.getActivity(),
                ViewPagerActivity_H.class);
        this.activity.startActivity(intent);
    }
}
