/*
 * Drives the personal-centre tab, the profile detail page and the nickname, sex, birthday,
 * head-picture and password editors under Robolectric. Each test logs in a fixed account through
 * the base class, then checks both the screen and the user record that the base class's server
 * object holds. The helpers build a PersonDetailActivity, click one of its rows and launch
 * whatever activity that click started, so each editor is reached by the route a user takes.
 * Screens load and save asynchronously, so results are awaited with waitFor conditions, and toasts
 * confirm success or a refused input.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.mobile.ui.activitys.AccountSecurityActivity;
import com.braratia.mobile.ui.activitys.ChangeNikeNameActivity;
import com.braratia.mobile.ui.activitys.ChangePasswordActivity;
import com.braratia.mobile.ui.activitys.ChangeSexActivity;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.ui.activitys.MainActivity;
import com.braratia.mobile.ui.activitys.ModifyHeadPictureActivity;
import com.braratia.mobile.ui.activitys.PersonDetailActivity;

/** 个人中心与个人资料 */
public class ProfileTest extends AppTestBase {

	/**
	 * Replaces the whole text of the EditText with that id; a view of another type fails the cast
	 * with ClassCastException.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** 列表某行（由页面自己的适配器画出）里某个文字 */
	private static String row(ListView list, int position, int textId) {
		// Asks the list's own adapter to build a fresh row (null convertView), so the text
		// reflects current data even if the ListView never laid that row out; positions count any
		// header views the wrapped adapter adds.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
	}

	/**
	 * Reads the right-hand value text of one profile row; the tests below rely on row 0 holding
	 * the nickname, row 2 the birthday and row 5 the phone number.
	 */
	private static String profileRow(Activity detail, int position) {
		return row((ListView) detail.findViewById(R.id.lv_list_detial_pc), position, R.id.tvleft2_item_lv_list_pc);
	}

	/** 从个人资料页点某一行，启动它打开的页面 */
	private static <T extends Activity> T openFromProfile(Class<T> screen, int position) throws Exception {
		// setup() takes the activity through create, start and resume, so its views exist before
		// the click.
		PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
		ListView rows = (ListView) detail.findViewById(R.id.lv_list_detial_pc);
		// The view argument is null, so the page's click handling must act on the position alone.
		rows.performItemClick(null, position, position);
		// Robolectric records started intents instead of launching them; getNextStartedActivity
		// takes the oldest recorded one, which is the one this row click started.
		Intent intent = shadowOf(detail).getNextStartedActivity();
		// Fails at once if the row opened a different screen, e.g. row 0 must open
		// ChangeNikeNameActivity and row 1 ChangeSexActivity.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// The captured intent, extras included, builds the target, so the editor gets exactly what
		// the profile page sent.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static JSONObject serverUser(String tel) throws Exception {
		// Parses the stored record for that phone number, letting a test prove a save reached the
		// server side and not only the UI.
		return new JSONObject(server.userJson(tel));
	}

