/*
 * Any click sends an empty message with what 0 to the activity's syncHandler, which does the work.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class DealSendClickListener implements android.view.View.OnClickListener {

    final MinuteDealActivity dealActivity;

    DealSendClickListener(MinuteDealActivity minutedealactivity) {
        dealActivity = minutedealactivity;
    }

    @Override
    public final void onClick(View view) {
        dealActivity.syncHandler.sendEmptyMessage(0);
    }
}
