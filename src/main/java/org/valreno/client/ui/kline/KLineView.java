/*
 * render redraws the candlestick chart into an offscreen RGB_565 bitmap, model.rowTotal by
 * model.counter in size, and onDraw only copies that bitmap. The draw helpers share the canvas
 * field and the width and height set by render, so they are only valid inside render. Visible bar
 * i starts at x = maxLength * (i - columnCount). setModel must come before render.
 */
package org.valreno.client.ui.kline;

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
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import org.valreno.client.config.AppConfig;
import org.valreno.client.ifapp.KLineActivity;
import org.valreno.client.ifapp.R;
import org.valreno.client.util.ChartState;
import org.valreno.client.util.PriceMath;
import org.valreno.data.DailyQuote;
import org.valreno.data.Summary;
import org.valreno.stock.StockInfo;
import org.valreno.util.FormatUtil;

/**
 * K线图：蜡烛、价格均线、价格刻度与预测定位线。画在一张缓存位图上，宽度 model.rowTotal，高度 model.counter；
 * 选中位置的十字线由 MoveLineView / HorizontalLineView 叠加。
 */
public class KLineView extends View {

	private ChartState model;

	private Resources resources;
	private Bitmap bitmap = null;
	private Canvas canvas = null;
	private Paint paint = new Paint();

	private int width, height;

	/**
	 * Only indexes 0 and 2 are read: falling or flat bars take CYAN, rising bars RED.
	 */
	private static final int[] barColors = { Color.CYAN, Color.WHITE, Color.RED };

	public KLineView(Context context) {
		super(context);
		init();
	}

	public KLineView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	private void init() {
		resources = getResources();
	}

	/**
	 * Maps a price to a y pixel: model.minValue (upper end of the scale) is the top, model.scale
	 * (lower end) the bottom.
	 */
	private int priceToY(double price) {
		return PriceMath.interpolateY(price, height, 0, model.minValue, model.scale);
	}

	// 虚线网格：1/4, 1/2, 3/4 处每 3 像素一个点
	private void drawGrid() {
		Canvas c = canvas;
		Paint p = new Paint();
		p.setStyle(Style.STROKE);
		p.setColor(resources.getColor(R.color.xy_min_frame_in));
		// For a height of 200 the dotted rows fall at 50, 100 and 150.
		int[] rows = { height / 4, height / 2, height * 3 / 4 };
		for (int y : rows) {
			for (int x = 1; x < width - 1; x += 3)
				c.drawPoint(x, y, p);
		}
	}

	// 蜡烛：涨为红色空心，跌或平为青色实心；开收相同画一字线
	private void drawCandles() {
		Canvas c = canvas;
		Paint p = new Paint();
		// Every index from columnCount to columnCount + colTotal - 1 is read, so the model must
		// hold that many points.
		for (int i = model.columnCount; i < model.columnCount + model.colTotal; i++) {
			DailyQuote bar = (DailyQuote) model.points.get(i);
			int high = priceToY(bar.getMaxPrice());
			int low = priceToY(bar.getMinPrice());
			int open = priceToY(bar.getBeginPrice());
			int close = priceToY(bar.getNewPrice());

			int x1 = model.maxLength * (i - model.columnCount);
			// The body stops one pixel short of the next bar, which leaves a gap; with maxLength 8
			// the third visible bar covers x 16 to 23.
			int x2 = x1 + model.maxLength - 1;
			int y1, y2;
			// Because y grows downward, y1 is always the upper edge of the body and y2 the lower
			// one, whichever way the price moved; the wicks below rely on this.
			if (bar.getNewPrice() > bar.getBeginPrice()) {
				p.setColor(barColors[2]);
				p.setStyle(Style.STROKE);
				y1 = close;
				y2 = open;
			} else {
				p.setColor(barColors[0]);
				p.setStyle(Style.FILL);
				y1 = open;
				y2 = close;
			}
			if (y1 != y2)
				c.drawRect(new Rect(x1, y1, x2, y2), p);
			else
				c.drawLine(x1, y1, x2, y1, p);
			// 上下影线
			int xm = x1 + model.maxLength / 2;
			c.drawLine(xm, y1, xm, high, p);
			c.drawLine(xm, y2, xm, low, p);
		}
	}

	// 价格均线：-100 表示无值
	private void drawMaLines() {
		if (model.matrix == null)
			return;
		Canvas c = canvas;
		Paint mp = new Paint(Paint.ANTI_ALIAS_FLAG);
		mp.setStrokeWidth(1.5f);
		mp.setStyle(Style.STROKE);
		for (int i = 0; i < model.matrix.length && i < KLineActivity.maColors.length; i++) {
			mp.setColor(KLineActivity.maColors[i]);
			Path path = null;
			for (int j = model.columnCount; j < model.columnCount + model.colTotal; j++) {
				// The value is truncated before the comparison, so -100.0 and -100.5 are both
				// skipped; the path then joins the points on either side of the gap.
				if ((int) model.matrix[i][j] == -100)
					continue;
				// The bar's centre, one pixel left: with maxLength 8, the second visible bar gives
				// 8 + 4 - 1 = 11.
				int x = (j - model.columnCount) * model.maxLength + model.maxLength / 2 - 1;
				int y = priceToY(model.matrix[i][j]);
				if (path == null) {
					path = new Path();
					path.moveTo(x, y);
				} else {
					path.lineTo(x, y);
				}
			}
			if (path != null)
				c.drawPath(path, mp);
		}
	}

