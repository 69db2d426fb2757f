/*
 * Drives the base-info settings screen under Robolectric. Each test types cycle length, period
 * length and last start date into the screen's fields and taps save. It then reads the latest
 * toast, the row stored through BaseMSGDB, and the activity the screen starts. The tests cover the
 * three empty-field refusals, the date dialog, a first save followed by an update of the same row,
 * and the link to login.
 */
package com.FentaRex.yicean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import com.FentaRex.mtzh.DatabaseHelper.BaseMSGDB;
import com.FentaRex.mzth.ui.Activity.LoginActivity;
import com.FentaRex.mzth.ui.Activity.MainActivity;
import com.FentaRex.mzth.ui.Activity.MainCalendarActivity;
import com.FentaRex.mzth.ui.Activity.SettingMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Base info is checked field by field, saved once, and leads into the main tabs. */
@RunWith(RobolectricTestRunner.class)
public class BaseInfoTest {
	/**
	 * JUnit makes a new instance per test, so each test gets its own freshly set-up screen.
	 */
	private final SettingMsgActivity screen = Robolectric.buildActivity(SettingMsgActivity.class).setup().get();

	/**
	 * All three fields are set before the tap, so one call replaces whatever an earlier call left;
	 * an empty string leaves that field blank.
	 */
	private void fill(String cycle, String period, String date) {
		((EditText) screen.findViewById(R.id.cycle)).setText(cycle);
		((EditText) screen.findViewById(R.id.menstrual_cycle)).setText(period);
		((EditText) screen.findViewById(R.id.last_time)).setText(date);
		screen.findViewById(R.id.btn_right_save).performClick();
	}

	@Test
	public void eachEmptyFieldGivesItsToastAndStoresNothing() {
		// Each call leaves exactly one field empty, and the last assertion shows that none of the
		// three refused attempts wrote a row.
		fill("28", "", "2026-12-01");
		assertEquals("经期不能为空哦~！", ShadowToast.getTextOfLatestToast());
		fill("", "5", "2026-12-01");
		assertEquals("周期不能为空,就差一小步了，加油哦~！", ShadowToast.getTextOfLatestToast());
		fill("28", "5", "");
		assertEquals("上次月经开始时间不能为空，就剩最后一步了哦~！", ShadowToast.getTextOfLatestToast());
		assertNull(new BaseMSGDB(screen).getLast_time());
	}

	@Test
	public void dateDialogWritesThePickedDate() {
		screen.findViewById(R.id.last_time).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(2026, 2, 5);
		// DatePicker months are zero-based, so month index 2 is written back as 03; the idle lets
		// the positive button's handler fill the field.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2026-03-05", ((EditText) screen.findViewById(R.id.last_time)).getText().toString());
	}

	@Test
	public void fullSaveStoresOneRowThenUpdatesItAndOpensTheCalendarTab() {
		((Spinner) screen.findViewById(R.id.state_type_spinner)).setSelection(2);
		// Idling delivers the spinner's selection callback, so the saved state is the third
		// entry's text.
		shadowOf(Looper.getMainLooper()).idle();
		fill("28", "5", "2026-12-01");
		assertEquals("数据存储成功！", ShadowToast.getTextOfLatestToast());
		BaseMSGDB db = new BaseMSGDB(screen);
		assertEquals("备孕期", db.getMy_state());
		assertEquals(28, db.getCycle());
		assertEquals(5, db.getMenstrual_cycle());
		assertEquals("2026-12-01", db.getLast_time());
		assertTrue(screen.isFinishing());
		// The screen is already finishing, yet its views still work; a second save must update the
		// existing row rather than add one.
		fill("30", "6", "2026-12-02");
		assertEquals("数据更新成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(30, db.getCycle());
		assertEquals("2026-12-02", db.getLast_time());
		// MainActivity is built from the intent the screen fired after saving, and its embedded
		// current activity must be the calendar.
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(screen).getNextStartedActivity()).setup().get();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MainCalendarActivity);
	}

	@Test
	public void chooseToLoginOpensLogin() {
		screen.findViewById(R.id.choose_to_login).performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
