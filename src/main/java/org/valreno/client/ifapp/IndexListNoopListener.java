/*
 * Fills the list's change callback with an empty onChange, so position changes are ignored.
 */
package org.valreno.client.ifapp;

import org.valreno.client.ui.slist.ListNoopListener;

/**
 * 无操作监听器
 * 
 *
 */
final class IndexListNoopListener implements ListNoopListener {
	final IndexListActivity activity;
	
	IndexListNoopListener(IndexListActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onChange(int position) {
	}
}
