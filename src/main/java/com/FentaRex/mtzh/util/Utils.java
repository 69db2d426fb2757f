/*
 * Static helpers that read the display size and density from the window service and convert dp to
 * pixels.
 */
package com.FentaRex.mtzh.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * @Description: 操作界面工具类
 */
public class Utils{
	
	/**
	 * 运用系统提供的Display类的getwidth()与getheight()得到屏幕宽高
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenWidth(Context c) {
	   WindowManager wm = (WindowManager) c
	       .getSystemService(Context.WINDOW_SERVICE);
	   Display display = wm.getDefaultDisplay();
	   return display.getWidth();
	} 
	
	/**
	 * 获取屏幕的高度
	 */
	@SuppressWarnings("deprecation")
	public static int getScreenHeight(Context c) {
	   WindowManager wm = (WindowManager) c
	       .getSystemService(Context.WINDOW_SERVICE);
	   Display display = wm.getDefaultDisplay();
	   return display.getHeight();
	}
	
	
	/**
	 * 获取屏幕的密度
	 * @param mContext
	 * @return
	 */
	public static float getScreenDensity(Context mContext) {
		// Stays 1.0 when reading the metrics throws, so callers always get a usable scale factor.
		float density = 1.0f;
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			// Fills metrics from the default display.
			wm.getDefaultDisplay().getMetrics(metrics);
			
			density = metrics.density;
			
		} catch (Exception e){
			
		}
		
		return density;
	}
	
	
	
	/**
	 * 将dp换算成px
	 *
	 * @param resources
	 * @param dpValue
	 *            屏幕上固定长度的dp 换算成根据dpi决定的px
	 * @return
	 */
	public static int dpToPx(Resources resources, int dpValue) {
		// The cast truncates toward zero: 10 dp at density 1.5 gives 15 px, but 3 dp gives 4.5,
		// returned as 4.
		return (int) (dpValue * resources.getDisplayMetrics().density);
	}
	
}
