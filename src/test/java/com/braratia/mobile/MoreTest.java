/*
 * Exercises the "more" tab and the settings, web and standalone screens under Robolectric, against
 * the base class's stub server and login state. openTab starts the main activity and switches to
 * the tab. clickRow then drives the tab's ListView, whose positions map as the tests check: 0
 * seller application, 1 inbox (login first), 2 location, 3 update check, 4 cache size and
 * clearing, 5 feedback, 6 and 7 web pages. Other screens are built directly by start, which packs
 * alternating key/value strings into the launching intent. The cache test stops the shared server
 * and starts it again in its finally block, so later tests find it running.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.mobile.ui.activitys.AdvertisingActivity;
import com.braratia.mobile.ui.activitys.FeedbackActivity;
import com.braratia.mobile.ui.activitys.InsideLetterActivity;
import com.braratia.mobile.ui.activitys.LocationActivity;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.ui.activitys.MainActivity;
import com.braratia.mobile.ui.activitys.PhoneVerificationActivity;
import com.braratia.mobile.ui.activitys.RegistrationInfoActivity;
import com.braratia.mobile.ui.activitys.ReservationRecordActivity;
import com.braratia.mobile.ui.activitys.SellerSubmitActivity;
import com.braratia.mobile.ui.activitys.SetUpActivity;
import com.braratia.mobile.ui.activitys.WebActivity;
import com.braratia.mobile.ui.activitys.WebTitileActivity;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.DeviceUtil;
import com.braratia.mobile.utils.ResourceCache;

import server.StubServer;

/** 更多页与设置：商家申请、意见反馈、检查更新、清除缓存、网页、无人启动的页面 */
public class MoreTest extends AppTestBase {


	/** 像 StartActivity 一样打开主界面，点“更多”选项切到第5个标签页 */
	private MainActivity openTab() {
		MainActivity main = startMain();
		main.findViewById(R.id.btn_more_start).performClick();
		// Drains the main looper so that work posted by the tab click has run before callers look
		// up the tab's list.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	private static ListView rows(Activity host) {
		return (ListView) host.findViewById(R.id.lv_vp_item_more);
	}

