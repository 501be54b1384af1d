/*
 * Exercises the shop screens under Robolectric: the filtered shop list, the detail actions (like,
 * favourite, call, order), the review list, the shop map and route plan, and the current-location
 * map. Activities are built from explicit intents made by the intent helper. Started activities
 * are captured through shadows instead of launched, so each test builds the next screen itself
 * from the recorded intent. Location comes from the braratia.location system properties, which
 * clearLocation resets after every test so one test's city does not reach the next.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.TextOptions;
import com.braratia.mobile.service.LocationService;
import com.braratia.mobile.ui.activitys.DetailRouteActivity;
import com.braratia.mobile.ui.activitys.LocationActivity;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.ui.activitys.ProductListActivity;
import com.braratia.mobile.ui.activitys.ShopCommentListActivity;
import com.braratia.mobile.ui.activitys.ShopDetailActivity;
import com.braratia.mobile.ui.activitys.ShopListActivity;
import com.braratia.mobile.ui.activitys.ShopLocationActivity;
import com.braratia.mobile.ui.activitys.ShopRoutePlanActivity;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.ResourceCache;

/** 店铺：列表、详情、评价、地图、路线、当前位置 */
public class ShopTest extends AppTestBase {
	/**
	 * Passed as CategoryType and shopId: FOOD is the category whose shop list is requested, and
	 * NOODLES is the shop the list and detail tests open.
	 */
	static final String FOOD = "570AFEAB-040F-F9B1-B432-6A9082CECFC4";
	static final String NOODLES = "9531985D-5D9D-49F8-9818-E811892F902B";

	@After
	public void clearLocation() {
		System.clearProperty("braratia.location.city");
		System.clearProperty("braratia.location.address");
	}

	private static Intent intent(Class<?> type, String... extras) {
		// Extras come as key, value pairs, e.g. intent(X, "shopId", id) adds one extra; an
		// odd-length list throws ArrayIndexOutOfBoundsException on the last key.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return intent;
	}

	@Test
	public void shopWithoutReviewsCanBePulledDownAgain() throws Exception {
		// A shop with no reviews must show its empty message and still accept another pull-down.
		pullsDownAgain(ShopCommentListActivity.class, intent(ShopCommentListActivity.class, "shopId", "36F675CC-81E7-4EF5-A8E2-5D940ED90475"),
				R.id.lv_shopcomment_list, "该商家还没有评价记录");
	}

	private static Intent openShopDetail() {
		// Detail intent for the NOODLES shop in the FOOD category, shared by several tests.
		return intent(ShopDetailActivity.class, "shopId", NOODLES, "CategoryType", FOOD);
	}

	@Test
	public void shopListFiltersByDistanceAndOpensAShop() throws Exception {
		// 应用启动时开始定位（StartActivity启动的LocationService）
		Robolectric.buildService(LocationService.class).create();
		// Waits until the service has written a non-zero latitude, so the list opens with a known
		// position.
		waitFor(() -> DZMRApplication.instance.locationInfo.getLatitude() != 0);
		ShopListActivity activity = start(ShopListActivity.class, intent(ShopListActivity.class, "name", "美食店铺", "CategoryType", FOOD));
		ListView list = activity.findViewById(R.id.lv_shoplist);
		// The test data holds two shops for this category in the default city.
		waitFor(() -> rows(list) == 2);
		assertEquals("美食店铺列表", ((TextView) activity.findViewById(R.id.pop_bartitle2_tv)).getText().toString());
		// 点“查看更多”：第2页没有了，底部收起
		TextView more = footer(list);
		// Requesting page 2 returns nothing, so the footer hides and the count stays at 2.
		more.performClick();
		waitFor(() -> more.getVisibility() == View.GONE);
		assertEquals(2, rows(list));
		// 下拉刷新：重新取第1页，头部收回
		TextView hint = (TextView) ((ViewGroup) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0)).getChildAt(0);
		// The hint shows the refreshing text while page 1 is fetched again, then returns to the
		// pull prompt.
		pullDown(list);
		assertEquals("正在刷新...", hint.getText().toString());
		waitFor(() -> hint.getText().toString().equals("下拉刷新"));
		assertEquals(2, rows(list));

		// 距离筛选：1000米内只剩炸酱面馆
		click(activity, R.id.pop_barOk2);
		// The filter button opens a popup, taken here as the latest one from the application
		// shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tv_popwin_yiqian).performClick();
		// Only one shop lies within 1000 metres, so one row remains.
		waitFor(() -> rows(list) == 1);

