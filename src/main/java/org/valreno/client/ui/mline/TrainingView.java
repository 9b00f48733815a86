/*
 * Replays one trading day of minute quotes as an animated intraday price chart on a SurfaceView,
 * advancing one minute per tick on a background thread that start() launches. The host activity
 * feeds it in order: setStock, setDailyQuote (session length, time labels and reference price),
 * setSummaries and buildIndexData for the level data, then setQuotes, which fills minute gaps,
 * scales the price range to the chart and draws the static frame and axis. Each tick of run()
 * places the current price in a band between six summary levels, redraws the frame with that band
 * when it changes, extends the price and running-average lines by one segment, overlays the
 * activity's trade markers and reports the price back. drawPriceLines, drawPriceAxis and
 * drawSignals reuse the paint that drawFrame creates, so drawFrame must run before them.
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
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Calendar;

import org.valreno.data.DailyQuote;
import org.valreno.data.Summary;
import org.valreno.stock.StockInfo;
import org.valreno.util.DateUtil;
import org.valreno.util.DecimalUtil;
import org.valreno.util.FormatUtil;
import org.valreno.client.config.AppConfig;
import org.valreno.client.model.IndexPair;
import org.valreno.client.model.StockDetail;
import org.valreno.client.ifapp.R;
import org.valreno.client.ifapp.TrainingActivity;

/**
 * Runnable supplies the replay loop in run(); of the surface callbacks only surfaceDestroyed does
 * anything, and it stops that loop.
 */
public class TrainingView extends SurfaceView implements SurfaceHolder.Callback, Runnable {
  private static final String TAG = "TrainingView";
  private SurfaceHolder holder;
  private Canvas canvas;
  private Paint paint;
  /**
   * Market type copied from the stock in setStock; 2 makes setDailyQuote use the settlement price
   * as reference and gives band labels one decimal place.
   */
  private int stockType = -1;
  private boolean indexVisible = true;
  private int refreshInterval = AppConfig.refreshInterval;
  /**
   * Band kind for the current minute: -1 means no band, 0 draws the band rectangle dashed and 1
   * draws it solid.
   */
  private int signalType = -1;
  /**
   * Prices of the band's upper and lower edges, taken from the six summary levels; -1 until a band
   * is chosen.
   */
  private float signalHigh = -1;
  private float signalLow = -1;
  /**
   * Indices into the six summary levels for the band edges; once a band is chosen highLevel is 1
   * to 5 and lowLevel 0 to 4. They pick each edge's letter, colour and icon.
   */
  private int highLevel = 0;
  private int lowLevel = 0;
  /**
   * The band last drawn or recorded; run() compares the current band against these three values to
   * decide whether the frame must be redrawn.
   */
  private int lastSignalType = -1;
  private float lastSignalHigh = -1;
  private float lastSignalLow = -1;
  /**
   * Both margins stay 0 here, but every coordinate formula adds them, so changing one shifts the
   * whole chart.
   */
  private int leftMargin = 0;
  private int topMargin = 0;
  /**
   * DailyQuote list as handed to setQuotes; minuteList is rebuilt from it.
   */
  private ArrayList rawQuotes = null;
  /**
   * One StockDetail per session minute after gap filling, with the price in its ratio field; index
   * i lines up with priceY[i], avgY[i] and the replay position currentIndex.
   */
  public ArrayList minuteList = null;
  /**
   * Minute list for the index, built the same way by buildIndexData and matched to minuteList by
   * timestamp in run().
   */
  public ArrayList indexList = null;
  private ArrayList averageList = null;
  /**
   * Pixel y of each minute's price and of the running average, computed once in setQuotes against
   * maxPrice and minPrice.
   */
  private int[] priceY = null;
  private int[] avgY = null;
  public  float bottomHeight = 0;
  public  float viewWidth;
  public  int viewHeight;
  public  float chartHeight;
  /**
   * Price at the top and bottom edges of the chart, symmetric about lastDayPrice by priceRange.
   */
  private float maxPrice = 0;
  private float minPrice = 0;
  /**
   * Horizontal pixels per minute, viewWidth / sessionPoints, set in initLayout.
   */
  private float xStep = 0;
  /**
   * Opening and closing time labels as "HH:mm"; they bound the quotes used by buildMinuteData and
   * are drawn at the bottom corners.
   */
  private String timeLabels[] = new String[2];
  /**
   * Number of minute slots across the chart width; must be set before initLayout, because a float
   * division by 0 gives an infinite step.
   */
  public  int sessionPoints = 0;
  private float beginPrice = 0;
  private float dayHigh = 0;
  private float dayLow = 0;
  /**
   * Reference price the chart is centred on; -1 until setDailyQuote runs, and setQuotes builds and
   * draws nothing while it is -1.
   */
  private float lastDayPrice = -1;
  private Summary[] summaries = null;
  /**
   * Half the vertical price span: distance from lastDayPrice to maxPrice or minPrice.
   */
  private float priceRange = 0;
  private boolean loaded = false;
  private int prevIndex = -1;
  private int prevSignal = -1;
  /**
   * Minutes from the opening label to the first quote; drawPriceLines adds it to each index so a
   * late first quote starts further right.
   */
  private int xOffset = 0;
  private StockInfo stock = null;
  private Rect drawRect = null;
  /**
   * Minute index where the next line segment starts; run() sets it to the index just drawn, so
   * each tick adds one segment.
   */
  private int visibleStart = 0;
  /**
   * running keeps run() looping; paused starts true, so after start() the loop only sleeps until a
   * touch clears it.
   */
  private boolean running = true;
  private boolean paused = true;
  /**
   * Minute index the replay is drawing now; it advances by one per unpaused tick.
   */
  private int currentIndex = 0;
  /**
   * Reused paths for the price line, the average line, and a third line that is only reset here.
   */
  Path pathMain = new Path();
  Path pathAvg = new Path();
  Path pathExtra = new Path();
  private TrainingActivity activity;

  /**
   * The cast requires the hosting context to be a TrainingActivity and throws ClassCastException
   * otherwise; registering the callback ties surfaceDestroyed to the replay loop, and focusability
   * lets the view receive key events.
   */
  public TrainingView (Context context, AttributeSet atts) {
    super(context, atts);
    this.activity = (TrainingActivity) context;
    this.holder = getHolder();
    this.holder.addCallback((SurfaceHolder.Callback) this);
    setFocusable(true);
  }

  /**
   * Maps a price to a pixel y using the current chart height and price bounds, so it is only
   * meaningful after setQuotes has set maxPrice and minPrice.
   */
  private int toY(double price) {
    return valueToY(price, (int) chartHeight, topMargin, maxPrice, minPrice);
  }

  /**
   * Linear map with maxVal at topMargin and minVal at height. Example: height 400, topMargin 0,
   * range 9 to 11, value 10 gives 400 - 400*1/2 = 200. Values outside the range land above or
   * below the chart; truncation to int rounds toward zero.
   */
  private static int valueToY(double val, int height, int topMargin, double maxVal, double minVal) {
    return height - (int) ((height - topMargin) * (val - minVal) / (maxVal - minVal));
  }

