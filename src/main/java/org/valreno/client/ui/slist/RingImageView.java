/*
 * Draws an animated ring of four quarter arcs: two opposite ones strong (alpha 200) and two faint
 * (alpha 30). Each onDraw turns the ring by half a degree and ends with invalidate(), so the view
 * keeps redrawing for as long as it is drawn. The image is drawn over the ring.
 */
package org.valreno.client.ui.slist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class RingImageView extends ImageView {
	private final Context context;

	private final Paint paint;

	private float angle = 0f;

	public RingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int chartRadius = getWidth() / 2;
		int chartRadius2 = dpToPx(context, 110);
		int chartRadius3 = dpToPx(context, 12);

		int outRadius = chartRadius3;

		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);

		// The oval radius is 110 dp + 1 + half the 12 dp stroke. Because the stroke is centred on
		// the path, its inner edge sits at 110 dp + 1.
		RectF oval = new RectF(chartRadius - (chartRadius2 + 1 + outRadius / 2),
				chartRadius - (chartRadius2 + 1 + outRadius / 2), (chartRadius2 + 1 + outRadius / 2 + chartRadius),
				(chartRadius2 + 1 + outRadius / 2 + chartRadius));

		paint.setARGB(200, 127, 255, 212);
		paint.setStrokeWidth(outRadius);
		// The strong arcs start at 180 and 0 degrees and the faint ones at 90 and 270, all shifted
		// by angle.
		canvas.drawArc(oval, 180 + angle, 90, false, paint);
		canvas.drawArc(oval, 0 + angle, 90, false, paint);

		paint.setARGB(30, 127, 255, 212);
		canvas.drawArc(oval, 90 + angle, 90, false, paint);
		canvas.drawArc(oval, 270 + angle, 90, false, paint);

		// rotate a little on every frame and keep redrawing
		angle += 0.5f;
		// Half-degree steps add up exactly in float, so angle reaches exactly 180. The pattern
		// looks the same after a 180-degree turn, so resetting to 0 causes no visible jump.
		if (angle == 180f)
			angle = 0;

		super.onDraw(canvas);
		invalidate();
	}

	private static int dpToPx(Context context, float valueInDp) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// Rounds to the nearest pixel. For example, 12 dp at density 1.5 is 18.0 + 0.5, which
		// gives 18.
		return (int) (valueInDp * metrics.density + 0.5f);
	}
}
