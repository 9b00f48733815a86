/*
 * Maps baojia to tab 0, mingxi to tab 1 and any other id to -1, then calls selectTab. Unlike the
 * five-tab listener, it has no fivedang case.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class DealTabClickListener implements android.view.View.OnClickListener {

    final MinuteDealActivity dealActivity;

    DealTabClickListener(MinuteDealActivity minutedealactivity) {
        dealActivity = minutedealactivity;
    }

    @Override
    public final void onClick(View view) {
        int i = view.getId();
        int j;
        if (i == R.id.baojia)
            j = 0;
        else if (i == R.id.mingxi)
            j = 1;
        else
            j = -1;
        dealActivity.selectTab(j);
    }
}
