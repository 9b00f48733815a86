/*
 * Replays one trading day's minute quotes on a SurfaceView, drawing one more point on each tick of
 * a background thread. setConfig and setQuote set the time window, the point count, the previous
 * close and the daily figures. setMinuteData then turns DailyQuote records into StockDetail
 * points, fills missing minutes with flat zero-volume points, fixes a price scale that is
 * symmetric around the previous close, and precomputes Y coordinates for price, average, volume
 * and market value. run() advances drawIndex while not paused and classifies the current price
 * against the reference levels in levelSets. When that classification changes it repaints the grid
 * and a band, and it otherwise extends the lines incrementally through drawToIndex. A touch
 * toggles pause, and the loop ends after the last point or when the surface is destroyed.
 */
package org.valreno.client.ui.mline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.valreno.client.config.AppConfig;
import org.valreno.client.ifapp.MinuteShapanActivity;
import org.valreno.client.ifapp.R;
import org.valreno.client.ifapp.ReviewActivity;
import org.valreno.client.model.StockDetail;
import org.valreno.data.DailyQuote;
import org.valreno.data.Summary;
import org.valreno.stock.StockInfo;
import org.valreno.util.DateUtil;
import org.valreno.util.DecimalUtil;
import org.valreno.util.FormatUtil;

/**
 * 分时线回放
 */
