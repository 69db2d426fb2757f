/*
 * Opens the yunancloud.db SQLite file and, when that file is first created, builds five tables:
 * users, msg_table, lh_data, base_data and marks. BaseMSGDB, LHdataDB, MarkDB and UsersDB each
 * build their own DBHelper with version 1, so they all open this same file.
 */
package com.FentaRex.mtzh.DatabaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHelper extends SQLiteOpenHelper {

	public static final String User_Table = "users";
	public static final String Msg_Table = "msg_table";
	public static final String LHdata_Table = "lh_data";
	public static final String Base_Table = "base_data";
	public static final String Mark_Table = "marks";
	
	private static final String Db_Name = "yunancloud.db";
	public static final int Db_Version = 1;
	
	private static final String TAG = "DBHelper";

	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	
	/**
	 * Fixes the file name to Db_Name and uses no cursor factory; only the version comes from the
	 * caller.
	 */
	public DBHelper(Context context, int version) {
		super(context, Db_Name, null,version);
	} 
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		CreateTable(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "Upgrading DB from version " + oldVersion + " to " + newVersion);
		Log.v("do upgrade", "我更新了。。。");
	}

	
	private void CreateTable(SQLiteDatabase db) {
		// 用户信息--用户登录的信息
		db.execSQL("create table if not exists " + User_Table
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT,user_name TEXT,password TEXT);");
		// 用户信息--消息中心
		db.execSQL("create table "
				+ Msg_Table // 消息内容
				+ "(id " + "INTEGER PRIMARY KEY AUTOINCREMENT," + "title TEXT," + "date TEXT," + "content TEXT)");
		//用户信息--黄体激素
		db.execSQL("create table if not exists "
				+LHdata_Table
				+" (id integer primary key autoincrement, lhdata INT not null, lhmonth INT not null,lhdate TEXT not null);");
		
		//用户信息--基本资料
		db.execSQL("create table if not exists "
				+Base_Table
				+" (id integer primary key autoincrement, my_state text,last_time text,cycle int,menstrual_cycle int);");
		//标记表
		db.execSQL("create table if not exists "
				+Mark_Table
				+" (id INTEGER PRIMARY KEY AUTOINCREMENT,mark_date TEXT NOT NULL,mark_type int NOT NULL);");

	}
}
