/*
 * Exercises the order flows against the stub server, with user 13800000001 logged in before each
 * test: ordering a product or hotel room, paying from the account balance, the two order lists,
 * order detail and reviews. The constants name orders and products seeded on the server; their
 * trailing comments give the item and amount the tests rely on. Most tests chain screens the way
 * the app does: an intent captured with waitForStarted from one screen is passed to start for the
 * next. Balance arithmetic is traced in the tests: the user starts with 500.00, and paying the
 * 116.00 order leaves 384.00.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.braratia.mobile.ui.activitys.ConfirmPaymentActivity;
import com.braratia.mobile.ui.activitys.LoginActivity;
import com.braratia.mobile.ui.activitys.MyOrderListActivity;
import com.braratia.mobile.ui.activitys.OrderDetailActivity;
import com.braratia.mobile.ui.activitys.ProductCommentActivity;
import com.braratia.mobile.ui.activitys.ProductCommentListActivity;
import com.braratia.mobile.ui.activitys.ShopLocationActivity;
import com.braratia.mobile.ui.activitys.SubmitOrderActivity;
import com.braratia.mobile.ui.activitys.SubmitOrderHotelActivity;

/** 订单：下单、酒店预订、余额支付、我的订单、订单详情、评价 */
public class OrderTest extends AppTestBase {
	/**
	 * The amounts in these comments are what the stub server returns and what the total checks
	 * below are based on.
	 */
	static final String NOODLES = "8E81973E-0BEC-47B0-B898-D190F9EBDACC"; // 老北京炸酱面 18.00
	static final String ROOM = "923A7369-94E3-4F91-9A61-DBE22E44158B"; // 豪华大床房 388.00
	static final String SET_MEAL = "6B4CB242-4A23-4596-A217-BEADDBC496CB"; // 京味双人套餐 68.00
	static final String UNPAID_ORDER = "202612081815002"; // 水煮鱼×2，116.00，未付款
	static final String PAID_ORDER = "202612010930001"; // 京味双人套餐×1，68.00，已付款

	/**
	 * Runs before every test, so each starts as this user. Tests that need no login, or no bound
	 * phone, change the state after this.
	 */
	@Before
	public void login() throws Exception {
		loginAs("13800000001");
	}

	/** 商品详情启动下单页时带的参数 */
	private static Intent orderIntent(Class<?> screen, String productId, String name, String price) {
		// The price is passed as a string; the order screen multiplies it by the quantity, e.g.
		// 18.00 × 2 is shown as "36.0元" on screen but sent on as "36.00".
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("productid", productId)
				.putExtra("productName", name).putExtra("currentprice", price);
	}

