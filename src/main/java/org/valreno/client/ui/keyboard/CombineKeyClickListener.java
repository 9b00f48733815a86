/*
 * Click listener that forwards a button's tag, which must be a String, to the keyboard's key
 * handler as a message, so the key is handled later from the message queue.
 */
package org.valreno.client.ui.keyboard;

import android.os.Message;
import android.view.View;
import android.widget.Button;

final class CombineKeyClickListener implements View.OnClickListener {
	final CombineKeyBoard keyboard;

	CombineKeyClickListener(CombineKeyBoard keyboard2) {
		keyboard = keyboard2;
	}

	@Override
	public final void onClick(View v) {
		Message msg = new Message();
		msg.obj = (String) ((Button) v).getTag();
		keyboard.keyHandler.sendMessage(msg);
	}
}