  /**
   * Returns time1 minus time2 in trading minutes for "HH:mm" strings, subtracting 90 when the span
   * crosses from before 13:00 to 13:00 or later. Example: "13:05" minus "11:25" is 5-25+120 = 100,
   * less 90 gives 10. For market types other than 1, 2 and 3 it returns 0, which disables gap
   * filling and the start offset.
   */
  private int minutesBetween(String time1, String time2) {
    int diff = 0;
    if (stock.getMarketType() == 2 ||
        stock.getMarketType() == 3 ||
        stock.getMarketType() == 1) {
      String[] parts1 = time1.split(":");
      int hour1 = Integer.valueOf(parts1[0]).intValue();
      int min1 = Integer.valueOf(parts1[1]).intValue();
      String[] parts2 = time2.split(":");
      int hour2 = Integer.valueOf(parts2[0]).intValue();
      int min2 = Integer.valueOf(parts2[1]).intValue();
      diff = min1 - min2 + (hour1 - hour2) * 60;
      // skip the midday break
      if (hour1 >= 13 && hour2 < 13) 
        diff = diff - 90;
    }
    return diff;
  }

  /**
   * Expects "yyyy-MM-dd HH:mm..." text: keeps the first 11 characters (date and space), adds one
   * minute and always writes seconds as ":00". A step past 11:30 jumps to 13:01, so "… 11:30"
   * becomes "… 13:01"; hours are not wrapped past 23.
   */
  private static String addOneMinute(String ts) {
    StringBuffer buf = new StringBuffer();
    buf.append(ts.substring(0, 11));
    int hour = Integer.valueOf(ts.substring(11, 13));
    int min = Integer.valueOf(ts.substring(14, 16));
    min++;
    if (min == 60) {
      hour++;
      min = 0;
    }
    if (hour == 11 && min > 30) {
      hour = 13;
      min = 1;
    }
    if (hour < 10)
      buf.append("0" + hour);
    else
      buf.append(hour);
    buf.append(":");
    if (min < 10)
      buf.append("0" + min);
    else
      buf.append(min);
    buf.append(":00");
    return buf.toString();
  }

