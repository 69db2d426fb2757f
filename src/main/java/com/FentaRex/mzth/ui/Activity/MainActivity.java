/*
 * Routes the app start. If the base-info store has no last period time, it opens the base-info
 * screen and finishes. Otherwise it builds four tabs, each hosting one activity, and lets a radio
 * group switch between them. When launched with CheckState "true" and a time extra, it also
 * schedules a daily reminder.
 */
package com.FentaRex.mzth.ui.Activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.FentaRex.mtzh.DatabaseHelper.BaseMSGDB;
import com.FentaRex.yicean.R;

import java.util.Calendar;

/**
 * 启动页：还未设定基本信息时进入设定，否则显示四个标签页；从提醒设置过来时设定每日提醒
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements RadioGroup.OnCheckedChangeListener {
	private static final Class<?>[] TABS = { MainCalendarActivity.class,
			PaintPathViewActivity.class, MemberActivity.class, SettingActivity.class };
	private TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (new BaseMSGDB(this).getLast_time() == null) {
			startActivity(new Intent(this, SettingMsgActivity.class));
			finish();
			// Returning here skips the tab setup, since this activity is already finishing.
			return;
		}
		setContentView(R.layout.main_tabs_activity);
		tabHost = getTabHost();
		for (int i = 0; i < TABS.length; i++) {
			// Tab order follows TABS, and onCheckedChanged uses the checked button's position in
			// the group as the tab index, so the radio buttons must be in the same order as TABS.
			tabHost.addTab(tabHost.newTabSpec("tab" + i).setIndicator("tab" + i)
					.setContent(new Intent(this, TABS[i])));
		}
		((RadioGroup) findViewById(R.id.main_radio)).setOnCheckedChangeListener(this);
		Bundle extras = getIntent().getExtras();
		if (extras != null && "true".equals(extras.getString("CheckState"))) {
			setRemind(extras.getString("time"));
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		tabHost.setCurrentTab(group.indexOfChild(group.findViewById(checkedId)));
	}

	/** 每天 time(HH:mm) 提醒检测，打开排卵试纸页 */
	private void setRemind(String time) {
		Calendar c = Calendar.getInstance();
		// time must be H:mm with a colon; for 21:30 the first trigger is set to 21:30:00.000
		// today.
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(time.substring(0, time.indexOf(":"))));
		c.set(Calendar.MINUTE, Integer.parseInt(time.substring(time.indexOf(":") + 1)));
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		// If that moment has already passed today, the first trigger moves to tomorrow so it does
		// not fire at once.
		if (c.getTimeInMillis() < System.currentTimeMillis()) {
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		// Request code 0 with the same intent yields the same PendingIntent, so scheduling again
		// replaces the earlier repeating alarm rather than adding a second one.
		PendingIntent pi = PendingIntent.getActivity(this, 0,
				new Intent(this, PaintPathViewActivity.class), PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) getSystemService(ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP,
				c.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pi);
	}
}
