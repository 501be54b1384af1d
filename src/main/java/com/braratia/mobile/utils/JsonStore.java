/*
 * Wraps ResourceCache.insertJson as a database task so that a parse error can pass through the
 * DbOperation interface. The exception is returned as the task's result rather than thrown, and
 * saveJson rethrows it.
 */
package com.braratia.mobile.utils;

import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;

class JsonStore implements ResourceCache.DbOperation {

	final ResourceCache owner;
	private final String key;
	private final int start;
	private final int count;
	private final String json;

	JsonStore(ResourceCache resourceCache, String key, int start, int count,
			String json) {
		owner = resourceCache;
		this.key = key;
		this.start = start;
		this.count = count;
		this.json = json;
	}

	@Override
	public Object run(SQLiteDatabase db) {
		return tryStoreJson(db);
	}

	/**
	 * Returns null when the insert succeeded.
	 */
	public JSONException tryStoreJson(SQLiteDatabase db) {
		JSONException ex = null;
		try {
			owner.insertJson(db, key, start, count, json);
		} catch (JSONException e) {
			ex = e;
		}
		return ex;
	}
}
