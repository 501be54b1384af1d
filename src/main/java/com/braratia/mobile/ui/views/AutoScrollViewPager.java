/*
 * Turns pages on a timer, driven by one delayed MSG_SCROLL message on a main-looper handler.
 * startAutoScroll posts that message, AutoScrollHandler calls scrollOnce, and scrollOnce posts the
 * next one. ViewPager's private scroller is replaced by reflection with a DurationScroller, so
 * automatic turns can animate more slowly than manual swipes. A press removes the pending message
 * and the release reposts it. With SLIDE_BORDER_MODE_TO_PARENT, drags past the first or last page
 * are handed back to the parent.
 */
package com.braratia.mobile.ui.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.braratia.mobile.utils.DebugLog;

import java.lang.reflect.Field;

/**
 * 自动翻页的 ViewPager（广告轮播）：startAutoScroll() 后每隔 interval 毫秒翻到下一页，
 * 到最后一页时若 cycle 为真回到第一页。手指按住时暂停，松开后继续。
 */
public class AutoScrollViewPager extends ViewPager {
	// 边界处按 ViewPager 默认处理
	public static final int SLIDE_BORDER_MODE_NONE = 0;
	// 在第一页右滑、最后一页左滑时把滑动交给父控件
	public static final int SLIDE_BORDER_MODE_TO_PARENT = 1;

	/**
	 * Shared with AutoScrollHandler, which matches on it.
	 */
	static final int MSG_SCROLL = 0;

	private long interval = 1500;
	private boolean cycle = true;
	private int slideBorderMode = SLIDE_BORDER_MODE_NONE;
	private double autoScrollDurationFactor = 1.0;

	/**
	 * Set by startAutoScroll and cleared by stopAutoScroll; scrollOnce stops reposting once it is
	 * false.
	 */
	private boolean autoScrolling;
	/**
	 * Records that a press removed the pending message, so the release knows to post it again.
	 */
	private boolean pausedByTouch;
	/**
	 * X position of the press, compared with later move events to tell the drag direction.
	 */
	private float downX;

	private final Handler scrollHandler;
	// 替换 ViewPager 自带的 Scroller，用来拉长自动翻页的动画时间
	private DurationScroller scroller;

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Using the main looper makes scrollOnce run on the UI thread whatever thread built the
		// view.
		scrollHandler = new Handler(Looper.getMainLooper(), new AutoScrollHandler(this));
		try {
			// If the field cannot be found or set, the catch below leaves scroller null and every
			// later use of it is skipped.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			scroller = new DurationScroller(context);
			field.set(this, scroller);
		} catch (Exception e) {
			// 换不了 Scroller 就用 ViewPager 自己的动画时间
			scroller = null;
			DebugLog.error(e.toString());
		}
	}

	/**
	 * 翻页间隔，毫秒。
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	/**
	 * 到最后一页后是否回到第一页继续。
	 */
	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	/**
	 * 手指滑到边界时的处理：SLIDE_BORDER_MODE_NONE 或 SLIDE_BORDER_MODE_TO_PARENT。
	 */
	public void setSlideBorderMode(int slideBorderMode) {
		this.slideBorderMode = slideBorderMode;
	}

	/**
	 * 自动翻页动画时间是普通翻页的几倍。
	 */
	public void setAutoScrollDurationFactor(double factor) {
		this.autoScrollDurationFactor = factor;
	}

	public void startAutoScroll() {
		autoScrolling = true;
		sendScrollMessage(interval);
	}

	public void stopAutoScroll() {
		autoScrolling = false;
		pausedByTouch = false;
		scrollHandler.removeMessages(MSG_SCROLL);
	}

	private void sendScrollMessage(long delay) {
		// Removing first keeps at most one message pending, so calling startAutoScroll twice does
		// not double the rate.
		scrollHandler.removeMessages(MSG_SCROLL);
		scrollHandler.sendEmptyMessageDelayed(MSG_SCROLL, delay);
	}

	// 翻一页，再约好下一次
	void scrollOnce() {
		// A message that arrives after stopAutoScroll ends the loop here without posting another.
		if (!autoScrolling) {
			return;
		}
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		long delay = interval;
		// With zero or one page nothing moves, but the message is still reposted, so the loop
		// keeps running.
		if (count > 1) {
			int next = getCurrentItem() + 1;
			if (next < count) {
				if (scroller != null) {
					// The factor must be set before setCurrentItem, because the scroller reads it
					// when the animation starts.
					scroller.setFactor(autoScrollDurationFactor);
				}
				setCurrentItem(next, true);
				if (scroller != null) {
					// 等翻页动画走完再开始计时
					delay += scroller.getDuration();
				}
			} else if (cycle) {
				// Jumps back to the first page without animation; with cycle off the pager stays
				// on the last page while the timer keeps running.
				setCurrentItem(0, false);
			}
		}
		sendScrollMessage(delay);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			// 手动翻页用正常动画时间；按住时暂停自动翻页
			if (scroller != null) {
				// Resets the factor to 1.0 so the user's drags and flings animate at normal speed.
				scroller.setFactor(1.0);
			}
			if (autoScrolling) {
				pausedByTouch = true;
				scrollHandler.removeMessages(MSG_SCROLL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Resumes only if this press paused the timer, and waits a full interval counted from
			// the release.
			if (pausedByTouch && autoScrolling) {
				sendScrollMessage(interval);
			}
			pausedByTouch = false;
			break;
		}
		boolean handled = super.dispatchTouchEvent(ev);
		// ViewPager 拖动时会禁止父控件拦截，所以放在它之后：到了边界再往外滑，交还父控件
		if (ev.getAction() == MotionEvent.ACTION_MOVE && slideBorderMode == SLIDE_BORDER_MODE_TO_PARENT
				&& getParent() != null) {
			PagerAdapter adapter = getAdapter();
			int count = adapter == null ? 0 : adapter.getCount();
			int current = getCurrentItem();
			// For example, on page 0 a drag to the right (X greater than downX), or on the last
			// page a drag to the left, lets the parent intercept again.
			if ((current == 0 && ev.getX() > downX) || (current == count - 1 && ev.getX() < downX)) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return handled;
	}
}
