/*
 * Click handler for the bound EditText: it keeps the system keyboard away by clearing the input
 * type and hiding any open IME window, then slides in the custom keyboard if it is not already
 * shown.
 */
package org.valreno.client.ui.keyboard;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class EditTextClickListener implements View.OnClickListener {
	final StockQueryKeyBoardView view;

	EditTextClickListener(StockQueryKeyBoardView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View v) {
		view.editText.setInputType(InputType.TYPE_NULL);
		if (!view.shown) {
			InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.editText.getWindowToken(), 0);
			view.show();
		}
	}
}
