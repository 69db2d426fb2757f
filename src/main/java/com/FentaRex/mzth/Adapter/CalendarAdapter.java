/*
 * Lays out a month grid as a vertical LinearLayout: a weekday header row starting on Sunday,
 * followed by six rows of seven clickable TextViews that are reused for every month. showCalendar
 * refills all 42 cells starting from the Sunday on or before the 1st, tags each cell with its
 * date, and applies any stored background and mark for that date. Month steps and cell clicks are
 * reported to the optional listeners.
 */
package com.FentaRex.mzth.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.FentaRex.yicean.R;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月历：一行星期，六行七列的日；每个日格的tag是它的日期 yyyy-MM-dd，月份为1-12
 */
public class CalendarAdapter extends LinearLayout implements View.OnClickListener {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private int calendarYear;
	private int calendarMonth;
	/**
	 * 42 cells always cover a month: at most six leading days plus 31 days is 37.
	 */
	private TextView[][] cells = new TextView[6][7];
	/**
	 * Both maps are keyed by the same yyyy-MM-dd strings used as cell tags, and they keep their
	 * entries across month changes.
	 */
	private Map<String, Integer> dayBgColor = new HashMap<String, Integer>();// 日期->背景
	/**
	 * Only whether a date is present here affects drawing; the stored type value is not read by
	 * the shown drawing code.
	 */
	private Map<String, Integer> marks = new HashMap<String, Integer>();// 日期->标记种类
	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public interface OnCalendarClickListener {
		void onCalendarClick(int row, int col, String dateFormat);
	}

	public interface OnCalendarDateChangedListener {
		void onCalendarDateChanged(int year, int month);
	}

	public CalendarAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout week = newRow();
		for (String w : WEEK) {
			week.addView(newCell(w));
		}
		for (int row = 0; row < 6; row++) {
			LinearLayout line = newRow();
			for (int col = 0; col < 7; col++) {
				cells[row][col] = newCell("");
				cells[row][col].setOnClickListener(this);
				line.addView(cells[row][col]);
			}
		}
		// Field initializers have already run at this point, so both maps exist when the
		// constructor fills in the current month.
		showCalendar();
	}

	private LinearLayout newRow() {
		LinearLayout row = new LinearLayout(getContext());
		// Each new row is added to this layout at once, so the header row comes first and the six
		// day rows follow in order.
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	private TextView newCell(String text) {
		TextView cell = new TextView(getContext());
		cell.setText(text);
		cell.setGravity(Gravity.CENTER);
		// The 36dp minimum height is converted to pixels; zero width with weight 1 splits each row
		// evenly among its seven cells.
		cell.setMinHeight((int) (36 * getResources().getDisplayMetrics().density));
		cell.setLayoutParams(new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		return cell;
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	/** 显示当前月 */
	public void showCalendar() {
		Calendar today = Calendar.getInstance();
		showCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1);
	}

	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, 1);
		// DAY_OF_WEEK is 1 for Sunday, so this steps back to the grid's first Sunday; if the 1st
		// is a Wednesday (4), it moves back three days.
		cal.add(Calendar.DAY_OF_MONTH, 1 - cal.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				String date = String.format("%d-%02d-%02d", cal.get(Calendar.YEAR),
						cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
				TextView cell = cells[row][col];
				cell.setTag(date);
				cell.setText(String.valueOf(cal.get(Calendar.DAY_OF_MONTH)));
				// Days from the neighbouring months stay in the grid but are shown in grey.
				cell.setTextColor(cal.get(Calendar.MONTH) + 1 == month ? Color.BLACK : Color.LTGRAY);
				Integer bg = dayBgColor.get(date);
				// Resource 0 clears any background left on this reused cell from the previously
				// shown month.
				cell.setBackgroundResource(bg == null ? 0 : bg);
				cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, hasMarked(date) ? R.drawable.dots : 0);
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	public void lastMonth() {
		changeMonth(-1);
	}

	public void nextMonth() {
		changeMonth(1);
	}

	private void changeMonth(int step) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		// The lenient calendar normalizes month -1 or 12, so stepping back from January lands on
		// December of the previous year.
		cal.set(calendarYear, calendarMonth - 1 + step, 1);
		showCalendar(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1);
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(calendarYear, calendarMonth);
		}
	}

	/** 设置某日的背景 */
	public void setCalendarDayBgColor(String date, int drawableId) {
		dayBgColor.put(date, drawableId);
		// findViewWithTag finds the cell only if that date is currently in the grid; the map entry
		// is kept either way and applied on later redraws.
		View cell = findViewWithTag(date);
		if (cell != null) {
			cell.setBackgroundResource(drawableId);
		}
	}

	/** 标记日期，type为标记种类 */
	public void addMarks(List<String> dates, int type) {
		for (String date : dates) {
			marks.put(date, type);
		}
		// Redraws the shown month so that new marks appear at once.
		showCalendar(calendarYear, calendarMonth);
	}

	public boolean hasMarked(String date) {
		return marks.containsKey(date);
	}

	public void setOnCalendarClickListener(OnCalendarClickListener listener) {
		onCalendarClickListener = listener;
	}

	public void setOnCalendarDateChangedListener(OnCalendarDateChangedListener listener) {
		onCalendarDateChangedListener = listener;
	}

	@Override
	public void onClick(View v) {
		// Compares each of the 42 cells with the clicked view by identity to get its row and
		// column.
		for (int row = 0; row < 6; row++) {
			for (int col = 0; col < 7; col++) {
				if (cells[row][col] == v && onCalendarClickListener != null) {
					onCalendarClickListener.onCalendarClick(row, col, (String) v.getTag());
				}
			}
		}
	}
}