  /**
   * Draws the price line (white) and running-average line (yellow) from visibleStart to newPoints
   * inclusive, each as one path stroked once when the loop reaches newPoints. x adds xOffset, so
   * minute i sits at leftMargin + (xOffset + i) * xStep. newPoints must be a valid index into
   * priceY and avgY.
   */
  private void drawPriceLines(int newPoints) {
    canvas = holder.lockCanvas(null);
    // With no minute data but a known reference price, a flat white line is drawn at mid-height
    // instead.
    if (minuteList == null || minuteList.size() == 0) {
      if (lastDayPrice != -1) {
        float centerLine = lastDayPrice;
        paint.setStrokeWidth(1.5f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        canvas.drawLine(leftMargin + 1 + visibleStart * xStep, chartHeight / 2,
            leftMargin + 1 + newPoints * xStep, chartHeight / 2, paint);
      }
    } else {
      paint.setStrokeWidth(1.5f);
      paint.setStyle(Paint.Style.STROKE);
      paint.setAntiAlias(true);
      pathMain.reset();
      for (int i = visibleStart; i <= newPoints; i++) {
        float x = leftMargin + (xOffset + i) * xStep;
        if (i == visibleStart)
          pathMain.moveTo(x, priceY[i]);
        else
          pathMain.lineTo(x, priceY[i]);
        if (i == newPoints) {
          paint.setColor(Color.WHITE);
          canvas.drawPath(pathMain, paint);
        }
      }
      pathAvg.reset();
      paint.setStrokeWidth(1.3f);
      for (int i = visibleStart; i <= newPoints; i++) {
        float x = leftMargin + (xOffset + i) * xStep;
        if (i == visibleStart) {
          pathAvg.moveTo(x, avgY[i]);
        } else
          pathAvg.lineTo(x, avgY[i]);
        if (i == newPoints) {
          paint.setColor(getResources().getColor(R.color.yellow));
          canvas.drawPath(pathAvg, paint);
        }
      }
    }
    holder.unlockCanvasAndPost(canvas);
    // Each lockCanvas with an empty dirty rectangle followed by unlockCanvasAndPost posts a frame
    // that changes no pixels; three such posts follow the real frame here and in every other
    // drawing method.
    canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
    holder.unlockCanvasAndPost(canvas);
    canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
    holder.unlockCanvasAndPost(canvas);
    canvas = holder.lockCanvas(new Rect(0, 0, 0, 0));
    holder.unlockCanvasAndPost(canvas);
  }

  /**
   * Reads the view size, reserves the bottom strip given by the minline_height dimension below the
   * chart, and derives xStep; for example a 480-pixel width and 241 points give about 1.99 pixels
   * per minute. Needs sessionPoints and a laid-out view.
   */
  private void initLayout() {
    viewHeight = getHeight();
    bottomHeight = (int) getResources().getDimension(R.dimen.minline_height);
    chartHeight = viewHeight - bottomHeight;
    viewWidth = getWidth();
    int titlebar_height = activity.getTitleHeight();
    // Offset by the activity's title bar height; this rectangle is stored but no drawing method
    // here uses it.
    drawRect = new Rect(1, titlebar_height,(int)(viewWidth - 1),
                  viewHeight + titlebar_height);
    xStep = viewWidth / sessionPoints;
  }

  /**
   * Clears the surface to black and draws the static grid: outer frame, solid lines at mid-height
   * and at the chart bottom, dotted lines at the quarter heights, and dotted vertical lines at the
   * quarter widths. It then writes the two time labels. It replaces this.paint, which the other
   * drawing methods then reuse.
   */
  private void drawFrame() {
    canvas = holder.lockCanvas(null);
    canvas.drawColor(Color.BLACK);
    paint = new Paint();
    paint.setColor(Color.BLACK);
    paint.setStyle(Style.FILL);
    paint.setColor(getResources().getColor(R.color.xy_min_frame_out));
    paint.setStyle(Paint.Style.STROKE);
    canvas.drawRect(leftMargin, topMargin, viewWidth - 1, topMargin + viewHeight - 1, paint);
    canvas.drawLine(viewWidth, topMargin, viewWidth, topMargin + viewHeight, paint);
    paint.setColor(getResources().getColor(R.color.xy_min_frame_in));
    float ys[] = {chartHeight / 2, chartHeight};
    for (int i = 0; i < ys.length; i++) {
      canvas.drawLine(leftMargin, topMargin + ys[i], viewWidth - 1, topMargin + ys[i], paint);
      if (i == ys.length - 1)
        canvas.drawLine(leftMargin, topMargin + ys[i], viewWidth - 1, topMargin + ys[i], paint);
    }
    float yDots[] = {chartHeight / 4, chartHeight * 3 / 4};
    for (int i = 0; i < yDots.length; i++) {
      // Dots every third pixel form the dashed look without a path effect.
      for (int x = 0; x < viewWidth; x += 3) {
        canvas.drawPoint(x, topMargin + yDots[i], paint);
      }
    }
    int xDots[] = {(int)(viewWidth / 4), (int)(viewWidth / 2), (int)(viewWidth * 3 / 4)};
    for (int i = 0; i < xDots.length; i++) {
      // The loop stops at chartHeight, so the vertical dots stay inside the chart area and the
      // bottom strip is left clear.
      for (int y = 0; y < viewHeight - bottomHeight; y += 3)
        if (y < chartHeight || y > chartHeight + bottomHeight)
          canvas.drawPoint(xDots[i], y, paint);
    }
    paint = new Paint();
    paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
    paint.setColor(Color.WHITE);
    paint.setAntiAlias(true);
    int[] xPos = new int[2];
    xPos[0] = 1;
    // The right label is placed by the width of "00:00", so labels of that shape end one pixel
    // inside the right edge.
    xPos[1] = (int) (viewWidth - 1 - (int)paint.measureText("00:00"));
    for (int i = 0; i < this.timeLabels.length; i++) {
      canvas.drawText(this.timeLabels[i], xPos[i], topMargin + viewHeight - paint.getTextSize()/2, paint);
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
   * Writes five price labels on the left and four percentage labels on the right at the top,
   * quarter, middle, three-quarter and bottom lines, all derived from lastDayPrice and priceRange.
   * Upper rows are red, lower rows green and the middle gray with no percentage. It reuses
   * this.paint from drawFrame and needs the stock set for the decimal rule.
   */
  private void drawPriceAxis() {
    canvas = holder.lockCanvas(null);
    if (minuteList == null  || minuteList.size() == 0) {
      // Without minute data the scale falls back to plus or minus 1% of the reference price.
      priceRange = lastDayPrice / 100f;
    }
    float[] priceLevels = new float[5];
    priceLevels[4] = (float) DecimalUtil.roundTo((double) (lastDayPrice + priceRange), 2);
    priceLevels[3] = (float) DecimalUtil.roundTo((double) (lastDayPrice + priceRange / 2), 2);
    priceLevels[2] = lastDayPrice;
    priceLevels[1] = (float) DecimalUtil.roundTo((double) (lastDayPrice - priceRange / 2), 2);
    priceLevels[0] = (float) DecimalUtil.roundTo((double) (lastDayPrice - priceRange), 2);
    float[] percentageLevels = new float[5];
    // Percent of the half range against the reference; for example reference 10 and range 0.5 give
    // 5.00% at the edges and 2.50% at the quarter rows, shown unsigned since colour carries the
    // direction.
    percentageLevels[4] = (float) DecimalUtil.roundTo((double) (priceRange * 100 / lastDayPrice), 2);
    percentageLevels[3] = (float) DecimalUtil.roundTo((double) (percentageLevels[4] / 2), 2);
    percentageLevels[2] = 0.00f;
    percentageLevels[1] = percentageLevels[3];
    percentageLevels[0] = percentageLevels[4];
    int[] levelY = new int[5];
    levelY[4] = 0;
    levelY[3] = (int) (chartHeight / 4);
    levelY[2] = ((int) chartHeight) / 2;
    levelY[1] = (int) (chartHeight * 3 / 4);
    levelY[0] = (int) chartHeight;
    int labelX1 = leftMargin + 1;
    int labelX2 = ((int) viewWidth) - 1;
    paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_left));
    paint.setAntiAlias(true);
    int y = 0;
    for (int i = 0; i < priceLevels.length; i++) {
      if (i > 2) {
        paint.setColor(getResources().getColor(R.color.text_red_color));
        // Top-half labels drop by one text height so the top row's text sits inside the chart;
        // bottom-half labels use the line itself as the baseline, and the middle one drops 5
        // pixels.
        y = levelY[i] + (int) paint.getTextSize();
      }
      if (i < 2) {
        paint.setColor(getResources().getColor(R.color.text_green_color));
        y = levelY[i];
      }
      if (i == 2) {
        paint.setColor(Color.GRAY);
        y = levelY[i] + 5;
      }
      int decimalPlaces = 2;
      // Codes starting "SFIF" get one decimal place and "SFTF" three; all others keep two.
      if (this.stock.getStockCode().startsWith("SFIF"))
        decimalPlaces = 1;
      if (this.stock.getStockCode().startsWith("SFTF"))
        decimalPlaces = 3;
      paint.setTextAlign(Align.LEFT);
      canvas.drawText(FormatUtil.formatDecimalPlaces(priceLevels[i], decimalPlaces), labelX1, y, paint);
      paint.setTextAlign(Align.RIGHT);
      if (i != 2)
        canvas.drawText(FormatUtil.formatDecimal(percentageLevels[i]) + "%", labelX2, y, paint);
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
   * Overlays trade markers from the activity's record list, where each IndexPair holds a minute
   * index and a kind 0 to 3 that selects the bitmap. Only records between visibleStart and
   * currentIndex are drawn, each bitmap centred horizontally on leftMargin + xStep * index. After
   * each record it visits it calls activity.clearChanged().
   */
  private void drawSignals() {
    Bitmap icon = null;
    canvas = holder.lockCanvas(null);
    if (minuteList == null || minuteList.size() == 0) {
    } else {
      ArrayList recordList = activity.getTradeRecords();
      paint.setStrokeWidth(1.5f);
      paint.setStyle(Paint.Style.STROKE);
      paint.setAntiAlias(true);
      // Skips the whole list when it is empty or its last record lies before visibleStart, which
      // assumes records are kept in index order.
      if (recordList != null && recordList.size() != 0 && ((IndexPair) recordList.get(recordList.size() - 1)).getFirst() >= visibleStart) {
          for (int i = 0; i < recordList.size(); i++) {
            IndexPair record = (IndexPair) recordList.get(i);
            if (record.getFirst() >= visibleStart && record.getFirst() <= currentIndex) {
              int y = priceY[record.getFirst()];
              switch (record.getSecond()) {
              case 0:
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.uparrow1);
                break;
              case 1:
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.star_tag2);
                break;
              case 2:
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.downarrow1);
                // Kind 2 sits above the price point by shifting up one bitmap height; the other
                // kinds hang from the point downward.
                y = priceY[record.getFirst()] - icon.getHeight();
                break;
              case 3:
                icon = BitmapFactory.decodeResource(getResources(), R.drawable.star_tag1);
                break;
              }
              float priceBaseLocationX = leftMargin;
              int x = (int) (priceBaseLocationX + xStep * record.getFirst());
              canvas.drawBitmap(icon, x - icon.getWidth() / 2, y, paint);
            }
            activity.clearChanged();
          }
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
   * Starts from the day's high and low. When summaries are set, it takes the first of the six
   * values of summaries[0], scanning from open towards amount, that is at least the high as the
   * new maximum, and the last one, scanning back, that is at most the low as the new minimum.
   * Without summaries the result is just {dayHigh, dayLow}.
   */
  private float[] getPriceBounds() {
    float maxp = dayHigh;
    float minp = dayLow;
    Log.d(TAG, "maxp=" + maxp + "-----minp" + minp);
    if (summaries != null) {
      Summary sum = summaries[0];
      float[] levels = {sum.getOpen(), sum.getClose(), sum.getHigh(), sum.getLow(), sum.getVolume(), sum.getAmount()};
      for (int i = 0; i < levels.length; i++)
        if (levels[i] >= maxp) {
          maxp = levels[i];
          break;
        }
      for (int i = levels.length - 1; i >= 0; i--)
        if (levels[i] <= minp) {
          minp = levels[i];
          break;
        }
    }
    return new float[]{maxp, minp};
  }

  /**
   * Converts raw quotes into one StockDetail per minute from the opening label to the closing
   * label. Gaps between quotes are filled with copies of the previous minute, and the tail is
   * extended to the close. Also sets xOffset. Requires lastDayPrice, the stock and the time labels
   * to be set first.
   */
  private void buildMinuteData() {
    String begin = (String) this.timeLabels[0];
    String end = (String) this.timeLabels[1];
    int beginIndex = 0;
    int endIndex = 0;
    int scan;
    // Scans for the quote whose "HH:mm" equals the opening label and stops at the closing label;
    // if the opening minute is absent beginIndex stays 0, so data starts at the first quote.
    for (scan = 0; scan < this.rawQuotes.size(); scan++)
    {
      String time = ((DailyQuote) this.rawQuotes.get(scan)).getDate().substring(11, 16);

      if (time.equalsIgnoreCase(begin)) {
        beginIndex = scan;
      }
      if (time.equalsIgnoreCase(end)) {
        endIndex = scan;
        break;
      }
    }
    // no closing minute found: use the last quote
    if (scan == this.rawQuotes.size())
    {
      endIndex = this.rawQuotes.size() - 1;
    }
    int timeDiff = -1;
    StockDetail prevMinuteData = new StockDetail();
    StockDetail currMinuteData = new StockDetail();
    this.minuteList = new ArrayList();
    String prevKeyTime = (String) this.timeLabels[0];
    for (int i = beginIndex; i <= endIndex; i++)
    {
      DailyQuote curr = (DailyQuote) this.rawQuotes.get(i);
      if (i == beginIndex) {
        // Example: opening label "09:30" and first quote at 09:33 give xOffset 3 for supported
        // market types.
        this.xOffset = minutesBetween(curr.getDate().substring(11, 16), prevKeyTime);
      }
      if (i > beginIndex) {
        timeDiff = minutesBetween(curr.getDate().substring(11, 16), prevKeyTime);
        // Example: previous minute 10:01 and current 10:04 give timeDiff 3, so two fillers stamped
        // 10:02 and 10:03 are added before the 10:04 quote.
        if (timeDiff > 1) {
          String[] datesStrings = curr.getDate().split(" ");
          String datesStr = datesStrings[0];
          // prevKeyTime is "HH:mm", so this 16-character stamp has exactly the layout addOneMinute
          // slices.
          String tstr = datesStr + " " + prevKeyTime;
          // fill missing minutes with the previous minute's price
          for (int k = 0; k < timeDiff - 1; k++)
          {
            currMinuteData = new StockDetail();
            currMinuteData.setCode(prevMinuteData.getCode());
            currMinuteData.setName(prevMinuteData.getName());

            // Fillers repeat the previous price in open, high, low and ratio, with zero volume and
            // turnover, so the line runs flat through the gap.
            currMinuteData.setOpen(prevMinuteData.getRatio());
            currMinuteData.setHigh(prevMinuteData.getRatio());
            currMinuteData.setLow(prevMinuteData.getRatio());
            currMinuteData.setRatio(prevMinuteData.getRatio());

            currMinuteData.setPrice(0.0);
            currMinuteData.setTurnover(0.0);
            currMinuteData.setTurnoverRate(prevMinuteData.getTurnoverRate());
            currMinuteData.setVolumeRatio(prevMinuteData.getVolumeRatio());
            currMinuteData.setMarketValue(prevMinuteData.getMarketValue());

            tstr = addOneMinute(tstr);
            currMinuteData.setMarket(tstr);
            this.minuteList.add(currMinuteData);
          }
        }
      }
      currMinuteData = new StockDetail();

      currMinuteData.setCode(curr.getCode());
      currMinuteData.setOpen(curr.getBeginPrice());
      // Field mapping used across this class: price holds volume, market holds the full timestamp,
      // ratio holds the last price, and marketValue holds the remaining volume.
      currMinuteData.setPrice(curr.getVolume());

      currMinuteData.setMarket(curr.getDate());

      currMinuteData.setHigh(curr.getMaxPrice());
      currMinuteData.setLow(curr.getMinPrice());
      currMinuteData.setName(curr.getName());
      currMinuteData.setRatio(curr.getNewPrice());

      currMinuteData.setTurnover(curr.getAmount());
      // volumeRatio stores the change from lastDayPrice and turnoverRate the percent change, so
      // both depend on setDailyQuote having run.
      currMinuteData.setVolumeRatio(DecimalUtil.subtractRounded(curr.getNewPrice(), this.lastDayPrice));
      currMinuteData.setTurnoverRate(DecimalUtil.percentChange(curr.getNewPrice(), this.lastDayPrice));
      currMinuteData.setMarketValue(curr.getRemainVolume());

      this.minuteList.add(currMinuteData);

      prevKeyTime = curr.getDate().substring(11, 16);

      prevMinuteData = currMinuteData;
    }

    if (this.minuteList.size() != 0)
    {
      String nowstr = DateUtil.getNowTimestamp();
      int nowMinuteOfDay = Integer.valueOf(nowstr.substring(8, 12)).intValue();
      String closeTime = (String) this.timeLabels[1];
      StockDetail lastData = (StockDetail) this.minuteList.get(this.minuteList.size() - 1);
      // Example: last minute 14:57 and close "15:00" give timeDiff 3; the loop below runs three
      // times, adding 14:58, 14:59 and 15:00, so the closing minute itself is included.
      timeDiff = minutesBetween(closeTime, lastData.getMarket().substring(11, 16));
      // extend the last price up to the closing time
      if (timeDiff > 1) {
        String tstr = lastData.getMarket();
        for (int p = 0; p < timeDiff; p++)
        {
          currMinuteData = new StockDetail();
          currMinuteData.setCode(lastData.getCode());
          currMinuteData.setName(lastData.getName());

          currMinuteData.setOpen(lastData.getRatio());
          currMinuteData.setHigh(lastData.getRatio());
          currMinuteData.setLow(lastData.getRatio());
          currMinuteData.setRatio(lastData.getRatio());

          currMinuteData.setPrice(0.0);
          currMinuteData.setTurnover(0.0);
          currMinuteData.setTurnoverRate(lastData.getTurnoverRate());
          currMinuteData.setVolumeRatio(lastData.getVolumeRatio());
          currMinuteData.setMarketValue(lastData.getMarketValue());

          tstr = addOneMinute(tstr);
          currMinuteData.setMarket(tstr);
          this.minuteList.add(currMinuteData);
        }
      }

    }
  }

  /**
   * One pixel y per minute from its ratio; minuteList and the price bounds must be final before
   * this runs.
   */
  private void computePriceY() {
    this.priceY = new int[this.minuteList.size()];
    for (int i = 0; i < this.minuteList.size(); i++) {
      StockDetail stockDatas = (StockDetail) this.minuteList.get(i);

      this.priceY[i] = toY(stockDatas.getRatio());
    }
  }

  /**
   * Builds the running mean of prices rounded to two places, then maps each mean to a pixel y.
   * Example: prices 10.00, 10.20, 10.10 give sums 10.00, 20.20, 30.30 and averages 10.00, 10.10,
   * 10.10.
   */
  private void computeAverage() {
    ArrayList result = null;
    double sum = 0.0D;
    long startDate = 0L;
    ArrayList minutDatas = this.minuteList;
    Calendar cal = Calendar.getInstance();
    startDate = cal.getTimeInMillis();
    if ((minutDatas == null) || (minutDatas.size() == 0)) {
      result = null;
    } else {
      result = new ArrayList();
      for (int i = 0; i < minutDatas.size(); i++) {
        sum += DecimalUtil.roundTo((double) ((StockDetail) minutDatas.get(i)).getRatio(), 2);

        double avg = sum / (i + 1);
        result.add(Double.valueOf(DecimalUtil.roundTo(avg, 2)));
      }
    }
    this.averageList = result;

    // Only reached from setQuotes with a non-empty minute list; with an empty list averageList is
    // null here.
    this.avgY = new int[this.averageList.size()];
    for (int i = 0; i < this.averageList.size(); i++)
      this.avgY[i] = valueToY(((Double)this.averageList.get(i)).doubleValue(), (int)this.chartHeight, this.topMargin, this.maxPrice, this.minPrice);
  }

  /**
   * Recomputes layout, clears to the grid and writes the axis labels, leaving any lines and band
   * to the replay loop.
   */
  public final void redraw()
  {
    initLayout();
    drawFrame();
    drawPriceAxis();
  }

  public final void setRefreshInterval(int interval)
  {
    this.refreshInterval = interval;
  }

  /**
   * Entry point for a day's data. A null list clears minuteList. Otherwise, once lastDayPrice is
   * known, it builds the minute list, fixes a price range symmetric about the reference wide
   * enough for the day's extremes plus half a label height, and precomputes line y values. It
   * redraws even when no minutes resulted.
   */
  public final void setQuotes(ArrayList quotes) {
    this.rawQuotes = quotes;
    if (this.rawQuotes == null)
      this.minuteList = null;
    else {
      Log.d(TAG, "  lastDayPrice=" + this.lastDayPrice);
      if (this.lastDayPrice != -1.0F) {
        buildMinuteData();
        if (this.minuteList == null || this.minuteList.size() == 0) {
          if (this.minuteList == null) {
            Log.d(TAG, "*********this.ifMinuteDataList==null()**********************  ");
          }
        } else {
          initLayout();
          float[] bounds = getPriceBounds();
          float maxp = bounds[0];
          float minp = bounds[1];
          // Example: reference 10, bounds 10.3 and 9.8 give priceRange 0.3, so the chart spans 9.7
          // to 10.3.
          this.priceRange = Math.max(Math.abs(maxp - this.lastDayPrice), Math.abs(minp - this.lastDayPrice));
          this.maxPrice = (this.lastDayPrice + this.priceRange);
          this.minPrice = (this.lastDayPrice - this.priceRange);

          // widen the range by half a label height so edge labels fit
          Paint mPaint = new Paint();
          mPaint.setStyle(Style.FILL);
          mPaint.setColor(1090519039);
          mPaint.setAntiAlias(true);
          mPaint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));
          FontMetrics fm = mPaint.getFontMetrics();
          // h is half a text height in pixels, Y is pixels per price unit in the chart with h
          // trimmed from both ends, and p converts h back to price. Example: chartHeight 400, h 10
          // and span 1.0 give Y 380 and p about 0.026, added to priceRange.
          float h = (float)Math.ceil(fm.descent - fm.top) / 2.0F;
          float Y = (this.chartHeight - 2.0F * h) / (this.maxPrice - this.minPrice);
          float p = h / Y;
          float priceHeightHalf = p;
          Log.d(TAG, "h=" + h + "  X=" + Y + "   p=" + p);

          this.priceRange = (priceHeightHalf + this.priceRange);
          this.maxPrice = (this.lastDayPrice + this.priceRange);
          this.minPrice = (this.lastDayPrice - this.priceRange);

          computePriceY();
          computeAverage();
          Log.d(TAG, "*********calPriceMaxMin**********************  ");
        }
        redraw();
      }
    }
  }

  /**
   * Must precede setDailyQuote because that reads stockType; also resets the band and minute list.
   * Its session length and time labels are overwritten by setDailyQuote.
   */
  public final void setStock(StockInfo stock) {
    this.stock = stock;
    this.stockType = stock.getMarketType();
    this.signalType = -1;
    this.minuteList = null;
    this.sessionPoints = stock.getTotalTradingMinutes();
    this.timeLabels[0] = stock.getOpenTime();
    this.timeLabels[1] = stock.getCloseTime();
  }

  /**
   * Quotes whose yyyyMMdd date prefix is below the fixed cutoff get a 271-point session labelled
   * 09:15 to 15:15; later ones get 241 points labelled 09:30 to 15:00. These values drive xStep
   * and the minute window.
   */
  public final void setDailyQuote(DailyQuote quote) {
    if (Integer.valueOf(quote.getDate().replace("-", "").substring(0, 8)).intValue() < 20160104)
    {
      this.sessionPoints = 271;
      this.timeLabels[0] = "09:15";
      this.timeLabels[1] = "15:15";
    }
    else {
      this.sessionPoints = 241;
      this.timeLabels[0] = "09:30";
      this.timeLabels[1] = "15:00";
    }

    this.dayHigh = quote.getMaxPrice();
    this.dayLow = quote.getMinPrice();
    this.beginPrice = quote.getBeginPrice();
    // Market type 2 centres the chart on the previous settlement price; every other type uses the
    // previous day's price.
    if (this.stockType == 2) {
      this.lastDayPrice = quote.getLastSettlePrice();
    } else {
      this.lastDayPrice = quote.getLastDayPrice();
    }
  }

  public final void setIndexVisible(boolean visible) {
    this.indexVisible = visible;
  }

  public final void setSummaries(Summary[] summaries) {
    this.summaries = summaries;
  }

  public final void resume() {
    this.running = true;
  }

  /**
   * Builds indexList like buildMinuteData, but finds its window by the fixed labels "09:30" and
   * "15:00" while gaps are measured from timeLabels[0]. Change fields use this view's
   * lastDayPrice, and xOffset is untouched. An empty quotes list leaves indexList empty.
   */
  public final void buildIndexData(ArrayList quotes) {
    String begin = "09:30";
    String end = "15:00";
    int beginIndex = 0;
    int endIndex = 0;

    int scan;
    for (scan = 0; scan < quotes.size(); scan++)
    {
      String time = ((DailyQuote) quotes.get(scan)).getDate().substring(11, 16);
      if (time.equalsIgnoreCase(begin))
        beginIndex = scan;
      if (time.equalsIgnoreCase(end)) {
        endIndex = scan;
        break;
      }
    }
    // no closing minute found: use the last quote
    if (scan == quotes.size()) {
      endIndex = quotes.size() - 1;
    }

    this.indexList = new ArrayList();
    StockDetail prevMinuteData = new StockDetail();
    StockDetail currMinuteData = new StockDetail();
    String prevKeyTime = (String)this.timeLabels[0];
    int timeDiff = -1;

    for (int i = beginIndex; i <= endIndex; i++) {
      DailyQuote curr = (DailyQuote)quotes.get(i);
      if (i > beginIndex) {
        timeDiff = minutesBetween(curr.getDate().substring(11, 16), prevKeyTime);
        if (timeDiff > 1) {
          String[] datesStrings = curr.getDate().split(" ");
          String datesStr = datesStrings[0];
          String timeStampStr = datesStr + " " + prevKeyTime;
          // fill missing minutes with the previous minute's price
          for (int k = 0; k < timeDiff - 1; k++) {
            currMinuteData = new StockDetail();
            currMinuteData.setCode(prevMinuteData.getCode());
            currMinuteData.setName(prevMinuteData.getName());

            currMinuteData.setOpen(prevMinuteData.getRatio());
            currMinuteData.setHigh(prevMinuteData.getRatio());
            currMinuteData.setLow(prevMinuteData.getRatio());
            currMinuteData.setRatio(prevMinuteData.getRatio());

            currMinuteData.setPrice(0.0);
            currMinuteData.setTurnover(0.0);
            currMinuteData.setTurnoverRate(prevMinuteData.getTurnoverRate());
            currMinuteData.setVolumeRatio(prevMinuteData.getVolumeRatio());
            currMinuteData.setMarketValue(prevMinuteData.getMarketValue());

            timeStampStr = addOneMinute(timeStampStr);
            currMinuteData.setMarket(timeStampStr);
            this.indexList.add(currMinuteData);
          }
        }
      }

      currMinuteData = new StockDetail();
      currMinuteData.setCode(curr.getCode());
      currMinuteData.setOpen(curr.getBeginPrice());
      currMinuteData.setPrice(curr.getVolume());

      currMinuteData.setMarket(curr.getDate());

      currMinuteData.setHigh(curr.getMaxPrice());
      currMinuteData.setLow(curr.getMinPrice());
      currMinuteData.setName(curr.getName());
      currMinuteData.setRatio(curr.getNewPrice());

      currMinuteData.setTurnover(curr.getAmount());
      currMinuteData.setVolumeRatio(DecimalUtil.subtractRounded(curr.getNewPrice(), this.lastDayPrice));
      currMinuteData.setTurnoverRate(DecimalUtil.percentChange(curr.getNewPrice(), this.lastDayPrice));
      currMinuteData.setMarketValue(curr.getRemainVolume());

      this.indexList.add(currMinuteData);
      prevKeyTime = curr.getDate().substring(11, 16);
      prevMinuteData = currMinuteData;
    }

    if (this.indexList.size() != 0) {
      String nowstr = DateUtil.getNowTimestamp();
      int nowMinuteOfDay = Integer.valueOf(nowstr.substring(8, 12)).intValue();
      String closeTime = end;
      StockDetail lastData = (StockDetail) this.indexList.get(this.indexList.size() - 1);

      timeDiff = minutesBetween(closeTime, lastData.getMarket().substring(11, 16));
      // extend the last price up to the closing time
      if (timeDiff > 1) {
        String tstr = lastData.getMarket();
        // Tail fillers here carry no code or name, unlike those in buildMinuteData.
        for (int p = 0; p < timeDiff; p++) {
          currMinuteData = new StockDetail();
          currMinuteData.setOpen(lastData.getRatio());
          currMinuteData.setHigh(lastData.getRatio());
          currMinuteData.setLow(lastData.getRatio());
          currMinuteData.setRatio(lastData.getRatio());

          currMinuteData.setPrice(0.0);
          currMinuteData.setTurnover(0.0);
          currMinuteData.setTurnoverRate(lastData.getTurnoverRate());
          currMinuteData.setVolumeRatio(lastData.getVolumeRatio());
          currMinuteData.setMarketValue(lastData.getMarketValue());
          tstr = addOneMinute(tstr);
          currMinuteData.setMarket(tstr);
          this.indexList.add(currMinuteData);
        }
      }
    }
  }

  public final void pause() {
    this.paused = false;
  }

  /**
   * Sets running and starts a new thread on run(); each call starts another thread over the same
   * fields.
   */
  public final void start() {
    this.running = true;
    new Thread(this).start();
  }

  /**
   * Rewinds the replay to the first minute; the band fields are cleared separately by
   * clearTradeMarks.
   */
  public final void reset() {
    this.visibleStart = 0;
    this.currentIndex = 0;
  }

  /**
   * Clears the signal band state, so a restarted replay draws no stale band.
   */
  public final void clearTradeMarks() {
    this.signalType = -1;
    this.signalHigh = -1;
    this.signalLow = -1;
    this.lastSignalType = -1;
    this.lastSignalHigh = -1;
    this.lastSignalLow = -1;
  }

  /**
   * Empties the price, average and extra line paths.
   */
  public final void clearLines() {
    this.pathMain.reset();
    this.pathAvg.reset();
    this.pathExtra.reset();
  }

  public final int getCurrentIndex() {
    return this.currentIndex;
  }

  /**
   * Price of the minute being replayed, read from minuteList at currentIndex.
   */
  public final float getCurrentPrice() {
    return ((StockDetail)this.minuteList.get(this.currentIndex)).getRatio();
  }

  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
  }

