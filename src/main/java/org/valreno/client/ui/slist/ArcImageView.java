/*
 * Draws a circular outline and, once values are set, a four-slice pie chart inside it, then lets
 * ImageView draw its image on top. setValues only stores the array, which the next onDraw reads.
 * Each slice's angle is its value's share of the sum of every entry, but only the first four
 * entries get slices.
 */
package org.valreno.client.ui.slist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.valreno.client.config.AppConfig;

public class ArcImageView extends ImageView {
	private final Context context;

	private final Paint paint;

	private int[] values = null;

	public ArcImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.paint = new Paint();
	}

	public final void setValues(int[] values) {
		this.values = values;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Half the width serves as both centre coordinates. The outline is inset 5 px so its 2 px
		// stroke stays inside the view.
		int chartRadius = getWidth() / 2;
		int outRadius = chartRadius - 5;

		int chartRadius3 = outRadius;

		paint.setAntiAlias(true);

		paint.setARGB(255, 138, 43, 226);

		paint.setStrokeWidth(2);
		paint.setStyle(Paint.Style.STROKE);

		canvas.drawCircle(chartRadius, chartRadius, outRadius, paint);

		if (values != null) {
			int totalValue = 0;
			for (int i = 0; i < values.length; i++)
				totalValue += values[i];

			// For example, values {1, 1, 2, 0} give a total of 4 and sweeps of 90, 90, 180 and 0
			// degrees. The array needs at least four entries.
			float[] sweepAngles = new float[4];
			for (int i = 0; i < sweepAngles.length; i++) {
				sweepAngles[i] = 360f * values[i] / totalValue;
			}

			paint.setStyle(Paint.Style.FILL);

			// The oval reaches 1 px past the outline radius, so the filled slices cover the
			// outline stroke.
			RectF oval = new RectF(chartRadius - (chartRadius3 + 1), chartRadius - (chartRadius3 + 1),
					(chartRadius3 + 1 + chartRadius), (chartRadius3 + 1 + chartRadius));
			// pie slices start at the left side and follow each other clockwise
			float angle = 180f;
			for (int i = 0; i < sweepAngles.length; i++) {
				// Slice i takes colour barColors[i], so that array needs at least four entries.
				paint.setColor(AppConfig.barColors[i]);
				canvas.drawArc(oval, angle, sweepAngles[i], true, paint);
				angle += sweepAngles[i];
			}
		}

		super.onDraw(canvas);
	}
}
