/*
 * On click, pops the last ActivityInfo from AppState.dataManager and shows that activity, with its
 * action id and intent, in AppState.containerLayout. The activity's parent must be an
 * ActivityGroup, or the cast throws ClassCastException.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.view.View;

import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.config.AppState;
import org.valreno.client.model.ActivityInfo;

final class NotifiedStockNavClickListener implements View.OnClickListener {
    final NotifiedStockSetupActivity activity;

    NotifiedStockNavClickListener(NotifiedStockSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        ActivityInfo activityInfo = AppState.dataManager.pop();
        ViewSwitcher.showInGroup(activityInfo.getActivityClass(), activityInfo.getActionId(),
            AppState.containerLayout, (ActivityGroup) activity.getParent(), activityInfo.getIntent());

    }
}
