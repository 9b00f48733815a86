/*
 * Finds which tab button was clicked, and clicks on tabs 1, 2 and 3 are ignored. For the other
 * tabs the mode is switched only if that tab is not already selected, and then the tab is
 * selected.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final SelfStockListActivity activity;

    TabClickListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        for (int i = 0; i < activity.tabButtons.length; i++) {
            if (activity.tabButtons[i].equals(view)) {
                if (i == 1 || i == 2 || i == 3) {
                    return;
                }
                if (!activity.tabSelected[i]) {
                    SelfStockListActivity.switchMode(activity, i);
                }
                activity.selectTab(i);
                break;
            }
        }
    }
}
