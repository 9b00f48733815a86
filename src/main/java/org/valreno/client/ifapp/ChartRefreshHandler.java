/*
 * Handler that redraws the chart panels from the host's sharedData. It remeasures the layout
 * first, then gives the same model to the close-price line, index, moving-line, horizontal-line
 * and date views, then updates the price bar and index labels. Last of all it sends an empty
 * message to failHandler.
 */
package org.valreno.client.ifapp;

import android.os.Handler;
import android.os.Message;

import org.valreno.client.ui.kline.IndexView;

final class ChartRefreshHandler extends Handler {
	
	final ClosePriceLineActivity_H host;
	
	ChartRefreshHandler(ClosePriceLineActivity_H host){
		this.host = host;
	}
	
	public void handleMessage(Message msg){
	
		host.measureLayout();
		
		host.cpLineView.setModel(host.sharedData);
		host.cpLineView.render();
		host.cpLineView.invalidate();
		
		host.indexView.setChartData(host.sharedData);
		host.indexView.setIndexType(host.indexMode);
		host.indexView.drawIndex();
		host.indexView.invalidate();
		
		host.moveLineView.setModel(host.sharedData);
		host.moveLineView.updatePosition();
		
		host.horizontalLineView.setModel(host.sharedData);
		host.horizontalLineView.render();
		
		host.dateView.setModel(host.sharedData);
		host.dateView.render();
		
		ClosePriceLineActivity_H.updatePriceBar(host);
		ClosePriceLineActivity_H.updateIndexLabels(host);
		
		host.failHandler.sendEmptyMessage(0);
	}
}
