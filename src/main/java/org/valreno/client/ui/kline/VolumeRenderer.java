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

/**
 * Draws the volume bars, the two volume moving-average lines and a label for the maximum volume.
 */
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
  private static final int[] rectColors = { -16711681, -1, -65536 };
  
  private String name = "IndexVol";
  
  public VolumeRenderer(Rect paramRect, ChartState paramChartState)
  {
    this.bounds = paramRect;
    this.model = paramChartState;
  }
  
  /**
   * Maps a volume to y on a scale running from 0 up to the model's maxValue.
   */
  private int fixY(double paramDouble)
  {
    return PriceMath.interpolateY(paramDouble, this.bounds.height(), this.bounds.top, this.model.maxValue, 0.0D);
  }
  
  private void drawMaLine(Canvas paramCanvas)
  {
    Path localPath = null;
    
    Paint mPaint = new Paint(1);
    mPaint.setStrokeWidth(1.5F);
    mPaint.setStyle(Paint.Style.STROKE);
    
    for (int i = 0; i < this.maPeriods.length; i++)
    {
      localPath = null;
      int j = 0;
      
      for (int k = this.model.columnCount; k < this.model.colTotal + this.model.columnCount; k++)
      {
        // The stored average is multiplied by 10000 before scaling and before the marker test.
        double d = this.volumeMaPoints[i][k] * 10000.0F;
        int m = (int)d;
        // a scaled value of -100 marks a column without an average
        if (m != -100)
        {
          j++;
          
          int i1 = fixY(d);
          
          int i2 = (k - this.model.columnCount) * this.model.maxLength + this.model.maxLength / 2 - 1;
          
          mPaint.setColor(KLineActivity.maColors[i]);
          
          if (j == 1)
          {
            localPath = new Path();
            localPath.moveTo(i2, i1);
          }
          else
          {
            localPath.lineTo(i2, i1);
          }
          // The path is drawn only when the last column is present. If that column is marked as
          // missing, the whole line is never drawn.
          if ((k == this.model.colTotal + this.model.columnCount - 1) && (j > 0)) {
            paramCanvas.drawPath(localPath, mPaint);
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
    this.volumeMaPoints = this.model.floatMatrix;
    
    for (int i = this.model.columnCount; i < this.model.points.size(); i++)
    {
      DailyQuote localDailyQuote = (DailyQuote)this.model.points.get(i);
      
      localDailyQuote.getVolume();
      
      // A bar spans x from j to k, for example 16 to 23 for the third column when the width is 8.
      int j = (i - this.model.columnCount) * this.model.maxLength;
      int k = this.model.maxLength + j - 1;
      
      int m = this.bounds.top + this.bounds.height() - 1;
      
      int n = fixY(localDailyQuote.getVolume());
      


      // An up bar (close above open, or flat at or above the previous close) is a red outline.
      // Every other bar is a cyan fill.
      if (localDailyQuote.getNewPrice() > localDailyQuote.getBeginPrice())
      {
        this.paint.setColor(rectColors[2]);
        this.paint.setStyle(Paint.Style.STROKE);
      }
      else if (!(localDailyQuote.getNewPrice() < localDailyQuote.getBeginPrice()) && (localDailyQuote.getNewPrice() >= localDailyQuote.getLastDayPrice()))
      {
        this.paint.setColor(rectColors[2]);
        this.paint.setStyle(Paint.Style.STROKE);
      }
      else
      {
        this.paint.setColor(rectColors[0]);
        this.paint.setStyle(Paint.Style.FILL);
      }
      Rect p = new Rect(j, n, k, m);
      paramCanvas.drawRect(p, this.paint);
    }
    
    drawMaLine(paramCanvas);
    paramCanvas.restore();
    



    Paint localPaint = new Paint();
    localPaint.setColor(-8618345);
    localPaint.setAntiAlias(true);
    // This only logs. If application is null, the next line still throws.
    if (AppState.application == null) {
      System.out.println("StaticVariable.myApp==null");
    }
    localPaint.setTextSize(AppState.application.getResources().getDimension(R.dimen.minline_textsize_small));
    localPaint.setTextAlign(Paint.Align.LEFT);
    Paint.FontMetrics localFontMetrics = localPaint.getFontMetrics();
    // For example, an ascent of -12 and a descent of 3 give a baseline of ceil(15) - 5 = 10.
    int i = (int)Math.ceil(localFontMetrics.descent - localFontMetrics.ascent) - 5;
    
    // label of the maximum volume, shortened by the number of its digits
    double d1 = this.model.maxValue;
    long l = (long)d1;
    String str2 = String.valueOf(l);
    int i1 = str2.length();
    // Up to 4 digits the raw value is shown. From 5 to 9 digits it is shown in units of 万 (10^4),
    // and from 10 digits up in units of 亿 (10^8).
    String str1; if (i1 <= 4)
    {
      str1 = new DecimalFormat("#0").format(d1) + "";
    }
    else if (i1 < 10)
    {
      str1 = new DecimalFormat("#0").format(d1 / 10000.0D) + "万";
    }
    else
    {
      str1 = new DecimalFormat("#0").format(d1 / 100000000.0D) + "亿";
    }
    
    paramCanvas.drawText(str1, 1.0F, i, localPaint);
  }
}
