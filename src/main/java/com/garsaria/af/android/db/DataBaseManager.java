/*
 * Singleton around DBHelper that runs raw SQL, plus table-level insert, update and delete, on the
 * writable database. It can also turn query rows into maps keyed by a bean's field names. Every
 * call asks the helper for the writable database again, so after close() the next call reopens it.
 */
package com.garsaria.af.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数据库操作（单例，基于DBHelper）。close()之后再调用任何方法会重新打开数据库。
 */
public class DataBaseManager {

	private static DataBaseManager instance;
	private Context mContext;
	private DBHelper mHelper;

	private DataBaseManager(Context context) {
		mContext = context;
		mHelper = new DBHelper(context);
	}

	/**
	 * The singleton holds only the application context. It is rebuilt only when a different
	 * application context is passed in.
	 */
	public static synchronized DataBaseManager getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.mContext != app) {
			instance = new DataBaseManager(app);
		}
		return instance;
	}

	private SQLiteDatabase db() {
		return mHelper.getWritableDatabase();
	}

	/**
	 * The caller owns the returned Cursor and must close it.
	 */
	public Cursor queryData2Cursor(String sql, String[] args) {
		return db().rawQuery(sql, args);
	}

	/** 返回新行的id，失败为0 */
	public Long insertDataBySql(String sql, String[] args) {
		SQLiteStatement statement = db().compileStatement(sql);
		try {
			if (args != null) {
				statement.bindAllArgsAsStrings(args);
			}
			long id = statement.executeInsert();
			// executeInsert gives -1 on failure, which becomes 0 here, so callers test for 0.
			return id == -1 ? 0 : id;
		} finally {
			statement.close();
		}
	}

	public void deleteDataBySql(String sql, String[] args) {
		db().execSQL(sql, args);
	}

	public long insertData(String table, ContentValues values) {
		return db().insert(table, null, values);
	}

	public int updataData(String table, ContentValues values, String where, String[] args) {
		return db().update(table, values, where, args);
	}

	public int deleteData(String table, String where, String[] args) {
		return db().delete(table, where, args);
	}

	/**
	 * 查询结果每行一个Map，键为bean对象的字段名，值为同名列的文本（NULL为""）
	 */
	public List<Map<String, Object>> queryData2Map(String sql, String[] args, Object bean) {
		Field[] fields = bean.getClass().getDeclaredFields();
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		Cursor cursor = db().rawQuery(sql, args);
		try {
			while (cursor.moveToNext()) {
				Map<String, Object> map = new HashMap<String, Object>();
				for (Field field : fields) {
					// A field with no matching column gets -1 and is left out of the map, not
					// stored as "". For MsgInfo, a query that selects only title and status yields
					// maps with just those two keys.
					int index = cursor.getColumnIndex(field.getName());
					if (index >= 0) {
						map.put(field.getName(), cursor.isNull(index) ? "" : cursor.getString(index));
					}
				}
				list.add(map);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized void close() {
		mHelper.close();
	}
}
