/*
 * Any click on the attached view calls the activity's reload.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class DealRefreshClickListener implements android.view.View.OnClickListener {

    final MinuteDealActivity dealActivity;

    DealRefreshClickListener(MinuteDealActivity minutedealactivity) {
        dealActivity = minutedealactivity;
    }

    @Override
    public final void onClick(View view) {
        dealActivity.reload();
    }
}
