package org.valreno.client.ifapp;

/**
 * 重画刷新任务
 * 
 *
 */
final class IndexListRedrawTask implements Runnable {

	final IndexListActivity activity;
	
	IndexListRedrawTask(IndexListActivity activity){
		this.activity = activity;
	}
	
	public void run() {
		// The right header gets a third of the cover width per column: 8 columns of 90 px give 240.
		activity.tableView.setRightHeaderWidth(activity.headerColumns*activity.tableView.getCoverWidth()/3);
		activity.tableView.updateRows(true, activity.rowList);
	}
}
