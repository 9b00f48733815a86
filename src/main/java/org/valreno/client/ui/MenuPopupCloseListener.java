/*
 * Closes its BottomMenu's popup on click, doing nothing when the popup is not currently showing.
 */
package org.valreno.client.ui;

import android.view.View;

final class MenuPopupCloseListener implements View.OnClickListener {

	final BottomMenu menu;

	MenuPopupCloseListener(BottomMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		if (menu.popup.isShowing())
			menu.popup.dismiss();
	}
}
