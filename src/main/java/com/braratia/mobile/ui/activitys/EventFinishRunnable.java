/*
 * Waits ten seconds on whatever thread runs it, then finishes the EventActivity; an interrupt
 * skips the finish.
 */
package com.braratia.mobile.ui.activitys;

class EventFinishRunnable implements Runnable
{
	final EventActivity activity;
	EventFinishRunnable(EventActivity activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {
		try {
			Thread.sleep(10000);
			activity.finish();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
