/*
 * Finds the clicked view by scanning the static tabButtons array in order, then opens and selects
 * the tab at the first matching index. A view not in the array does nothing.
 */
package org.valreno.client.ifapp;

import android.view.View;

/**
 * 底部组件单击监听器
 *
 */
final class HSStockActivityGroupTabClickListener implements View.OnClickListener{

	final HSStockActivityGroup group;

	HSStockActivityGroupTabClickListener(HSStockActivityGroup group){
		super();
		this.group = group;
	}
	
	public void onClick(View v) {

		for (int i = 0; i < HSStockActivityGroup.tabButtons.length; i++) {
			// 找到被点击的标签按钮
			if (HSStockActivityGroup.tabButtons[i].equals(v)) {
				group.openTab(i);
				HSStockActivityGroup.selectTab(i);
				break;
			}
		}
	}
}
