/*
 * When the slide-out animation ends, both the main keyboard and its left panel become GONE, so
 * they stop taking layout space; start and repeat need no work.
 */
package org.valreno.client.ui.keyboard;

import android.view.View;
import android.view.animation.Animation;

final class HideAnimationListener implements Animation.AnimationListener {
	final StockQueryKeyBoardView view;

	HideAnimationListener(StockQueryKeyBoardView view) {
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		view.setVisibility(View.GONE);
		view.leftKeyBoard.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
	}

	@Override
	public final void onAnimationStart(Animation animation) {
	}
}
