/*
 * Array adapter over the activity's stockList that shows each NamedCode as a row with its code,
 * minus the first two characters, and its name. The row at the activity's selectedIndex gets the
 * highlight drawable and the selected and pressed state. All other rows are set back to
 * transparent so a recycled row loses an old highlight.
 */
package org.valreno.client.ifapp;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import org.valreno.data.NamedCode;

final class StockNameAdapter extends ArrayAdapter {
    final SelfStockListActivity activity;

    /**
     * Stored by setSelectedRow, but getView reads activity.selectedIndex for the highlight, which
     * is why StockItemClickListener sets both.
     */
    private int selectedRow = -1;

    public final void setSelectedRow(int row) {
        this.selectedRow = row;
    }

    StockNameAdapter(SelfStockListActivity activity) {
        // getView reads codes and names from activity.stockList rather than from getItem.
        super(activity, R.layout.touchlistviewrow , activity.stockList);
        this.activity=activity;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            row = inflater.inflate(R.layout.touchlistviewrow , parent,false);
        }

        TextView codeTxt = (TextView) row.findViewById(R.id.label);
        TextView nameTxt = (TextView) row.findViewById(R.id.label1);

        codeTxt.setText(((NamedCode) activity.stockList.get(position)).getCode().substring(2));
        nameTxt.setText(((NamedCode) activity.stockList.get(position)).getName());

        if (position == activity.selectedIndex) {
            row.setSelected(true);
            row.setPressed(true);
            Resources resources = activity.getResources();
            Drawable drawable = resources.getDrawable(R.drawable.bluebg5);
            row.setBackgroundDrawable(drawable);
        } else {
            row.setBackgroundColor(Color.TRANSPARENT);
        }

        return (row);
    }
}
