/*
 * Runs a raw query and maps each result row through a RowMapper. The cursor and the database are
 * both closed afterwards.
 */
package com.brivovo.wanshida.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DataBaseManager {

	/**
	 * Should read only the current row. query advances the cursor itself, so a mapper that moves
	 * it would skip rows.
	 */
	public interface RowMapper<T> {
		T mapRow(Cursor cursor);
	}

	/**
	 * 查询并把每一行转成对象; 出错时返回已转换的行, 从不返回null
	 */
	public static <T> List<T> query(SQLiteOpenHelper helper, String sql, String[] selectionArgs, RowMapper<T> mapper) {
		List<T> list = new ArrayList<T>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(sql, selectionArgs);
			while (cursor.moveToNext()) {
				list.add(mapper.mapRow(cursor));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// The database is closed after each query. The next call's getReadableDatabase opens
			// it again.
			if (db.isOpen()) {
				db.close();
			}
		}
		return list;
	}
}
