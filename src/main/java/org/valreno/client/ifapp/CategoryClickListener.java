package org.valreno.client.ifapp;

import org.valreno.client.ui.slist.ListNoopListener;

/**
 * Click listener for the category list. Item clicks are ignored.
 */
final class CategoryClickListener implements ListNoopListener {
    final CategoryListActivity activity;

    CategoryClickListener(final CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final int position) {
    }
}
