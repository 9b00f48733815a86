/*
 * Shows the season grid for the current market's categories. onCreate shows the loading overlay,
 * asks RequestBuilder.requestCategorySync for AppState.currentMarket with HSSeasonDataHandler as
 * receiver, builds a two-column image grid and highlights tab 2 of HSStockActivityGroup. A tap
 * goes through HSSeasonItemClickListener to openSeason. openSeason scans categories for a
 * top-level entry in the tapped season, then either opens CategoryListActivity in the parent group
 * or shows a toast.
 */
package org.valreno.client.ifapp;

import android.app.Activity;
import android.app.ActivityGroup;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.valreno.data.Indicator;
import org.valreno.client.adapter.ImageGridAdapter;
import org.valreno.client.compute.RequestBuilder;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.config.AppState;
import org.valreno.client.util.ToastUtil;

/**
 * Shows the four-season grid of the categories of the current market.
 */
public class HSSeasonActivity extends Activity {
    private int numColumns = 2;
    private GridView gridView;

    private int[] seasonIcons = new int[] { //
    R.drawable.chun_arc //
            , R.drawable.xia_arc //
            , R.drawable.dong_arc //
            , R.drawable.qiu_arc //
    };
    /**
     * A raw list whose elements openSeason casts to Indicator. While it is empty, every tap ends
     * in the "not found" toast.
     */
    ArrayList categories = new ArrayList();

    String logTag = "HSSeasonActivity";

    final Handler handler = new HSSeasonDataHandler(this);

    /**
     * Opens the category list of the selected season, or tells the user that no
     * top-level category is in that season.
     */
    void openSeason(int season) {
        // The season name is used only in the toast text; an index outside 0 to 3 gives an empty
        // name.
        String seasonName;
        switch (season) {
            case 0:
                seasonName = "春季";
                break;
            case 1:
                seasonName = "夏季";
                break;
            case 2:
                seasonName = "秋季";
                break;
            case 3:
                seasonName = "冬季";
                break;
            default:
                seasonName = "";
                break;
        }
        ArrayList categories = this.categories;
        boolean notFound = true;
        for (int i = 0; i < categories.size(); i++) {
            Indicator category = (Indicator) categories.get(i);
            // Only top-level categories count. split treats AppConfig.pathSeparator as a regular
            // expression, and the -1 limit keeps trailing empty parts. A tag with exactly one
            // separator, such as "A" + separator + "B", splits into 2 parts and counts, while "A"
            // alone gives 1 part and does not.
            int length = category.getTag().split(AppConfig.pathSeparator, -1).length;
            // The status value is compared directly with the tapped grid index.
            int categorySeason = category.getStatus();
            // The first match is enough, so the scan stops there.
            if (length == 2 && season == categorySeason) {
                notFound = false;
                break;
            }
        }
        if (notFound) {
            ToastUtil.showCenteredToast(getApplicationContext(), "未发现处于" + seasonName + "周期的行业", 0);
        } else {
            Map params = new HashMap();
            // categoryTopSelected is sent as "-1" and seasonSelect as the index in text form, for
            // example "3".
            params.put("categoryTopSelected", "-1");
            params.put("seasonSelect", String.valueOf(season));
            // The cast assumes this activity runs inside an ActivityGroup, and the list replaces
            // it in the shared container.
            ViewSwitcher.showInGroupWithMap(CategoryListActivity.class, PrefKeys.fundListCode,
                    AppState.containerLayout, (ActivityGroup) getParent(), params);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.season_page);

        // The overlay is shown before the request is sent.
        AppState.loadingView.show();

        RequestBuilder.requestCategorySync(AppState.currentMarket, handler);
        AppState.titleBar.setTitleText("四季图");

        gridView = (GridView) findViewById(R.id.gridViewSeason);
        gridView.setNumColumns(numColumns);
        ImageGridAdapter gridAdapter = new ImageGridAdapter(this, seasonIcons);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new HSSeasonItemClickListener(this));

        AppState.bottomMenu.setVisibility(View.GONE);
        AppState.mainView.setVisibility(View.VISIBLE);
        AppState.titleBar.setPageType(PrefKeys.subFeatureListCode);

        // This needs HSStockActivityGroup.tabButtons to be filled, so the group's onCreate must
        // have run before this page is created.
        HSStockActivityGroup.selectTab(2);
    }

    @Override
    public void onDestroy() {
        Log.d(logTag, new StringBuilder(String.valueOf(logTag)).append(":       onDestroy..............").toString());
        // References are dropped before the GC request; openSeason must not run on this instance
        // after destruction.
        categories = null;
        gridView = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        Log.d(logTag, "        onPause.................");
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        Log.d(logTag, "        onStop.................");
        System.gc();
        super.onStop();
    }

}
