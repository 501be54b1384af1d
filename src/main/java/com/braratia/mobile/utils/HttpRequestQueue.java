/*
 * Runs HTTP requests and file downloads on a small pool of background threads and reports the
 * results through Android Handler messages. Callers enqueue a RequestTask under a shared lock.
 * enqueue starts a new TaskWorker whenever fewer than maxThreads are running, and each worker
 * takes tasks from the head of the shared queue until it finds it empty, then exits. GET URLs and
 * POST parameters get a sign value from CommonUtils before they are queued. File requests go
 * through a disk cache keyed by the URL's MD5, where a sidecar .txt file holding the byte length
 * marks a complete download.
 */
package com.braratia.mobile.utils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.LinkedList;
import java.util.Map;

public class HttpRequestQueue {
	/**
	 * Upper bound on concurrent workers. It is read only when a task is enqueued, so lowering it
	 * does not stop workers that are already running.
	 */
	public static int maxThreads = 3;
	private static final Object lock = new Object();
	/**
	 * Count of live TaskWorker threads. enqueue increments it and a worker decrements it as it
	 * exits, both under lock, so it matches the threads that may still take tasks.
	 */
	private static int activeThreads = 0;
	private static LinkedList<RequestTask> taskQueue = new LinkedList<RequestTask>();

	public static void get(String url, Handler handler) {
		get(url, handler, 0);
	}

	/**
	 * Signs every URL except those starting with the two excluded prefixes. The sign is built from
	 * the unsigned URL and appended last, as &sign=... when a query already exists or ?&sign=...
	 * otherwise.
	 */
	public static void get(String url, Handler handler, int msgWhat) {
		if(!url.startsWith("http://api.map.baidu.com/telematics/v3/weather") &&
				!url.startsWith("https://api.weixin.qq.com/") ){
			if(url.contains("?")) {
				url = url+"&sign=" + CommonUtils.buildSignForUrl(url);
			} else {
				url = url+"?&sign=" + CommonUtils.buildSignForUrl(url);
			}
		}
		get(url, handler, msgWhat, null);
	}

	public static void get(String url, Handler handler, int msgWhat, Bundle data) {
		HttpRequestQueue.enqueue("get", url, null, handler, null, msgWhat, data, false, false);
	}

	public static void post(String url, Map<String, String> params, Handler handler) {
		post(url, params, handler, 0);
	}

	public static void post(String url, Map<String, String> params, Handler handler, int msgWhat) {
		// The sign is computed before it is inserted, so it covers only the caller's own entries.
		// params must be non-null, and it is modified in place.
		params.put("sign", CommonUtils.buildSign(params, url));
		post(url, params, handler, msgWhat, null);
	}
	public static void post(String url, Map<String, String> params, Handler handler, int msgWhat, Bundle data) {
		HttpRequestQueue.enqueue("post", url, params, handler, null, msgWhat, data, false, false);
	}


	public static File getFile(String url, Handler handler) {
		return getFile(url, handler, 0, null);
	}

	public static File getFile(String url, Handler handler, int msgWhat) {
		return getFile(url, handler, msgWhat, null);
	}

	/**
	 * Returns the cached file at once when its recorded size matches, and null otherwise. On a
	 * miss the download is queued, and the File or an Exception arrives later as the message
	 * object. With no cache directory nothing is queued and the handler receives nothing.
	 */
	public static File getFile(String url, Handler handler, int msgWhat, Bundle data) {
		File ret = null;

		File file = cacheFile(url);
		if(file != null) {
			if(isCacheValid(file)) {
				ret = file;
			} else {
				enqueue("get", url, null, handler, file, msgWhat, data, true, false);
			}
		}
		return ret;
	}

	public static File getFileWithProgress(String url, Handler handler) {
		return getFileWithProgress(url, handler, 0, null);
	}

	public static File getFileWithProgress(String url, Handler handler, int msgWhat) {
		return getFileWithProgress(url, handler, msgWhat, null);
	}

	/**
	 * Works like getFile, but while downloading the worker also sends Integer percentages to the
	 * handler under the same what value.
	 */
	public static File getFileWithProgress(String url, Handler handler, int msgWhat, Bundle data) {
		File ret = null;

		File file = cacheFile(url);
		if(file != null) {
			if(isCacheValid(file)) {
				ret = file;
			} else {
				enqueue("get", url, null, handler, file, msgWhat, data, true, true);
			}
		}
		return ret;
	}

	/**
	 * The cache name is the 32-character hex MD5 of the full URL string. Returns null when
	 * DeviceUtil gives no cache directory.
	 */
	private static File cacheFile(String url) {
		File file = null;

		File cacheDir = DeviceUtil.getCacheDir();
		if(cacheDir != null) {
			String fileName = md5(url);
			file = new File(cacheDir, fileName);
		}
		return file;
	}

	/**
	 * A file counts as cached only if both it and its sidecar exist and the sidecar's decimal text
	 * equals the file's length. A missing, unreadable or non-numeric sidecar gives false, so an
	 * interrupted download is fetched again.
	 */
	private static boolean isCacheValid(File file) {
		boolean ret = false;
		if(file.exists() && file.isFile()) {
			File sizeFile = new File(DeviceUtil.getCacheDir(), file.getName() + ".txt");
			if(sizeFile.exists() && sizeFile.isFile()) {
				InputStream stream = null;
				try {
					stream = new FileInputStream(sizeFile);
					byte[] buf = new byte[stream.available()];
					stream.read(buf);
					String sizeString = new String(buf);
					int suggestSize = Integer.parseInt(sizeString);

					long realSize = file.length();
					if(realSize == suggestSize) {
						ret = true;
					}
				} catch(Exception e) {
					DebugLog.error("isCachedFileValid:", e.toString());
				} finally {
					if(stream != null) try{ stream.close(); } catch(Exception ex){}
				}
			}
		}
		return ret;
	}

