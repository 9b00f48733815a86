/*
 * Draws a one-row date strip under the chart from the shared ChartState. render copies the model's
 * total width, onMeasure reports that width with the fixed row height, and onDraw reads the
 * visible window (columnCount onward, colTotal bars) and selectedIndex from the model. setModel
 * must be called before render, which reads the model without a null check.
 */
package org.valreno.client.ui.kline;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetrics;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import org.valreno.client.ifapp.R;
import org.valreno.client.util.ChartState;
import org.valreno.data.DailyQuote;

/**
 * 日期行：左边是第一根可见K线的日期，右边是最后一根的日期；有选中K线时在其横坐标处显示带灰色圆角框的日期。
 * 高度为 daterow_height，宽度 model.rowTotal。
 */
public class DateView extends View {

	private ChartState model;
	private Resources resources;
	private Paint paint = new Paint();
	private int width;
	private int rowHeight;

	public DateView(Context context) {
		super(context);
		init();
	}

	public DateView(Context context, AttributeSet attr) {
		super(context, attr);
		init();
	}

	private void init() {
		resources = getResources();
		rowHeight = resources.getDimensionPixelSize(R.dimen.daterow_height);
	}

	public final void setModel(ChartState model) {
		this.model = model;
	}

	/**
	 * Takes the width of the model and redraws.
	 */
	public final void render() {
		// Layout is requested only when the width changes, since the height never varies;
		// invalidate still runs every time so a new selection is redrawn.
		if (width != model.rowTotal) {
			width = model.rowTotal;
			requestLayout();
		}
		invalidate();
	}

	// "2015-03-02 10:30" -> "20150302"
	private static String dateText(DailyQuote bar) {
		String s = bar.getDate();
		if (s.length() > 10)
			s = s.substring(0, 10);
		return s.replace("-", "");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (model == null || model.points == null || model.points.size() == 0
				|| model.columnCount >= model.points.size())
			return;
		int viewWidth = getWidth();

		int fontSize = (int) resources.getDimension(R.dimen.minline_textsize_left);
		paint.setTextSize(fontSize);
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		// Baseline offset: with rowHeight 30 and a 16 px font, k = 7 + 2 = 9, so the text baseline
		// sits at y 21.
		int k = (rowHeight - fontSize) / 2 + 2;
		// Index of the last visible bar, cut back to the last point when the visible window runs
		// past the end of the data.
		int last = Math.min(model.columnCount + model.colTotal, model.points.size()) - 1;
		paint.setTextAlign(Align.LEFT);
		canvas.drawText(dateText((DailyQuote) model.points.get(model.columnCount)), 5, rowHeight - k, paint);
		paint.setTextAlign(Align.RIGHT);
		canvas.drawText(dateText((DailyQuote) model.points.get(last)), viewWidth - 5, rowHeight - k, paint);

		if (model.selectedIndex < 0 || model.selectedIndex >= model.points.size())
			return;
		int xSelect = (model.selectedIndex - model.columnCount) * model.maxLength + model.zoom;
		String date = dateText((DailyQuote) model.points.get(model.selectedIndex));

		fontSize = (int) resources.getDimension(R.dimen.daterow_textsize);
		paint.setTextSize(fontSize);
		paint.setTextAlign(Align.LEFT);
		FontMetrics fm = paint.getFontMetrics();
		float textHeight = (float) Math.ceil(fm.descent - fm.top);
		// The box is sized from a fixed eight-digit sample padded with spaces, so its width does
		// not change with the date shown.
		float boxWidth = paint.measureText(" 20110101 ");
		float textWidth = paint.measureText(date);
		// 方框以选中横坐标为中心，限制在 [0, viewWidth] 之内
		float left = xSelect - boxWidth / 2;
		if (left < 0)
			left = 0;
		// Example: viewWidth 300, boxWidth 80, xSelect 290 gives left 250, which would end at 330,
		// so left is moved back to 220.
		if (left + boxWidth > viewWidth)
			left = viewWidth - boxWidth;
		RectF box = new RectF(left, rowHeight / 2.0f - textHeight / 2, left + boxWidth, rowHeight / 2.0f + textHeight / 2);
		paint.setColor(Color.GRAY);
		float rx = paint.getTextSize() / 2;
		canvas.drawRoundRect(box, rx, rx, paint);
		paint.setColor(Color.BLACK);
		k = (rowHeight - fontSize) / 2 + 2;
		canvas.drawText(date, left + (boxWidth - textWidth) / 2, rowHeight - k, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Before setModel the view fills the offered width; afterwards it uses the width stored by
		// render, which stays 0 until render first runs.
		int w = model == null ? MeasureSpec.getSize(widthMeasureSpec) : width;
		setMeasuredDimension(w, rowHeight);
	}
}
