/*
 * Plots one value per day as dots joined by lines over a horizontal grid. Callers pass the series
 * through setDate and the vertical maximum and number of grid rows through setXCount; each of
 * these setters triggers a redraw, and onDraw recomputes every position from the current view
 * size.
 */
package com.FentaRex.mtzh.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * LH曲线：横轴为本月的日，纵轴为LH值；值为0的日子没有数据，不画点
 */
public class MyPathView extends View {
	private int maxValue = 70;// 纵轴最大值
	private int yCount = 7;// 纵轴格数
	private int type;// 1表示用户设置
	private int[] data = new int[0];// 下标为日-1
	private Paint gridPaint = new Paint();
	private Paint linePaint = new Paint();
	private Paint textPaint = new Paint();

	public MyPathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gridPaint.setColor(Color.LTGRAY);
		textPaint.setColor(Color.DKGRAY);
		textPaint.setTextSize(20);
		linePaint.setAntiAlias(true);
		linePaint.setColor(Color.rgb(233, 30, 99));
		linePaint.setStrokeWidth(4f);
	}

	public void setXCount(int max, int count) {
		maxValue = max;
		yCount = count;
		invalidate();
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDate(int[] data) {
		// The array is cloned, so later changes the caller makes to its own array do not alter the
		// drawn curve.
		this.data = data.clone();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = 40, top = 30, bottom = getHeight() - 10;
		float width = getWidth() - left - 10;
		for (int i = 0; i <= yCount; i++) {
			float y = bottom - (bottom - top) * i / yCount;
			canvas.drawLine(left, y, left + width, y, gridPaint);
			// Labels use integer division: a maximum of 70 over 7 rows gives 0, 10, 20 and so on
			// up to 70.
			canvas.drawText(String.valueOf(maxValue * i / yCount), 0, y, textPaint);
		}
		float lastX = -1, lastY = -1;
		for (int d = 0; d < data.length; d++) {
			// A skipped day keeps lastX, so the line joins straight across the gap to the next
			// drawn day.
			if (data[d] == 0) {
				continue;
			}
			// Index 0 sits at the left edge and the last index at the right edge; with 31 entries,
			// index 15 lands at mid-width.
			float x = left + width * d / (data.length - 1);
			// Values above maxValue are clamped to the top grid line.
			float y = bottom - (bottom - top) * Math.min(data[d], maxValue) / maxValue;
			canvas.drawCircle(x, y, 6, linePaint);
			if (lastX >= 0) {
				canvas.drawLine(lastX, lastY, x, y, linePaint);
			}
			lastX = x;
			lastY = y;
		}
	}
}
