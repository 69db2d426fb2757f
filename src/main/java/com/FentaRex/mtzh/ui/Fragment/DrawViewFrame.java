/*
 * Draws a camera viewfinder overlay on top of the image this view shows: a translucent black mask
 * around a central window, short red corner ticks, and four drawable images placed relative to the
 * screen. All geometry comes from the full display size, not the view's own size, so the layout
 * only lines up when the view fills the screen. The window's top edge also depends on the static
 * frame value in TakePictureActivity, which is read again on every draw.
 */
package com.FentaRex.mtzh.ui.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.FentaRex.mzth.ui.Activity.TakePictureActivity;
import com.FentaRex.yicean.R;

public class DrawViewFrame extends ImageView {

	Paint cornerPaint = new Paint();
	
	 private Bitmap mBitmap1;
	 private Bitmap mBitmap2;
	 private Bitmap mBitmap3;
	 private Bitmap mBitmap4;
	 
	/**
	 * Fill paint for the mask: black at alpha 150 of 255, so the camera image stays visible
	 * underneath.
	 */
	Paint paint = new Paint();

	public DrawViewFrame(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true); 
		
		paint.setColor(Color.BLACK);
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(150);
		

		cornerPaint.setAntiAlias(true); // 设置画笔的锯齿效果
		cornerPaint.setColor(Color.RED);
		cornerPaint.setStyle(Paint.Style.STROKE);
		// Red 4-pixel outline strokes, used only for the corner ticks.
		cornerPaint.setStrokeWidth(4f);
		cornerPaint.setAlpha(255);

	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// getContext() is cast to Activity, so this view must be created with an Activity context
		// or drawing throws ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) getContext()).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// 得到竖屏以后调用canvas的未旋转时的尺寸
		int point_dw1 = width / 10;//左边的位置
		// Integer maths, evaluated left to right: on a 1080x1920 screen with frame 0 this gives
		// left 108 and top 800, so right is 972 and bottom 1120; frame 1 lifts the top to 800 - 64
		// = 736.
		int point_dh1 = (height * 5) / 12 - TakePictureActivity.frame * height/ 30;//上边的位置
		int point_dw2 = width - point_dw1;
		// Bottom mirrors top, which keeps the window vertically centred.
		int point_dh2 = height - point_dh1;

		// 四角的红色标记线
		canvas.drawLine(point_dw1, height / 2 + 40, point_dw1, height / 2 + 30, cornerPaint);
		// The ticks sit at height/2 plus or minus 40 on the left and right edges, not at the
		// mask's top and bottom, so they do not move with frame.
		canvas.drawLine(point_dw1, height / 2 + 40, point_dw1 + 10, height / 2 + 40, cornerPaint);
		
		canvas.drawLine(point_dw1, height / 2 - 40, point_dw1, height / 2 - 30, cornerPaint);
		canvas.drawLine(point_dw1, height / 2 - 40, point_dw1 + 10, height / 2 - 40, cornerPaint);
		
		canvas.drawLine(point_dw2, height / 2 + 40, point_dw2, height / 2 + 30, cornerPaint);
		canvas.drawLine(point_dw2, height / 2 - 40, point_dw2, height / 2 - 30, cornerPaint);
		
		canvas.drawLine(point_dw2 - 10, height / 2 - 40, point_dw2, height / 2 - 40, cornerPaint);
		canvas.drawLine(point_dw2 - 10, height / 2 + 40, point_dw2, height / 2 + 40, cornerPaint);
		

		// 取景框外的半透明遮罩
		canvas.drawRect(new Rect(0, 0, point_dw1, height), paint);
		canvas.drawRect(new Rect(point_dw2, 0, width, height), paint);
		// The left and right strips cover the full height, and the top and bottom bands fill only
		// the space between them, so no area is shaded twice.
		canvas.drawRect(new Rect(point_dw1, 0, point_dw2, point_dh1), paint);
		canvas.drawRect(new Rect(point_dw1, point_dh2, point_dw2, height),
				paint);

		
		// Each image is decoded from resources on every draw and placed at fixed pixel offsets
		// from the screen centre or left edge, so positions do not scale with density.
		mBitmap1 = BitmapFactory.decodeResource(getResources(),R.drawable.show_one);
		canvas.drawBitmap(mBitmap1, point_dw1-50,height/2+200, null);
		
		mBitmap2 = BitmapFactory.decodeResource(getResources(),R.drawable.break_line);
		canvas.drawBitmap(mBitmap2, width/2+80,height/2-70, null);
		
		mBitmap3 = BitmapFactory.decodeResource(getResources(),R.drawable.show_two);
		canvas.drawBitmap(mBitmap3, width/2-300,height/2+50, null);
		
		mBitmap4 = BitmapFactory.decodeResource(getResources(),R.drawable.c_line);
		canvas.drawBitmap(mBitmap4, width/2+60,height/2-110, null);
		
	}
}
