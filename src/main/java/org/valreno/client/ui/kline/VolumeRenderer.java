/*
 * Draws the volume panel: one bar per point from columnCount onward, two moving-average lines from
 * the model's floatMatrix, and a label of the maximum volume at the top left. Every y comes from
 * fixY, which scales values between 0 and model.maxValue into bounds, so maxValue must be set on
 * the shared ChartState before draw. Bars and lines are clipped to bounds. The label is drawn
 * after restore, outside the clip.
 */
package org.valreno.client.ui.kline;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.text.DecimalFormat;

import org.valreno.client.config.AppState;
import org.valreno.client.ifapp.KLineActivity;
import org.valreno.client.ifapp.R;
import org.valreno.client.util.ChartState;
import org.valreno.client.util.PriceMath;
import org.valreno.data.DailyQuote;

public final class VolumeRenderer
  extends IndexRenderer
{
  private ChartState model;
  private Rect bounds;
  private long maxVolume;
  private float[][] volumeMaPoints;
  private Paint paint = new Paint();
  /**
   * These entries are the periods of the averages and must line up with the rows of floatMatrix
   * and with maColors.
   */
  private int[] maPeriods = { 5, 10 };
  /**
   * Bar colors: index 2 for outlined bars, index 0 for filled bars.
   */
  private static final int[] rectColors = { -16711681, -1, -65536 };
  
  private String name = "IndexVol";
  
  public VolumeRenderer(Rect paramRect, ChartState paramChartState)
  {
    this.bounds = paramRect;
    this.model = paramChartState;
  }
  
  private int fixY(double paramDouble)
  {
    // Maps a value in the range 0 to the model's maxValue into bounds with PriceMath.interpolateY.
    return PriceMath.interpolateY(paramDouble, this.bounds.height(), this.bounds.top, this.model.maxValue, 0.0D);
  }
  
  private void drawMaLine(Canvas paramCanvas)
  {
    Path path = null;
    
    Paint mPaint = new Paint(1);
    mPaint.setStrokeWidth(1.5F);
    mPaint.setStyle(Paint.Style.STROKE);
    
    for (int i = 0; i < this.maPeriods.length; i++)
    {
      path = null;
      // j counts the columns that have an average, so each path starts at the first such column
      // even when earlier ones are skipped.
      int j = 0;
      
      for (int k = this.model.columnCount; k < this.model.colTotal + this.model.columnCount; k++)
      {
        // Each entry is plotted at 10000 times its value, on the same scale as the bars: 1.25 is
        // drawn as a volume of 12500.
        double d = this.volumeMaPoints[i][k] * 10000.0F;
        int m = (int)d;
        // a scaled value of -100 marks a column without an average
        if (m != -100)
        {
          j++;
          
          int y = fixY(d);
          
          int x = (k - this.model.columnCount) * this.model.maxLength + this.model.maxLength / 2 - 1;
          
          // KLineActivity.maColors needs an entry for each row of maPeriods.
          mPaint.setColor(KLineActivity.maColors[i]);
          
          if (j == 1)
          {
            path = new Path();
            path.moveTo(x, y);
          }
          else
          {
            path.lineTo(x, y);
          }
          // The path is stroked only when the last visible column itself has an average.
          if ((k == this.model.colTotal + this.model.columnCount - 1) && (j > 0)) {
            paramCanvas.drawPath(path, mPaint);
          }
        }
      }
    }
  }
  
  public final void draw(Canvas paramCanvas)
  {
    paramCanvas.save();
    

    paramCanvas.clipRect(this.bounds);
    this.maxVolume = ((long)this.model.maxValue);
    // The average rows are the model's own array, taken by reference.
    this.volumeMaPoints = this.model.floatMatrix;
    
    for (int i = this.model.columnCount; i < this.model.points.size(); i++)
    {
      DailyQuote quote = (DailyQuote)this.model.points.get(i);
      
      quote.getVolume();
      
      // A bar spans x from left to right, for example 16 to 23 for the third column when the width
      // is 8.
      int left = (i - this.model.columnCount) * this.model.maxLength;
      int right = this.model.maxLength + left - 1;
      
      // bottom is the last pixel row inside bounds, so every bar reaches the panel's bottom edge.
      int bottom = this.bounds.top + this.bounds.height() - 1;
      
      int top = fixY(quote.getVolume());
      


      // If getNewPrice is above getBeginPrice, the bar is outlined in rectColors[2]. An equal pair
      // is also outlined when getNewPrice is at or above getLastDayPrice. Every other point is
      // filled with rectColors[0].
      if (quote.getNewPrice() > quote.getBeginPrice())
      {
        this.paint.setColor(rectColors[2]);
        this.paint.setStyle(Paint.Style.STROKE);
      }
      else if (!(quote.getNewPrice() < quote.getBeginPrice()) && (quote.getNewPrice() >= quote.getLastDayPrice()))
      {
        this.paint.setColor(rectColors[2]);
        this.paint.setStyle(Paint.Style.STROKE);
      }
      else
      {
        this.paint.setColor(rectColors[0]);
        this.paint.setStyle(Paint.Style.FILL);
      }
      Rect bar = new Rect(left, top, right, bottom);
      paramCanvas.drawRect(bar, this.paint);
    }
    
    drawMaLine(paramCanvas);
    paramCanvas.restore();
    



    Paint localPaint = new Paint();
    localPaint.setColor(-8618345);
    localPaint.setAntiAlias(true);
    if (AppState.application == null) {
      System.out.println("StaticVariable.myApp==null");
    }
    // The text size is read through AppState.application, so that object must exist before draw.
    localPaint.setTextSize(AppState.application.getResources().getDimension(R.dimen.minline_textsize_small));
    localPaint.setTextAlign(Paint.Align.LEFT);
    Paint.FontMetrics localFontMetrics = localPaint.getFontMetrics();
    // The font height from ascent to descent, rounded up, minus 5: a height of 21.3 gives 17.
    int baseline = (int)Math.ceil(localFontMetrics.descent - localFontMetrics.ascent) - 5;
    
    // label of the maximum volume, shortened by the number of its digits
    double max = this.model.maxValue;
    long wholeMax = (long)max;
    String digits = String.valueOf(wholeMax);
    int digitCount = digits.length();
    // 9876 (4 digits) stays 9876. 123456 (6 digits) is divided by 10000 and shows as 12 with the
    // first suffix. 1234567890 (10 digits) is divided by 100000000 and shows as 12 with the second
    // suffix.
    String label; if (digitCount <= 4)
    {
      label = new DecimalFormat("#0").format(max) + "";
    }
    else if (digitCount < 10)
    {
      label = new DecimalFormat("#0").format(max / 10000.0D) + "万";
    }
    else
    {
      label = new DecimalFormat("#0").format(max / 100000000.0D) + "亿";
    }
    
    paramCanvas.drawText(label, 1.0F, baseline, localPaint);
  }
}
