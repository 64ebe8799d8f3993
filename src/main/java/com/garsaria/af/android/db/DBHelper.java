/*
 * Provides the SQLite schema for the app's local cache through SQLiteOpenHelper. onCreate runs the
 * four create statements. onUpgrade drops every table and rebuilds it, so no stored rows survive a
 * version change.
 */
package com.garsaria.af.android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Calendar;

/**
 * Opens zxtdb.db and builds four tables. The date column in reputation holds the year times 1000
 * plus the day of the year.
 */
public class DBHelper extends SQLiteOpenHelper {
	private static final String DATABASE_CREATE = "create table if not exists MsgPushInfo (id INTEGER PRIMARY KEY, msg_id TEXT, title TEXT, type TEXT, body TEXT,date TEXT,introduction TEXT,status TEXT,url TEXT);";
	
	private static final String PRODUCT_LIST="create table if not exists productList (id INTEGER PRIMARY KEY, tag INTEGER,imgUrl TEXT, productName TEXT, factory TEXT, price TEXT,eshop TEXT,date INTEGER);";
	private static final String REPUTATION="create table if not exists reputation (id INTEGER PRIMARY KEY, tag INTEGER,imgUrl TEXT, productName TEXT, starNum INTEGER, comment TEXT,date INTEGER);";
	private static final String CUPBOARD="create table if not exists cupboard (id INTEGER PRIMARY KEY,imagePath TEXT,eshop TEXT)";
	/**
	 * Raising this number makes the framework call onUpgrade on the next open, which discards all
	 * cached rows.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String DATABASE_NAME = "zxtdb.db";
	private SQLiteDatabase db;

	/** Today in the reputation table's date column: the year times 1000 plus the day of the year. */
	public static int reputationDay() {
		Calendar today = Calendar.getInstance();
		// Day 45 of year Y gives Y*1000+45; days run 1 to 366, so no two days collide and later
		// days compare larger.
		return today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR);
	}

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(PRODUCT_LIST);
		db.execSQL(REPUTATION);
		db.execSQL(CUPBOARD);
		db.execSQL(DATABASE_CREATE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Rows are dropped, not migrated; onCreate then rebuilds the tables with the current
		// columns.
		if(newVersion > oldVersion) {
			db.execSQL("DROP TABLE IF EXISTS productList");
			db.execSQL("DROP TABLE IF EXISTS reputation");
			db.execSQL("DROP TABLE IF EXISTS cupboard");
			db.execSQL("DROP TABLE IF EXISTS MsgPushInfo");
			onCreate(db);
		}
		
	}


}