	/** 订单列表中某订单的那一行（列表有表头，按行的标签找） */
	private static int rowOf(ListView list, String orderId) {
		// Builds every adapter position, header included, and compares the row's R.id.idtag tag
		// with the order id. It returns -1 when no row matches, which the tests use to wait for a
		// row to appear or to disappear.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (orderId.equals(row.getTag(R.id.idtag)))
				return i;
		}
		return -1;
	}

	@Test
	public void productOrderOpensThePayment() throws Exception {
		SubmitOrderActivity screen = start(SubmitOrderActivity.class,
				orderIntent(SubmitOrderActivity.class, NOODLES, "老北京炸酱面", "18.00"));
		// One tap on "add" takes the quantity from 1 to 2, and the total follows: 2 × 18.00.
		click(screen, R.id.tv_productnumadd_submitorder);
		assertEquals("2", text(screen, R.id.et_productnum_submitorder));
		assertEquals("36.0元", text(screen, R.id.tv_totalprice_submitorder));

		click(screen, R.id.btn_submit_submitorder);
		Intent payment = waitForStarted(screen);
		assertEquals(ConfirmPaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals("老北京炸酱面", payment.getStringExtra("ProductName"));
		assertEquals("2", payment.getStringExtra("ProductNum"));
		assertEquals("36.00", payment.getStringExtra("TotalMoney"));
		// Submitting hands over to payment and finishes the order screen.
		assertTrue(screen.isFinishing());
	}

	@Test
	public void quantityStaysAtLeastOne() throws Exception {
		SubmitOrderActivity screen = start(SubmitOrderActivity.class,
				orderIntent(SubmitOrderActivity.class, NOODLES, "老北京炸酱面", "18.00"));
		// Subtracting at quantity 1 is refused with "quantity cannot be 0", and neither the count
		// nor the 18.0 total change.
		click(screen, R.id.tv_productnumsubtract_submitorder);
		assertEquals("数量不能为0", ShadowToast.getTextOfLatestToast());
		assertEquals("1", text(screen, R.id.et_productnum_submitorder));
		assertEquals("18.0元", text(screen, R.id.tv_totalprice_submitorder));
		// 数量框清空后点加：按0算
		((EditText) screen.findViewById(R.id.et_productnum_submitorder)).setText("");
		click(screen, R.id.tv_productnumadd_submitorder);
		assertEquals("1", text(screen, R.id.et_productnum_submitorder));
	}

	/** 没绑定手机号的用户填上手机号下单：订单上是填的号码 */
	@Test
	public void typedPhoneIsTheOrdersPhone() throws Exception {
		// Blanks the user's phone (UserTel) in the saved user info, so the order screen has no
		// bound number to fill in.
		DZMRApplication.instance.saveUserInfo(DZMRApplication.userInfo.put("UserTel", "").toString());
		SubmitOrderActivity screen = start(SubmitOrderActivity.class,
				orderIntent(SubmitOrderActivity.class, NOODLES, "老北京炸酱面", "18.00"));
		((EditText) screen.findViewById(R.id.et_phone_submitorder)).setText("13912345678");
		click(screen, R.id.btn_submit_submitorder);
		// The order id comes from the payment intent, and the detail must show the typed number as
		// the buying phone.
		OrderDetailActivity detail = start(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				OrderDetailActivity.class).putExtra("OrderId", waitForStarted(screen).getStringExtra("OrderId")));
		waitFor(() -> text(detail, R.id.tv_orderdetail_ddphone).equals("购买手机号：13912345678"));
	}

	/** 没登录时打开下单页：去登录，下单页关掉，登录后要重新点预约 */
	@Test
	public void orderScreenOpenedLoggedOutClosesForTheLogin() throws Exception {
		// Clears the login before the screen starts, so it sends the user to login and finishes
		// itself.
		DZMRApplication.instance.clearLogin();
		SubmitOrderActivity screen = start(SubmitOrderActivity.class,
				orderIntent(SubmitOrderActivity.class, NOODLES, "老北京炸酱面", "18.00"));
		assertEquals(LoginActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void hotelBookingForTwoNightsOpensThePayment() throws Exception {
		SubmitOrderHotelActivity screen = start(SubmitOrderHotelActivity.class,
				orderIntent(SubmitOrderHotelActivity.class, ROOM, "豪华大床房", "388.00"));
		// Opens the date dialog; only the check-out date is changed, to two days after today, so
		// the stay is two nights.
		click(screen, R.id.ll_hotel_so);
		Dialog dates = ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, as DatePicker.updateDate expects, so the fields can be
		// passed straight through.
		Calendar out = Calendar.getInstance(Locale.CHINA);
		out.add(Calendar.DAY_OF_MONTH, 2);
		((DatePicker) dates.findViewById(R.id.datepicker_out)).updateDate(out.get(Calendar.YEAR),
				out.get(Calendar.MONTH), out.get(Calendar.DAY_OF_MONTH));
		dates.findViewById(R.id.cdd_btn_confirm).performClick();
		assertFalse(dates.isShowing());
		// Two nights at 388.00 give 776.0 on screen and "776.00" in the payment intent.
		assertEquals("共2晚", text(screen, R.id.tv_hotel_submitorder_alltime));
		assertEquals("776.0元", text(screen, R.id.tv_hotel_submitorder_zjmoney));

		((EditText) screen.findViewById(R.id.et_hotel_submitorder_people)).setText("张三");
		((EditText) screen.findViewById(R.id.et_hotel_submitorder_phone)).setText("13900000003");
		click(screen, R.id.btn_hotel_submit);
		Intent payment = waitForStarted(screen);
		assertEquals(ConfirmPaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals("776.00", payment.getStringExtra("TotalMoney"));
	}

	@Test
	public void unpaidOrderIsPaidFromTheBalance() throws Exception {
		OrderDetailActivity detail = start(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("OrderId", UNPAID_ORDER));
		// For an unpaid order the detail's button reads "pay"; the wait also ensures the detail
		// has loaded before it is clicked.
		waitFor(() -> text(detail, R.id.btn_orderdetail_pay).equals("付款"));
		click(detail, R.id.btn_orderdetail_pay);
		ConfirmPaymentActivity screen = start(ConfirmPaymentActivity.class, waitForStarted(detail));
		assertEquals("116.00元", text(screen, R.id.tv_confirmpayment_wzje));
		// The balance label is filled from the server, so the test waits for the user's 500.00.
		waitFor(() -> text(screen, R.id.tv_confirmpayment_pay).equals("500.00元"));

		click(screen, R.id.btn_confirmpayment);
		Intent next = waitForStarted(screen);
		assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(UNPAID_ORDER, next.getStringExtra("OrderId"));
		// 500.00 − 116.00 = 384.00 is debited on the stub server, and reopening the detail shows
		// the button as "review".
		assertEquals("384.00", server.balance("13800000001"));
		OrderDetailActivity paid = start(OrderDetailActivity.class, next);
		waitFor(() -> text(paid, R.id.btn_orderdetail_pay).equals("评价"));
	}

	@Test
	public void shortBalanceIsRefusedWithTheServersMessage() throws Exception {
		SubmitOrderActivity order = start(SubmitOrderActivity.class,
				orderIntent(SubmitOrderActivity.class, ROOM, "豪华大床房", "388.00"));
		// Two rooms cost 2 × 388.00 = 776.00, more than the 500.00 balance.
		click(order, R.id.tv_productnumadd_submitorder);
		click(order, R.id.btn_submit_submitorder);
		ConfirmPaymentActivity screen = start(ConfirmPaymentActivity.class, waitForStarted(order));
		// Clears earlier toasts so waitForToast returns the payment response, not a message from
		// the order screen.
		ShadowToast.reset();

		click(screen, R.id.btn_confirmpayment);
		assertEquals("余额不足，请先充值", waitForToast());
		assertFalse(screen.isFinishing());
		// The refusal leaves the stub balance untouched.
		assertEquals("500.00", server.balance("13800000001"));
	}

	@Test
	public void myOrdersOpenTheDetailAndCancelAnUnpaidOrder() throws Exception {
		MyOrderListActivity screen = start(MyOrderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.list_notpayingmyorder_list);
		// Both lists load from the server independently, so each is waited for on its own.
		waitFor(() -> list.getAdapter() != null && rowOf(list, UNPAID_ORDER) >= 0);
		ListView paid = (ListView) screen.findViewById(R.id.list_myorder_list);
		waitFor(() -> paid.getAdapter() != null && rowOf(paid, PAID_ORDER) >= 0);
		int row = rowOf(list, UNPAID_ORDER);
		View rowView = list.getAdapter().getView(row, null, list);
		// A plain click opens the detail with the order id; the same row view is then long-pressed
		// through the listener directly.
		list.performItemClick(rowView, row, row);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(UNPAID_ORDER, detail.getStringExtra("OrderId"));

		list.getOnItemLongClickListener().onItemLongClick(list, rowView, row, row);
		// Item 0 of the long-press menu is cancel, confirmed by the positive button; the row must
		// then leave the unpaid list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.showedToast("订单已取消"));
		waitFor(() -> rowOf(list, UNPAID_ORDER) < 0);
	}

	@Test
	public void longPressDeletesAnUnpaidOrder() throws Exception {
		MyOrderListActivity screen = start(MyOrderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.list_notpayingmyorder_list);
		waitFor(() -> list.getAdapter() != null && rowOf(list, UNPAID_ORDER) >= 0);
		int row = rowOf(list, UNPAID_ORDER);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(row, null, list), row, row);
		// Item 1 is delete, which asks again in a dialog titled "delete order" before the server
		// call.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除订单", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> ShadowToast.showedToast("订单已删除"));
		waitFor(() -> rowOf(list, UNPAID_ORDER) < 0);
	}

	@Test
	public void paidOrderDetailShowsTheShopAndOpensTheReview() throws Exception {
		OrderDetailActivity screen = start(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("OrderId", PAID_ORDER));
		// Waiting on the shop name ensures the detail has loaded before totals and buttons are
		// checked.
		waitFor(() -> text(screen, R.id.tv_orderdetail_sjname).equals("老北京炸酱面馆"));
		assertEquals("总价：68.00", text(screen, R.id.tv_orderdetail_spzj));
		assertEquals("订单号：" + PAID_ORDER, text(screen, R.id.tv_orderdetail_ddh));

		// For a paid order the same button opens the review screen for the order's product (the
		// set meal).
		click(screen, R.id.btn_orderdetail_pay);
		Intent review = shadowOf(screen).getNextStartedActivity();
		assertEquals(ProductCommentActivity.class.getName(), review.getComponent().getClassName());
		assertEquals(SET_MEAL, review.getStringExtra("ProductId"));

		// The phone needs confirmation; the call intent carries the shop's number as a tel: URI.
		click(screen, R.id.tv_orderdetail_sjcall);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent call = waitForStarted(screen);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-65120001", call.getDataString());

		// Item 0 of the address menu opens the shop's map screen with the shop's name.
		click(screen, R.id.tv_orderdetail_sjaddress);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent map = waitForStarted(screen);
		assertEquals(ShopLocationActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("老北京炸酱面馆", map.getStringExtra("shopname"));
	}

	/** 订单详情启动评价页时带的参数 */
	private static Intent reviewIntent() {
		// Carries the extras the order detail passes to the review screen, with an empty url.
		return new Intent(RuntimeEnvironment.getApplication(), ProductCommentActivity.class).putExtra("ProductId", SET_MEAL)
				.putExtra("ProductName", "京味双人套餐").putExtra("ProductNum", "1").putExtra("currentPrice", "68.00")
				.putExtra("provincePrice", "88.00").putExtra("url", "");
	}

	@Test
	public void reviewShowsInTheProductsComments() throws Exception {
		ProductCommentActivity screen = start(ProductCommentActivity.class, reviewIntent());
		((RatingBar) screen.findViewById(R.id.ratebar_productcomment)).setRating(4);
		assertEquals("4.0分", text(screen, R.id.tv_ratebar_productcomment));
		((EditText) screen.findViewById(R.id.et_content_productcomment)).setText("分量足，味道正");
		click(screen, R.id.barOk2);
		assertEquals("评论成功！", waitForToast());
		assertTrue(screen.isFinishing());

		ProductCommentListActivity comments = start(ProductCommentListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ProductCommentListActivity.class).putExtra("productId", SET_MEAL));
		ListView list = (ListView) comments.findViewById(R.id.lv_productcomment_list);
		// More than two items are awaited, and row 1, the first after position 0, must hold the
		// new review, so a new review is listed first.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("分量足，味道正", ((TextView) row.findViewById(R.id.tv_content_item_shopcommentlist)).getText().toString());
	}

	@Test
	public void emptyReviewIsRefused() throws Exception {
		// With no content typed, submit is refused with "please enter a comment" and the screen
		// stays open.
		ProductCommentActivity screen = start(ProductCommentActivity.class, reviewIntent());
		click(screen, R.id.barOk2);
		assertEquals("请输入评论内容！", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
	}

	/** 订单详情没加载成功（服务器查不到该订单）时点付款和商品：什么也不打开，界面不崩溃 */
	@Test
	public void failedDetailLoadLeavesPayAndProductInert() throws Exception {
		// The stub server has no order with this id and answers "order does not exist".
		OrderDetailActivity screen = start(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("OrderId", "202612319999999"));
		assertEquals("订单不存在", waitForToast());
		click(screen, R.id.btn_orderdetail_pay);
		click(screen, R.id.product_rl_orderdetail);
		// Neither the pay button nor the product row may start a screen when no detail was loaded.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** 房间数量框清空后点提交、减、选日期、加：按0处理 */
	@Test
	public void clearedRoomCountCountsAsZero() throws Exception {
		SubmitOrderHotelActivity screen = start(SubmitOrderHotelActivity.class,
				orderIntent(SubmitOrderHotelActivity.class, ROOM, "豪华大床房", "388.00"));
		EditText count = (EditText) screen.findViewById(R.id.et_hotelnum_submitorder);
		// An empty count field is read as 0 by each action: submit refuses with "room count must
		// not be below 1" and subtract with "quantity cannot be 0".
		count.setText("");
		click(screen, R.id.btn_hotel_submit);
		assertEquals("房间数量不得小于1", ShadowToast.getTextOfLatestToast());
		click(screen, R.id.tv_hotelnumsubtract_submitorder);
		assertEquals("数量不能为0", ShadowToast.getTextOfLatestToast());
		click(screen, R.id.ll_hotel_so);
		Dialog dates = ShadowDialog.getLatestDialog();
		// The date dialog still opens with an empty count; it is closed so the next click reaches
		// the screen.
		assertTrue(dates.isShowing());
		dates.dismiss();
		click(screen, R.id.tv_hotelnumadd_submitorder);
		// Add turns the 0 into 1, and the total becomes 1 × 388.00.
		assertEquals("1", count.getText().toString());
		assertEquals("388.0元", text(screen, R.id.tv_hotel_submitorder_zjmoney));
	}

	/** 按住未付款订单一行再松手：只弹出操作框，不会同时打开订单详情 */
	@Test
	public void longPressOnAnUnpaidOrderOnlyOffersTheActions() throws Exception {
		MyOrderListActivity screen = start(MyOrderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class));
		ListView list = (ListView) screen.findViewById(R.id.list_notpayingmyorder_list);
		waitFor(() -> list.getAdapter() != null && rowOf(list, UNPAID_ORDER) >= 0);
		int position = rowOf(list, UNPAID_ORDER);
		// Touch events need a laid-out child, so the test waits until the row is on screen; the
		// child index is the adapter position minus the first visible position.
		waitFor(() -> list.getChildCount() > position - list.getFirstVisiblePosition());
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		// A real press at the row's centre. Idling for tap timeout plus long-press timeout plus
		// 100 ms lets the framework's long-press fire while the finger is still down.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(
				Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Lifting the finger must not also deliver a click, so no detail screen is started.
		list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** 像在另一台设备上一样，经服务器的接口删掉当前用户的订单 */
	private static void deleteOnServer(String orderId) throws Exception {
		// The uid comes from the logged-in user's info. Opening and closing the stream is enough
		// to send the GET request; the reply is not read.
		String uid = DZMRApplication.userInfo.getString("uid");
		new java.net.URL(server.baseUrl() + "/ORDER/DeleteOrder.aspx?userId=" + uid + "&orderId=" + orderId).openStream().close();
	}

	/** XListView 下拉头部的提示文字 */
	private static String headerHint(ListView list) {
		// Position 0 of these lists is the pull-down header, and its hint text sits in the first
		// child of its first child, so this depends on that header layout.
		ViewGroup header = (ViewGroup) list.getAdapter().getView(0, null, list);
		return ((TextView) ((ViewGroup) header.getChildAt(0)).getChildAt(0)).getText().toString();
	}

	/** 下拉刷新回来已没有订单：两个列表的头部都收起，不再停在“正在刷新” */
	@Test
	public void emptyRefreshStopsTheHeader() throws Exception {
		MyOrderListActivity screen = start(MyOrderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class));
		ListView unpaid = (ListView) screen.findViewById(R.id.list_notpayingmyorder_list);
		ListView paid = (ListView) screen.findViewById(R.id.list_myorder_list);
		waitFor(() -> unpaid.getAdapter() != null && rowOf(unpaid, UNPAID_ORDER) >= 0);
		waitFor(() -> paid.getAdapter() != null && rowOf(paid, PAID_ORDER) >= 0);
		// Both orders are removed behind the app's back, so the next refreshes return empty lists.
		deleteOnServer(UNPAID_ORDER);
		deleteOnServer(PAID_ORDER);

		pullDown(unpaid);
		waitFor(() -> ShadowToast.showedToast("您还没有未付款订单"));
		// After an empty reply the header must be back at "pull to refresh", not left showing that
		// it is refreshing.
		assertEquals("下拉刷新", headerHint(unpaid));
		pullDown(paid);
		waitFor(() -> ShadowToast.showedToast("您还没有已付款订单"));
		assertEquals("下拉刷新", headerHint(paid));
	}

	/** 再回到我的订单、下拉刷新时，换下来的旧列表的游标都已关掉 */
	@Test
	public void replacedOrderListsCloseTheirCursors() throws Exception {
		// An ActivityController is used so the same activity can be paused and resumed, which
		// reloads both lists.
		ActivityController<MyOrderListActivity> controller = Robolectric.buildActivity(MyOrderListActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MyOrderListActivity.class)).setup();
		ListView unpaid = (ListView) controller.get().findViewById(R.id.list_notpayingmyorder_list);
		ListView paid = (ListView) controller.get().findViewById(R.id.list_myorder_list);
		waitFor(() -> unpaid.getAdapter() != null && rowOf(unpaid, UNPAID_ORDER) >= 0);
		waitFor(() -> paid.getAdapter() != null && rowOf(paid, PAID_ORDER) >= 0);
		ListAdapter unpaidBefore = unpaid.getAdapter(), paidBefore = paid.getAdapter();
		// The adapter items are Cursors; holding them lets the test check they are closed once the
		// adapter is replaced.
		Cursor unpaidRows = (Cursor) unpaidBefore.getItem(rowOf(unpaid, UNPAID_ORDER));
		Cursor paidRows = (Cursor) paidBefore.getItem(rowOf(paid, PAID_ORDER));

		controller.pause().resume();
		// Waiting for a new adapter that already contains the order ensures the reload has
		// finished before the old cursors are checked.
		waitFor(() -> unpaid.getAdapter() != unpaidBefore && rowOf(unpaid, UNPAID_ORDER) >= 0);
		waitFor(() -> paid.getAdapter() != paidBefore && rowOf(paid, PAID_ORDER) >= 0);
		assertTrue(unpaidRows.isClosed());
		assertTrue(paidRows.isClosed());

		ListAdapter resumed = unpaid.getAdapter();
		Cursor resumedRows = (Cursor) resumed.getItem(rowOf(unpaid, UNPAID_ORDER));
		// A pull-down also replaces the adapter, and the cursor it replaces must be closed too.
		pullDown(unpaid);
		waitFor(() -> unpaid.getAdapter() != resumed && rowOf(unpaid, UNPAID_ORDER) >= 0);
		assertTrue(resumedRows.isClosed());
		// Runs the rest of the lifecycle so the activity and its adapters are torn down.
		controller.pause().stop().destroy();
	}
}
