package org.valreno.client.ui.keyboard;

import android.os.Handler;
import android.os.Message;

final class CombineKeyHandler extends Handler {
	final CombineKeyBoard keyboard;

	CombineKeyHandler(CombineKeyBoard CombineKeyBoard) {
		this.keyboard = CombineKeyBoard;
	}

	@Override
	public final void handleMessage(Message msg) {
		String key = (String) msg.obj;
		int start = keyboard.editText.getSelectionStart();
		// Keys that match a single letter or one to three digits are inserted at the cursor;
		// any other key is handled as a command.
		if (key.matches("^[a-zA-Z]|[0-9]{1,3}$")) {
			keyboard.editText.getText().insert(start, key);
		} else if (key.equals("en")) {
			keyboard.switchToLetters();
		} else if (key.equals("num")) {
			keyboard.switchToNumbers();
		} else if (key.equals("delete")) {
			// Deletes the character before the cursor; nothing happens at position 0.
			if (start > 0) {
				keyboard.editText.getText().delete(start - 1, start);
			}
		} else if (key.equals("hide")) {
			keyboard.hide();
		} else if (key.equals("ok") && keyboard.okHandler != null) {
			keyboard.okHandler.sendEmptyMessage(0);
		}
	}
}
