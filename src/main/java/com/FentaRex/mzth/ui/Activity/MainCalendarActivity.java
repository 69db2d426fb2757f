/*
 * Shows a month calendar that colours period, fertile and ovulation days projected from the stored
 * last period date and cycle lengths, and draws each day's LH value in a path view below it.
 * onCreate runs a fixed order: bind views, work out the cycle state in initMSG, register the
 * refresh receiver, load marked days, then fill the path view for the current month. The
 * safe_state string set by initMSG is read later, both by initMSG's closing block and by
 * onCreate's LH prompt. Paging, the today button and refresh broadcasts refill the LH array and
 * hand it to the path view.
 */
package com.FentaRex.mzth.ui.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.FentaRex.mtzh.DatabaseHelper.BaseMSGDB;
import com.FentaRex.mtzh.DatabaseHelper.LHdataDB;
import com.FentaRex.mtzh.DatabaseHelper.MarkDB;
import com.FentaRex.mtzh.DatabaseHelper.NoteBookDB;
import com.FentaRex.mtzh.util.CalendarPathView;
import com.FentaRex.mtzh.util.DateUtil;
import com.FentaRex.mtzh.util.PreferencesUtils;
import com.FentaRex.mzth.Adapter.CalendarAdapter;
import com.FentaRex.yicean.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 安全期及主视图日历
 * 
 */

