/*
 * Replaces a cached range with a fetched response body. It deletes the positions the request
 * covered, then inserts the JSON there through insertJson, so no rows from an earlier fetch remain
 * in that range.
 */
package com.braratia.mobile.utils;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;

class ResponseStore implements ResourceCache.DbOperation {

	final MessageHandler owner;
	private final String url;
	private final int start;
	private final int count;
	private final Message message;

	ResponseStore(MessageHandler messageHandler, String url, int start,
			int count, Message message) {
		owner = messageHandler;
		this.url = url;
		this.start = start;
		this.count = count;
		this.message = message;
	}

	@Override
	public Object run(SQLiteDatabase db) {
		return storeResponse(db);
	}

	@SuppressLint("ShowToast")
	public Void storeResponse(SQLiteDatabase db) {
		owner.owner.deleteRange(db, url, start, count);
		String json = (String) message.obj;
		// On a parse error the range stays deleted and empty, and the error is only logged, so
		// MessageHandler still reports the token as loaded.
		try {
			owner.owner.insertJson(db, url, start, count, json);
		} catch (JSONException e) {
			Toast.makeText(owner.owner.context, "没有获取到数据！",
					Toast.LENGTH_LONG);
			DebugLog.error(e.toString());
		}
		return null;
	}
}
