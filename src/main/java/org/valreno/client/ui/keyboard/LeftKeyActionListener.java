/*
 * Action listener for the left keyboard: multi-character key text is inserted at the shared
 * EditText's cursor when it fits the length limit, while single key codes and swipes only log or
 * do nothing.
 */
package org.valreno.client.ui.keyboard;

import android.inputmethodservice.KeyboardView;
import android.util.Log;

final class LeftKeyActionListener implements KeyboardView.OnKeyboardActionListener {

	final LeftKeyBoardView view;

	LeftKeyActionListener(LeftKeyBoardView view) {
		this.view = view;
	}

	@Override
	public final void onKey(int primaryCode, int[] keyCodes) {
		Log.i("ffff", "aaaaa");
	}

	@Override
	public final void onPress(int primaryCode) {
	}

	@Override
	public final void onRelease(int primaryCode) {
	}

	@Override
	public final void onText(CharSequence text) {
		if (view.editText == null) {
			return;
		}
		// A negative maxLength turns the limit off; otherwise the whole text must fit, e.g. limit
		// 6 with 4 characters present drops a 3-character key text instead of cutting it.
		if (view.maxLength < 0 || view.editText.length() + text.length() <= view.maxLength) {
			int start = view.editText.getSelectionStart();
			view.editText.getText().insert(start, text);
		}
	}

	@Override
	public final void swipeDown() {
	}

	@Override
	public final void swipeLeft() {
	}

	@Override
	public final void swipeRight() {
	}

	@Override
	public final void swipeUp() {
		Log.i("ff", "fff");
	}

}
