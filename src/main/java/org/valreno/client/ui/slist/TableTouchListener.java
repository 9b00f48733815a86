package org.valreno.client.ui.slist;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * Consumes every ACTION_MOVE so the list never scrolls by finger, and hands all other actions to
 * the ListView's own onTouchEvent; a target that is not a ListView fails the cast.
 */
final class TableTouchListener implements View.OnTouchListener {

	final TableView table;
	
	TableTouchListener(TableView tableView) { table = tableView; }

	@Override
	public final boolean onTouch(View targetView, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			return true;
		} else {
			return ((ListView) targetView).onTouchEvent(event);
		}
	}
}
