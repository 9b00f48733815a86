/*
 * Closes the open-account screen by finishing the activity. Nothing is validated or sent.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class OpenAccountCancelClickListener implements View.OnClickListener {
    final OpenAccountActivity activity;

    OpenAccountCancelClickListener(OpenAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
