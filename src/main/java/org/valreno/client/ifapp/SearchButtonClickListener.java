/*
 * On the search button, stores the trimmed input text in the activity's placeholder field and runs
 * a stock query with that same text.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchButtonClickListener(SearchActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        activity.placeholder = activity.inputEdit.getText().toString().trim();
        SearchActivity.queryStock(activity, activity.placeholder);
    }
}
