/*
 * Draws a price line chart off-screen into a bitmap, and onDraw then copies that bitmap onto the
 * screen. Callers set a ChartState with setModel, optionally set a list of Holding records with
 * setData, and then call render. render sizes the view and draws the background, border and dotted
 * grid. It then draws filled areas under the line coloured by state, the white price line, five
 * price labels and a label for the selected date. Holdings are matched to quotes by the first
 * eight characters of the quote date with hyphens removed.
 */
package org.valreno.client.ui.cpline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import java.util.ArrayList;

import org.valreno.client.config.AppConfig;
import org.valreno.client.model.SectorEntry;
import org.valreno.client.util.ChartState;
import org.valreno.client.util.PriceMath;
import org.valreno.client.util.StockManager;
import org.valreno.client.ifapp.R;
import org.valreno.data.DailyQuote;
import org.valreno.data.Holding;
import org.valreno.stock.StockInfo;
import org.valreno.util.FormatUtil;

/**
 * 价格走势图，按状态分段填充颜色
 */
public class CPLineView extends View {

	/**
	 * Supplies both the size and the data. rowTotal and counter give the width and height;
	 * columnCount and colTotal mark the visible window into points; maxLength is the horizontal
	 * pixel step per point.
	 */
	private ChartState model;

	private Resources resources;
	private Bitmap bitmap = null;
	private Canvas canvas = null;
	private Paint paint = new Paint();

	/**
	 * Passed to interpolateY and never changed in this class, so it stays 0.
	 */
	private int index = 0;
	private int width, height;
	/**
	 * Raw list whose elements are cast to Holding. When null, no fill areas are drawn and no date
	 * label is shown.
	 */
	private ArrayList data = null;

	private SectorEntry stockInfo = null;
	
	/**
	 * Increases each time the date label is drawn. Even counts draw a black box with text in the
	 * level colour; odd counts draw a white box with blue text.
	 */
	int toggle = 0;
	
	/**
	 * Converts a price to a y pixel through PriceMath, using the chart height and the model's
	 * minValue and scale.
	 */
	private int priceToY(double dPrice) {
		return PriceMath.interpolateY(dPrice, height, index, model.minValue, model.scale);
	}

