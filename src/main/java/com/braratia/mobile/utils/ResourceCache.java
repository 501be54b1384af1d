/*
 * Caches JSON fetched from URLs in the SQLite table resource, one row per item, keyed by a short
 * MD5 prefix of the URL and ordered by position. Reads go through CacheQuery cursors. On a miss,
 * the OrLoad methods return what is cached and start a request whose reply reaches MessageHandler
 * via handler; it is then written through ResponseStore and announced to the LoadListener. Paged
 * requests store under the bare URL's key, so page n of size s fills positions (n-1)*s to n*s-1.
 */
package com.braratia.mobile.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;

import com.braratia.mobile.dao.DatabaseOpenHelper;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class ResourceCache {
	/**
	 * Count value meaning no upper bound: queries and deletes take every position from start up,
	 * and insertJson stores every array element.
	 */
	public static final int UNBOUNDED = -3;
	/**
	 * maxAgeSeconds value that disables the time filter in CacheQuery.
	 */
	public static final int NO_EXPIRY = -1;
	private static final String TABLE_NAME = "resource";
	private static final String KEY_START = "start";
	private static final String KEY_COUNT = "count";
	private static final String KEY_PAGE = "page";
	private static final String KEY_PAGE_SIZE = "pagesize";
	private static final String KEY_TOKEN = "token";
	private static final String KEY_URL = "url";

	/**
	 * A unit of database work whose result type is fixed by the caller's cast, so a cursor, a
	 * returned exception or null all travel the same path.
	 */
	public interface DbOperation {
		public <T> T run(SQLiteDatabase db);
	}

	public interface LoadListener {
		public void onLoaded(int token);
	}

	boolean closed = false;
	/**
	 * Built with the looper of the thread that constructs the cache, so responses are handled on
	 * that thread.
	 */
	Handler handler = new Handler(new MessageHandler(this));
	Context context;
	private DatabaseOpenHelper dbHelper;
	private SQLiteDatabase database;
	LoadListener listener;

	public ResourceCache(Context context, LoadListener listener) {
		this.context = context;
		dbHelper = new DatabaseOpenHelper(context);
		this.listener = listener;
	}

	public String getLocalValue(String key) {
		Cursor cursor = null;
		try {
			cursor = queryCursorFrom("local://" + key, 0, 1, NO_EXPIRY);
			if (cursor.getCount() > 0 && cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndex("value"));
			}
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return null;
	}

	public void putLocalValue(String key, String value) {
		runDbOperation(new LocalValueStore(this, key, value));
	}

	public String getFirstValue(String key) {
		return getFirstValueFrom(key, NO_EXPIRY);
	}

	public String getFirstValueFrom(String key, int maxAgeSeconds) {
		List<String> values = queryValues(key, 0, 1, maxAgeSeconds);
		return values.size() > 0 ? values.get(0) : null;
	}

	/**
	 * Returns null at once on a miss; the value becomes readable after the listener reports the
	 * token.
	 */
	public String getFirstValueOrLoad(String url, int maxAgeSeconds, int token) {
		List<String> values = getValuesOrLoad(url, 0, 1, maxAgeSeconds, token);
		return values.size() > 0 ? values.get(0) : null;
	}

	public Cursor queryCursor(String url, int start, int count) {
		return queryCursorFrom(url, start, count, NO_EXPIRY);
	}

	public Cursor queryCursorFrom(String url, int start, int count,
			int maxAgeSeconds) {
		String orderBy = "position asc";
		return queryCursorOrdered(url, start, count, maxAgeSeconds, orderBy);
	}

	public Cursor queryCursorOrdered(String url, int start, int count,
			int maxAgeSeconds, String orderBy) {
		DbOperation task = new CacheQuery(this, url, start, count,
				maxAgeSeconds, orderBy);
		return (Cursor) runDbOperation(task);
	}

	/**
	 * Returns the cursor even when empty, and the caller must still close it; a miss also starts a
	 * load for the same range.
	 */
	public Cursor queryCursorOrLoad(String url, int start, int count,
			int maxAgeSeconds, int requestId) {
		Cursor result = queryCursorFrom(url, start, count, maxAgeSeconds);
		if (result == null || result.getCount() <= 0)
			loadByStart(url, start, count, requestId);
		return result;
	}

	/**
	 * The request URL gets start and count appended, but the bundle keeps the bare URL. This lets
	 * MessageHandler store the reply under the same key that queryCursor reads.
	 */
	public void loadByStart(String url, int start, int count, int requestId) {
		String startUrl;
		if (url.contains("?"))
			startUrl = url + "&start=" + start + "&count=" + count;
		else
			startUrl = url + "?start=" + start + "&count=" + count;
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_START, start);
		bundle.putInt(KEY_COUNT, count);
		bundle.putString(KEY_URL, url);
		bundle.putInt(KEY_TOKEN, requestId);
		HttpRequestQueue.get(startUrl, handler, requestId, bundle);
	}

	public List<String> getValues(String url, int start, int count) {
		return queryValues(url, start, count, NO_EXPIRY);
	}

	public List<String> queryValues(String url, int start, int count,
			int maxAgeSeconds) {
		Cursor cursor = null;
		List<String> result = new ArrayList<String>();
		try {
			cursor = queryCursorFrom(url, start, count, maxAgeSeconds);
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				result.add(cursor
						.getString(cursor.getColumnIndex("value")));
			}
			return result;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	/**
	 * On a miss the range becomes a page. Start 20 with count 10 gives page 3, which
	 * loadSignedPage maps back to positions 20 to 29, and a start of 25 lands on that same page.
	 */
	public List<String> getValuesOrLoad(String url, int start, int count,
			int maxAgeSeconds, int requestId) {
		List<String> result = queryValues(url, start, count, maxAgeSeconds);
		if (result.size() <= 0) {
			// 按页加载：由 start/count 算出页号（从1起），页容量即 count
			getValuesByPageOrLoad(url, start / count + 1, count, maxAgeSeconds, requestId);
			result = Collections.emptyList();
		}
		return result;
	}

	public List<String> queryValuesByPage(String url, int page, int pagesize,
			int maxAgeSeconds) {
		Cursor cursor = null;
		List<String> result = new ArrayList<String>();
		try {
			cursor = queryCursorFrom(url, (page - 1) * pagesize, pagesize,
					maxAgeSeconds);
			cursor.moveToPosition(-1);
			while (cursor.moveToNext()) {
				result.add(cursor
						.getString(cursor.getColumnIndex("value")));
			}
			return result;
		} finally {
			if (cursor != null)
				cursor.close();
		}
	}

	public List<String> getValuesByPageOrLoad(String url, int page,
			int pagesize, int maxAgeSeconds, int requestId) {
		List<String> result = queryValuesByPage(url, page, pagesize,
				maxAgeSeconds);
		if (result.size() <= 0) {
			loadSignedPage(url, page, pagesize, requestId);
			result = Collections.emptyList();
		}
		return result;
	}

	public void clearResource(String url, int start, int count) {
		runDbOperation(new CacheDelete(this, url, start, count));
	}

	/**
	 * Only curpage is sent to the server; pagesize travels in the bundle alone, where
	 * MessageHandler uses it to size the stored range.
	 */
	public void loadByCurPage(String url, int curpage, int pagesize,
			int requestId) {
		String initUrl;
		if (url.contains("?"))
			initUrl = url + "&curpage=" + curpage;
		else
			initUrl = url + "?curpage=" + curpage;
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_PAGE, curpage);
		bundle.putInt(KEY_PAGE_SIZE, pagesize);
		bundle.putString(KEY_URL, url);
		bundle.putInt(KEY_TOKEN, requestId);
		HttpRequestQueue.get(initUrl, handler, requestId, bundle);
	}

	/**
	 * The sign parameter is computed over the URL with page and pagesize already appended and is
	 * added last, so it does not cover itself.
	 */
	public void loadSignedPage(String url, int page, int pagesize, int requestId) {
		String pageUrl = null;
		if (url.contains("?"))
			pageUrl = url + "&page=" + page + "&pagesize=" + pagesize;
		else
			pageUrl = url + "?page=" + page + "&pagesize=" + pagesize;
		String signedUrl = pageUrl + "&sign="
				+ CommonUtils.buildSignForUrl(pageUrl);
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_PAGE, page);
		bundle.putInt(KEY_PAGE_SIZE, pagesize);
		bundle.putString(KEY_URL, url);
		bundle.putInt(KEY_TOKEN, requestId);
		HttpRequestQueue.get(signedUrl, handler, requestId, bundle);
	}

	/**
	 * 带分页的加载
	 * 
	 * @param url
	 *            请求URL
	 * @param page
	 *            页号
	 * @param pagesize
	 *            每页最大数目
	 * @param requestId
	 *            请求编号
	 */
	public void loadByPage(String url, int page, int pagesize, int requestId) {
		// This variant sends the size as perPage, while the bundle still stores it under pagesize.
		String postUrl = url.contains("?") ? url + "&page=" + page + "&perPage=" + pagesize
				: url + "?page=" + page + "&perPage=" + pagesize;
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_PAGE, page);
		bundle.putInt(KEY_PAGE_SIZE, pagesize);
		bundle.putString(KEY_URL, url);
		bundle.putInt(KEY_TOKEN, requestId);

		HttpRequestQueue.get(postUrl, handler, requestId, bundle);
	}

	/**
	 * index is the first position and number the item cap. Existing rows in that range are not
	 * removed, unlike the ResponseStore path.
	 */
	public void saveJson(String url, int index, int number, String json)
			throws JSONException {
		JSONException ex = (JSONException) runDbOperation(new JsonStore(this,
				url, index, number, json));
		if (ex != null)
			throw ex;
	}

	public void close() {
		if (database != null)
			database.close();
		closed = true;
	}

	@SuppressWarnings("unchecked")
	<T> T runDbOperation(DbOperation task) {
		if (database == null)
			database = dbHelper.getWritableDatabase();
		return (T) task.run(database);
	}

	/**
	 * A JSON object is stored whole at index. An array becomes one row per element, capped at
	 * number unless UNBOUNDED, so five elements with number 3 fill index to index+2. Any other
	 * top-level value stores nothing. All rows share one time and key because values is reused.
	 */
	void insertJson(SQLiteDatabase db, String url, int index, int number,
			String json) throws JSONException {
		JSONTokener jsonTokener = new JSONTokener(json);
		ContentValues values = new ContentValues();
		Object value = jsonTokener.nextValue();
		values.put("time", System.currentTimeMillis() / 1000);
		values.put("key", toCacheKey(url));
		if (value instanceof JSONObject) {
			values.put("value", json);
			values.put("position", index);
			db.insert(TABLE_NAME, null, values);
		} else if (value instanceof JSONArray) {
			int length = ((JSONArray) value).length();
			for (int i = 0; i < length; i++) {
				if (number == UNBOUNDED || i < number) {
					values.put("position", index + i);
					values.put("value",
							((JSONArray) value).get(i).toString());
					db.insert(TABLE_NAME, null, values);
				}
			}
		}
	}

	/**
	 * Uses the same window rules as CacheQuery without the age filter, so start 0 with count 1
	 * removes only position 0.
	 */
	void deleteRange(SQLiteDatabase db, String url, int start, int count) {
		String where = "key = ?";
		ArrayList<String> whereParams = new ArrayList<String>();
		whereParams.add(toCacheKey(url));
		whereParams.add(String.valueOf(start));
		if (count != UNBOUNDED) {
			where += " and position between ? and ?";
			whereParams.add(String.valueOf(start + count - 1));
		} else {
			where += " and position >= ?";
		}
		String[] selectionArgs = new String[whereParams.size()];
		whereParams.toArray(selectionArgs);
		db.delete(TABLE_NAME, where, selectionArgs);
	}

	/**
	 * Keeps the first 8 hex characters of the MD5 of the UTF-8 bytes. If hashing throws, it uses
	 * the URL's last 8 characters instead, or the whole URL when it is shorter.
	 */
	public static String toCacheKey(String url) {
		try {
			byte[] bytes = url.getBytes("UTF-8");
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(bytes);
			StringBuffer hexDigest = new StringBuffer();
			for (byte b : digest) {
				// Masking after the shift drops sign extension; byte 0xAF gives high 10, written
				// as 'a', and low 15, written as 'f'.
				int high = (b >> 4) & 0x0f;
				int low = b & 0x0f;
				hexDigest
						.append((char) (high > 9 ? 'a' + high - 10 : '0' + high));
				hexDigest.append((char) (low > 9 ? 'a' + low - 10 : '0' + low));
			}
			return hexDigest.toString().substring(0, 8);
		} catch (Exception e) {
			return url.length() >= 8 ? url.substring(url.length() - 8) : url;
		}
	}
}
