/*
 * Steps the activity's indicatorIndex to the next entry of indicatorNames, wrapping to 0 after the
 * last one, then posts message 0 to refreshHandler to redraw.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class KLineCycleClick implements View.OnClickListener {
    final KLineActivity activity;

    KLineCycleClick(final KLineActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        ++this.activity.indicatorIndex;
        // Example with three names: index 2 becomes 3, which equals the length, so it wraps to 0.
        if (this.activity.indicatorIndex == this.activity.indicatorNames.length) {
            this.activity.indicatorIndex = 0;
        }
        this.activity.refreshHandler.sendEmptyMessage(0);
    }
}
