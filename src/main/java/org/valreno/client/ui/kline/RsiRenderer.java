/*
 * Draws the RSI lines, one per row of the ChartState's floatMatrixD, clipped to a bounds
 * rectangle. draw first fixes the starting column in offset. When floatMatrixD exists, it finds
 * the extremes of all rows from offset to points.size()-1 and maps every value to a pixel y with
 * PriceMath.interpolateY, storing the results in indicatorValues. It then strokes one path per row
 * in that row's AppConfig.gridColors entry.
 */
package org.valreno.client.ui.kline;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.lang.reflect.Array;

import org.valreno.client.config.AppConfig;
import org.valreno.client.util.ChartState;
import org.valreno.client.util.PriceMath;

public final class RsiRenderer
  extends IndexRenderer
{
  private ChartState model;
  private Rect bounds;
  private float[][] indicatorValues = null;
  private Paint paint = new Paint();
  private float maxY = 0.0F;
  private float minY = 0.0F;
  /**
   * The first column index drawn; draw recomputes it on each call.
   */
  private int offset = 1;
  private String name = "IndexRSI";
  
  public RsiRenderer(Rect paramRect, ChartState paramChartState)
  {
    this.bounds = paramRect;
    this.model = paramChartState;
  }
  
  public final void draw(Canvas paramCanvas)
  {
    paramCanvas.save();
    paramCanvas.clipRect(this.bounds);
    
    // the first column is skipped when the visible range starts at zero
    this.offset = this.model.columnCount;
    if (this.offset == 0) {
      this.offset = 1;
    }
    if (this.model.floatMatrixD != null)
    {
      // Both extremes start at 0, so the scale always includes zero: values from 30 to 70 map over
      // 0 to 70.
      float max = 0.0F;
      float min = 0.0F;
      for (int i = 0; i < this.model.floatMatrixD.length; i++) {
        for (int j = this.offset; j < this.model.points.size(); j++)
        {
          max = max < this.model.floatMatrixD[i][j] ? this.model.floatMatrixD[i][j] : max;
          min = min > this.model.floatMatrixD[i][j] ? this.model.floatMatrixD[i][j] : min;
        }
      }
      this.maxY = max;
      this.minY = min;
      // The array has the same shape as floatMatrixD, taking its width from row 0. Each row must
      // reach points.size(), and columns before offset stay 0.
      int[] dimensions = { this.model.floatMatrixD.length, this.model.floatMatrixD[0].length };
      this.indicatorValues = ((float[][])Array.newInstance(Float.TYPE, dimensions));
      for (int i = 0; i < this.model.floatMatrixD.length; i++) {
        for (int j = this.offset; j < this.model.points.size(); j++) {
          this.indicatorValues[i][j] = PriceMath.interpolateY(this.model.floatMatrixD[i][j], this.bounds.height(), this.bounds.top, this.maxY, this.minY);
        }
      }
    }
 
    Paint mpaint = new Paint();
    


    mpaint.setStrokeWidth(1.5F);
    mpaint.setStyle(Paint.Style.STROKE);
    mpaint.setColor(-1);
    // Needs floatMatrixD to be non-null. Each line runs from offset to colTotal + columnCount - 1.
    for (int i = 0; i < this.model.floatMatrixD.length; i++)
    {
      // AppConfig.gridColors needs an entry for every row.
      mpaint.setColor(AppConfig.gridColors[i]);
      Path localPath = null;
      for (int j = this.offset; j < this.model.colTotal + this.model.columnCount; j++)
      {
        // x counts from offset, not columnCount: with columnCount 0, offset 1 and maxLength 8,
        // column 1 gives 0*8 + 4 - 1 = 3.
        int k = (j - this.offset) * this.model.maxLength + this.model.maxLength / 2 - 1;
        
        if (j == this.offset)
        {
          localPath = new Path();
          localPath.moveTo(k, this.indicatorValues[i][j]);
        }
        else
        {
          localPath.lineTo(k, this.indicatorValues[i][j]);
        }
        
        // The path is stroked once, at the last visible column; if offset is not below colTotal +
        // columnCount, the loop is empty and the row draws nothing.
        if (j == this.model.colTotal + this.model.columnCount - 1) {
          paramCanvas.drawPath(localPath, mpaint);
        }
      }
    }
    paramCanvas.restore();
  }
}
