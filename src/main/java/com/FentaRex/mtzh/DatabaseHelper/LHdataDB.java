/*
 * Stores LH readings in lh_data, keyed by a date text and a month number. SaveLH inserts a
 * reading, and Update rewrites the row for a given date. getMonthLh returns every reading for one
 * month as an int array, and getDayLH returns one day's reading.
 */
package com.FentaRex.mtzh.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.FentaRex.mtzh.Bean.LHDatas;

import java.util.ArrayList;

public class LHdataDB {
	private DBHelper dbHelper;

	public LHdataDB(Context context) {
		dbHelper = new DBHelper(context, 1);
	}

	public boolean SaveLH(LHDatas lhMsg) {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		String sql = "insert into lh_data(lhdata,lhmonth,lhdate) values(?,?,?)";
		Object[] obj = new Object[] { lhMsg.getLh(), lhMsg.getMonth(),
				lhMsg.getDate() };
		sdb.execSQL(sql, obj);
		return true;
	}

	// 修改激素表
	public void Update(LHDatas item, String date) {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("lhdata", item.getLh());
		cv.put("lhmonth", item.getMonth());
		cv.put("lhdate", date);
		sdb.update("lh_data", cv, "lhdate=?",
				new String[] { item.getDate() + "" });
	}

	// 得到一个月的激素曲线值
	public int[] getMonthLh(int month) {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor c = sdb.rawQuery("SELECT lhdata from lh_data"
				+ "	where lhmonth=" + month, null);
		int columnsSize = c.getColumnCount();
		ArrayList<String> list = new ArrayList<String>();
		// A month whose rows hold 5 and 12 yields [5, 12]; a month with no rows yields an empty
		// array.
		while (c.moveToNext()) {
			for (int i = 0; i < columnsSize; i++) {
				list.add(c.getString(i));
			}
		}
		String[] s = list.toArray(new String[list.size()]);
		int[] intTemp = new int[s.length];
		for (int j = 0; j < s.length; j++) {
			intTemp[j] = Integer.parseInt(s[j]);
		}
		c.close();
		return intTemp;
	}

	// 得到某日的激素值
	public int getDayLH(String day, int month) {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		String sql = "select lhdata from lh_data"
				+ "	where lhdate=?"+" and lhmonth=" + month;
		Cursor cursor = sdb.rawQuery(sql, new String[] { day });
		// Stays 0 when no row matches both the day and the month.
		int dayLH = 0;
		while (cursor.moveToNext()) {
			dayLH = cursor.getInt(cursor.getColumnIndex("lhdata"));

		}
		cursor.close();
		return dayLH;
	}

}
