/*
 * Thin wrappers over SQLiteDatabase. They build select, delete and update statements by joining
 * the given SQL fragments into one string.
 */
package com.brivovo.wanshida.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * SQL helpers for DatabaseHelper; columns and where are SQL text.
 */
public class DBUtil {

	public static long insertData(SQLiteDatabase db, String table, ContentValues values) {
		return db.insert(table, null, values);
	}

	public static Cursor selectDataSQL(SQLiteDatabase db, String table, String columns, String where) {
		// A null where selects every row. The caller owns the returned cursor and must close it.
		return db.rawQuery("select " + columns + " from " + table + (where == null ? "" : " where " + where), null);
	}

	public static void deleteDataSQL(SQLiteDatabase db, String table, String where) {
		db.execSQL("delete from " + table + " where " + where);
	}

	/**
	 * Takes the table before the database, unlike the other helpers.
	 */
	public static void updateDataSQL(String table, SQLiteDatabase db, String set, String where) {
		db.execSQL("update " + table + " set " + set + " where " + where);
	}
}
