/*
 * Does day arithmetic on yyyy-MM-dd strings: parse builds a Calendar at UTC midnight,
 * getIntervalDays subtracts two such instants, and getDateOffset adds days and formats the result
 * back. The current year and month come from the default time zone instead.
 */
package com.FentaRex.mtzh.util;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日期工具：日期格式 yyyy-MM-dd
 */
public class DateUtil {

	// 按UTC计算，夏令时不影响天数
	private static Calendar parse(String date) {
		String[] d = date.split("-");
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		c.clear();
		c.set(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
		return c;
	}

	/** 两个日期相隔的天数，to 在 from 之后为正 */
	public static long getIntervalDays(String from, String to) {
		// The result is a whole number of days; for example, from the 28th of a 30-day month to
		// the 2nd of the next month gives 4.
		return (parse(to).getTimeInMillis() - parse(from).getTimeInMillis()) / (24 * 60 * 60 * 1000L);
	}

	/** date 之后 days 天的日期 */
	public static String getDateOffset(String date, int days) {
		Calendar c = parse(date);
		c.add(Calendar.DAY_OF_MONTH, days);
		return String.format("%d-%02d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
				c.get(Calendar.DAY_OF_MONTH));
	}

	public static int getCurrentYear() {
		return Calendar.getInstance().get(Calendar.YEAR);
	}

	/** 当前月份 1-12 */
	public static int getCurrentMonth() {
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}
}
