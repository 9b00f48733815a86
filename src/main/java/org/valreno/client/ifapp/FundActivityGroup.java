/*
 * Shows a two-cell feature grid for the fund market and opens the chosen feature page inside the
 * shared container. onCreate points the shared AppState title bar and layouts at this page and
 * binds a FuncGridAdapter built from titles and icons. Item clicks go through
 * FundActivityGroupItemClickListener to openFeature. onResume marks the fund market as current in
 * AppState each time the page comes back to the front, then sends message 0 to its handler.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;

import org.valreno.client.adapter.FuncGridAdapter;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.config.AppState;

/**
 * Shows a grid of fund features.
 */
public class FundActivityGroup extends ActivityGroup {
    /**
     * Two columns, one row for the two features listed below.
     */
    private static int numColumns = 2;
    /**
     * Passed with titles to FuncGridAdapter; both arrays list the features in the same order, one
     * entry per feature.
     */
    private static int[] icons = new int[]{ //
            R.drawable.icon3
            , R.drawable.icon9
    };
    private static String[] titles = {
            "基金监控"
            , "基金自选"
            };
    private String logTag = "FundActivityGroup";

    private GridView gridView;

    final Handler handler = new FundActivityGroupHandler(this);

    /**
     * Opens the feature page that belongs to the given feature id.
     */
    void openFeature(String featureId) {
        // Two independent checks: an id that matches neither opens nothing, and a null id throws
        // here.
        if (featureId.equals(PrefKeys.fundDataCode)) {
            // Loads the page into AppState.containerLayout with no parameter map.
            ViewSwitcher.showInGroupWithMap(FundSeasonActivity.class, featureId, AppState.containerLayout, this, null);
        }
        if (featureId.equals(PrefKeys.fundInfoCode)) {
            ViewSwitcher.showInGroupWithMap(SelfStockListActivity.class, featureId, AppState.containerLayout, this,
                    null);
        }
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_grid);
        AppState.titleBar.setTitleText("基金");
        AppState.contentLayout.setVisibility(View.VISIBLE);

        gridView = (GridView) findViewById(R.id.gridViewHome);
        gridView.setNumColumns(numColumns);
        FuncGridAdapter gridAdapter = new FuncGridAdapter(this, titles, icons);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new FundActivityGroupItemClickListener(this));
        // Child pages hide the shared bottom menu themselves, since the host group leaves it in
        // whatever state it was last set to.
        AppState.bottomMenu.setVisibility(View.GONE);
        AppState.titleBar.setPageType(PrefKeys.subFeatureListCode);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
    	// Set on every resume because other groups write the same shared fields;
    	// HSStockActivityGroup sets both to marketHs in its own onResume.
    	AppState.currentMarket=PrefKeys.marketJj;
		 AppState.currentType=PrefKeys.marketJj;
        handler.sendEmptyMessage(0);
        // rootLayout is the top menu layout that HSStockActivityGroup stores, and it is cleared
        // while the fund page is shown.
        if (AppState.rootLayout != null) {
            AppState.rootLayout = null;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        System.gc();
    }



}