public class MainCalendarActivity extends MainBaseActivity implements View.OnTouchListener,DialogInterface.OnClickListener {
	/**
	 * Last tapped day as passed by the calendar click listener; it stays null until the first tap.
	 */
	private String date = null; // 日期
	private BaseMSGDB baseDB;// 个人信息
	/**
	 * One LH value per day of the shown month at index day - 1; each fill starts from a fresh
	 * array, so days past the month's end are 0.
	 */
	private int[] data = new int[31];
	private TextView today, days;
	private TextView popupwindow_calendar_month;// 自定义日历布局【年月】
	private Button last_month, next_month; // 日历上左右翻页
	private TextView show_state, show_next_state; //用户状态
	private TextView add_check_explain; // 安全检测 文字说明
	private ImageView login_image;
	private ImageView state_view;
	private RelativeLayout word_explain;
	private CalendarPathView pw; // 标注用户安全日标注
	private LHdataDB Lhdb; // LH数据
	private MarkDB markDB;
	private NoteBookDB notesDB;
	/**
	 * Marked days from MarkDB; initMark clears and refills it on every call.
	 */
	private List<String> list = new ArrayList<String>();
	/**
	 * Cycle state label chosen in initMSG: the period, ovulation-window or ovulation-day string,
	 * or null when none applies.
	 */
	private String safe_state = null;
	private CalendarAdapter calendar; // 安全日历
	private DateUtil util;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calendar_activity);
		// Lhdb must exist before initPathView and the LH check below, because both query it.
		Lhdb = new LHdataDB(this);
		initView();
		initMSG();		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.refreshFriend");
		// Registered here and released in onDestroy, so the receiver lives exactly as long as the
		// activity.
		registerReceiver(mRefreshBroadcastReceiver, intentFilter);
		initMark();
		initPathView();
		// Today's LH reading is checked only while today falls in the ovulation window; a 0 from
		// getDayLH counts as no entry and brings up a Yes/No dialog answered by
		// onClick(DialogInterface, int).
		if (safe_state == "排卵期") {
			Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH) + 1;
			int day = c.get(Calendar.DATE);
			// Month and day are not zero padded, the same key format initPathView uses for its
			// lookups.
			String todate = year + "/" + month + "/" + day;
			int todayLH = Lhdb.getDayLH(todate, month);		
			if (todayLH == 0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("今天还未有LH值数据哦~!要添加吗?")
						.setCancelable(false)
						.setPositiveButton("Yes", this)
						.setNegativeButton("No", this);
				AlertDialog alert = builder.create();
				alert.show();
			}
		}

	}

	/**
	 * 初始化安全期日历
	 */
	private void initView() {
		last_month = (Button) findViewById(R.id.last_month);
		next_month = (Button) findViewById(R.id.next_month);
		login_image = (ImageView) findViewById(R.id.member_head_picture);
		word_explain = (RelativeLayout) findViewById(R.id.label_explain);
		add_check_explain = (TextView) findViewById(R.id.add_check_explain);
		show_state = (TextView) findViewById(R.id.show_state_msg);
		popupwindow_calendar_month = (TextView) findViewById(R.id.title_txt);
		show_next_state = (TextView) findViewById(R.id.show_member_state);
		days = (TextView) findViewById(R.id.days);
		state_view = (ImageView) findViewById(R.id.member_state_view);
		calendar = (CalendarAdapter) findViewById(R.id.popupwindow_calendar);
		today = (TextView) findViewById(R.id.today);
		last_month.setVisibility(View.VISIBLE);
		next_month.setVisibility(View.VISIBLE);
		last_month.setOnClickListener(listener);
		next_month.setOnClickListener(listener);
		login_image.setOnClickListener(listener);
		word_explain.setOnClickListener(listener);
		add_check_explain.setVisibility(View.VISIBLE);
		add_check_explain.setOnClickListener(listener);
		today.setOnClickListener(listener);
		today.setVisibility(View.VISIBLE);
		pw = (CalendarPathView) findViewById(R.id.pv);
		popupwindow_calendar_month.setText(calendar.getCalendarYear() + "年"
				+ calendar.getCalendarMonth() + "月");
		// The date string is split on its first and last dash into year and month. date is only
		// assigned by calendar taps, so it is still null when onCreate calls this method.
		if (date != null) {
			int years = Integer.parseInt(date.substring(0, date.indexOf("-")));
			int month = Integer.parseInt(date.substring(date.indexOf("-") + 1,
					date.lastIndexOf("-")));
			popupwindow_calendar_month.setText(years + "年" + month + "月");
			popupwindow_calendar_month.setVisibility(View.VISIBLE);
			calendar.showCalendar(years, month);
		}
	} 

	@SuppressLint("SimpleDateFormat")
	private void initMSG() {
		baseDB = new BaseMSGDB(this);
		String my_state = baseDB.getMy_state();
		String last_time = baseDB.getLast_time();
		int cycle = baseDB.getCycle();
		int menstrual_cycle = baseDB.getMenstrual_cycle();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		String currentdate = df.format(new Date());
		int check_day = 0;
		int i = 0;
		int j = 0;
		// last_time is read as year-month-day with dashes, and the three parts are cut at the
		// first and last dash.
		int year = Integer.parseInt(last_time.substring(0,
				last_time.indexOf("-")));
		int tmonth = Integer.parseInt(last_time.substring(
				last_time.indexOf("-") + 1, last_time.lastIndexOf("-")));
		int day = Integer.parseInt(last_time.substring(
				last_time.lastIndexOf("-") + 1, last_time.length()));
		Calendar cal = Calendar.getInstance();
		cal.set(year, tmonth, day);
		if (last_time != null) {
			// check_day counts the days from the last period start to today and is the base of
			// every cycle calculation below.
			check_day = (int) DateUtil.getIntervalDays(last_time, currentdate);
		}
		if (my_state == null) {
			show_state.setText("您还未添加基本信息哦~");
		}
		// 跟据上次月经日期,标注本月份月经期 【排卵期】与 排卵日。安全期的日期确认
		while (check_day - cycle * i >= 0) {
			// 用户上次月经标注
			for (int m = 0; m < menstrual_cycle; m++) {
				// Paints the bleeding days of ten cycles from last_time at offset d_m * cycle + m.
				// For example, with cycle 28 and m 2, the days at offsets 2, 30 and 58 are
				// painted. The same days are painted again on every pass of the outer loop.
				for (int d_m = 0; d_m < 10; d_m++) {
					String mark_date = DateUtil.getDateOffset(last_time, d_m
							* cycle + m);
					calendar.setCalendarDayBgColor(mark_date,
							R.drawable.calendar_date_focused_red);

				}

			}
			// 月经期 【展示月经期】
			if (check_day - cycle * i < menstrual_cycle) {
				// Reached when today falls inside the bleeding days of cycle i. Example: cycle 28,
				// menstrual_cycle 5, check_day 31. On i = 1 the offset is 3, so the text shows day
				// 4, and 5 - 4 = 1 day remains before the safe stretch.
				show_next_state.setText("当前处于经期\n");
				days.setText("第" + (check_day - cycle * i + 1) + "天");
				state_view.setBackgroundResource(R.drawable.yuejing_state);
				safe_state = "月经期";
				if (menstrual_cycle - (check_day - cycle * i + 1) == 0) {
					show_state.setText("明天开始进入安全期，烦人的大姨妈终于要走了~~。");
				} else {
					show_state.setText("现处于调理安神期，"
							+ (menstrual_cycle - (check_day - cycle * i + 1))
							+ "天后进入安全期。");
				}

			}

			// i keeps growing until cycle * i passes check_day; only a pass whose offset is below
			// menstrual_cycle sets the period state.
			i += 1;
		}

		// 安全期过后进入排卵期
		for (int s = menstrual_cycle; s < 9; s++) {
			// In each of the next ten cycles, offsets from menstrual_cycle up to 8 get the heart
			// marker.
			for (int q = 0; q < 10; q++) {
				String mark_date = DateUtil.getDateOffset(last_time, q * cycle
						+ s);
				calendar.setCalendarDayBgColor(mark_date,
						R.drawable.fill_red_love);
			}

		}
		// 排卵期之前进入绿灯预警期
		for (int p = 9; p < 19; p++) {
			for (int q = 0; q < 10; q++) {
				// In each cycle, offsets 9 to 18 are painted green, except offset 14, which is
				// painted blue.
				if (p == 14) {
					String mark_date = DateUtil.getDateOffset(last_time, q
							* cycle + p);
					calendar.setCalendarDayBgColor(mark_date,
							R.drawable.calendar_date_focused_blue);
				} else {
					String mark_date = DateUtil.getDateOffset(last_time, q
							* cycle + p);
					calendar.setCalendarDayBgColor(mark_date,
							 R.drawable.calendar_date_focused_green);
				}
			}
		}
		// Walks every cycle whose offset-9 day has already been reached and places today by its
		// offset from j * cycle.
		while (j * cycle + 9 <= check_day) {
			if (j * cycle + 14 == check_day) {
				show_next_state.setText("距离下次月经还有：\n");
				days.setText((cycle - 14) + "天");
				// On offset 14 the countdown is fixed at cycle - 14, e.g. 14 days for a 28-day
				// cycle.
				safe_state = "排卵日";
			} else if (check_day <= j * cycle + 18) {

				show_next_state.setText("距离下次月经还有：\n");
				// Finds the next cycle start after today and shows the gap plus one. Example:
				// cycle 28, menstrual_cycle 5, check_day 40. a = 1 gives -12 and is skipped. a = 2
				// gives 16, so 17 days is shown. a = 3 gives 44, which is above the limit of 23,
				// and ends the loop.
				for (int a = 1; a * cycle - check_day <= cycle
						- menstrual_cycle; a++) {
					if (a * cycle - check_day > 0) {
						days.setText((a * cycle - check_day + 1) + "天");
						safe_state = "排卵期";
					}
				}

			}

			// Only when today lies in this cycle's window, offsets 9 to 18.
			if (check_day <= j * cycle + 18) {
				show_state.setText("现处于排卵期，让我们一起为爱奋战吧");
				state_view.setBackgroundResource(R.drawable.pairuan_state);
			}
			j++;
		}

		// When none of the three states was set above, the safe stretch applies, and the same
		// next-cycle countdown fills both the status text and the day count.
		if (safe_state != "月经期" && safe_state != "排卵日"
				&& safe_state != "排卵期") {
			show_next_state.setText("距离下次月经还有：\n");
			state_view.setBackgroundResource(R.drawable.anquan_state);
			for (int a = 1; a * cycle - check_day <= cycle - menstrual_cycle; a++) {
				if (a * cycle - check_day > 0) {
					show_state.setText("现处于肌肤失衡期，" + (a * cycle - check_day + 1)
							+ "天后将进入调理安神期。");
					days.setText((a * cycle - check_day + 1) + "天");

				}
			}
		}

		// 点击日期标记月经期
		calendar.setOnCalendarClickListener(new CalendarAdapter.OnCalendarClickListener() {
			public void onCalendarClick(int row, int col, String dateFormat) {
				date = dateFormat;
				// A marked day opens its existing note for editing; any other day opens a new note
				// filled in with the tapped date.
				if (calendar.hasMarked(date)) {
					enterModifyMsgActivity(date);
				} else {
					Intent intent = new Intent();
					intent.setClass(MainCalendarActivity.this,
							AddNewNoteActivity.class);
					intent.putExtra("mark", "1");
					intent.putExtra("flag", "1");
					intent.putExtra("mark_date", date); // 选中某天
					startActivity(intent);
				}
			}
		});

		// 日历翻页
		calendar.setOnCalendarDateChangedListener(new CalendarAdapter.OnCalendarDateChangedListener() {
			public void onCalendarDateChanged(int year, int month) {
				popupwindow_calendar_month.setText(year + "年" + month + "月");

			}
		});

	}

	/**
	 * Shared by the five clickable views bound in initView, which it tells apart by view id.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.member_head_picture: // 个人中心
				entertoSetingMsgActivity();
				break;
			case R.id.label_explain: // 状态标签说明
				entertoWordExplainActivity();
				break;
			case R.id.today: // 当前日历
				popupwindow_calendar_month.setText(DateUtil.getCurrentYear()
						+ "年" + DateUtil.getCurrentMonth() + "月");
				// Brings both the calendar and the LH chart back to the current month, since
				// initPathView always uses today's month.
				calendar.showCalendar();
				initPathView();
				break;
			case R.id.last_month: // 上翻页
				// After paging, the chart is rebuilt from the month the adapter now shows, not
				// from today's month.
				calendar.lastMonth();
				initPagedPathView();
				break;
			case R.id.next_month:// 下翻页
				calendar.nextMonth();
				initPagedPathView();
				break;
			case R.id.add_check_explain: // 安全检测
				entertoUserExplainActivity();
				break;
			default:
				break;
			}
		}
	};

	private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// On this action the current month's LH chart and the marked days are both reloaded.
			if (intent.getAction().equals("action.refreshFriend")) {
				initPathView();
				initMark();
			}
		}
	};

	private void entertoSetingMsgActivity() {
		String rememberName = PreferencesUtils.getStringPreference(this, "userName", "");
		String rememberPwd = PreferencesUtils.getStringPreference(this, "passWord", "");
		Intent intent = new Intent();
		
		// Settings open only when both stored values are empty; anything else opens member data.
		if(rememberName.equals("")&&rememberPwd.equals("")){
			intent.setClass(this, SettingMsgActivity.class);
			startActivity(intent);
		}else{
			intent.setClass(this, MemberDataActivity.class);
			startActivity(intent);	
		}
		
	}

	private void entertoWordExplainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, WordExplainActivity.class);
		startActivity(intent);
	}

	private void entertoUserExplainActivity() {
		Intent intent = new Intent();
		intent.setClass(this, UserExplainActivity.class);
		startActivity(intent);
	}

	private void enterModifyMsgActivity(String date) {
		notesDB = new NoteBookDB(this);
		Intent i = new Intent();
		i.setClass(this, ModifyMsgActivity.class);
		// Every NoteBookDB getter is keyed by the tapped date, and the same lookups fill the
		// extras passed to the edit screen.
		Log.e("ID", notesDB.getId(date) + "");
		Log.e("WRITE_TIME", notesDB.getWrite_time(date));
		Log.e("Title", notesDB.getTitle(date));
		Log.e("Content", notesDB.getContent(date));
		Log.e("CHOICE_TIME", notesDB.getChoice_time(date));

		i.putExtra("_id", notesDB.getId(date));
		i.putExtra("title", notesDB.getTitle(date));
		i.putExtra("content", notesDB.getContent(date));
		i.putExtra("time", notesDB.getChoice_time(date));
		startActivity(i);

	}

	// 易孕期标注
	private void initPathView() {
		Calendar a = Calendar.getInstance(); // 当前日期
		int year = a.get(Calendar.YEAR);
		int month = a.get(Calendar.MONTH) + 1;

		Calendar cal = Calendar.getInstance();
		// 设置日历中月份的第1天
		cal.set(year, month - 1, 1);
		// 获得日历中月份的最后1天
		int last = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// These chart settings match initPagedPathView, so the current month and paged months are
		// drawn alike.
		pw.setXCount(70, 7);
		pw.setType(1); // 1表示用户设置
		// A fresh array on each fill leaves the indices past the month's last day at 0; a 30-day
		// month leaves data[30] at 0.
		data = new int[31];
		for (int day = 1; day <= last; day++) {
			String date = year + "/" + month + "/" + day;
			data[day - 1] = Lhdb.getDayLH(date, month);
		}
		pw.setDate(data);

	}

	private void initMark() {
		markDB = new MarkDB(this);
		// Cleared first so that repeated calls from the refresh receiver do not add the same days
		// twice.
		list.clear();
		String mark[] = markDB.MarkDays(1);
		// addMarks is called only when MarkDB returned at least one day.
		if (mark.length > 0) {
			for (int i = 0; i < mark.length; i++) {
				list.add(mark[i]);
			}
			calendar.addMarks(list, 0);
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Yes opens PaintPathViewActivity and dismisses the prompt; No only cancels it.
		switch (which) {
		case AlertDialog.BUTTON_NEGATIVE: {
			dialog.cancel();
			break;
		}
		case AlertDialog.BUTTON_POSITIVE: {
			Intent intent = new Intent();
			intent.setClass(this, PaintPathViewActivity.class);
			startActivity(intent);
			dialog.dismiss();
			break;
		}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(mRefreshBroadcastReceiver);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so touches are never consumed here.
		return false;
	}

	private void initPagedPathView() {
		Calendar cal = Calendar.getInstance();
		// 日历控件的月份从1开始，Calendar的月份从0开始
		cal.set(calendar.getCalendarYear(), calendar.getCalendarMonth() - 1, 1);
		// 获得日历中月份的最后1天
		int last = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		pw.setXCount(70, 7);
		pw.setType(1); // 1表示用户设置
		data = new int[31];
		for (int day = 1; day <= last; day++) {
			String date = calendar.getCalendarYear() + "/"
					+ calendar.getCalendarMonth() + "/" + day;
			// The adapter month is already 1-based, so it goes into the date key unchanged.
			data[day - 1] = Lhdb.getDayLH(date, calendar.getCalendarMonth());
			Log.e("YEARS1", calendar.getCalendarYear() + "");
			Log.e("MONTH1", calendar.getCalendarMonth() + "");
			Log.e("LhDaTa:", data[day - 1] + "");
			Log.e("DATE", date);

		}
		pw.setDate(data);
	}

}
