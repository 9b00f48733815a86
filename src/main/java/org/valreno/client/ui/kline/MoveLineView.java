/*
 * A 1-pixel-wide vertical marker that follows the selected column of a ChartState. setModel must
 * come before updatePosition, which copies sizes from the model into chartRects and computes
 * totalLineHeight. updatePosition also shows or hides the view and moves it through its left
 * margin. onMeasure and onDraw size and paint the view from those values. The line is painted once
 * into a cached bitmap that later draws copy, and that bitmap is recycled on detach.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import org.valreno.client.ifapp.R;
import org.valreno.client.util.ChartState;

public class MoveLineView
  extends View
{
  private final String tag = "MoveLineView";
  private ChartState chartData = null;
  private Bitmap cacheBitmap = null;
  private Canvas cacheCanvas = null;
  /**
   * Holds, in order: the model's counter, startRow minus height, offset, and the date row height.
   * onDraw reads entries 0 and 1 to place a gap in the line.
   */
  private int[] chartRects = new int[4];
  private Resources res;
  private int totalLineHeight;
  
  public MoveLineView(Context paramContext)
  {
    super(paramContext);
    paint = new Paint();
    
    setVisibility(4);
  }
  
  public MoveLineView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    paint = new Paint();
    


    setVisibility(4);
  }
  
  public final void updatePosition()
  {
    this.res = getResources();
    this.chartRects[0] = this.chartData.counter;
    this.chartRects[1] = (this.chartData.startRow - this.chartData.height);
    this.chartRects[2] = this.chartData.offset;
    this.chartRects[3] = ((int)this.res.getDimension(R.dimen.daterow_height));
    // The first three entries summed, minus the date row height: 200, 40, 150 and 20 give 370.
    this.totalLineHeight = (this.chartRects[0] + 
      this.chartRects[1] + 
      this.chartRects[2] - this.chartRects[3]);
    
    // With selectedIndex below 0 the view becomes invisible and its left margin goes back to 0.
    // Otherwise x is the selected column's left edge plus zoom: 3 columns after columnCount, with
    // maxLength 8 and zoom 4, gives 28.
    int i = 0;
    if (this.chartData.selectedIndex >= 0)
    {
      setVisibility(0);
      i = (this.chartData.selectedIndex - this.chartData.columnCount) * 
        this.chartData.maxLength + this.chartData.zoom;
    }
    else
    {
      setVisibility(4);
    }
    // The params are cast to RelativeLayout's, so the view must sit inside a RelativeLayout.
    RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)getLayoutParams();
    localLayoutParams.leftMargin = i;
    setLayoutParams(localLayoutParams);
  }
  

  private Paint paint = null;
  
  public final void setModel(ChartState chartData)
  {
    this.chartData = chartData;
  }
  
  @Override
  public float getX()
  {
    return ((RelativeLayout.LayoutParams)getLayoutParams()).leftMargin;
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    if (this.cacheBitmap != null)
    {
      this.cacheBitmap.recycle();
      this.cacheBitmap = null;
    }
    super.onDetachedFromWindow();
  }
  

  @Override
  protected void onDraw(Canvas canvas)
  {
    if ((this.cacheBitmap == null) || (this.cacheBitmap.isRecycled()))
    {
      if (this.cacheCanvas == null) {
        this.cacheCanvas = new Canvas();
      }
      if (this.cacheBitmap != null) {
        this.cacheBitmap.recycle();
      }
      try
      {
        // The bitmap is 1 pixel wide and totalLineHeight tall. createBitmap needs that height
        // above 0, so updatePosition must have produced a positive height first.
        this.cacheBitmap = Bitmap.createBitmap(1, this.totalLineHeight, Bitmap.Config.RGB_565);
        this.cacheCanvas.setBitmap(this.cacheBitmap);
        Canvas localCanvas = this.cacheCanvas;
        localCanvas.drawColor(0);
        
        this.paint.setColor(-6250336);
        
        // Two segments leave a gap between them: y 1 to chartRects[0], then
        // chartRects[0]+chartRects[1]+1 down to one pixel above the bottom. With 200 and 40, the
        // first segment ends at 200 and the second starts at 241.
        localCanvas.drawLine(0.0F, 1.0F, 0.0F, this.chartRects[0], this.paint);
        
        localCanvas.drawLine(0.0F, this.chartRects[0] + 
          this.chartRects[1] + 1, 0.0F, this.totalLineHeight - 1, this.paint);
      }
      catch (OutOfMemoryError localOutOfMemoryError) {
        // After a memory failure the cache stays null, so this pass draws nothing and invalidate()
        // below requests another draw.
        this.cacheBitmap = null;
        System.gc();
      }
      
    }
    if (this.cacheBitmap != null) {
      canvas.drawBitmap(this.cacheBitmap, 0.0F, 0.0F, this.paint);
    } else {
      invalidate();
    }
  }
  
  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // The measure specs are ignored: the size is always 1 by totalLineHeight, which stays 0 until
    // updatePosition has run.
    setMeasuredDimension(1, this.totalLineHeight);
  }
}
