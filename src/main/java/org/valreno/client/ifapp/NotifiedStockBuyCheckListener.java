/*
 * While the buy checkbox is checked, the buy radio group and buy price field are shown. When it is
 * unchecked, both are set to GONE so they take no layout space; the save listener reads them only
 * while buy is checked.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.widget.CompoundButton;

final class NotifiedStockBuyCheckListener implements
    CompoundButton.OnCheckedChangeListener {
    final NotifiedStockSetupActivity activity;

    NotifiedStockBuyCheckListener(NotifiedStockSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(CompoundButton arg0, boolean arg1) {
        if (arg1) {
            activity.buyGroup.setVisibility(View.VISIBLE);
            activity.buyPriceEdit.setVisibility(View.VISIBLE);
        } else {
            activity.buyGroup.setVisibility(View.GONE);
            activity.buyPriceEdit.setVisibility(View.GONE);
        }
    }
}
