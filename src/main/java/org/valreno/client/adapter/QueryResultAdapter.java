/*
 * Lists stock search results as rows with name, code, market label and an add button. Rows whose
 * code is already in the user's list for the current market are marked as added. A tap on the add
 * button goes through AddStockClickListener to an Add request. ResultHandler then replaces the
 * list in AppState and calls notifyDataSetChanged, so every row is rebound and the new code shows
 * as added. The items list is held by reference and must hold NamedCode objects.
 */
package org.valreno.client.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.valreno.client.config.AppState;
import org.valreno.client.config.PrefKeys;
import org.valreno.data.NamedCode;
import org.valreno.client.ifapp.R;
import org.valreno.stock.StockInfo;

public final class QueryResultAdapter extends BaseAdapter {
	String TAG = "QueryResultAdapter";
	Activity activity;
	/**
	 * There is one handler per adapter, and the add listeners of all its rows send their replies
	 * to it.
	 */
	Handler handler = new ResultHandler(this);

	private final LayoutInflater inflater;
	/**
	 * This is a raw list that is cast to NamedCode on each read, so any other element type fails
	 * with ClassCastException.
	 */
	final List items;

	public QueryResultAdapter(Activity activity, List items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.items = items;

	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return (NamedCode) items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		ViewHolder holder;
		// Child views are looked up once per inflated row and kept in a ViewHolder tag, so
		// recycled rows skip findViewById.
		if (rowView == null) {
			// De-serialize a table row layout.
			rowView = inflater.inflate(R.layout.querytablerow_new, parent, false);
			holder = new ViewHolder();
			holder.addStockButton = (ImageView) rowView.findViewById(R.id.addstock);
			holder.stockInfo = (TextView) rowView.findViewById(R.id.stockinfo);
			holder.tip = (TextView) rowView.findViewById(R.id.tip);
			holder.stockType = (TextView) rowView.findViewById(R.id.stockType);
			rowView.setTag(holder);
		} else {
			holder = (ViewHolder) rowView.getTag();
		}

		NamedCode item = (NamedCode) items.get(position);
		String name = item.getName();
		String code = item.getCode();

		boolean checked = false;
		/* 已经添加为自选的禁用"添加自选" 按钮 */
		ArrayList<NamedCode> stocks = null;
		// Only the HS and JJ market types have lists. For other types stocks stays null and no row
		// is marked.
		if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketHs)) {
			stocks = AppState.selfStockList;
		}
		if (AppState.currentType.equalsIgnoreCase(PrefKeys.marketJj)) {
			stocks = AppState.watchStockList;
		}
		if (stocks != null) {
			for (int index = 0; index < stocks.size(); index++) {
				// Codes match ignoring case, so "sz399300" counts as already added when "SZ399300"
				// is in the list.
				if (code.equalsIgnoreCase(((NamedCode) stocks.get(index)).getCode())) {
					checked = true;
					break;
				}
			}
		}

		/* 图像显示 */
		ImageView ivAddStock = holder.addStockButton;
		ivAddStock.setImageResource(R.drawable.addstockbutton);
		ivAddStock.setVisibility(View.VISIBLE);
		// A new listener is made on each bind, so a recycled row adds the stock now at this
		// position, not the one it was first built for.
		ivAddStock.setOnClickListener(new AddStockClickListener(this, position));

		TextView stockInfo = holder.stockInfo;
		stockInfo.setText(name + '(' + item.getCode() + ')');
		stockInfo.setSingleLine(true);
		TextView tip = holder.tip;
		// This overrides the visibility set above: an added code hides the button and shows the
		// tip text instead.
		if (checked) {
			tip.setText("已添加为自选");
			holder.addStockButton.setVisibility(View.GONE);
		} else {
			tip.setText("");
			holder.addStockButton.setVisibility(View.VISIBLE);
		}

		holder.stockType.setText(StockInfo.getMarketLabel(code));
		return rowView;
	}

}
