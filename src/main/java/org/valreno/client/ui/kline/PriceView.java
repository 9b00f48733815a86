/*
 * Small label that shows the price of the ChartState's selected point as text on a rounded
 * background. onMeasure formats that point's price with two decimals and sizes the view to the
 * text plus 2 pixels each way. onDraw paints the background and text only while selectedIndex is a
 * valid index into points. The model comes from setModel and is dropped on detach.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.valreno.client.ifapp.R;
import org.valreno.client.util.ChartState;
import org.valreno.data.DailyQuote;
import org.valreno.util.FormatUtil;

public class PriceView
  extends View
{
  private final String tag = "PriceView";
  private ChartState model;
  private Paint paint = new Paint(1);
  private String text = "";
  private float textSize = 0.0F;
  private float textWidth = 0.0F;
  
  public PriceView(Context paramContext)
  {
    super(paramContext);
    initTextSize();
  }
  
  public PriceView(Context paramContext, AttributeSet paramAttributeSet)
  {
    super(paramContext, paramAttributeSet);
    initTextSize();
  }
  



  private void initTextSize()
  {
    int i = (int)getResources().getDimension(R.dimen.indication_textsize);
    this.paint.setTextSize(i);
    this.textSize = this.paint.getTextSize();
  }
  
  public final void setModel(ChartState paramChartState)
  {
    this.model = paramChartState;
  }
  
  @Override
  protected void onDetachedFromWindow()
  {
    this.model = null;
    super.onDetachedFromWindow();
  }
  
  @Override
  protected void onDraw(Canvas paramCanvas)
  {
    super.onDraw(paramCanvas);
    // The range check from onMeasure: selectedIndex must lie between 0 and points.size()-1, or
    // nothing is drawn.
    if ((this.model != null) && 
      (this.model.points != null) && 
      (this.model.selectedIndex <= this.model.points.size() - 1) && 
      (this.model.selectedIndex >= 0))
    {
      this.paint.setColor(-7829368);
      // The corner radius is half the text size, e.g. 10 for text size 20 on a rectangle 22 pixels
      // tall.
      float f = this.textSize / 2.0F;
      

      RectF localRectF = new RectF(0.0F, 0.0F, this.textWidth + 2.0F, this.textSize + 2.0F);
      

      paramCanvas.drawRoundRect(localRectF, f, f, this.paint);
      this.paint.setColor(-16777216);
      // The baseline is at y = textSize and x = 1, inside the 2-pixel margin added in onMeasure.
      paramCanvas.drawText(this.text, 1.0F, this.textSize, this.paint);
    }
  }
  

  @Override
  protected void onMeasure(int paramInt1, int paramInt2)
  {
    // text and textWidth are set only here, so the label changes only after a new measure pass.
    if ((this.model == null) || 
      (this.model.points == null) || 
      (this.model.selectedIndex > this.model.points.size() - 1) || 
      (this.model.selectedIndex < 0)) {
      this.text = "";
    } else {
      this.text = FormatUtil.formatDecimalPlaces(((DailyQuote)this.model.points.get(this.model.selectedIndex)).getNewPrice(), 2);
    }
    this.textWidth = this.paint.measureText(this.text);
    
    // Sizes are truncated before adding 2: a text width of 37.6 gives a measured width of 39.
    setMeasuredDimension((int)this.textWidth + 2, (int)this.textSize + 2);
  }
}
