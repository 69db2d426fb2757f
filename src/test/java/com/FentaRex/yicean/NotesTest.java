/*
 * Drives notes on calendar days. A calendar screen built on first use is tapped on a date cell,
 * and the screen that tap starts is filled in or edited. The notes table and MarkDB are then read
 * directly to check what was saved. Unmarked days open the add-note screen. Marked days open the
 * stored note for editing, and saving there updates the row in place.
 */
package com.FentaRex.yicean;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.FentaRex.mtzh.DatabaseHelper.MarkDB;
import com.FentaRex.mtzh.DatabaseHelper.NotesDB;
import com.FentaRex.mzth.Adapter.CalendarAdapter;
import com.FentaRex.mzth.ui.Activity.MainCalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** Notes on calendar days are added, marked, opened and edited. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {
	private final LocalDate today = LocalDate.now();
	/**
	 * Built on the first tap of each test and shared by later taps, so saved notes appear as marks
	 * in the same grid.
	 */
	private MainCalendarActivity calendarScreen;
	private CalendarAdapter calendar;

	private Activity tapDay(String date) throws Exception {
		if (calendarScreen == null) {
			StartTest.saveBaseInfo(28, 5, 22);
			calendarScreen = Robolectric.buildActivity(MainCalendarActivity.class).setup().get();
			calendar = (CalendarAdapter) calendarScreen.findViewById(R.id.popupwindow_calendar);
		}
		// Cells are found by their ISO date tag, so the date must lie in the month the grid shows
		// or the lookup returns null.
		calendar.findViewWithTag(date).performClick();
		return AppStart.follow(calendarScreen);
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/**
	 * Reads the notes table in insertion order and joins title, content, time and write time with
	 * |, so whole rows can be compared as strings.
	 */
	private static String[] notes(Activity a) {
		Cursor c = new NotesDB(a).getReadableDatabase()
				.rawQuery("select title, content, time, write_time from notes order by _id", null);
		String[] rows = new String[c.getCount()];
		for (int i = 0; c.moveToNext(); i++) {
			rows[i] = c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3);
		}
		c.close();
		return rows;
	}

	private void addNote(String date, String title, String time, String content) throws Exception {
		Activity add = tapDay(date);
		type(add, R.id.txt_msg_title, title);
		type(add, R.id.txt_msg_time, time);
		type(add, R.id.txt_msg_content, content);
		add.findViewById(R.id.save).performClick();
		assertTrue(add.isFinishing());
		// Idling runs the work the save posts to the main looper, after which the tests expect the
		// day to be marked.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void emptyFieldsGiveTheirToastsAndStoreNothing() throws Exception {
		Activity add = tapDay(today.toString());
		// The checks run in a fixed order: title first, then time, then content, and each toast
		// appears only once the earlier fields are filled.
		add.findViewById(R.id.save).performClick();
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		type(add, R.id.txt_msg_title, "验孕");
		add.findViewById(R.id.save).performClick();
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
		type(add, R.id.txt_msg_time, today + "  9:30");
		add.findViewById(R.id.save).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		// None of the refused saves wrote a note or marked a day with mark type 1.
		assertEquals(0, notes(add).length);
		assertEquals(0, new MarkDB(add).MarkDays(1).length);
	}

	@Test
	public void timeRowDialogWritesDateAndTime() throws Exception {
		Activity add = tapDay(today.toString());
		add.findViewById(R.id.rel_time).performClick();
		// The date picker's month index 11 is shown as 12, and the field joins date and time with
		// two spaces.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2026, 11, 20);
		TimePicker time = (TimePicker) dialog.findViewById(R.id.time_picker);
		time.setCurrentHour(9);
		time.setCurrentMinute(30);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-12-20  9:30", ((TextView) add.findViewById(R.id.txt_msg_time)).getText().toString());
	}

	@Test
	public void savedNotesAreStoredAndMarkTheirDays() throws Exception {
		String first = today.toString();
		// Day 1 of this month, or day 2 when today is the first, so the second note falls on a
		// different day in the grid already shown.
		String second = today.withDayOfMonth(today.getDayOfMonth() == 1 ? 2 : 1).toString();
		addNote(first, "验孕", first + "  9:30", "早上测");
		// The last column is the write time, stored as today's ISO date.
		assertArrayEquals(new String[] { "验孕|早上测|" + first + "  9:30|" + today }, notes(calendarScreen));
		assertArrayEquals(new String[] { first }, new MarkDB(calendarScreen).MarkDays(1));
		assertTrue(calendar.hasMarked(first));
		assertFalse(calendar.hasMarked(second));
		addNote(second, "复查", second + "  8:0", "下午测");
		assertTrue(calendar.hasMarked(second));
		assertEquals(2, notes(calendarScreen).length);
	}

	@Test
	public void markedDayOpensItsNoteToEditAndSaveBackById() throws Exception {
		String day = today.toString();
		addNote(day, "验孕", day + "  9:30", "早上测");
		Activity modify = tapDay(day);
		assertEquals("验孕", ((TextView) modify.findViewById(R.id.msg_title)).getText().toString());
		assertEquals(day + "  9:30", ((TextView) modify.findViewById(R.id.msg_time)).getText().toString());
		assertEquals("早上测", ((TextView) modify.findViewById(R.id.msg_content)).getText().toString());
		type(modify, R.id.msg_title, "复查");
		type(modify, R.id.msg_content, "晚上测");
		// Leaving with the back button discards the edits, and the stored row stays unchanged.
		modify.findViewById(R.id.left_back).performClick();
		assertTrue(modify.isFinishing());
		assertArrayEquals(new String[] { "验孕|早上测|" + day + "  9:30|" + today }, notes(modify));
		modify = tapDay(day);
		type(modify, R.id.msg_title, "复查");
		type(modify, R.id.msg_content, "晚上测");
		// Saving from the edit screen rewrites the existing row by its id, so there is still
		// exactly one note.
		modify.findViewById(R.id.s_revise_add).performClick();
		assertTrue(modify.isFinishing());
		assertArrayEquals(new String[] { "复查|晚上测|" + day + "  9:30|" + today }, notes(modify));
	}
}
