/*
 * Holds the four child views of one search result row and is stored as that row's tag.
 */
package org.valreno.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
	ImageView addStockButton;
	TextView tip;
	TextView stockInfo;
	TextView stockType;
}
