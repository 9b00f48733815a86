package org.valreno.client.ui;

import android.view.View;

/**
 * Click listener that calls showSignalPopup on the BottomMenu it was created with.
 */
final class MenuToggleListener implements View.OnClickListener {

	final BottomMenu menu;

	MenuToggleListener(BottomMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		menu.showSignalPopup();
	}
}
