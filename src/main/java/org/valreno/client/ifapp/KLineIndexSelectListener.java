/*
 * Dialog listener that stores the tapped item position directly as the activity's indicatorIndex
 * and posts a redraw. The order of the dialog items therefore defines which indicator each index
 * selects.
 */
package org.valreno.client.ifapp;

import android.content.DialogInterface;

final class KLineIndexSelectListener implements DialogInterface.OnClickListener {
    final KLineActivity activity;

    KLineIndexSelectListener(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialogInterface,
            final int indicatorIndex) {
        this.activity.indicatorIndex = indicatorIndex;
        this.activity.refreshHandler.sendEmptyMessage(0);
    }
}
