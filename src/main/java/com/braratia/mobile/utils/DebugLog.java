/*
 * Static wrappers over android.util.Log that HttpRequestQueue and HttpUtil use to log request URLs
 * and failures. Callers pass either a message alone or a tag and message, optionally with an
 * exception.
 */
package com.braratia.mobile.utils;

import android.util.Log;

/**
 * All logging is gated by AppConfig.logEnabled. The single-argument forms use tag
 * "DZMRApplication" at their named level; every two- and three-argument form logs at info level
 * whatever its name.
 */
public class DebugLog {
	/**
	 * Throws so that even reflective construction fails; the class offers only static methods.
	 */
	private DebugLog() {
		/* cannot be instantiated */
		throw new UnsupportedOperationException("cannot be instantiated");
	}
	public static void info(final String msg) {
		if(AppConfig.logEnabled) Log.i("DZMRApplication", msg);
	}
	public static void debug(final String msg) {
		if(AppConfig.logEnabled) Log.d("DZMRApplication", msg);
	}
	public static void error(final String msg) {
		if(AppConfig.logEnabled) Log.e("DZMRApplication", msg);
	}
	public static void verbose(final String msg) {
		if(AppConfig.logEnabled) Log.v("DZMRApplication", msg);
	}
	public static void info(final String tag,final  String msg) {
		if(AppConfig.logEnabled) Log.i(tag, msg);
	}
	public static void debug(final String tag,final String msg) {
		if(AppConfig.logEnabled) Log.i(tag, msg);
	}
	public static void error(final String tag,final String msg) {
		if(AppConfig.logEnabled) Log.i(tag, msg);
	}
	public static void verbose(final String tag, final String msg) {
		if(AppConfig.logEnabled) Log.i(tag, msg);
	}
	/**
	 * The exception is passed on to Log, which appends its stack trace to the message.
	 */
	public static void info(final String tag,final String msg, final Exception excp) {
		if(AppConfig.logEnabled) Log.i(tag, msg, excp);
	}
	public static void debug(final String tag,final String msg, final Exception excp) {
		if(AppConfig.logEnabled) Log.i(tag, msg, excp);
	}
	public static void error(final String tag,final String msg, final Exception excp) {
		if(AppConfig.logEnabled) Log.i(tag, msg, excp);
	}
	public static void verbose(final String tag,final String msg, final Exception excp) {
		if(AppConfig.logEnabled) Log.i(tag, msg, excp);
	}
}
