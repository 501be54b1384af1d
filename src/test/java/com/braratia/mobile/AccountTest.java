/*
 * Drives the login, registration, password-recovery and logout screens end to end with Robolectric
 * against the stub server, checking toasts, stored user state and started activities. SMS delivery
 * is faked by SmsProvider, whose static fields a test sets before notifying the SMS URI. Waiting
 * relies on AppTestBase, which pumps the main looper until a condition holds.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.braratia.mobile.ui.activitys.FindPwdActivity;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.ui.activitys.MainActivity;
import com.braratia.mobile.ui.activitys.RegisterActivity;
import com.braratia.mobile.ui.activitys.SetPwdAcyivity;
import com.braratia.mobile.ui.activitys.WebTitileActivity;
import com.braratia.mobile.utils.AppConfig;

/** 账户：登录、注册、找回密码、退出 */
public class AccountTest extends AppTestBase {

	/** 手机的短信库：只有一条最新短信 */
	public static class SmsProvider extends ContentProvider {
		/**
		 * Static so a test can choose the sender and text before the app queries the provider.
		 */
		static String address, body;
		static Cursor last;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "body" });
			// Returns the one row only when the app's selection contains the sender in single
			// quotes; otherwise the cursor is empty. So a wrong sender yields no code.
			if (body != null && selection.contains("'" + address + "'"))
				cursor.addRow(new Object[] { body });
			// The last cursor handed out is kept so a test can check that the app closed it.
			return last = cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}
	}

	/**
	 * Sets the text directly, without key events.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** 在登录页输入手机号和密码并点登录 */
	private static LoginActivity login(String tel, String pwd) {
		// setup() runs create, start and resume, so the views exist before typing.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_shoujihao_login, tel);
		type(login, R.id.et_mima_login, pwd);
		click(login, R.id.btn_login_login);
		return login;
	}

	@Test
	public void loginSavesTheUserAcrossStarts() throws Exception {
		LoginActivity login = login("13800000001", "123456");
		// The login screen finishing shows that the request succeeded.
		waitFor(() -> login.isFinishing());
		assertEquals("登录成功", waitForToast());
		// Rerunning onCreate acts like a restart; the user must still be there with the same phone
		// number.
		DZMRApplication.instance.onCreate();
		assertEquals("13800000001", DZMRApplication.userInfo.getString("UserTel"));
	}

	@Test
	public void emptyOrWrongPasswordIsRefused() throws Exception {
		LoginActivity login = login("13800000001", "");
		// The empty password is refused locally: the toast appears at once and no "commiting"
		// fragment was added.
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		assertNull(login.getSupportFragmentManager().findFragmentByTag("commiting"));
		type(login, R.id.et_mima_login, "654321");
		click(login, R.id.btn_login_login);
		// The server rejects 654321. The reply arrives on a background thread, so the test waits
		// for the toast.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A failed login leaves userInfo null.
		assertNull(DZMRApplication.userInfo);
	}

	@Test
	public void registerWithTheSmsCode() throws Exception {
		// Registers the fake provider under the authority "sms", so the app's SMS queries reach
		// it.
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The intent recorded by this click is used to build the register screen.
		click(login, R.id.barOk2);
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		click(register, R.id.tv_xieyi_register);
		Intent terms = shadowOf(register).getNextStartedActivity();
		assertEquals(WebTitileActivity.class.getName(), terms.getComponent().getClassName());
		// The terms link must open WebTitileActivity with AppConfig.TERM_URL as "url".
		assertEquals(AppConfig.TERM_URL, terms.getStringExtra("url"));

		register.findViewById(R.id.et_shoujihao_register).requestFocus();
		type(register, R.id.et_shoujihao_register, "13900000009");
		// Moving focus out of the phone field starts the registration check whose toast is awaited
		// next.
		register.findViewById(R.id.et_yanzhengma_register).requestFocus(); // 离开手机号：查是否已注册
		assertEquals("该手机号可以注册", waitForToast());
		// Resetting makes waitForToast wait for the next toast instead of returning the old one.
		ShadowToast.reset();
		click(register, R.id.btn_yanzheng_register);
		assertEquals("验证码已发送，请注意查收", waitForToast());
		Button getCode = (Button) register.findViewById(R.id.btn_yanzheng_register);
		// A countdown label ending in "秒" means the cooldown has started; the button must then be
		// unclickable.
		waitFor(() -> getCode.getText().toString().endsWith("秒"));
		assertFalse(getCode.isClickable());

		// 短信到达：验证码自动填入
		SmsProvider.address = AppConfig.SMS_CODE_SENDER;
		// The provider now answers with the code the server last sent to this number, and
		// notifyChange wakes the app's observer.
		SmsProvider.body = "您的验证码为" + server.lastSmsCode("13900000009") + "，3分钟内有效。";
		register.getContentResolver().notifyChange(AppConfig.SMS_URI, null);
		waitFor(() -> text(register, R.id.et_yanzhengma_register).equals(server.lastSmsCode("13900000009")));

		type(register, R.id.et_mima_register, "abc123");
		type(register, R.id.et_querenmima_register, "abc123");
		click(register, R.id.checkbox_register);
		ShadowToast.reset();
		// Reset before this click, so the toast read afterwards is the registration result.
		click(register, R.id.btn_regist_register);
		waitFor(() -> register.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

		// Logging in with the new account must set userInfo.
		login("13900000009", "abc123");
		waitFor(() -> DZMRApplication.userInfo != null);
	}

	@Test
	public void getCodeTappedWithoutLeavingThePhoneFieldChecksThenSends() throws Exception {
		// The phone field never loses focus here, so the first click only runs the registration
		// check; the second click sends the code.
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.et_shoujihao_register, "13900000009");
		click(register, R.id.btn_yanzheng_register);
		assertEquals("该手机号可以注册", waitForToast());
		ShadowToast.reset();
		click(register, R.id.btn_yanzheng_register);
		assertEquals("验证码已发送，请注意查收", waitForToast());
	}

	@Test
	public void findPasswordStopsWatchingSmsWhenClosed() throws Exception {
		Robolectric.setupContentProvider(SmsProvider.class, "sms");
		SmsProvider.address = AppConfig.SMS_CODE_SENDER;
		// The provider is filled before the screen opens, so the first notifyChange makes the
		// screen read 654321 from the body.
		SmsProvider.body = "您的验证码为654321，3分钟内有效。";
		ActivityController<FindPwdActivity> controller = Robolectric.buildActivity(FindPwdActivity.class).setup();
		FindPwdActivity find = controller.get();
		find.getContentResolver().notifyChange(AppConfig.SMS_URI, null);
		waitFor(() -> text(find, R.id.et_findpwd_code).equals("654321"));
		// The app must close the cursor it queried.
		assertTrue(SmsProvider.last.isClosed());
		controller.pause().stop().destroy();
		// Destroying the screen must unregister its observer on SMS_URI.
		assertTrue(shadowOf(find.getContentResolver()).getContentObservers(AppConfig.SMS_URI).isEmpty());
	}

	@Test
	public void registerRefusesAMismatchedConfirmation() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.et_shoujihao_register, "13900000009");
		type(register, R.id.et_yanzhengma_register, "123456");
		type(register, R.id.et_mima_register, "abc123");
		// The confirmation differs by one character, so local validation refuses and the screen
		// stays open.
		type(register, R.id.et_querenmima_register, "abc124");
		click(register, R.id.checkbox_register);
		click(register, R.id.btn_regist_register);
		assertEquals("两次密码不一致！", ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}

	@Test
	public void findAndSetPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.btn_ForgetPwd_login);
		FindPwdActivity find = Robolectric.buildActivity(FindPwdActivity.class, shadowOf(login).getNextStartedActivity())
				.setup().get();
		type(find, R.id.et_findpwd_phone, "13800000002");
		click(find, R.id.btn_findpwd_sendcode);
		assertEquals("验证码已发送，请注意查收", waitForToast());
		// The code is read straight from the server instead of through SMS.
		type(find, R.id.et_findpwd_code, server.lastSmsCode("13800000002"));
		click(find, R.id.btn_findpwd_yanzheng);
		Intent next = waitForStarted(find);
		// Verifying the code opens the next screen, which carries the phone number as "phone".
		assertEquals("13800000002", next.getStringExtra("phone"));

		SetPwdAcyivity set = Robolectric.buildActivity(SetPwdAcyivity.class, next).setup().get();
		click(set, R.id.btn_setpwd_confirm);
		// An empty new password is refused first.
		assertEquals("密码不能为空！", ShadowToast.getTextOfLatestToast());
		type(set, R.id.et_setpwd_newpwd, "newpass");
		type(set, R.id.et_setpwd_confirmnewpwd, "newpass");
		click(set, R.id.btn_setpwd_confirm);
		waitFor(() -> set.isFinishing());
		assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());

		// Login must succeed with the new password.
		login("13800000002", "newpass");
		waitFor(() -> DZMRApplication.userInfo != null);
	}

	@Test
	public void logoutFromThePersonalCentre() throws Exception {
		// loginAs stores the seed user without going through the UI.
		loginAs("13800000001");
		MainActivity main = startMain();
		main.findViewById(R.id.btn_gerenzhongxin_start).performClick();
		// A balance ending in "500.00" shows that the personal-centre data has loaded.
		waitFor(() -> ((android.widget.TextView) main.findViewById(R.id.tv_zhanghuyue_pc)).getText().toString().endsWith("500.00"));
		ListView menu = (ListView) main.findViewById(R.id.lv_list_pc);
		// Menu item 6 opens the logout confirmation dialog.
		menu.performItemClick(null, 6, 6);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the work queued by the dialog's positive button.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(DZMRApplication.userInfo);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// After a simulated restart the user must still be logged out.
		DZMRApplication.instance.onCreate();
		assertNull(DZMRApplication.userInfo);

		// 需要登录的页面转去登录
		menu.performItemClick(null, 3, 3);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