		// The position is offset by the header count because the list's positions include the
		// refresh header.
		list.performItemClick(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), list.getHeaderViewsCount(), 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), next.getComponent().getClassName());
		// The shop id and category are passed on unchanged to the detail screen.
		assertEquals(NOODLES, next.getStringExtra("shopId"));
		assertEquals(FOOD, next.getStringExtra("CategoryType"));
	}

	@Test
	public void locatedCityIsTheOneTheShopListAsksFor() throws Exception {
		// 定位到上海：该城市没有美食店铺
		System.setProperty("braratia.location.city", "上海市");
		System.setProperty("braratia.location.address", "上海市黄浦区南京东路1号");
		Robolectric.buildService(LocationService.class).create();
		// Waiting for the located city ensures that the list then asks for that city, not the
		// default one.
		waitFor(() -> "上海市".equals(DZMRApplication.instance.city));
		// 空列表下拉刷新：仍然没有店铺，还能再下拉
		pullsDownAgain(ShopListActivity.class, intent(ShopListActivity.class, "name", "美食店铺", "CategoryType", FOOD), R.id.lv_shoplist, "该分类没有店铺");
	}

	@Test
	public void shopRowWithoutARatingStillShowsItsPriceAndOpensTheShop() throws Exception {
		// 缓存里的店铺列表（5分钟内的回复），这家店的评分为空
		String url = String.format(AppConfig.DIET_BY_INFO_SIMPLE_URL, FOOD, URLEncoder.encode("北京市", "UTF-8"));
		// A reply is cached under the exact URL the list builds (category plus URL-encoded city)
		// before the activity starts, with Praise and Distance empty, so the row must render
		// without them.
		new ResourceCache(RuntimeEnvironment.getApplication(), null).saveJson(url, 0, ResourceCache.UNBOUNDED,
				"[{\"ShopId\":\"" + NOODLES + "\",\"ShopName\":\"老北京炸酱面馆\",\"AuthentPic\":\"\",\"ShopAddress\":\"北京市东城区东华门大街12号\","
						+ "\"Distance\":\"\",\"ShopDiscount\":\"\",\"Praise\":\"\",\"averageAmount\":\"35\",\"CategoryType\":\"" + FOOD + "\"}]");
		ShopListActivity activity = start(ShopListActivity.class, intent(ShopListActivity.class, "name", "美食店铺", "CategoryType", FOOD));
		ListView list = activity.findViewById(R.id.lv_shoplist);
		// Exactly the one cached shop is listed.
		assertEquals(1, waitForRows(list));
		View shop = row(list, 0);
		// averageAmount 35 is shown with the currency sign and a per-person suffix.
		assertEquals("￥  35/人", text(shop, R.id.money_item_shoplist));
		// The click still opens the shop despite the missing rating.
		list.performItemClick(shop, list.getHeaderViewsCount(), 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(NOODLES, next.getStringExtra("shopId"));
	}

	@Test
	public void shopDetailShowsTheShopLikesFavouritesCallsAndOrders() throws Exception {
		loginAs("13800000001");
		ShopDetailActivity activity = start(ShopDetailActivity.class, openShopDetail());
		TextView name = activity.findViewById(R.id.tv_shopname_hotel_detail);
		// The name appears when the detail load completes, and the address and review count come
		// from the same load.
		waitFor(() -> name.getText().toString().equals("老北京炸酱面馆"));
		assertEquals("北京市东城区东华门大街12号", ((TextView) activity.findViewById(R.id.location_tv_detailmall)).getText().toString());
		assertEquals("查看1条评论", ((TextView) activity.findViewById(R.id.comment_tv_detailmall)).getText().toString());

		// Like reports a toast, and the title bar's OK button adds a favourite, whose toast is
		// polled separately.
		click(activity, R.id.dianzan_tv_detailmall);
		assertEquals("点赞成功！", waitForToast());
		click(activity, R.id.barOk2);
		waitFor(() -> "收藏成功！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

		// 地址旁的拨号按钮有图
		assertTrue(((android.widget.ImageView) activity.findViewById(R.id.call_iv_detailmall)).getDrawable() != null);
		// The call button first asks for confirmation; confirming starts ACTION_CALL with the
		// shop's number as a tel: URI.
		click(activity, R.id.call_iv_detailmall);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = waitForStarted(activity);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65120001", call.getDataString());

		// 评价列表：店铺和它的商品收到的评价
		click(activity, R.id.comment_tv_detailmall);
		// Built from the intent the detail page recorded, the review list shows one review for the
		// shop and its products.
		ShopCommentListActivity comments = start(ShopCommentListActivity.class, shadowOf(activity).getNextStartedActivity());
		ListView list = comments.findViewById(R.id.lv_shopcomment_list);
		waitFor(() -> rows(list) == 1);
		// Order opens the product list for this shop.
		click(activity, R.id.order_btn_detail_mall);
		Intent order = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductListActivity.class.getName(), order.getComponent().getClassName());
		assertEquals(NOODLES, order.getStringExtra("shopId"));
	}

	@Test
	public void shopDetailThatFailedToLoadIgnoresCallAndOrder() throws Exception {
		// A detail load for an unknown id fails with a toast, after which call and order must show
		// no dialog and start nothing.
		ShopDetailActivity activity = start(ShopDetailActivity.class, intent(ShopDetailActivity.class, "shopId", "no-such-shop", "CategoryType", FOOD));
		assertEquals("店铺不存在", waitForToast());
		click(activity, R.id.call_iv_detailmall);
		click(activity, R.id.order_btn_detail_mall);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void likeWithoutLoginOpensLogin() throws Exception {
		// Without a login, like is refused and the login screen is started.
		ShopDetailActivity activity = start(ShopDetailActivity.class, openShopDetail());
		click(activity, R.id.dianzan_tv_detailmall);
		assertEquals("您还没有登录！", waitForToast());
		assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void addressOpensTheShopOnTheMapAndTheRouteWithItsSteps() throws Exception {
		ShopDetailActivity detail = start(ShopDetailActivity.class, openShopDetail());
		TextView name = detail.findViewById(R.id.tv_shopname_hotel_detail);
		waitFor(() -> name.getText().length() > 0);
		click(detail, R.id.location_tv_detailmall);
		// Item 0 of the address dialog opens the shop map, and item 1 opens the route plan.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent mapIntent = shadowOf(detail).getNextStartedActivity();
		ShopLocationActivity map = start(ShopLocationActivity.class, mapIntent);
		BaiduMap shopMap = ((MapView) map.findViewById(R.id.shoplocation_bmapView)).getMap();
		// The map centres on the shop's latitude, marks its longitude in the location data and has
		// my-location switched on.
		assertEquals(39.918, shopMap.getMapStatus().target.latitude, 1e-9);
		assertEquals(116.406, shopMap.getLocationData().longitude, 1e-9);
		assertTrue(shopMap.getLocationConfigeration() != null && shopMap.isMyLocationEnabled());

		click(detail, R.id.location_tv_detailmall);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShopRoutePlanActivity route = start(ShopRoutePlanActivity.class, shadowOf(detail).getNextStartedActivity());
		BaiduMap routeMap = ((MapView) route.findViewById(R.id.shoprouteplan_bmapView)).getMap();
		// Overlays are drawn once the first route search returns.
		waitFor(() -> !routeMap.getOverlays().isEmpty());
		// 弹出框选公交，再点“路线详情”
		click(route, R.id.barOk2);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.gongjiao).performClick();
		waitFor(() -> !routeMap.getOverlays().isEmpty());
		click(route, R.id.barOk2);
		popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ViewGroup) popup.getContentView()).getChildAt(3).performClick();
		// Child 3 of the popup is the route-details entry; it passes the method label and numbered
		// step lines, starting with "1.".
		Intent steps = shadowOf(route).getNextStartedActivity();
		assertEquals("公交路线", steps.getStringExtra("method"));
		ArrayList<String> lines = steps.getStringArrayListExtra("route");
		assertTrue(lines.size() > 0 && lines.get(0).startsWith("1."));
		DetailRouteActivity detailRoute = start(DetailRouteActivity.class, steps);
		// The step screen lists exactly one row per step line.
		assertEquals(lines.size(), ((ListView) detailRoute.findViewById(R.id.lv_detailroute)).getAdapter().getCount());
	}

	@Test
	public void currentLocationShowsThePositionAndAddress() throws Exception {
		LocationActivity activity = start(LocationActivity.class, intent(LocationActivity.class));
		BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
		// Location data is set once a position fix arrives, after which the map centres at
		// latitude 39.915.
		waitFor(() -> map.getLocationData() != null);
		assertEquals(39.915, map.getMapStatus().target.latitude, 1e-9);
		boolean addressShown = false;
		// The address counts as shown only if some overlay is a text label starting with the
		// located district's prefix.
		for (Overlay overlay : map.getOverlays())
			addressShown |= overlay.getOptions() instanceof TextOptions
					&& ((TextOptions) overlay.getOptions()).getText().startsWith("北京市东城区");
		assertTrue(addressShown);
	}
}
