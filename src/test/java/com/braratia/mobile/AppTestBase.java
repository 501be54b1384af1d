package com.braratia.mobile;

import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import server.StubServer;

/**
 * 测试基类：启动服务器替身，等待网络回复时推进主线程消息队列。
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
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

	/** 等本测试发出的请求都已回来，免得迟到的回复落进下一个测试 */
	@After
	public void drainRequests() throws Exception {
		java.lang.reflect.Field active = com.braratia.mobile.utils.HttpRequestQueue.class.getDeclaredField("activeThreads");
		active.setAccessible(true);
		long end = System.currentTimeMillis() + 10000;
		while (active.getInt(null) > 0 && System.currentTimeMillis() < end)
			Thread.sleep(20);
	}

	@Before
	public void resetServer() {
		server.reset();
	}

	/** 推进主线程，直到条件成立（最多 10 秒） */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(20);
		}
	}

	/** 等待下一个被启动的 Activity */
	protected static Intent waitForStarted(final Activity from) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity();
	}

	protected static String waitForToast() throws Exception {
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** 以种子用户登录（与 LoginHandler 保存的相同） */
	protected static void loginAs(String tel) throws Exception {
		DZMRApplication.instance.saveUserInfo(server.userJson(tel));
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		view.performClick();
	}
}
