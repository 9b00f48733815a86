/*
 * Click listener that dismisses its BottomMenu's popup. The isShowing check makes a click on an
 * already closed popup do nothing.
 */
package org.valreno.client.ui;

import android.view.View;

final class MenuPopupCancelListener implements View.OnClickListener {

	final BottomMenu menu;

	MenuPopupCancelListener(BottomMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void onClick(View view) {
		if (menu.popup.isShowing())
			menu.popup.dismiss();
	}
}
