/*
 * Draws an intraday minute chart for one instrument into an off-screen bitmap: a price pane with a
 * price curve and a running-average curve, a volume-bar pane, time labels, an optional price-level
 * band and a cursor crosshair. setConfig fixes the instrument, its minute count and its precision,
 * and setSize fixes the pixel size and the x spacing. setDetails takes the latest quote records
 * and derives the band, the day's open, high and low, and the reference close; setData turns raw
 * minute rows into one point per minute and fills gaps. myPaint then rescales everything and
 * paints the bitmap, and onDraw only copies that bitmap to the screen. Points are built only once
 * the reference close is known, so rows given to setData first wait for setDetails, and setConfig
 * must come before both because they read stockInfo.
 */
package org.valreno.client.ui.mline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.valreno.client.config.AppConfig;
import org.valreno.client.ifapp.MinuteShapanActivity;
import org.valreno.client.ifapp.R;
import org.valreno.client.model.SectorEntry;
import org.valreno.client.model.StockDetail;
import org.valreno.client.util.StockManager;
import org.valreno.data.DailyQuote;
import org.valreno.data.PriceRecord;
import org.valreno.data.Summary;
import org.valreno.stock.StockInfo;
import org.valreno.util.DateUtil;
import org.valreno.util.DecimalUtil;
import org.valreno.util.FormatUtil;

/**
 * Chart state lives in fields that the public setters write and myPaint and its helpers read. The
 * helpers share the paint and canvas fields, so a helper that does not create its own Paint
 * inherits whatever the previous helper left set.
 */
public class MinuteShapanView extends View {
	Context context;

	/**
	 * Off-screen canvas that resetBuffer binds to the bitmap field; every drawing helper draws
	 * here, and onDraw later copies the bitmap to the screen canvas.
	 */
	private Canvas canvas;

	/**
	 * Shared paint: drawQuoteRect replaces it with a white text paint, drawInOut and
	 * drawPriceCurve keep using it, and onDraw passes whatever it holds to drawBitmap.
	 */
	private Paint paint;

	/* 分时类型 */
	private int chartType = -1;

	/* 价位线标识：-1不画，0画虚线，1画实线 */
	private int lineFlag = -1;

	/**
	 * Position of the band's upper level in the six-value level group, 1 to 5 as setDetails
	 * assigns it; myPaint turns it into the label letter B to F and into the index for the label
	 * colour.
	 */
	private int lineUpperLabelIndex = 0;

	/**
	 * Position of the band's lower level in the same group, 0 to 4; myPaint maps it to the letter
	 * A to E and to the label colour.
	 */
	private int lineLowerLabelIndex = 0;

	/* 第一个数据点相对开盘时间的分钟偏移量 */
	private int positionOffset = 0;

	/* 绘图空间左边和上边留出的空间像素 */
	private int leftPadding = 0;

	/**
	 * Pixel y that calY gives to the upper price bound; nothing in this class assigns it, so the
	 * price pane starts at the top edge.
	 */
	private int topPadding = 0;

	/* 分时数据数组 */
	private ArrayList rawData = null;

	/* 分时走势数据列表 */
	private ArrayList pointList = null;

	/* 最新的详细数据组 */
	private ArrayList latestDetails = null;

	/* 分时均线数据列表 */
	private ArrayList averageList = null;

	/* 价格走势图数据 */
	private int[] priceYs = null;

	/* 成交量柱线图数据 */
	private int[] volumeYs = null;

	/* 均线数据 */
	private int[] averageYs = null;

	/* 价格走势上下限 */
	private float upper = 0, lower = 0;
	/* 下部成交量走势上下限 */
	private double maxVolume, minVolume;

	/* 价格走势相对昨收的最大偏离 */
	private float priceRange = 0;

	/* 图矩形的宽与高 */
	private int wideRect, highRect;

	/* 走势数据x轴两个相邻数据间的间距 */
	private float dis = 0;

	/**
	 * Opening and closing times as HH:mm. buildPoints matches them against characters 11 to 15 of
	 * each row's date string, and drawQuoteRect prints them in the bottom corners.
	 */
	private String[] tradingTimes = { "09:30", "15:00" };

	/* 分时数据点个数 */
	private int pointSize = 0;

	/* 开盘、最高、最低、昨收、总手、总额的显示文本 */
	private String[] infoTexts = null;

	private int[] infoColors = null;

	/* 开盘价 */
	private float kpj = 0;

	/* 最高价 */
	private float zgj = 0;

	/* 最低价 */
	private float zdj = 0;

	/* 昨收价 */
	private float prevClose = -1;

	/* 指数值数组 */
	private int[] secondaryYs = null;

	/* 指数最大与最小值 */
	private double maxHighValue = 0;

	/**
	 * Together with maxHighValue, the range findHighLowRange takes from the points' getMarketValue
	 * for market type 2; it scales the blue curve in the volume pane.
	 */
	private double minHighValue = 0;

	/**
	 * Views for open, high, low, reference close, average and time; showInfo fills them from
	 * six-entry arrays, so the array must hold at most six views.
	 */
	private TextView[] infoViews = null;

	/**
	 * Level summaries from setPriceLevels. setDetails reads element 0, and also element 1 for
	 * codes starting with SFIF; line_ExtremeExist treats null as no band.
	 */
	private Summary[] rangeData = null;

	/* 价位线上限 */
	private float line_upper;

	/* 价位线下限 */
	private float line_lower;

	/* 价格曲线区与成交量区之间以及底部时间栏的高度 */
	private float xwidth;

	/* 价格曲线区与成交量柱线区的高度 */
	private float spectrumHeight, rxtHeight;

	/**
	 * Receives the selected point's figures through its updateHandler; showPrice posts to it on
	 * every myPaint, so setPriceBar must be called first.
	 */
	MinShapanPriceBar priceBar = null;

	/**
	 * Label chosen by loadSeason; myPaint draws it centred near the top of the volume pane unless
	 * its label is "--".
	 */
	private SectorEntry seasonInfo;

	/* 把价格price转换成对应的y坐标 */
	private int calY(double price) {
		// Price pane mapping: lower maps to y = spectrumHeight and upper maps to topPadding.
		// Example: with spectrumHeight 280, topPadding 0, upper 10.3 and lower 9.7, price 10.0
		// gives 280 - 280 * 0.3 / 0.6 = 140, the middle of the pane.
		return HeightForQuoteLine(price, (int) spectrumHeight, topPadding,
				upper, lower);
	}

	/**
	 * Linear map where minValue lands on top, the larger y, and maxValue lands on bottom, because
	 * screen y grows downward; the int cast truncates the double result toward zero. If maxValue
	 * equals minValue and value equals them too, 0/0 is NaN, which casts to 0, so the result is
	 * top.
	 */
	private static int HeightForQuoteLine(double value, int top, int bottom,
			double maxValue, double minValue) {
		return top - (int) ((top - bottom) * (value - minValue)
				/ (maxValue - minValue));
	}

	/* 返回时间laterTime比earlierTime晚的分钟数 */
	private int minuteSpan(String laterTime, String earlierTime) {
		// Counts trading minutes only for market types 1, 2 and 3 and returns 0 for any other
		// type; stockInfo must already be set by setConfig.
		int time = 0;
		if (stockInfo.getMarketType() == 2
				|| stockInfo.getMarketType() == 3
				|| stockInfo.getMarketType() == 1) {
			String[] result1 = laterTime.split(":");
			int hour1 = Integer.valueOf(result1[0]);
			int minute1 = Integer.valueOf(result1[1]);

			String[] result2 = earlierTime.split(":");
			int hour2 = Integer.valueOf(result2[0]);
			int minute2 = Integer.valueOf(result2[1]);

			time = (hour1 - hour2) * 60 + minute1 - minute2;

			// Spans that cross the midday break lose the 90 minutes from 11:30 to 13:00. Example:
			// 13:05 after 11:20 gives 2 * 60 + 5 - 20 = 105, minus 90 = 15.
			if (hour1 >= 13 && hour2 < 13) {
				// 扣除午间休市的90分钟
				time -= 90;
			}
		}
		return time;
	}

	/* 时间加一分钟并返回 */
	private static String addOneMinute(String dateTime) {
		// Expects a date-time string with the hour at characters 11 to 12 and the minutes at 14 to
		// 15. The first 11 characters, the date plus its separator, are copied unchanged, and the
		// seconds become 00.
		StringBuffer result = new StringBuffer();

		// "yyyy-MM-dd HH:mm:ss"
		String date = dateTime.substring(0, 11);
		result.append(date);

		String hour = dateTime.substring(11, 13);
		int intHour = Integer.valueOf(hour);

		String minute = dateTime.substring(14, 16);
		int intMinute = Integer.valueOf(minute);
		intMinute += 1;// 分钟加一
		// Minute 60 rolls into the next hour, so 09:59 becomes 10:00; hours are not wrapped past
		// the end of the day.
		if (intMinute == 60) {
			intMinute = 0;
			intHour += 1;
		}
		// Skips the midday break: 11:30 plus one minute becomes 13:01, which agrees with
		// minuteSpan, where 13:01 is 2 * 60 + 1 - 30 - 90 = 1 minute after 11:30.
		if ((intHour == 11) && (intMinute > 30)) {// 越过11:30时跳到13:01
			intHour = 13;
			intMinute = 1;
		}
		// Hours below 10 are zero padded, so the substring offsets used elsewhere stay valid for
		// the returned string.
		if (intHour < 10) {
			hour = "0" + intHour;
			result.append(hour);
		} else {
			result.append(intHour);
		}
		result.append(":");
		if (intMinute < 10) {
			minute = "0" + intMinute;
			result.append(minute);
		} else {
			result.append(intMinute);
		}
		result.append(":00");

		return result.toString();
	}


