/*
 * Draws an indicator panel into an offscreen RGB_565 bitmap. drawIndex sizes the bitmap from the
 * model, recreates it, and paints the background, frame and dotted middle line. It then hands the
 * canvas to the renderer chosen by setIndexType. onDraw only copies the bitmap. setChartData must
 * precede drawIndex, which reads the model without a null check.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import org.valreno.client.ifapp.R;
import org.valreno.client.util.ChartState;

/**
 * 指标区：按指标类型 (0 VOL, 1 MACD, 2 KDJ, 3 RSI) 用对应的 IndexRenderer 画在缓存位图上。宽度
 * model.rowTotal，高度 model.offset 减去日期行高度。
 */
public class IndexView extends View {

	private ChartState model;
	private int indexType = 0;

	private Resources resources;
	private Bitmap bitmap = null;
	private Canvas canvas = null;
	private Paint paint = new Paint();

	private int width, height;

	public IndexView(Context context) {
		super(context);
		resources = getResources();
	}

	public IndexView(Context context, AttributeSet attr) {
		super(context, attr);
		resources = getResources();
	}

	public final void setChartData(ChartState model) {
		this.model = model;
	}

	/**
	 * 0 VOL, 1 MACD, 2 KDJ, 3 RSI, in the order of the indicator names.
	 */
	public final void setIndexType(int type) {
		this.indexType = type;
	}

	public final void drawIndex() {
		int w = model.rowTotal;
		// The date row's height is left free below the panel: an offset of 200 and a date row of
		// 30 give a height of 170.
		int h = model.offset - resources.getDimensionPixelSize(R.dimen.daterow_height);
		boolean resized = (w != width) || (h != height);
		width = w;
		height = h;
		if (resized)
			requestLayout();
		if (width <= 0 || height <= 0)
			return;

		// One Canvas is kept and pointed at each new bitmap.
		if (canvas == null)
			canvas = new Canvas();
		// The old bitmap is recycled and a new one is allocated on every call, even when the size
		// has not changed.
		if (bitmap != null)
			bitmap.recycle();
		try {
			bitmap = Bitmap.createBitmap(width, height, Config.RGB_565);
			canvas.setBitmap(bitmap);
		} catch (OutOfMemoryError e) {
			bitmap = null;
			System.gc();
			Log.d("IndexView", "bitmap=null");
			return;
		}

		Canvas c = canvas;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setStyle(Style.FILL);
		c.drawRect(0, 0, width, height, paint); // 背景
		paint.setStyle(Style.STROKE);
		paint.setColor(resources.getColor(R.color.frame_edgecolor));
		c.drawRect(0, 0, width - 1, height - 1, paint); // 边框
		paint.setColor(resources.getColor(R.color.xy_min_frame_in));
		for (int x = 1; x < width - 1; x += 3)
			c.drawPoint(x, height / 2, paint); // 中间虚线

		if (model.points == null || model.points.size() == 0)
			return;
		Rect bounds = new Rect(0, 0, width, height);
		// Any type other than 1, 2 or 3, including out-of-range values, falls through to the
		// volume renderer.
		switch (indexType) {
		case 1:
			new MacdRenderer(bounds, model).draw(c);
			break;
		case 2:
			new KdjRenderer(bounds, model).draw(c);
			break;
		case 3:
			new RsiRenderer(bounds, model).draw(c);
			break;
		default:
			new VolumeRenderer(bounds, model).draw(c);
			break;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bitmap != null && !bitmap.isRecycled())
			canvas.drawBitmap(bitmap, 0, 0, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (model == null)
			setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), 0);
		else
			setMeasuredDimension(width, height);
	}
}
