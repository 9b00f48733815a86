/*
 * At the start of the slide-in animation, the main keyboard becomes visible, and so does the left
 * panel unless the letter layout is active, matching how show() prepared it.
 */
package org.valreno.client.ui.keyboard;

import android.view.View;
import android.view.animation.Animation;

final class ShowAnimationListener implements Animation.AnimationListener {
	final StockQueryKeyBoardView view;

	ShowAnimationListener(StockQueryKeyBoardView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);
		if (view.getKeyboard() != view.letterKeyboard) {
			view.leftKeyBoard.setVisibility(View.VISIBLE);
		}
	}

}
