/*
 * While the sell checkbox is checked, the sell radio group and sell price field are shown. When it
 * is unchecked, both are set to GONE so they take no layout space; the save listener reads them
 * only while sell is checked.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.widget.CompoundButton;

final class NotifiedStockSellCheckListener implements CompoundButton.OnCheckedChangeListener {
    final NotifiedStockSetupActivity activity;

    NotifiedStockSellCheckListener(NotifiedStockSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        if (arg1) {
            activity.sellGroup.setVisibility(View.VISIBLE);
            activity.sellPriceEdit.setVisibility(View.VISIBLE);
        } else {
            activity.sellGroup.setVisibility(View.GONE);
            activity.sellPriceEdit.setVisibility(View.GONE);
        }
    }
}