	private static void enqueue(String method, String url, Map<String, String> params, Handler handler, File target, int what, Bundle data, boolean doCache, boolean progress) {
		// The task is added and the thread count checked under one lock, so a worker cannot exit
		// between the two steps and leave this task unserved.
		synchronized (HttpRequestQueue.lock) {
			HttpRequestQueue.taskQueue.add(new RequestTask(method, url, params, handler, target, what, data, doCache, progress));

			if (HttpRequestQueue.activeThreads < HttpRequestQueue.maxThreads) {
				new TaskWorker().start();
				HttpRequestQueue.activeThreads++;
			}
		}
	}

	/**
	 * Produces lowercase hex, two characters per digest byte; for byte 0xA3, h=10 and l=3 are
	 * written as 'a' and '3'. The & 0xF drops the sign extension that >> gives on negative bytes.
	 * Returns null if hashing fails.
	 */
	public static String md5(String data) {
		String hash = null;
		try {
			byte[] bytes = data.getBytes("UTF-8");
			MessageDigest digester = MessageDigest.getInstance("MD5");
			byte[] md5 = digester.digest(bytes);
			StringBuffer hexString = new StringBuffer();

			for (int i = 0; i < md5.length; i++) {
				int h = (md5[i] >> 4) & 0xF;
				int l = md5[i] & 0xF;
				hexString.append((char)(h > 9 ? (h + 'a' - 10) : (h + '0')));
				hexString.append((char)(l > 9 ? (l + 'a' - 10) : (l + '0')));
			}
			hash = hexString.toString();
		} catch(Exception e) {
			DebugLog.error(e.toString());
		}
		return hash;
	}

	public static class RequestTask {
		String method;
		String url;
		Map<String, String> params;
		/**
		 * Held weakly so a queued or running task does not keep the Handler, or what it
		 * references, alive; once it is collected, results are dropped. Null when no handler was
		 * given.
		 */
		WeakReference<Handler> handler;
		File target;
		int messageWhat;
		Bundle data;
		boolean cacheResult = false;
		boolean reportProgress = false;

		public RequestTask(String method, String url, Map<String, String> params, Handler handler, File target, int what, Bundle data, boolean cache, boolean progress) {
			super();

			this.method = method;
			this.url = url;
			this.params = params;
			if(handler != null) {
				this.handler = new WeakReference<Handler>(handler);
			}
			this.target = target;
			this.messageWhat = what;
			this.data = data;
			this.cacheResult = cache;
			this.reportProgress = progress;
		}

		@Override
		public String toString() {
			return "Task[url=>"+url+",saveTo=>"+target+",what=>"+messageWhat+",data=>"+data+"]";
		}
	}

	public static class TaskWorker extends Thread {
		@Override
		public void run() {
			// The empty check and the counter decrement share the lock with enqueue, so no task
			// added before this exit is left without a worker.
			while (true) {
				RequestTask task;
				synchronized (lock) {
					if (HttpRequestQueue.taskQueue.size() == 0) {
						HttpRequestQueue.activeThreads--;
						return;
					}
					task = HttpRequestQueue.taskQueue.remove(0);
				}
				File file = task.target;
				try {
					if(task.cacheResult) {
						TaskProgressListener listener = null;
						if(task.reportProgress) {
							listener = new TaskProgressListener(this, task);
						}
						HttpUtil.download(task.url, file, listener);
						// The sidecar is written only after the download completes, and it records
						// the byte count that isCacheValid later compares against.
						if(file.exists() && file.isFile()) {
							String content = String.valueOf(file.length());
							File sizeFile = new File(file.getParent(), file.getName() + ".txt");
							OutputStream fos = new FileOutputStream(sizeFile);
							fos.write(content.getBytes());
							fos.close();
							deliverResult(task, file);
						} else {
							deliverResult(task, new IOException("Unknow Error"));
						}
					} else {
						// For non-cached requests the message object is the response body String,
						// or null for a method other than get or post.
						String result=null;
						if("get".equals(task.method)) {
							result = HttpUtil.get(task.url);

						}else if("post".equals(task.method)){
							result = HttpUtil.post(task.url,task.params);

						}else{
							result =null;
						}
						deliverResult(task, result);
					}
				} catch (Exception ex) {
					// Any failure, including a non-200 status from HttpUtil, is delivered as the
					// Exception object itself, so handlers must check the object's type.
					DebugLog.error("Http TaskThread", ex.toString());
					deliverResult(task, ex);
				}
			}
		}

		/**
		 * Progress, final results and errors all go through here with the task's what value and
		 * data Bundle. Nothing is sent when no handler was given or it has been collected.
		 */
		void deliverResult(RequestTask task, Object result) {
			if(task.handler != null) {
				Handler handler = task.handler.get();
				if(handler != null) {
					Message msg = handler.obtainMessage(task.messageWhat, result);
					msg.setData(task.data);
					msg.sendToTarget();
				}
			}
		}
	}
}
