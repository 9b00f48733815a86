/*
 * Draws the MACD panel inside a clipped bounds rectangle: a histogram of floatsZ as vertical lines
 * from the middle, then one stroked line for floatsA and one for floatsB. When all three series
 * are present, draw maps them to pixel arrays kept in fields, and every later step reads only
 * those fields. A call with a series missing therefore draws the arrays from the previous full
 * call. floatsA and floatsB share one scale and floatsZ has its own; each runs from minus to plus
 * the largest absolute value found.
 */
package org.valreno.client.ui.kline;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import org.valreno.client.util.ChartState;
import org.valreno.client.util.PriceMath;

public final class MacdRenderer
  extends IndexRenderer
{
  private Rect bounds = null;
  private ChartState model;
  private float[] difPoints = null;
  private float[] deaPoints = null;
  private float[] histogPoints = null;
  private Paint paint = new Paint();
  private float maxY = 0.0F;
  private float minY = 0.0F;
  private float maxHistY = 0.0F;
  private float minHistY = 0.0F;
  private String name = "IndexMACD";
  
  public MacdRenderer(Rect paramRect, ChartState paramChartState)
  {
    this.bounds = paramRect;
    this.model = paramChartState;
  }
  
  public final void draw(Canvas paramCanvas)
  {
    float lineMax = 0.0F;
    paramCanvas.save();
    paramCanvas.clipRect(this.bounds);
    
    if ((this.model.floatsA != null) && (this.model.floatsB != null) && (this.model.floatsZ != null))
    {
      lineMax = 0.0F;
      float lineMin = 0.0F;
      float histMax = 0.0F;
      float histMin = 0.0F;
      // The extremes start from 0 and cover columns columnCount to points.size()-1 of floatsA and
      // floatsB together.
      for (int i = this.model.columnCount; i < this.model.points.size(); i++)
      {
        lineMax = lineMax < this.model.floatsA[i] ? this.model.floatsA[i] : lineMax;
        lineMin = lineMin > this.model.floatsA[i] ? this.model.floatsA[i] : lineMin;
        

        lineMax = lineMax < this.model.floatsB[i] ? this.model.floatsB[i] : lineMax;
        lineMin = lineMin > this.model.floatsB[i] ? this.model.floatsB[i] : lineMin;

      }
      
      // symmetric range around zero
      lineMax = Math.max(Math.abs(lineMax), Math.abs(lineMin));
      // For extremes 3 and -5 the range becomes -5 to 5, so zero sits halfway between the two
      // limits.
      this.maxY = lineMax;
      this.minY = (-1.0F * lineMax);
      
      this.deaPoints = new float[this.model.floatsB.length];
      for (int j = this.model.columnCount; j < this.model.points.size(); j++) {
        this.deaPoints[j] = PriceMath.interpolateY(this.model.floatsB[j], this.bounds.height(), this.bounds.top, this.maxY, this.minY);
      }
      
      this.difPoints = new float[this.model.floatsA.length];
      for (int j = this.model.columnCount; j < this.model.points.size(); j++) {
        this.difPoints[j] = PriceMath.interpolateY(this.model.floatsA[j], this.bounds.height(), this.bounds.top, this.maxY, this.minY);
      }
      
      for (int j = this.model.columnCount; j < this.model.points.size(); j++)
      {
        histMax = histMax < this.model.floatsZ[j] ? this.model.floatsZ[j] : histMax;
        histMin = histMin > this.model.floatsZ[j] ? this.model.floatsZ[j] : histMin;
        
      }
      
      // The histogram gets its own symmetric range: floatsZ between -0.2 and 0.6 gives -0.6 to
      // 0.6, whatever the line scale is.
      histMax = Math.max(Math.abs(histMax), Math.abs(histMin));
      this.maxHistY = histMax;
      this.minHistY = (-1.0F * histMax);
      
      this.histogPoints = new float[this.model.floatsZ.length];
      for (int n = this.model.columnCount; n < this.model.points.size(); n++) {
        this.histogPoints[n] = PriceMath.interpolateY(this.model.floatsZ[n], this.bounds.height(), this.bounds.top, this.maxHistY, this.minHistY);
      }
    }
    
    // This is the zero level of the histogram, halfway down bounds. height/2 is integer division,
    // so a height of 101 gives 50.
    float zeroY = this.bounds.top + this.bounds.height() / 2;
    // Bars cover every column from columnCount to points.size()-1, not only the colTotal visible
    // ones. The clip cuts off any that fall outside bounds.
    float barX; for (int k = this.model.columnCount; k < this.model.points.size(); k++)
    {
      // barX is the column centre: with maxLength 8, the column two after columnCount gives (2 +
      // 0.5) * 8 = 20.
      barX = (float)((k - this.model.columnCount + 0.5D) * this.model.maxLength);
      float y = this.histogPoints[k];
      
      // A value drawn below the middle gets one color and a value above it gets the other, each as
      // a line between the value and the zero level. A y equal to zeroY draws no bar.
      if (y > zeroY)
      {
        this.paint.setColor(-16711936);
        paramCanvas.drawLine(barX, y, barX, zeroY, this.paint);
      }
      if (y < zeroY)
      {
        this.paint.setColor(-65536);
        paramCanvas.drawLine(barX, zeroY, barX, y, this.paint);
      }
    }
    
    Paint mpaint = new Paint();
    


    mpaint.setStrokeWidth(1.5F);
    mpaint.setStyle(Paint.Style.STROKE);
    mpaint.setColor(-1);
    Path path = null;
    // The floatsA line spans the colTotal visible columns, with x at the column centre minus one
    // pixel, e.g. 19 for the third column when maxLength is 8.
    for (int m = this.model.columnCount; m < this.model.colTotal + this.model.columnCount; m++)
    {
      int x = (m - this.model.columnCount) * this.model.maxLength + this.model.maxLength / 2 - 1;
      
      if (m == this.model.columnCount)
      {
        path = new Path();
        path.moveTo(x, this.difPoints[m]);
      }
      else
      {
        path.lineTo(x, this.difPoints[m]);
      }
      
      if (m == this.model.colTotal + this.model.columnCount - 1) {
        paramCanvas.drawPath(path, mpaint);
      }
    }
    // The floatsB line reuses the paint with a new color and builds a fresh path over the same
    // columns.
    mpaint.setColor(-256);
    path = null;
    for (int m = this.model.columnCount; m < this.model.colTotal + this.model.columnCount; m++)
    {
      int x = (m - this.model.columnCount) * this.model.maxLength + this.model.maxLength / 2 - 1;
      
      if (m == this.model.columnCount)
      {
        path = new Path();
        path.moveTo(x, this.deaPoints[m]);
      }
      else
      {
        path.lineTo(x, this.deaPoints[m]);
      }
      
      if (m == this.model.colTotal + this.model.columnCount - 1) {
        paramCanvas.drawPath(path, mpaint);
      }
    }
    paramCanvas.restore();
  }
}