	@Test
	public void personalCentreTabShowsTheUser() throws Exception {
		loginAs("13800000001");
		MainActivity main = startMain();
		main.findViewById(R.id.btn_gerenzhongxin_start).performClick();
		// The personal-centre button must move the ViewPager to page index 3.
		assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_jiemian_start)).getCurrentItem());

		// 首次运行的引导层：两张图，点两下关掉
		FrameLayout window = (FrameLayout) main.findViewById(android.R.id.content);
		// The content frame holds the activity layout plus two first-run guide overlays, the last
		// two children added.
		int count = window.getChildCount();
		assertEquals(3, count);
		// Each overlay closes on a click; after both, the count drops by 2 (3 to 1), leaving only
		// the page.
		window.getChildAt(count - 2).performClick();
		window.getChildAt(count - 1).performClick();
		assertEquals(count - 2, window.getChildCount());
		// The guide is marked as shown in the application, so it is not added again.
		assertTrue(DZMRApplication.instance.isGuideShown("VPMPCF"));

		TextView balance = (TextView) main.findViewById(R.id.tv_zhanghuyue_pc);
		// The balance arrives from an asynchronous request, so the test polls for the formatted
		// text instead of asserting at once.
		waitFor(() -> balance.getText().toString().equals("钱包余额：500.00"));
		assertEquals("zhangsan", ((TextView) main.findViewById(R.id.tv_name_pc)).getText().toString());
		assertEquals("银卡会员", ((TextView) main.findViewById(R.id.tv_hunyuanjibie_pc)).getText().toString());
		// 未读返利：推荐奖励中心一行有红点
		ListView menu = (ListView) main.findViewById(R.id.lv_list_pc);
		// Index 2 of getCompoundDrawables is the right-hand drawable; a non-null one on row 1 is
		// the unread-rebate dot.
		waitFor(() -> ((TextView) menu.getAdapter().getView(1, null, menu).findViewById(R.id.tvleft1_item_lv_list_pc))
				.getCompoundDrawables()[2] != null);

		// The header area opens the profile detail, and menu row 0 opens account security.
		click(main, R.id.rl_personcenter_main);
		assertEquals(PersonDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		menu.performItemClick(null, 0, 0);
		assertEquals(AccountSecurityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void profileSavesTheBirthday() throws Exception {
		loginAs("13800000001");
		PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
		// Rows fill only after the user record loads, so the nickname row is polled before the
		// phone row is read.
		waitFor(() -> profileRow(detail, 0).equals("张三"));
		assertEquals("13800000001", profileRow(detail, 5));
		ImageView head = (ImageView) detail.findViewById(R.id.head_iv_detial_pc);
		// The switch to CENTER_CROP is taken as the sign that the avatar has been set.
		waitFor(() -> head.getScaleType() == ImageView.ScaleType.CENTER_CROP);

		((ListView) detail.findViewById(R.id.lv_list_detial_pc)).performItemClick(null, 2, 2);
		// Clicking row 2 shows a date dialog; getLatestDialog returns the most recently shown one.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((DatePicker) dialog.findViewById(R.id.date_picker)).updateDate(2000, 0, 15);
		// DatePicker months are zero-based, so updateDate(2000, 0, 15) means 15 January 2000,
		// shown without zero padding as 2000-1-15 after the save.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> profileRow(detail, 2).equals("2000-1-15"));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void nicknameIsSavedAndAnEmptyOneRefused() throws Exception {
		loginAs("13800000001");
		ChangeNikeNameActivity nick = openFromProfile(ChangeNikeNameActivity.class, 0);
		// Confirming while the field is still empty must be refused with a toast, asserted without
		// waiting.
		click(nick, R.id.barOk2);
		assertEquals("昵称不能为空！", ShadowToast.getTextOfLatestToast());
		type(nick, R.id.et_nikename_changenikename, "小张");
		click(nick, R.id.barOk2);
		// The editor finishes itself after a successful save, so isFinishing marks completion.
		waitFor(() -> nick.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The new name is read back from the server record under the Nickname key.
		assertEquals("小张", serverUser("13800000001").getString("Nickname"));
	}

	@Test
	public void sexIsSavedOnceChosen() throws Exception {
		loginAs("13800000001");
		ChangeSexActivity sex = openFromProfile(ChangeSexActivity.class, 1);
		// With no radio button checked, confirming is refused.
		click(sex, R.id.barOk2);
		assertEquals("请选择性别！", ShadowToast.getTextOfLatestToast());
		click(sex, R.id.rb_nv_changesex);
		click(sex, R.id.barOk2);
		waitFor(() -> sex.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// The chosen button is stored on the server as the Sex value.
		assertEquals("女", serverUser("13800000001").getString("Sex"));
	}

	@Test
	public void headPictureFromTheCameraIsUploaded() throws Exception {
		loginAs("13800000002");
		PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
		click(detail, R.id.rlHead_person_detail);
		ModifyHeadPictureActivity pictures = Robolectric
				.buildActivity(ModifyHeadPictureActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		ShadowActivity shadow = shadowOf(pictures);

		// The take-picture button starts the camera for a result; the reply carries a 160x120
		// bitmap in the data extra.
		click(pictures, R.id.btn_takepicture);
		Intent camera = shadow.getNextStartedActivityForResult().intent;
		shadow.receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
		// 裁剪程序：只在要求返回数据时把图放在"data"里
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		// The crop reply holds a 300x300 bitmap only if the crop intent asked for return-data;
		// otherwise it is an empty intent.
		Intent cropped = new Intent();
		if (crop.getBooleanExtra("return-data", false))
			cropped.putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888));
		shadow.receiveResult(crop, Activity.RESULT_OK, cropped);
		// The preview is 100 pixels wide although the crop returned 300, so the page scales the
		// cropped picture down before showing it.
		assertEquals(100, ((BitmapDrawable) ((ImageView) pictures.findViewById(R.id.iv_head_mhp)).getDrawable()).getBitmap().getWidth());

		// Finishing uploads the picture, and the page closes once the upload completes.
		click(pictures, R.id.btn_wancheng);
		waitFor(() -> pictures.isFinishing());
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// The in-memory user info must now hold the uploaded path, which contains /upload/ and
		// equals the server's MemPhoto.
		String photo = DZMRApplication.userInfo.getString("MemPhoto");
		assertTrue(photo.contains("/upload/"));
		assertEquals(photo, serverUser("13800000002").getString("MemPhoto"));

		// 资料页显示新头像
		PersonDetailActivity again = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
		// A fresh detail page proves that the stored photo loads as the avatar again.
		ImageView head = (ImageView) again.findViewById(R.id.head_iv_detial_pc);
		waitFor(() -> head.getScaleType() == ImageView.ScaleType.CENTER_CROP);
	}

	@Test
	public void passwordIsChangedAfterItsChecks() throws Exception {
		loginAs("13800000001");
		AccountSecurityActivity security = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
		((ListView) security.findViewById(R.id.list_accountsecurity)).performItemClick(null, 0, 0);
		ChangePasswordActivity change = Robolectric
				.buildActivity(ChangePasswordActivity.class, shadowOf(security).getNextStartedActivity()).setup().get();

		// The new and confirm fields differ (abcdef vs abcdeg), and the refusal is asserted
		// without waiting.
		type(change, R.id.et_currentpassward_cp, "111111");
		type(change, R.id.et_newpassward_cp, "abcdef");
		type(change, R.id.et_okpassward_cp, "abcdeg");
		click(change, R.id.barOk2);
		assertEquals("新密码与确认密码不一致！", ShadowToast.getTextOfLatestToast());

		// The new passwords now match but the current one is wrong; the refusal arrives
		// asynchronously and the page stays open.
		type(change, R.id.et_okpassward_cp, "abcdef");
		click(change, R.id.barOk2);
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(change.isFinishing());

		// With 123456 as the current password, the change succeeds and the page finishes.
		type(change, R.id.et_currentpassward_cp, "123456");
		click(change, R.id.barOk2);
		waitFor(() -> change.isFinishing());
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

		// Logging in with the new password proves that the server stored it.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_shoujihao_login, "13800000001");
		type(login, R.id.et_mima_login, "abcdef");
		click(login, R.id.btn_login_login);
		waitFor(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}
}
