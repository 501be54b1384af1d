/*
 * Checks the main screen: five tab buttons driving a ViewPager, the home and mall pages with their
 * lists and ad banners, the first-run guide overlay, and the back key. It also covers the
 * logged-in badges and event popup, recreation, and reopening after an early close. Most tests
 * start the screen with startMain, sometimes after loginAs, then click views and read the intent
 * or page that results. Data arrives asynchronously, so views that depend on it are polled with
 * waitFor before use, and pager and clickRow read the current page and click list rows.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.braratia.mobile.ui.activitys.AutoServiceListActivity;
import com.braratia.mobile.ui.activitys.CaptureActivity;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.ui.activitys.MainActivity;
import com.braratia.mobile.ui.activitys.ProductDetailActivity;
import com.braratia.mobile.ui.activitys.SearchActivity;
import com.braratia.mobile.ui.activitys.ShopListActivity;
import com.braratia.mobile.service.LocationService;
import com.braratia.mobile.ui.fragments.ViewPagerMainHomePageFragment;
import com.braratia.mobile.ui.fragments.ViewPagerMainMallFragment;
import com.braratia.mobile.ui.fragments.ViewPagerMainPersonalCenterFragment;

/** 主界面：五个选项卡、首页、商城、红点与活动弹窗 */
public class MainScreenTest extends AppTestBase {
	/**
	 * The pager whose current item is the selected tab.
	 */
	private static ViewPager pager(MainActivity activity) {
		return (ViewPager) activity.findViewById(R.id.vp_jiemian_start);
	}

	/** 点列表的第 position 行 */
	private static void clickRow(AdapterView<?> list, int position) throws Exception {
		// Waits until the list has laid out more than position children, then clicks the child at
		// that index. getChildAt counts laid-out children, so this matches the adapter position
		// only while the list is scrolled to the top; for position 0 it needs at least one row.
		waitFor(() -> list.getChildCount() > position);
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
	}

	@Test
	public void tabsSwitchByButtonAndSwipe() throws Exception {
		MainActivity activity = startMain();
		// Tab buttons in click order. Button i opens page (i + 1) % 5: the mall button gives 1,
		// events 2, personal center 3, more 4, and the home button wraps round to 0.
		int[] tabs = { R.id.btn_diyishang_start, R.id.btn_darenxiu_start, R.id.btn_gerenzhongxin_start,
				R.id.btn_more_start, R.id.btn_zhuye_start };
		for (int i = 0; i < tabs.length; i++) {
			click(activity, tabs[i]);
			waitFor(() -> true);
			assertEquals((i + 1) % 5, pager(activity).getCurrentItem());
		}
		// 滑到活动页，选项条跟着变
		pager(activity).setCurrentItem(2);
		// Setting the page directly must also check the matching radio button, so the button bar
		// follows swipes as well as clicks.
		assertTrue(((RadioButton) activity.findViewById(R.id.btn_darenxiu_start)).isChecked());
	}

	@Test
	public void backGoesHomeThenExitDialog() throws Exception {
		MainActivity activity = startMain();
		// On any page but home, back only returns to page 0 and shows no dialog.
		pager(activity).setCurrentItem(3);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, pager(activity).getCurrentItem());
		assertNull(ShadowDialog.getLatestDialog());

