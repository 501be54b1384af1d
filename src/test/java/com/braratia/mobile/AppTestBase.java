/*
 * Base for the app tests. Runs under Robolectric with a paused main looper, shares one StubServer
 * per test class, and resets the server and the app's static state before each test. Network
 * replies come from background threads that post to the paused looper, so waitFor keeps idling the
 * main looper and checking a condition for up to 10 seconds. The other helpers build on waitFor
 * for toasts, started activities and list rows. After each test it waits for app threads to end
 * and tears down any main screen opened with startMain.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.mobile.ui.activitys.MainActivity;

import server.StubServer;

/**
 * 测试基类：启动服务器替身，等待网络回复时推进主线程消息队列。
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
	/**
	 * Set in startServer and shared by every test in the class.
	 */
	protected static StubServer server;

	@BeforeClass
	public static void startServer() {
		server = StubServer.startOnce();
	}

	/** 每个测试类用完即停，下一个类（可能在另一个沙箱类加载器里）重新启动 */
	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	/** 等本测试的后台线程（延时刷新、网络请求）都已结束，免得它们的消息落进下一个测试 */
	@After
	public void drainRequests() throws Exception {
		// Checks every 20 ms for up to 10 s; unlike waitFor, it returns quietly when time runs
		// out.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && appThreadRunning())
			Thread.sleep(20);
	}

	/**
	 * A thread counts as the app's if any of its frames belongs to a class in com.braratia.mobile.
	 * The current thread is skipped because the test classes are in that package too.
	 */
	protected static boolean appThreadRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
			if (entry.getKey() == Thread.currentThread())
				continue;
			for (StackTraceElement frame : entry.getValue())
				if (frame.getClassName().startsWith("com.braratia.mobile."))
					return true;
		}
		return false;
	}

	/** 每个测试都像新启动的进程：清掉上一个测试留下的主界面标签页实例和静态标志 */
	@Before
	public void resetServer() throws Exception {
		server.reset();
		for (Class<?> type : new Class<?>[] { com.braratia.mobile.ui.fragments.ViewPagerMainHomePageFragment.class, com.braratia.mobile.ui.fragments.ViewPagerMainMallFragment.class,
				com.braratia.mobile.ui.fragments.ViewPageEvent1Fragment.class, com.braratia.mobile.ui.fragments.ViewPagerMainPersonalCenterFragment.class,
				com.braratia.mobile.ui.fragments.ViewPageMainMoreFragment.class }) {
			// Reflection clears each tab fragment's private static "instance", so a new
			// MainActivity builds fresh tabs.
			java.lang.reflect.Field instance = type.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		// Static fields outlive a single test, so flags and URL lists go back to their starting
		// values.
		com.braratia.mobile.utils.AppConfig.toastShown = false;
		com.braratia.mobile.utils.BitmapUtil.hasUnreadRebate = false;
		com.braratia.mobile.utils.BitmapUtil.mallAdvertUrls = null;
		com.braratia.mobile.utils.BitmapUtil.rewardAdvertUrls = null;
		com.braratia.mobile.utils.BitmapUtil.imagePaths = null;
		com.braratia.mobile.utils.GlobalState.urlList = null;
		com.braratia.mobile.utils.GlobalState.unreadCountView = null;
	}

	/** 推进主线程，直到条件成立（最多 10 秒） */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// idle runs every message already posted to the main looper, including those posted by
			// background threads since the last pass.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			// The condition is checked before the deadline, so a condition that holds at the last
			// pass still passes; otherwise an AssertionError "timed out" is thrown.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// The sleep gives background threads time to post their replies.
			Thread.sleep(20);
		}
	}

	/** 等待下一个被启动的 Activity */
	protected static Intent waitForStarted(final Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		// peek leaves the intent in place while waiting; get then takes it, so the same intent is
		// not returned twice.
		return shadowOf(from).getNextStartedActivity();
	}

	protected static String waitForToast() throws Exception {
		// This returns at once if an earlier toast exists, which is why tests call
		// ShadowToast.reset first.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 以种子用户登录（与 LoginHandler 保存的相同） */
	protected static void loginAs(String tel) throws Exception {
		// Saves the seed user's JSON through the app's own saveUserInfo.
		DZMRApplication.instance.saveUserInfo(server.userJson(tel));
	}

	protected static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected ActivityController<MainActivity> mainController;

	/** 像 StartActivity 一样打开主界面；测试结束时像退出应用一样关掉它 */
	protected MainActivity startMain() {
		// The controller is kept so closeMain can tear the screen down after the test.
		mainController = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		return mainController.get();
	}

	@After
	public void closeMain() {
		if (mainController != null) {
			// finish comes before the lifecycle teardown, so the activity is marked finishing, as
			// on exiting the app.
			mainController.get().finish();
			mainController.pause().stop().destroy();
		}
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** 等列表有数据，返回数据行数（不计头尾） */
	protected static int waitForRows(final ListView list) throws Exception {
		// The adapter counts header and footer views too, so the wait is for more items than
		// those.
		waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 列表第 row 个数据行（已布局到屏幕上的那一行） */
	protected static View row(ListView list, int row) throws Exception {
		final int position = list.getHeaderViewsCount() + row;
		waitFor(() -> list.getChildCount() > position);
		// getChildAt indexes visible children only, so the first visible position is subtracted.
		// For example, with 1 header, row 0 and first visible position 0, the result is child 1.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** 列表的行数（不算XListView的头和尾） */
	protected static int rows(ListView list) {
		// Returns -1 when there is no adapter yet, which differs from 0 loaded rows.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** XListView 底部的“查看更多” */
	protected static TextView footer(ListView list) {
		// The last adapter position holds the footer; its first child is the label that tests
		// click to load more.
		return (TextView) ((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0);
	}

	/** 在列表顶部下拉后松手 */
	protected static void pullDown(ListView list) {
		// A 590-pixel downward drag starting at the top, then release; event times step by 10 ms.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 600, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 600, 0));
	}

	/** 打开列表为空的界面：每次下拉都重新去取，取回的还是空的就再说一遍 */
	protected static void pullsDownAgain(Class<? extends Activity> screen, Intent intent, int listId, String emptyToast) throws Exception {
		// Reset before starting, so the first toast read belongs to this screen.
		ShadowToast.reset();
		ListView list = (ListView) start(screen, intent).findViewById(listId);
		assertEquals(emptyToast, waitForToast());
		// Two more pulls, each of which must give the same empty-list toast.
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			pullDown(list);
			assertEquals(emptyToast, waitForToast());
		}
	}

	/** 翻到第二页后关掉再打开：前两页从缓存出，再点“查看更多”接着从服务器取第三页 */
	protected static void pagesOnFromTheCache(Class<? extends Activity> screen, Intent intent, int listId, int total) throws Exception {
		ActivityController<? extends Activity> first = Robolectric.buildActivity(screen, intent).setup();
		ListView firstList = (ListView) first.get().findViewById(listId);
		// The first page has 10 rows; the footer click loads a second page of 10.
		assertEquals(10, waitForRows(firstList));
		footer(firstList).performClick();
		waitFor(() -> rows(firstList) == 20);
		// The first screen is destroyed; the second instance should read pages from the cache.
		first.pause().stop().destroy();
		ListView list = (ListView) start(screen, intent).findViewById(listId);
		assertEquals(10, waitForRows(list));
		footer(list).performClick();
		// There is no wait here: the second page must be present right after the click, which
		// shows it came from the cache.
		assertEquals(20, rows(list));
		footer(list).performClick();
		// The third page needs the server, so the test waits until all rows up to total are
		// present.
		waitFor(() -> rows(list) == total);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// performClick runs the click listener at once, on this thread.
		view.performClick();
	}
}
