/*
 * Draws a candlestick chart into an offscreen bitmap, with moving-average lines, price labels and
 * a date row, and onDraw copies that bitmap to the screen. drawAll builds the whole picture from a
 * ChartState given through setSharedData. It reads the visible window of quotes starting at
 * columnCount and running for colTotal bars, each maxLength pixels wide. A touch picks a bar,
 * stores it in selectedIndex, reports it to the training activity's handler and redraws with a
 * crosshair plus date and price tags. setSharedData must run before drawAll or any touch, since
 * both read the state without a null check.
 */
package org.valreno.client.ui.mline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import org.valreno.client.config.AppConfig;
import org.valreno.client.ifapp.KLineActivity;
import org.valreno.client.ifapp.R;
import org.valreno.client.ifapp.TrainingActivity;
import org.valreno.client.util.ChartState;
import org.valreno.client.util.PriceMath;
import org.valreno.data.DailyQuote;
import org.valreno.util.FormatUtil;

public class SelectDateView extends View {

	/**
	 * Cast from the context in the constructor, so the view can only be created inside a
	 * TrainingActivity; it supplies the bitmap size and the selection handler.
	 */
	private TrainingActivity activity;

	private int pendingIndex = -1;

	/**
	 * Offscreen image that all drawing goes to; null until setupCanvas succeeds, and null again
	 * after an out-of-memory failure.
	 */
	private Bitmap bitmap = null;
	/**
	 * drawGridLines, drawBars and the selection step each replace this with a new Paint, so the
	 * steps after them start from default settings.
	 */
	private Paint paint;
	/**
	 * Created once and rebound to each new bitmap.
	 */
	private Canvas canvas;

	private Resources resources;

	/**
	 * Drawing width in pixels, taken from sharedData.rowTotal rather than from the view's own
	 * width.
	 */
	private int width;
	/**
	 * Height of the price area: the view height minus the date row below it.
	 */
	private int chartHeight; 
	private int leftOffset = 0;
	private int topOffset = 0;
	private int dateRowHeight = 0;

	/**
	 * Chart state supplied from outside; this view reads the quote window from it and writes
	 * selectedIndex on touch.
	 */
	private ChartState sharedData;

