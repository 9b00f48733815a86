/*
 * Dismisses the dialog on any button press, whichever button the which argument names.
 */
package org.valreno.client.ifapp;

import android.content.DialogInterface;

/**
 * 关闭对话框监听器
 *
 */
final class HSStockActivityGroupDismissListener implements DialogInterface.OnClickListener {
	
	final HSStockActivityGroup group;
	
	HSStockActivityGroupDismissListener(HSStockActivityGroup group){
		this.group = group;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
