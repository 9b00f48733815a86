/*
 * Key handler for the main keyboard. onKey deletes before the cursor, clears, hides, hands over to
 * the system IME, notifies the query handler, switches layouts with the left panel shown only for
 * symbols, toggles shift, or inserts a character; onText inserts key text under the left
 * keyboard's length rule.
 */
package org.valreno.client.ui.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class StockQueryKeyActionListener implements KeyboardView.OnKeyboardActionListener {
	final StockQueryKeyBoardView view;

	StockQueryKeyActionListener(StockQueryKeyBoardView v) {
		this.view = v;
	}

	@Override
	public final void onKey(int primaryCode, int[] keyCodes) {

		Log.i("f", "aaaaa" + view.editText);
		// Every key is ignored while no EditText is bound, e.g. after detachment has cleared the
		// reference.
		if (view.editText != null) {
			int start = view.editText.getSelectionStart();
			switch(primaryCode) {
			case Keyboard.KEYCODE_DELETE: // 删除按键
				// At the start of the text there is nothing before the cursor to delete.
				if (start > 0) {
					view.editText.getText().delete(start - 1, start);
				}
				break;
			case Keyboard.KEYCODE_CANCEL: // 取消
				view.hide();
				break;
			case -8: // 切换到系统输入法
				view.hide();
				InputMethodManager imm = (InputMethodManager) view.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// A text input type lets the system keyboard edit the field again, since
				// bindEditText set it to TYPE_NULL.
				view.editText.setInputType(InputType.TYPE_CLASS_TEXT);
				imm.showSoftInput(view.editText, 0);
				break;
			case -6: // 清空
				view.editText.setText("");
				break;
			case -7: // 完成
				// The query handler is optional; with none set this key does nothing.
				if (view.handler != null) {
					view.handler.sendEmptyMessage(0);
				}
				break;
			case Keyboard.KEYCODE_MODE_CHANGE:
				// 切换字母键盘和符号键盘
				if (view.getKeyboard() == view.letterKeyboard) {
					view.leftKeyBoard.setVisibility(View.VISIBLE);
					view.setKeyboard(view.symbolKeyboard);
				} else {
					view.leftKeyBoard.setVisibility(View.GONE);
					view.setKeyboard(view.letterKeyboard);
				}
				break;
			case Keyboard.KEYCODE_SHIFT:
				// 如果是小写 需要切换到大写
				if (!view.isShifted()) {
					view.setShifted(true);
				} else {
					view.setShifted(false);
				}
				break;
			default: // 输入键盘上的按键
				if (view.isShifted()) {
					primaryCode = Character.toUpperCase(primaryCode);
				}
				// The limit applies only off the letter layout with a non-negative maxLength; e.g.
				// limit 6 with 6 characters drops a seventh symbol, while letters still go in.
				if (view.getKeyboard() != view.letterKeyboard && view.maxLength >= 0
						&& view.editText.length() + 1 > view.maxLength) {
					break;
				}
				view.editText.getText().insert(start, "" + (char) primaryCode);
				break;
			}
		}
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
		if (view.maxLength < 0
				|| view.editText.length() + text.length() <= view.maxLength) {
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
	}
}
