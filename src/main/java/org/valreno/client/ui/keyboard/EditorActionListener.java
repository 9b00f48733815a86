/*
 * Editor action listener that hides the system soft keyboard when the IME reports Next or Done;
 * any other action returns false and is left to the default handling.
 */
package org.valreno.client.ui.keyboard;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class EditorActionListener implements TextView.OnEditorActionListener {
	final StockQueryKeyBoardView view;

	EditorActionListener(StockQueryKeyBoardView view) {
		this.view = view;
	}

	@Override
	public final boolean onEditorAction(TextView v, int action, KeyEvent event) {
		switch (action) {
			case EditorInfo.IME_ACTION_NEXT:
			case EditorInfo.IME_ACTION_DONE:
				InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(view.editText.getWindowToken(), 0);
				// Returning true marks the action as consumed, so the framework does not run its
				// own Next or Done behaviour.
				return true;

		}
		return false;
	}

}
