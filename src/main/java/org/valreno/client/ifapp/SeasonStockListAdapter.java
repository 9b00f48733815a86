/*
 * Builds both halves of each row in the seasonal stock table, reusing a recycled view when one is
 * given. The left half shows name and code; the right half shows the sector key, then prices,
 * limits and volume. Price colors compare each price with a reference close picked by code prefix.
 * Any value equal to the no-value marker shows as "--".
 */
package org.valreno.client.ifapp;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.valreno.client.config.AppConfig;
import org.valreno.client.model.SectorEntry;
import org.valreno.client.ui.slist.DualRowAdapter;
import org.valreno.client.util.StockManager;
import org.valreno.data.ExtendedQuote;
import org.valreno.util.FormatUtil;

final class SeasonStockListAdapter extends DualRowAdapter {

    final SeasonStockListActivity activity;

    /**
     * True from construction; the update handler clears it after each page load.
     */
    boolean needsRefresh;

    public SeasonStockListAdapter(SeasonStockListActivity a, List data) {
        super(data);
        activity = a;
        needsRefresh = true;
    }

    @Override
    public View getLeftView(List data, int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView != null) {
            v = convertView;
        } else {
            // With attachToRoot false, the inflated row is returned unattached and the list adds
            // it itself.
            v = activity.inflater.inflate(R.layout.left_part_row, parent, false);
        }

        ExtendedQuote stock = (ExtendedQuote) data.get(position);
        TextView col1View = (TextView) v.findViewById(R.id.name);

        TextView col2View = (TextView) v.findViewById(R.id.code);
        v.findViewById(R.id.lingdang);

        String code = stock.getCode();
        code = code.trim();
        String name = stock.getName();
        name = name.trim();

        col1View.setTextColor(Color.WHITE);
        col1View.setText(name);
        // substring(2) drops the first two characters of the trimmed code, e.g. "SFIF01" shows
        // "IF01". A code shorter than two characters throws here.
        col2View.setText(code.substring(2));
        return v;
    }

    @Override
    public View getRightView(List data, int position, View convertView, ViewGroup parent) {
        View v;
        if (convertView != null) {
            v = convertView;
        } else {
            v = activity.inflater.inflate(R.layout.selfstock_right_part_row, parent, false);
        }

        ExtendedQuote stock = (ExtendedQuote) data.get(position);

        TextView col1View = (TextView) v.findViewById(R.id.col1);
        // The sector entry is found by the stock's serial. Its level is used directly as the first
        // column's text color and its key as the text.
        SectorEntry se = StockManager.getSeasonInfo(stock.getSerial());
        int level = se.getLevel();
        String s1 = se.getKey();
        col1View.setTextColor(level);
        col1View.setText(s1);

        // For codes starting with SFIF the reference is the last settle price. All other codes use
        // the last day price.
        float lastClosePrice = stock.getLastDayPrice();
        if (stock.getCode().startsWith("SFIF")) {
            lastClosePrice = stock.getLastSettlePrice();
        }
        // This one color, from the new price against the reference, is shared by the new price,
        // low limit and high limit columns.
        int color = SeasonStockListActivity.priceColor(stock.getNewPrice(), lastClosePrice);

        int decimalPlace;

        TextView col2View = (TextView) v.findViewById(R.id.col2);
        col2View.setTextColor(color);
        // Decimals default to 2, while SFIF codes use 1 and SFTF codes use 3. Both checks run, but
        // one code cannot start with both prefixes.
        decimalPlace = 2;
        if (stock.getCode().startsWith("SFIF")) {
            decimalPlace = 1;
        }
        if (stock.getCode().startsWith("SFTF")) {
            decimalPlace = 3;
        }
        // The check is exact equality with AppConfig.noValue; a matching value prints "--" instead
        // of a number.
        if (stock.getNewPrice() != AppConfig.noValue) {
            col2View.setText(FormatUtil.formatDecimalPlaces(stock.getNewPrice(), decimalPlace));
        } else {
            col2View.setText("--");
        }

        TextView col3View = (TextView) v.findViewById(R.id.col3);
        col3View.setTextColor(color);
        if (stock.getLowLimit() != AppConfig.noValue) {
            col3View.setText(FormatUtil.formatDecimalPlaces(stock.getLowLimit(), 2));
        } else {
            col3View.setText("--");
        }

        TextView col4View = (TextView) v.findViewById(R.id.col4);
        col4View.setTextColor(color);
        if (stock.getHighLimit() != AppConfig.noValue) {
            col4View.setText(FormatUtil.formatDecimalPlaces(stock.getHighLimit(), decimalPlace));
        } else {
            col4View.setText("--");
        }

        // 成交量
        TextView col5View = (TextView) v.findViewById(R.id.col5);
        // Volume takes no price-based color and is always yellow.
        col5View.setTextColor(Color.YELLOW);
        if (stock.getVolume() != AppConfig.noValue) {
            col5View.setText(FormatUtil.formatDecimalPlaces(stock.getVolume(), 2));
        } else {
            col5View.setText("--");
        }

        // 最高价
        TextView col6View = (TextView) v.findViewById(R.id.col6);
        // High and low each get their own color against the same reference, so they can differ
        // from the new price's color.
        int color6 = SeasonStockListActivity.priceColor(stock.getMaxPrice(), lastClosePrice);
        col6View.setTextColor(color6);
        if (stock.getMaxPrice() != AppConfig.noValue) {
            col6View.setText(FormatUtil.formatDecimalPlaces(stock.getMaxPrice(), decimalPlace));
        } else {
            col6View.setText("--");
        }

        // 最低价
        TextView col7View = (TextView) v.findViewById(R.id.col7);
        int color7 = SeasonStockListActivity.priceColor(stock.getMinPrice(), lastClosePrice);
        col7View.setTextColor(color7);
        if (stock.getMinPrice() != AppConfig.noValue) {
            col7View.setText(FormatUtil.formatDecimalPlaces(stock.getMinPrice(), decimalPlace));

        } else {
            col7View.setText("--");
        }
        // Columns 8 and 9 always show "--" and never set a text color, so they keep whatever color
        // their view already had.
        TextView col8View = (TextView) v.findViewById(R.id.col8);
        col8View.setText("--");

        TextView col9View = (TextView) v.findViewById(R.id.col9);
        col9View.setText("--");
        return v;
    }

}
