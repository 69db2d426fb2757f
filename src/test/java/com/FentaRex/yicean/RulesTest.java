/*
 * The tests check DateUtil's day arithmetic on "yyyy-MM-dd" strings, and CalendarAdapter's month
 * grid, in which every day cell is a TextView tagged with its date string. Cells are looked up
 * with findViewWithTag, so a null lookup means that date is not in the shown grid. JUnit builds a
 * new instance for each test method, so each test gets its own adapter.
 */
package com.FentaRex.yicean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.FentaRex.mtzh.util.DateUtil;
import com.FentaRex.mzth.Adapter.CalendarAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The date rules and the month grid that the calendar rests on. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void dayCountsAndOffsetsCrossMonthAndYearEnds() {
		assertEquals(0, DateUtil.getIntervalDays("2026-12-17", "2026-12-17"));
		// Three days across a month end: Jan 31, Feb 1 and Feb 2.
		assertEquals(3, DateUtil.getIntervalDays("2026-01-30", "2026-02-02"));
		// 2024 is a leap year, so Feb 29 lies between these dates and the count is 2, not 1.
		assertEquals(2, DateUtil.getIntervalDays("2024-02-28", "2024-03-01"));
		assertEquals(5, DateUtil.getIntervalDays("2026-12-29", "2027-01-03"));
		// Swapping the arguments gives a negative count rather than a distance.
		assertEquals(-5, DateUtil.getIntervalDays("2027-01-03", "2026-12-29"));
		assertEquals("2027-01-03", DateUtil.getDateOffset("2026-12-29", 5));
		assertEquals("2026-03-01", DateUtil.getDateOffset("2026-02-28", 1));
		// The same step gives "2026-03-01" in 2026 and "2024-02-29" in the leap year 2024.
		assertEquals("2024-02-29", DateUtil.getDateOffset("2024-02-28", 1));
		// A negative offset steps back across the year end.
		assertEquals("2026-12-31", DateUtil.getDateOffset("2027-01-01", -1));
	}

	/**
	 * A null second argument is accepted here, and every test calls showCalendar before using the
	 * adapter.
	 */
	private final CalendarAdapter calendar = new CalendarAdapter(RuntimeEnvironment.getApplication(), null);

	@Test
	public void monthGridStartsOnSundayAndPagesAcrossYearEnds() {
		calendar.showCalendar(2026, 12);
		// 2026-12-01 is a Tuesday: the first row starts with Sunday 2026-11-29.
		assertEquals("29", ((TextView) calendar.findViewWithTag("2026-11-29")).getText());
		assertEquals("1", ((TextView) calendar.findViewWithTag("2026-12-01")).getText());
		// An array, because the anonymous listener can only write through an effectively final
		// local.
		int[] changed = new int[2];
		calendar.setOnCalendarDateChangedListener(new CalendarAdapter.OnCalendarDateChangedListener() {
			public void onCalendarDateChanged(int year, int month) {
				changed[0] = year;
				changed[1] = month;
			}
		});
		// December plus one wraps to January of the next year, and the listener receives the new
		// year and month.
		calendar.nextMonth();
		assertEquals(2027, calendar.getCalendarYear());
		assertEquals(1, calendar.getCalendarMonth());
		assertEquals(2027, changed[0]);
		assertEquals(1, changed[1]);
		// January 31 is only in the grid after the page change.
		assertTrue(calendar.findViewWithTag("2027-01-31") != null);
		// Two steps back go Jan 2027 to Dec 2026 to Nov 2026; the November grid ends before
		// January, so the lookup below is null.
		calendar.lastMonth();
		calendar.lastMonth();
		assertEquals(2026, calendar.getCalendarYear());
		assertEquals(11, calendar.getCalendarMonth());
		assertNull(calendar.findViewWithTag("2027-01-31"));
	}

	@Test
	public void dayColoursAndMarksStayWithTheirDateAcrossPaging() {
		calendar.showCalendar(2026, 12);
		// Jan 20 2027 is not in the December grid, yet it shows its colour after nextMonth, so
		// colours are kept by date and not by cell.
		calendar.setCalendarDayBgColor("2027-01-20", R.drawable.fill_red_love);
		calendar.setCalendarDayBgColor("2026-12-05", R.drawable.calendar_date_focused_red);
		calendar.addMarks(new ArrayList<String>(Arrays.asList("2026-12-20")), 0);
		assertEquals(R.drawable.calendar_date_focused_red,
				shadowOf(calendar.findViewWithTag("2026-12-05").getBackground()).getCreatedFromResId());
		assertNull(calendar.findViewWithTag("2026-12-06").getBackground());
		assertTrue(calendar.hasMarked("2026-12-20"));
		assertFalse(calendar.hasMarked("2026-12-21"));
		// Index 3 of getCompoundDrawables is the bottom drawable, so a mark sits below the day
		// number.
		assertTrue(((TextView) calendar.findViewWithTag("2026-12-20")).getCompoundDrawables()[3] != null);
		assertNull(((TextView) calendar.findViewWithTag("2026-12-21")).getCompoundDrawables()[3]);
		calendar.nextMonth();
		View day = calendar.findViewWithTag("2027-01-20");
		assertEquals(R.drawable.fill_red_love, shadowOf(day.getBackground()).getCreatedFromResId());
		// Dec 5 was coloured, but Jan 5 has no background, so a colour stays with its date rather
		// than with a grid position.
		assertNull(calendar.findViewWithTag("2027-01-05").getBackground());
	}

	@Test
	public void tappingADayReportsItsRowColumnAndDate() {
		calendar.showCalendar(2026, 12);
		List<String> taps = new ArrayList<String>();
		calendar.setOnCalendarClickListener(new CalendarAdapter.OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String date) {
				taps.add(row + "," + col + "," + date);
			}
		});
		calendar.findViewWithTag("2026-12-17").performClick();
		// The grid starts on Sunday Nov 29, so Dec 17 is cell 18, counting from 0; 18 / 7 = row 2
		// and 18 % 7 = column 4, both counted from 0.
		assertEquals(Arrays.asList("2,4,2026-12-17"), taps);
	}
}