  public boolean onKeyDown(int keyCode, KeyEvent msg) {
    return super.onKeyDown(keyCode, msg);
  }

  /**
   * Action 0 is ACTION_DOWN, so each finger press toggles paused. Returning true consumes the
   * gesture so later events keep arriving here.
   */
  public boolean onTouchEvent(MotionEvent event) {
    if (event.getAction() == 0) {
      Log.d(TAG, "onTouchEvent:  pauseFlage=" + this.paused);
      if (this.paused)
        this.paused = false;
      else
        this.paused = true;
      Log.d(TAG, "onTouchEvent:  pauseFlage=" + this.paused);
    }

    return true;
  }

  /**
   * Replay loop: while running, a paused tick only sleeps refreshInterval milliseconds. An
   * unpaused tick with data computes the band, redraws on band change, draws markers and the next
   * segment, reports the price and advances currentIndex. An unpaused tick without data logs and
   * sleeps. Reaching the last minute clears running and sends message 0 to the activity's
   * scrollHandler.
   */
  public void run()
  {
    while (this.running) {
      Calendar calendar = Calendar.getInstance();
      long t1 = calendar.getTimeInMillis();
      if (this.paused)
        try {
          Thread.sleep(this.refreshInterval);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      else
      {
        calendar = Calendar.getInstance();
        t1 = calendar.getTimeInMillis();
        if (this.minuteList != null && this.minuteList.size() != 0) {
          int index = this.currentIndex;
          StockDetail currData = null;
          Summary sum = null;
          Summary indexSum = null;
          int i = 0;
          // For "SFIF" codes the band is recomputed from scratch each tick and needs both
          // summaries[0] and summaries[1] and a visible index.
          if (this.stock.getStockCode().startsWith("SFIF"))
          {
            this.signalType = -1;
            if ((this.summaries != null) && (this.indexVisible)) {
              currData = (StockDetail)this.minuteList.get(index);
              StockDetail indexCurrData = null;
              // Finds the index minute with the same full timestamp by linear scan; if none
              // matches, any band found is type 0.
              for (int j = 0; j < this.indexList.size(); j++) {
                if (((StockDetail)this.indexList.get(j)).getMarket().equals(currData.getMarket())) {
                  indexCurrData = (StockDetail)this.indexList.get(j);
                  break;
                }
              }
              sum = this.summaries[0];
              indexSum = this.summaries[1];
              if ((sum != null) && (indexSum != null))
              {
                float currPrice = currData.getRatio();
                float[] levels = { sum.getOpen(), sum.getClose(), sum.getHigh(), sum.getLow(), sum.getVolume(), sum.getAmount() };
                float[] indexLevels = { indexSum.getOpen(), indexSum.getClose(), indexSum.getHigh(), indexSum.getLow(), indexSum.getVolume(), indexSum.getAmount() };
                boolean onLevel = false;
                for (i = 0; i < levels.length; i++) {
                  if (currPrice == levels[i]) {
                    this.signalType = -1;
                    onLevel = true;
                    break;
                  }
                }
                // a price exactly on a level gives no signal
                if (!onLevel) {
                  // The strict test only matches where levels[i] < levels[i+1]. Example: levels
                  // 10.0, 10.2, 10.4, 10.6, 10.8, 11.0 and price 10.3 give i 1, a band from 10.2
                  // (B) to 10.4 (C). It is type 1 when the index price also lies between
                  // indexLevels[1] and indexLevels[2], otherwise 0.
                  for (i = 0; i < levels.length - 1; i++)
                    if ((levels[i] < currPrice) && (currPrice < levels[(i + 1)]))
                    {
                      if (indexCurrData != null) {
                        float indexCurrPrice = indexCurrData.getRatio();
                        if ((indexLevels[i] < indexCurrPrice) && (indexCurrPrice < indexLevels[(i + 1)]))
                          this.signalType = 1;
                        else
                          this.signalType = 0;
                      } else
                        this.signalType = 0;
                      this.signalHigh = levels[(i + 1)];
                      this.signalLow = levels[i];
                      this.highLevel = (i + 1);
                      this.lowLevel = i;
                      break;
                    }
                  // Above the last level the band spans levels 3 to 5 (D to F) as type 1; below
                  // the first level the band spans levels 0 to 2 (A to C) as type 1.
                  if (currPrice > levels[(levels.length - 1)]) {
                    this.signalType = 1;
                    this.signalHigh = levels[(levels.length - 1)];
                    this.signalLow = levels[(levels.length - 3)];
                    this.highLevel = (levels.length - 1);
                    this.lowLevel = (levels.length - 3);
                  }
                  if (currPrice < levels[0]) {
                    this.signalType = 1;
                    this.signalHigh = levels[2];
                    this.signalLow = levels[0];
                    this.highLevel = 2;
                    this.lowLevel = 0;
                  }
                }
              }
            }
          }
          // For "SFTF" only a band strictly between two adjacent levels produces a signal, and it
          // is always type 0. Minutes at AppConfig.noValue are ignored.
          if (this.stock.getStockCode().startsWith("SFTF"))
          {
            if (this.summaries != null) {
              currData = (StockDetail)this.minuteList.get(index);
              if (currData.getRatio() != AppConfig.noValue) {
                sum = this.summaries[0];
                if (sum != null) {
                  float currPrice = currData.getRatio();
                  float[] levels = { sum.getOpen(), sum.getClose(), sum.getHigh(), sum.getLow(), sum.getVolume(), sum.getAmount() };
                  boolean onLevel = false;
                  for (i = 0; i < levels.length; i++) {
                    if (currPrice == levels[i]) {
                      this.signalType = -1;
                      onLevel = true;
                      break;
                    }
                  }
                  if (!onLevel) {
                    for (i = 0; i < levels.length - 1; i++)
                      if ((levels[i] < currPrice) && (currPrice < levels[(i + 1)])) {
                        this.signalType = 0;
                        this.signalHigh = levels[(i + 1)];
                        this.signalLow = levels[i];
                        this.highLevel = (i + 1);
                        this.lowLevel = i;
                        break;
                      }
                  }
                }
              }
            }
          }
          // A redraw happens when the band edges or type differ from the last recorded ones. A
          // switch to type -1 while an edge is still set is only recorded, so the previous
          // rectangle stays on screen.
          boolean change = false;
          if ((this.signalHigh != this.lastSignalHigh) || (this.signalLow != this.lastSignalLow) || (this.signalType != this.lastSignalType)) {
            if ((this.signalType == -1) && (this.signalHigh != -1.0F)) {
              change = false;
              this.lastSignalHigh = this.signalHigh;
              this.lastSignalLow = this.signalLow;
              this.lastSignalType = this.signalType;
            } else {
              change = true;
            }
          }
          if (change) {
            drawFrame();
            drawPriceAxis();
            canvas = this.holder.lockCanvas(null);
            this.paint = new Paint();
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(-256);
            this.paint.setStrokeWidth(1.0F);
            // Type 0 draws the rectangle with 2-on, 3-off dashes; type 1 draws it solid.
            if (this.signalType == 0) {
              PathEffect pe = new DashPathEffect(new float[] { 2.0F, 3.0F, 2.0F, 3.0F }, 5.0F);
              this.paint.setPathEffect(pe);
            }
            if (this.signalType == 1) {
              this.paint.setPathEffect(null);
            }
            // The band is a closed rectangle from 2 pixels inside each side, between the y of the
            // low and high edge prices.
            float signalLowY = toY(this.signalLow);
            float signalHighY = toY(this.signalHigh);
            float sigLeft = this.leftMargin + 2;
            float sigRight = this.viewWidth - 2.0F;

            Path path = new Path();
            path.moveTo(sigLeft, signalLowY);
            path.lineTo(sigLeft, signalHighY);
            path.lineTo(sigRight, signalHighY);
            path.lineTo(sigRight, signalLowY);
            path.close();

            canvas.drawPath(path, this.paint);
            int decimalPlaces = 2;
            if (this.stockType == 2)
              decimalPlaces = 1;
            String high = FormatUtil.formatDecimalPlaces(this.signalHigh, decimalPlaces);
            String low = FormatUtil.formatDecimalPlaces(this.signalLow, decimalPlaces);
            
            // The letters A to F name the level indices 0 to 5 used for the band edges and for
            // TrainingActivity.styleColors.
            switch (this.highLevel) {
            case 1:
                high = "B " + high;
                break;
            case 2:
                high = "C " + high;
                break;
            case 3:
                high = "D " + high;
                break;
            case 4:
                high = "E " + high;
                break;
            case 5:
                high = "F " + high;
                break;
          	}            
            
            switch (this.lowLevel) {
            case 0:
                low = "A " + low;
                break;
            case 1:
                low = "B " + low;
                break;
            case 2:
                low = "C " + low;
                break;
            case 3:
                low = "D " + low;
                break;
            case 4:
                low = "E " + low;
                break;
            }     
            
            this.paint = new Paint();
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(1090519039);
            this.paint.setAntiAlias(true);
            this.paint.setTextSize(getResources().getDimension(R.dimen.minline_textsize_mid));

            FontMetrics fm = this.paint.getFontMetrics();
            float hRect = (float)Math.ceil(fm.descent - fm.top);
            float xStartHigh = 0.0F;
            float xEndHigh = 0.0F;
            float xStartLow = 0.0F;
            float xEndLow = 0.0F;
            // place the labels on the side away from the current line
            if (Integer.valueOf(((StockDetail)this.minuteList.get(this.visibleStart)).getMarket().substring(11, 13)).intValue() < 12) {
              xStartHigh = sigLeft + this.viewWidth * 3 / 4 - this.paint.measureText(high);
            }
            if (Integer.valueOf(((StockDetail)this.minuteList.get(this.visibleStart)).getMarket().substring(11, 13)).intValue() >= 12) {
              xStartHigh = sigLeft + this.viewWidth / 4;
            }
            // Both labels share the high label's x span, so a longer low label can overflow its
            // rounded box.
            xEndHigh = xStartHigh + this.paint.measureText(high) + 5.0F;
            xStartLow = xStartHigh;
            xEndLow = xEndHigh;

            RectF rectHigh = new RectF(xStartHigh, signalHighY - hRect / 2.0F, xEndHigh, signalHighY + hRect / 2.0F);
            RectF rectLow = new RectF(xStartLow, signalLowY - hRect / 2.0F, xEndLow, signalLowY + hRect / 2.0F);

            canvas.drawRoundRect(rectHigh, 10.0F, 10.0F, this.paint);
            canvas.drawRoundRect(rectLow, 10.0F, 10.0F, this.paint);

            // Text colours come from TrainingActivity.styleColors indexed by level, so that array
            // needs at least six entries.
            this.paint.setColor(TrainingActivity.styleColors[this.lowLevel]);
            canvas.drawText(low, xStartLow + 2.0F, signalLowY + hRect / 4.0F, this.paint);
            this.paint.setColor(TrainingActivity.styleColors[this.highLevel]);
            canvas.drawText(high, xStartHigh + 2.0F, signalHighY + hRect / 4.0F, this.paint);
            // Icons at the right end of both labels appear for "SFIF" type 1 bands and for every
            // "SFTF" band; levels 1 to 3 on the high edge and 2 to 4 on the low edge use the arrow
            // bitmaps, the rest money1.
            if (((this.stock.getStockCode().startsWith("SFIF")) && (this.signalType == 1)) || (this.stock.getStockCode().startsWith("SFTF")))
            {
              int imageHigh = 0;
              int imageLow = 0;
              switch (this.highLevel) {
              case 1:
                imageHigh = R.drawable.down1;
                break;
              case 2:
                imageHigh = R.drawable.down1;
                break;
              case 3:
                imageHigh = R.drawable.down1;
                break;
              case 4:
                imageHigh = R.drawable.money1;
                break;
              case 5:
                imageHigh = R.drawable.money1;
              }

              switch (this.lowLevel) {
              case 0:
                imageLow = R.drawable.money1;
                break;
              case 1:
                imageLow = R.drawable.money1;
                break;
              case 2:
                imageLow = R.drawable.up1;
                break;
              case 3:
                imageLow = R.drawable.up1;
                break;
              case 4:
                imageLow = R.drawable.up1;
                break;
              }

              Bitmap image = null;
              image = BitmapFactory.decodeResource(getResources(), imageHigh);
              canvas.drawBitmap(image, xEndHigh, signalHighY - hRect / 2.0F - 3.0F, this.paint);
              image = BitmapFactory.decodeResource(getResources(), imageLow);
              canvas.drawBitmap(image, xEndLow, signalLowY - hRect / 2.0F - 3.0F, this.paint);
            }

            this.holder.unlockCanvasAndPost(canvas);
            canvas = this.holder.lockCanvas(new Rect(0, 0, 0, 0));
            this.holder.unlockCanvasAndPost(canvas);
            canvas = this.holder.lockCanvas(new Rect(0, 0, 0, 0));
            this.holder.unlockCanvasAndPost(canvas);
            canvas = this.holder.lockCanvas(new Rect(0, 0, 0, 0));
            this.holder.unlockCanvasAndPost(canvas);
            this.lastSignalHigh = this.signalHigh;
            this.lastSignalLow = this.signalLow;
            this.lastSignalType = this.signalType;
            // redraw the whole line since the frame was cleared
            int savedVisibleStart = this.visibleStart;
            // drawPriceLines starts at visibleStart, so zeroing it makes the path run from minute
            // 0 to the saved position over the cleared frame; visibleStart is restored afterwards
            // so drawSignals' window and the next tick's segment are unchanged.
            this.visibleStart = 0;
            drawPriceLines(savedVisibleStart);
            drawSignals();
            this.visibleStart = savedVisibleStart;
          }
          // Asks the activity whether its trade records changed, and if so redraws the markers
          // before the new segment.
          boolean toggled = this.activity.hasChanged();
          calendar = Calendar.getInstance();
          t1 = calendar.getTimeInMillis();

          if (toggled) {
            drawSignals();
            calendar = Calendar.getInstance();
            t1 = calendar.getTimeInMillis();
          }
          // Draws the segment from visibleStart to index over what is already on the surface.
          drawPriceLines(index);
          // On the last minute the band memory is cleared so a later replay sees its first band as
          // a change.
          if (index == this.minuteList.size() - 1)
          {
            this.visibleStart = 0;
            this.signalType = -1;
            this.lastSignalLow = -1.0F;
            this.lastSignalType = -1;
          }
        } else {
          if (null == canvas)
            Log.d(TAG, "mCanvas=null");
          if (null == this.minuteList)
            Log.d(TAG, "this.ifMinuteDataList=null");
          try {
            Thread.sleep(this.refreshInterval);
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
          continue;
        }

        // Passes the replayed minute's price to the activity before the index moves on.
        this.activity.refreshAccount(((StockDetail)this.minuteList.get(this.currentIndex)).getRatio());
        calendar = Calendar.getInstance();
        t1 = calendar.getTimeInMillis();
        // The minute just drawn becomes the start of the next segment; once currentIndex reaches
        // the list size the loop ends after this sleep.
        this.visibleStart = this.currentIndex;
        this.currentIndex += 1;
        if (this.currentIndex == this.minuteList.size())
        {
          this.running = false;
          this.activity.scrollHandler.sendEmptyMessage(0);
        }
        try {
          Thread.sleep(this.refreshInterval);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
    }
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int width, int h)
  {
  }

  public void surfaceCreated(SurfaceHolder holder)
  {
  }

  /**
   * Stops the replay loop after its current tick, so it does not keep locking a destroyed surface.
   */
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    this.running = false;
  }
}
