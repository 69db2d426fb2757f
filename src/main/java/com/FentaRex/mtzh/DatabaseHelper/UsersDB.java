/*
 * Keeps logins in the users table. saveUser inserts a name and password and returns the new _id,
 * and Login returns the _id of the newest row matching both. getUserId and isExistUserName look up
 * a name, Update changes a password by _id, and getName returns the user_name of the last row
 * visited. Each lookup answers 0, null or false when nothing matches.
 */
package com.FentaRex.mtzh.DatabaseHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.FentaRex.mtzh.Bean.Users;

public class UsersDB {
	private DBHelper dbHelper;

	public UsersDB(Context context) {
		dbHelper = new DBHelper(context, 1);

	}

	public int Login(Users item) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery(
				"SELECT * from users WHERE user_name =? and password=? order by _id desc limit 1",
				new String[] { item.getUser_name(), item.getPassword() });
		int userId = 0;
		while (c.moveToNext()) {
			userId = c.getInt(c.getColumnIndex("_id"));
		}
		c.close();
		return userId;

	}

	public int saveUser(Users item) {
		int userId = 0;
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		db.execSQL("insert into users (user_name,password) values(?,?)",
				new Object[] { item.getUser_name(), item.getPassword() });
		// With an AUTOINCREMENT key, the row just inserted has the highest _id, so this reads back
		// its id.
		Cursor c = db.rawQuery(
				"SELECT * from users order by _id desc limit 1", null);
		while (c.moveToNext()) {
			userId = c.getInt(c.getColumnIndex("_id"));
		}
		c.close();
		return userId;
	}

	// 得到用户USER_NAME
	public String getName() {
		SQLiteDatabase sdb = dbHelper.getReadableDatabase();
		String sql = "select user_name from users";
		Cursor cursor = sdb.rawQuery(sql, null);
		String name = null;
		while (cursor.moveToNext()) {
			name = cursor.getString(cursor.getColumnIndex("user_name"));
		}
		cursor.close();
		return name;
	}

	// 修改用户密码
	public void Update(Users item) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put("password", item.getPassword());
		db.update(DBHelper.User_Table, cv, "_id=?", new String[] { item.getUserId() + "" });
	}

	// 按用户名得到_id，没有时为0
	public int getUserId(String user_name) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT _id FROM users WHERE user_name =?",
				new String[] { user_name });
		// moveToFirst is false on an empty result, which gives 0; with duplicate names, the first
		// row returned wins.
		int userId = c.moveToFirst() ? c.getInt(0) : 0;
		c.close();
		return userId;
	}

	// 查询用户名是否存在
	public boolean isExistUserName(String user_name) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT * FROM users WHERE user_name =?",
				new String[] { user_name });
		boolean exist = c.moveToFirst();
		c.close();
		return exist;
	}
}
