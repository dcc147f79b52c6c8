/*
 * Keeps at most one stored login in the SQLite table user_info through one shared helper.
 * updateUser empties the table with deleteUser, then inserts the new name and the
 * StringUtil.getPwd form of the password. selectUser reads the first row of an unfiltered query,
 * so it returns that one user, or null when the table is empty. Errors in delete and insert are
 * printed and swallowed; errors in selectUser propagate after the cursor is closed.
 */
package com.midedex.xuheapp.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.midedex.xuheapp.bean.UserInfo;
import com.midedex.xuheapp.utils.Log;
import com.midedex.xuheapp.utils.StringUtil;

public class UserDB extends SQLiteOpenHelper {

	private static UserDB instance = null;
	
	public static final String TAG = "UserDB";
	
	/**
	 * Creates the helper on the first call only; later calls return that same helper whatever
	 * context they pass.
	 */
	public static UserDB getInstance(Context context){
		if(instance == null){
			instance = new UserDB(context, "user.db", null, 1);
		}
		return instance;
	}

	public UserDB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// SQLiteOpenHelper calls this only when user.db does not exist yet; SQLite assigns id.
		String sql = "CREATE TABLE IF NOT EXISTS user_info(id Integer primary key autoincrement,userName VARCHAR,password VARCHAR)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	public void deleteUser(){
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			// A null where clause removes every row; rows is how many were removed, 0 when the
			// table was already empty.
			int rows = db.delete("user_info", null, null);
			Log.d(TAG, "删除用户信息，行数：" + rows);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Only one user is kept: the old row is removed before the new one is inserted. The password is
	// kept only as StringUtil.getPwd makes it, never as typed
	public void updateUser(String userName,String password){
		deleteUser();
		SQLiteDatabase db = this.getWritableDatabase();
		try {
			ContentValues cv = new ContentValues();
			cv.put("userName", userName);
			cv.put("password",StringUtil.getPwd(password));
			long rowID = db.insert("user_info", null, cv);
			Log.d(TAG, "添加用户信息，行数：" + rowID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public UserInfo selectUser(){
		UserInfo userInfo = null;
		SQLiteDatabase db = getReadableDatabase();
		Cursor mCursor = null;
		try
		{
		    mCursor = db.query("user_info", null, null, null, null, null, null);
		    // With no row, userInfo stays null; with several rows, only the first in query order
		    // is read.
		    if(mCursor.moveToFirst()){
		    	String userName = mCursor.getString(mCursor.getColumnIndex("userName"));
		    	String password = mCursor.getString(mCursor.getColumnIndex("password"));
		    	userInfo = new UserInfo(userName, password);
		    }
		}
		finally{
		    if(mCursor!=null && !mCursor.isClosed())
		    {
		        mCursor.close();
		    }
		}
		return userInfo;
	}
	
}
