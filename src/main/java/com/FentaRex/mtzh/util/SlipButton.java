/*
 * Draws an on/off switch that flips its own state on every click, redraws itself, and then reports
 * the new state to the listener set through SetOnChangedListener, if one is set.
 */
package com.FentaRex.mtzh.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮：点击切换开/关，并把新状态告诉监听者
 */
public class SlipButton extends View implements View.OnClickListener {
	private boolean nowChoose = false;// 当前状态
	private OnChangedListener changedListener;
	private Paint paint = new Paint();

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		changedListener = listener;
	}

	@Override
	public void onClick(View v) {
		nowChoose = !nowChoose;
		invalidate();
		if (changedListener != null) {
			changedListener.OnChanged(nowChoose);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int w = getWidth(), h = getHeight();
		// The background is green when on and grey when off; the white half covers the right side
		// when on and the left side when off.
		paint.setColor(nowChoose ? Color.rgb(76, 175, 80) : Color.GRAY);
		canvas.drawRect(0, 0, w, h, paint);
		paint.setColor(Color.WHITE);
		canvas.drawRect(nowChoose ? w / 2 : 0, 0, nowChoose ? w : w / 2, h, paint);
	}
}
