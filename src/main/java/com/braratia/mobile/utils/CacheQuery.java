/*
 * Builds and runs a parameterized select on the resource table for one hashed key, a position
 * window and an optional age limit. It returns the open Cursor sorted by the given orderBy, which
 * callers of queryCursorOrdered must close.
 */
package com.braratia.mobile.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

class CacheQuery implements ResourceCache.DbOperation {

	final ResourceCache owner;
	private final String key;
	private final int start;
	private final int count;
	private final int maxAgeSeconds;
	private final String orderBy;

	CacheQuery(ResourceCache resourceCache, String url, int start, int count,
			int maxAgeSeconds, String orderBy) {
		owner = resourceCache;
		key = url;
		this.start = start;
		this.count = count;
		this.maxAgeSeconds = maxAgeSeconds;
		this.orderBy = orderBy;
	}

	@Override
	public Object run(SQLiteDatabase db) {
		return query(db);
	}

	public Cursor query(SQLiteDatabase db) {
		String where = "key = ?";
		ArrayList<String> whereParams = new ArrayList<String>();
		whereParams.add(ResourceCache.toCacheKey(key));
		whereParams.add(String.valueOf(start));
		// The start argument is bound in both branches. For start 10 and count 5 the window is
		// positions 10 to 14, while UNBOUNDED takes every position from 10 up.
		if (count != ResourceCache.UNBOUNDED) {
			where += " and position between ? and ?";
			whereParams.add(String.valueOf(start + count - 1));
		} else {
			where += " and position >= ?";
		}
		// The time column holds epoch seconds, so maxAgeSeconds 3600 keeps only rows written
		// within the last hour.
		if (maxAgeSeconds != ResourceCache.NO_EXPIRY) {
			where += " and time > ?";
			whereParams.add(String.valueOf(System.currentTimeMillis() / 1000
					- maxAgeSeconds));
		}
		String[] selectionArgs = new String[whereParams.size()];
		whereParams.toArray(selectionArgs);
		return db.query("resource", null, where, selectionArgs, null,
				null, orderBy);
	}

}
