/*
 * The test walks the reminder settings screen under Robolectric: it saves base info, picks 07:05
 * in the time picker and switches the reminder on. It then builds MainActivity from the intent
 * that switching on started, and checks the alarm that MainActivity schedules. The intent's
 * "CheckState" and "time" extras carry the choice from one activity to the next, so the second
 * half of the test depends on the first.
 */
package com.FentaRex.yicean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.FentaRex.mzth.ui.Activity.MainActivity;
import com.FentaRex.mzth.ui.Activity.PaintPathViewActivity;
import com.FentaRex.mzth.ui.Activity.SettingRemindActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The daily test reminder. */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {

	@Test
	public void switchingOnSetsADailyAlarmAtThePickedTimeThatOpensTheLhScreen() {
		// Without saved base info MainActivity finishes and opens the base-info screen (see
		// StartTest), so the record is written before MainActivity is built below.
		StartTest.saveBaseInfo(28, 5, 3);
		SettingRemindActivity remind = Robolectric.buildActivity(SettingRemindActivity.class).setup().get();
		remind.findViewById(R.id.setlayout).performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(7, 5);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs queued main-thread work, so the label is read only after the positive button's
		// handling has finished.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("07:05", ((TextView) remind.findViewById(R.id.select_time)).getText().toString());

		remind.findViewById(R.id.on).performClick();
		Intent main = shadowOf(remind).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("true", main.getStringExtra("CheckState"));
		assertEquals("07:05", main.getStringExtra("time"));
		assertTrue(remind.isFinishing());
		// getNextStartedActivity removes the intent it returns, so the null below shows that this
		// second tap on a finishing screen started nothing.
		remind.findViewById(R.id.on).performClick();
		assertNull(shadowOf(remind).getNextStartedActivity());

		MainActivity started = Robolectric.buildActivity(MainActivity.class, main).setup().get();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(
				(AlarmManager) started.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.triggerAtTime);
		assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
		assertEquals(5, at.get(Calendar.MINUTE));
		// This holds on any run date and clock time, while the day itself may be today or
		// tomorrow.
		assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
		assertEquals(PaintPathViewActivity.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}
}