	/* 按序列顺序，把每个点的价格显示出来 */
	private void showPrice(StockDetail stockDetail) {
		// A null point sends a message with no bundle, so the price bar receives no figures to
		// show.
		if (stockDetail == null) {
			Message message = new Message();
			message.setData(null);
			priceBar.updateHandler.sendMessage(message);
		} else {
			// The three figures come from fields that buildPoints and mergeLatestDetail fill with
			// the newest price, its change from prevClose and its percent change; the first two
			// use pricePrecision decimals.
			String groupDivider_1 = FormatUtil.formatDecimalPlaces(
					stockDetail.getRatio(), pricePrecision);
			String amountDetail_1 = FormatUtil.formatDecimalPlaces(
					stockDetail.getVolumeRatio(), pricePrecision);
			String detailArray_1 = FormatUtil
					.formatDecimal(stockDetail.getTurnoverRate())
					+ "%";

			Bundle bundle = new Bundle();
			bundle.putString("ZXJ", groupDivider_1);
			bundle.putString("ZDZ", amountDetail_1);
			bundle.putString("ZDF", detailArray_1);

			Message message = new Message();
			message.setData(bundle);
			// The bar receives the red, white or green colour from priceColor before the message
			// is sent.
			priceBar.setSelectIndex(priceColor(stockDetail.getRatio()));

			priceBar.updateHandler.sendMessage(message);
		}
	}

	/**
	 * Colours a price against prevClose. Until setDetails sets prevClose it is -1, so any price
	 * above -1 counts as higher.
	 */
	private int priceColor(double newPrice) {
		if (newPrice > prevClose)
			return Color.RED; // 大于昨收标红
		else if (newPrice == prevClose)
			return Color.WHITE; // 等于昨收标白
		else

			return Color.GREEN; // 小于昨收标绿
	}


	// 显示开盘、最高、最低、昨收、均价、时间
	private void showInfo(StockDetail stockDetail) {
		// With no point selected, every view is blanked instead.
		if (stockDetail == null) {
			for (int iIndex = 0; iIndex < infoViews.length; iIndex++) {
				infoViews[iIndex].setText("");
			}
			return;
		}

		String[] text = new String[6];
		int[] color = new int[6];

		color[0] = priceColor(kpj);
		text[0] = FormatUtil.formatDecimalPlaces(kpj, pricePrecision);

		color[1] = priceColor(zgj);
		text[1] = FormatUtil.formatDecimalPlaces(zgj, pricePrecision);

		color[2] = priceColor(zdj);
		text[2] = FormatUtil.formatDecimalPlaces(zdj, pricePrecision);

		color[3] = priceColor(prevClose);
		text[3] = FormatUtil.formatDecimalPlaces(prevClose, pricePrecision);

		// The average at dataIndex comes from averageList, so computeAverages must have run in
		// this myPaint and dataIndex must be a valid point index; myPaint checks both before
		// calling.
		color[4] = priceColor((Double) averageList.get(dataIndex));
		text[4] = FormatUtil.formatDecimalPlaces(
				(Double) averageList.get(dataIndex), pricePrecision);

		color[5] = Color.WHITE;
		// Time text is the HH:mm that DateUtil takes from the point's code field, which holds its
		// date-time string.
		text[5] = DateUtil.getHourMinute(stockDetail.getCode());

		for (int iIndex = 0; iIndex < infoViews.length; iIndex++) {
			infoViews[iIndex].setTextColor(color[iIndex]);
			infoViews[iIndex].setText(text[iIndex]);
		}
	}

	/* 显示现手与总手 */
	private void showCurrentTotal(StockDetail stockDetail) {
		// Draws the current-volume and total labels on the band between the price and volume
		// panes, 5 px above its bottom. The total label starts one sample-string width from the
		// right edge so that its number fits.
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setTextSize(getResources().getDimension(
				R.dimen.minline_textsize_mid));

		paint.setColor(Color.WHITE);
		canvas.drawText("现手:", 1, xwidth + spectrumHeight - 5, paint);
		int labelWidth = (int) paint.measureText("总手:0000000万");
		canvas.drawText("总手:", wideRect - labelWidth, xwidth + spectrumHeight
				- 5, paint);
		if (stockDetail != null) {
			// For market type 2 the point's volume field and the totalVolume field are printed as
			// raw integers.
			if (chartType == 2) {
				String dou;

				dou = String.valueOf((int) stockDetail.getPrice());
				canvas.drawText(dou, paint.measureText("现手::"), xwidth
						+ spectrumHeight - 5, paint);

				dou = String.valueOf((int) totalVolume);
				canvas.drawText(dou, wideRect - labelWidth
						+ paint.measureText("总手::") + 2, xwidth
						+ spectrumHeight - 5, paint);
			} else {
				String strVolume2 = String
						.valueOf((int) stockDetail.getPrice());

				String showInfo;
				// Other types scale by the digit count of the integer part: up to 4 digits print
				// as is, 5 to 9 digits print in units of 10 000 with 万, and 10 or more digits
				// print in units of 1E8 with 亿. For example, 123456 has 6 digits and prints 12万.
				if (strVolume2.length() <= 4) {
					showInfo = new DecimalFormat("#0").format(stockDetail
							.getPrice());
				} else {
					if (strVolume2.length() < 10) {
						showInfo = new DecimalFormat("#0")
								.format(stockDetail.getPrice() / 10000.0) + "万";
					} else {
						showInfo = new DecimalFormat("#0")
								.format(stockDetail.getPrice() / 1E8)
								+ "亿";
					}
				}

				canvas.drawText(showInfo, paint.measureText("现手::"), xwidth
						+ spectrumHeight - 5, paint);

				// The total comes preformatted from setDetails. setDetails fills infoTexts in the
				// same step that sets prevClose, and no point can exist without prevClose. A value
				// of "--" is not drawn.
				if (infoTexts[4] != null) {
					paint.setTextAlign(Paint.Align.LEFT);

					paint.setColor(Color.YELLOW);
					if (!infoTexts[4].equals("--")) {
						canvas.drawText(infoTexts[4], wideRect - labelWidth
								+ paint.measureText("总手::") + 2, xwidth
								+ spectrumHeight - 5, paint);
					}

				}
			}
		}
	}

	/**
	 * Needs a positive size from setSize. Each call recycles the previous bitmap and binds a new
	 * one, so every myPaint starts from a new frame.
	 */
	private void resetBuffer() {
		if (wideRect <= 0 || highRect <= 0)
			return;

		if (canvas == null)
			canvas = new Canvas();

		if (bitmap != null) {
			bitmap.recycle();
		}

		// On OutOfMemoryError the bitmap stays null, so myPaint returns early and onDraw draws
		// nothing until a later allocation succeeds.
		try {
			bitmap = Bitmap.createBitmap(wideRect, highRect,
					Bitmap.Config.RGB_565);
			canvas.setBitmap(bitmap);
		} catch (OutOfMemoryError e) {
			bitmap = null;
			System.gc();
		}
	}

	/* 画价格与指数的网格 */
	private void drawQuoteRect() {
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);

		paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
		paint.setStyle(Paint.Style.STROKE);
		// Outer frame of the whole chart.
		canvas.drawRect(leftPadding, topPadding, wideRect - 1, highRect - 1,
				paint);
		canvas.drawLine(wideRect, topPadding, wideRect, highRect, paint);

		paint.setColor(getResources().getColor(R.color.xy_min_frame_in));
		// Solid rows: the middle of the price pane, which is the prevClose level because the range
		// is symmetric about it; the bottom of the price pane; the top of the volume pane; and the
		// bottom of the volume pane, which is also the top of the time bar.
		float dotSplit[] = { spectrumHeight / 2, spectrumHeight,
				spectrumHeight + xwidth, highRect - xwidth };
		for (int i = 0; i < dotSplit.length; i++) {
			canvas.drawLine(leftPadding, dotSplit[i], wideRect - 1,
					dotSplit[i], paint);
			if (i == dotSplit.length - 1) {
				canvas.drawLine(leftPadding, dotSplit[i], wideRect - 1,
						dotSplit[i], paint);
			}
		}

		// Dotted rows at one quarter and three quarters of the price pane, with a point every 3
		// px.
		dotSplit = new float[] { spectrumHeight / 4, spectrumHeight * 3 / 4 };
		for (int i = 0; i < dotSplit.length; i++) {
			for (int j = 0; j < wideRect; j = j + 3) {
				canvas.drawPoint(j, dotSplit[i], paint);
			}
		}

