/*
 * Maps the clicked view's id to a tab index and passes it to the activity's selectTab: baojia
 * gives 0, mingxi 1, fivedang 2, and any other id -1.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class DealFiveTabClickListener implements android.view.View.OnClickListener {

    final MinuteDealActivity dealActivity;

    DealFiveTabClickListener(MinuteDealActivity minutedealactivity1) {
        dealActivity = minutedealactivity1;
    }

    @Override
    public final void onClick(View view) {
        int i = view.getId();
        int j;
        if (i == R.id.baojia)
            j = 0;
        else if (i == R.id.mingxi)
            j = 1;
        else if (i == R.id.fivedang)
            j = 2;
        else
            j = -1;
        dealActivity.selectTab(j);
    }
}
