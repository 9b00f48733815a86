/*
 * Draws the KDJ indicator as one line per row of the shared ChartState's floatMatrixC, clipped to
 * a bounds rectangle. When floatMatrixC is present, draw finds the extremes of all rows over
 * columns columnCount to points.size()-1. It maps every value to a pixel y with
 * PriceMath.interpolateY and stores the results in indicatorValues. It then strokes one path per
 * row across the colTotal visible columns, using that row's AppConfig.textColors entry. The
 * rectangle and model are held by reference, so changes made to them elsewhere appear on the next
 * draw.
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

public final class KdjRenderer
  extends IndexRenderer
{
  private ChartState model;
  private Rect bounds;
  /**
   * Pixel y for each row and column, rebuilt by each draw that finds floatMatrixC.
   */
  private float[][] indicatorValues = null;
  private Paint paint = new Paint();
  private float localMaxY = 0.0F;
  private float localMinY = 0.0F;
  private String name = "IndexKDJ";
  
  public KdjRenderer(Rect paramRect, ChartState paramChartState)
  {
    this.bounds = paramRect;
    this.model = paramChartState;
  }
  
  public final void draw(Canvas paramCanvas)
  {
    // The clip applies only between this save and the restore at the end.
    paramCanvas.save();
    paramCanvas.clipRect(this.bounds);
    
    if (this.model.floatMatrixC != null)
    {
      // Both extremes start at 0, so the scale always includes zero: rows with values from 20 to
      // 80 map over 0 to 80.
      float max = 0.0F;
      float min = 0.0F;
      for (int i = 0; i < this.model.floatMatrixC.length; i++) {
        for (int j = this.model.columnCount; j < this.model.points.size(); j++)
        {
          max = max < this.model.floatMatrixC[i][j] ? this.model.floatMatrixC[i][j] : max;
          min = min > this.model.floatMatrixC[i][j] ? this.model.floatMatrixC[i][j] : min;
        }
      }
      this.localMaxY = max;
      this.localMinY = min;
      // The array has the same shape as floatMatrixC and takes its column count from row 0. Each
      // row must be at least points.size() long, and columns before columnCount stay 0.
      int[] dimensions = { this.model.floatMatrixC.length, this.model.floatMatrixC[0].length };
      this.indicatorValues = ((float[][])Array.newInstance(Float.TYPE, dimensions));
      for (int i = 0; i < this.model.floatMatrixC.length; i++) {
        for (int j = this.model.columnCount; j < this.model.points.size(); j++) {
          this.indicatorValues[i][j] = PriceMath.interpolateY(this.model.floatMatrixC[i][j], this.bounds.height(), this.bounds.top, this.localMaxY, this.localMinY);
        }
      }
    }
  
    Paint mpaint = new Paint();
    


    mpaint.setStrokeWidth(1.5F);
    mpaint.setStyle(Paint.Style.STROKE);
    mpaint.setColor(-1);
    // This loop needs floatMatrixC to be non-null and to have been scaled above. If floatMatrixC is
    // null, it throws a NullPointerException.
    for (int i = 0; i < this.model.floatMatrixC.length; i++)
    {
      // AppConfig.textColors needs an entry for every row.
      mpaint.setColor(AppConfig.textColors[i]);
      Path localPath = null;
      for (int j = this.model.columnCount; j < this.model.colTotal + this.model.columnCount; j++)
      {
        // x is the column centre minus one pixel: with maxLength 8, the third visible column gives
        // 2*8 + 4 - 1 = 19.
        int k = (j - this.model.columnCount) * this.model.maxLength + this.model.maxLength / 2 - 1;
        
        if (j == this.model.columnCount)
        {
          localPath = new Path();
          localPath.moveTo(k, this.indicatorValues[i][j]);
        }
        else
        {
          localPath.lineTo(k, this.indicatorValues[i][j]);
        }
        
        // The path is stroked once, after its last point is added. When colTotal is 0 the inner
        // loop never runs and the row draws nothing.
        if (j == this.model.colTotal + this.model.columnCount - 1) {
          paramCanvas.drawPath(localPath, mpaint);
        }
      }
    }
    paramCanvas.restore();
  }
}
