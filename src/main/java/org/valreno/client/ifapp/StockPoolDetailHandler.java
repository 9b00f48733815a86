/*
 * Handler for the stock-pool detail response. On success it parses a ChartConfig and stores its
 * values as pool counts. It shows its text as a formatted date label and picks a gif by its key. A
 * nonzero response code goes to ErrorHandler with the activity's log tag.
 */
package org.valreno.client.ifapp;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.valreno.client.compute.ErrorHandler;
import org.valreno.client.compute.JsonParser;
import org.valreno.client.model.ChartConfig;

/**
 * 个股股池服务器消息接收
 * 
 */
final class StockPoolDetailHandler extends Handler {
    final StockPoolActivity activity;

    StockPoolDetailHandler(StockPoolActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        int responseCode = msg.what;
        if (responseCode == 0) {
            Bundle bundle = msg.getData();
            String str = bundle.getString("result");
            
            System.out.println("str="+str);
            
            // The response is parsed by JsonParser.parseHoliday into a ChartConfig. Its values,
            // text and key drive the three updates below.
            ChartConfig vo = JsonParser.parseHoliday(str);
            activity.poolCounts= vo.getValues();
            // The text must be at least eight characters, or the substring calls below throw
            // StringIndexOutOfBoundsException.
            String dateValue = vo.getText();
            // yyyyMMdd -> yyyy-MM-dd
            dateValue=dateValue.substring(0, 4)+"-"+dateValue.substring(4, 6)+"-"+dateValue.substring(6, 8);
            activity.dateView.setText(dateValue+" 风格雷达池");
            System.out.println("vo.getKey()="+vo.getKey());
            // Only keys "1", "2" and "3" select a drawable. Any other key leaves the current gif
            // unchanged.
            if(vo.getKey().equals("1")){
            	 activity.hldGif.setGifImage(R.drawable.hld_hong);
            }
            if(vo.getKey().equals("2")){
            	 activity.hldGif.setGifImage(R.drawable.hld_huang);
            }
            if(vo.getKey().equals("3")){
            	 activity.hldGif.setGifImage(R.drawable.hld_lv);
            }
            
        }
        else {
            ErrorHandler.showError(activity.getApplicationContext(), responseCode,
                    activity.logTag);
        }
    }
}
