/*
 * These tests check where the launcher goes: with no BaseMSG record, MainActivity finishes and
 * starts SettingMsgActivity; with one, it hosts the tab activities through its
 * LocalActivityManager. saveBaseInfo writes that record through BaseMSGDB into the Robolectric
 * application's storage, and ReminderTest uses it too. Each test starts with empty storage, so
 * only the second test sees saved info.
 */
package com.FentaRex.yicean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.FentaRex.mtzh.Bean.BaseMSG;
import com.FentaRex.mtzh.DatabaseHelper.BaseMSGDB;
import com.FentaRex.mzth.ui.Activity.MainActivity;
import com.FentaRex.mzth.ui.Activity.MainCalendarActivity;
import com.FentaRex.mzth.ui.Activity.PaintPathViewActivity;
import com.FentaRex.mzth.ui.Activity.SettingActivity;
import com.FentaRex.mzth.ui.Activity.SettingMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher opens base info on a fresh install, else the four tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/** Saves base info whose last period began daysAgo days before today. */
	static void saveBaseInfo(int cycle, int period, int daysAgo) {
		BaseMSG msg = new BaseMSG();
		msg.setMy_state("备孕期");
		msg.setCycle(cycle);
		msg.setMenstrual_cycle(period);
		// The date is relative to today and stored as an ISO "yyyy-MM-dd" string, so the cycle is
		// at the same point on any run date.
		msg.setLast_time(java.time.LocalDate.now().minusDays(daysAgo).toString());
		new BaseMSGDB(RuntimeEnvironment.getApplication()).SaveMSG(msg);
	}

	@Test
	public void freshInstallOpensBaseInfo() {
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On a fresh install the launcher finishes itself after starting the base-info screen.
		assertTrue(main.isFinishing());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingMsgActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void savedBaseInfoShowsTabsAndRadioButtonsSwitchThem() {
		saveBaseInfo(28, 5, 3);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The calendar tab is the one shown first.
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof MainCalendarActivity);
		// radio_button1 switches to PaintPathViewActivity and radio_button3 switches to
		// SettingActivity.
		main.findViewById(R.id.radio_button1).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof PaintPathViewActivity);
		main.findViewById(R.id.radio_button3).performClick();
		assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof SettingActivity);
	}
}