public class ReviewView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	
	/**
	 * Every drawing routine locks and posts its canvas through this holder; drawGrid fetches it
	 * again if it is null.
	 */
	private SurfaceHolder holder; //SurfaceView对应的Holder
	private ReviewActivity activity; //分时线回放对应的Activity
	private int stockType = -1; //股市类型
	/**
	 * -1 means no band is shown, 0 draws the band dashed and 1 draws it solid; run() recomputes it
	 * on each tick.
	 */
	private int signalState = -1; //信号状态,0:波动区间
	private float signalTop = -1; //信号区间上沿价格
	private float signalBottom = -1; //信号区间下沿价格
	/**
	 * signalHigh and signalLow are indices 0..5 into the six-value reference ladder; they choose
	 * the band's letters, colours and icons.
	 */
	private int signalHigh = 0;  //波动区间上边界所在的index
	private int signalLow = 0;  //波动区间下边界所在的index
	/**
	 * run() compares the last* fields with the current band and redraws the grid only when any of
	 * them differs.
	 */
	private int lastSignalState = -1;//上一次的信号状态,0:波动区间
	private float lastSignalTop = -1; //上一次的信号区间上沿价格
	private float lastSignalBottom = -1; //上一次的信号区间下沿价格
	public float viewWidth; //View的宽度
	public int viewHeight; //View的高度
	/**
	 * Neither margin is reassigned in this class, so both stay 0, but every X and Y projection
	 * still adds them.
	 */
	private int leftMargin = 0; //左边距(像素)
	private int topMargin = 0; //上边距(像素)
	/**
	 * Set by initPaint: from the top, the chart takes 7/9 of the height left after two text bands,
	 * then a text band, then the volume area with 2/9, then the bottom time band.
	 */
	public float chartHeight; // 走势图高度
	public float volumeHeight; // 成交量高度
	public float textHeight; // 文本显示部分高度
	/**
	 * Horizontal pixels per minute, viewWidth / pointCount; point i is drawn at leftMargin + (i +
	 * startOffset) * pointSpacing.
	 */
	private float pointSpacing; //两点之间的间距
	private Canvas canvas; //画布
	private Paint paint; //画笔
	private ArrayList sourceList = null; //原始分钟线数据
	/**
	 * Holds the points in the configured window with gaps filled, so index i is the i-th minute
	 * after the first record; priceYs, volumeYs, avgYs, ratioYs and avgPriceList are all indexed
	 * in step with it.
	 */
	public ArrayList minuteList = null; //今天的分钟线数据
	/**
	 * Built by setFullMinuteData; run() looks points up here by exact timestamp string for codes
	 * starting with SFIF.
	 */
	public ArrayList fullMinuteList = null; //09:30至15:00的分钟线数据
	private ArrayList extraList = null;
	private ArrayList avgPriceList = null; //今天的均价数据
	private int[] priceYs = null; //价格对应的Y坐标
	private int[] volumeYs = null;  //成交量对应的Y坐标
	private int[] avgYs = null; // 均值对应的坐标位置
	private double volumeMax; // 成交量的最大值
	private double volumeMin; // 成交量的最小值
	/**
	 * maxPrice and minPrice are always prevClose plus or minus priceRange, so prevClose maps to
	 * the middle of the chart.
	 */
	private float maxPrice = 0; // 价格显示上限
	private float minPrice = 0; // 价格显示下限
	private float priceRange = 0;//价格显示的最大值和最小值相对于昨收的偏离幅度
	/**
	 * Trading minutes between timeRange[0] and the first record; for example, open 09:30 with a
	 * first record at 09:33 gives 3, so point 0 is drawn three spacings in.
	 */
	private int startOffset = 0;//最早一个点相对开盘点位的偏移
	private String timeRange[] = new String[2]; //起止时间
	/**
	 * The horizontal axis is divided into this many slots; setConfig sets it from the config, and
	 * setQuote can override it for market type 2.
	 */
	public int pointCount = 0; //显示的总点数
	private float[][] levelTable = null;
	private float openPrice = 0; //开盘价
	private float highPrice = 0; //最高价
	private float lowPrice = 0; //最低价
	/**
	 * -1 means not yet known, and setMinuteData then only stores the list; 0 makes setMinuteData
	 * take the first record's last-day price.
	 */
	private float prevClose = -1; //昨收价
	/**
	 * Stays "--" until setQuote runs; drawPriceLabels skips the total text while it equals "--".
	 */
	private String amountText = "--"; //成交量显示文字
	private int[] ratioYs = null; //市值对应的坐标位置
	private double ratioMax = 0; //市值的最大值
	private double ratioMin = 0; //市值的最小值
	/**
	 * Element 0 supplies the six reference levels for the range and the classification; element 1
	 * is also read for codes starting with SFIF.
	 */
	private Summary[] levelSets = null; //参考位置数据
	private float priceRange2 = 0;
	private boolean dirty = false;
	/**
	 * updateLabels fills six-element arrays and indexes them by this array's length, so it must
	 * hold no more than six views.
	 */
	private TextView[] infoViews; // 昨收等
	private StockInfo config = null; //股票配置信息
	private int decimals = 0; //小数点后位数
	/**
	 * Index where the last drawToIndex call stopped; the next call starts its paths there so the
	 * new segment joins the old one.
	 */
	private int currentIndex = 0; //当前显示点的index
	/**
	 * running and paused are written from the UI thread (touch, surfaceDestroyed, setRunning) and
	 * read by the render thread in run().
	 */
	private boolean running = true; //持续执行
	private boolean paused = true; //暂停绘制
	/**
	 * These paths are reset and rebuilt on each drawToIndex call rather than reallocated.
	 */
	Path pricePath = new Path(); //价格走势
	Path avgPath = new Path(); //均价走势
	Path ratioPath = new Path(); //市值走势

	/**
	 * selectedIndex counts slots on the full axis including startOffset, and selectedPos is the
	 * same point as an index into minuteList.
	 */
	private int selectedIndex = -1; //选中点在整个横轴上的index
	private int selectedPos = -1; //选中点在minuteList中的index
	/**
	 * The point run() draws up to on its next unpaused tick; it goes up by one per tick and is
	 * sent to the activity as arg1.
	 */
	private int drawIndex = 0; //绘制的点的index
	private int screenWidth; // 屏幕宽度

	/**
	 * 构造
	 * 
	 * @param context 构造Action
	 * @param attr XML属性
	 */
	public ReviewView(Context context, AttributeSet attr) {
		super(context, attr);
		// The context must be a ReviewActivity; any other context makes this cast throw
		// ClassCastException.
		this.activity = (ReviewActivity) context;
		holder = getHolder(); //获得SurfaceHolder对象
		holder.addCallback(this); //将SurfaceView作为SurfaceHolder的回调接口
		setFocusable(true); //设置焦点
	}
	
	/**
	 * 投影价格到Y轴
	 * 
	 * @param price 价格
	 * @return 位置
	 */
	private int priceToY(double price) {
		// Maps prices onto the chart area: maxPrice lands at topMargin and minPrice at the chart's
		// bottom edge.
		return scaleY(price, (int) this.chartHeight, this.topMargin, this.maxPrice, this.minPrice);
	}

	/**
	 * 计算value对应的Y坐标<br>
	 * y=range-(range-offset)×(value-min)/(max-min)
	 * 
	 * @param value 值
	 * @param range 范围
	 * @param offset 偏移
	 * @param max 最大值
	 * @param min 最小值
	 * @return 位置
	 */
	private static int scaleY(double value, int range, int offset, double max, double min) {
		// Larger values give smaller Y, so they sit higher on screen. Example: range 700, offset
		// 0, max 11, min 9, value 10 gives 700 - 700*1/2 = 350. value == max gives offset and
		// value == min gives range.
		return range - (int) ((range - offset) * (value - min) / (max - min));
	}

	/**
	 * 重置
	 */
	public final void reset() {
		// Only rewinds both indices to the first point; the surface, the lists and the signal
		// fields are left as they are.
		this.currentIndex = 0;
		this.drawIndex = 0;
	}

	/**
	 * 计算两个时间之间的交易分钟数
	 * 
	 * @param time 时间1
	 * @param time1 时间2
	 * @return 差值
	 */
	private int minuteDiff(String time, String time1) {
		// Only market types 1, 2 and 3 are measured; any other type returns 0, which makes every
		// gap look empty to the callers.
		int diff = 0;
		if (this.config.getMarketType() == 2 ||
		      this.config.getMarketType() == 3 ||
		      this.config.getMarketType() == 1) {
			String[] times = time.split(":");
			int hour = Integer.valueOf(times[0]);
			int min = Integer.valueOf(times[1]);
			times = time1.split(":");
			int hour1 = Integer.valueOf(times[0]);
			int min1 = Integer.valueOf(times[1]);
			diff = ((hour - hour1) * 60) + min - min1;
			// A span from the morning to an hour of 13 or later loses the 90-minute break.
			// Example: 13:05 minus 11:25 is 100 minutes, less 90 gives 10, which is 5 minutes
			// before 11:30 plus 5 after 13:00.
			if (hour >= 13 && hour1 < 13) {
				diff = diff - 90;
			}
		}
		return diff;
	}

	/**
	 * 下一分钟
	 * 
	 * @param date 当前时间
	 * @return 下一分钟
	 */
	private static String nextMinute(String date) {
		// Expects a "yyyy-MM-dd HH:mm" prefix, reads the hour from characters 11–12 and the minute
		// from 14–15, and always writes seconds as ":00".
		StringBuffer nextM = new StringBuffer();
		nextM.append(date.substring(0, 11)); //输出含空格的日期部分
		int hour = Integer.valueOf(date.substring(11, 13)); //解析当前小时
		int minute = Integer.valueOf(date.substring(14, 16)); //解析当前分钟
		minute = minute + 1; //分钟加1
		if (minute == 60) { //如果分钟加1为60分钟，下一分钟对应下一个小时
			hour = hour + 1;
			minute = 0;
		}
		// After 11:30 the next minute becomes 13:01, not 13:00, which matches minuteDiff counting
		// 13:01 minus 11:30 as one minute.
		if (hour == 11 && minute > 30) { //超过11:30时跳到下午开盘
			hour = 13; //设定小时为13点
			minute = 1; //设定分钟数
		}
		//输出时间
		if (hour < 10) {
			nextM.append("0" + hour);
		} else {
			nextM.append(hour);
		}
		nextM.append(":");
		if (minute < 10) {
			nextM.append("0" + minute);
		} else {
			nextM.append(minute);
		}
		nextM.append(":00");
		return nextM.toString();
	}

	/**
	 * 绘制分钟线走势图到指定的点数
	 * 
	 * @param end 绘制线的终点index
	 */
	private void drawToIndex(int end) {
		// Draws on top of whatever the surface already shows without clearing it; a null canvas
		// (no surface) skips the whole call, and currentIndex is then not advanced.
		canvas = holder.lockCanvas(null);
		if (canvas == null) {
			return;
		}
		//如果存在今天数据
		if (this.minuteList != null && this.minuteList.size() != 0) {
			//绘制分钟线
			paint.setStrokeWidth(1.5f);
			paint.setStyle(Style.STROKE);
			paint.setAntiAlias(true);
			// The path starts at currentIndex, the last point drawn before, so the new segment
			// joins the line already on screen.
			pricePath.reset();
			for (int i = this.currentIndex; i <= end; i++) {
				// Example: startOffset 3 and pointSpacing 2.5 put i = 0 at leftMargin + 7.5.
				float x = this.leftMargin + ((i + startOffset) * pointSpacing);
				// 连接
				if (i == this.currentIndex) {
					pricePath.moveTo(x, this.priceYs[i]);
				} else {
					pricePath.lineTo(x, this.priceYs[i]);
				}
				// The path is stroked once, when the loop reaches end, after every point from
				// currentIndex on has been added.
				if (i == end) { //到达终点时绘制
					paint.setColor(Color.WHITE);
					canvas.drawPath(pricePath, paint);
				}
			}
			//绘制均价走势图
			avgPath.reset();
			paint.setStrokeWidth(1.3f);
			for (int i = this.currentIndex; i <= end; i++) {
				float x = this.leftMargin + ((i + startOffset) * pointSpacing);
				// 连接
				if (i == this.currentIndex) {
					avgPath.moveTo(x, this.avgYs[i]);
				} else {
					avgPath.lineTo(x, this.avgYs[i]);
				}
				if (i == end) { //到达终点时绘制
					paint.setColor(this.getResources().getColor(R.color.yellow));
					canvas.drawPath(avgPath, paint);
				}
			}
			//绘制成交量图
			float lastRatio = 0;
			// Each bar's colour compares the minute's price with the one before it; the very first
			// point compares with the previous close.
			if (this.currentIndex == 0) {
				lastRatio = (float) (this.prevClose);
			} else {
				lastRatio = (float) ((StockDetail) this.minuteList.get(this.currentIndex - 1)).getRatio();
			}

			StockDetail stock = null;
			for (int i = this.currentIndex; i <= end; i++) {
				stock = (StockDetail) this.minuteList.get(i);
				float x = this.leftMargin + ((i + startOffset) * pointSpacing);

				// Strictly higher is red; an equal or lower price is green, so flat filler points
				// are green.
				if (stock.getRatio() > lastRatio) {
					//该点价位比之前价位高
					paint.setColor(this.getResources().getColor(R.color.text_red_color));
				} else {
					//该点价位比之前价位平局或低
					paint.setColor(this.getResources().getColor(R.color.text_green_color));
				}
				lastRatio = (float) (stock.getRatio());
				// Each bar runs from the volume baseline at viewHeight - textHeight up to the
				// projected volume.
				canvas.drawLine(x, (this.viewHeight - this.textHeight), x, this.volumeYs[i], paint);
			}

			//绘制市值走势
			if (this.config.getMarketType() == 2) {
				// The market-value line exists only for market type 2, the same type for which
				// setMinuteData fills ratioYs.
				ratioPath.reset();
				paint.setStrokeWidth(1.3f);
				for (int i = this.currentIndex; i <= end; i++) {
					stock = (StockDetail) this.minuteList.get(i);
					float x = this.leftMargin + ((i + startOffset) * pointSpacing);
					paint.setColor(Color.BLUE);
					// 连接
					if (i == this.currentIndex) {
						ratioPath.moveTo(x, this.ratioYs[i]);
					} else {
						ratioPath.lineTo(x, this.ratioYs[i]);
					}
					if (i == end) { //到达终点时绘制
						canvas.drawPath(ratioPath, paint);
					}
				}
			}
		} else {
			//昨收
			if (this.prevClose != -1) {
				// With no points, a flat line is drawn at half the chart height, which is where
				// prevClose lands on the symmetric scale.
				float c = (float) (this.prevClose); // 昨收
				paint.setStrokeWidth(1.5f);
				paint.setStyle(Style.STROKE);
				paint.setColor(Color.WHITE);
				paint.setAntiAlias(true);
				canvas.drawLine(this.leftMargin + 1 + (this.currentIndex * pointSpacing), (float) this.chartHeight / 2,
				      this.leftMargin + 1 + (end * pointSpacing), (float) this.chartHeight / 2, paint);
			}
		}
		holder.unlockCanvasAndPost(canvas);
		// Three further lock/post cycles follow with an empty dirty rectangle and no drawing;
		// drawGrid, drawAxisLabels and run's band drawing end the same way.
		canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
		holder.unlockCanvasAndPost(canvas);
		canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
		holder.unlockCanvasAndPost(canvas);
		canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
		holder.unlockCanvasAndPost(canvas);
		// Records where this call stopped, so the next incremental call continues from this point.
		this.currentIndex = end;
	}

	/**
	 * 更新回放信息
	 * 
	 * @param stock 当前选中的数据点对象
	 */
	private void updateInfo(StockDetail stock) {
		// With no point, the price bar's handler gets a message carrying no data bundle.
		if (stock == null) {
			Message msg = new Message();
			msg.setData(null);
			this.activity.getPriceBar().updateHandler.sendMessage(msg);
		} else {
			//格式化数据
			String r = FormatUtil.formatDecimalPlaces(stock.getRatio(), this.decimals);
			// In setMinuteData's mapping, the price lives in ratio, the change from prevClose in
			// volumeRatio and the percent change in turnoverRate.
			String s = FormatUtil.formatDecimalPlaces(stock.getVolumeRatio(), this.decimals);
			String t = FormatUtil.formatDecimal(stock.getTurnoverRate()) + "%";
			//组装消息
			Bundle bundle = new Bundle();
			// The bundle keys are read by the price bar's handler, so they must stay as they are.
			bundle.putString("ZXJ", r);
			bundle.putString("ZDZ", s);
			bundle.putString("ZDF", t);
			Message msg = new Message();
			msg.setData(bundle);
			//更改价格颜色
			this.activity.getPriceBar().setIndex(colorFor(stock.getRatio()));
			//发送消息
			this.activity.getPriceBar().updateHandler.sendMessage(msg);
		}
	}
	
	/**
	 * 获取不同价位显示颜色
	 * 
	 * @param value 当前价格
	 * @return 颜色
	 */
	private int colorFor(double value) {
		// Red above, white equal to and green below the previous close; the float prevClose widens
		// exactly to double for the comparison.
		int color = Color.WHITE;
		if (value > this.prevClose) {
			color = Color.RED;
		} else if (value == this.prevClose) {
			color = Color.WHITE;
		} else {
			color = Color.GREEN;
		}
		return color;
	}

	/**
	 * 更新今开，最高，最低，昨收，均价，时间
	 * 
	 * @param stock 当前选中的点对象
	 */
	private void updateLabels(StockDetail stock) {
		if (stock != null) {
			// The six slots are open, high, low, previous close, the average at selectedPos, and a
			// short tag from the point's code; refreshSelection must set selectedPos first.
			int colors[] = new int[6];
			String texts[] = new String[6];
			colors[0] = colorFor(this.openPrice);
			texts[0] = FormatUtil.formatDecimalPlaces(this.openPrice, this.decimals);

			colors[1] = colorFor(this.highPrice);
			texts[1] = FormatUtil.formatDecimalPlaces(this.highPrice, this.decimals);

			colors[2] = colorFor(this.lowPrice);
			texts[2] = FormatUtil.formatDecimalPlaces(this.lowPrice, this.decimals);

			colors[3] = colorFor(this.prevClose);
			texts[3] = FormatUtil.formatDecimalPlaces(this.prevClose, this.decimals);

			// avgPriceList is indexed like minuteList, so selectedPos picks the running average up
			// to the selected minute.
			colors[4] = colorFor(((Double) this.avgPriceList.get(this.selectedPos)).doubleValue());
			texts[4] = FormatUtil.formatDecimalPlaces(((Double) this.avgPriceList
			    .get(this.selectedPos)).doubleValue(), this.decimals);

			colors[5] = Color.WHITE;
			// code holds the point's timestamp string from setMinuteData. Removing dashes and
			// keeping characters 2–7 of a "yyyy-MM-dd HH:mm" stamp yields two-digit year, month
			// and day.
			texts[5] = stock.getCode().replace("-", "").substring(2, 8);

			for (int i = 0; i < this.infoViews.length; i++) {
				this.infoViews[i].setTextColor(colors[i]);
				this.infoViews[i].setText(texts[i]);
			}
		} else { //如果没有当前选中的点，不显示信息
			for (int i = 0; i < this.infoViews.length; i++) {
				this.infoViews[i].setText("");
			}
		}
	}

	/**
	 * 绘制现手、总手文字
	 * @param stock 当前被选中的点对象
	 */
	private void drawPriceLabels(StockDetail stock) {
		// Draws over the current surface without clearing it; the labels go on the text band just
		// below the chart.
		canvas = holder.lockCanvas(null);
		if (canvas == null) {
			return;
		}
		//现手
		paint = new Paint();
		paint.setAntiAlias(true);
	    paint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_mid));
		paint.setColor(Color.WHITE);
		canvas.drawText("现手:", 1, chartHeight + this.textHeight - 5, paint);
		//总手
		String totalHands = "总手:";
		// The width of a seven-digit placeholder with a unit is reserved, so the total label keeps
		// a fixed right-hand position.
		int totalHandsWidth = (int) paint.measureText(totalHands + "0000000万");
		canvas.drawText(totalHands, this.viewWidth - totalHandsWidth, chartHeight + this.textHeight - 5, paint);
		//如果存在当前点对象
		if (stock != null) {
			paint.setColor(Color.YELLOW);
			// getPrice holds the minute's volume here. Under eight integer digits it is shown in
			// units of 10^4, otherwise in units of 10^8; for example, 1234567 becomes "123.46"
			// with the first unit.
			String price = String.valueOf((int) stock.getPrice());
			if (price.length() < 8) { //如果是万位、十万位、百万位
				price = new DecimalFormat("#0.00").format(stock.getPrice() / 10000) + "万";
			} else { //如果是亿位、十亿位、百亿位
				price = new DecimalFormat("#0.00").format(stock.getPrice() / 100000000) + "亿";
			}
			// The value starts after the measured width of the label plus one extra colon, which
			// leaves a small gap.
			canvas.drawText(price, paint.measureText("现手::"), chartHeight + this.textHeight - 5, paint);
			paint.setTextAlign(Align.LEFT);
			paint.setColor(Color.YELLOW);
			// The day's total volume text from setQuote is drawn only once setQuote has replaced
			// the "--" placeholder.
			if (!this.amountText.equals("--")) {
				float tmp2 = this.viewWidth - totalHandsWidth + paint.measureText(totalHands + ":") + 2;
				canvas.drawText(this.amountText, tmp2, chartHeight + this.textHeight - 5, paint);
			}
		}
		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * 绘制整体走势图界面布局：表格框
	 */
	private void drawGrid() {
		// This covers a call arriving with no holder assigned.
		if (holder == null) {
			holder = getHolder(); //获得SurfaceHolder对象
			holder.addCallback(this); //将SurfaceView作为SurfaceHolder的回调接口
		}
		// Locking the whole surface and filling it black below erases every line drawn so far, so
		// callers must redraw the data afterwards.
		canvas = holder.lockCanvas(null); //锁定SurfaceView
		if (canvas == null) { //画布对象为空
			return;
		}
		// 绘制整个背景颜色
		canvas.drawColor(Color.BLACK);
		//绘制外部边框
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		paint.setColor(this.getResources().getColor(R.color.xy_min_frame_out));
		paint.setStyle(Style.STROKE);
		// The outer frame's right edge uses the activity's screen width rather than viewWidth.
		canvas.drawRect(leftMargin, topMargin, this.activity.getScreenWidth() - 1, topMargin + viewHeight - 1, paint);
		//右侧竖线
		canvas.drawLine(viewWidth, topMargin, viewWidth, topMargin + viewHeight, paint);
		//绘制横向边框
		paint.setColor(this.getResources().getColor(R.color.xy_min_frame_in));
		// The horizontal lines are at mid-chart (the previous close), the chart bottom, the bottom
		// of the middle text band and the top of the time band.
		float[] horizontalLines = new float[] { chartHeight / 2.0f, chartHeight, chartHeight + this.textHeight,
		      viewHeight - this.textHeight };
		for (int i = 0; i < horizontalLines.length; i++) {
			canvas.drawLine(leftMargin, topMargin + horizontalLines[i], viewWidth - 1, topMargin + horizontalLines[i], paint);
			// Only the last line, the top of the time band, is extended to the screen width.
			if (i == horizontalLines.length - 1) {
				canvas.drawLine(leftMargin, topMargin + horizontalLines[i], this.activity.getScreenWidth() - 1, topMargin + horizontalLines[i],
				      paint);
			}
		}
		// The dotted quarter lines are drawn as single points every 3 px across the chart.
		float[] dotLines = new float[] { chartHeight / 4.0f, chartHeight * 3.0f / 4.0f };
		//绘制表格中的虚线
		for (int i = 0; i < dotLines.length; i++) {
			for (int x = 0; x < viewWidth; x += 3) { //坐标偏移
				canvas.drawPoint(x, topMargin + dotLines[i], paint);
			}
		}
		//绘制竖向虚线宫格
		int[] extraLines = new int[] { (int) (viewWidth / 4.0f), (int) (viewWidth / 2.0f), (int) (viewWidth * 3.0f / 4.0f) };
		// The vertical dotted lines at quarter, half and three-quarter width skip the middle text
		// band and stop above the time band.
		paint.setStyle(Style.FILL);
		for (int i = 0; i < extraLines.length; i++) {
			for (int y = 0; y < viewHeight - this.textHeight; y += 3) { //坐标偏移为点间距
				if (y < chartHeight || y > chartHeight + this.textHeight) {
					canvas.drawPoint(extraLines[i], y, paint);
				}
			}
		}
		//重新创建画笔
		paint = new Paint();
		paint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_left));
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);
		final int width = (int) paint.measureText("00:00");
		//在底部标注时间
		int[] positions = new int[] { 1, (int) (viewWidth - 1 - width) };
		for (int i = 0; i < this.timeRange.length; i++) {
			// The baseline sits about half the leftover space above the bottom, so the text is
			// roughly centred in the time band.
			canvas.drawText(this.timeRange[i], positions[i], topMargin + viewHeight
			      - ((this.textHeight - paint.getTextSize()) / 2.0f), paint);
		}
		holder.unlockCanvasAndPost(canvas);
		canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
		holder.unlockCanvasAndPost(canvas);
		canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
		holder.unlockCanvasAndPost(canvas);
		canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * 绘制坐标轴刻度和文字
	 */
	private void drawAxisLabels() {
		//没有昨收时不绘制
		if (prevClose == -1) {
			// Without a previous close there is nothing to anchor the five price labels to.
			return;
		}
		canvas = holder.lockCanvas(null);
		if (canvas == null) {
			return;
		}
		if (paint == null) {
			paint = new Paint();
		}
		// 无分时数据
		if (this.minuteList == null || this.minuteList.size() == 0) {
			// With no data, each quarter step is half of 1% of prevClose. Example: prevClose 20
			// gives range 0.2, labels 20.20, 20.10, 20.00, 19.90 and 19.80, and percentages 1 and
			// 0.5.
			this.priceRange = (float) (prevClose / 100); //设置平均一个刻度为1%
		}
		float[] prices = new float[5]; //设置五个价格刻度节点
		// This uses the same priceRange that setMinuteData puts into maxPrice and minPrice, so
		// each label sits on the line where priceToY places that price.
		prices[4] = (float) DecimalUtil.roundTo((prevClose + priceRange), 2);
		prices[3] = (float) DecimalUtil.roundTo((prevClose + priceRange / 2), 2);
		prices[2] = (float) (prevClose);
		prices[1] = (float) DecimalUtil.roundTo((prevClose - priceRange / 2), 2);
		prices[0] = (float) DecimalUtil.roundTo((prevClose - priceRange), 2);
		float[] ratios = new float[5];
		// Percentages are magnitudes only: rows 0 and 1 reuse the positive values of rows 4 and 3
		// and are told apart by colour.
		ratios[4] = (float) DecimalUtil.roundTo((priceRange * 100 / prevClose), 2);
		ratios[3] = (float) DecimalUtil.roundTo((ratios[4] / 2),2);
	    ratios[2] = 0;
	    ratios[1] = ratios[3];
	    ratios[0] = ratios[4];
	    
		// ys maps the five labels to the chart's top, quarter, half, three-quarter and bottom
		// lines.
		int[] ys = new int[5];
		ys[4] = 0;
		ys[3] = (int) (this.chartHeight / 4);
		ys[2] = (int) this.chartHeight / 2;
		ys[1] = (int) (this.chartHeight * 3 / 4);
		ys[0] = (int) this.chartHeight;
		
		int x0 = leftMargin + 1;
		int x1 = (int) viewWidth - 1;
		int y = 0;
		paint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_left));
		paint.setAntiAlias(true);
		//绘制价格
		for (int i = 0; i < prices.length; i++) {
			// The upper two rows shift down by one text size so they sit inside the top; the lower
			// two sit on their line, and the middle row is nudged 5 px down.
			if (i > 2) {
				paint.setColor(this.getResources().getColor(R.color.text_red_color));
				y = ys[i] + (int) paint.getTextSize() - 0;
			}
			if (i < 2) {
				paint.setColor(this.getResources().getColor(R.color.text_green_color));
				y = ys[i] - 0;
			}
			if (i == 2) {
				paint.setColor(Color.GRAY);
				y = ys[i] + 5;
			}
			paint.setTextAlign(Align.LEFT);
			String left = FormatUtil.formatDecimalPlaces(prices[i], this.decimals);
			canvas.drawText(left, x0, y, paint);
			paint.setTextAlign(Align.RIGHT);
			// The previous-close row gets no percentage on the right.
			if (i != 2) {
				left =  FormatUtil.formatDecimal(ratios[i]) + "%";
				canvas.drawText(left, x1, y, paint);
			}
		}
		holder.unlockCanvasAndPost(canvas);
		canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
		holder.unlockCanvasAndPost(canvas);
		canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
		holder.unlockCanvasAndPost(canvas);
		canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
		holder.unlockCanvasAndPost(canvas);
	}

	/**
	 * 确定选中的点并刷新信息和文字
	 */
	private void refreshSelection() {
		if (this.minuteList != null && this.minuteList.size() != 0) {
			// When no point is selected, or the selection lies past the end, the last point is
			// chosen. Example: 100 points and startOffset 5 give selectedIndex 104 and selectedPos
			// 99.
			if (this.selectedIndex == -1 || this.selectedIndex > this.minuteList.size() + this.startOffset) {
				this.selectedIndex = this.minuteList.size() + this.startOffset - 1;
			}
			this.selectedPos = this.selectedIndex - this.startOffset;
			StockDetail stock = (StockDetail) this.minuteList.get(this.selectedPos);
			// updateInfo and updateLabels update widgets, while drawPriceLabels paints on the
			// surface; all three work from the same point.
			updateInfo(stock);
			updateLabels(stock);
			drawPriceLabels(stock);
		} else {
			updateInfo((StockDetail) null);
			updateLabels((StockDetail) null);
			drawPriceLabels(null);
		}
	}

	public final void initPaint() {
		Log.d("MinuteReviewView", "*********init_paint()********************** start ");

		// Example: viewHeight 900 and textHeight 30 leave 840, giving a volume area of 186.67 and
		// a chart of 653.33, which with the two bands adds back to 900.
		this.viewHeight = activity.computeChartHeight();
		this.textHeight = (int) this.getResources().getDimension(R.dimen.minline_height);
		this.volumeHeight = ((this.viewHeight - this.textHeight * 2.0f) * 2) / 9; // 成交量高度
		this.chartHeight = (this.viewHeight - this.textHeight * 2.0f) * 7 / 9; // 走势图高度
		this.viewWidth = activity.getScreenWidth();
		
		//获取屏幕的像素信息
		DisplayMetrics dm = new DisplayMetrics();
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;
		// pointCount must be set first by setConfig or setQuote; with 0 this float division gives
		// infinity.
		this.pointSpacing = this.viewWidth / pointCount;
        
		// drawGrid clears the surface, so the axis labels have to be drawn after it.
		this.drawGrid();//重绘图纸
		this.drawAxisLabels(); // 收盘价格和涨幅百分比,不画竖线
		Log.d("MinuteReviewView", "*********init_paint()********************** end ");
	}

	/**
	 * 设置时间数据
	 * 
	 * @param list 时间数据
	 */
	public final void setMinuteData(ArrayList list) {
		// A null list also clears minuteList, so later ticks in run() draw nothing.
		this.sourceList = list;
		if (this.sourceList == null) {
			this.minuteList = null;
			return;
		}
		// Everything below needs the previous close from setQuote; while it is still -1 the list
		// is stored and nothing else happens, and initPaint then repaints the grid before the
		// conversion.
		if (this.prevClose != -1) {
			if (this.prevClose == 0) {
				this.prevClose = ((DailyQuote) this.sourceList.get(0)).getLastDayPrice(); // 昨收
			}

			// 初始化画笔
			this.initPaint();

			int startIndex = 0;
			int endIndex = 0;
			// 获取开始时间和结束时间
			int i = 0;
			// startIndex takes the last record stamped with the start time, and the scan stops at
			// the first record stamped with the end time. If the start time never appears,
			// startIndex stays 0.
			for (i = 0; i < this.sourceList.size(); i++) {
				DailyQuote minuteData = (DailyQuote) this.sourceList.get(i);
				String time = minuteData.getDate().substring(11, 16);
				if (time.equalsIgnoreCase(this.timeRange[0])) {
					startIndex = i;
				}
				if (time.equalsIgnoreCase(this.timeRange[1])) {
					endIndex = i;
					break;
				}
			}
			// The loop ran to the end without meeting the end time, so the window stops at the
			// last record.
			if (i == this.sourceList.size()) {
				endIndex = this.sourceList.size() - 1;
			}//在遍历完全部的数据后没有发现可用的停止值，所以把他停留到最后一个点
			DailyQuote calObject = null;

			StockDetail stockDetailObject = null;
			StockDetail lastStockDetailObject = new StockDetail();
			this.minuteList = new ArrayList();
			// Gaps and the first point's offset are measured from the window's opening time.
			String lastTime = timeRange[0]; //上一点的时间
			for (i = startIndex; i <= endIndex; i++) {
				calObject = (DailyQuote) this.sourceList.get(i);
				
				if (i == startIndex) { //第一个点相对开盘时间的偏移
					// The first point is placed relative to the window's opening time instead of
					// being filled back to it.
					startOffset = minuteDiff(calObject.getDate().substring(11, 16), lastTime);
				}

				if (i > startIndex) { // 如果这不是第一个点
					//检测本点与上一点之间的点数之差
					int diff = minuteDiff(calObject.getDate().substring(11, 16), lastTime);
					if (diff > 1) { //上分钟线数据与当前分钟线数据之间不连续,有缺失
						//补上缺失的点
						String date = calObject.getDate();
						// The filler timestamps start from this record's date plus the previous
						// HH:mm, and nextMinute moves them one minute at a time.
						String lastDate = date.split(" ")[0] + " " + lastTime;
						for (int j = 0; j < diff - 1; j++) {
							StockDetail temp = new StockDetail();
							temp.setName(lastStockDetailObject.getName());
							temp.setMarket(lastStockDetailObject.getMarket());
							temp.setPrevClose(lastStockDetailObject.getRatio());
							temp.setHigh(lastStockDetailObject.getRatio());
							temp.setLow(lastStockDetailObject.getRatio());
							temp.setRatio(lastStockDetailObject.getRatio());
							// Fillers carry zero volume, so they draw as zero-height bars and do
							// not move volumeMax.
							temp.setTurnover(0); //补充点成交量为0
							temp.setPrice(0); //补充点成交额为0
							temp.setTurnoverRate(lastStockDetailObject.getTurnoverRate());
							temp.setVolumeRatio(lastStockDetailObject.getVolumeRatio());
							temp.setMarketValue(lastStockDetailObject.getMarketValue());
							lastDate = nextMinute(lastDate);//下一分钟
							temp.setCode(lastDate);
							this.minuteList.add(temp); //将补充点加入今天分钟线数据
						}
					}
				}

				// Field mapping: turnover takes the amount, code the timestamp, name the quote's
				// code, market its name, ratio the latest price, price the volume, volumeRatio the
				// change from prevClose, turnoverRate the percent change, and marketValue the
				// remaining volume.
				stockDetailObject = new StockDetail();
				stockDetailObject.setTurnover(calObject.getAmount()); //总手
				stockDetailObject.setPrevClose(calObject.getBeginPrice());
				stockDetailObject.setName(calObject.getCode());
				stockDetailObject.setCode(calObject.getDate());
				stockDetailObject.setHigh(calObject.getMaxPrice());
				stockDetailObject.setLow(calObject.getMinPrice());
				stockDetailObject.setMarket(calObject.getName());
				stockDetailObject.setRatio(calObject.getNewPrice());
				stockDetailObject.setPrice(calObject.getVolume());
				stockDetailObject.setVolumeRatio(DecimalUtil.subtractRounded(calObject.getNewPrice(), this.prevClose));
				stockDetailObject.setTurnoverRate(DecimalUtil.percentChange(calObject.getNewPrice(),
				      this.prevClose));
				stockDetailObject.setMarketValue(calObject.getRemainVolume());
				this.minuteList.add(stockDetailObject);

				// Keep only HH:mm, the form minuteDiff parses for the next gap check.
				lastTime = calObject.getDate().substring(11, 16); //上1个时间对象作为下一点对象的处理参考
				lastStockDetailObject = stockDetailObject;
			}
            // 补上收盘前缺失的点
			if (minuteList.size() != 0) {
				String now = DateUtil.getNowTimestamp().substring(8, 12);
				int nowTime = Integer.valueOf(now);
				int hasPoints = 0; //缺失的点数
				String endTime = timeRange[1];
				StockDetail last = (StockDetail) minuteList.get(minuteList.size() - 1);
				// Fills up to the window's close. Example: close 15:00 and last 14:57 give 3, so
				// the loop adds 14:58, 14:59 and 15:00, and the closing minute itself is included.
				hasPoints = minuteDiff(endTime, last.getCode().substring(11, 16));
				if (hasPoints > 1) {//最后一点与收盘时间之间有缺失，补上缺失的点
					String nextDate = last.getCode();
					for (int j = 0; j < hasPoints; j++) {
						StockDetail temp = new StockDetail();
						temp.setName(last.getName());
						temp.setMarket(last.getMarket());
						temp.setTurnover(0);
						temp.setPrice(0);
						temp.setPrevClose(last.getRatio());
						temp.setHigh(last.getRatio());
						temp.setLow(last.getRatio());
						temp.setRatio(last.getRatio());
						temp.setTurnoverRate(last.getTurnoverRate());
						temp.setVolumeRatio(last.getVolumeRatio());
						temp.setMarketValue(last.getMarketValue());
			            nextDate = nextMinute(nextDate);//下一分钟
			            temp.setCode(nextDate);
						this.minuteList.add(temp); 
					}
				}
			}
			if (this.minuteList != null && this.minuteList.size() != 0) {
				double[] temp;
			    // 计算成交量最大最小值,最小值为0
				temp = this.getPriceExtremes();
				// getPriceExtremes reads price, which holds volume here; the minimum is pinned to
				// 0 so bar heights measure from the baseline.
				this.volumeMax = temp[0];
				this.volumeMin = 0;
				// 计算成交量Y轴位置
				this.calcVolumeY();
				Log.d("MinuteReviewView", "*********calVolumeMaxMin**********************  ");
				
				// 计算参考价位与昨收的偏离度，保证显示范围能够容纳全部数据
				float[] gaps = this.getLevelRange();
				// Take the nearest reference levels that enclose the day's high and low, then use
				// whichever side lies further from prevClose. Example: prevClose 10, high 10.5,
				// low 9.8 and no levels give range 0.5, so 9.5..10.5.
				float a1 = gaps[0];
				float a2 = gaps[1];
				float b1 = Math.abs(a1 - (float) this.prevClose);
				float b2 = Math.abs(a2 - (float) this.prevClose);
				this.priceRange = Math.max(b1, b2); //取最大值
				this.maxPrice = (float) (this.prevClose) + this.priceRange;
				this.minPrice = (float) (this.prevClose) - this.priceRange;
                
				Paint priceRangePaint = new Paint();
				priceRangePaint.setStyle(Style.FILL);
				priceRangePaint.setColor(0x40ffffff);
				priceRangePaint.setAntiAlias(true);
				priceRangePaint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_mid));
				FontMetrics fm = priceRangePaint.getFontMetrics();
				float disToMiddle = (float) Math.ceil(fm.descent - fm.top) / 2;
				//每个价格单位对应的像素
				float everyPri = (chartHeight - disToMiddle * 2) / (maxPrice - minPrice);
				// The range is padded by half a text height expressed in price units. Example:
				// chart 650 px, text 20 px and span 1.0 give 630 px per unit, so the range grows
				// by 10/630, about 0.016.
				priceRange += disToMiddle / everyPri; //上下各留出半个文字高度
				// maxPrice and minPrice must be final before calcPriceY and calcAverage below
				// project the points with them.
				maxPrice = (float) (this.prevClose) + this.priceRange;
				minPrice = (float) (this.prevClose) - this.priceRange;
				
				// 计算得到各价格对应的Y坐标
				this.calcPriceY();
				// 计算均价Y轴位置
				this.calcAverage();
				Log.d("MinuteReviewView", "*********calPriceMaxMin**********************  ");
				// Market type 2 is the only type whose market-value line drawToIndex draws, so it
				// is the only one that gets ratioYs here.
				if (this.config.getMarketType() == 2) {
					// 计算市值最大最小值
					double mvTemp[] = this.getRatioExtremes();
					this.ratioMax = mvTemp[0];
					this.ratioMin = mvTemp[1];
					// 计算市值Y轴位置
					this.calcRatioY();
					Log.d("MinuteReviewView", "*********calVolumeMaxMin**********************  ");
				}
			} else if (this.minuteList == null) {
				Log.d("MinuteReviewView", "*********this.minuteDataList==null()**********************  ");
			}
			// This runs after every projection, so the info bar and labels show the selected
			// point, by default the last one.
			this.refreshSelection();
		}
	}

	public final void setConfig(StockInfo config) {
		// The config must be set before setMinuteData or run() use it, because minuteDiff and both
		// drawing paths read its market type and stock code.
		this.config = config;
		// 得到股票类型
		this.stockType = config.getMarketType();
		// Codes starting with SFIF use 1 decimal place and codes starting with SFTF use 3; every
		// other code uses 2.
		this.decimals = 2; // 默认
		if (config.getStockCode().startsWith("SFIF")) {
			this.decimals = 1;
		}
		if (config.getStockCode().startsWith("SFTF")) {
			this.decimals = 3;
		}

		// Clearing minuteList makes run() skip drawing until setMinuteData builds new points.
		this.signalState = -1;
		// 清空原有的数据
		this.minuteList = null;

		// setQuote may replace these values for market type 2, so setQuote has to follow
		// setConfig.
		pointCount = this.config.getTotalTradingMinutes();
		timeRange[0] = this.config.getOpenTime();
		timeRange[1] = this.config.getCloseTime();
	}

	/**
	 * 根据日线数据设置昨收、今开、最高、最低和成交量
	 * 
	 * @param quote 当日的行情数据
	 */
	public final void setQuote(DailyQuote quote) {
		// The trading date's first eight digits, after removing dashes, are compared with a fixed
		// cutoff to choose the window.
		if (this.stockType == 2) {
			if(Integer.valueOf(quote.getDate().replace("-", "").substring(0, 8)) < 20160104
			 ){//2016年之前
				// 271 is minuteDiff(15:15, 09:15) = 360 - 90 = 270 slots plus the opening minute.
				pointCount = 271;
				timeRange[0] = "09:15";
				timeRange[1] = "15:15";
			}else{
				// 241 is minuteDiff(15:00, 09:30) = 330 - 90 = 240 slots plus the opening minute.
				pointCount = 241;
				timeRange[0] = "09:30";
				timeRange[1] = "15:00";
			}
		}

		this.highPrice = quote.getMaxPrice();
		this.lowPrice = quote.getMinPrice();
		this.openPrice = quote.getBeginPrice();
        
		if (this.stockType == 2) {
			// This is the value that setMinuteData waits for: the last settle price for market
			// type 2, the last day's close otherwise.
			this.prevClose = quote.getLastSettlePrice();
		} else {
			this.prevClose = quote.getLastDayPrice();
		}

		// 成交量
		String volume = String.valueOf((int) quote.getVolume());
		if (volume.length() <= 4) { // 万手以内
			this.amountText = new DecimalFormat("#0").format(quote.getVolume());
		} else if (volume.length() < 10) { // 万手
			this.amountText = new DecimalFormat("#0").format(quote.getVolume() / 10000) + "万";
		} else { // 亿手
			this.amountText = new DecimalFormat("#0").format(quote.getVolume() / 100000000) + "亿";
		}
	}

	/**
	 * 是否继续运行线程
	 * 
	 * @param running 是否运行
	 */
	public final void setRunning(boolean running) {
		// The loop in run() checks this flag only at the top of each iteration, so a running tick
		// finishes first.
		this.running = running;
	}

	/**
	 * 设置今开、最高、最低、昨收等信息的显示对象
	 * 
	 * @param infoViews 显示用对象
	 */
	public final void setInfoViews(TextView[] infoViews) {
		// The six views are filled in updateLabels' order: open, high, low, previous close,
		// average, and the date tag.
		this.infoViews = infoViews;
	}

	/**
	 * 设置参考价位数据
	 * 
	 * @param levelSets 参考位置
	 */
	public final void setLevelSets(Summary[] levelSets) {
		// This is read on every tick of run() and in getLevelRange, so replacing it takes effect
		// on the next tick.
		this.levelSets = levelSets;
	}
	
	/**
	 * 获取参考价位中能包含最高价和最低价的范围
	 * 
	 * @return 范围的上限和下限
	 */
	private float[] getLevelRange() {
		// The result starts from the day's high and low, and each side widens only when a suitable
		// level is found.
		float lavel1 = this.highPrice;
		float lavel2 = this.lowPrice;
		if (this.levelSets == null) {
			return new float[] { lavel1, lavel2 };
		}
		Summary S = this.levelSets[0];
		if (S == null) {
			return new float[] { lavel1, lavel2 };
		}
		// The six values are read as levels A–F in ascending order, the same order run() assumes
		// in its interval search.
		float[] datas = new float[] { S.getOpen(), S.getClose(), S.getHigh(), S.getLow(), S.getVolume(), S.getAmount() };
		// The upper bound is the first level at or above the high. Example: levels 9, 9.5, 10,
		// 10.5, 11, 11.5 with a high of 10.3 give 10.5.
		for (int i = 0; i < datas.length; i++) {
			if (datas[i] >= lavel1) {
				lavel1 = datas[i];
				break;
			}
		}
		// The lower bound is found by scanning down for the first level at or below the low; with
		// the same levels, a low of 9.7 gives 9.5.
		for (int i = datas.length - 1; i >= 0; i--) {
			if (datas[i] <= lavel2) {
				lavel2 = datas[i];
				break;
			}
		}
		return new float[] { lavel1, lavel2 };
	}
    
	/**
	 * 计算成交量的最大值和最小值
	 * 
	 * @return 最大值和最小值
	 */
	private double[] getPriceExtremes() {
		// Despite the name, this scans price, which holds volume, and returns {max, min}; it needs
		// a non-empty minuteList.
		double highest = ((StockDetail) this.minuteList.get(0)).getPrice();
		double lowest = ((StockDetail) this.minuteList.get(0)).getPrice();

		for (int i = 1; i < minuteList.size(); i++) {
			double data = ((StockDetail) minuteList.get(i)).getPrice();
			if (highest < data) {
				highest = data;
			}
			if (lowest > data) {
				lowest = data;
			}
		}
		return new double[] { highest, lowest };
	}

	/**
	 * 计算市值Y轴位置
	 */
	private void calcRatioY() {
		// 市值Y轴位置
		this.ratioYs = new int[this.minuteList.size()];
		// Market value is projected into the volume area, from its top at chartHeight + textHeight
		// down to its baseline, so the line overlays the bars.
		for (int i = 0; i < this.minuteList.size(); i++) {
			StockDetail stock = (StockDetail) this.minuteList.get(i);
			double data = stock.getMarketValue();
			// 投影到Y轴
			this.ratioYs[i] = scaleY(data, (int) (viewHeight - textHeight), (int) (chartHeight + textHeight), this.ratioMax, this.ratioMin);
		}
	}

	/**
	 * 计算市值最大最小值
	 *
	 * @return 返回市值最大最小值
	 */
	private double[] getRatioExtremes() {
		// 计算市值最大值和最小值
		double highest = ((StockDetail) this.minuteList.get(0)).getMarketValue();
		double lowest = ((StockDetail) this.minuteList.get(0)).getMarketValue();
		for (int i = 1; i < minuteList.size(); i++) {
			double data = ((StockDetail) minuteList.get(i)).getMarketValue();
			if (highest < data) {
				highest = data;
			}
			if (lowest > data) {
				lowest = data;
			}
		}
		return new double[] { highest, lowest };
	}

	/**
	 * 计算价格Y轴位置
	 */
	private void calcPriceY() {
		// Projected with the padded maxPrice and minPrice, so the highest and lowest minutes stay
		// half a text height inside the chart.
		this.priceYs = new int[this.minuteList.size()];

		for (int i = 0; i < this.minuteList.size(); i++) {
			StockDetail stock = (StockDetail) this.minuteList.get(i);
			// 投影到Y轴
			this.priceYs[i] = priceToY(stock.getRatio());
		}
	}

	/**
	 * 计算成交量Y轴位置
	 */
	private void calcVolumeY() {
		// 成交量Y轴位置
		this.volumeYs = new int[this.minuteList.size()];
		// If every volume is 0, max - min and value - min are both 0; the NaN quotient casts to 0,
		// so each bar sits on the baseline.
		for (int i = 0; i < this.minuteList.size(); i++) {
			StockDetail stock = (StockDetail) this.minuteList.get(i);
			double data = stock.getPrice();
			// 投影到Y轴
			this.volumeYs[i] = scaleY(data, (int) (viewHeight - textHeight), (int) (chartHeight + textHeight), this.volumeMax, this.volumeMin);
		}
	}

	/**
	 * 计算均价的数据和坐标位置
	 */
	private void calcAverage() {
		ArrayList calculatedTrendlineList = null;
		ArrayList sourceTrendlineList = this.minuteList;
		Calendar.getInstance().getTimeInMillis();
		if (sourceTrendlineList == null || sourceTrendlineList.size() == 0) {
			calculatedTrendlineList = null;
		} else {
			calculatedTrendlineList = new ArrayList();
			double sum = 0;
			for (int i = 0; i < sourceTrendlineList.size(); i++) {
				StockDetail t = (StockDetail) sourceTrendlineList.get(i);
				// A plain running mean of the minute prices, not weighted by volume; each price is
				// rounded to 2 places before it is added.
				double r = DecimalUtil.roundTo(t.getRatio(), 2);
				sum = sum + r;
				// Example: prices 10.00, 10.20 and 10.10 give sums 10, 20.2 and 30.3, so averages
				// 10.00, 10.10 and 10.10.
				double avg = sum / (i + 1);
				calculatedTrendlineList.add(DecimalUtil.roundTo(avg, 2));
			}
		}
		this.avgPriceList = calculatedTrendlineList;

		// The average line uses the same price scale as the price line, so the two can be compared
		// directly on screen.
		this.avgYs = new int[this.avgPriceList.size()];

		for (int i = 0; i < this.avgPriceList.size(); i++) {
			this.avgYs[i] = scaleY(((Double) avgPriceList.get(i)).doubleValue(), (int) chartHeight, topMargin,
			      this.maxPrice, this.minPrice);
		}
	}

	/**
	 * 恢复绘制
	 */
	public final void resume() {
		this.paused = false;
	}

	/**
	 * 生成09:30至15:00的完整分钟线数据
	 * 
	 * @param list2 原始分钟线数据
	 */
	public final void setFullMinuteData(ArrayList list2) {
		// Does the same conversion as setMinuteData over a fixed window, but sets no startOffset
		// and does not wait for prevClose, so changes computed before setQuote use the old
		// prevClose.
		int startIndex = 0;
		int endIndex = 0;
		// 获取开始时间和结束时间
		String[] extratimeRange = { "09:30", "15:00" };
		// startIndex and endIndex are found the same way as in setMinuteData, scanning for the
		// fixed times.
		int i = 0;
		for (i = 0; i < list2.size(); i++) {
			DailyQuote minuteData = (DailyQuote) list2.get(i);
			String time = minuteData.getDate().substring(11, 16);
			if (time.equalsIgnoreCase(extratimeRange[0])) {
				startIndex = i;
			}
			if (time.equalsIgnoreCase(extratimeRange[1])) {
				endIndex = i;
				break;
			}
		}
		if (i == list2.size()) {
			endIndex = list2.size() - 1;
		}//在遍历完全部的数据后没有发现可用的停止值，所以把他停留到最后一个点

		DailyQuote calObject1 = null;
		StockDetail stockDetailObject = null;
		StockDetail lastStockDetailObject = new StockDetail();
		fullMinuteList = new ArrayList();
		// Gaps are measured from timeRange[0], the window set by setConfig or setQuote, not from
		// the fixed times above.
		String lastTime = timeRange[0]; //上一点的时间
		for (i = startIndex; i <= endIndex; i++) {
			calObject1 = (DailyQuote) list2.get(i);

			if (i > startIndex) { // 如果这不是第一个点
				//检测本点与上一点之间的点数之差
				int diff = minuteDiff(calObject1.getDate().substring(11, 16), lastTime);
				if (diff > 1) { //上分钟线数据与当前分钟线数据之间不连续,有缺失
					//补上缺失的点
					String date = calObject1.getDate();
					String lastDate = date.split(" ")[0] + " " + lastTime;
					for (int j = 0; j < diff - 1; j++) {
						StockDetail temp = new StockDetail();
						temp.setName(lastStockDetailObject.getName());
						temp.setMarket(lastStockDetailObject.getMarket());
						temp.setPrevClose(lastStockDetailObject.getRatio());
						temp.setHigh(lastStockDetailObject.getRatio());
						temp.setLow(lastStockDetailObject.getRatio());
						temp.setRatio(lastStockDetailObject.getRatio());
						temp.setTurnover(0); //补充点成交量为0
						temp.setPrice(0); //补充点成交额为0
						temp.setTurnoverRate(lastStockDetailObject.getTurnoverRate());
						temp.setVolumeRatio(lastStockDetailObject.getVolumeRatio());
						temp.setMarketValue(lastStockDetailObject.getMarketValue());
						lastDate = nextMinute(lastDate);//下一分钟
						temp.setCode(lastDate);
						this.fullMinuteList.add(temp); //将补充点加入分钟线数据
					}
				}
			}

			stockDetailObject = new StockDetail();
			stockDetailObject.setTurnover(calObject1.getAmount()); //总手
			stockDetailObject.setPrevClose(calObject1.getBeginPrice());
			stockDetailObject.setName(calObject1.getCode());
			stockDetailObject.setCode(calObject1.getDate());
			stockDetailObject.setHigh(calObject1.getMaxPrice());
			stockDetailObject.setLow(calObject1.getMinPrice());
			stockDetailObject.setMarket(calObject1.getName());
			stockDetailObject.setRatio(calObject1.getNewPrice());
			stockDetailObject.setPrice(calObject1.getVolume());
			stockDetailObject.setVolumeRatio(DecimalUtil.subtractRounded(calObject1.getNewPrice(), this.prevClose));
			stockDetailObject.setTurnoverRate(DecimalUtil.percentChange(calObject1.getNewPrice(), this.prevClose));
			stockDetailObject.setMarketValue(calObject1.getRemainVolume());
			this.fullMinuteList.add(stockDetailObject);

			lastTime = calObject1.getDate().substring(11, 16); //上1个时间对象作为下一点对象的处理参考
			lastStockDetailObject = stockDetailObject;
		}
        // 补上收盘前缺失的点
		if (fullMinuteList.size() == 0) {
			// With no points there is nothing to extend to the fixed close time.
			return; 
		}
		String now = DateUtil.getNowTimestamp().substring(8, 12);
		int nowTime = Integer.valueOf(now);
		int hasPoints = 0; //缺失的点数
		String[] tt = { "09:30", "15:00" };
		String endTime = tt[1];
		StockDetail last = (StockDetail) fullMinuteList.get(fullMinuteList.size() - 1);
		// Trailing fillers run up to 15:00 as in setMinuteData, but unlike there they copy no name
		// or market.
		hasPoints = minuteDiff(endTime, last.getCode().substring(11, 16));
		if (hasPoints > 1) {//最后一点与收盘时间之间有缺失，补上缺失的点
			String nextDate = last.getCode();
			for (int j = 0; j < hasPoints; j++) {
				StockDetail temp = new StockDetail();
				temp.setTurnover(0);
				temp.setPrice(0);
				temp.setPrevClose(last.getRatio());
				temp.setHigh(last.getRatio());
				temp.setLow(last.getRatio());
				temp.setRatio(last.getRatio());
				temp.setTurnoverRate(last.getTurnoverRate());
				temp.setVolumeRatio(last.getVolumeRatio());
				temp.setMarketValue(last.getMarketValue());
	            nextDate = nextMinute(nextDate);//下一分钟
	            temp.setCode(nextDate);
				this.fullMinuteList.add(temp); 
			}
		}
	}


	/**
	 * 启动线程
	 */
	public final void start2() {
		// Each call starts a new thread that runs run() over this view's shared fields.
		this.running = true;
		new Thread(this).start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Each ACTION_DOWN toggles between paused and running; other actions are ignored.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.paused) {
				this.paused = false;
			} else {
				this.paused = true;
			}
		}
		// Returning true consumes the gesture, so this view keeps getting its events.
		return true;
	}

	@Override
	public void run() {
		// Ticks every AppConfig.refreshInterval milliseconds, and the sleep also happens while
		// paused.
		while (this.running) {
			if (!this.paused) {
				// A copy of drawIndex is taken so this tick classifies and draws the same point
				// throughout.
				int calIndex = drawIndex;
				if (minuteList != null) {
					// Codes starting with SFIF also need fullMinuteList, built by
					// setFullMinuteData, and both entries of levelSets.
					if (config.getStockCode().startsWith("SFIF")) {
						this.signalState = -1;// 默认认为信号不满足
						if (this.levelSets != null) {
							StockDetail obj = ((StockDetail) minuteList.get(calIndex));
							StockDetail fullDateObject3 = null;
							// The matching full-session point is found by an equal timestamp
							// string and stays null if there is none.
							for (int index = 0; index < fullMinuteList.size(); index++) {
								if (((StockDetail) fullMinuteList.get(index)).getCode().equals(obj.getCode())) {
									fullDateObject3 = ((StockDetail) fullMinuteList.get(index));
									break;
								}
							}
							// Entry 0 gives the band edges; entry 1 is used only to decide between
							// a solid and a dashed band.
							Summary levelSet = this.levelSets[0];
							Summary levelSetFull = this.levelSets[1];
							if (levelSet != null && levelSetFull != null) {
								float ratio = obj.getRatio(); // 当前价格
								// 寻找价格所在的区间
								float[] datas = new float[] { levelSet.getOpen(), levelSet.getClose(),
								      levelSet.getHigh(), levelSet.getLow(), levelSet.getVolume(), levelSet.getAmount() };
								float[] datasFull = new float[] { levelSetFull.getOpen(), levelSetFull.getClose(),
								      levelSetFull.getHigh(), levelSetFull.getLow(), levelSetFull.getVolume(),
								      levelSetFull.getAmount() };
								// A price exactly on a level shows no band: signalState stays -1.
								boolean onLevel = false; // 价格正好落在参考价位上
								for (int index = 0; index < datas.length; index++) {
									if (ratio == datas[index]) {
										this.signalState = -1;
										onLevel = true;
										break;
									}
								}

								if (!onLevel) {
									// Levels are assumed to rise, so the band is the pair that
									// strictly encloses the price. Example: price 10.2 with levels
									// 9..11.5 gives i = 2, a 10..10.5 band, signalLow 2 and
									// signalHigh 3.
									for (int i = 0; i < datas.length - 1; i++) {
										if (datas[i] < ratio && ratio < datas[i + 1]) {
											if (fullDateObject3 != null) {
												float ratioTemp = fullDateObject3.getRatio();
												// The band is solid (1) when the same minute in the
												// full series lies in the matching interval of the
												// second level set, and dashed (0) otherwise.
												if (datasFull[i] < ratioTemp && ratioTemp < datasFull[i + 1]) {
													this.signalState = 1;
												} else {
													this.signalState = 0;
												}
											} else {
												this.signalState = 0;
											}
											this.signalTop = datas[i + 1];
											this.signalBottom = datas[i];
											this.signalHigh = i + 1;
											this.signalLow = i;
											break;
										}
									}
									// 价格高于最高参考价位
									if (ratio > datas[datas.length - 1]) {
										// Above the top level, the band spans the upper three
										// levels, indices 3 to 5.
										this.signalState = 1;
										this.signalTop = datas[datas.length - 1];
										this.signalBottom = datas[datas.length - 3];
										this.signalHigh = datas.length - 1;
										this.signalLow = datas.length - 3;
									}
									// 处理价格低于A的情况
									if (ratio < datas[0]) {
										// Below the lowest level, the band spans the bottom three
										// levels, indices 0 to 2.
										this.signalState = 1;
										this.signalTop = datas[2];
										this.signalBottom = datas[0];
										this.signalHigh = 2;
										this.signalLow = 0;
									}
								}
							}
						}
					} else {
						// For other codes the search is the same, but every band found is dashed
						// (state 0).
						this.signalState = -1; // 默认认为股票信号不满足
						if (this.levelSets != null) {
							StockDetail obj = ((StockDetail) minuteList.get(calIndex));
							Summary levelSet = this.levelSets[0];
							if (levelSet != null) {
								float ratio = obj.getRatio(); // 当前价格
								// 寻找价格所在的区间
								float[] datas = new float[] { levelSet.getOpen(), levelSet.getClose(), levelSet.getHigh(),
								      levelSet.getLow(), levelSet.getVolume(), levelSet.getAmount() };
								boolean onLevel = false; // 价格正好落在参考价位上
								for (int index = 0; index < datas.length; index++) {
									if (ratio == datas[index]) {
										this.signalState = -1;
										onLevel = true;
										break;
									}
								}
								if (!onLevel) {
									for (int i = 0; i < datas.length - 1; i++) {
										if (datas[i] < ratio && ratio < datas[i + 1]) {
											this.signalState = 0;// 波动在某个区间内
											this.signalTop = datas[i + 1];
											this.signalBottom = datas[i];
											this.signalHigh = i + 1;
											this.signalLow = i;
											break;
										}
									}
									// 价格高于最高参考价位
									if (ratio > datas[datas.length - 1]) {
										this.signalState = 0;
										this.signalTop = datas[datas.length - 1];

										this.signalBottom = datas[datas.length - 3];
										this.signalHigh = datas.length - 1;
										this.signalLow = datas.length - 3;
									}
									// 处理价格低于A的情况
									if (ratio < datas[0]) {
										this.signalState = 0;
										this.signalTop = datas[2];
										this.signalBottom = datas[0];
										this.signalHigh = 2;
										this.signalLow = 0;
									}
								}
							}
						}
					}
					// 标签绘制判断
					boolean isSame = false;
					// An unchanged band needs no grid repaint; only the new line segment is drawn.
					if (signalTop == lastSignalTop && signalBottom == lastSignalBottom
					      && signalState == lastSignalState) {
						isSame = true;
					}
					// signalTop is never reset to -1 after a band is first found, so a later "on a
					// level" tick keeps the old band on screen and records -1 as the last state,
					// which forces a redraw on the next band.
					if (signalState == -1 && signalTop != -1) {
						isSame = true;
						lastSignalTop = signalTop;
						lastSignalBottom = signalBottom;
						lastSignalState = signalState;
					}
					// A repaint clears the surface, so the grid, the axis labels and the band are
					// drawn again, and below the data is redrawn from point 0.
					if (!isSame) {
						// 先重绘图纸
						drawGrid();
						drawAxisLabels();
						// Market type 3 gets its own label layout with fixed icons; every other
						// type uses the branch that starts after this one.
						if (config.getMarketType() == 3) {
							canvas = holder.lockCanvas(null);
							paint = new Paint();
							paint.setStyle(Style.STROKE);
							paint.setColor(Color.YELLOW);
							paint.setStrokeWidth(1.0f);
							// State 0 draws a dashed outline and state 1 a solid one.
							if (this.signalState != -1) {
								if (this.signalState == 0) {
									float[] intervals = { 2, 3, 2, 3 };// 循环设置
									PathEffect effects = new DashPathEffect(intervals, 5);
									paint.setPathEffect(effects);
								}
								if (this.signalState == 1) {
									paint.setPathEffect(null);
								}
								// Both band edges are projected with the same price scale as the
								// line, so the rectangle matches the chart.
								float bottom = priceToY(signalBottom); // 底部所在的位置
								float top = priceToY(signalTop); // 顶部

								Log.d("MinuteReviewView", "bottom=" + bottom + "   top=" + top + "");
								// 矩形绘制

								float iS = leftMargin + 2;
								// The rectangle spans the chart width with a 2 px inset on each
								// side.
								float iE = viewWidth - 2;
								Path pa = new Path();
								pa.moveTo(iS, bottom);
								pa.lineTo(iS, top);// (左，上)
								pa.lineTo(iE, top);// (右，上)
								pa.lineTo(iE, bottom);// (右，下)
								pa.close();// (左，下)
								canvas.drawPath(pa, paint);
								String topStr = FormatUtil.formatDecimalPlaces(signalTop, this.decimals);
								String bottomStr = FormatUtil.formatDecimalPlaces(signalBottom, this.decimals);
								// The letter follows the ladder index (0 = A ... 5 = F); the top
								// edge can only be B–F and the bottom edge A–E.
								switch (this.signalHigh) {
									case 1:
										topStr = "B " + topStr;
										break;
									case 2:
										topStr = "C " + topStr;
										break;
									case 3:
										topStr = "D " + topStr;

										break;
									case 4:
										topStr = "E " + topStr;

										break;
									case 5:
										topStr = "F " + topStr;

										break;
								}
								switch (this.signalLow) {
									case 0:
										bottomStr = "A " + bottomStr;
										break;
									case 1:
										bottomStr = "B " + bottomStr;
										break;
									case 2:
										bottomStr = "C " + bottomStr;
										break;
									case 3:
										bottomStr = "D " + bottomStr;
										break;
									case 4:
										bottomStr = "E " + bottomStr;
										break;
								}
								// 计算标签的左位置
								paint = new Paint();
								paint.setStyle(Style.FILL);
								paint.setColor(0x40ffffff);
								paint.setAntiAlias(true);
								paint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_mid));
								FontMetrics fm = paint.getFontMetrics();
								// This local textHeight is the label font's height and hides the
								// textHeight field for the rest of this block.
								float textHeight = (float) Math.ceil(fm.descent - fm.top);
								float tmpX = 0;
								// This branch places the labels by the device clock's hour:
								// right-aligned at three-quarter width before noon, left at
								// quarter width from noon on.
								if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) {
									tmpX = viewWidth * 3 / 4 + leftMargin + 2 - paint.measureText(topStr);
								}
								if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12) {
									tmpX = viewWidth / 4 + leftMargin + 2;
								}
								// 绘制上部标签
								float tmpX2 = tmpX + paint.measureText(topStr) + 5;
								// Both rounded labels are as wide as the top text plus 5 px and
								// are centred vertically on their edge lines.
								RectF topR = new RectF(tmpX, top - textHeight / 2, tmpX2, top + textHeight / 2);
								// 下面所在的位置
								RectF bottomR = new RectF(tmpX, bottom - textHeight / 2, tmpX2, bottom + textHeight / 2);
								canvas.drawRoundRect(topR, 10, 10, paint);
								// 绘制下方标签
								canvas.drawRoundRect(bottomR, 10, 10, paint);
								// 绘制底部标签
								paint.setColor(MinuteShapanActivity.indexIds[this.signalLow]);
								// Text colours come from MinuteShapanActivity.indexIds, indexed by
								// ladder position, so that array needs at least six entries.
								canvas.drawText(bottomStr, 2 + tmpX, textHeight / 4 + bottom, paint);
								// 绘制上面标签
								paint.setColor(MinuteShapanActivity.indexIds[this.signalHigh]);
								canvas.drawText(topStr, 2 + tmpX, textHeight / 4 + top, paint);
								// 绘制标志图片
								if (this.config.getMarketType() == 3) {
									// The icon is placed right after the top label; decoding the
									// resource happens on every repaint.
									Bitmap arrowUp = BitmapFactory.decodeResource(getResources(), R.drawable.money1);

									canvas.drawBitmap(arrowUp, tmpX2, top - textHeight / 2 - 3, paint);
									if (this.signalHigh == 3 || this.signalHigh == 4 || this.signalHigh == 5) {
										// 绘制趋势标志
										String trend = "#" + String.valueOf(this.signalHigh - 2);
										// Top edges D, E and F add a tag "#1", "#2" or "#3" after
										// the icon.
										float tmpX0 = tmpX2 + arrowUp.getWidth();
										float tmpX3 = tmpX0 + paint.measureText(trend) + 5;
										RectF colorR = new RectF(tmpX0, top - textHeight / 2, tmpX3, top + textHeight / 2);
										paint.setColor(0x40ffffff);
										canvas.drawRoundRect(colorR, 10, 10, paint);
										paint.setColor(Color.YELLOW);
										canvas.drawText(trend, tmpX0 + 2, textHeight / 4 + colorR.top
										      + textHeight / 2, paint);
									}
									Bitmap arrowDown = BitmapFactory.decodeResource(getResources(), R.drawable.up1);
									canvas.drawBitmap(arrowDown, tmpX2, bottom - textHeight / 2 - 3, paint);
									// 绘制咖啡标志
									if (this.signalLow == 0 && signalHigh == 2) {
										// An extra icon is drawn when the band spans A to C.
										Bitmap coffee1 = BitmapFactory.decodeResource(getResources(), R.drawable.coffee0);
										canvas.drawBitmap(coffee1, tmpX2 + arrowDown.getWidth() - 2, bottom - textHeight
										      / 2 - 3, paint);
									}
								}
								holder.unlockCanvasAndPost(canvas);
								// 显示表格
								canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
								// The band drawing ends with the same three empty lock/post cycles
								// as the other full draws.
								holder.unlockCanvasAndPost(canvas);
								canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
								holder.unlockCanvasAndPost(canvas);
								canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
								holder.unlockCanvasAndPost(canvas);
								// 避免重复绘制标签
								this.lastSignalTop = signalTop;
								this.lastSignalBottom = signalBottom;
								this.lastSignalState = signalState;
							}
						} else {
							// The general branch draws the same rectangle and labels, but places
							// them by the current point's hour and takes its colours from the
							// activity.
							canvas = holder.lockCanvas(null);
							paint = new Paint();
							paint.setStyle(Style.STROKE);
							paint.setColor(Color.YELLOW);
							paint.setStrokeWidth(1.0f);
							if (this.signalState == 0) {
								float[] intervals = { 2, 3, 2, 3 };// 循环设置
								PathEffect effects = new DashPathEffect(intervals, 5);
								paint.setPathEffect(effects);
							}
							if (this.signalState == 1) {
								paint.setPathEffect(null);
							}
							// When no band has ever been found, signalTop and signalBottom still
							// hold -1 here and are projected as they are.
							float bottom = priceToY(signalBottom); // 底部所在的位置
							float top = priceToY(signalTop); // 顶部所在的位置
							float iS = leftMargin + 2;
							float iE = viewWidth - 2;
							Path pa = new Path();
							pa.moveTo(iS, bottom);
							pa.lineTo(iS, top);// (左，上)
							pa.lineTo(iE, top);// (右，上)
							pa.lineTo(iE, bottom);// (右，下)
							pa.close();// (左，下)
							canvas.drawPath(pa, paint);
							String topStr = FormatUtil.formatDecimalPlaces(signalTop, this.decimals);
							String bottomStr = FormatUtil.formatDecimalPlaces(signalBottom, this.decimals);
							// The same letter mapping is used as in the market type 3 branch.
							switch (this.signalHigh) {
								case 1:
									topStr = "B " + topStr;
									break;
								case 2:
									topStr = "C " + topStr;
									break;
								case 3:
									topStr = "D " + topStr;

									break;
								case 4:
									topStr = "E " + topStr;
									break;
								case 5:
									topStr = "F " + topStr;
									break;
							}
							switch (this.signalLow) {
								case 0:
									bottomStr = "A " + bottomStr;
									break;
								case 1:
									bottomStr = "B " + bottomStr;
									break;
								case 2:
									bottomStr = "C " + bottomStr;
									break;
								case 3:
									bottomStr = "D " + bottomStr;
									break;
								case 4:
									bottomStr = "E " + bottomStr;
									break;
							}
							paint = new Paint();
							paint.setStyle(Style.FILL);
							paint.setColor(0x40ffffff);
							paint.setAntiAlias(true);
							paint.setTextSize(this.getResources().getDimension(R.dimen.minline_textsize_mid));
							FontMetrics fm = paint.getFontMetrics();
							float textHeight = (float) Math.ceil(fm.descent - fm.top);
							float tmpX = 0;
							//根据当前点所处的时间段确定标签位置
							if (Integer.valueOf(((StockDetail) minuteList.get(currentIndex)).getCode().substring(11, 13)) < 12) {
								// Labels are placed by the hour in the point's timestamp at
								// currentIndex, the last point drawn before this tick, not by the
								// device clock.
								tmpX = viewWidth * 3 / 4 + leftMargin + 2 - paint.measureText(topStr);
							}
							if (Integer.valueOf(((StockDetail) minuteList.get(currentIndex)).getCode().substring(11, 13)) >= 12) {
								tmpX = viewWidth / 4 + leftMargin + 2;
							}
							// 绘制上部标签
							float tmpX2 = tmpX + paint.measureText(topStr) + 5;
							// The labels have the same geometry as in the market type 3 branch.
							RectF topR = new RectF(tmpX, top - textHeight / 2, tmpX2, top + textHeight / 2);
							// 下面所在的位置
							RectF bottomR = new RectF(tmpX, bottom - textHeight / 2, tmpX2, bottom + textHeight / 2);
							canvas.drawRoundRect(topR, 10, 10, paint);
							// 绘制下方标签
							canvas.drawRoundRect(bottomR, 10, 10, paint);
							// 绘制底部标签
							paint.setColor(activity.chartColors[this.signalLow]);
							// Colours come from the activity's chartColors, indexed by ladder
							// position 0..5.
							canvas.drawText(bottomStr, 2 + tmpX, textHeight / 4 + bottom, paint);
							// 绘制上面标签
							paint.setColor(activity.chartColors[this.signalHigh]);
							canvas.drawText(topStr, 2 + tmpX, textHeight / 4 + top, paint);
							// Icons are drawn only for codes starting with SFIF in state 1, or for
							// codes starting with SFTF.
							if ((this.config.getStockCode().startsWith("SFIF") && signalState == 1)
							      || this.config.getStockCode().startsWith("SFTF")) { // 绘制趋势标志
								int top1 = 0;
								int bottom1 = 0;
								// The top icon is chosen from signalHigh, and the bottom icon from
								// signalLow in the switch that follows.
								switch (this.signalHigh) {
									case 1:
										top1 = R.drawable.down1;
										break;
									case 2:
										top1 = R.drawable.down1;
										break;
									case 3:
										top1 = R.drawable.down1;
										break;
									case 4:
										top1 = R.drawable.money1;
										break;
									case 5:
										top1 = R.drawable.money1;
										break;
								}
								switch (this.signalLow) {
									case 0:
										bottom1 = R.drawable.money1;
										break;
									case 1:
										bottom1 = R.drawable.money1;
										break;
									case 2:
										bottom1 = R.drawable.up1;
										break;
									case 3:
										bottom1 = R.drawable.up1;
										break;
									case 4:
										bottom1 = R.drawable.up1;
										break;
								}

								// Both icons are drawn just right of the labels, lined up with the
								// top and bottom edges.
								Bitmap aero1 = BitmapFactory.decodeResource(getResources(), top1);
								canvas.drawBitmap(aero1, tmpX2, top - textHeight / 2 - 3, paint);
								Bitmap aero2 = BitmapFactory.decodeResource(getResources(), bottom1);
								canvas.drawBitmap(aero2, tmpX2, bottom - textHeight / 2 - 3, paint);
							}
							holder.unlockCanvasAndPost(canvas);
							// 显示表格
							canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
							holder.unlockCanvasAndPost(canvas);
							canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
							holder.unlockCanvasAndPost(canvas);
							canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
							holder.unlockCanvasAndPost(canvas);
							// 避免重复绘制标签
							this.lastSignalTop = signalTop;
							this.lastSignalBottom = signalBottom;
							this.lastSignalState = signalState;
						}
						// 需要把数据绘制到目前
						int tmpCurrentIndex = currentIndex;
						// After the grid is cleared, every point up to the last one drawn is
						// redrawn from index 0, and then the incremental position is restored.
						currentIndex = 0;
						drawToIndex(tmpCurrentIndex);
						currentIndex = tmpCurrentIndex;
					}
					// Extends the lines from currentIndex to this tick's point; when currentIndex
					// already equals calIndex, a single point is redrawn.
					drawToIndex(calIndex); // 绘制到目前

					// At the final point the draw position and the band memory are reset.
					if (calIndex == minuteList.size() - 1) {
						currentIndex = 0;// this.currentIndex重置
						signalState = -1;
						lastSignalBottom = -1;
						lastSignalState = -1;
						lastSignalState = -1;
					}
				} else {
					if (canvas == null) {
						Log.d("MinuteReviewView", "mCanvas=null");
					}
					if (minuteList == null) {
						Log.d("MinuteReviewView", "this.minuteDataList=null");
					}
				}
				// Sent on every unpaused tick, even without data; arg1 is the point just drawn and
				// arg2 is startOffset, so the activity can place it on the time axis.
				Message msg = new Message();
				msg.arg1 = drawIndex;
				msg.arg2 = startOffset;
				this.activity.callbackHandler.sendMessage(msg); // 通知界面更新时间

				// drawIndex advances only when there is data, so without data the loop keeps
				// sending the same index.
				if (minuteList != null) {
					drawIndex++;
				}
				// After the last point the loop stops at its next check and the activity's result
				// handler receives message 0.
				if (minuteList != null && drawIndex == minuteList.size()) { // 表格绘制到最后一个数据
					running = false;
					activity.resultHandler.sendEmptyMessage(0); // 通知界面回放结束
				}
			}
			// Pacing comes only from this sleep; an interrupt is printed and the loop carries on.
			try {
				Thread.sleep(AppConfig.refreshInterval);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	/**
	 * Nothing starts here; drawing begins only through initPaint, setMinuteData and start2.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// This only clears the flag; the render thread stops at its next loop check, and
		// drawToIndex returns early if it cannot get a canvas.
		this.running = false;
	}

}
