/*
 * Exercises the cycle calendar screen. Each test seeds base info through StartTest with cycle 28,
 * period 5 and a day offset, then builds MainCalendarActivity. It checks the phase texts, day
 * backgrounds, month paging, day taps, the LH curve fed from LHdataDB, and the links to other
 * screens. Drawables are compared by the resource they were created from. Day cells are found by
 * their ISO date tag.
 */
package com.FentaRex.yicean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.FentaRex.mtzh.Bean.LHDatas;
import com.FentaRex.mtzh.DatabaseHelper.LHdataDB;
import com.FentaRex.mtzh.util.PreferencesUtils;
import com.FentaRex.mzth.Adapter.CalendarAdapter;
import com.FentaRex.mzth.ui.Activity.AddNewNoteActivity;
import com.FentaRex.mzth.ui.Activity.MainCalendarActivity;
import com.FentaRex.mzth.ui.Activity.MemberDataActivity;
import com.FentaRex.mzth.ui.Activity.PaintPathViewActivity;
import com.FentaRex.mzth.ui.Activity.SettingMsgActivity;
import com.FentaRex.mzth.ui.Activity.UserExplainActivity;
import com.FentaRex.mzth.ui.Activity.WordExplainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

/** The cycle calendar's phase texts, day colours, paging, taps, LH curve and links. */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
	private final LocalDate today = LocalDate.now();

	/**
	 * The base info is seeded before the activity is built, since the screen's texts are checked
	 * straight after setup.
	 */
	private MainCalendarActivity open(int daysAgo) {
		StartTest.saveBaseInfo(28, 5, daysAgo);
		return Robolectric.buildActivity(MainCalendarActivity.class).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Package-private so LhTest can reuse it; each call takes the next started intent, so repeated
	 * calls check successive starts.
	 */
	static String started(Activity a) {
		return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void periodPhaseOfThisAndOfALaterCycle() {
		// With a 28-day cycle, 30 days back lands on the same cycle day as 2 days back (30 - 28 =
		// 2), so both must show day 3 of the period and raise no LH prompt.
		for (int daysAgo : new int[] { 2, 30 }) {
			MainCalendarActivity a = open(daysAgo);
			assertEquals("当前处于经期\n", text(a, R.id.show_member_state));
			assertEquals("第3天", text(a, R.id.days));
			assertEquals("现处于调理安神期，2天后进入安全期。", text(a, R.id.show_state_msg));
			assertEquals(R.drawable.yuejing_state, shadowOf(a.findViewById(R.id.member_state_view).getBackground()).getCreatedFromResId());
			assertNull(ShadowAlertDialog.getLatestAlertDialog());
		}
	}

	@Test
	public void ovulationWindowAsksForTodaysLhAndYesOpensTheLhScreen() {
		// Sixteen days after the last start falls in the window where the screen shows the
		// ovulation text and, with no LH value stored for today, prompts for one.
		MainCalendarActivity a = open(16);
		assertEquals("现处于排卵期，让我们一起为爱奋战吧", text(a, R.id.show_state_msg));
		assertEquals("13天", text(a, R.id.days));
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("今天还未有LH值数据哦~!要添加吗?", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the positive button's handler, which starts the LH screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(PaintPathViewActivity.class.getName(), started(a));
	}

	@Test
	public void safePhaseAndTheDayColoursOfTheCycle() {
		MainCalendarActivity a = open(22);
		assertEquals("现处于肌肤失衡期，7天后将进入调理安神期。", text(a, R.id.show_state_msg));
		assertEquals("7天", text(a, R.id.days));
		CalendarAdapter calendar = (CalendarAdapter) a.findViewById(R.id.popupwindow_calendar);
		LocalDate last = today.minusDays(22);
		// Each pair is a day offset from the last start and the background that day's cell must
		// have; offsets 0, 6, 10 and 14 cover the four drawables tested.
		int[][] expected = { { 0, R.drawable.calendar_date_focused_red }, { 6, R.drawable.fill_red_love },
				{ 10, R.drawable.calendar_date_focused_green }, { 14, R.drawable.calendar_date_focused_blue } };
		for (int[] e : expected) {
			LocalDate day = last.plusDays(e[0]);
			// The grid is moved to the month holding that day first, because an offset can fall
			// outside the month shown at start.
			calendar.showCalendar(day.getYear(), day.getMonthValue());
			View cell = calendar.findViewWithTag(day.toString());
			assertEquals(e[1], shadowOf(cell.getBackground()).getCreatedFromResId());
		}
	}

	@Test
	public void pagingMovesTheGridAndTitleAndTodayReturns() {
		MainCalendarActivity a = open(22);
		String title = today.getYear() + "年" + today.getMonthValue() + "月";
		assertEquals(title, text(a, R.id.title_txt));
		a.findViewById(R.id.next_month).performClick();
		LocalDate next = today.plusMonths(1);
		assertEquals(next.getYear() + "年" + next.getMonthValue() + "月", text(a, R.id.title_txt));
		CalendarAdapter calendar = (CalendarAdapter) a.findViewById(R.id.popupwindow_calendar);
		assertEquals(next.getMonthValue(), calendar.getCalendarMonth());
		// One page forward and two back leaves the grid one month before today; the today button
		// must then restore both the title and the grid month.
		a.findViewById(R.id.last_month).performClick();
		a.findViewById(R.id.last_month).performClick();
		LocalDate previous = today.minusMonths(1);
		assertEquals(previous.getYear() + "年" + previous.getMonthValue() + "月", text(a, R.id.title_txt));
		a.findViewById(R.id.today).performClick();
		assertEquals(title, text(a, R.id.title_txt));
		assertEquals(today.getMonthValue(), calendar.getCalendarMonth());
	}

	@Test
	public void tappingAnUnmarkedDayStartsANoteForThatDate() {
		MainCalendarActivity a = open(22);
		View cell = a.findViewById(R.id.popupwindow_calendar).findViewWithTag(today.toString());
		// Today is 22 days after the last start and carries no note, so the tap starts a new note
		// with that date and mark type 1.
		cell.performClick();
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(AddNewNoteActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(today.toString(), intent.getStringExtra("mark_date"));
		assertEquals("1", intent.getStringExtra("mark"));
	}

	@Test
	public void lhCurveShowsThisMonthsValuesAtTheirDayAndReloadsOnRefreshUntilDestroyed() {
		StartTest.saveBaseInfo(28, 5, 22);
		ActivityController<MainCalendarActivity> screen = Robolectric.buildActivity(MainCalendarActivity.class).setup();
		MainCalendarActivity a = screen.get();
		LHDatas lh = new LHDatas();
		lh.setLh(45);
		lh.setMonth(today.getMonthValue());
		lh.setDate(today.getYear() + "/" + today.getMonthValue() + "/" + today.getDayOfMonth());
		new LHdataDB(a).SaveLH(lh);
		// The broadcast with this action makes the screen reload the curve; the idle delivers it.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("action.refreshFriend"));
		shadowOf(Looper.getMainLooper()).idle();
		// The curve's data array has 31 slots indexed by day of month minus one, so today's value
		// sits at day - 1 and every other slot stays 0.
		int[] shown = ReflectionHelpers.getField(a.findViewById(R.id.pv), "data");
		int[] expected = new int[31];
		expected[today.getDayOfMonth() - 1] = 45;
		assertArrayEquals(expected, shown);
		lh.setMonth(1);
		lh.setDate("2027/1/31");
		new LHdataDB(a).SaveLH(lh);
		((CalendarAdapter) a.findViewById(R.id.popupwindow_calendar)).showCalendar(2026, 12);
		// Month 12 is shown just above, so this page lands on month 1, whose day 31 is index 30;
		// the following page, month 2, holds no value there.
		a.findViewById(R.id.next_month).performClick();
		assertEquals(45, ((int[]) ReflectionHelpers.getField(a.findViewById(R.id.pv), "data"))[30]);
		a.findViewById(R.id.next_month).performClick();
		assertEquals(0, ((int[]) ReflectionHelpers.getField(a.findViewById(R.id.pv), "data"))[30]);
		// After destroy, no receiver for the refresh action may remain registered.
		screen.destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("action.refreshFriend")).isEmpty());
	}

	@Test
	public void linksOpenExplanationsAndSettingsOrMemberData() {
		MainCalendarActivity a = open(22);
		a.findViewById(R.id.label_explain).performClick();
		assertEquals(WordExplainActivity.class.getName(), started(a));
		a.findViewById(R.id.add_check_explain).performClick();
		assertEquals(UserExplainActivity.class.getName(), started(a));
		a.findViewById(R.id.member_head_picture).performClick();
		assertEquals(SettingMsgActivity.class.getName(), started(a));
		// Once a user name preference exists, the head picture leads to member data instead of the
		// settings screen.
		PreferencesUtils.setStringPreferences(a, "userName", "lily");
		a.findViewById(R.id.member_head_picture).performClick();
		assertEquals(MemberDataActivity.class.getName(), started(a));
	}
}
