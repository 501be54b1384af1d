/*
 * Deletes one key's cached rows in a position range. It is a database task that
 * ResourceCache.runDbOperation runs, and the range rules are those of deleteRange.
 */
package com.braratia.mobile.utils;

import android.database.sqlite.SQLiteDatabase;

class CacheDelete implements ResourceCache.DbOperation {

	final ResourceCache owner;
	private final String key;
	private final int start;
	private final int count;

	CacheDelete(ResourceCache resourceCache, String key, int start, int count) {
		owner = resourceCache;
		this.key = key;
		this.start = start;
		this.count = count;
	}

	@Override
	public Object run(SQLiteDatabase db) {
		return delete(db);
	}

	public Void delete(SQLiteDatabase db) {
		owner.deleteRange(db, key, start, count);
		return null;
	}
}
