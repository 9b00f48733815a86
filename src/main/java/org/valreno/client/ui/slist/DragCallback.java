/*
 * Empty interface; TouchListView tests its held instance only against null.
 */
package org.valreno.client.ui.slist;

public interface DragCallback {
}
