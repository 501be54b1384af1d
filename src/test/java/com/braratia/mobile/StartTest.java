/*
 * Drives StartActivity against the test server from AppTestBase and checks which activity it opens
 * next. Each run waits for the version reply, then advances the main looper's virtual clock six
 * seconds past the splash delay and reads the next started intent. Cases cover first launch to the
 * guide pages and their enter button, later launch to MainActivity, an unreachable or refusing
 * server, and newer versions with optional or forced update. Tests that stop the shared server
 * restart it in finally, so later tests find it on its port.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.braratia.mobile.ui.activitys.GuidePageActivity;
import com.braratia.mobile.ui.activitys.MainActivity;
import com.braratia.mobile.ui.activitys.StartActivity;
import com.braratia.mobile.utils.AppConfig;
import com.sun.net.httpserver.HttpServer;

/** 启动页、版本更新、引导页 */
public class StartTest extends AppTestBase {

	/** 启动页：等版本回复，再走完 5.5 秒 */
	private StartActivity launchAndWaitForReply() throws Exception {
		final StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
		// Either condition ends the wait: the update dialog for a newer version, or
		// appThreadRunning() going false when no dialog comes.
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("checkupdates") != null || !appThreadRunning());
		return activity;
	}

	@Test
	public void firstLaunchOpensGuideThenEnterOpensMainAndIsRemembered() throws Exception {
		StartActivity start = launchAndWaitForReply();
		// idleFor advances virtual time, so the delayed start runs at once without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Intent next = shadowOf(start).getNextStartedActivity();
		assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());

		GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class, next).setup().get();
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.vp_pics_help);
		// Three guide pages are expected; index 2 is the last.
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(2);
		// Idling lets the pager create and attach the fragment for the new page before its views
		// are searched.
		shadowOf(Looper.getMainLooper()).idle();
		View enter = null;
		for (android.support.v4.app.Fragment f : guide.getSupportFragmentManager().getFragments()) {
			// Only a page whose enter view is visible is taken, and with page 2 current that must
			// be the last page.
			if (f != null && f.getView() != null && f.getView().findViewById(R.id.tv_vp_item_pics_help).getVisibility() == View.VISIBLE)
				enter = f.getView().findViewById(R.id.tv_vp_item_pics_help);
		}
		assertNotNull(enter);
		enter.performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
		assertFalse(DZMRApplication.instance.isFirstLaunch());
		// The flag must be cleared both in memory and in the dzmr_settings preferences, where a
		// missing key reads as true.
		assertFalse(guide.getSharedPreferences("dzmr_settings", 0).getBoolean("firstLaunch", true));
	}

	@Test
	public void laterLaunchOpensMain() throws Exception {
		// With first launch off, the start page goes to MainActivity instead of the guide.
		DZMRApplication.instance.setFirstLaunch(false);
		StartActivity start = launchAndWaitForReply();
		// 启动页的飞机有图，倒计时的第一跳已让它开始淡出
		android.widget.ImageView plane = (android.widget.ImageView) start.findViewById(R.id.plane);
		assertNotNull(plane.getDrawable());
		assertNotNull(plane.getAnimation());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void unreachableServerToastsThenGoesOn() throws Exception {
		// With the server stopped the version request fails, which must show a toast and still
		// continue.
		server.stop();
		try {
			DZMRApplication.instance.setFirstLaunch(false);
			final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
			assertNotNull(waitForToast());
			// This case polls for the next intent instead of idling six seconds.
			waitFor(() -> shadowOf(start).peekNextStartedActivity() != null);
			assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		} finally {
			// startOnce returns a new server, which replaces the field for later tests.
			server = server.startOnce();
		}
	}

	@Test
	public void refusedVersionCheckToastsThenGoesOn() throws Exception {
		server.stop();
		// 同一地址上的服务器对版本查询回非0的code
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", URI.create(AppConfig.SERVER_URL).getPort()), 0);
		refusing.createContext("/", exchange -> {
			byte[] body = "{\"code\":\"1\",\"message\":\"系统维护中\"}".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		refusing.start();
		try {
			DZMRApplication.instance.setFirstLaunch(false);
			StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
			// The refusal's message field is expected as the toast text.
			waitFor(() -> "系统维护中".equals(ShadowToast.getTextOfLatestToast()));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			Intent next = shadowOf(start).getNextStartedActivity();
			assertNotNull(next);
			assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		} finally {
			// stop(0) frees the port at once, before the shared server starts on it again.
			refusing.stop(0);
			server = server.startOnce();
		}
	}

	@Test
	public void newerVersionAsksAndConfirmDownloadsAndInstalls() throws Exception {
		// The second argument decides cancel handling: with "0" cancel goes on, while with "1"
		// (the forced case below) cancel finishes the app.
		server.setVersion("1.1", "0");
		StartActivity start = launchAndWaitForReply();
		DialogFragment dialog = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("checkupdates");
		assertNotNull(dialog);
		AlertDialog alert = (AlertDialog) dialog.getDialog();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The download runs off the main thread, so the test polls until an ACTION_VIEW intent
		// appears.
		waitFor(() -> {
			Intent i = shadowOf(start).peekNextStartedActivity();
			return i != null && Intent.ACTION_VIEW.equals(i.getAction());
		});
		Intent install = shadowOf(start).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must point to a non-empty downloaded file.
		assertTrue(new java.io.File(install.getData().getPath()).length() > 0);
	}

	@Test
	public void cancelledUpdateGoesOn() throws Exception {
		server.setVersion("1.1", "0");
		StartActivity start = launchAndWaitForReply();
		DialogFragment dialog = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("checkupdates");
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		// First launch is still set here, so going on after cancel leads to the guide pages.
		assertEquals(GuidePageActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forcedUpdateCancelClosesTheApp() throws Exception {
		server.setVersion("1.1", "1");
		StartActivity start = launchAndWaitForReply();
		DialogFragment dialog = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("checkupdates");
		((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(start.isFinishing());
	}
}
