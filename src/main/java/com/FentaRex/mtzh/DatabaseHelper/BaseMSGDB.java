/*
 * Reads and writes the base_data table through its own DBHelper. SaveMSG inserts a row built from
 * a BaseMSG, and Update rewrites the row whose id matches. Each single-column getter scans every
 * row and keeps overwriting its result, so it returns the value from the last row the cursor
 * visits. With no rows it returns null or 0.
 */
package com.FentaRex.mtzh.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.FentaRex.mtzh.Bean.BaseMSG;

public class BaseMSGDB {
	private DBHelper dbHelper;
	public BaseMSGDB(Context context){
		dbHelper = new DBHelper(context, 1);			
	}
	/**
	 * execSQL throws when the insert fails, so true reaches a caller only after a row is stored;
	 * id is left to the autoincrement column.
	 */
	public boolean SaveMSG(BaseMSG bMsg) {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		String sql = "insert into base_data(my_state,last_time,cycle,menstrual_cycle) values(?,?,?,?)";
		Object[] obj = new Object[] { bMsg.getMy_state(), bMsg.getLast_time(),
				bMsg.getCycle(), bMsg.getMenstrual_cycle() };
		sdb.execSQL(sql, obj);
		return true;
	}	

	// 修改基本信息
	public void Update(BaseMSG item) {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("my_state", item.getMy_state());
		cv.put("last_time", item.getLast_time());
		cv.put("cycle", item.getCycle());
		cv.put("menstrual_cycle", item.getMenstrual_cycle());
		// An ID of 5 becomes the string "5" bound to the id=? placeholder; an ID that matches no
		// row changes nothing.
		sdb.update("base_data", cv, "id=?",
				new String[] { item.getID() + "" });
	}

	// 得到我的状态
	public String getMy_state() {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		String sql = "select my_state from base_data";
		Cursor cursor = sdb.rawQuery(sql, null);
		String name = null;
		// Each pass overwrites name, so after the loop it holds the last row's my_state.
		while (cursor.moveToNext()) {
			name = cursor.getString(cursor.getColumnIndex("my_state"));
		}
		cursor.close();
		return name;
	}

	// 得到最后一次月经日期
	public String getLast_time() {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		String sql = "select last_time from base_data";
		Cursor cursor = sdb.rawQuery(sql, null);
		String last_time = null;
		while (cursor.moveToNext()) {
			last_time = cursor.getString(cursor.getColumnIndex("last_time"));
		}
		cursor.close();
		return last_time;
	}

	// 得到基本信息编号
	public int getID() {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		Cursor cursor = sdb.rawQuery("select id from base_data", null);
		int id = 0;
		while (cursor.moveToNext()) {
			// Index 0 is the id column, the only one this query selects.
			id = cursor.getInt(0);
		}
		cursor.close();
		return id;
	}

	// 得到月经周期
	public int getCycle() {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		String sql = "select cycle from base_data";
		Cursor cursor = sdb.rawQuery(sql, null);
		int cycle = 0;
		while (cursor.moveToNext()) {
			cycle = cursor.getInt(cursor.getColumnIndex("cycle"));
		}
		cursor.close();
		return cycle;
	}
	// 得到经期天数
		public int getMenstrual_cycle() {
			SQLiteDatabase sdb = dbHelper.getReadableDatabase();
			String sql = "select menstrual_cycle from base_data";
			Cursor cursor = sdb.rawQuery(sql, null);
			int menstrual_cycle = 0;
			while (cursor.moveToNext()) {
				menstrual_cycle = cursor.getInt(cursor.getColumnIndex("menstrual_cycle"));
			}
			cursor.close();
			return menstrual_cycle;
		}
}
