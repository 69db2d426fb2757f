/*
 * Opens the notes.db SQLite file and creates its single notes table the first time the database is
 * opened; other classes then write through getWritableDatabase, as the note edit screen does by
 * _id.
 */
package com.FentaRex.mtzh.DatabaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 记事数据库：notes表
 */
public class NotesDB extends SQLiteOpenHelper {

	public static final String Notes_Table = "notes";
	private static final String Db_Name = "notes.db";
	public static final int Db_Version = 1;

	public NotesDB(Context context) {
		super(context, Db_Name, null, Db_Version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// IF NOT EXISTS stops this statement from failing when the table is already present; _id
		// autoincrements and every other column is stored as TEXT.
		db.execSQL("create table if not exists " + Notes_Table
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,title TEXT,content TEXT,time TEXT,"
				+ "write_time TEXT,path TEXT,video TEXT);");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
