/*
 * On a tap on a search result, makes that one stock the whole shared stock set and opens the pager
 * activity inside the parent activity group's container.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.Map;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.data.NamedCode;

final class SearchItemClickListener implements AdapterView.OnItemClickListener {
    final SearchActivity activity;

    SearchItemClickListener(SearchActivity a) {
        activity = a;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NamedCode stock = (NamedCode) activity.results.get(position);
        Bundle bundle = new Bundle();
        // The set is emptied and then holds only this stock, so index 0 makes the pager open on
        // it.
        AppState.stockSetManager.reset();
        AppState.stockSetManager.addItem(stock);
        AppState.stockSetManager.setIndex(0);

        // The parent is cast to ActivityGroup, so the search screen must be hosted in one.
        ViewSwitcher.showInGroupWithMap(ViewPagerActivity.class, PrefKeys.hxFyCode,
                (ViewGroup) AppState.containerLayout, (ActivityGroup) activity.getParent(), (Map) null);
    }
}
