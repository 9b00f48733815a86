/*
 * Does on any message what the navigation click listener does on click: it pops one ActivityInfo
 * from AppState.dataManager and shows it in the parent ActivityGroup. Each message pops a separate
 * entry.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.config.AppState;
import org.valreno.client.model.ActivityInfo;

final class NotifiedStockNavHandler extends Handler {
    final NotifiedStockSetupActivity activity;

    NotifiedStockNavHandler(NotifiedStockSetupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        ActivityInfo activityInfo = AppState.dataManager.pop();
        ViewSwitcher.showInGroup(activityInfo.getActivityClass(), activityInfo.getActionId(),
            AppState.containerLayout, (ActivityGroup) activity.getParent(), activityInfo.getIntent());
    };
}
