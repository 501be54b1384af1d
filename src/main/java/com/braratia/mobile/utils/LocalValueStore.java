package com.braratia.mobile.utils;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

class LocalValueStore implements ResourceCache.DbOperation {

	final ResourceCache owner;
	private final String key;
	private final String value;

	LocalValueStore(ResourceCache resourceCache, String key, String value) {
		owner = resourceCache;
		this.key = key;
		this.value = value;
	}

	@Override
	public Object run(SQLiteDatabase db) {
		return storeLocal(db);
	}

	public Void storeLocal(SQLiteDatabase db) {
		ContentValues values = new ContentValues();
		values.put("time", System.currentTimeMillis() / 1000);
		// 本地的数据保存在local://键中
		String url = "local://" + key;
		// Clearing position 0 first makes the new row replace the earlier value instead of sitting
		// beside it.
		owner.deleteRange(db, url, 0, 1);
		values.put("key", ResourceCache.toCacheKey(url));
		values.put("value", value);
		values.put("position", 0);
		db.insert("resource", null, values);
		return null;
	}

}