	public SelectDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		activity = (TrainingActivity) context;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Rebuilds the bitmap if it was never made or has been recycled; until drawAll fills it,
		// the new bitmap is blank.
		if (bitmap == null || bitmap.isRecycled()) {
			setupCanvas();
		}
		// When allocation failed, invalidate asks for another pass so that setupCanvas is retried.
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, 0, 0, paint);
		} else {
			// bitmap is not created.
			invalidate();
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Delegates to PriceMath.interpolateY with the price-area height, the top offset and the
	 * state's minValue and scale.
	 */
	private int priceToY(double price) {
		return PriceMath.interpolateY(price, chartHeight, topOffset,
				sharedData.minValue, sharedData.scale);		
	}

	/**
	 * Writes five labels at the top, quarter, middle, three-quarter and bottom rows. The values
	 * step linearly from sharedData.minValue down to sharedData.scale: with minValue 110 and scale
	 * 100, i = 0..4 gives 110, 107.5, 105, 102.5 and 100.
	 */
	private void drawPriceLabels() {
		double upper = sharedData.minValue;
		double min = sharedData.scale;
		int[] ypos = { 0, chartHeight / 4, chartHeight / 2,
				chartHeight * 3 / 4, chartHeight };

		paint.setColor(resources.getColor(R.color.indication_textcolor));
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.LEFT);

		FontMetrics fm = paint.getFontMetrics();
		// Text height from the paint's current font metrics, used to shift the labels off their
		// grid rows.
		int h = (int) Math.ceil(fm.descent - fm.ascent);
		paint.setTextSize(resources
				.getDimension(R.dimen.indication_textsize));

		// Uses 2 decimals by default, 1 for codes starting with SFIF and 3 for codes starting with
		// SFTF.
		int digits = 2;
		if (sharedData.market.getStockCode().startsWith("SFIF")) {
			digits = 1;
		}
		
		if (sharedData.market.getStockCode().startsWith("SFTF")) {
			digits = 3;
		}

		for (int i = 0; i < ypos.length; ++i) {
			float value = (float) (upper - i * (upper - min) / 4);
			// The top two labels drop h+2 below their row so the first stays inside the frame. The
			// middle one drops h/2 to centre on its line. The lower two sit 2 pixels above theirs
			// so the last stays above the date row.
			int deltax = 0;
			if (i < 2)
				deltax = h + 2;
			if (i == 2)
				deltax = h / 2;
			if (i > 2)
				deltax = -2;
			canvas.drawText(FormatUtil.formatDecimalPlaces(value, digits), 2,
					deltax + ypos[i], paint);
		}
		paint.setAntiAlias(false);
	}

	/**
	 * Dotted lines at a quarter, half and three quarters of the price area, one point every 3
	 * pixels from x=1 to width-2.
	 */
	private void drawGridLines() {
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.xy_min_frame_in));

		// draw 3 dotted lines across the chart
		int[] ypos = { chartHeight / 4, chartHeight / 2, chartHeight * 3 / 4 };
		for (int y : ypos) {
			for (int x = 1; x < width - 1; x += 3) {
				canvas.drawPoint(x, y, paint);
			}
		}
	}
	
	/**
	 * drawBars uses index 2 for rising quotes and index 0 for all others.
	 */
	private static final int[] COLORS = new int[] { Color.CYAN, Color.WHITE,
			Color.RED };

	/**
	 * Draws one candle per quote from columnCount to columnCount+colTotal-1, so points must hold
	 * at least that many entries. Column c = index-columnCount spans c*maxLength to
	 * c*maxLength+maxLength-1: with maxLength 6, c=2 spans 12 to 17 and its wicks start at x=15.
	 */
	private void drawBars() {
		paint = new Paint();
		for (int index = sharedData.columnCount; index < sharedData.colTotal
				+ sharedData.columnCount; ++index) {
			DailyQuote point = (DailyQuote) sharedData.points.get(index);

			int max = priceToY(point.getMaxPrice());
			int min = priceToY(point.getMinPrice());
			int open = priceToY(point.getBeginPrice());
			int close = priceToY(point.getNewPrice());

			int left = sharedData.maxLength * (index - sharedData.columnCount);
			int right = left + sharedData.maxLength - 1;
			// Screen y grows downward, so for a rising quote (close above open) the close row is
			// the body's top. Rising bodies are hollow outlines and the others are filled.
			int top = open;
			int bottom = close;
			if (point.getNewPrice() > point.getBeginPrice()) {
				paint.setColor(COLORS[2]);
				paint.setStyle(Paint.Style.STROKE);
				top = close;
				bottom = open;
			} else {
				paint.setColor(COLORS[0]);
				paint.setStyle(Paint.Style.FILL);
			}

			Rect r = new Rect(left, top, right, bottom);

			// When open and close map to the same row, the rect would have zero height, so a
			// horizontal line is drawn instead.
			if (open != close) {
				canvas.drawRect(r, paint);
			} else {
				canvas.drawLine(left, open, right, open, paint);
			}

			// The upper wick runs from the body top to the high and the lower wick from the body
			// bottom to the low; each far end sits one pixel left of its start.
			canvas.drawLine(sharedData.maxLength / 2 + left, top,
					sharedData.maxLength / 2 + left - 1, max, paint);

			canvas.drawLine(sharedData.maxLength / 2 + left, bottom,
					sharedData.maxLength / 2 + left - 1, min, paint);
		}
	}
	
	/**
	 * Builds one path per matrix row k over the same window, with x at each column's centre,
	 * c*maxLength + maxLength/2 - 1.
	 */
	private void drawIndicatorLines() {
		Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeWidth(1.5f);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);

		// One moving-average line per maPeriods entry, coloured from KLineActivity.maColors by the
		// same index.
		for (int k = 0; k < AppConfig.maPeriods.length; ++k) {
			int j = 0;
			Path path = null;
			for (int i = sharedData.columnCount; i < sharedData.colTotal
					+ sharedData.columnCount; ++i) {
				double value = sharedData.matrix[k][i];
				// Entries whose integer part is -100 carry no value and are skipped; j counts the
				// valid points, so the path starts at the first of them.
				if (((int) value) != -100) {
					++j;// counter

					int x = (i - sharedData.columnCount)
							* sharedData.maxLength + sharedData.maxLength
							/ 2 - 1, y = priceToY(value);

					mPaint.setColor(KLineActivity.maColors[k]);

					if (j == 1) {
						// first point
						path = new Path();
						path.moveTo(x, y);
					} else {
						// append path bit by bit
						path.lineTo(x, y);
					}

					// last path
					if (i == sharedData.colTotal + sharedData.columnCount - 1
							&& j > 0) {
						// The path is drawn only when the window's last column itself holds a
						// value.
						canvas.drawPath(path, mPaint);
					}
				}// valid value
			}
		}// end drawing all path line in total
	}



	/**
	 * Reuses one Canvas and rebinds it to a fresh RGB_565 bitmap sized to the activity's screen
	 * width and chart height, recycling the old bitmap first. On OutOfMemoryError the bitmap stays
	 * null and a garbage collection is requested; callers test for null afterwards.
	 */
	private void setupCanvas() {
		if (canvas == null) {
			canvas = new Canvas();
		}
		if (bitmap != null)
			bitmap.recycle();

		try {
			Log.d("SelectDateView","setup canvas   !!!!!!!!!!!! ");
			bitmap = Bitmap.createBitmap(activity.getScreenWidth(),
					activity.getChartHeight(), Bitmap.Config.RGB_565);
			canvas.setBitmap(bitmap);
		} catch (OutOfMemoryError e) {
			bitmap = null;
			System.gc();
		}
	}

	/**
	 * Redraws everything on a fresh bitmap: frame, date baseline and grid, then candles, averages
	 * and labels, then the date row and selection marks, and finally invalidate so onDraw shows
	 * the result. It must run after layout, since chartHeight comes from getHeight.
	 */
	public final void drawAll() {
		Log.d("SelectDateView","SelectDateView:           myPaint");
		//固定显示的画面宽度和区域数量。
		width = sharedData.rowTotal; 
		
		dateRowHeight = getResources().getDimensionPixelSize(R.dimen.daterow_height);
		chartHeight = getHeight() -dateRowHeight;

		Log.d("SelectDateView","SelectDateView    width="+width+"      height="+chartHeight);
		
		// --------------------------------------------------------------------
		//将图形先画到canvas上，再统一展开。

		setupCanvas();// 注意BITMAP固定的长宽应该等于缺省的长宽
		if (bitmap == null)
			return;

		resources = getResources();
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(resources.getColor(R.color.frame_edgecolor));
		//绘制最外围的边框。
		// frame
		canvas.drawRect(0, 0, width - 1, chartHeight - 1 + dateRowHeight, paint);

		// chart date line

		canvas.drawLine(leftOffset, chartHeight, width, chartHeight, paint);

		drawGridLines();

		
		// With no quotes, only the frame, baseline and grid are shown.
		if (sharedData.points == null || sharedData.points.size() == 0) {
			//  当前无数据
		} else {
			drawBars();			
			drawIndicatorLines();
			drawPriceLabels();
			//--------------------------------------------------------------------					
			// draw start date and end date
			// --------------------------------------------------------------------
			if (sharedData.points!=null && sharedData.points.size() >= sharedData.columnCount) {
				int len = (int) resources.getDimension(R.dimen.minline_textsize_left);
				paint.setTextSize(len);
				paint.setColor(Color.WHITE);
				String dateStart = ((DailyQuote) sharedData.points
						.get(sharedData.columnCount)).getDate().substring(0, 10)
						.replace("-", "");
				paint.setAntiAlias(true);
				paint.setTextAlign(Paint.Align.LEFT);
				// Bottom padding for the baseline inside the date row: with dateRowHeight 30 and
				// len 20, deltax is 7.
				int deltax = (dateRowHeight - len)/2+2;
				canvas.drawText(dateStart, 5, chartHeight + dateRowHeight - deltax, paint);
				String dateEnd = ((DailyQuote) sharedData.points
						.get(sharedData.points.size() - 1)).getDate()
						.substring(0, 10).replace("-", "");
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(dateEnd, width - 5,
				chartHeight +dateRowHeight - deltax, paint);
				paint.setAntiAlias(false);
			}

			// A value of -1 means nothing is selected; any other value must be a valid index into
			// points.
			int mIndex = sharedData.selectedIndex;

			if (mIndex != -1) {
				// vertical line at the selected bar
				paint = new Paint();
				int x = (mIndex - sharedData.columnCount) * sharedData.maxLength
						+ sharedData.maxLength / 2;
				paint.setColor(0xffa0a0a0);
				canvas.drawLine(x, 1, x, chartHeight, paint);

				// pop up date

				DailyQuote dp = (DailyQuote) sharedData.points.get(mIndex);
				String date = dp.getDate().substring(0, 10).replace("-", "");

				int datelen = (int) getResources().getDimension(R.dimen.daterow_textsize);
				paint.setTextSize(datelen);

				FontMetrics fm = paint.getFontMetrics();
				float h = (float) Math.ceil(fm.descent - fm.top);
				// tw is half the width of a padded eight-digit template and tm half the bare
				// template, so the box fits any yyyyMMdd date and x3 centres the text in it.
				float tw = paint.measureText(" 20110101 ") / 2;
				float tm = paint.measureText("20110101") / 2;
				float centerX = x;
				float x1 = centerX - tw;
				// Keeps the box within the drawing width: with tw 40 and x 10, x1 becomes 0
				// instead of -30, and near the right edge the box starts at width-2*tw.
				if (x1 < 0)
					x1 = 0;// left range
				if (x1 + paint.measureText(" 20110101 ") > width)// right range
					x1 = width - 2 * tw;
				float x2 = x1 + 2 * tw;
				float x3 = x1 + tw - tm;

				// rectangle box
				RectF rect = new RectF(x1, chartHeight + dateRowHeight / 2f - h
						/ 2f, x2, chartHeight + dateRowHeight / 2f + h / 2f);
				paint.setColor(0xff888888);
				float dx = paint.getTextSize();
				paint.measureText(date);
				// round corner
				canvas.drawRoundRect(rect, dx / 2, dx / 2, paint);
				// date char
				paint.setColor(0xff000000);
				int deltax = (dateRowHeight - datelen)/2+2;
				canvas.drawText(date, x3, chartHeight + dateRowHeight - deltax, paint);

				// --------------------------------------------------------------------
				// price line
				// --------------------------------------------------------------------
				paint.setColor(0xffa0a0a0);
				// Horizontal line at the selected close price; the price tag is raised by half the
				// text height and clamped at 0 so it stays below the top edge.
				float y = priceToY(dp.getNewPrice());
				canvas.drawLine(1, y, width, y, paint);
				y = y - h / 2f;
				if (y < 0)
					y = 0;

				// --------------------------------------------------------------------
				// indication
				// --------------------------------------------------------------------
				paint.setAntiAlias(true);
				paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_time));
				// The tag width comes from the raw price string at the time-text size plus 5,
				// while the drawn text is the price rounded to one decimal at the label size.
				float textWidth = 5 + paint.measureText(String.valueOf(dp
						.getNewPrice()));
				paint.setColor(0xff888888);
				String text = FormatUtil.formatDecimalPlaces(((DailyQuote) sharedData.points.get(mIndex)).getNewPrice(), 1);
				datelen = (int) getResources().getDimension(R.dimen.indication_textsize);
				paint.setTextSize(datelen);
				float size = paint.getTextSize();

				RectF rf = new RectF(1, y, textWidth, y + h);
				canvas.drawRoundRect(rf, size / 2, size / 2, paint);
				paint.setColor(0xff000000);
				canvas.drawText(text, 3, y + paint.getTextSize(), paint);
			}
		}

		invalidate();
	}

	/**
	 * Keeps a reference to the given state, so later changes to it show on the next drawAll.
	 */
	public final void setSharedData(ChartState c) {
		sharedData = c;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// 重载onTouchEvent事件处理函数
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		Log.d("SelectDateView","SelectDateView            event="+event.getAction());
		// Only a press selects, and maxLength must be non-zero. The column is x / maxLength, and
		// the shifted index is clamped to 0..size-1: with maxLength 6, x=20 and columnCount 40,
		// the column is 3 and selectedIndex is 42.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			int mIndex = (int) event.getX() / sharedData.maxLength;
			
			if (sharedData.points != null && sharedData.points.size() != 0) {
				// The selection is offset by one less than the window start and kept within
				// the quotes.
				sharedData.selectedIndex = mIndex + sharedData.columnCount - 1;
				if (sharedData.selectedIndex >= sharedData.points.size())
					sharedData.selectedIndex = sharedData.points.size() - 1;
				if (sharedData.selectedIndex < 0)
					sharedData.selectedIndex = 0;
			}

			Log.d("SelectDateView","             this.sharedData.mIndex="+this.sharedData.selectedIndex);

			// The index goes out in arg1 even when there are no quotes, in which case it keeps its
			// previous value; the redraw then shows the crosshair.
			Message msg = new Message();
			msg.arg1 = sharedData.selectedIndex;
			activity.ifDataHandler.sendMessage(msg);
			
			this.drawAll();
		}
		// Every event is consumed, so the view keeps receiving the rest of each gesture.
		return true;

	}
}
