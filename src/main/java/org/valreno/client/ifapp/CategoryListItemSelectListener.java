/*
 * Reacts to a tap on a category row by regrouping the activity's rows under the tapped category's
 * tag. If the regroup yields no sections, a season stock list opens for that category. Otherwise
 * another category list opens, carrying the current top category and season index so the next
 * level keeps the same context.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;

import java.util.HashMap;
import java.util.Map;

import org.valreno.data.Indicator;
import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.ui.slist.TableEventListener;

/**
 * 项目选择监听器
 * 
 *
 */
final class CategoryListItemSelectListener implements TableEventListener {

	final CategoryListActivity activity;

	CategoryListItemSelectListener(CategoryListActivity categoryListActivity) {
		this.activity = categoryListActivity;
	}

	@Override
	public void onEvent(int position1) {
		// The row is read before sectionRows is replaced, so position1 must index the list as it
		// was displayed.
		Indicator rr = (Indicator) activity.sectionRows.get(position1);
		String selectCategory = rr.getTag();

		activity.sectionRows = CategoryListActivity.filterAndGroup(activity.rows, selectCategory);

		if (activity.sectionRows.size() == 0) {
			Map<String,String> dataMap=new HashMap<String,String>();
			dataMap.put("secondMenuSelect", String.valueOf(300));
			dataMap.put("categoryName", selectCategory);
			// The global period index is cleared to -1 only on this path; the category-list path
			// leaves it unchanged.
			AppState.currentPeriodIndex = -1;
			
			ViewSwitcher.showInGroupWithMap(SeasonStockListActivity.class,PrefKeys.quoteListCode, AppState.containerLayout, (ActivityGroup) activity.getParent(), dataMap);
		}
		else {
			Map<String,String> dataMap=new HashMap<String,String>();
			dataMap.put("categoryTopSelected", String.valueOf(activity.topCategory));
			dataMap.put("seasonSelect", String.valueOf(activity.seasonIndex));
			dataMap.put("categoryName", selectCategory);
			ViewSwitcher.showInGroupWithMap(CategoryListActivity.class,PrefKeys.fundListCode, AppState.containerLayout, (ActivityGroup) activity.getParent(), dataMap);
		}
	}

}
