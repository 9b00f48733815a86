/*
 * Makes the header buttons act as a single-choice sort selector.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * 按钮单击监听器
 * 
 *
 */
final class IndexListButtonClickListener implements View.OnClickListener {
	
	final IndexListActivity activity;
	
	IndexListButtonClickListener(IndexListActivity activity){
		this.activity = activity;
	}

	public void onClick(View v) {
		for (int i = 0; i < activity.buttons.length; i++) {
			// Each button except an already active clicked one is reset to inactive. An inactive
			// clicked button becomes pendingSort, triggers mark and gets the landminebluebtn
			// background. A click on the active button leaves that button as it is.
			if (!(activity.buttons[i].equals(v) && activity.sortStates[i])) {
				activity.sortStates[i] = false;
				activity.buttons[i].setBackgroundResource(R.drawable.landmineblackbtn);

				if (activity.buttons[i].equals(v)) {
					if (!activity.sortStates[i]) {
						activity.pendingSort = i;
						IndexListActivity.mark();
						activity.sortStates[i] = true;
						activity.buttons[i].setBackgroundResource(R.drawable.landminebluebtn);
					}					
				} 
			} 
		}
	}
}
