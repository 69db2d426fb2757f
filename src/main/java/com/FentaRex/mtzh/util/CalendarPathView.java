/*
 * Draws the current month's LH curve on the calendar page, using all of MyPathView's drawing
 * unchanged.
 */
package com.FentaRex.mtzh.util;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 日历页上的本月LH曲线
 */
public class CalendarPathView extends MyPathView {

	public CalendarPathView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
