package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.mobile.ui.activitys.ConsumptionRecordActivity;
import com.braratia.mobile.ui.activitys.EvaluationRecordActivity;
import com.braratia.mobile.ui.activitys.IntegralRecordActivity;
import com.braratia.mobile.ui.activitys.MainActivity;
import com.braratia.mobile.ui.activitys.MyCollectionListActivity;
import com.braratia.mobile.ui.activitys.ProductDetailActivity;
import com.braratia.mobile.ui.activitys.RebatesQueryListActivity;
import com.braratia.mobile.ui.activitys.RecommendListActivity;
import com.braratia.mobile.ui.activitys.RecommendRewardCenterActivity;
import com.braratia.mobile.ui.activitys.RecordActivity;
import com.braratia.mobile.utils.BitmapUtil;

/** 记录与奖励：积分、消费、评价、收藏、推荐、返佣 */
public class RecordTest extends AppTestBase {

	/** 等列表有数据行（XListView 的头尾行不算），返回数据行数 */
	/** 点列表的某一行（与用户点击相同，经 ListView 交给它的 OnItemClickListener） */
	private static void clickItem(ListView list, int position) {
		// Passes the adapter's own row view and uses the position as id, as a real tap would.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	@Test
	public void recordMenuOpensPointsWhichListsTheUsersPoints() throws Exception {
		loginAs("13800000001");
		RecordActivity menu = start(RecordActivity.class, new Intent());
		ListView menuList = (ListView) menu.findViewById(R.id.list_accountsecurity);
		// Menu rows: 1 opens spending, 2 opens reviews, 0 opens points.
		clickItem(menuList, 1);
		assertEquals(ConsumptionRecordActivity.class.getName(), waitForStarted(menu).getComponent().getClassName());
		clickItem(menuList, 2);
		assertEquals(EvaluationRecordActivity.class.getName(), waitForStarted(menu).getComponent().getClassName());
		clickItem(menuList, 0);
		Intent pointsIntent = waitForStarted(menu);
		assertEquals(IntegralRecordActivity.class.getName(), pointsIntent.getComponent().getClassName());

		IntegralRecordActivity points = start(IntegralRecordActivity.class, pointsIntent);
		ListView list = (ListView) points.findViewById(R.id.list_integral);
		// The first page holds 10 rows.
		assertEquals(10, waitForRows(list));
		View newest = row(list, 0);
		assertEquals("购物积分", text(newest, R.id.tv_name_item_list_integral));
		assertEquals("68分", text(newest, R.id.tv_amount_item_list_integral));
		assertEquals("2026-12-01", text(newest, R.id.tv_time_item_list_integral));
		// 查看更多：第2页的2条接上，没有更多了
		TextView more = footer(list);
		more.performClick();
		// The second page adds 2 rows (10 + 2 = 12). The footer hides because no further page
		// exists.
		waitFor(() -> more.getVisibility() == View.GONE);
		assertEquals(12, rows(list));
		// 下拉刷新：重新取第1页，又可以查看更多
		pullDown(list);
		waitFor(() -> rows(list) == 10);
		assertEquals(View.VISIBLE, more.getVisibility());
	}

	@Test
	public void spendingListsOnlyPaidOrders() throws Exception {
		loginAs("13800000001");
		ConsumptionRecordActivity spending = start(ConsumptionRecordActivity.class, new Intent());
		ListView list = (ListView) spending.findViewById(R.id.list_consumptionrecord);
		// Only paid orders are listed, so a single row is expected.
		assertEquals(1, waitForRows(list));
		View paid = row(list, 0);
		assertEquals("68.00元", text(paid, R.id.tv_amount_item_list_consumptionrecord));
		assertTrue(text(paid, R.id.tv_name_item_list_consumptionrecord).startsWith("购买："));
		assertEquals("2026-12-01", text(paid, R.id.tv_time_item_list_consumptionrecord));
	}

	@Test
	public void myReviewsListTheUsersReview() throws Exception {
		loginAs("13800000002");
		EvaluationRecordActivity reviews = start(EvaluationRecordActivity.class, new Intent());
		ListView list = (ListView) reviews.findViewById(R.id.list_evaluationrecord);
		assertEquals(1, waitForRows(list));
		View review = row(list, 0);
		assertEquals("李四", text(review, R.id.tv_name_item_list_er));
		assertEquals("面很筋道，炸酱香而不咸，下次还来！", text(review, R.id.tv_content_item_list_er));
	}

	@Test
	public void emptyReviewListSaysSo() throws Exception {
		loginAs("13800000001");
		start(EvaluationRecordActivity.class, new Intent());
		assertEquals("您还没有评价记录", waitForToast());
	}

	@Test
	public void favouriteRowOpensTheFavouredProduct() throws Exception {
		loginAs("13800000001");
		MyCollectionListActivity favourites = start(MyCollectionListActivity.class, new Intent());
		ListView list = (ListView) favourites.findViewById(R.id.list_collection);
		assertEquals(1, waitForRows(list));
		View favourite = row(list, 0);
		assertEquals("老北京炸酱面", text(favourite, R.id.tv_name_item_list_collection));
		// The favourite row handles its own click, so the view itself is clicked rather than the
		// list item.
		favourite.performClick();
		Intent opened = waitForStarted(favourites);
		assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("8E81973E-0BEC-47B0-B898-D190F9EBDACC", opened.getStringExtra("id"));
	}

	/** 把每个商品和店铺都收藏了（共22个）：关掉再打开后，缓存里的两页之后接着取第三页 */
	@Test
	public void favouritesPageOnFromTheCache() throws Exception {
		loginAs("13800000001");
		// Favourites are added by calling the server directly. Opening and closing each stream is
		// what sends the request.
		String add = server.baseUrl() + "/COLLECTION/AddCollection.aspx?UserId=" + DZMRApplication.userInfo.getString("uid") + "&CollectionGuId=";
		// The path is relative to the working directory, so the test must run from the project
		// root.
		JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8));
		for (String[] table : new String[][] { { "products", "ProductId" }, { "shops", "ShopId" } }) {
			JSONArray rows = data.getJSONArray(table[0]);
			for (int i = 0; i < rows.length(); i++)
				new URL(add + rows.getJSONObject(i).getString(table[1])).openStream().close();
		}
		// 22 favourites cover more than two pages, so reopening must continue with page three
		// after the two cached pages.
		pagesOnFromTheCache(MyCollectionListActivity.class, new Intent(), R.id.list_collection, 22);
	}

	@Test
	public void recommendListShowsTheRecommendedFriend() throws Exception {
		loginAs("13800000001");
		RecommendRewardCenterActivity centre = start(RecommendRewardCenterActivity.class, new Intent());
		clickItem((ListView) centre.findViewById(R.id.list_recommendrewardcenter), 0);
		RecommendListActivity recommended = start(RecommendListActivity.class, waitForStarted(centre));
		ListView list = (ListView) recommended.findViewById(R.id.list_recommend_list);
		assertEquals(1, waitForRows(list));
		assertEquals("好友1", text(row(list, 0), R.id.tv_name_item_list_recommend));
	}

	@Test
	public void rebatesFromTheRedDotAreListedAndMarkedReadSoTheDotGoes() throws Exception {
		loginAs("13800000001");
		MainActivity main = startMain();
		View personalDot = main.findViewById(R.id.iv_tixing_gerenzhongxin_start);
		waitFor(() -> personalDot.getVisibility() == View.VISIBLE);
		main.findViewById(R.id.btn_gerenzhongxin_start).performClick();
		ListView personal = (ListView) main.findViewById(R.id.lv_list_pc);
		assertNotNull(redDotOf(row(personal, 1)));
		clickItem(personal, 1);
		RecommendRewardCenterActivity centre = start(RecommendRewardCenterActivity.class, waitForStarted(main));
		ListView menu = (ListView) centre.findViewById(R.id.list_recommendrewardcenter);
		assertNotNull(redDotOf(row(menu, 1)));
		clickItem(menu, 1);
		RebatesQueryListActivity rebates = start(RebatesQueryListActivity.class, waitForStarted(centre));
		ListView list = (ListView) rebates.findViewById(R.id.list_rebatesquery);
		assertEquals(3, waitForRows(list));
		assertEquals("3.40", text(row(list, 0), R.id.tv_rebates_item_list_rebatesquery));
		// Opening the rebate list clears the unread flag that drives the red dots.
		waitFor(() -> !BitmapUtil.hasUnreadRebate);

		// The red dot is rechecked on resume, so pause/resume lets it disappear.
		mainController.pause().resume();
		waitFor(() -> personalDot.getVisibility() == View.GONE);
	}

	@Test
	public void emptyListsCanBePulledDownAgainAndAgain() throws Exception {
		loginAs("13800000001");
		pullsDownAgain(EvaluationRecordActivity.class, new Intent(), R.id.list_evaluationrecord, "您还没有评价记录");
		// The second user has no referrals, rebates or favourites, so each list starts empty.
		loginAs("13800000002");
		pullsDownAgain(RecommendListActivity.class, new Intent(), R.id.list_recommend_list, "您还没有推荐给其他人使用该软件！");
		pullsDownAgain(RebatesQueryListActivity.class, new Intent(), R.id.list_rebatesquery, "您还没有奖励");
		pullsDownAgain(MyCollectionListActivity.class, new Intent(), R.id.list_collection, "您还没有收藏！");
	}

	private static Object redDotOf(View menuRow) {
		// Index 2 is the right-hand compound drawable, where the red dot is drawn. Null means no
		// dot.
		return ((TextView) menuRow.findViewById(R.id.tvleft1_item_lv_list_pc)).getCompoundDrawables()[2];
	}
}
