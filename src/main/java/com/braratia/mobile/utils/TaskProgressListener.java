/*
 * Sends download percentages to the task's handler through the worker's deliverResult, as an
 * Integer under the same what value as the final result.
 */
package com.braratia.mobile.utils;

class TaskProgressListener implements HttpUtil.ProgressListener {
	final HttpRequestQueue.TaskWorker worker;
	private final HttpRequestQueue.RequestTask task;

	TaskProgressListener(HttpRequestQueue.TaskWorker worker, HttpRequestQueue.RequestTask task) {
		this.worker = worker;
		this.task = task;
	}

	@Override
	public void onProgress(int percent) {
		worker.deliverResult(task, percent);
	}
}
