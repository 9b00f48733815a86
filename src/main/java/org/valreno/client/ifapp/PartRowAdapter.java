/*
 * Supplies both halves of each row in a dual-column quote list for IndexListActivity. The left
 * view shows a quote's name and code, and the right view shows its new price, limits, volume and
 * high and low prices. Each method inflates a layout only when no view is passed in for reuse,
 * then fills every field from the BaseQuote at that position. A field equal to AppConfig.noValue
 * is shown as "--", and price columns are coloured by comparison with a reference price.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.valreno.client.ui.slist.DualRowAdapter;
import org.valreno.data.BaseQuote;
import org.valreno.util.FormatUtil;

import java.util.List;

final class PartRowAdapter extends DualRowAdapter {
    final IndexListActivity activity;
    boolean ready;

    public PartRowAdapter(final IndexListActivity activity, final List data) {
        super(data);
        this.ready = true;
        this.activity = activity;
    }

    @Override
    public final View getLeftView(final List list, final int position,
            View view, final ViewGroup viewGroup) {
        // A new view is inflated only when none is passed in. Both new and recycled views are
        // filled with the quote at this position.
        if (view == null) {
            view = this.activity.inflater.inflate(R.layout.left_part_row, viewGroup,
                    false);
        }
        {
            final BaseQuote quote = (BaseQuote) list.get(position);
            final TextView textView = (TextView) view.findViewById(R.id.name);
            final TextView textView2 = (TextView) view.findViewById(R.id.code);
            // Code and name are trimmed first. substring(2) drops the first two characters of the
            // code, so "sh600000" shows as "600000", and a code shorter than two characters
            // throws.
            final String trim = quote.getCode().trim();
            final String trim2 = quote.getName().trim();
            // -1 is the ARGB value 0xFFFFFFFF, which is opaque white.
            textView.setTextColor(-1);
            textView.setText(trim2);
            textView2.setText(trim.substring(2));
        }
        return view;
    }

    @Override
    public final View getRightView(final List list, final int position, View view, final ViewGroup viewGroup) {
        if (view == null) {
            view = this.activity.inflater.inflate(R.layout.right_part_row, viewGroup,
                    false);
        }
        {
            final BaseQuote quote = (BaseQuote) list.get(position);
            // The reference price is the previous day's price. For codes starting with "SFIF" the
            // last settlement price is used instead. The coloured columns are all compared against
            // this one reference.
            float lastDayPrice = quote.getLastDayPrice();
            if (quote.getCode().startsWith("SFIF")) {
                lastDayPrice = quote.getLastSettlePrice();
            }
            // This colour, based on the new price against the reference, is shared by col1, col2
            // and col3.
            final int color = org.valreno.client.ifapp.IndexListActivity.getCompareColor(quote.getNewPrice(),
                    lastDayPrice);
            final TextView textView = (TextView) view.findViewById(R.id.col1);
            textView.setTextColor(color);
            // decimal places depend on the contract type
            int decimals;
            // Example: "SFIF..." gives 1, "SFTF..." gives 3 and any other code gives 2. The "SFTF"
            // check runs separately, after the if/else.
            if (quote.getCode().startsWith("SFIF")) {
                decimals = 1;
            } else {
                decimals = 2;
            }
            if (quote.getCode().startsWith("SFTF")) {
                decimals = 3;
            }
            // This is an exact float comparison, so only the noValue sentinel itself shows "--",
            // and any other value is formatted.
            if (quote.getNewPrice() != org.valreno.client.config.AppConfig.noValue) {
                textView.setText((CharSequence) FormatUtil
                        .formatDecimalPlaces(quote.getNewPrice(), decimals));
            } else {
                textView.setText((CharSequence) "--");
            }
            final TextView textView2 = (TextView) view.findViewById(R.id.col2);
            textView2.setTextColor(color);
            if (quote.getLowLimit() != org.valreno.client.config.AppConfig.noValue) {
                textView2.setText((CharSequence) FormatUtil
                        .formatDecimalPlaces(quote.getLowLimit(), 2));
            } else {
                textView2.setText((CharSequence) "--");
            }
            final TextView textView3 = (TextView) view.findViewById(R.id.col3);
            textView3.setTextColor(color);
            if (quote.getHighLimit() != org.valreno.client.config.AppConfig.noValue) {
                textView3.setText((CharSequence) FormatUtil
                        .formatDecimalPlaces(quote.getHighLimit(), decimals));
            } else {
                textView3.setText((CharSequence) "--");
            }
            final TextView textView4 = (TextView) view.findViewById(R.id.col4);
            // -256 is the ARGB value 0xFFFFFF00, which is opaque yellow, so the volume colour
            // never depends on price.
            textView4.setTextColor(-256);
            if (quote.getVolume() != org.valreno.client.config.AppConfig.noValue) {
                textView4.setText((CharSequence) FormatUtil
                        .formatDecimalPlaces(quote.getVolume(), 2));
            } else {
                textView4.setText((CharSequence) "--");
            }
            final TextView textView5 = (TextView) view.findViewById(R.id.col5);
            // High and low are each coloured by their own value against the reference, not by the
            // new price.
            textView5.setTextColor(org.valreno.client.ifapp.IndexListActivity.getCompareColor(
                    quote.getMaxPrice(), lastDayPrice));
            if (quote.getMaxPrice() != org.valreno.client.config.AppConfig.noValue) {
                textView5.setText((CharSequence) FormatUtil
                        .formatDecimalPlaces(quote.getMaxPrice(), decimals));
            } else {
                textView5.setText((CharSequence) "--");
            }
            final TextView textView6 = (TextView) view.findViewById(R.id.col6);
            textView6.setTextColor(org.valreno.client.ifapp.IndexListActivity.getCompareColor(
                    quote.getMinPrice(), lastDayPrice));
            if (quote.getMinPrice() != org.valreno.client.config.AppConfig.noValue) {
                textView6.setText((CharSequence) FormatUtil
                        .formatDecimalPlaces(quote.getMinPrice(), decimals));
            } else {
                textView6.setText((CharSequence) "--");
            }
            ((TextView) view.findViewById(R.id.col7)).setText((CharSequence) "--");
            ((TextView) view.findViewById(R.id.col8)).setText((CharSequence) "--");
        }
        // The same view object that was passed in or inflated is returned, now filled with this
        // row's data.
        return view;
    }
}
