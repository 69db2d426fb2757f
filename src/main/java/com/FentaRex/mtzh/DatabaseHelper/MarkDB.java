/*
 * Writes date marks to the marks table and reads them back by kind. MarkDate inserts a Marks with
 * its date and type, and Update rewrites the row whose id equals markId. MarkDays lists the dates
 * stored under one type.
 */
package com.FentaRex.mtzh.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.FentaRex.mtzh.Bean.Marks;

import java.util.ArrayList;

public class MarkDB {
	private DBHelper dbHelper;
	public MarkDB(Context context) {
		dbHelper=	new DBHelper(context, 1);
	}
	public Boolean MarkDate(Marks marks) {
		SQLiteDatabase sdb = dbHelper
				.getReadableDatabase();
		String sql = "insert into marks(mark_date,mark_type) values(?,?)";
		Object[] obj = new Object[] { marks.getMarkDate(),marks.getType() };
		sdb.execSQL(sql, obj);
		// execSQL throws when the insert fails, so true is returned only after a row is stored.
		return true;
	}
	public void Update(Marks marks) {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("mark_date", marks.getMarkDate());
		cv.put("mark_type", marks.getType());
		sdb.update(DBHelper.Mark_Table, cv, "id=?", new String[] { marks.getMarkId() + "" });
	}

	/** 取得指定种类的标记日期 */
	public String[] MarkDays(int type) {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor c = sdb.rawQuery("SELECT mark_date from marks"
				+ "	where mark_type="+type, null);
		int columnsSize = c.getColumnCount();
		ArrayList<String> list = new ArrayList<String>();
		// Only mark_date is selected, so each row adds one string. A type with two marked days
		// gives a two-element array, and a type with none gives an empty one.
		while (c.moveToNext()) {
			for (int i = 0; i < columnsSize; i++) {
				list.add(c.getString(i));
			}
		}
		c.close();
		String[] marks = list.toArray(new String[list.size()]);
		return marks;
	}

}
