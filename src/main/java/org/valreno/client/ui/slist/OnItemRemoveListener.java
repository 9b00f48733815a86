/*
 * TouchListView passes the position of the row to drop after a tap, release or fling.
 */
package org.valreno.client.ui.slist;

/** 
  * 删除监听类 
 */ 
public interface OnItemRemoveListener { 
    void onItemRemove(int itemIndex); 
}
