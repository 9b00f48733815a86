/*
 * Keeps the clear icon of the search box in step with the box's text. The icon is hidden while the
 * text is empty and shown once any character is present.
 */
package org.valreno.client.ifapp;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class SearchTextWatcher implements TextWatcher {
    final SearchActivity activity;

    SearchTextWatcher(SearchActivity a) {
        activity = a;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String content = s.toString();
        if (content.length() == 0) {
            activity.clearIcon.setVisibility(TextView.INVISIBLE);
        } else {
            activity.clearIcon.setVisibility(TextView.VISIBLE);
        }
        if (content.length() == 0) {
            activity.clearIcon.setVisibility(TextView.INVISIBLE);
        } else {
            activity.clearIcon.setVisibility(TextView.VISIBLE);
        }
    }

    /**
     * Only the final text matters here, so the before-change and on-change callbacks have empty
     * bodies.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
