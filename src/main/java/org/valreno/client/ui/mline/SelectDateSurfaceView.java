/*
 * Draws a daily candlestick chart with price moving-average lines, a volume panel with its own
 * moving averages, price labels, a date row and a crosshair for a picked day, all read from the
 * ChartState given to setData. drawChart paints in one pass: it sizes the panels from the view
 * height and dimension resources, locks the surface canvas, draws everything and posts it. A
 * touch-down stores the day under the finger in data.selectedIndex and sends message 0 to the
 * activity's readyHandler instead of drawing. setData must come before drawChart or any touch, and
 * the Context must be a SelectDateActivity, or the constructor's cast throws.
 */
package org.valreno.client.ui.mline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.valreno.client.config.AppConfig;
import org.valreno.client.ifapp.KLineActivity;
import org.valreno.client.ifapp.R;
import org.valreno.client.ifapp.SelectDateActivity;
import org.valreno.client.util.ChartState;
import org.valreno.client.util.PriceMath;
import org.valreno.data.DailyQuote;
import org.valreno.util.DecimalUtil;
import org.valreno.util.FormatUtil;

public class SelectDateSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

	// 画布
	private Canvas canvas;

	// K线区的高度
	private int klineHeight;

	private Bitmap bitmap = null;

	// 画图样板
	private Paint paint = new Paint();

	private static final int[] lineColors={Color.YELLOW,0xffff00fd};
	/**
	 * Index 2 (red) is used for rising candles, index 0 (cyan) for falling or unchanged ones.
	 */
	private static final int[] barColors = { Color.CYAN, Color.WHITE, Color.RED };


	private SurfaceHolder surfaceHolder;
	private SelectDateActivity activity;
	private ChartState data;

	/**
	 * One row per entry of maPeriods and one column per point; -100 marks a day with no average.
	 * Rebuilt on each drawChart.
	 */
	private double volMa[][]; 
	private long maxVolume; // 成交量的最大值

	private int[] maPeriods = { 5, 10 };
	private Resources resources;

	// 视图的宽度和高度
	private int viewWidth;
	private int wholeHeight;

	// 界面上的主要组成部分

	private int dateRowHeight = 0;
	private int cycleRowHeight = 0;
	private int indexRowHeight = 0;
	private int volHeight;
	/**
	 * Top of the candle panel; volY is the top of the volume panel. Both are set in drawChart
	 * before any drawing.
	 */
	private int klineY;
	private int volY;

	/** 构造函数 */
	public SelectDateSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (SelectDateActivity) context;
		surfaceHolder = this.getHolder();
		surfaceHolder.addCallback(this);
		setFocusable(true);
	}

	/** 坐标换算 */

	// 将价格换算到相当的画布Y坐标
	private int priceToKlineY(double price) {
		// Maps the price between the panel bottom (klineY + klineHeight) and its top, using
		// data.minValue and data.scale as the range bounds.
		return PriceMath.interpolateY(price,klineHeight+klineY, klineY, data.minValue, data.scale);

	}

	// 换算成交量Y坐标
	private int volumeToY(double volume) {
		// Volume range runs from data.maxValue to 0 across the volume panel.
		return PriceMath.interpolateY(volume, volHeight+volY, volY, data.maxValue, 0);
	}
	
	/** 绘出步骤 */

	// 绘出K线区的虚线网格
	private void drawGrid() {
		// Dots every 3 pixels on three rows, at one quarter, one half and three quarters of the
		// candle panel.
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(getResources().getColor(R.color.xy_min_frame_in));

		// Y轴的间距
		int[] yGap = { klineHeight / 4, klineHeight / 2, klineHeight * 3 / 4 };

		int x;
		for (int h : yGap) {
			for (x = 1; x < viewWidth - 1; x += 3) {
				canvas.drawPoint(x, klineY + h, paint);
			}
		}

	}

	// 绘出所有K线
	private void drawCandles() {
		paint = new Paint();
		// 画出所有K线
		for (int i = data.columnCount; i < data.colTotal+ data.columnCount; i++) {
			// Only the visible window is drawn: colTotal candles starting at columnCount, each
			// maxLength pixels wide. With columnCount 20 and maxLength 6, i = 23 gives x1 = 18 and
			// x2 = 23.
			DailyQuote captain = (DailyQuote) data.points.get(i);
			// 这根蜡烛有关的四个点
			int high = priceToKlineY(captain.getMaxPrice());
			int low = priceToKlineY(captain.getMinPrice());
			int open = priceToKlineY(captain.getBeginPrice());
			int close = priceToKlineY(captain.getNewPrice());

			// 计算确认蜡烛的位置
			int x1 = data.maxLength * (i - data.columnCount);
			int x2 = x1 + data.maxLength - 1;
			int y1, y2;
			// 涨
			if (captain.getNewPrice() > captain.getBeginPrice()) {
				paint.setColor(barColors[2]);
				paint.setStyle(Paint.Style.STROKE);
				y1 = close;
				y2 = open;

			} else { // 跌或平
				paint.setColor(barColors[0]);
				paint.setStyle(Paint.Style.FILL);
				y1 = open;
				y2 = close;
			}

			// 腔体
			Rect oneBar = new Rect(x1, y1, x2, y2);
			// 判断是否是一字板
			if (y1 != y2)
				canvas.drawRect(oneBar, paint);
			else

				canvas.drawLine(x1, y1, x2, y1, paint);

			// 画出蜡烛的上下影线
			canvas.drawLine(x1+ data.maxLength / 2, y1, x1 + data.maxLength/ 2 - 1, high, paint);
			canvas.drawLine(x1 + data.maxLength / 2, y2, x1 + data.maxLength/ 2 - 1, low, paint);
		}
	}


	// 画出K线均线
	private void drawPriceMaLines() {

		Paint mp = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
		mp.setStrokeWidth(1.5f);
		mp.setStyle(Paint.Style.STROKE);
		mp.setAntiAlias(true);

		// 线的坐标
		int y;
		int x1;
		// 线的颜色
		int lineColor;

		// 绘制各均线
		for (int i = 0; i < AppConfig.maPeriods.length; i++) {
			
			// Points stored as -100 are skipped. The path begins at the first valid point and is
			// drawn only when the last visible column is reached with a valid value.
			Path path = null;
			// 已画出的有效点数
			int count = 0;

			for (int j = data.columnCount; j < data.colTotal+ data.columnCount; j++) {
				if ((int) data.matrix[i][j] != -100) {
					count++;
					y = priceToKlineY(data.matrix[i][j]);
					// 先画线Path，然后Canvas画线
					x1 = (j - data.columnCount) * data.maxLength+ data.maxLength / 2 - 1;
					lineColor = KLineActivity.maColors[i];
					mp.setColor(lineColor);
					// 第一个点:确定起始点
					if (count == 1) {
						path = new Path();
						path.moveTo(x1, y);
					} else { // 后续的点
						// 确定path的各Node点
						path.lineTo(x1, y);
					}
					if (j == data.colTotal + data.columnCount - 1 && count > 0)
						canvas.drawPath(path, mp);
				}
			}
		}
	}

	
	
	// 画出底部成交量
	private void drawVolumeBars(Canvas cav) {
		DailyQuote captain;
		int x1, x2, y1, y2;
		// Runs from columnCount to the end of the list rather than stopping after colTotal
		// columns.
		for (int i = data.columnCount; i < data.points.size(); i++) {
			captain = (DailyQuote) data.points.get(i);
			double volume = captain.getVolume();

			// 计算确认柱的位置
			x1 = (i - data.columnCount) * data.maxLength;
			x2 = x1 + data.maxLength - 1;
			// Bars grow up from one pixel above the bottom of the volume panel to the height set
			// by the volume.
			y1 = volHeight+volY - 1;
			y2 = volumeToY(captain.getVolume());

			// 涨
			if (captain.getNewPrice() > captain.getBeginPrice()) {
				paint.setColor(Color.RED);
				paint.setStyle(Paint.Style.STROKE);
			} else {
				paint.setColor(Color.CYAN);

				paint.setStyle(Paint.Style.FILL);
			}

			Rect oneBar = new Rect(x1, y2, x2, y1);

			cav.drawRect(oneBar, paint);

		}
	}

	// 计算成交量的均线
	private double[][] computeVolumeMa() {
		// 初始化两条均线5,10Ma的集合
		double myMa[][] = new double[maPeriods.length][data.points.size()];

		for (int j = 0; j < maPeriods.length; j++) {

			// 周期大于显示的列数时均线不可用
			if (maPeriods[j] > data.colTotal) {
				for (int i = 0; i < data.points.size(); i++) {
					myMa[j][i] = -100;
				}
				continue;
			}
			int k = 0;
			// 存放各条均线的数据临时变量
			double changePrice, sumPrice;
			sumPrice = 0;

			// Running sum. For period 5, i = 0..3 store -100. At i = 4 the value is the average of
			// days 0..4, then day i - maPeriods[j] + 1 is removed so the next sum covers one day
			// later.
			for (int i = 0; i < data.points.size(); i++) {

				// 累加一天的成交量
				sumPrice = sumPrice + ((DailyQuote) data.points.get(i)).getVolume();

				// 不足一个周期的天数不计算
				if (k < maPeriods[j] - 1) {
					myMa[j][i] = -100;
					k++;
					continue;
				}

				// 计算平均值
				double avg = DecimalUtil.divide2(sumPrice, maPeriods[j]);
				myMa[j][i] = avg;

				// 减去周期内第一天的成交量
				DailyQuote dp = (DailyQuote) data.points.get(i - AppConfig.maPeriods[j]+ 1);
				changePrice = dp.getVolume();

				sumPrice -= changePrice;

			}
		}
		return myMa;
	}

	// 重绘
	public final void drawChart() {

		Log.d("SelectDateSurfaceView", "SelectDateSurfaceView:           myPaint=");
		
		
		// 视图设置
		viewWidth = data.rowTotal;

		wholeHeight = this.getHeight();

		resources = getResources();

		dateRowHeight = resources
				.getDimensionPixelSize(R.dimen.daterow_height);

		cycleRowHeight = resources
				.getDimensionPixelSize(R.dimen.cyclerow_height);

		indexRowHeight = resources
				.getDimensionPixelSize(R.dimen.indexrow_height);

		int height = cycleRowHeight + indexRowHeight + dateRowHeight;

		// The height left after the three text rows is split 3:1 between candles and volume. With
		// height 400 and rows of 30, 20 and 20, 330 remains: klineHeight is 247 and volHeight is
		// 82. That gives klineY 30 and volY 30 + 247 + 20 = 297.
		klineHeight = (wholeHeight - height) * 3 / 4;
		klineY = cycleRowHeight+0;

		volHeight = ((wholeHeight - height) * 1 / 4);
		volY =cycleRowHeight + klineHeight + indexRowHeight;

		Log.d("SelectDateSurfaceView", "SelectDateSurfaceView  whole_heoght=" + wholeHeight + "   height=" + height
				+ "     kline_height=" + klineHeight + "    kline_y=" + klineY + "   vol_height=" + volHeight + "   vol_y="
				+ volY);
		// Every path after this lock must call unlockCanvasAndPost, as the early return for empty
		// data does.
		canvas = surfaceHolder.lockCanvas(null);
		canvas.drawColor(Color.BLACK);

		// 画图的样板
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(resources.getColor(R.color.frame_edgecolor));

		// 整体边框
		canvas.drawRect(0, 0, viewWidth - 1, wholeHeight - 1, paint);

		// 画出各个行的分割线，包括：dateRowLine,cycleRowLine,indexRowline,volumeRowline

		// 画出kline的顶部表格线
		canvas.drawLine(1, klineY, viewWidth, klineY, paint);
		// 画出与cycleRowLine之间的分割线
		canvas.drawLine(1, klineY + klineHeight, viewWidth, klineY + klineHeight, paint);
		// 画出vol与indexRow之间的分割线
		canvas.drawLine(1, klineY + klineHeight + cycleRowHeight, viewWidth, klineY + klineHeight + cycleRowHeight, paint);

		// 画出volume与dateRow之间的分割线
		canvas.drawLine(1, klineY + klineHeight + cycleRowHeight+ volHeight, viewWidth, klineY + klineHeight + cycleRowHeight+ volHeight, paint);



		drawGrid();

		// With no points, only the frame and grid are posted.
		if (data.points == null || data.points.size() == 0) {

			surfaceHolder.unlockCanvasAndPost(canvas);

			return;
		}

		// 绘出蜡烛图
		drawCandles();

		// 画出k线均线
		drawPriceMaLines();

		drawAxisLabels();

		// 日期：
		if (data.points != null && data.points.size() >= data.columnCount) {

			int fontSize = (int) resources.getDimension(R.dimen.minline_textsize_left);
			paint.setTextSize(fontSize);
			paint.setColor(Color.WHITE);
			paint.setStyle(Paint.Style.FILL); // 这里会重置填充方式
			String s = ((DailyQuote) data.points.get(data.columnCount)).getDate().substring(0, 10);
			// 去掉‘-’
			s = s.replace("-", "");

			paint.setAntiAlias(true);
			paint.setTextAlign(Align.LEFT);
			// Places the baseline near the middle of the date row: with dateRowHeight 20 and
			// fontSize 12, k is 6, so the baseline sits 14 pixels into the row.
			int k = (dateRowHeight - fontSize) / 2 + 2;
			canvas.drawText(s, 5, volHeight+volY + dateRowHeight - k, paint);

			s = ((DailyQuote) data.points.get(data.points.size() - 1)).getDate().substring(0, 10);
			s = s.replace("-", "");
			paint.setTextAlign(Align.RIGHT);
			canvas.drawText(s, viewWidth - 5, volHeight + volY+ dateRowHeight - k, paint);

			paint.setAntiAlias(false);
		}

		// 成交量的最大值
		maxVolume = (long) data.maxValue;

		// 计算成交量的MA
		volMa = computeVolumeMa();

		// 画成交量柱
		drawVolumeBars(canvas);

		// 画出成交量的均线
		drawVolumeMaLines(canvas);

		if (data.selectedIndex != -1) {

			paint = new Paint();

			// 画X轴的线
			int xSelect = (data.selectedIndex - data.columnCount) * data.maxLength + data.zoom;
			
			paint.setColor(0xffa0a0a0);
			canvas.drawLine(xSelect, klineY, xSelect, klineHeight + klineY, paint);
			canvas.drawLine(xSelect, volY, xSelect, volHeight + volY, paint);
			DailyQuote captain = (DailyQuote) data.points.get(data.selectedIndex);
			String date = captain.getDate().substring(0, 10);
			date = date.replace("-", "");

			// 画日期点

			int fontSize = (int) resources.getDimension(R.dimen.daterow_textsize);

			paint.setTextSize(fontSize);
			// 点出来的结果的长度
			FontMetrics fm = paint.getFontMetrics();
			float textHeight = (float) Math.ceil(fm.descent - fm.top);

			// The box width comes from a sample 8-digit date padded with spaces and is halved to
			// centre the box on xSelect. It is then kept inside 0 to viewWidth. With a sample
			// width of 60 and xSelect 10, left would be -20 and becomes 0, so right is 60.
			float textWidth = paint.measureText(" 20110101 ");
			float middleX = paint.measureText("20110101");
			textWidth /= 2;
			middleX /= 2;
			// 左边
			float left = xSelect - textWidth;
			if (left < 0)
				left = 0;
			// 右边
			if (paint.measureText(" 20110101 ") + left > viewWidth)
				left = viewWidth - (2 * textWidth);

			// 重置
			float right = left + 2 * textWidth;
			// Starts the unpadded date so it sits in the centre of the box.
			float inLeft = left + textWidth - middleX;

			RectF newF = new RectF(left, volHeight + volY + dateRowHeight/ 2.0f - textHeight / 2, right,volHeight + volY + dateRowHeight / 2.0f + textHeight/ 2);
			Log.d("SelectDateSurfaceView", "newF=" + newF.left + "," + newF.right + "," + newF.top + "," + newF.bottom
					+ "   s=" + date);

			// 画方框
			paint.setColor(Color.GRAY);
			float rx = paint.getTextSize();
			paint.measureText(date);
			// 画框
			canvas.drawRoundRect(newF, rx / 2, rx / 2, paint);
			// 写字

			paint.setColor(Color.BLACK);
			int k = (dateRowHeight - fontSize) / 2 + 2;
			canvas.drawText(date, inLeft, volHeight + volY + dateRowHeight - k, paint);

			paint.setColor(0xffa0a0a0);
			// 画Y轴的线(活动价格)

			float y = priceToKlineY(captain.getNewPrice());
			canvas.drawLine(1, y, viewWidth, y, paint);

			// 重置
			float top = y - textHeight / 2;
			// The price label box is kept from rising above the top edge.
			if (top < 0)
				top = 0;

			paint.setAntiAlias(true);
			paint.setTextSize(resources.getDimension(R.dimen.minline_textsize_time));

			float bottom = (top + textHeight);

			// The box width comes from the raw price plus 5 pixels, while the text drawn is the
			// price formatted to one decimal.
			float right1 = paint.measureText(String.valueOf(captain.getNewPrice()));
			right1 += 5;

			paint.setColor(Color.GRAY);
			// 写字
			String s = FormatUtil.formatDecimalPlaces(captain.getNewPrice(), 1);

			rx = paint.getTextSize();
			int txtheight = (int) rx + 2;
			int txtwidth = (int) paint.measureText(s) + 2;

			newF = new RectF(1, top, right1, bottom);

			canvas.drawRoundRect(newF, rx / 2, rx / 2, paint);
			
			paint.setColor(Color.BLACK);

			canvas.drawText(s, 3, top + paint.getTextSize(), paint);

			paint = new Paint();
			paint.setColor(Color.WHITE);
			// 打开防反锯齿
			paint.setAntiAlias(true);
			// 字体大小
			paint.setTextSize(resources.getDimension(R.dimen.indication_textsize));

			// 重置书写点
			paint.setTextAlign(Align.LEFT);

			// Two decimals, or one when the stock code starts with SFIF.
			int digit = 2;
			String market = data.market.getStockCode();
			if (market.startsWith("SFIF")) {
				digit = 1;
			}

			// 价格均线的值
			StringBuffer indexLabel = new StringBuffer();
			// Reads matrix rows 0, 1 and 2 as MA5, MA10 and MA20, so the matrix needs at least
			// three rows and selectedIndex must be in range.
			indexLabel.append("MA5 : ");
			s = FormatUtil.formatDecimalPlaces(data.matrix[0][data.selectedIndex], digit);
			indexLabel.append(s);
			indexLabel.append("   MA10 : ");
			s = FormatUtil.formatDecimalPlaces(data.matrix[1][data.selectedIndex], digit);
			indexLabel.append(s);

			indexLabel.append("   MA20 : ");
			s = FormatUtil.formatDecimalPlaces(data.matrix[2][data.selectedIndex], digit);
			indexLabel.append(s);

			canvas.drawText(indexLabel.toString(), 5, cycleRowHeight / 2 + paint.getTextSize() / 2, paint);

			// 成交量显示
			StringBuffer volLabel = new StringBuffer();
			volLabel.append("VOL : ");
			// Volume and its averages go through formatVolume; a -100 entry is formatted like any
			// other value.
			s = formatVolume(captain.getVolume());
			volLabel.append(s);
			volLabel.append("   MA5 : ");
			s = formatVolume(volMa[0][data.selectedIndex]);
			volLabel.append(s);
			volLabel.append("   MA10 : ");

			s = formatVolume(volMa[1][data.selectedIndex]);
			volLabel.append(s);
			canvas.drawText(volLabel.toString(), 5, klineY + klineHeight + indexRowHeight / 2 + paint.getTextSize()/ 2, paint);
		}
		surfaceHolder.unlockCanvasAndPost(canvas);
		
	}




	// 绘制坐标点
	private void drawAxisLabels() {

		// 配置数据
		double maxPrice = data.minValue;
		double maxGap = data.scale;

		// 控制Y轴的间距，不用重绘
		int[] yGap = { 0, klineHeight / 4, klineHeight / 2, klineHeight * 3 / 4, klineHeight };

		paint.setColor(resources.getColor(R.color.indication_textcolor));

		paint.setAntiAlias(true);
		paint.setTextAlign(Align.LEFT);

		// Measured with the paint's text size on entry, before the size set below.
		FontMetrics fm = paint.getFontMetrics();
		float textHeight = fm.descent - fm.ascent;

		textHeight = (float) Math.ceil(textHeight);

		paint.setTextSize(resources.getDimension(R.dimen.indication_textsize));

		int digit = 2;
		String market = data.market.getStockCode();
		if (market.startsWith("SFIF")) {
			digit = 1;
		}
		// SFTF codes get three decimals, SFIF codes one, all others two.
		if (market.startsWith("SFTF")) {
			digit = 3;
		}
		
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < yGap.length; i++) {

			// 描点
			float f = (float) (maxPrice - i * (maxPrice - maxGap) / 4);

			int ybottom = 0;

			// The top two labels drop below their grid line by textHeight + 2, the middle one by
			// half the text height, and the bottom two sit 2 pixels above their line.
			if (i < 2)
				ybottom = (int) textHeight + 2;
			if (i == 2)
				ybottom = (int) textHeight / 2;
			if (i > 2)

				ybottom = -2;

			String s = FormatUtil.formatDecimalPlaces(f, digit);
			canvas.drawText(s, 2, ybottom + klineY + yGap[i], paint);

		}

		paint.setAntiAlias(false);
	}


	// 画出成交量均线
	private void drawVolumeMaLines(Canvas cav) {

		Paint mp = new Paint(Paint.ANTI_ALIAS_FLAG); // 抗锯齿
		mp.setStrokeWidth(1.5f);
		mp.setStyle(Paint.Style.STROKE);

		// 画各条均线
		for (int i = 0; i < maPeriods.length; i++) {
			Path ps1 = null;

			int k = 0;
			for (int j = data.columnCount; j < data.colTotal+ data.columnCount; j++) {
				// Days with no average are skipped; the path starts at the first valid value.
				if ((int) volMa[i][j] == -100)
					continue;
				k++;

				int y = volumeToY(volMa[i][j]);
				int x = (j - data.columnCount) * data.maxLength + data.maxLength/ 2 - 1;

				mp.setColor(KLineActivity.maColors[i]);

				// 第一个点 ps=null,画出第一个点
				if (k == 1) {
					ps1 = new Path();
					ps1.moveTo(x, y);
				} else
					ps1.lineTo(x, y);
				// The path is drawn only if the last visible column holds a valid value.
				if (j == data.colTotal + data.columnCount - 1 && k > 0)
					cav.drawPath(ps1, mp);
			}
		}
	}


	// 格式化成交量
	private static String formatVolume(double t) {

		// The digit count of the whole part picks the unit. Up to 4 digits prints plainly, 5 to 9
		// digits divides by 10^4 (万), and 10 or more divides by 10^8 (亿), all rounded to whole
		// numbers. For example, 123456 gives "12万".
		String Num = String.valueOf((long) t);

		DecimalFormat df = new DecimalFormat("#0");
		if (Num.length() <= 4)
			return "" + df.format(t);
		else if (Num.length() < 10)
			return df.format(t / 10000) + "万";
		else
			return df.format(t / 100000000) + "亿";
	}

	/** 外部访问 */
	public final void setData(ChartState data) {
		this.data = data;
	}

	/** 用来处理触屏及按键事件 */
	// 按键处理事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// 触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {

			// 求本次点击在第几个时间点上
			int index = (int) event.getX() / data.maxLength;

			// 找出在列表中的哪个点
			if (data.points != null && data.points.size() != 0) {
				// 判断是否超出范围
				data.selectedIndex = data.columnCount + index - 1;
				if (data.selectedIndex >= data.points.size()) {
					data.selectedIndex = data.points.size() - 1;
				}
			}

			Log.d("SelectDateSurfaceView", "*********  setKIndex:     mIndex=" + data.selectedIndex + "    index="
					+ index + "    mDataList.size()=" + (data.points == null ? 0 : data.points.size()));
			// 重画屏幕
			activity.readyHandler.sendEmptyMessage(0);
		}
		// Returning true takes every touch event, so later move and up events keep coming here.
		return true;
	}

	@Override
	public void run() {

	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Calendar c1 = Calendar.getInstance();
		long time1 = c1.getTimeInMillis();
		Log.d("SelectDateSurfaceView", "SelectDateSurfaceView:         &*&*&*&*&*     surfaceChanged     " + time1);

	}

	public void surfaceCreated(SurfaceHolder holder) {

		Calendar c1 = Calendar.getInstance();
		long time1 = c1.getTimeInMillis();
		Log.d("SelectDateSurfaceView", "SelectDateSurfaceView:         &*&*&*&*     surfaceCreated     " + time1);

	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		Calendar c1 = Calendar.getInstance();
		long time1 = c1.getTimeInMillis();
		Log.d("SelectDateSurfaceView", "SelectDateSurfaceView:         &*&*&*&*&*     surfaceDestroyed     " + time1);

	}
}
