/*
 * Keyboard view for the left-hand symbol panel. Its layout is picked once at construction from the
 * current orientation, and its key text goes to the EditText and length limit that the owning
 * keyboard view passes in through the two setters.
 */
package org.valreno.client.ui.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.widget.EditText;

import org.valreno.client.ifapp.R;

public class LeftKeyBoardView extends KeyboardView {

	// 键盘
	private Keyboard keyboard;
	EditText editText;

	// 用于处理整个键盘中长度的限制
	int maxLength;

	public LeftKeyBoardView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initKeyboard();
	}

	public LeftKeyBoardView(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initKeyboard();
	}

	private void initKeyboard() {
		// Orientation is read only here, so the layout does not follow later rotations of this
		// instance.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			keyboard = new Keyboard(getContext(), R.xml.left_symbos_land);
		} else {
			keyboard = new Keyboard(getContext(), R.xml.left_symbos);
		}
		// 设置自己的键盘布局
		setKeyboard(keyboard);
		// 重写事件监听
		setOnKeyboardActionListener(new LeftKeyActionListener(this));
	}

	public final void setMaxLength(final int maxLength) {
		this.maxLength = maxLength;
	}

	public final void setEditText(final EditText editText) {
		this.editText = editText;
	}
}
