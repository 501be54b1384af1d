/*
 * Drives the events tab of the main screen, the full-screen event picture, an event's detail page
 * and its winners list under Robolectric. Each screen is checked by the URLs, texts and intents it
 * produces once its asynchronous loads finish. Screens are either reached through the main
 * activity or built directly from an Intent whose "id" or "url" extra picks the data. Each test
 * polls with waitFor until the loaded state appears before asserting. chooserText and allText turn
 * a share intent or a list row into plain text for the assertions.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.mobile.ui.activitys.EventActivity;
import com.braratia.mobile.ui.activitys.EventDetailActivity;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.ui.activitys.MainActivity;
import com.braratia.mobile.ui.activitys.RewardListActivity;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.DesUtil;

/** 活动：悬赏令页（报名分享、现金分享）、活动图片页、活动详情与中奖名单 */
public class EventTest extends AppTestBase {
	/**
	 * Event identifiers passed as the "id" extra. The first has a detail page but an empty winners
	 * list, the second has at least two winners, and the third has 22 winners served ten per page.
	 */
	static final String EVENT_1212 = "119A72D1-74C9-4F6A-8C01-1CDD9474031B";
	static final String EVENT_FOOD = "451ABD81-F1D6-4ED6-97F5-E837D70820FE";
	static final String EVENT_NATIONAL_DAY = "2C7E41B9-5D3A-4F8E-A6B2-91D0C3E7F584";


	/** 像 StartActivity 一样打开主界面，点“活动”选项切到第3个标签页 */
	private MainActivity openTab() throws Exception {
		// The events button selects pager page 2, as the tab loop in MainScreenTest shows. Idling
		// the main looper runs whatever the click queued on the main thread, so the tab's views
		// are in place before the caller looks them up.
		MainActivity main = startMain();
		main.findViewById(R.id.btn_darenxiu_start).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Unwraps a share chooser: it asserts the outer action is ACTION_CHOOSER, then returns the
	 * EXTRA_TEXT of the wrapped send intent, which is the text the user would share.
	 */
	private static String chooserText(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void loggedInTabSignsUpAndSharesTheCash() throws Exception {
		loginAs("13800000001");
		final MainActivity host = openTab();
		// The expected identification code is the member code encrypted with the given key and IV,
		// trimmed, then URL-encoded as UTF-8. The web view must have loaded exactly ShowInfo with
		// this value, so any change in these steps breaks the equality below.
		String code = URLEncoder.encode(DesUtil.desEncryptWithIv("DZ100001", "YOUR_KEY", "YOUR_IV_").trim(), "UTF-8");
		String showInfo = AppConfig.WEBSITE_HOST + "/AppActivity/ShowInfo?identificationCode=" + code;
		WebView web = (WebView) host.findViewById(R.id.webview_web_event1);
		assertEquals(showInfo, shadowOf(web).getLastLoadedUrl());
		// 已报名且有可兑换现金：现金分享按钮出现
		final View shareIcon = host.findViewById(R.id.event_fm_btn_share);
		// The share icon only turns visible after the member's data arrives, so the test polls for
		// it instead of checking at once.
		waitFor(() -> shareIcon.getVisibility() == View.VISIBLE);

		// 报名后打开分享
		click(host, R.id.barOk2);
		// The shared text only has to end with the ShowInfo URL, so any wording before it may
		// change freely.
		assertTrue(chooserText(waitForStarted(host)).endsWith(showInfo));

		// 现金分享框：金额，再分享下载地址
		shareIcon.performClick();
		// The click shows the cash dialog synchronously, so the latest dialog is that one.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("并赚取了20.00元现金", ((TextView) dialog.findViewById(R.id.tv_event1_cash)).getText().toString());
		dialog.findViewById(R.id.iv_event1_tixian).performClick();
		// The withdraw button shares the download page, which carries the same identification code
		// as the ShowInfo link.
		assertTrue(chooserText(waitForStarted(host)).endsWith(
				AppConfig.WEBSITE_HOST + "/AppActivity/downShare?identificationCode=" + code));
	}

	@Test
	public void loggedOutTabOpensLogin() throws Exception {
		// Logged out, the tab loads ShowInfo with no identification code. Both the sign-up button
		// and the share icon then lead to LoginActivity instead of sharing.
		MainActivity host = openTab();
		WebView web = (WebView) host.findViewById(R.id.webview_web_event1);
		assertEquals(AppConfig.WEBSITE_HOST + "/AppActivity/ShowInfo", shadowOf(web).getLastLoadedUrl());
		click(host, R.id.barOk2);
		assertEquals(LoginActivity.class.getName(), waitForStarted(host).getComponent().getClassName());
		click(host, R.id.event_fm_btn_share);
		assertEquals(LoginActivity.class.getName(), waitForStarted(host).getComponent().getClassName());
	}

	@Test
	public void eventPictureShowsAndClosesAfterTenSeconds() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EventActivity.class);
		intent.putExtra("url", server.baseUrl() + "/img/event_1212_out.png");
		// setup() takes the activity through create, start and resume, so the image request is
		// already under way when the activity is returned.
		final EventActivity activity = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
		final ImageView picture = (ImageView) activity.findViewById(R.id.iv_event_activity);
		// A non-null drawable shows the image has been downloaded and applied.
		waitFor(() -> picture.getDrawable() != null);
		// 没有人点关闭：10秒后自己关闭
		Thread.sleep(5000);
		// Nothing is clicked here: the sleep and the poll together wait out the activity's own
		// close timer until it finishes by itself.
		waitFor(() -> activity.isFinishing());
	}