	private void init() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		resources = getResources();
		paint.setTextSize(resources.getDimension(R.dimen.indication_textsize));
	}

	public CPLineView(Context context) {
		super(context);
		init();
	}

	public CPLineView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	/**
	 * Places five labels at y = 0, h/4, h/2, 3h/4 and h. The prices step linearly from the first
	 * bound to the second: with bounds 10 and 6, label i is 10 - i*4/4, giving 10, 9, 8, 7 and 6.
	 */
	private void drawPriceLabels() {

		Canvas c = canvas;

		double dMaxPrice = model.minValue, dMinPrice = model.scale;

		int[] arrPrices = new int[5];
		arrPrices[0] = 0;
		arrPrices[1] = height / 4;
		arrPrices[2] = height / 2;
		arrPrices[3] = height * 3 / 4;
		arrPrices[4] = height;

		paint.setColor(resources.getColor(R.color.indication_textcolor));
		paint.setAntiAlias(true);
		paint.setTextAlign(Align.LEFT);

		FontMetrics fm = paint.getFontMetrics();
		// The text height is measured with the paint as it is now, and it drives the vertical
		// offsets below.
		int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
		paint.setTextSize(resources.getDimension(R.dimen.indication_textsize));
		float x = 2;
		// The number of decimals depends on the futures type of the current stock code.
		int dec = StockInfo.getFuturesType(model.market.getStockCode());
		for (int i = 0; i < arrPrices.length; i++) {
			float price = (float) (dMaxPrice - i * (dMaxPrice - dMinPrice) / 4);
			// The top two labels move down 1.8 text heights and the middle one 0.8, so they sit
			// inside the chart; the bottom two rise 4 px. With textHeight 20 the offsets are 36,
			// 36, 16, -4 and -4.
			int adjust = 0;
			if (i < 2)
				adjust = (int) (textHeight * 1.8);
			if (i == 2)
				adjust = (int) (textHeight * 0.8);
			if (i > 2)
				adjust = -4;

			c.drawText(FormatUtil.formatDecimalPlaces(price, dec), x, arrPrices[i] + adjust, paint);
		}
		paint.setAntiAlias(false);
	}

	/**
	 * Draws dotted horizontal lines at a quarter, half and three quarters of the height, one dot
	 * every 3 px from x = 1. It also replaces the shared paint field.
	 */
	private void drawGrid() {

		final Canvas c = canvas;

		c.save();
		c.clipRect(0, 0, width, height);
		paint = new Paint();
		final Paint p = paint;
		p.setStyle(Paint.Style.STROKE);
		p.setColor(getResources().getColor(R.color.xy_min_frame_in));

		int[] rows = new int[3];
		rows[0] = height / 4;
		rows[1] = height / 2;
		rows[2] = height * 3 / 4;

		for (int i = 0; i < rows.length; i++) {
			int y = rows[i];
			for (int x = 1; x < width - 1; x = x + 3)
				c.drawPoint(x, y, p);
		}
		c.restore();
	}

	/**
	 * Makes two passes over the visible window: first fills, then the line. In the fill pass, each
	 * run of consecutive points with the same state becomes one closed polygon. It goes along the
	 * line, down to model.height - 3.5 and back, and is filled with barColors[state].
	 */
	private void drawSeries() {

		Canvas c = canvas;
		c.save();
		c.clipRect(0, 0, width, height);
		paint = new Paint();
		
		int state = -1, stateOld = -1;
		int x = 0, x_old = 0, y_old = 0;
		
		Path path = null;

		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		float priceOld = 0;
		
		/* 填充颜色 */
		if(data != null && data.size() != 0){
			for (int j = model.columnCount; j < model.columnCount + model.colTotal; j++) {
				DailyQuote dq = (DailyQuote) model.points.get(j);
				String date = dq.getDate().replace("-", "");
				date = date.substring(0,8);
				float valuePercent = 0;
				float price = dq.getNewPrice();
				// A zero price on the first visible point skips that point entirely. A later zero
				// reuses the previous price, so the line stays flat.
				if (price == 0) {
					// 首个价格为0时跳过
					if (j == model.columnCount) {
						continue;
					}
					price = priceOld;
				}
				
				
				valuePercent = priceToY(price);
				// For example, with maxLength 4 the point at columnCount + 3 lands at x = 12.
				x = model.maxLength * (j - model.columnCount);
				if (j == model.columnCount) {
					x_old = x;
					y_old = (int) valuePercent;
				}
				
				// state is not reset for each point, so a date with no matching holding keeps the
				// previous point's state.
				for(int i = 0; i < data.size(); i++){
					Holding hd = (Holding) data.get(i);
					if(hd.getName().equalsIgnoreCase(date)){
						state = hd.getFrozen();
						
						// Folds states 4 to 15 onto 0 to 3 in groups of three (for example 7, 8
						// and 9 become 1), which keeps the barColors index within 0 to 3.
						if(state > 3){
							if(state==4 || state==5 || state==6)state = 0;
							if(state==7 || state==8 || state==9)state = 1;
							if(state==10 || state==11 || state==12)state = 2;
							if(state==13 || state==14 || state==15)state = 3;
						}
						
						break;
					}
				}
				// If both states are -1, nothing is added.
				if(state == stateOld){
					if(state != -1){
						path.lineTo((float) x, valuePercent+3.5f);
					}
				}else{
					// The finished run is closed one pixel left of the new run's start. The new
					// path then begins at the current point.
					if(stateOld != -1){
						path.lineTo((float) x-1, valuePercent+3.5f);
						path.lineTo((float) x-1, model.height-3.5f);
						path.lineTo((float) x_old, model.height-3.5f);
						path.lineTo((float) x_old, (float) y_old+3.5f);
						path.close();
						p.setColor(AppConfig.barColors[stateOld]);
						c.drawPath(path, p);
					}
					if(state != -1){
						path = new Path();
						path.moveTo((float) x, valuePercent+3.5f);
						
						x_old = x;
						y_old = (int) valuePercent;
						stateOld = state;
					}
				}
				// The last visible point closes any open run one pixel to its right.
				if( j == (model.columnCount + model.colTotal - 1) && state != -1){
					path.lineTo((float) (x+1), valuePercent+3.5f);
					path.lineTo((float) (x+1), model.height-3.5f);
					path.lineTo((float) x_old, model.height-3.5f);
					path.lineTo((float) x_old, (float) y_old+3.5f);
					path.close();
					p.setColor(AppConfig.barColors[state]);
					c.drawPath(path, p);
				}
				priceOld = price;
			}
		}
		
		// The second pass reuses p as a 1.5 px white stroke and joins each point to the previous
		// one. The first segment has zero length.
		p.setStyle(Paint.Style.STROKE);
		p.setAntiAlias(true);
		
		x = 0; x_old = 0; y_old = 0;
		
		priceOld = 0;
		/* 画线 */
		for (int j = model.columnCount ; j < model.columnCount + model.colTotal; j++) {
			DailyQuote dq = (DailyQuote) model.points.get(j);
			float price = dq.getNewPrice();
			if (price == 0) {
				// 首个价格为0时跳过
				if (j == model.columnCount) {
					continue;
				}
				price = priceOld;
			}
			float valuePercent = priceToY(price);
			x = model.maxLength * (j - model.columnCount);
			if (j == model.columnCount) {
				x_old = x;
				y_old = (int) valuePercent;
			}
			p.setStrokeWidth(1.5f);// 线宽
			p.setColor(0xffffffff);
			c.drawLine(x_old, y_old, x, valuePercent, p);
			x_old = x;
			y_old = (int) valuePercent;
			priceOld = price;
		}
		c.restore();
	}
	
	private void loadStockInfo(){
		// A selectedIndex of -1 means no selection, so the last step (stepCount - 1) is used
		// instead.
		int pos = model.selectedIndex == -1 ? model.stepCount - 1 : model.selectedIndex;
		DailyQuote dq = (DailyQuote) model.points.get(pos);
		String date = dq.getDate().replace("-", "");
		date = date.substring(0,8);
		// When data is set but no date matches, stockInfo keeps the value from an earlier render.
		if(data != null){
			for (int i = 0; i < data.size(); i++) {
				Holding hd = (Holding) data.get(i);
				if(hd.getName().equalsIgnoreCase(date)){
					stockInfo = StockManager.getSeasonInfo(hd.getFrozen());
					break;
				}
			}
		}else{
			stockInfo = null;
		}
	}
	
	public final void render() {

		// requestLayout makes onMeasure pick up the new size.
		width = model.rowTotal; // 画图宽度
		height = model.counter; // 画图高度
		requestLayout();

		if (canvas == null)
			canvas = new Canvas();

		// 及时释放内存
		if (bitmap != null)
			bitmap.recycle();

		try {
			// RGB_565 has no alpha channel; the black background below fills every pixel.
			bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
			canvas.setBitmap(bitmap);
		} catch (OutOfMemoryError e) {
			// After an OutOfMemoryError the canvas is dropped, while onDraw shows
			// nothing because bitmap is null.
			bitmap = null;
			canvas = null;
			System.gc();
		}

		if (canvas != null) {

			paint.setColor(Color.BLACK);
			paint.setStyle(Style.FILL);
			canvas.drawRect(0, 0, width, height, paint); // 画背景

			final Canvas c = this.canvas;
			c.save();
			c.clipRect(0, 0, width, height);

			paint = new Paint();

			final Paint p = paint;
			p.setStyle(Paint.Style.STROKE);
			p.setColor(resources.getColor(R.color.frame_edgecolor));
			// 画边框
			c.drawRect(0, 0, width - 1, height - 1, paint);
			c.restore();// 释放绘图区
			
			// The border and grid are drawn even with no points; the early return only skips the
			// series, the labels and the date label.
			drawGrid();// 画内部的线
			// 数据为空时不画数据和标签
			if (null == model.points || model.points.size() == 0)
				return;
			drawSeries();
			drawPriceLabels();
			
			loadStockInfo();
			
			// A label of "--" is treated as nothing to show.
			if(stockInfo != null && !stockInfo.getLabel().equalsIgnoreCase("--")){
				c.save();
				c.clipRect(0, 0, width, height);
				
				Paint textPaint = new Paint();
				textPaint.setStyle(Style.FILL);
				if(toggle % 2 == 0)
				textPaint.setColor(Color.BLACK);
				else textPaint.setColor(Color.WHITE);
				textPaint.setAntiAlias(true);
				textPaint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
				
				FontMetrics fm = textPaint.getFontMetrics();
				float textHeight = (float) Math.ceil(fm.descent - fm.top);
				
				// The box is centred on the text and is 11 px wider than it, ending 10 px above
				// the bottom. With width 300 and text 40 px: left = 150 - 20 - 5 = 125, right =
				// 125 + 40 + 11 = 176.
				float left = width / 2 - textPaint.measureText(stockInfo.getLabel())/2 - 5;
				float top = height - 10 - textHeight;
				float right = left + textPaint.measureText(stockInfo.getLabel()) + 11;
				float buttom = height - 10;
				RectF rectF = new RectF(left, top, right, buttom);
				c.drawRoundRect(rectF, 10, 10, textPaint);
				
				if(toggle % 2 == 0)
					textPaint.setColor(stockInfo.getLevel());
				else
					textPaint.setColor(0xcc2a72e7);
				
				// The baseline sits a quarter of the text height above the box bottom.
				float h = height - 10 - textHeight / 4;
				
				c.drawText(stockInfo.getLabel(), (float) left+5, h, textPaint); // 画标签文字
				toggle ++;
				c.restore();// 释放绘图区
			}

		} else {
			Log.d("KLineView", "myCanvas=null");
		}

		
	}

	/**
	 * The new list takes effect only on the next render.
	 */
	public final void setData(ArrayList SectorList) {
		data = SectorList;
	}

	public final void setModel(ChartState model) {
		this.model = model;
	}

	@Override
	protected void onDetachedFromWindow() {
		// After detaching, the bitmap is freed; the next render creates a new one.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// With no bitmap, invalidate asks for another draw, so the view keeps redrawing until
		// render has produced one.
		if (bitmap != null)
			canvas.drawBitmap(bitmap, 0, 0, paint);
		else
			invalidate();
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Sizes come from the last render, which asks for a new layout; before that, both are 0.
		setMeasuredDimension(width, height);
	}

}