	/**
	 * Builds a fresh row view from the adapter rather than taking an on-screen child, so a row can
	 * be clicked even if it has not been laid out; the position also serves as the item id.
	 */
	private static void clickRow(Activity host, int position) {
		ListView list = rows(host);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String startedClass(Activity host) throws Exception {
		return waitForStarted(host).getComponent().getClassName();
	}

	/**
	 * Extras are read in pairs, key then value. For example, start(WebActivity.class, "url", X)
	 * puts url=X, and an odd count throws on the last key. setup() runs create, start and resume
	 * before the activity is returned.
	 */
	private static <T extends Activity> T start(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/**
	 * Sets the text directly without moving focus, so focus listeners do not run;
	 * passEmployeeField is used where the check on leaving a field is wanted.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** 进入员工号一栏再离开：离开时验证员工号 */
	private static void passEmployeeField(Activity activity, String workNum) {
		// The order matters: focus enters the employee field, the number is typed, and only then
		// does focus move to the address field, which makes the field lose focus with the typed
		// value in place.
		View field = activity.findViewById(R.id.ss_et_zgh);
		field.requestFocus();
		type(activity, R.id.ss_et_zgh, workNum);
		activity.findViewById(R.id.ss_et_address).requestFocus();
	}

	/**
	 * Rows are clicked in sequence on one host. Row 1 first sends a logged-out user to login, and
	 * after loginAs the same row opens the inbox. For row 6 only the url extra is checked.
	 */
	@Test
	public void moreRowsOpenTheirScreens() throws Exception {
		MainActivity host = openTab();
		clickRow(host, 0);
		assertEquals(SellerSubmitActivity.class.getName(), startedClass(host));
		clickRow(host, 1); // 未登录先登录
		assertEquals(LoginActivity.class.getName(), startedClass(host));
		loginAs("13800000001");
		clickRow(host, 1);
		assertEquals(InsideLetterActivity.class.getName(), startedClass(host));
		clickRow(host, 2);
		// The toast prefix reads "Locating current city:"; the city name after it depends on the
		// stored state.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("定位当前城市："));
		assertEquals(LocationActivity.class.getName(), startedClass(host));
		clickRow(host, 5);
		assertEquals(FeedbackActivity.class.getName(), startedClass(host));
		clickRow(host, 6);
		assertEquals(AppConfig.RELATION_URL, waitForStarted(host).getStringExtra("url"));
		clickRow(host, 7);
		Intent about = waitForStarted(host);
		assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
		assertEquals(AppConfig.ABOUT_URL, about.getStringExtra("url"));
	}

	/** 商家申请表：员工号以外的各栏都已填好 */
	private static SellerSubmitActivity startFilledSellerForm() {
		SellerSubmitActivity activity = start(SellerSubmitActivity.class);
		type(activity, R.id.ss_et_qyr, "老街面馆");
		type(activity, R.id.ss_et_contacts, "李四");
		type(activity, R.id.ss_et_phone, "13900000003");
		type(activity, R.id.ss_et_address, "中山路1号");
		return activity;
	}

	/**
	 * The stub server accepts employee number 1001 ("verification succeeded"), after which
	 * submitting finishes the form with the "submitted, awaiting review" toast.
	 */
	@Test
	public void sellerApplicationWithEmployeeNumberIsSubmitted() throws Exception {
		SellerSubmitActivity activity = startFilledSellerForm();
		passEmployeeField(activity, "1001");
		assertEquals("验证成功！", waitForToast());
		click(activity, R.id.barOk2);
		waitFor(() -> activity.isFinishing());
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Focus never enters the employee field, so no number is checked and the filled form is
	 * submitted as is.
	 */
	@Test
	public void sellerApplicationWithoutEmployeeNumberIsSubmitted() throws Exception {
		SellerSubmitActivity activity = startFilledSellerForm();
		click(activity, R.id.barOk2); // 没进过员工号一栏
		waitFor(activity::isFinishing);
		assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Number 9999 is rejected by the server ("employee number does not exist"), and the later
	 * submit is blocked with "enter a correct employee number" while the form stays open.
	 */
	@Test
	public void unknownEmployeeNumberIsRefused() throws Exception {
		SellerSubmitActivity activity = startFilledSellerForm();
		passEmployeeField(activity, "9999");
		assertEquals("员工号不存在", waitForToast());
		click(activity, R.id.barOk2);
		assertEquals("请输入正确的员工工号！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/**
	 * The empty employee number passes, but the address is never typed (passEmployeeField only
	 * moves focus to it), so submission stops at "address cannot be empty".
	 */
	@Test
	public void sellerApplicationMissingAddressIsRefused() throws Exception {
		SellerSubmitActivity activity = start(SellerSubmitActivity.class);
		type(activity, R.id.ss_et_qyr, "老街面馆");
		type(activity, R.id.ss_et_contacts, "李四");
		type(activity, R.id.ss_et_phone, "13900000003");
		passEmployeeField(activity, ""); // 不填员工号
		click(activity, R.id.barOk2);
		assertEquals("地址不能为空！", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}

	/**
	 * "abc" is neither a mobile number nor an e-mail address, so the first submit is refused; a
	 * valid e-mail lets the same form submit and finish.
	 */
	@Test
	public void feedbackNeedsAMobileOrEmailContact() throws Exception {
		FeedbackActivity activity = start(FeedbackActivity.class);
		type(activity, R.id.et_content_feedback, "希望增加更多美食商家");
		type(activity, R.id.et_email_feedback, "abc");
		click(activity, R.id.barOk2);
		assertEquals("联系方式不正确！", ShadowToast.getTextOfLatestToast());
		type(activity, R.id.et_email_feedback, "user@example.com");
		click(activity, R.id.barOk2);
		waitFor(() -> activity.isFinishing());
		assertEquals("提交成功，感谢您的反馈！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void updateCheckOffersAndInstallsTheNewVersion() throws Exception {
		// Makes the stub server report version 1.1, so the check on row 3 finds a newer version
		// and shows a dialog titled with it.
		server.setVersion("1.1", "0");
		MainActivity host = openTab();
		clickRow(host, 3);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("最新版本:1.1", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent install = waitForStarted(host);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		// Accepting starts an ACTION_VIEW intent with the Android package MIME type, i.e. an
		// install request.
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void clearCacheEmptiesFilesAndStore() throws Exception {
		// 不连服务器：主页的商品图片不会在量缓存大小之前落进缓存目录
		server.stop();
		try {
			// A 4096-byte file in the cache directory makes the size label non-zero before
			// clearing, and it must be gone afterwards.
			File cached = new File(DeviceUtil.getCacheDir(), "cached.bin");
			try (FileOutputStream out = new FileOutputStream(cached)) {
				out.write(new byte[4096]);
			}
			// The JSON response stored for the list URL must be gone after clearing (getFirstValue
			// returns null).
			ResourceCache store = new ResourceCache(RuntimeEnvironment.getApplication(), null);
			store.saveJson("http://h/list.aspx", 0, ResourceCache.UNBOUNDED, "[{\"a\":1}]");
			MainActivity host = openTab();
			// Stored after the tab opens; the last step checks that this local value outlives the
			// cache clearing.
			store.putLocalValue("LAST_CITY", "杭州市");
			ListView list = rows(host);
			TextView size = (TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.tvleft2_item_lv_list_pc);
			assertEquals("4.10 kB", size.getText().toString());
			clickRow(host, 4);
			assertEquals("已清除！", ShadowToast.getTextOfLatestToast());
			assertFalse(cached.exists());
			assertNull(store.getFirstValue("http://h/list.aspx"));
			size = (TextView) list.getAdapter().getView(4, null, list).findViewById(R.id.tvleft2_item_lv_list_pc);
			assertEquals("0 B", size.getText().toString());
			// 上次的城市不算缓存：定位一行仍然说出它
			clickRow(host, 2);
			assertEquals("定位当前城市：杭州市", ShadowToast.getTextOfLatestToast());
			// Closes the test's own store handle before the server is restarted.
			store.close();
		} finally {
			server = StubServer.startOnce();
		}
	}

	@Test
	public void webPagesLoadTheirUrlAndCloseWithBack() throws Exception {
		// The Robolectric WebView shadow records the last URL passed to loadUrl, so the check
		// shows the url extra reached the view.
		WebActivity web = start(WebActivity.class, "url", AppConfig.ABOUT_URL);
		assertEquals(AppConfig.ABOUT_URL, shadowOf((WebView) web.findViewById(R.id.webview_web)).getLastLoadedUrl());
		click(web, R.id.btn_back_webview);
		assertTrue(web.isFinishing());
		// The titled variant also takes a title extra and shows it in its bar.
		WebTitileActivity titled = start(WebTitileActivity.class, "url", AppConfig.TERM_URL, "title", "使用条款");
		assertEquals("使用条款", ((TextView) titled.findViewById(R.id.bartitle1)).getText().toString());
		assertEquals(AppConfig.TERM_URL,
				shadowOf((WebView) titled.findViewById(R.id.webview_web_title)).getLastLoadedUrl());
		click(titled, R.id.barback1);
		assertTrue(titled.isFinishing());
	}

	@Test
	public void setUpLocatesAndClearsCache() throws Exception {
		// The settings list has its own positions: 1 locates the city and 3 clears the cache, with
		// the same toasts as the "more" tab.
		SetUpActivity activity = start(SetUpActivity.class);
		ListView list = (ListView) activity.findViewById(R.id.list_setup);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("定位当前城市："));
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		assertEquals("已清除！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void advertisingOpensLoginAfterFiveSeconds() throws Exception {
		// Marks the app as already launched before starting, so the ad screen goes to login.
		DZMRApplication.instance.setFirstLaunch(false);
		AdvertisingActivity activity = start(AdvertisingActivity.class);
		// Nothing is started after 4 seconds but login is started after 5, so the screen's delay
		// is over 4 and at most 5 seconds of looper time.
		ShadowLooper.idleMainLooper(4, java.util.concurrent.TimeUnit.SECONDS);
		assertNull(shadowOf(activity).peekNextStartedActivity());
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(LoginActivity.class.getName(), startedClass(activity));
	}

	@Test
	public void orphanPagesOpenAndCloseWithBack() throws Exception {
		// These three screens are started here directly; each must open without error and finish
		// from its back button.
		ReservationRecordActivity reservation = start(ReservationRecordActivity.class);
		click(reservation, R.id.barback1);
		assertTrue(reservation.isFinishing());
		RegistrationInfoActivity registration = start(RegistrationInfoActivity.class);
		assertEquals("报名信息", ((TextView) registration.findViewById(R.id.bartitle2_tv)).getText().toString());
		click(registration, R.id.barback2);
		assertTrue(registration.isFinishing());
		PhoneVerificationActivity phone = start(PhoneVerificationActivity.class);
		click(phone, R.id.barback1);
		assertTrue(phone.isFinishing());
	}
}
