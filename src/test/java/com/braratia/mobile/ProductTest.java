/*
 * Exercises product browsing against the stub server: a shop's product list, product detail with
 * its actions, the comment list, car services, the hotel and car booking paths, and search. The
 * constants are ids the server knows, except GONE, which it does not. intent packs alternating
 * key/value strings into an intent for start; clickFirstRow clicks the first row after any list
 * headers. Several tests log in first because favouriting and booking act for the current user.
 * Lists are counted with the base class's rows helper after the async load.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.braratia.mobile.ui.activitys.AutoServiceListActivity;
import com.braratia.mobile.ui.activitys.ProductCommentListActivity;
import com.braratia.mobile.ui.activitys.ProductDetailActivity;
import com.braratia.mobile.ui.activitys.ProductDetailCarActivity;
import com.braratia.mobile.ui.activitys.ProductListActivity;
import com.braratia.mobile.ui.activitys.SearchActivity;
import com.braratia.mobile.ui.activitys.ShopDetailActivity;
import com.braratia.mobile.ui.activitys.SubmitOrderActivity;
import com.braratia.mobile.ui.activitys.SubmitOrderHotelActivity;

/** 商品：店铺的商品、商品详情、评价、汽车服务、搜索 */
public class ProductTest extends AppTestBase {
	/**
	 * Category, shop and product ids seeded on the stub server.
	 */
	static final String FOOD = "570AFEAB-040F-F9B1-B432-6A9082CECFC4";
	static final String CAR = "92E559F6-792B-EF60-7528-BEE63FD0130A";
	static final String NOODLE_SHOP = "9531985D-5D9D-49F8-9818-E811892F902B";
	static final String NOODLES = "8E81973E-0BEC-47B0-B898-D190F9EBDACC";
	static final String HOTEL_ROOM = "923A7369-94E3-4F91-9A61-DBE22E44158B";
	static final String CAR_WASH = "3F98E277-4CBD-47AD-9C90-A9587403E430";
	/** 服务器上已经没有的商品 */
	static final String GONE = "00000000-0000-0000-0000-000000000000";

	/**
	 * Extras are read in pairs, key then value; an odd count throws on the last key.
	 */
	private static Intent intent(Class<?> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		for (int i = 0; i < extras.length; i += 2)
			intent.putExtra(extras[i], extras[i + 1]);
		return intent;
	}

	/** 点列表里的第一行（头部之后） */
	private static void clickFirstRow(ListView list) {
		// Header rows come first in the adapter, so the first data row sits at the header count;
		// the id argument is 0.
		int position = list.getHeaderViewsCount();
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	/** 点输入框（取得焦点，Robolectric的Activity焦点要另行告知）再输入 */
	private static void typeInto(Activity activity, String text) {
		EditText input = activity.findViewById(R.id.et_input_search);
		input.requestFocus();
		shadowOf(activity).setCurrentFocus(input);
		input.setText(text);
	}

	@Test
	public void shopProductsOpenAProduct() throws Exception {
		// The noodle shop lists two food products, and the first row is the noodles.
		ProductListActivity activity = start(ProductListActivity.class, intent(ProductListActivity.class, "shopId", NOODLE_SHOP, "CategoryType", FOOD));
		ListView list = activity.findViewById(R.id.list_productlist);
		waitFor(() -> rows(list) == 2);
		clickFirstRow(list);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(NOODLES, next.getStringExtra("id"));
	}

	@Test
	public void productDetailLikesFavouritesSharesCallsAndBooks() throws Exception {
		loginAs("13800000002");
		ProductDetailActivity activity = start(ProductDetailActivity.class, intent(ProductDetailActivity.class, "id", NOODLES));
		// Waiting for the name ensures the detail has loaded before its other fields are checked.
		waitFor(() -> text(activity, R.id.cpmc_detailproduct).equals("老北京炸酱面"));
		assertEquals("现价：18.00", text(activity, R.id.tv_Price_detailproduct));
		assertEquals("原价：22.00", text(activity, R.id.tv_yuanPrice_detailproduct));
		assertEquals("总销量（326）", text(activity, R.id.xl_img_detailproduct));
		assertEquals("北京市东城区东华门大街12号", text(activity, R.id.dizhineirong_detailproduct));

		// Like, then favourite twice: the second favourite must be refused with "you have already
		// favourited it".
		click(activity, R.id.dianzan_tv_detailproduct);
		assertEquals("点赞成功！", waitForToast());
		click(activity, R.id.barOk2);
		waitFor(() -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		// 同一商品不能收藏两次
		click(activity, R.id.barOk2);
		waitFor(() -> "您已经收藏过了！".equals(ShadowToast.getTextOfLatestToast()));

		click(activity, R.id.share_tv_detailproduct);
		// Sharing goes through a chooser whose wrapped intent has the product name in its text.
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("老北京炸酱面"));

		// The call icon must have an image; confirming the call starts a tel: intent with the
		// shop's number.
		assertTrue(((android.widget.ImageView) activity.findViewById(R.id.call_iv_detailproduct)).getDrawable() != null);
		click(activity, R.id.call_iv_detailproduct);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("tel:010-65120001", waitForStarted(activity).getDataString());

		// Booking starts the ordinary order screen with the product id and its current price.
		click(activity, R.id.btn_yy_detailproduct);
		Intent book = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), book.getComponent().getClassName());
		assertEquals(NOODLES, book.getStringExtra("productid"));
		assertEquals("18.00", book.getStringExtra("currentprice"));