		// On the home page back opens the exit dialog instead. Its negative button closes the
		// dialog and leaves the activity running.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.negativeButton_dialog).performClick(); // 再玩玩
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Confirming exit finishes the activity and stops the location service.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton_dialog).performClick(); // 闪人了
		assertTrue(activity.isFinishing());
		assertEquals(LocationService.class.getName(),
				shadowOf(activity).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void homeHotProductOpensDetailAndBannerHasDots() throws Exception {
		MainActivity activity = startMain();
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.lv_vp_item_homepage_main);
		// 销量最高的在前：2D电影票
		clickRow(list, 0);
		// Row 0 is the best-selling product, and its id reaches the detail screen as the "id"
		// extra.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("C6F87718-6D76-407E-881E-D162AE2EB154", intent.getStringExtra("id"));
		// 首页广告三张，三个指示点
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.viewGroup_homepage);
		// The dots are added once the three ads load, one dot per banner page, which the adapter
		// count confirms.
		waitFor(() -> dots.getChildCount() == 3);
		assertEquals(3, ((ViewPager) activity.findViewById(R.id.bannerPager_homepage)).getAdapter().getCount());
	}

	@Test
	public void firstRunGuideShowsTwoPagesOnce() throws Exception {
		MainActivity activity = startMain();
		// The guide sits on top of the content view's parent, which gives three children: the main
		// layout, a dim layer and the guide picture.
		ViewGroup content = (ViewGroup) activity.findViewById(R.id.id1).getParent();
		assertEquals(3, content.getChildCount()); // 主界面、暗层、引导图
		View guide = content.getChildAt(2);
		guide.performClick(); // 第二张
		assertEquals(3, content.getChildCount());
		guide.performClick();
		// The second click removes both overlay views, leaving only the main layout, and records
		// the guide as shown under its key.
		assertEquals(1, content.getChildCount());
		assertTrue(DZMRApplication.instance.isGuideShown("VPMHPCF"));
		// 定位替身默认在北京
		waitFor(() -> "北京市".equals(DZMRApplication.instance.city));
	}

	@Test
	public void homeShortcutsAndButtons() throws Exception {
		MainActivity activity = startMain();
		// Each home shortcut opens a list screen with a display name and a category id as extras.
		// Hotels go to ShopListActivity, while car services go to AutoServiceListActivity.
		click(activity, R.id.tv_hotel_home_page);
		Intent intent = waitForStarted(activity);
		assertEquals(ShopListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("酒店", intent.getStringExtra("name"));
		assertEquals("39BC3E2A-4403-AB78-536E-4E7D7FA0D182", intent.getStringExtra("CategoryType"));
		click(activity, R.id.tv_car_home_page);
		intent = waitForStarted(activity);
		assertEquals(AutoServiceListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("汽车服务", intent.getStringExtra("name"));
		assertEquals("92E559F6-792B-EF60-7528-BEE63FD0130A", intent.getStringExtra("CategoryType"));
		click(activity, R.id.btn_saoyisao_homepage);
		assertEquals(CaptureActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
		// 未登录时二维码按钮去登录
		click(activity, R.id.btn_erwuima_homepage);
		assertEquals(LoginActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
		// The title bar opens the search screen.
		click(activity, R.id.bartitle_homepage);
		assertEquals(SearchActivity.class.getName(), waitForStarted(activity).getComponent().getClassName());
	}

	@Test
	public void mallGridAndProducts() throws Exception {
		MainActivity activity = startMain();
		click(activity, R.id.btn_diyishang_start);
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gv_vp_item_mall_main);
		// Grid cell 0 is the food shops category, opened with its name and category id in the same
		// way as the home shortcuts.
		clickRow(grid, 0);
		Intent intent = waitForStarted(activity);
		assertEquals(ShopListActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("美食店铺", intent.getStringExtra("name"));
		assertEquals("570AFEAB-040F-F9B1-B432-6A9082CECFC4", intent.getStringExtra("CategoryType"));
		// 商城按点赞数排：第一行是2D电影票
		AdapterView<?> list = (AdapterView<?>) activity.findViewById(R.id.lv_vp_item_mall);
		clickRow(list, 0);
		intent = waitForStarted(activity);
		assertEquals(ProductDetailActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("C6F87718-6D76-407E-881E-D162AE2EB154", intent.getStringExtra("id"));
		ViewGroup dots = (ViewGroup) activity.findViewById(R.id.viewGroup_mall_main);
		// The mall banner has two ads, so it gets two dots.
		waitFor(() -> dots.getChildCount() == 2);
	}

	@Test
	public void loggedInShowsRedDotsAndEventPopup() throws Exception {
		loginAs("13800000001");
		MainActivity activity = startMain();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("event") != null);
		// Once the "event" popup fragment is attached, both the personal center badge and the more
		// badge must be visible, and the unread count must be 1.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_tixing_gerenzhongxin_start).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_tixing_more_start).getVisibility());
		assertEquals(1, DZMRApplication.instance.unreadCount);
		// 首页显示会员等级：286分是银卡会员
		assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_personCenter_homepage).getVisibility());
		TextView rank = (TextView) activity.findViewById(R.id.tv_level1_experience);
		// The rank label is filled only after the member's points arrive, hence the poll.
		waitFor(() -> rank.getText().toString().equals("银卡会员"));
		// 点活动图片：切到活动页，弹窗关闭
		DialogFragment popup = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("event");
		// Tapping the popup picture moves the pager to the events page and removes the fragment,
		// so the tag no longer resolves.
		popup.getDialog().findViewById(R.id.iv_event_activity).performClick();
		waitFor(() -> true);
		assertEquals(2, pager(activity).getCurrentItem());
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("event"));
	}

	@Test
	public void nothingUnreadLeavesTheDotsOff() throws Exception {
		loginAs("13800000002");
		MainActivity activity = startMain();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("event") != null);
		// With nothing unread, the two badges are hidden in different ways: personal center is
		// GONE and more is INVISIBLE. The assertions pin both values.
		assertEquals(View.GONE, activity.findViewById(R.id.iv_tixing_gerenzhongxin_start).getVisibility());
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.iv_tixing_more_start).getVisibility());
		assertEquals(0, DZMRApplication.instance.unreadCount);
	}

	@Test
	public void recreatedMainScreenKeepsPopupAndBanners() throws Exception {
		loginAs("13800000001");
		MainActivity activity = startMain();
		waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("event") != null);
		waitFor(() -> ((ViewGroup) activity.findViewById(R.id.viewGroup_homepage)).getChildCount() == 3);
		// Both banners must exist before recreating, and the mall's is only built after its tab is
		// opened.
		click(activity, R.id.btn_diyishang_start);
		waitFor(() -> ((ViewGroup) activity.findViewById(R.id.viewGroup_mall_main)).getChildCount() == 2);
		// 旋转屏幕：活动弹窗由系统重新创建，两个广告条用已有的广告列表
		MainActivity again = mainController.recreate().get();
		// After recreate, the fragment manager restores the popup under the same tag. Its picture
		// must load again and its dialog must be showing.
		DialogFragment popup = (DialogFragment) again.getSupportFragmentManager().findFragmentByTag("event");
		ImageView picture = (ImageView) popup.getDialog().findViewById(R.id.iv_event_activity);
		waitFor(() -> picture.getDrawable() != null);
		assertTrue(popup.getDialog().isShowing());
		// Counts of 3 and 2 match the banners built before recreation.
		assertEquals(3, ((ViewPager) again.findViewById(R.id.bannerPager_homepage)).getAdapter().getCount());
		assertEquals(2, ((ViewPager) again.findViewById(R.id.bannerPager_mall_main)).getAdapter().getCount());
	}

	@Test
	public void mainScreenClosedEarlyAndOpenedAgainGetsFreshTabPages() throws Exception {
		startMain();
		// These page objects are kept so they can be compared by identity with the ones returned
		// after reopening. The new screen must not hand back these destroyed instances.
		Fragment home = ViewPagerMainHomePageFragment.getInstance(0);
		Fragment mall = ViewPagerMainMallFragment.getInstance(1);
		Fragment personal = ViewPagerMainPersonalCenterFragment.getInstance(3);
		// 刚打开就退出：商城5秒后的刷新不再来给已关闭的页面建广告条
		closeMain();
		// Waiting until no app thread is running lets delayed work scheduled by the closed screen
		// finish before the screen opens again.
		waitFor(() -> !appThreadRunning());
		// 再次打开：标签页是新的，不是已销毁的旧页面
		startMain();
		assertNotSame(home, ViewPagerMainHomePageFragment.getInstance(0));
		assertNotSame(mall, ViewPagerMainMallFragment.getInstance(1));
		assertNotSame(personal, ViewPagerMainPersonalCenterFragment.getInstance(3));
	}
}
