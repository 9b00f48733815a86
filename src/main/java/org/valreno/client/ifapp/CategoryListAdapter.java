/*
 * Builds the two halves of each category row for a DualRowAdapter, and both halves read the
 * Indicator at the given position, so the list must hold Indicator objects. The left view shows
 * the last "/"-separated segment of the indicator's tag in white and hides the code field. The
 * right view fills six columns: a status column coloured and labelled through StockManager, the
 * volume, and four values coloured with AppConfig.barColors. Each method reuses the view it is
 * given when that is non-null and otherwise inflates its row layout through the activity's
 * inflater.
 */
package org.valreno.client.ifapp;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.valreno.client.config.AppConfig;
import org.valreno.client.model.SectorEntry;
import org.valreno.client.ui.slist.DualRowAdapter;
import org.valreno.client.util.StockManager;
import org.valreno.data.Indicator;

final class CategoryListAdapter extends DualRowAdapter {

    final CategoryListActivity categoryActivity;
    /**
     * Set to true by the constructor for every new adapter.
     */
    boolean selectable;

    public CategoryListAdapter(CategoryListActivity categorylistactivity, List list) {
        super(list);
        categoryActivity = categorylistactivity;
        selectable = true;
    }

    @Override
    public final View getLeftView(List list, int i, View view, ViewGroup viewgroup) {
        if (view == null)
            view = categoryActivity.inflater.inflate(R.layout.category_left_part_row, viewgroup, false);
        Indicator indicator = (Indicator) list.get(i);
        TextView textview = (TextView) view.findViewById(R.id.name);
        TextView textview1 = (TextView) view.findViewById(R.id.code);
        // The limit -1 keeps trailing empty strings. So "a/b/" gives ["a","b",""] and the row
        // shows an empty name, while a tag with no "/" gives one element, the whole tag.
        String as[] = indicator.getTag().split("/", -1);
        // -1 is the ARGB int 0xFFFFFFFF, which is opaque white.
        textview.setTextColor(-1);
        textview.setText(as[-1 + as.length]);
        // 8 is View.GONE, so the code field takes no space in the row.
        textview1.setVisibility(8);
        return view;
    }

    @Override
    public final View getRightView(List list, int i, View view, ViewGroup viewgroup) {
        if (view == null)
            view = categoryActivity.inflater.inflate(R.layout.category_right_part_row, viewgroup, false);
        Indicator indicator = (Indicator) list.get(i);
        TextView textview = (TextView) view.findViewById(R.id.c_col1);
        // The indicator's status is mapped to a SectorEntry. Its level is used as the first
        // column's text colour and its key as that column's text.
        SectorEntry sectorentry = StockManager.getSeasonInfo(indicator.getStatus());
        int j = sectorentry.getLevel();
        String s = sectorentry.getKey();
        textview.setTextColor(j);
        textview.setText(s);
        TextView textview1 = (TextView) view.findViewById(R.id.c_col2);
        textview1.setTextColor(-1);
        // The volume is printed as a plain long in white, with no grouping or scaling.
        long l = indicator.getVolume();
        textview1.setText(String.valueOf(l));
        TextView textview2 = (TextView) view.findViewById(R.id.c_col3);
        // 春/夏/秋/冬 use barColors indexes 0 to 3 and read the sums where parseSeasonStats put
        // them: low = spring, open = summer, high = autumn, close = winter.
        textview2.setTextColor(AppConfig.barColors[0]);
        float f = indicator.getLow();
        textview2.setText(String.valueOf(f));
        TextView textview3 = (TextView) view.findViewById(R.id.c_col4);
        textview3.setTextColor(AppConfig.barColors[1]);
        float f1 = indicator.getOpen();
        textview3.setText(String.valueOf(f1));
        TextView textview4 = (TextView) view.findViewById(R.id.c_col5);
        textview4.setTextColor(AppConfig.barColors[2]);
        float f2 = indicator.getHigh();
        textview4.setText(String.valueOf(f2));
        TextView textview5 = (TextView) view.findViewById(R.id.c_col6);
        textview5.setTextColor(AppConfig.barColors[3]);
        float f3 = indicator.getClose();
        textview5.setText(String.valueOf(f3));
        return view;
    }
}
