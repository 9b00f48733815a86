/*
 * Adapter for a two-part stock table. The left part shows the name and short code of each
 * BaseQuote row. The right part shows price, limit, volume and high/low columns, each colored
 * against a reference price. It inflates views only when Android offers no recycled view, and it
 * reads the LayoutInflater from the owning StockListActivity. StockListRenderHandler clears the
 * initialized flag after the first row update.
 */
package org.valreno.client.ifapp;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.valreno.client.config.AppConfig;
import org.valreno.data.BaseQuote;
import org.valreno.stock.StockInfo;
import org.valreno.util.FormatUtil;
import org.valreno.client.ui.slist.DualRowAdapter;

/**
 * 左右两部分表格的适配器
 */
final class StockListAdapter2 extends DualRowAdapter {
    final StockListActivity activity;
    /**
     * Starts true and is set to false by StockListRenderHandler once rows have been rendered.
     */
    boolean initialized = true;
    
    public StockListAdapter2(StockListActivity activity, List items) {
        super(items);
        this.activity = activity;
    }
    
    // 左表格：名称和代码
    @Override
    public View getLeftView(List codes, int pos, View convertView, ViewGroup parent) {
        // Recycled row views are reused as they are. Every field below is overwritten, so stale
        // text or colors from a previous row do not survive.
        if (convertView == null) {
            LayoutInflater inflater = activity.inflater;
            convertView = inflater.inflate(R.layout.left_part_row, parent, false);
        }
        
        // The list must hold BaseQuote objects; any other element type throws ClassCastException
        // here.
        BaseQuote record = (BaseQuote) codes.get(pos);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView code = (TextView) convertView.findViewById(R.id.code);
        
        String strCode = record.getCode().trim();
        
        String strName = record.getName().trim();
        
        // The name is always white, whatever the price. The code line below drops the first two
        // characters, so "SZ399300" shows as "399300". A trimmed code shorter than two characters
        // would throw StringIndexOutOfBoundsException.
        name.setTextColor(Color.WHITE);
        name.setText(strName);
        
        // 去掉字母前缀
        code.setText(strCode.substring(2));
        
        return convertView;
    }
    
    // 右表格：行情数据
    @Override
    public View getRightView(List codes, int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = activity.inflater;
            convertView = inflater.inflate(R.layout.right_part_row, parent, false);
        }
        
        BaseQuote record = (BaseQuote) codes.get(pos);
        
        // 股指期货以昨结算价为参照
        float lastPrice = record.getLastDayPrice();
        if (record.getCode().startsWith("SFIF")) {
            lastPrice = record.getLastSettlePrice();
        }
        // This single color, from comparing the new price with the reference, is shared by columns
        // one to three.
        int color = StockListActivity.compareColor(record.getNewPrice(), lastPrice);
        
        TextView col1 = (TextView) convertView.findViewById(R.id.col1);
        col1.setTextColor(color);
        // futType is passed as FormatUtil's second argument for the price columns, while the
        // low-limit and volume columns pass 2 instead.
        int futType = StockInfo.getFuturesType(record.getCode());
        // noValue marks a missing field, which is shown as "--".
        if (record.getNewPrice() != AppConfig.noValue) {
            col1.setText(FormatUtil.formatDecimalPlaces(record.getNewPrice(), futType));
        }
        else {
            col1.setText("--");
        }
        
        TextView col2 = (TextView) convertView.findViewById(R.id.col2);
        col2.setTextColor(color);
        if (record.getLowLimit() != AppConfig.noValue) {
            col2.setText(FormatUtil.formatDecimalPlaces(record.getLowLimit(), 2));
        }
        else {
            col2.setText("--");
        }
        
        TextView col3 = (TextView) convertView.findViewById(R.id.col3);
        col3.setTextColor(color);
        if (record.getHighLimit() != AppConfig.noValue) {
            col3.setText(FormatUtil.formatDecimalPlaces(record.getHighLimit(), futType));
        }
        else {
            col3.setText("--");
        }
        
        TextView col4 = (TextView) convertView.findViewById(R.id.col4);
        // Volume ignores the reference price and is always yellow.
        col4.setTextColor(Color.YELLOW); // 黄
        if (record.getVolume() != AppConfig.noValue) {
            col4.setText(FormatUtil.formatDecimalPlaces(record.getVolume(), 2));
        }
        else {
            col4.setText("--");
        }
        
        TextView col5 = (TextView) convertView.findViewById(R.id.col5);
        // The high and low columns are each colored by their own value against the same reference,
        // so a high above it and a low below it can differ in color on one row.
        col5.setTextColor(StockListActivity.compareColor(record.getMaxPrice(), lastPrice));
        if (record.getMaxPrice() != AppConfig.noValue) {
            col5.setText(FormatUtil.formatDecimalPlaces(record.getMaxPrice(), futType));
        }
        else {
            col5.setText("--");
        }
        
        TextView col6 = (TextView) convertView.findViewById(R.id.col6);
        col6.setTextColor(StockListActivity.compareColor(record.getMinPrice(), lastPrice));
        if (record.getMinPrice() != AppConfig.noValue) {
            col6.setText(FormatUtil.formatDecimalPlaces(record.getMinPrice(), futType));
        }
        else {
            col6.setText("--");
        }

        
        // Columns seven and eight are filled with the placeholder on every call; no record field
        // reaches them.
        TextView col7 = (TextView) convertView.findViewById(R.id.col7);
        col7.setText("--");
        
        TextView col8 = (TextView) convertView.findViewById(R.id.col8);
        col8.setText("--");
        
        return convertView;
    }
}
