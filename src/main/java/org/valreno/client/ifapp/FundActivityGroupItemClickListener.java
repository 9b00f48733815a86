/*
 * Opens one of two fund features from a list tap. Position 0 passes fundDataCode and position 1
 * passes fundInfoCode to the group's openFeature. Taps at other positions do nothing, because the
 * switch has no default.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.widget.AdapterView;

import org.valreno.client.config.PrefKeys;

/**
 * 项目选择监听器
 *
 */
final class FundActivityGroupItemClickListener implements AdapterView.OnItemClickListener {

	final FundActivityGroup activity;
	
	FundActivityGroupItemClickListener(FundActivityGroup activity){
		this.activity = activity;
	}
	
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {

		String actionStr;
		switch (arg2) {
		case 0: {
			actionStr = PrefKeys.fundDataCode;
			activity.openFeature(actionStr);
			break;
		}
		case 1: {
			actionStr = PrefKeys.fundInfoCode;
			activity.openFeature(actionStr);
			break;
		}
		}

	}

}
