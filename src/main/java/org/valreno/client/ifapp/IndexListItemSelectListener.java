/*
 * On a row tap, stores the position as the global stock-set index. It then opens ViewPagerActivity
 * in the container layout of the parent activity group, with no extra data. The position reaches
 * the pager only through the global stockSetManager.
 */
package org.valreno.client.ifapp;

import android.app.ActivityGroup;
import android.view.ViewGroup;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.client.compute.ViewSwitcher;
import org.valreno.client.ui.slist.TableEventListener;

/**
 * 项目选择监听器
 * 
 * 
 */
final class IndexListItemSelectListener implements TableEventListener {
	final IndexListActivity activity;
	
	IndexListItemSelectListener(IndexListActivity avctivity){
		this.activity = avctivity;
	}

	@Override
	public void onEvent(int position) {
		AppState.stockSetManager.setIndex(position);
		ViewSwitcher.showInGroupWithMap(ViewPagerActivity.class, PrefKeys.hxFyCode,
				(ViewGroup) AppState.containerLayout, (ActivityGroup) activity.getParent(), null);
	}
}
