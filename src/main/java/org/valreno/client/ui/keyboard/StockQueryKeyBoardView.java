/*
 * Custom on-screen keyboard that replaces the system IME for one EditText. bindEditText must come
 * before bindLeftKeyBoard, which copies the current EditText and maxLength into the left panel, so
 * setDefaultMaxLength must also come first; show() and hide() dereference the left panel, so it
 * must be bound before either runs. They slide the parent layout in and out and set the shown flag
 * that the EditText click listener checks.
 */
package org.valreno.client.ui.keyboard;

import android.content.Context;
import android.content.res.Configuration;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import org.valreno.client.ifapp.R;

public class StockQueryKeyBoardView extends KeyboardView {

	// 键盘
	Keyboard letterKeyboard;
	Keyboard symbolKeyboard;
	LeftKeyBoardView leftKeyBoard;
	EditText editText;

	// 用于处理整个键盘中长度的限制
	int maxLength;
	// 用于处理整个键盘中查询的事件处理
	Handler handler;
	/**
	 * Set by show() and cleared by hide() before any animation, so further clicks on the EditText
	 * do not restart the slide-in.
	 */
	boolean shown = false;

	public StockQueryKeyBoardView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		initKeyboards();
	}

	public StockQueryKeyBoardView(final Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initKeyboards();
	}

	private void initKeyboards() {
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			letterKeyboard = new Keyboard(getContext(), R.xml.stock_land);
			symbolKeyboard = new Keyboard(getContext(), R.xml.symbols_land);
		} else {
			letterKeyboard = new Keyboard(getContext(), R.xml.stock);
			symbolKeyboard = new Keyboard(getContext(), R.xml.symbols);
		}
		// 默认显示符号键盘
		setKeyboard(symbolKeyboard);
		// 绑定键盘和editText的相关事件
		setOnKeyboardActionListener(new StockQueryKeyActionListener(this));
	}

	public final void hide() {
		shown = false;
		// Animates only when either panel is visible; if both are already hidden the call just
		// clears shown.
		if (getVisibility() == View.VISIBLE
				|| leftKeyBoard.getVisibility() == View.VISIBLE) {
			TranslateAnimation anim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f);
			anim.setDuration(100);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setAnimationListener(new HideAnimationListener(this));
			// If there is no parent, or it is not a ViewGroup, the call throws and both panels are
			// hidden at once without animation.
			try {
				((ViewGroup) getParent()).startAnimation(anim);
			} catch (Exception e) {
				setVisibility(View.GONE);
				leftKeyBoard.setVisibility(View.GONE);
			}
		}
	}

	public final void bindEditText(final EditText editText) {
		this.editText = editText;
		this.editText.setCursorVisible(true);
		this.editText.setFocusable(true);
		this.editText.setFocusableInTouchMode(true);
		this.editText.requestFocus();
		// 绑定editText 使用自己的输入法
		this.editText.setInputType(InputType.TYPE_NULL);
		this.editText.setLongClickable(false);
		// Clicks and editor actions on the field are routed back into this view through these two
		// listeners.
		this.editText.setOnClickListener(new EditTextClickListener(this));
		this.editText.setOnEditorActionListener(new EditorActionListener(this));
	}

	public final void bindLeftKeyBoard(final LeftKeyBoardView leftKeyBoard) {
		this.leftKeyBoard = leftKeyBoard;
		this.leftKeyBoard.setEditText(editText);
		// The length limit is copied as a plain int, so a later setDefaultMaxLength does not reach
		// the left panel.
		this.leftKeyBoard.setMaxLength(maxLength);
	}

	public final void setDefaultMaxLength() {
		// Until this is called maxLength is 0, which on the symbol layout rejects every character:
		// length + 1 > 0 always holds.
		this.maxLength = 6;
	}

	public final void show() {
		shown = true;
		// Animates only when the view is not already visible; shown is set either way.
		if (getVisibility() != View.VISIBLE) {
			TranslateAnimation anim = new TranslateAnimation(
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 0.0f,
					Animation.RELATIVE_TO_SELF, 1.0f,
					Animation.RELATIVE_TO_SELF, 0.0f);
			anim.setDuration(100);
			anim.setInterpolator(new DecelerateInterpolator());
			anim.setAnimationListener(new ShowAnimationListener(this));
			// 打开动画之前先设置为不可见，等动画开始后再设置为可见
			setVisibility(View.INVISIBLE);
			// 如果当前是字母键盘就不显示左侧键盘，否是就显示
			if (getKeyboard() != letterKeyboard)
				leftKeyBoard.setVisibility(View.INVISIBLE);
			else
				leftKeyBoard.setVisibility(View.GONE);
			// Without a ViewGroup parent the panels are shown directly, with the left one
			// following the same letter-layout rule.
			try {
				((ViewGroup) getParent()).startAnimation(anim);
			} catch (Exception e) {
				if (getKeyboard() == letterKeyboard)
					leftKeyBoard.setVisibility(View.GONE);
				else
					leftKeyBoard.setVisibility(View.VISIBLE);
				setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public void onDetachedFromWindow() {
		// 断开后，释放资源
		editText = null;
		// With editText also cleared, later key events become no-ops instead of editing a detached
		// field or posting to the old handler.
		handler = null;
		super.onDetachedFromWindow();
	}

}
