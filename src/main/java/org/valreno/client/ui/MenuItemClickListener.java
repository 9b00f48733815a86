/*
 * Handles taps on the BottomMenu grid while AppState.isBusy is false and the tap is not item 5.
 * Items 0–2 switch or open a horizontal page. Item 3 opens SelectDateActivity. Item 4 opens
 * TrainingActivity, NotifiedStockSetupActivity, both or neither, depending on the stock's market
 * type and sellEnabled. After any handled tap, the previously selected icon is reset, the tapped
 * one is highlighted, and selectedIndex is updated.
 */
package org.valreno.client.ui;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;
import java.util.Map;

import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.ifapp.NotifiedStockSetupActivity;
import org.valreno.client.ifapp.SelectDateActivity;
import org.valreno.client.ifapp.TrainingActivity;
import org.valreno.client.ifapp.ViewPagerActivity;

final class MenuItemClickListener implements AdapterView.OnItemClickListener {

	final BottomMenu menu;

	MenuItemClickListener(BottomMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// Item 5, or any tap while busy, changes neither the screens nor the highlight.
		if (!AppState.isBusy && position != 5) {
			System.out.println("lastPosition=" + menu.selectedIndex);
			Map<String, String> resultMap = null;
			if (position == 0 || position == 1 || position == 2) {
				// If the previous selection was also item 0, 1 or 2, only selectHorizontalPage is
				// called. Otherwise ViewPagerActivity is shown in the group with
				// "horizontal_page_no" set to the tapped position as text, so tapping 2 passes
				// "2".
				if (menu.selectedIndex == 0 || menu.selectedIndex == 1
						|| menu.selectedIndex == 2)
					menu.viewPagerActivity.selectHorizontalPage(position);
				else {
					resultMap = new HashMap<String, String>();
					resultMap.put("horizontal_page_no", String
							.valueOf(position));

					ViewSwitcher.showInGroupWithMap(ViewPagerActivity.class,
							PrefKeys.hxFyCode, AppState.containerLayout,
							(ActivityGroup) menu.activity, resultMap);
				}
			}
			if (position == 3) {
				// resultMap is still null here, because only positions 0–2 create it.
				ViewSwitcher.showInGroupWithMap(SelectDateActivity.class,
						PrefKeys.exRightsDateCode, AppState.containerLayout,
						(ActivityGroup) menu.activity, resultMap);
			}
			if (position == 4) {
				// The two conditions are checked independently. When the market type is 2 and
				// selling is enabled, both activities are shown, TrainingActivity first.
				if (menu.stock.getMarketType() == 2) {
					Intent intent = new Intent(menu.activity, TrainingActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("stock", menu.stock);
					intent.putExtra("bundle", bundle);
					ViewSwitcher.showInGroupWithBundle(
							TrainingActivity.class, PrefKeys.hedgeTypeCode,
							AppState.containerLayout, (ActivityGroup) menu.activity, bundle);
				}
				if (menu.sellEnabled) {
					Intent intent = new Intent(menu.activity,
							NotifiedStockSetupActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("stock", menu.stock);
					intent.putExtra("bundle", bundle);
					ViewSwitcher.showInGroupWithBundle(
							NotifiedStockSetupActivity.class,
							PrefKeys.alertSettingsCode,
							AppState.containerLayout, (ActivityGroup) menu.activity,
							bundle);
				}
			}
			// Runs for every handled tap, even when item 4 showed nothing. The old index gets its
			// normal icon and flag 0, and the tapped one gets its pressed icon and flag 1.
			// Reassigning the adapter makes the grid redraw. selectedIndex must already be a valid
			// index into icons and flags.
			menu.adapter.icons[menu.selectedIndex] = menu.normalIcons[menu.selectedIndex];
			menu.adapter.flags[menu.selectedIndex] = 0;
			menu.adapter.icons[position] = menu.pressedIcons[position];
			menu.adapter.flags[position] = 1;
			menu.menuGrid.setAdapter(menu.adapter);
			menu.selectedIndex = position;
		}
	}
}
