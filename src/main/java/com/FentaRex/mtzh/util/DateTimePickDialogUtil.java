/*
 * Shows a date-picker dialog seeded from a text date that uses Chinese year, month and day markers
 * and, when confirmed, writes the picked date into the given field as yyyy-MM-dd. The constructor
 * only stores the activity and the seed text; each dateTimePickDialog call parses the seed again,
 * builds a fresh dialog and shows it.
 */
package com.FentaRex.mtzh.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import com.FentaRex.yicean.R;

/**
 * 日期选择对话框：初始时间形如 2026年12月17日\t9:5，选中的日期以 yyyy-MM-dd 写入输入框
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	public void dateTimePickDialog(final EditText inputDate) {
		View view = View.inflate(activity, R.layout.common_datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		// The year is the text before 年, the month lies between 年 and 月, and the day lies between
		// 月 and 日; anything after 日 is ignored. A seed missing one of these markers makes indexOf
		// return -1, and substring then throws.
		int year = Integer.parseInt(initDateTime.substring(0, initDateTime.indexOf("年")));
		int month = Integer.parseInt(initDateTime.substring(initDateTime.indexOf("年") + 1,
				initDateTime.indexOf("月")));
		int day = Integer.parseInt(initDateTime.substring(initDateTime.indexOf("月") + 1,
				initDateTime.indexOf("日")));
		// DatePicker months are zero-based, hence month - 1; with a null listener nothing reacts
		// to changes until the confirm button reads the picker.
		datePicker.init(year, month - 1, day, null);
		new AlertDialog.Builder(activity).setTitle("选择日期").setView(view)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Adds the month back and zero-pads both parts, so month index 2 and day 7
						// produce -03-07 after the year.
						inputDate.setText(String.format("%d-%02d-%02d", datePicker.getYear(),
								datePicker.getMonth() + 1, datePicker.getDayOfMonth()));
					}
				}).setNegativeButton("取消", null).show();
	}
}