	@Test
	public void eventDetailAndWinnersByTheirId() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EventDetailActivity.class);
		intent.putExtra("id", EVENT_1212);
		final EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class, intent).setup().get();
		final TextView title = (TextView) detail.findViewById(R.id.bartitle1);
		// The title only changes after the event loads, so the expected title text is the signal
		// that the rules view is filled as well.
		waitFor(() -> title.getText().toString().equals("双十二狂欢节活动详情"));
		TextView rules = (TextView) detail.findViewById(R.id.tv_ActivityRules_event_detail);
		assertTrue(rules.getText().toString().startsWith("活动规则：\n1. 活动期间每位会员限报名一次；"));

		// 已公布的活动：报名的两人中奖，手机号中间隐去
		intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RewardListActivity.class);
		// The winners list is a separate activity opened with the second event's id.
		intent.putExtra("id", EVENT_FOOD);
		RewardListActivity winners = Robolectric.buildActivity(RewardListActivity.class, intent).setup().get();
		final ListView list = (ListView) winners.findViewById(R.id.lv_rewardlist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		// Winner rows may be a single TextView or a layout, so every row is flattened to text and
		// joined with '|'. The joined text is then searched for both masked phone numbers and also
		// serves as the assertion message on failure.
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			text.append(row instanceof TextView ? ((TextView) row).getText() : allText(row)).append('|');
		}
		assertTrue(text.toString(), text.toString().contains("138****0001") && text.toString().contains("138****0002"));
	}

	@Test
	public void winnersLoadPageByPageAlsoAfterRefresh() throws Exception {
		// 22名中奖者，每页10名：点两次“查看更多”才全部列出
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RewardListActivity.class);
		intent.putExtra("id", EVENT_NATIONAL_DAY);
		RewardListActivity winners = Robolectric.buildActivity(RewardListActivity.class, intent).setup().get();
		final ListView list = (ListView) winners.findViewById(R.id.lv_rewardlist);
		// Paging goes 10, 20, 22. The first page shows ten rows, each footer click appends the
		// next page, and once the last two rows arrive the footer is hidden because nothing is
		// left.
		assertEquals(10, waitForRows(list));
		footer(list).performClick();
		waitFor(() -> rows(list) == 20);
		assertEquals(View.VISIBLE, footer(list).getVisibility());
		footer(list).performClick();
		waitFor(() -> rows(list) == 22);
		assertEquals(View.GONE, footer(list).getVisibility());
		// 下拉刷新后从第一页重来，还能接着查看更多
		pullDown(list);
		// Pulling down restarts from page one, so the rows drop back to 10 and the footer returns.
		// The following click must load page two, which shows the page counter was reset along
		// with the rows.
		waitFor(() -> rows(list) == 10);
		assertEquals(View.VISIBLE, footer(list).getVisibility());
		footer(list).performClick();
		waitFor(() -> rows(list) == 20);
	}

	@Test
	public void winnersPageOnFromTheCache() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RewardListActivity.class);
		// 22 is the full row count the shared helper expects to reach when paging on from cached
		// data.
		pagesOnFromTheCache(RewardListActivity.class, intent.putExtra("id", EVENT_NATIONAL_DAY), R.id.lv_rewardlist, 22);
	}

	@Test
	public void emptyWinnersListCanBePulledDownAgain() throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), RewardListActivity.class);
		// The first event has no winners, so the list shows the empty message. The helper checks
		// that a further pull-down still works on that empty list.
		pullsDownAgain(RewardListActivity.class, intent.putExtra("id", EVENT_1212), R.id.lv_rewardlist, "该分类没有店铺");
	}

	/**
	 * Collects the text of a view tree depth-first. A TextView, including subclasses such as
	 * Button, gives its own text; a ViewGroup gives each child's text followed by a space; any
	 * other view gives an empty string. A row holding a name label and a phone label yields "name
	 * phone " with a trailing space.
	 */
	private static String allText(View view) {
		if (view instanceof TextView)
			return ((TextView) view).getText().toString();
		StringBuilder out = new StringBuilder();
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				out.append(allText(group.getChildAt(i))).append(' ');
		}
		return out.toString();
	}
}
