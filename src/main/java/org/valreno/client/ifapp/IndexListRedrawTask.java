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
		// The offset is a third of the header width: 3 columns of 90 px give 90.
		activity.tableView.setOffset(activity.headerColumns*activity.tableView.getColumnWidth()/3);
		activity.tableView.setRows(true, activity.rowList);
	}
}
