package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braratia.mobile.ui.activitys.ConsumptionRecordActivity;
import com.braratia.mobile.ui.activitys.EvaluationRecordActivity;
import com.braratia.mobile.ui.activitys.IntegralRecordActivity;
import com.braratia.mobile.ui.activitys.MyCollectionListActivity;
import com.braratia.mobile.ui.activitys.ProductDetailActivity;
import com.braratia.mobile.ui.activitys.RebatesQueryListActivity;
import com.braratia.mobile.ui.activitys.RecommendListActivity;
import com.braratia.mobile.ui.activitys.RecommendRewardCenterActivity;
import com.braratia.mobile.ui.activitys.RecordActivity;
import com.braratia.mobile.utils.AppConfig;
import com.braratia.mobile.utils.BitmapUtil;

/** 记录与奖励：积分、消费、评价、收藏、推荐、返佣 */
public class RecordTest extends AppTestBase {

	/** 等列表有数据行（XListView 的头尾行不算），返回数据行数 */
	private static int waitForRows(final ListView list) throws Exception {
		waitFor(() -> list.getAdapter() != null
				&& list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** 列表第 row 个数据行（已布局到屏幕上的那一行） */
	private static View row(ListView list, int row) throws Exception {
		final int position = list.getHeaderViewsCount() + row;
		waitFor(() -> list.getChildCount() > position);
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** 点列表的某一行（与用户点击相同，经 ListView 交给它的 OnItemClickListener） */
	private static void clickItem(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void recordMenuOpensPointsWhichListsTheUsersPoints() throws Exception {
		loginAs("13800000001");
		RecordActivity menu = start(RecordActivity.class, new Intent());
		ListView menuList = (ListView) menu.findViewById(R.id.list_accountsecurity);
		clickItem(menuList, 1);
		assertEquals(ConsumptionRecordActivity.class.getName(), waitForStarted(menu).getComponent().getClassName());
		clickItem(menuList, 2);
		assertEquals(EvaluationRecordActivity.class.getName(), waitForStarted(menu).getComponent().getClassName());
		clickItem(menuList, 0);
		Intent pointsIntent = waitForStarted(menu);
		assertEquals(IntegralRecordActivity.class.getName(), pointsIntent.getComponent().getClassName());

		IntegralRecordActivity points = start(IntegralRecordActivity.class, pointsIntent);
		ListView list = (ListView) points.findViewById(R.id.list_integral);
		assertEquals(3, waitForRows(list));
		View newest = row(list, 0);
		assertEquals("购物积分", text(newest, R.id.tv_name_item_list_integral));
		assertEquals("68分", text(newest, R.id.tv_amount_item_list_integral));
		assertEquals("2026-12-01", text(newest, R.id.tv_time_item_list_integral));
	}

	@Test
	public void spendingListsOnlyPaidOrders() throws Exception {
		loginAs("13800000001");
		ConsumptionRecordActivity spending = start(ConsumptionRecordActivity.class, new Intent());
		ListView list = (ListView) spending.findViewById(R.id.list_consumptionrecord);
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
		favourite.performClick();
		Intent opened = waitForStarted(favourites);
		assertEquals(ProductDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("8E81973E-0BEC-47B0-B898-D190F9EBDACC", opened.getStringExtra("id"));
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
	public void rebatesListAndMarkThemReadSoTheRedDotGoes() throws Exception {
		loginAs("13800000001");
		BitmapUtil.enabled = true; // 主界面查到有未读返佣时设的红点
		RecommendRewardCenterActivity centre = start(RecommendRewardCenterActivity.class, new Intent());
		ListView menu = (ListView) centre.findViewById(R.id.list_recommendrewardcenter);
		TextView rebatesRow = (TextView) row(menu, 1).findViewById(R.id.tvleft1_item_lv_list_pc);
		assertNotNull(rebatesRow.getCompoundDrawables()[2]);
		clickItem(menu, 1);
		RebatesQueryListActivity rebates = start(RebatesQueryListActivity.class, waitForStarted(centre));
		ListView list = (ListView) rebates.findViewById(R.id.list_rebatesquery);
		assertEquals(3, waitForRows(list));
		assertEquals("3.40", text(row(list, 0), R.id.tv_rebates_item_list_rebatesquery));
		waitFor(() -> !BitmapUtil.enabled);
		assertEquals("false", unreadRebates());
	}

	/** 服务器上还有没有未读返佣（主界面查红点用的同一请求） */
	private static String unreadRebates() throws Exception {
		String url = String.format(AppConfig.NOT_READ_REBATE_URL, "6513270E-269E-4D37-B2A7-4DE452E6B438");
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return new org.json.JSONObject(s.useDelimiter("\\A").next()).getString("message");
		}
	}
}
