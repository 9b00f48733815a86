/*
 * Routes a click on one of the activity's action buttons to the shared manage-action handler. The
 * button's position in the actionButtons array becomes the action index.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener {
    final SelfStockListActivity activity;

    ButtonClickListener(SelfStockListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        for (int i = 0; i < activity.actionButtons.length; i++) {
            if (activity.actionButtons[i].equals(view)) {
                SelfStockListActivity.handleManageAction(activity, i);
                break;
            }
        }
    }
}
