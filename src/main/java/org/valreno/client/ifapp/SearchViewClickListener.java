/*
 * Handles clicks on the search screen. The delete control empties the input and shows the keyboard
 * layout, and a tap on the input toggles that layout between visible and gone.
 */
package org.valreno.client.ifapp;

import android.view.View;

final class SearchViewClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchViewClickListener(SearchActivity a) {
        activity = a;
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        if (id == R.id.deletetext) {
            activity.inputEdit.setText("");
            activity.keyboardLayout.setVisibility(View.VISIBLE);
        }
        if (id == R.id.input) {
            if (activity.keyboardLayout.getVisibility() == View.VISIBLE) {
                // GONE rather than INVISIBLE, so the keyboard layout also gives up its space.
                activity.keyboardLayout.setVisibility(View.GONE);
            } else {
                activity.keyboardLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
