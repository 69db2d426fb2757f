package com.FentaRex.mtzh.util;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;

/**
 * 日期工具：日期格式 yyyy-MM-dd
 */
public class DateUtil {

	/** 两个日期相隔的天数，to 在 from 之后为正 */
	public static long getIntervalDays(String from, String to) {
		return ChronoUnit.DAYS.between(LocalDate.parse(from), LocalDate.parse(to));
	}

	/** date 之后 days 天的日期 */
	public static String getDateOffset(String date, int days) {
		return LocalDate.parse(date).plusDays(days).toString();
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 当前月份 1-12 */
	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}
}