		// Dotted columns at quarter widths; they skip the band between the two panes.
		int[] px = new int[] { wideRect / 4, wideRect / 2, wideRect * 3 / 4 };
		for (int i = 0; i < px.length; i++) {
			for (int j = 0; j < (highRect - xwidth); j = j + 3) {
				if (j < spectrumHeight || j > spectrumHeight + xwidth) {
					canvas.drawPoint(px[i], j, paint);
				}
			}
		}

		// 画下标下边文字
		paint = new Paint();
		paint.setTextSize(getResources().getDimension(
				R.dimen.minline_textsize_left));
		paint.setColor(Color.WHITE);
		paint.setAntiAlias(true);

		// The closing time is right aligned by measuring the sample "00:00", and the baseline
		// centres the text height in the bottom bar, which is xwidth high.
		float px_[] = new float[] { 1,
				wideRect - 1 - (int) paint.measureText("00:00") };
		for (int i = 0; i < tradingTimes.length; i++) {
			canvas.drawText(tradingTimes[i], px_[i], highRect
					- (xwidth - paint.getTextSize()) / 2, paint);
		}
	}

	/* 画左边价格与右边涨跌幅 */
	private void drawInOut() {
		// Nothing is drawn until setDetails has set prevClose.
		if (prevClose != -1) {
			// With no points the scale falls back to 1% of prevClose; otherwise it keeps the
			// priceRange that myPaint just computed. Example: prevClose 10 and no points give
			// 10.10, 10.05, 10.00, 9.95 and 9.90 on the left, and 1% and 0.5% on the right.
			if (pointList == null || pointList.size() == 0) {
				priceRange = prevClose / 100;
			}
			float inValue[] = new float[5];
			inValue[4] = (float) DecimalUtil.roundTo((prevClose + priceRange), 2);
			inValue[3] = (float) DecimalUtil
					.roundTo((prevClose + priceRange / 2), 2);
			inValue[2] = prevClose;
			inValue[1] = (float) DecimalUtil
					.roundTo((prevClose - priceRange / 2), 2);
			inValue[0] = (float) DecimalUtil.roundTo((prevClose - priceRange), 2);

			float outValue[] = new float[5];
			outValue[4] = (float) DecimalUtil.roundTo((priceRange * 100 / prevClose),
					2);
			outValue[3] = (float) DecimalUtil.roundTo(outValue[4] / 2, 2);
			outValue[2] = 0;
			// Rows below the middle repeat the positive percentages; their green colour marks them
			// as below prevClose.
			outValue[1] = outValue[3];
			outValue[0] = outValue[4];

			// Row y positions, indexed from the lowest price at the pane bottom up to the highest
			// price at y 0.
			int timess[] = new int[5];
			timess[4] = 0;
			timess[3] = (int) (spectrumHeight / 4);
			timess[2] = (int) (spectrumHeight) / 2;
			timess[1] = (int) (spectrumHeight * 3 / 4);
			timess[0] = (int) (spectrumHeight);

			int px = leftPadding + 1;
			int zttPx = wideRect - 1;
			int py = 0;
			paint.setTextSize(getResources().getDimension(
					R.dimen.minline_textsize_left));
			paint.setAntiAlias(true);

			for (int i = 0; i < inValue.length; i++) {
				if (i > 2) {
					paint.setColor(getResources().getColor(
							R.color.text_red_color));
					// Upper labels are pushed down by one text height so they sit inside the pane.
					// Lower labels use the row y as their baseline, and the middle label is nudged
					// 5 px down.
					py = timess[i] + (int) paint.getTextSize();
				}
				if (i < 2) {
					paint.setColor(getResources().getColor(
							R.color.text_green_color));
					py = timess[i];
				}
				if (i == 2) {
					paint.setColor(Color.GRAY);
					py = timess[i] + 5;
				}
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(FormatUtil.formatDecimalPlaces(inValue[i],
						pricePrecision), px, py, paint);
				paint.setTextAlign(Paint.Align.RIGHT);
				// The middle row shows no percentage because it is the reference price.
				if (i != 2) {
					canvas.drawText(FormatUtil.formatDecimal(outValue[i]) + "%",
							zttPx, py, paint);
				}
			}
		}
	}

	/* 画价格曲线 */
	private void drawPriceCurve() {
		// With no points but a known prevClose, a flat white line at mid height runs from the left
		// edge to the x of stockInfo.getTradedMinutes(1) minutes.
		if (pointList == null || pointList.size() == 0) {
			if (prevClose != -1) {
				paint.setStrokeWidth(1.5f);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(Color.WHITE);
				paint.setAntiAlias(true);
				int stockTotalMinute = stockInfo.getTradedMinutes(1);
				canvas.drawLine(leftPadding + 1, spectrumHeight / 2,
						(float) (stockTotalMinute * dis), spectrumHeight / 2,
						paint);
			}
			return;
		}

		// 绘制分时线
		float FaverYesterday = prevClose;
		paint.setStrokeWidth(1.5f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);

		// 价格走势曲线
		Path cpath = new Path();
		for (int i = 0; i < pointList.size(); i++) {
			// positionOffset shifts the series when the first row comes after the opening. For
			// example, a first row at 09:35 has offset 5 and starts at 5 * dis.
			float startX = leftPadding + (positionOffset + i) * dis;

			if (i == 0)
				cpath.moveTo(startX, priceYs[i]);
			else
				cpath.lineTo(startX, priceYs[i]);

			// The path is stroked once, after its last vertex is added.
			if (i == pointList.size() - 1) {
				paint.setColor(Color.WHITE);
				canvas.drawPath(cpath, paint);
			}

		}
		// 均线走势
		Path path = new Path();
		paint.setStrokeWidth(1.3f);
		for (int i = 0; i < pointList.size(); i++) {
			float startX = leftPadding + (positionOffset + i) * dis;

			if (i == 0)
				path.moveTo(startX, averageYs[i]);
			else
				path.lineTo(startX, averageYs[i]);

			if (i == pointList.size() - 1) {
				paint.setColor(getResources().getColor(R.color.yellow));
				canvas.drawPath(path, paint);
			}
		}
		// 成交量柱线
		for (int i = 0; i < pointList.size(); i++) {
			StockDetail p = (StockDetail) pointList.get(i);
			float x = leftPadding + (positionOffset + i) * dis;

			// A price strictly higher than the baseline draws red; an equal or lower price draws
			// green.
			if (p.getRatio() > FaverYesterday) {
				paint.setColor(getResources().getColor(R.color.text_red_color));
			} else {
				paint.setColor(getResources().getColor(R.color.text_green_color));
			}
			// The baseline starts at prevClose for the first bar and then becomes each previous
			// point's price, so each later bar compares with the minute before it.
			FaverYesterday = p.getRatio();

			// Each bar runs from the bottom of the volume pane up to its scaled volume.
			canvas.drawLine(x, highRect - xwidth, x, volumeYs[i], paint);
		}

		// 画指数曲线
		Path indexPath = new Path();
		paint.setStrokeWidth(1.3f);

		// Only market type 2 gets the blue curve of getMarketValue, which computeSecondaryYs
		// scales into the volume pane.
		if (stockInfo.getMarketType() == 2) {
			for (int i = 0; i < pointList.size(); i++) {
				pointList.get(i);
				float px3 = leftPadding + (positionOffset + i) * dis;
				paint.setColor(Color.BLUE);

				if (i == 0)
					indexPath.moveTo(px3, secondaryYs[i]);
				else
					indexPath.lineTo(px3, secondaryYs[i]);

				if (i == pointList.size() - 1) {
					canvas.drawPath(indexPath, paint);
				}
			}
		}
	}

	/* 由分时数据生成逐分钟的走势点，缺少的分钟用前一个点的数据补齐 */
	private void buildPoints() {
		// Finds the rows to use. startPosit is the last opening-time row before the first
		// closing-time row, or 0 if there is none; endPosit is the first closing-time row.
		int startPosit = 0, endPosit = 0;
		DailyQuote dailyQuote;
		int index = 0;
		for (; index < rawData.size(); index++) {
			dailyQuote = (DailyQuote) rawData.get(index);
			String dateTime = dailyQuote.getDate();
			String hourMinute = dateTime.substring(11, 16);

			if (hourMinute.equalsIgnoreCase(tradingTimes[0])) {
				startPosit = index;
			}

			if (hourMinute.equalsIgnoreCase(tradingTimes[1])) {
				endPosit = index;
				break;
			}
		}

		// If the loop reaches the end without a closing-time row, the last row becomes the end.
		if (index == rawData.size())
			endPosit = rawData.size() - 1;

		Log.d("MinuteShapanView", "startIndex="+startPosit+"   endIndex="+endPosit);

		StockDetail previousStockDetail = new StockDetail();
		new StockDetail();

		pointList = new ArrayList();
		// Starting from the opening time lets the first row's offset and the later gap checks use
		// the same comparison.
		String previousHourMinute = tradingTimes[0];
		for (int i = startPosit; i <= endPosit; i++) {
			dailyQuote = (DailyQuote) rawData.get(i);
			if (i == startPosit) {
				// Minutes from the opening to the first row used. For example, 09:35 gives 5, and
				// 13:02 gives (13 - 9) * 60 + 2 - 30 = 212, minus 90 = 122.
				positionOffset = minuteSpan(dailyQuote.getDate().substring(11,
						16), previousHourMinute);
			}

			if (i > startPosit) {
				int tick = minuteSpan(dailyQuote.getDate()
						.substring(11, 16), previousHourMinute);
				if (tick > 1) {
					// Fillers are stamped from this row's date and the previous HH:mm, then
					// advanced one minute each. They copy the previous price and change figures
					// but carry 0 volume and 0 turnover, so gaps draw as a flat line with empty
					// bars.
					String dateTime = dailyQuote.getDate();
					String[] splitDateTime = dateTime.split(" ");
					String date = splitDateTime[0];
					String time = previousHourMinute;
					String startDateTime = date + " " + time;

					// Adds tick - 1 filler points, one for each missing minute after the previous time.
					// Example: 10:00 then 10:03 gives tick 3, so fillers at 10:01 and 10:02
					// are added, and the 10:03 row itself is added after them.
					for (int j = 0; j < tick - 1; j++) {

						StockDetail next = new StockDetail();
						next.setPrevClose(previousStockDetail.getPrevClose());
						next.setHigh(previousStockDetail.getHigh());
						next.setOpen(previousStockDetail.getRatio());
						next.setHigh(previousStockDetail.getRatio());
						next.setRatio(previousStockDetail.getRatio());
						next.setLow(previousStockDetail.getRatio());
						next.setTurnover(0.0);
						next.setPrice(0.0);
						next.setTurnoverRate(previousStockDetail.getTurnoverRate());
						next.setVolumeRatio(previousStockDetail.getVolumeRatio());
						next.setMarketValue(previousStockDetail.getMarketValue());

						startDateTime = addOneMinute(startDateTime);
						next.setCode(startDateTime);

						pointList.add(next);
					}

				}
			}

			// Field mapping used throughout: getRatio holds the row's newest price and getPrice
			// its volume; getVolumeRatio and getTurnoverRate hold the change and percent change
			// against prevClose; getMarketValue holds the row's remaining-volume figure; getCode
			// holds the full date-time string.
			previousStockDetail = new StockDetail();
			previousStockDetail.setTurnover(dailyQuote.getAmount());
			previousStockDetail.setOpen(dailyQuote.getBeginPrice());
			previousStockDetail.setPrevClose(dailyQuote.getLastDayPrice());
			previousStockDetail.setCode(dailyQuote.getDate());
			previousStockDetail.setHigh(dailyQuote.getMaxPrice());
			previousStockDetail.setRatio(dailyQuote.getNewPrice());
			previousStockDetail.setHigh(dailyQuote.getMaxPrice());
			previousStockDetail.setLow(dailyQuote.getNewPrice());
			previousStockDetail.setPrice(dailyQuote.getVolume());
			previousStockDetail.setVolumeRatio(DecimalUtil.subtractRounded(
					dailyQuote.getNewPrice(), prevClose));
			previousStockDetail.setTurnoverRate(DecimalUtil.percentChange(
					dailyQuote.getNewPrice(), prevClose));
			previousStockDetail.setMarketValue(dailyQuote.getRemainVolume());

			pointList.add(previousStockDetail);
			// Remembered so that the gap before the next row is measured from this one.
			previousHourMinute = dailyQuote.getDate().substring(11, 16);
		}

		if (pointList.size() == 0) {
			return;
		}

		// 补齐数据点到当前时间或收盘
		String dateTime = DateUtil.getNowTimestamp();

		// Characters 8 to 11 of the current timestamp are read as an HHmm number, for example
		// 1045.
		int nowHourMinute = Integer.valueOf(dateTime.substring(8, 12));
		String previousTradeTime = "11:30";
		int hourMinIntegr1130 = Integer.valueOf(previousTradeTime.replace(":",
				""));
		int hourMinIntegr1300 = Integer.valueOf("13:00".replace(":", ""));
		int hourMinIntegr1500 = Integer.valueOf("15:00".replace(":", ""));

		// Fill target: the current time during a session, 11:30 during the midday break, and 15:00
		// from the close onward.
		if (nowHourMinute < hourMinIntegr1500) {
			if (nowHourMinute <= hourMinIntegr1130
					|| nowHourMinute > hourMinIntegr1300)
				previousTradeTime = dateTime.substring(8, 10) + ":"
						+ dateTime.substring(10, 12);
		} else {
			previousTradeTime = "15:00";
		}
		StockDetail stockDetail = (StockDetail) pointList
				.get(pointList.size() - 1);
		String checkDateTime = null;
		checkDateTime = stockDetail.getCode();
		// Unlike the gap fill above, this adds tick fillers, because no real row follows, so the
		// last filler lands on the target. For example, a last point at 10:40 and a target of
		// 10:45 add 10:41 to 10:45. A span of 1 or less adds nothing, and so does a target earlier
		// than the last point.
		int tick = minuteSpan(previousTradeTime, checkDateTime
				.substring(11, 16));
		if (tick > 1) {
			dateTime = checkDateTime;
			for (int i = 0; i < tick; i++) {
				StockDetail next = new StockDetail();

				next.setPrevClose(stockDetail.getPrevClose());
				next.setHigh(stockDetail.getHigh());
				next.setOpen(stockDetail.getRatio());
				next.setHigh(stockDetail.getRatio());
				next.setRatio(stockDetail.getRatio());
				next.setLow(stockDetail.getRatio());
				next.setTurnover(0.0);
				next.setPrice(0.0);
				next.setTurnoverRate(stockDetail.getTurnoverRate());
				next.setVolumeRatio(stockDetail.getVolumeRatio());
				next.setMarketValue(stockDetail.getMarketValue());

				dateTime = addOneMinute(dateTime);
				next.setCode(dateTime);

				pointList.add(next);
			}
		}
	}

	/* 计算指数值的最大值与最小值 */
	private double[] findHighLowRange() {
		// Requires a non-empty pointList; returns {max, min} of getMarketValue over all points.
		double max, min;
		max = ((StockDetail) pointList.get(0)).getMarketValue();
		min = ((StockDetail) pointList.get(0)).getMarketValue();
		double tmp = 0;
		for (int i = 1; i < pointList.size(); i++) {
			tmp = ((StockDetail) pointList.get(i)).getMarketValue();
			if (max < tmp) {
				max = tmp;
			}
			if (min > tmp) {
				min = tmp;
			}
		}
		return new double[] { max, min };
	}

	/**
	 * Uses upper and lower, so myPaint must set them first.
	 */
	private void computePriceYs() {
		priceYs = new int[pointList.size()];
		for (int i = 0; i < pointList.size(); i++) {
			StockDetail stockDetail = (StockDetail) pointList.get(i);
			priceYs[i] = calY(stockDetail.getRatio());

		}
	}

	private void computeSecondaryYs() {
		secondaryYs = new int[pointList.size()];
		for (int i = 0; i < pointList.size(); i++) {
			StockDetail stockDetail = (StockDetail) pointList.get(i);
			// Maps into the volume pane with the minimum at its bottom and the maximum at its top,
			// independent of the volume scale.
			secondaryYs[i] = HeightForQuoteLine(stockDetail.getMarketValue(),
					(int) (highRect - xwidth),
					(int) (spectrumHeight + xwidth), maxHighValue,
					minHighValue);
		}
	}

	/**
	 * myPaint calls this only with a non-empty pointList; an empty list would leave averageList
	 * null.
	 */
	private void computeAverages() {
		double ave = 0;
		ArrayList averages = null;
		if ((pointList == null) || (pointList.size() == 0)) {
		} else {
			averages = new ArrayList();
			double d = 0;
			for (int i = 0; i < pointList.size(); i++) {
				StockDetail p = (StockDetail) pointList.get(i);
				// Running mean of the prices, each rounded to 2 decimals, with the mean also
				// rounded to 2. For example, 10.00, 10.20 and 10.10 give 10.00, 10.10 and 10.10.
				d += DecimalUtil.roundTo(p.getRatio(), 2);
				ave = d / (i + 1);
				averages.add(Double.valueOf(DecimalUtil.roundTo(ave, 2)));
			}
		}
		averageList = averages;

		averageYs = new int[averageList.size()];
		for (int i = 0; i < averageList.size(); i++) {
			// The averages use the price pane's scale, so the yellow line overlays the price
			// curve.
			averageYs[i] = HeightForQuoteLine(
					((Double) averageList.get(i)).doubleValue(),
					(int) spectrumHeight, topPadding, upper, lower);

		}
	}

	/* 把最新的详细数据合并到走势数据中 */
	private void mergeLatestDetail() {
		// Folds the first latest record into the series by comparing HH:mm values as numbers, so
		// 10:05 becomes 1005. The same minute updates the last point, a later minute appends a
		// point, and an earlier minute changes nothing. An empty series gets the record as its
		// only point. latestDetails must be non-null and non-empty.
		StockDetail point;
		int i;
		if (pointList == null)
			return;
		if (pointList.size() != 0) {
			PriceRecord latest = (PriceRecord) this.latestDetails.get(0);

			i = pointList.size() - 1;
			point = (StockDetail) pointList.get(i);
			String pointTime = DateUtil.getHourMinute(point.getCode());
			String latestTime = DateUtil.getHourMinute(latest.getDate());
			if (Integer.valueOf(pointTime.replace(":", "")).intValue() == Integer
					.valueOf(latestTime.replace(":", "")).intValue()) {
				// Same minute: the price is replaced, and latest.getPrevClose() is added to the
				// point's volume field.
				point.setRatio(latest.getNewPrice());
				point.setLow(latest.getNewPrice());
				point.setPrice(point.getPrice() + latest.getPrevClose());
				point.setVolumeRatio((float) DecimalUtil.roundTo(DecimalUtil.subtractRounded(latest
						.getNewPrice(), prevClose), 2));
				point.setTurnoverRate((float) DecimalUtil.roundTo(DecimalUtil.percentChange(latest
						.getNewPrice(), prevClose), 2));
				point.setMarketValue(latest.getClosePrice());
				pointList.set(pointList.size() - 1, point);
			}
			if (Integer.valueOf(pointTime.replace(":", "")).intValue() < Integer
					.valueOf(latestTime.replace(":", "")).intValue()) {
				// Later minute: a new point takes the record's price and uses
				// latest.getPrevClose() as its volume.
				point = new StockDetail();
				point.setTurnover(latest.getTurnRate());
				point.setOpen(latest.getBeginPrice());
				point.setPrevClose(latest.getHighPrice());
				point.setCode(latest.getDate());
				point.setVolumeRatio((float) DecimalUtil.roundTo(DecimalUtil.subtractRounded(latest
						.getNewPrice(), prevClose), 2));
				point.setTurnoverRate((float) DecimalUtil.roundTo(DecimalUtil.percentChange(latest
						.getNewPrice(), prevClose), 2));
				point.setPrevClose(latest.getLowPrice());
				point.setHigh(latest.getMaxPrice());
				point.setRatio(latest.getNewPrice());
				point.setHigh(latest.getMaxPrice());
				point.setLow(latest.getNewPrice());
				point.setPrice(latest.getPrevClose());
				point.setMarketValue(latest.getClosePrice());
				pointList.add(point);
			}
		}
		if ((pointList != null) && (pointList.size() == 0)) {
			PriceRecord latest = (PriceRecord) this.latestDetails.get(0);
			point = new StockDetail();
			point.setTurnover(latest.getTurnRate());
			point.setOpen(latest.getBeginPrice());
			point.setPrevClose(latest.getHighPrice());
			point.setCode(latest.getDate());
			point.setVolumeRatio((float) DecimalUtil.roundTo(DecimalUtil.subtractRounded(latest
					.getNewPrice(), prevClose), 2));
			point.setTurnoverRate((float) DecimalUtil.roundTo(DecimalUtil.percentChange(latest
					.getNewPrice(), prevClose), 2));
			point.setPrevClose(latest.getLowPrice());
			point.setHigh(latest.getMaxPrice());
			point.setRatio(latest.getNewPrice());
			point.setHigh(latest.getMaxPrice());
			point.setLow(latest.getNewPrice());
			point.setPrice(latest.getPrevClose());
			point.setMarketValue(latest.getClosePrice());
			pointList.add(point);
		}
	}

	/**
	 * Recomputes layout and scales from the current fields and paints a full frame into the
	 * bitmap. It does nothing while the size is unset or the bitmap could not be allocated.
	 */
	public final void myPaint() {
		Log.d("MinuteShapanView","*********myPaint()**********************    ");
		resetBuffer();

		if (canvas == null || bitmap == null)
			return;

		xwidth = (int) getResources().getDimension(
				R.dimen.minline_height);
		// The height left after the middle band and the time bar splits 7:2 between the price and
		// volume panes. For example, highRect 400 and xwidth 20 leave 360, which gives 280 and 80.
		rxtHeight = (float) (highRect - 2 * xwidth) * 2f / 9f;
		spectrumHeight = (float) (highRect - 2 * xwidth) * 7f / 9f;

		if (pointList == null || pointList.size() == 0) {
		} else {
			// 柱状图最大值
			double max = ((StockDetail) pointList.get(0)).getPrice();
			double min = ((StockDetail) pointList.get(0)).getPrice();
			for (int i = 1; i < pointList.size(); i++) {
				double value = ((StockDetail) pointList.get(i)).getPrice();
				if (max < value)
					max = value;
				if (min > value)
					min = value;
			}
			double[] values = { max, min };
			maxVolume = values[0];
			// Volume bars scale from 0 up to the largest volume, so the tallest bar reaches the
			// top of the volume pane.
			minVolume = 0;

			volumeYs = new int[pointList.size()];
			for (int i = 0; i < pointList.size(); i++) {
				StockDetail stockDetail = (StockDetail) pointList.get(i);
				volumeYs[i] = HeightForQuoteLine(stockDetail.getPrice(),
						(int) (highRect - xwidth),
						(int) (spectrumHeight + xwidth), maxVolume, minVolume);

			}

			// The price scale covers the day's high and low, widened to include the band's levels
			// when a band is shown, then made symmetric about prevClose. Example: prevClose 10,
			// high 10.3 and low 9.8 give range 0.3, so upper is 10.3 and lower is 9.7.
			float upper_xc = zgj;
			float upper_xc1 = zdj;
			if (line_ExtremeExist()) {
				if (upper_xc < line_upper) {
					upper_xc = line_upper;
				}
				if (upper_xc1 > line_lower) {
					upper_xc1 = line_lower;
				}
			}
			float[] bounds = { upper_xc, upper_xc1 };
			upper_xc = bounds[0];
			upper_xc1 = bounds[1];

			priceRange = Math.max(Math.abs(upper_xc - prevClose), Math
					.abs(upper_xc1 - prevClose));
			upper = prevClose + priceRange;
			lower = prevClose - priceRange;

			// Adds h, half a text height, converted to price units at the current scale of (S -
			// 2h) pixels per (upper - lower). The old span then fills exactly S - 2h pixels, which
			// leaves h above and below for the level labels. For example, S 280, h 10 and range
			// 0.3 add 10 * 0.6 / 260 ≈ 0.023.
			if (lineFlag != -1) {
				// 为价位线标签在上下留出半个文字高度的空间
				Paint lp = new Paint();
				lp.setStyle(Paint.Style.FILL);
				lp.setColor(0x40FFFFFF);
				lp.setAntiAlias(true);
				lp.setTextSize(getResources().getDimension(
						R.dimen.minline_textsize_mid));
				Paint.FontMetrics fm = lp.getFontMetrics();
				float halfH = (float) Math.ceil(fm.descent - fm.top) / 2;
				priceRange = halfH / ((spectrumHeight - 2 * halfH) / (upper - lower))
						+ priceRange;
				upper = prevClose + priceRange;
				lower = prevClose - priceRange;
			}

			// Order matters: both calls need the final upper and lower, and the type 2 curve needs
			// its range before its y values.
			computePriceYs();
			computeAverages();

			if (stockInfo.getMarketType() == 2) {
				double[] highLowRange = findHighLowRange();
				maxHighValue = highLowRange[0];
				minHighValue = highLowRange[1];
				computeSecondaryYs();
			}

		}

		// 生成网格和X、Y轴上的刻度
		drawQuoteRect();

		// The left price labels and right percent labels use the priceRange just computed.
		drawInOut();

		drawPriceCurve();

		if ((pointList == null) || (pointList.size() == 0)) {
			showPrice((StockDetail) null);
			showInfo((StockDetail) null);
			showCurrentTotal((StockDetail) null);

		} else {

			// cursorIndex counts minute slots from the opening; -1, or a slot past the last point,
			// selects the last point.
			if ((cursorIndex == -1)
					|| (cursorIndex >= pointList.size() + positionOffset)) {
				cursorIndex = pointList.size() + positionOffset - 1;
			}

			// Slots before the first row give a negative dataIndex. The price and totals are then
			// cleared, and the info views keep their previous text. For example, offset 5 and
			// cursor 3 give -2.
			dataIndex = cursorIndex - positionOffset;
			if (dataIndex < 0) {
				showPrice((StockDetail) null);
				showCurrentTotal((StockDetail) null);
			} else {

				StockDetail stockDetail = (StockDetail) pointList.get(dataIndex);
				showPrice(stockDetail);
				showInfo(stockDetail);
				showCurrentTotal(stockDetail);

				if (needsCursorDraw) {
					paint = null;
					paint = new Paint();
					// Integer x of the cursor slot, computed with the same formula that getCursorX
					// returns.
					int px = wideRect * cursorIndex
							/ pointSize + 1;
					paint.setColor(0xFFA0A0A0);
					canvas.drawLine(px, 1, px, spectrumHeight, paint);

					canvas.drawLine(px, spectrumHeight + xwidth, px, spectrumHeight
							+ xwidth + rxtHeight, paint);

					paint.setAntiAlias(true);
					paint.setTextSize(getResources().getDimension(
							R.dimen.minline_textsize_mid));
					Paint.FontMetrics fm = paint.getFontMetrics();
					float outH = (float) Math.ceil(fm.descent - fm.top);
					float textWide = paint.measureText("000:000") / 2;
					float textDown = paint.measureText("00:00") / 2;
					// Time tag box, as wide as the sample "000:000", centred on the cursor and
					// kept inside the chart width.
					float left = px - textWide;
					if (left < 0)
						left = 0;
					if (left + paint.measureText("000:000") > wideRect)
						left = wideRect - textWide * 2;
					float right = left + textWide * 2;

					// Vertically centred in the bottom bar.
					float top = highRect - xwidth + (xwidth - outH) / 2;
					float bottom = highRect - (xwidth - outH) / 2;
					float padding = 10f;

					RectF rx = new RectF(left, top, right, bottom);
					paint.setColor(Color.GRAY);
					canvas.drawRoundRect(rx, (xwidth - padding) / 2,
							(xwidth - padding) / 2, paint);
					paint.setColor(Color.BLACK);
					canvas.drawText(DateUtil.getHourMinute(stockDetail.getCode()),
							textWide - textDown + left, highRect - xwidth
									+ 4 * paint.getTextSize() / 3, paint);

					paint.setColor(0xFFA0A0A0);
					// Horizontal crosshair at the point's price, with a price tag at the left edge
					// whose top is kept from going above y 0.
					float px1 = calY(stockDetail.getRatio());
					canvas.drawLine(1, px1, wideRect, px1, paint);

					top = px1 - outH / 2;
					if (top < 0)
						top = 0;
					paint.setAntiAlias(true);
					paint.setTextSize(getResources().getDimension(
							R.dimen.minline_textsize_time));

					right = 5 + paint.measureText(String.valueOf(stockDetail.getRatio()));
					paint.setColor(Color.GRAY);
					RectF rx1 = new RectF(1, top, right, top + outH);
					canvas.drawRoundRect(rx1, (xwidth - padding) / 2,
							(xwidth - padding) / 2, paint);
					paint.setColor(Color.BLACK);
					canvas.drawText(FormatUtil.formatDecimal(stockDetail.getRatio()), 3, top + paint
							.getTextSize(), paint);
				}

			}

			// The cursor shows for one paint only. The next myPaint selects the last point and
			// draws no crosshair unless setCursorIndex is called again.
			needsCursorDraw = false;
			cursorIndex = -1;
		}


		// Both market branches draw the same band and labels when lineFlag is 0 (dashed) or 1
		// (solid); they differ only in the icons beside the labels.
		if (stockInfo != null) {
			if (stockInfo.getMarketType() == 3) {
				if ((pointList == null) || (pointList.size() == 0)) {
				} else {
					float dash[] = { 2, 3, 2, 3 };

					paint = new Paint();
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.YELLOW);
					paint.setStrokeWidth(1.0f);

					if (lineFlag != -1) {
						if (lineFlag == 0) {
							// Dash pattern of 2 px on and 3 px off, starting 5 px into the
							// pattern.
							DashPathEffect rdq = new DashPathEffect(dash, 5);
							paint.setPathEffect(rdq);
						}
						if (lineFlag == 1) {
							paint.setPathEffect(null);
						}
						// y of the lower and upper levels on the current price scale; the band is
						// the closed rectangle between them across the width.
						float line_flag = calY(line_lower);
						float line_flag3 = calY(line_upper);

						float px = leftPadding + 2;
						float px2 = wideRect - 2;

						Path path1 = new Path();
						path1.moveTo(px, line_flag);
						path1.lineTo(px, line_flag3);
						path1.lineTo(px2, line_flag3);
						path1.lineTo(px2, line_flag);
						path1.close();
						canvas.drawPath(path1, paint);

						String kpsUpText = FormatUtil.formatDecimalPlaces(
								line_upper, pricePrecision);
						String kpsDownText = FormatUtil.formatDecimalPlaces(
								line_lower, pricePrecision);

						// Letters follow the level position: upper 1 to 5 give B to F and lower 0
						// to 4 give A to E, which covers every value setDetails assigns.
						switch (lineUpperLabelIndex) {
						case 1:
							kpsUpText = "B " + kpsUpText;
							break;
						case 2:
							kpsUpText = "C " + kpsUpText;
							break;
						case 3:
							kpsUpText = "D " + kpsUpText;
							break;
						case 4:
							kpsUpText = "E " + kpsUpText;
							break;
						case 5:
							kpsUpText = "F " + kpsUpText;
							break;
						}
						switch (lineLowerLabelIndex) {
						case 0:
							kpsDownText = "A " + kpsDownText;
							break;
						case 1:
							kpsDownText = "B " + kpsDownText;
							break;
						case 2:
							kpsDownText = "C " + kpsDownText;
							break;
						case 3:
							kpsDownText = "D " + kpsDownText;
							break;
						case 4:
							kpsDownText = "E " + kpsDownText;
							break;
						}

						paint = new Paint();
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(0x40FFFFFF);
						paint.setAntiAlias(true);
						paint.setTextSize(getResources().getDimension(
								R.dimen.minline_textsize_mid));
						Paint.FontMetrics rexm = paint.getFontMetrics();
						float outH = (float) Math.ceil(rexm.descent
								- rexm.top);

						float left = 0;
						// Label boxes end at three quarters of the width before 12:00 local time
						// and start at one quarter of the width from 12:00 onward.
						if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) {
							left = wideRect * 3 / 4 + px
									- paint.measureText(kpsUpText);
						}
						if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12) {
							left = wideRect / 4 + px;
						}

						float padding = 10f;
						// Both boxes take the width of the upper label text.
						float right = paint.measureText(kpsUpText) + left + 5;

						RectF rxx = new RectF(left, line_flag3 - outH / 2,
								right, outH / 2 + line_flag3);
						RectF rxx2 = new RectF(left, line_flag - outH / 2,
								right, outH / 2 + line_flag);
						canvas.drawRoundRect(rxx, padding, padding, paint);
						canvas.drawRoundRect(rxx2, padding, padding, paint);

						// Label colours come from MinuteShapanActivity.indexIds by level position,
						// so that array needs entries for 0 to 5.
						paint.setColor(MinuteShapanActivity.indexIds[lineLowerLabelIndex]);
						canvas.drawText(kpsDownText, 2 + left, outH / 4
								+ line_flag, paint);
						paint.setColor(MinuteShapanActivity.indexIds[lineUpperLabelIndex]);
						canvas.drawText(kpsUpText, left + 2, outH / 4
								+ line_flag3, paint);
						if (stockInfo.getMarketType() == 3) {
							// Icons are decoded from resources on every paint and drawn just right
							// of the boxes.
							Bitmap lkm = BitmapFactory.decodeResource(
									getResources(), R.drawable.money1);
							canvas.drawBitmap(lkm, right, line_flag3
									- outH / 2 - 3, paint);
							Bitmap mon = BitmapFactory.decodeResource(
									getResources(), R.drawable.up1);
							canvas.drawBitmap(mon, right, line_flag
									- outH / 2 - 3, paint);

							// The extra icon appears only for the band between positions 0 and 2,
							// which is the band setDetails picks when the price is below the
							// lowest level.
							if ((lineLowerLabelIndex == 0)
									&& (lineUpperLabelIndex == 2)) {
								Bitmap lkmd = BitmapFactory.decodeResource(
										getResources(), R.drawable.coffee0);
								canvas.drawBitmap(lkmd, mon.getWidth() + right
										- 2, line_flag - outH / 2 - 3, paint);
							}
						}
					}
				}

			} else {
				if ((pointList == null) || (pointList.size() == 0)) {
				} else {
					float dash[] = { 2, 3, 2, 3 };

					paint = new Paint();
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(Color.YELLOW);
					paint.setStrokeWidth(1.0f);

					if (lineFlag != -1) {
						if (lineFlag == 0) {
							DashPathEffect rdq = new DashPathEffect(dash, 5);
							paint.setPathEffect(rdq);
						}
						if (lineFlag == 1) {
							paint.setPathEffect(null);
						}
						float line_flag = calY(line_lower);
						float line_flag3 = calY(line_upper);

						float px = leftPadding + 2;
						float px2 = wideRect - 2;

						Path path1 = new Path();
						path1.moveTo(px, line_flag);
						path1.lineTo(px, line_flag3);
						path1.lineTo(px2, line_flag3);
						path1.lineTo(px2, line_flag);
						path1.close();
						canvas.drawPath(path1, paint);

						String kpsUpText = FormatUtil.formatDecimalPlaces(
								line_upper, pricePrecision);
						String kpsDownText = FormatUtil
								.formatDecimalPlaces(line_lower,
										pricePrecision);

						switch (lineUpperLabelIndex) {
						case 1:
							kpsUpText = "B " + kpsUpText;
							break;
						case 2:
							kpsUpText = "C " + kpsUpText;
							break;
						case 3:
							kpsUpText = "D " + kpsUpText;
							break;
						case 4:
							kpsUpText = "E " + kpsUpText;
							break;
						case 5:
							kpsUpText = "F " + kpsUpText;
							break;
						}
						switch (lineLowerLabelIndex) {
						case 0:
							kpsDownText = "A " + kpsDownText;
							break;
						case 1:
							kpsDownText = "B " + kpsDownText;
							break;
						case 2:
							kpsDownText = "C " + kpsDownText;
							break;
						case 3:
							kpsDownText = "D " + kpsDownText;
							break;
						case 4:
							kpsDownText = "E " + kpsDownText;
							break;
						}

						paint = new Paint();
						paint.setStyle(Paint.Style.FILL);
						paint.setColor(0x40FFFFFF);
						paint.setAntiAlias(true);
						paint.setTextSize(getResources().getDimension(
								R.dimen.minline_textsize_mid));
						Paint.FontMetrics rexm = paint.getFontMetrics();
						float outH = (float) Math.ceil(rexm.descent
								- rexm.top);

						float left = 0;
						if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) {
							left = wideRect * 3 / 4 + px
									- paint.measureText(kpsUpText);
						}
						if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12) {
							left = wideRect / 4 + px;
						}

						float padding = 10f;
						float right = paint.measureText(kpsUpText) + left + 5;

						RectF rxx = new RectF(left, line_flag3 - outH / 2,
								right, outH / 2 + line_flag3);
						RectF rxx2 = new RectF(left, line_flag - outH / 2,
								right, outH / 2 + line_flag);
						canvas.drawRoundRect(rxx, padding, padding, paint);
						canvas.drawRoundRect(rxx2, padding, padding, paint);

						paint.setColor(MinuteShapanActivity.indexIds[lineLowerLabelIndex]);
						canvas.drawText(kpsDownText, 2 + left, outH / 4
								+ line_flag, paint);
						paint.setColor(MinuteShapanActivity.indexIds[lineUpperLabelIndex]);
						canvas.drawText(kpsUpText, left + 2, outH / 4
								+ line_flag3, paint);
						// Icons appear here only for codes starting with SFTF, or for SFIF codes
						// with a solid band. Each level position maps to one icon, and together
						// they cover the positions setDetails assigns.
						if ((stockInfo.getStockCode().startsWith("SFIF") && lineFlag == 1)
								|| (stockInfo.getStockCode().startsWith("SFTF"))) {
							Bitmap lkm = null;
							Bitmap lkm2 = null;

							switch (lineUpperLabelIndex) {
							case 1:
								lkm = BitmapFactory.decodeResource(
										getResources(), R.drawable.down1);
								break;
							case 2:
								lkm = BitmapFactory.decodeResource(
										getResources(), R.drawable.down1);
								break;
							case 3:
								lkm = BitmapFactory.decodeResource(
										getResources(), R.drawable.down1);
								break;
							case 4:
								lkm = BitmapFactory.decodeResource(
										getResources(), R.drawable.money3);
								break;
							case 5:
								lkm = BitmapFactory.decodeResource(
										getResources(), R.drawable.money3);
								break;
							}
							switch (lineLowerLabelIndex) {
							case 0:
								lkm2 = BitmapFactory.decodeResource(
										getResources(), R.drawable.money3);
								break;
							case 1:
								lkm2 = BitmapFactory.decodeResource(
										getResources(), R.drawable.money3);
								break;
							case 2:
								lkm2 = BitmapFactory.decodeResource(
										getResources(), R.drawable.up1);
								break;
							case 3:
								lkm2 = BitmapFactory.decodeResource(
										getResources(), R.drawable.up1);
								break;
							case 4:
								lkm2 = BitmapFactory.decodeResource(
										getResources(), R.drawable.up1);
								break;
							}
							canvas.drawBitmap(lkm, right, line_flag3
									- outH / 2 - 3, paint);
							canvas.drawBitmap(lkm2, right, line_flag
									- outH / 2 - 3, paint);
						}
					}
				}

			}
		}

		// Each paint that shows the label increments season, so consecutive paints alternate
		// between a translucent white box with level-coloured text and a blue box with white text.
		if (seasonInfo != null && !seasonInfo.getLabel().equalsIgnoreCase("--")) {
			paint = new Paint();
			paint.setStyle(Paint.Style.FILL);

			if (season % 2 == 0) {
				paint.setColor(0x40FFFFFF);
			} else {
				paint.setColor(0xCC2A72E7);
			}
			paint.setAntiAlias(true);
			paint.setTextSize(getResources().getDimension(
					R.dimen.minline_textsize_season));
			Paint.FontMetrics fmin = paint.getFontMetrics();
			float lines = (float) Math.ceil(fmin.descent - fmin.top);
			// Centred horizontally; the box starts 3 px below the top of the volume pane and is
			// one text height tall.
			float left = wideRect / 2 - paint.measureText(seasonInfo.getLabel()) / 2 - 5;
			float right = paint.measureText(seasonInfo.getLabel()) + left + 11;
			float top = spectrumHeight + xwidth + lines + 3;

			RectF rx = new RectF(left, top - lines, right, top);
			canvas.drawRoundRect(rx, 10, 10, paint);

			if (season % 2 == 0) {
				paint.setColor(seasonInfo.getLevel());
			} else {
				paint.setColor(Color.WHITE);
			}

			canvas.drawText(seasonInfo.getLabel(), left + 5, top - lines / 4, paint);

			season += 1;
		}
	}

	/**
	 * True only when level summaries are set and setDetails has found a band.
	 */
	private boolean line_ExtremeExist() {
		if ((rangeData == null) || (lineFlag == -1)) // 没有upper和lower值时不显示
			return false;
		return true;
	}

	/* 设置当前移动的光标位置 */
	public final void setCursorIndex(int index) {
		// Any value other than -1 turns the crosshair on for the next myPaint; -1 turns it off.
		cursorIndex = index;
		if (cursorIndex != -1) {
			needsCursorDraw = true;
		} else {
			needsCursorDraw = false;
		}

	}

	/**
	 * Call after setConfig, because dis divides the width by pointSize - 1. For example, width 480
	 * and 241 minutes give 2 px per minute. requestLayout makes onMeasure report the new size.
	 */
	public final void setSize(int w, int h) {
		wideRect = w;
		highRect = h;

		dis = (float) wideRect / (pointSize - 1);
		requestLayout();
	}

	/**
	 * Null clears the series. Points are built only once prevClose is known; otherwise the rows
	 * wait in rawData until setDetails builds them.
	 */
	public final void setData(ArrayList list) {
		rawData = list;
		if (rawData == null) {
			pointList = null;
		} else {
			if (prevClose != -1) {
				buildPoints();

				if (latestDetails != null) {
					mergeLatestDetail();
				}
			}
		}
	}

	/* 更新股票信息的一些变化因子 */
	public final void setConfig(StockInfo stockInfo) {
		// Switching instruments resets the band and the series, while prevClose, rawData and
		// latestDetails keep their earlier values.
		this.stockInfo = stockInfo;
		chartType = stockInfo.getMarketType();
		pricePrecision = StockInfo.getFuturesType(stockInfo.getStockCode());
		lineFlag = -1;
		pointList = null;
		pointSize = this.stockInfo.getTotalTradingMinutes();
	}

	public final void setPriceBar(MinShapanPriceBar MinShapanPriceBar) {
		this.priceBar = MinShapanPriceBar;
	}

	public final void setInfoViews(TextView[] infoViews) {
		this.infoViews = infoViews;
	}

	private StockInfo stockInfo = null;

	/* 当前光标位置,初始时为-1，即关闭状态 */
	private int cursorIndex = -1;
	/**
	 * Point index that myPaint derives as cursorIndex minus positionOffset; showInfo reads the
	 * average at this index.
	 */
	private int dataIndex  =-1;

	/* 是否需要绘制当前移动的光标位置 */
	private boolean needsCursorDraw = false;

	/* 总手 */
	private double totalVolume = 0d;

	/**
	 * Decimal places for prices, set by setConfig from StockInfo.getFuturesType.
	 */
	private int pricePrecision = 0;

	public final void setPriceLevels(Summary[] dataList) {
		this.rangeData = dataList;
	}

	/* 返回当前光标的横向位置 */
	public final int getCursorX() {
		// Example: width 480, pointSize 240 and cursor 120 give 480 * 120 / 240 + 1 = 241; a
		// cursor of -1 gives 0.
		return cursorIndex == -1 ? 0 : wideRect * cursorIndex / pointSize + 1;
	}

	/**
	 * Counter whose parity picks the label style; myPaint increments it each time it draws the
	 * label.
	 */
	int season = 0;

	/* 载入图中间显示的标签 */
	public final void loadSeason(int season) {
		// The parameter only selects the label; it does not change the season counter.
		this.seasonInfo = StockManager.getSeasonInfo(season);
	}

	/* 保存最新行情，计算价位线及开盘、最高、最低、昨收等显示信息 */
	public final void setDetails(ArrayList details) {
		// Ignores null or empty input. The first record drives everything; when its price equals
		// AppConfig.noValue the list is stored but nothing else changes.
		if ((details == null) || (details.size() == 0)) {
			return;
		}
		this.latestDetails = details;

		PriceRecord _d = (PriceRecord) this.latestDetails.get(0);
		if ((_d.getNewPrice() != AppConfig.noValue)) {
			// SFIF codes also read the second record and rangeData[1], so both must exist.
			if (stockInfo.getStockCode().startsWith("SFIF")) {
				if (rangeData != null) {
					PriceRecord _dc = (PriceRecord) this.latestDetails.get(0);
					PriceRecord _db = (PriceRecord) this.latestDetails.get(1);
					if ((_dc.getNewPrice() != AppConfig.noValue)) {
						Summary hp = this.rangeData[0];
						Summary hpb = this.rangeData[1];
						if ((hp != null) && (hpb != null)) {
							float oldV = _dc.getNewPrice();
							float newV = _db.getNewPrice();

							// The six level values, used in this order as positions 0 to 5.
							float[] group = new float[] { hp.getOpen(), hp.getClose(),
									hp.getHigh(), hp.getLow(), hp.getVolume(),
									hp.getAmount() };
							float[] groupb = new float[] { hpb.getOpen(), hpb.getClose(),
									hpb.getHigh(), hpb.getLow(), hpb.getVolume(),
									hpb.getAmount() };
							boolean onLine = false;
							// A price that sits exactly on a level hides the band.
							for (int i = 0; i < group.length; i++) {
								if (oldV == group[i]) {
									lineFlag = -1;
									onLine = true;
									break;
								}
							}
							if (!onLine) {
								StockInfo indexCode = new StockInfo(
										AppConfig.defaultIndexCode, "沪深300");
								// Both times are HHmm numbers; before the opening time of
								// AppConfig.defaultIndexCode the band is always dashed.
								int tsais = Integer.valueOf(indexCode
										.getOpenTime().replace(":", ""));
								int nowt = Integer.valueOf(DateUtil
										.getNowTimestamp().substring(8, 12));
								for (int i = 0; i < group.length - 1; i++) {
									// The first adjacent pair that brackets the price becomes the
									// band. It is solid (1) only if the second record's price
									// falls in the same pair of the second summary; otherwise it
									// is dashed (0). For example, levels 1 to 6 and price 3.5 give
									// the band 3 to 4, at positions 2 and 3.
									if ((group[i] < oldV) && (oldV < group[i + 1])) {
										if (nowt >= tsais) {
											if ((groupb[i] < newV) && (newV < groupb[i + 1])) {
												lineFlag = 1;
											} else {
												lineFlag = 0;
											}
										} else {
											lineFlag = 0;
										}

										line_upper = group[i + 1];
										line_lower = group[i];
										lineUpperLabelIndex = i + 1;
										lineLowerLabelIndex = i;
										break;
									}

								}
								// Above the last level the band spans positions 3 to 5; below the
								// first level it spans positions 0 to 2. For example, with levels
								// 1 to 6, price 7 gives 4 to 6 and price 0.5 gives 1 to 3.
								if (oldV > (group[group.length - 1])) {
									if (nowt >= tsais) {
										if (newV > (groupb[group.length - 1])) {
											lineFlag = 1;
										} else {
											lineFlag = 0;
										}
									} else {
										lineFlag = 0;
									}
									line_upper = group[group.length - 1];
									line_lower = group[group.length - 3];
									lineUpperLabelIndex = group.length - 1;
									lineLowerLabelIndex = group.length - 3;
								}
								if (oldV < group[0]) {
									if (nowt >= tsais) {
										if (newV < groupb[0]) {
											lineFlag = 1;
										} else {
											lineFlag = 0;
										}
									} else {
										lineFlag = 0;
									}
									line_upper = group[2];
									line_lower = group[0];
									lineUpperLabelIndex = 2;
									lineLowerLabelIndex = 0;
								}
							}
						}
					}
				}
			} else {
				// Other codes use only rangeData[0] and always draw a dashed band; the bracket
				// rules are the same as for SFIF codes.
				if (rangeData != null) {
					PriceRecord _ds = (PriceRecord) this.latestDetails.get(0);
					if ((_ds.getNewPrice() != AppConfig.noValue)) {
						Summary hp = this.rangeData[0];
						if (hp != null) {
							float oldV = _ds.getNewPrice();

							float[] group = new float[] { hp.getOpen(), hp.getClose(),
									hp.getHigh(), hp.getLow(), hp.getVolume(),
									hp.getAmount() };
							boolean onLine = false;
							for (int i = 0; i < group.length; i++) {
								if (oldV == group[i]) {
									lineFlag = -1;
									onLine = true;
									break;
								}
							}
							if (!onLine) {
								// If no case matches, lineFlag and the levels keep their previous
								// values.
								for (int i = 0; i < group.length - 1; i++) {
									if ((group[i] < oldV) && (oldV < group[i + 1])) {
										lineFlag = 0;
										line_upper = group[i + 1];
										line_lower = group[i];
										lineUpperLabelIndex = i + 1;
										lineLowerLabelIndex = i;
										break;
									}

								}
								if (oldV > (group[group.length - 1])) {
									lineFlag = 0;
									line_upper = group[group.length - 1];
									line_lower = group[group.length - 3];
									lineUpperLabelIndex = group.length - 1;
									lineLowerLabelIndex = group.length - 3;
								}
								if (oldV < group[0]) {
									lineFlag = 0;
									line_upper = group[2];
									line_lower = group[0];
									lineUpperLabelIndex = 2;
									lineLowerLabelIndex = 0;
								}
							}
						}
					}
				}
			}

			// Open, high and low for showInfo come from the first record.
			zgj = _d.getMaxPrice();
			zdj = _d.getMinPrice();
			kpj = _d.getBeginPrice();

			if (chartType == 2)// 大盘指数，用前收盘计算
			{
				prevClose = _d.getHighPrice(); // 计算涨幅用
			} else {
				prevClose = _d.getLowPrice();
			}

			// Now that prevClose is known, the existing series is merged, or it is first built
			// from the stored rows if setData came earlier.
			if (pointList != null) {
				mergeLatestDetail();
			} else {
				if (rawData != null) {
					buildPoints();
					mergeLatestDetail();
				}
			}

			// Only entries 0 to 5 are filled; showCurrentTotal reads entry 4.
			infoTexts = new String[14];
			infoColors = new int[14];

			// showCurrentTotal prints totalVolume raw for market type 2; for other types it uses
			// the formatted infoTexts[4].
			this.totalVolume = _d.getAskPrice();
			infoColors[0] = priceColor(_d.getBeginPrice());
			infoTexts[0] = FormatUtil.formatDecimalPlaces(_d.getBeginPrice(),
					2);
			infoColors[1] = priceColor(_d.getMaxPrice());
			infoTexts[1] = FormatUtil.formatDecimalPlaces(_d.getMaxPrice(),
					2);
			infoColors[2] = priceColor(_d.getMinPrice());
			infoTexts[2] = FormatUtil.formatDecimalPlaces(_d.getMinPrice(),
					2);

			infoColors[3] = priceColor(prevClose);
			infoTexts[3] = FormatUtil.formatDecimalPlaces(prevClose,
					2);

			infoColors[4] = Color.YELLOW;

			// The total uses the same digit-count scaling as showCurrentTotal.
			String str2 = String.valueOf((int) _d.getAskPrice());
			String totalVolume;
			if (str2.length() <= 4) {
				totalVolume = new DecimalFormat("#0").format(_d.getAskPrice());
			} else {
				if (str2.length() < 10) {
					totalVolume = new DecimalFormat("#0")
							.format(_d.getAskPrice() / 10000.0) + "万";
				} else {
					totalVolume = new DecimalFormat("#0").format(_d
							.getAskPrice()
							/ 1E8)
							+ "亿";
				}
			}
			infoTexts[4] = totalVolume;

			infoColors[5] = Color.YELLOW;
			// Entry 5 is always scaled: under 10 integer digits it is shown in units of 10 000
			// with 万, otherwise in units of 1E8 with 亿. For example, 123456789 gives 12346万.
			String str = String.valueOf((int) _d.getOpenPrice());
			if (str.length() < 10) {
				totalVolume = new DecimalFormat("#0").format(_d.getOpenPrice() / 10000.0)
						+ "万";
			} else {
				totalVolume = new DecimalFormat("#0").format(_d.getOpenPrice() / 1E8)
						+ "亿";
			}
			infoTexts[5] = totalVolume;

		}
	}

	public final float getChartWidth() {
		return wideRect;
	}

	public final int getPointCount() {
		return pointSize;
	}

	/**
	 * Frame buffer owned by this view; resetBuffer recycles it before each replacement.
	 */
	private Bitmap bitmap;

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/* 根据缓冲位图绘制图像 */
	@Override
	protected void onDraw(Canvas canvas) {

		// A missing or recycled buffer is replaced by a new one, which holds no chart until the
		// next myPaint.
		if (bitmap == null || bitmap.isRecycled()) {
			resetBuffer();
		}

		if (bitmap != null) {
			// Copies the last frame myPaint produced; paint may still be null before any myPaint,
			// which drawBitmap accepts.
			canvas.drawBitmap(bitmap, 0, 0, paint);
		}

		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int i, int i1) {
		super.onMeasure(i, i1);
		// The size always follows setSize, which asks for a new layout, and ignores the parent's
		// limits; it is 0 by 0 until setSize is called.
		setMeasuredDimension(wideRect, highRect);
	}

	/**
	 * Constructor used for layout inflation; all chart state is supplied later through the
	 * setters.
	 */
	public MinuteShapanView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
}
