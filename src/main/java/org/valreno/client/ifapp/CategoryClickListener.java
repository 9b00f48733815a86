package org.valreno.client.ifapp;

import org.valreno.client.ui.slist.ListNoopListener;

/**
 * Edge listener for the category list. Scrolling to an edge is ignored (the list is not paged).
 */
final class CategoryClickListener implements ListNoopListener {
    final CategoryListActivity activity;

    CategoryClickListener(final CategoryListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChange(final int position) {
    }
}
