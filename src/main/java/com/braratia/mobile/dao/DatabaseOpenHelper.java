/*
 * Creates the local SQLite cache, which has a single resource table, using the name and version
 * from AppConfig. Moving to a new version drops the table and recreates it empty, so every cached
 * row is lost.
 */
package com.braratia.mobile.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.braratia.mobile.utils.AppConfig;

/**
 * 本地缓存数据库：表 resource 保存按地址缓存的 JSON（ResourceCache）
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

	public DatabaseOpenHelper(Context context) {
		super(context, AppConfig.DB_NAME, null, AppConfig.DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// key：地址的短哈希；position：条目在列表中的位置；time：写入时间（秒）
		// _id 供 CursorAdapter 使用
		db.execSQL("CREATE TABLE resource ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ "key TEXT NOT NULL, "
				+ "value TEXT, "
				+ "position INTEGER NOT NULL DEFAULT 0, "
				+ "time INTEGER NOT NULL DEFAULT 0)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// There is no migration: existing rows are discarded and the table is rebuilt by onCreate.
		db.execSQL("DROP TABLE IF EXISTS resource");
		onCreate(db);
	}
}