	// 预测定位线：A–F 六个价位的水平虚线
	private void drawForecastLines() {
		Summary s = model.threshold;
		if (s == null)
			return;
		// Summary carries the forecast levels A to F in its open, close, high, low, volume and
		// amount fields, in that order; index i also picks AppConfig.lineColors[i].
		float[] levels = { s.getOpen(), s.getClose(), s.getHigh(), s.getLow(), s.getVolume(), s.getAmount() };
		Canvas c = canvas;
		Paint p = new Paint();
		p.setStyle(Style.STROKE);
		for (int i = 0; i < levels.length; i++) {
			// A level of zero or below counts as absent, and a level that maps outside 0..height
			// is skipped rather than clipped.
			if (levels[i] <= 0)
				continue;
			int y = priceToY(levels[i]);
			if (y < 0 || y > height)
				continue;
			p.setColor(AppConfig.lineColors[i]);
			for (int x = 1; x < width - 1; x += 4)
				c.drawLine(x, y, x + 2, y, p);
		}
	}

	// 价格刻度：上限、下限及其四等分
	private void drawPriceLabels() {
		Canvas c = canvas;
		double maxPrice = model.minValue, minPrice = model.scale;
		int[] rows = { 0, height / 4, height / 2, height * 3 / 4, height };

		Paint p = new Paint();
		p.setColor(resources.getColor(R.color.indication_textcolor));
		p.setAntiAlias(true);
		p.setTextAlign(Align.LEFT);
		p.setTextSize(resources.getDimension(R.dimen.indication_textsize));
		FontMetrics fm = p.getFontMetrics();
		int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
		// The number of decimals is the value StockInfo.getFuturesType returns for the market's
		// code, or 2 when there is no market.
		int dec = model.market != null ? StockInfo.getFuturesType(model.market.getStockCode()) : 2;
		for (int i = 0; i < rows.length; i++) {
			// Labels step down evenly from the top price to the bottom one: with 12 and 10, i =
			// 0..4 give 12, 11.5, 11, 10.5, 10.
			float price = (float) (maxPrice - i * (maxPrice - minPrice) / 4);
			// The top two labels are drawn below their rows, the middle one slightly below, and
			// the bottom two 4 px above theirs, which keeps the first and last labels inside the
			// bitmap.
			int adjust = 0;
			if (i < 2)
				adjust = (int) (textHeight * 1.8);
			if (i == 2)
				adjust = (int) (textHeight * 0.8);
			if (i > 2)
				adjust = -4;
			c.drawText(FormatUtil.formatDecimalPlaces(price, dec), 2, rows[i] + adjust, p);
		}
	}

	/**
	 * Rebuilds the offscreen bitmap from the model: background, frame and grid always; candles,
	 * MAs, labels and forecast lines when there are points.
	 */
	public final void render() {
		int w = model.rowTotal;
		int h = model.counter;
		boolean resized = (w != width) || (h != height);
		width = w;
		height = h;
		if (resized)
			requestLayout();
		if (width <= 0 || height <= 0)
			return;

		if (canvas == null)
			canvas = new Canvas();
		if (bitmap != null)
			bitmap.recycle();
		try {
			bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
			canvas.setBitmap(bitmap);
		} catch (OutOfMemoryError e) {
			bitmap = null;
			System.gc();
			Log.d("KLineView", "bitmap=null");
			return;
		}

		Canvas c = canvas;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		c.drawRect(0, 0, width, height, paint); // 背景
		paint.setStyle(Style.STROKE);
		paint.setColor(resources.getColor(R.color.frame_edgecolor));
		c.drawRect(0, 0, width - 1, height - 1, paint); // 边框

		// The clip keeps the helpers' drawing within the bitmap, and restore removes it before the
		// next render.
		c.save();
		c.clipRect(0, 0, width, height);
		drawGrid();
		if (model.points != null && model.points.size() != 0) {
			drawCandles();
			drawMaLines();
			drawForecastLines();
			drawPriceLabels();
		}
		c.restore();
	}

	public final void setModel(ChartState model) {
		this.model = model;
	}

	@Override
	protected void onDetachedFromWindow() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null && !bitmap.isRecycled())
			canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before the first render the view takes the width offered and no height.
		if (model == null)
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
		else
			setMeasuredDimension(width, height);
	}
}
