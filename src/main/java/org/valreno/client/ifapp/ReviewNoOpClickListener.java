/*
 * Click listener whose onClick does nothing. Setting it on a view makes that view ignore clicks.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class ReviewNoOpClickListener implements View.OnClickListener {
    final ReviewActivity activity;

    ReviewNoOpClickListener(ReviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
    }
}
