/*
 * Builds the two halves of each self-stock table row from an ExtendedQuote. The fixed left part
 * holds the name, the code and an alert icon; the scrollable right part holds nine columns. Prices
 * are coloured through SelfStockListActivity.priceColor against the previous close, or against the
 * last settlement for codes starting with SFIF. Any value equal to AppConfig.noValue shows as
 * "--".
 */
package org.valreno.client.ifapp;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import org.valreno.client.model.SectorEntry;
import org.valreno.client.config.AppConfig;
import org.valreno.client.config.AppState;
import org.valreno.client.ui.slist.DualRowAdapter;
import org.valreno.client.util.StockManager;
import org.valreno.data.ExtendedQuote;
import org.valreno.data.TargetPrice;
import org.valreno.util.FormatUtil;

final class StockListAdapter extends DualRowAdapter {
    final SelfStockListActivity activity;
    /**
     * Starts true; SelfStockDataHandler sets it false after each page update.
     */
    boolean initialLoad = true;

    public StockListAdapter(SelfStockListActivity activity, List list) {
        super(list);
        this.activity = activity;
    }

    @Override
    public final View getLeftView(List data, int position, View convertView, ViewGroup parent) {
        // Inflates a new left row on every call rather than reusing convertView.
        View view = activity.inflater.inflate(R.layout.left_part_row, parent, false);
        ExtendedQuote quote = (ExtendedQuote) data.get(position);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView code = (TextView) view.findViewById(R.id.code);
        ImageView countLingdang = (ImageView) view.findViewById(R.id.lingdang);

        String codeStr = quote.getCode().trim();
        String nameStr = quote.getName().trim();
        name.setTextColor(0xFFFFFFFF);
        name.setText(nameStr);
        // substring(2) drops the first two characters of the trimmed code, so sh000300 shows as
        // 000300; a code shorter than two characters would throw.
        code.setText(codeStr.substring(2));

        // The alert icon becomes visible when the quote's code matches, ignoring case, the code of
        // any TargetPrice in the shared marketList. A null list leaves the icon at the layout's
        // default visibility.
        if (AppState.marketList != null) {
            for (int i = 0; i < AppState.marketList.size(); i++) {
                if (quote.getCode().equalsIgnoreCase(((TargetPrice) AppState.marketList.get(i)).getCode())) {
                    countLingdang.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        return view;
    }

    @Override
    public final View getRightView(List data, int position, View convertView, ViewGroup parent) {
        // The right part reuses convertView when one is given, so every column below is set on
        // each call to overwrite what a recycled row showed.
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = activity.inflater;
            view = inflater.inflate(R.layout.selfstock_right_part_row, parent, false);
        }

        ExtendedQuote quote = (ExtendedQuote) data.get(position);

        TextView col1 = (TextView) view.findViewById(R.id.col1);
        // Column 1 shows the season key looked up by the quote's serial, and the entry's level
        // value is used directly as the text colour.
        SectorEntry seasonEntry = StockManager.getSeasonInfo(quote.getSerial());
        int color = seasonEntry.getLevel();
        String seasonDate = seasonEntry.getKey();
        col1.setTextColor(color);
        col1.setText(seasonDate);

        float prevClosePrice = quote.getLastDayPrice();
        // Codes starting with SFIF compare against the last settlement price instead of the
        // previous day's close.
        if (quote.getCode().startsWith("SFIF")) {
            prevClosePrice = quote.getLastSettlePrice();
        }

        int textColor = SelfStockListActivity.priceColor(quote.getNewPrice(),
                prevClosePrice);
        TextView col2 = (TextView) view.findViewById(R.id.col2);
        col2.setTextColor(textColor);
        // Decimal places depend on the code prefix
        int priceDecimal = 2;
        if (quote.getCode().startsWith("SFIF")) {
            priceDecimal = 1;
        }
        // Checked after SFIF; all other prefixes keep 2 places.
        if (quote.getCode().startsWith("SFTF")) {
            priceDecimal = 3;
        }
        if (quote.getNewPrice() != AppConfig.noValue) {
            col2.setText(FormatUtil.formatDecimalPlaces(quote.getNewPrice(), priceDecimal));
        } else {
            col2.setText("--");
        }
        TextView col3 = (TextView) view.findViewById(R.id.col3);
        col3.setTextColor(textColor);
        if (quote.getLowLimit() != AppConfig.noValue) {
            col3.setText(FormatUtil.formatDecimalPlaces(quote.getLowLimit(), 2));
        } else {
            col3.setText("--");
        }
        TextView col4 = (TextView) view.findViewById(R.id.col4);
        col4.setTextColor(textColor);
        if (quote.getHighLimit() != AppConfig.noValue) {
            col4.setText(FormatUtil.formatDecimalPlaces(quote.getHighLimit(), priceDecimal));
        } else {
            col4.setText("--");
        }
        TextView col5 = (TextView) view.findViewById(R.id.col5);
        // Column 5 is drawn in fixed opaque yellow instead of a price-direction colour.
        col5.setTextColor(0xFFFFFF00);
        if (quote.getVolume() != AppConfig.noValue) {
            col5.setText(FormatUtil.formatDecimalPlaces(quote.getVolume(), 2));
        } else {
            col5.setText("--");
        }
        TextView col6 = (TextView) view.findViewById(R.id.col6);
        // Columns 6 and 7 each take their colour from their own price compared with the same
        // previous close.
        textColor = SelfStockListActivity.priceColor(quote.getMaxPrice(), prevClosePrice);
        col6.setTextColor(textColor);
        if (quote.getMaxPrice() != AppConfig.noValue) {
            col6.setText(FormatUtil.formatDecimalPlaces(quote.getMaxPrice(), priceDecimal));
        } else {
            col6.setText("--");
        }

        TextView col7 = (TextView) view.findViewById(R.id.col7);
        textColor = SelfStockListActivity.priceColor(quote.getMinPrice(), prevClosePrice);
        col7.setTextColor(textColor);
        if (quote.getMinPrice() != AppConfig.noValue) {
            col7.setText(FormatUtil.formatDecimalPlaces(quote.getMinPrice(), priceDecimal));
        } else {
            col7.setText("--");
        }
        TextView col8 = (TextView) view.findViewById(R.id.col8);
        // Columns 8 and 9 always show "--".
        col8.setText("--");
        TextView col9 = (TextView) view.findViewById(R.id.col9);
        col9.setText("--");

        return view;
    }
}
