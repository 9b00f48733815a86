/*
 * Click listener whose onClick has an empty body, so clicks on any view using it have no effect.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class SelectDateNoopListener implements View.OnClickListener {
    final SelectDateActivity activity;

    SelectDateNoopListener(SelectDateActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
    }
}
