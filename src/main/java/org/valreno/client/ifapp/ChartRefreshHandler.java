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
		
		host.cpLineView.setData(host.sharedData);
		host.cpLineView.update();
		host.cpLineView.invalidate();
		
		host.indexView.setChartData(host.sharedData);
		IndexView.setIndexType(host.indexMode);
		host.indexView.drawIndex();
		host.indexView.invalidate();
		
		host.moveLineView.setData(host.sharedData);
		host.moveLineView.update();
		
		host.horizontalLineView.setData(host.sharedData);
		host.horizontalLineView.update();
		
		host.dateView.setData(host.sharedData);
		host.dateView.update();
		
		ClosePriceLineActivity_H.updateLabels(host);
		ClosePriceLineActivity_H.updateAuxViews(host);
		
		host.failHandler.sendEmptyMessage(0);
	}
}
