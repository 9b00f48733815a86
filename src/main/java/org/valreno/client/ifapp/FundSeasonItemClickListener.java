/*
 * Turns a list tap into a season number for the activity's openSeason.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.widget.AdapterView;

/**
 * 项目选择监听器
 *
 */
final class FundSeasonItemClickListener implements AdapterView.OnItemClickListener {

	final FundSeasonActivity activity;
	
	FundSeasonItemClickListener(FundSeasonActivity activity){
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		// Rows 0 and 1 map straight through, while rows 2 and 3 are swapped to seasons 3 and 2;
		// other positions are ignored.
		switch (arg2) {
		case 0: {
			activity.openSeason(0);
			break;
		}
		case 1: {
			activity.openSeason(1);
			break;
		}
		case 2: {
			activity.openSeason(3);
			break;
		}
		case 3: {
			activity.openSeason(2);
			break;
		}
		}

	}

}
