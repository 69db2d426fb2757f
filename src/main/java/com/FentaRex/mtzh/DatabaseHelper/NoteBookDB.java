/*
 * Reads the notes table through a NotesDB helper. selectMSG returns an open cursor over note
 * content for one write_time. getWrite looks up a write_time to tell whether a note with it
 * exists. The other getters each scan every note and return one column from the last row the
 * cursor visits, or null or 0 when the table is empty.
 */
package com.FentaRex.mtzh.DatabaseHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class NoteBookDB {
	private NotesDB helper;

	public NoteBookDB(Context context) {
		helper = new NotesDB(context);
	}

	/**
	 * 查询数据库
	 */
	public Cursor selectMSG(SQLiteDatabase db, String write_time) {
		Cursor cursor = null;
		String[] columns = { "content" };
		String selection = "write_time=?";
		String[] selectionArgs = { String.valueOf(write_time) };
		String groupBy = null;
		String having = null;
		String orderBy = null;
		cursor = db.query("notes", columns, selection,
				selectionArgs, groupBy, having, orderBy);
		return cursor;
	}

	
	//得到最后一条笔记的ID
	
	public int getId(String write_time) {
		SQLiteDatabase sdb = helper.getReadableDatabase();
		String sql = "select _id from notes";
		Cursor cursor = sdb.rawQuery(sql, null);
		int _id = 0;
		// Each pass overwrites _id, so the result is the _id of the last row visited, or 0 when
		// there are no rows.
		while (cursor.moveToNext()) {
			_id = cursor.getInt(cursor.getColumnIndex("_id"));
		}
		cursor.close();
		return _id;
	}

	public String getWrite_time(String write_time) {
		SQLiteDatabase sdb = helper.getReadableDatabase();
		String sql = "select write_time from notes";
		Cursor cursor = sdb.rawQuery(sql, null);
		String write = null;
		while (cursor.moveToNext()) {
			write = cursor.getString(cursor.getColumnIndex("write_time"));
		}
		cursor.close();
		return write;
	}

	public String getWrite(String write_time) {
		SQLiteDatabase sdb = helper.getReadableDatabase();
		String sql = "select write_time from notes where write_time=?";
		// 输出
		Log.e("TAG", "1");
		// write_time is bound to the placeholder, so the result equals the argument when some note
		// has that write_time, and null when none does.
		Cursor cursor1 = sdb.rawQuery(sql, new String[] { write_time });
		String write = null;
		Log.e("TAG", "2");
		while (cursor1.moveToNext()) {
			Log.e("TAG", "3");
			write = cursor1.getString(cursor1.getColumnIndex("write_time"));
			Log.e("TAG", "4");
		}
		cursor1.close();
		return write;		
	}

	public String getTitle(String write_time) {
		SQLiteDatabase sdb = helper.getReadableDatabase();
		String sql = "select title from notes";
		Cursor cursor = sdb.rawQuery(sql, null);
		String title = null;
		while (cursor.moveToNext()) {
			title = cursor.getString(cursor.getColumnIndex("title"));	
		}
		cursor.close();
		return title;
	}
	
	public String getChoice_time(String write_time) {
		SQLiteDatabase sdb = helper.getReadableDatabase();
		String sql = "select time from notes";
		Cursor cursor = sdb.rawQuery(sql, null);
		String time = null;
		while (cursor.moveToNext()) {
			time = cursor.getString(cursor.getColumnIndex("time"));	
		}
		cursor.close();
		return time;
	}

	public String getContent(String write_time) {
		SQLiteDatabase sdb = helper.getReadableDatabase();
		String sql = "select content from notes";
		Cursor cursor = sdb.rawQuery(sql, null);
		String content = null;
		while (cursor.moveToNext()) {
			content = cursor.getString(cursor.getColumnIndex("content"));
		}
		cursor.close();
		return content;
	}
}
