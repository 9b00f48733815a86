/*
 * Positions a horizontal line with a price label over the chart. render hides the view without a
 * valid selection; otherwise it maps the selected bar's close to y and moves the whole view
 * through its top margin, then posts CenterLineTask. setModel hands the same model to the
 * PriceView.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import org.valreno.client.util.ChartState;
import org.valreno.client.util.PriceMath;
import org.valreno.data.DailyQuote;

/**
 * 矩形内的横向点线，标记选中K线收盘价的Y坐标（与竖线 MoveLineView 组成十字线），左端是显示该价格的 PriceView。
 * 放在与 KLineView 同一个 RelativeLayout 中；位置由自身的 topMargin 决定，线由 CenterLineTask 垂直居中。
 */
public class HorizontalLineView extends RelativeLayout {

	View lineView;
	PriceView priceView;
	private ChartState model;

	public HorizontalLineView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		lineView = new View(context);
		lineView.setBackgroundColor(0xffa0a0a0);
		// The line is one pixel high and spans the full width of this view.
		addView(lineView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		priceView = new PriceView(context);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		addView(priceView, lp);
		// 没有选中K线时不显示
		setVisibility(INVISIBLE);
	}

	public final void setModel(ChartState model) {
		this.model = model;
		priceView.setModel(model);
	}

	/**
	 * Hidden without a selection; otherwise moved so that its middle sits on the close of the
	 * selected bar within the K-line area (whose top is model.width).
	 */
	public final void render() {
		if (model.points == null || model.selectedIndex < 0 || model.selectedIndex >= model.points.size()) {
			setVisibility(INVISIBLE);
			return;
		}
		setVisibility(VISIBLE);
		DailyQuote bar = (DailyQuote) model.points.get(model.selectedIndex);
		int y = PriceMath.interpolateY(bar.getNewPrice(), model.counter, 0, model.minValue, model.scale);
		if (getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) getLayoutParams();
			// Example: model.width 40, y 100 and a view height of 30 give topMargin 40 + 100 - 15
			// = 125, so the view spans 125 to 155 with its middle at 140. getHeight comes from the
			// last layout, so it is 0 before the first one.
			lp.topMargin = model.width + y - getHeight() / 2;
			setLayoutParams(lp);
		}
		priceView.requestLayout();
		priceView.invalidate();
		// Posted so that it runs after the new margin has been laid out.
		post(new CenterLineTask(this));
	}
}