		// 评价列表
		click(activity, R.id.rl_detailproduct);
		// The comment list for the noodles is started from the detail's own intent and shows one
		// comment.
		ProductCommentListActivity comments = start(ProductCommentListActivity.class, shadowOf(activity).getNextStartedActivity());
		ListView list = comments.findViewById(R.id.lv_productcomment_list);
		waitFor(() -> rows(list) == 1);
	}

	/** 没有商品的店、没有评价的商品 */
	@Test
	public void emptyProductAndCommentListsCanBePulledDownAgain() throws Exception {
		// A shop id the server does not know and a product with no reviews; each list must toast
		// its empty message and still allow another pull-down.
		pullsDownAgain(ProductListActivity.class, intent(ProductListActivity.class, "shopId", "NO-SUCH-SHOP", "CategoryType", FOOD),
				R.id.list_productlist, "该商店没有商品");
		pullsDownAgain(ProductCommentListActivity.class, intent(ProductCommentListActivity.class, "productId", "AE97BA94-D0ED-482F-8F6D-05584EF8AA38"),
				R.id.lv_productcomment_list, "该商品还没有评价记录");
	}

	@Test
	public void hotelProductBooksAHotelOrder() throws Exception {
		loginAs("13800000001");
		ProductDetailActivity activity = start(ProductDetailActivity.class, intent(ProductDetailActivity.class, "id", HOTEL_ROOM));
		waitFor(() -> text(activity, R.id.cpmc_detailproduct).equals("豪华大床房"));
		// A hotel room books through the hotel order screen instead of the ordinary one.
		click(activity, R.id.btn_yy_detailproduct);
		assertEquals(SubmitOrderHotelActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void carServicesOpenAProduct() throws Exception {
		AutoServiceListActivity activity = start(AutoServiceListActivity.class, intent(AutoServiceListActivity.class, "name", "汽车服务", "CategoryType", CAR));
		ListView list = activity.findViewById(R.id.list_autoservice);
		// The car category holds four services; the first row opens a detail with a non-empty id.
		waitFor(() -> rows(list) == 4);
		clickFirstRow(list);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getStringExtra("id").length() > 0);
	}

	@Test
	public void carProductDetailBooksAnOrder() throws Exception {
		loginAs("13800000001");
		ProductDetailCarActivity activity = start(ProductDetailCarActivity.class, intent(ProductDetailCarActivity.class, "id", CAR_WASH));
		waitFor(() -> text(activity, R.id.cpmc_detailproduct).equals("精致洗车"));
		assertEquals("现价：30.00", text(activity, R.id.tv_Price_detailproduct));
		// The booking intent is then started as an order screen, which must show the car product's
		// name.
		click(activity, R.id.btn_yy_detailproduct);
		Intent book = shadowOf(activity).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), book.getComponent().getClassName());
		SubmitOrderActivity order = start(SubmitOrderActivity.class, book);
		assertEquals("精致洗车", text(order, R.id.tv_productname_submitorder));
	}

	/** 点呼叫后确定：没有电话时提示 */
	private static void callAndConfirm(Activity activity) throws Exception {
		// Clears earlier toasts so waitForToast returns the reply to this call; a product with no
		// shop data answers "this shop has no phone".
		ShadowToast.reset();
		click(activity, R.id.call_iv_detailproduct);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("该商店没有电话！", waitForToast());
	}

	@Test
	public void goneProductCallsAndBooksNothingAndLeavesNoSpinner() throws Exception {
		ProductDetailActivity detail = start(ProductDetailActivity.class, intent(ProductDetailActivity.class, "id", GONE));
		// The server does not know GONE and answers "product does not exist".
		assertEquals("商品不存在", waitForToast());
		callAndConfirm(detail);
		// 再打开一次：缓存里的回复也要收起加载框
		start(ProductDetailActivity.class, intent(ProductDetailActivity.class, "id", GONE));
		// The second opening must also dismiss the loading dialog, which is the latest dialog
		// shown.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		ShadowToast.reset();
		ActivityController<ProductDetailCarActivity> car = Robolectric.buildActivity(ProductDetailCarActivity.class,
				intent(ProductDetailCarActivity.class, "id", GONE)).setup();
		assertEquals("商品不存在", waitForToast());
		callAndConfirm(car.get());
		// 没有现价的商品不能预约（订单页要用现价算总价）
		click(car.get(), R.id.btn_yy_detailproduct);
		assertNull(shadowOf(car.get()).getNextStartedActivity());
		// 离开后回到这一页
		car.pause().resume();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void reusedCarServiceRowShowsNoOldPicture() throws Exception {
		AutoServiceListActivity activity = start(AutoServiceListActivity.class, intent(AutoServiceListActivity.class, "name", "汽车服务", "CategoryType", CAR));
		ListView list = activity.findViewById(R.id.list_autoservice);
		waitFor(() -> rows(list) == 4);
		// The first row's picture is loaded asynchronously, so the test waits until it is set.
		View first = row(list, 0);
		ImageView picture = first.findViewById(R.id.iv_item_list_productlist);
		waitFor(() -> picture.getDrawable() != null);
		// 列表滚动时第一行的视图拿去显示末行：没有图片的“轮胎检查”
		list.getAdapter().getView(list.getHeaderViewsCount() + 3, first, list);
		assertEquals("轮胎检查", text(first, R.id.tv_name_item_list_productlist));
		assertNull(picture.getDrawable());
	}

	@Test
	public void searchFindsShopsAndProducts() throws Exception {
		SearchActivity activity = start(SearchActivity.class, intent(SearchActivity.class));
		typeInto(activity, "酒店");
		click(activity, R.id.btn_search);
		// 两家酒店，末行是“获取更多”
		waitFor(() -> resultCount(activity) == 3);
		ListView shops = activity.findViewById(R.id.list_search_result_product_list);
		TextView more = shops.getAdapter().getView(2, null, shops).findViewById(R.id.bottomhint);
		// Tapping "load more" fetches the rest; the label then reads "all loaded".
		more.performClick();
		waitFor(() -> more.getText().toString().equals("已拉取完毕"));
		clickFirstRow(shops);
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShopDetailActivity.class.getName(), shop.getComponent().getClassName());

		// 选“商品”（用下拉框真实的选中流程：下一帧布局后带着选中的行通知）
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		((Spinner) activity.findViewById(R.id.spinner_choose)).setSelection(1);
		// The property is turned on only around the selection; the 100 ms idle lets the selection
		// callback arrive before the next search.
		System.clearProperty("robolectric.useRealSpinnerSelection");
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		typeInto(activity, "炸酱面");
		click(activity, R.id.btn_search);
		// The product search returns the noodles and one more row.
		waitFor(() -> resultCount(activity) == 2);
		clickFirstRow(activity.findViewById(R.id.list_search_result_product_list));
		Intent product = shadowOf(activity).getNextStartedActivity();
		assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
		assertEquals(NOODLES, product.getStringExtra("id"));
	}

	private static int resultCount(Activity activity) {
		ListView list = activity.findViewById(R.id.list_search_result_product_list);
		// Returns -1 until the list and its adapter exist, so waits on a count stay false until
		// then.
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	@Test
	public void searchWithNoHitSaysSo() throws Exception {
		// A term with no hits gives the "nothing found" toast.
		SearchActivity activity = start(SearchActivity.class, intent(SearchActivity.class));
		typeInto(activity, "没有这家店");
		click(activity, R.id.btn_search);
		assertEquals("没有搜索到你要查找的商品！", waitForToast());
	}
}
