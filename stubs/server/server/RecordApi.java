// Stand-in for the app's server: a member's records (fund flow, reviews, favourites, points and rank, rebates).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class RecordApi {
	private final State st;

	RecordApi(StubServer server) {
		st = server.state;
		server.on("/WELL/AmountList.aspx", this::amountList);
		server.on("/COMMENT/MyCommentList.aspx", this::myComments);
		server.on("/COLLECTION/CollectionList.aspx", this::collections);
		server.on("/INTEGRAL/MyIntegralList.aspx", this::points);
		server.on("/WELL/CumuLative.aspx", this::cumulative);
		server.on("/WELL/RebateList.aspx", this::rebates);
		server.on("/WELL/NotIsReadRebate.aspx", this::unreadRebates);
	}

	/** 资金流水：已付款的订单、面对面付款（付出和收到）、提现 */
	private Object amountList(StubServer.Req r) {
		String uid = r.p("UserId");
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> order : st.where("orders", "UserId", uid)) {
			if (Json.str(order, "PayState").equals("1"))
				rows.add(flow(Json.str(order, "OrderId"), Json.str(order, "TotalMoney"),
						"购买：" + Json.str(st.product(Json.str(order, "ProductId")), "ProductName"), Json.str(order, "PayTime")));
		}
		for (Map<String, Object> pay : st.t("payments")) {
			String amount = Json.str(pay, "Amount");
			String time = Json.str(pay, "Time");
			if (Json.str(pay, "Kind").equals("withdraw") && Json.str(pay, "FromUserId").equalsIgnoreCase(uid))
				rows.add(flow(Json.str(pay, "PayId"), amount, "提现", time));
			else if (Json.str(pay, "FromUserId").equalsIgnoreCase(uid))
				rows.add(flow(Json.str(pay, "PayId"), amount, "付款给" + State.displayName(st.user(Json.str(pay, "ToUserId"))), time));
			else if (Json.str(pay, "ToUserId").equalsIgnoreCase(uid))
				rows.add(flow(Json.str(pay, "PayId"), amount, "收到" + State.displayName(st.user(Json.str(pay, "FromUserId"))) + "的付款", time));
		}
		rows.sort(Comparator.comparing((Map<String, Object> row) -> Json.str(row, "GainDate")).reversed());
		return r.page(rows);
	}

	private static Map<String, Object> flow(String id, String amount, String remark, String time) {
		return Json.obj("AmountId", id, "Amount", amount, "AmountRemark", remark, "GainDate", time);
	}

	/** 我的评价 */
	private Object myComments(StubServer.Req r) {
		Map<String, Object> user = st.user(r.p("UserId"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> comment : st.where("comments", "UserId", r.p("UserId"))) {
			Map<String, Object> product = st.product(Json.str(comment, "TargetId"));
			Map<String, Object> shop = product != null ? st.shop(Json.str(product, "ShopId")) : st.shop(Json.str(comment, "TargetId"));
			rows.add(Json.obj("CommentId", Json.str(comment, "CommentId"), "Nickname", Json.str(user, "Nickname"),
					"UserName", Json.str(user, "UserName"), "MemPhoto", st.url(Json.str(user, "MemPhoto")),
					"CommentAddTime", Json.str(comment, "CommentAddTime"), "CommentContent", Json.str(comment, "CommentContent"),
					"CommentType", Json.str(comment, "CommentType"),
					"TargetName", product != null ? Json.str(product, "ProductName") : Json.str(shop, "ShopName")));
		}
		rows.sort(Comparator.comparing((Map<String, Object> row) -> Json.str(row, "CommentAddTime")).reversed());
		return r.page(rows);
	}

	/** 我的收藏 */
	private Object collections(StubServer.Req r) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> favourite : st.where("favourites", "UserId", r.p("UserId"))) {
			boolean isProduct = Json.str(favourite, "Kind").equals("1");
			Map<String, Object> product = isProduct ? st.product(Json.str(favourite, "TargetId")) : null;
			Map<String, Object> shop = isProduct ? st.shop(Json.str(product, "ShopId")) : st.shop(Json.str(favourite, "TargetId"));
			Map<String, Object> category = st.find("categories", "CategoryId", Json.str(shop, "CategoryType"));
			rows.add(Json.obj("CollectionId", Json.str(favourite, "CollectionId"),
					"CollectionGuId", Json.str(favourite, "TargetId"), "CategoryName", Json.str(category, "CategoryName"),
					"CollectionIntroName", isProduct ? Json.str(product, "ProductName") : Json.str(shop, "ShopName"),
					"CollectionTypeName", isProduct ? "商品" : "店铺", "CollectionDate", Json.str(favourite, "CollectionDate")));
		}
		rows.sort(Comparator.comparing((Map<String, Object> row) -> Json.str(row, "CollectionDate")).reversed());
		return r.page(rows);
	}

	/** 我的积分记录 */
	private Object points(StubServer.Req r) {
		List<Map<String, Object>> rows = new ArrayList<>(st.where("points", "UserId", r.p("UserId")));
		rows.sort(Comparator.comparing((Map<String, Object> row) -> Json.str(row, "GainDate")).reversed());
		return r.page(rows);
	}

	/** 会员等级：由积分得出等级、排名（按积分在所有会员中的名次）和到下一等级的进度 */
	private Object cumulative(StubServer.Req r) {
		String uid = r.p("UserId");
		if (st.user(uid) == null)
			return State.reply(1, "用户不存在");
		int points = st.points(uid);
		int place = 1;
		for (Map<String, Object> user : st.t("users")) {
			if (st.points(Json.str(user, "uid")) > points)
				place++;
		}
		Map<String, Object> rank = st.rank(points);
		Map<String, Object> next = st.nextRank(rank);
		Map<String, Object> reply = State.reply(0, "查询成功");
		reply.put("MemberRankName", Json.str(rank, "RankName"));
		reply.put("Rank", String.valueOf(place));
		reply.put("nextMemberRankName", next == null ? Json.str(rank, "RankName") : Json.str(next, "RankName"));
		reply.put("MinScore", String.valueOf(points));
		reply.put("MaxScore", next == null ? String.valueOf(points) : Json.str(next, "MinScore"));
		return reply;
	}

	/** 返佣记录 */
	private Object rebates(StubServer.Req r) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> rebate : st.where("rebates", "UserId", r.p("UserId")))
			rows.add(Json.obj("RebateId", Json.str(rebate, "RebateId"), "AmountNum", Json.str(rebate, "AmountNum"),
					"GainDate", Json.str(rebate, "GainDate"), "IsRead", Json.str(rebate, "IsRead")));
		rows.sort(Comparator.comparing((Map<String, Object> row) -> Json.str(row, "GainDate")).reversed());
		return r.page(rows);
	}

	/** 有没有未读的返佣（message为"true"或"false"）；ReadType=1时全部标为已读 */
	private Object unreadRebates(StubServer.Req r) {
		List<Map<String, Object>> mine = st.where("rebates", "UserId", r.p("UserId"));
		if (r.p("ReadType").equals("1")) {
			for (Map<String, Object> rebate : mine)
				rebate.put("IsRead", "1");
			return State.reply(0, "设置成功");
		}
		boolean unread = false;
		for (Map<String, Object> rebate : mine)
			unread |= Json.str(rebate, "IsRead").equals("0");
		return State.reply(0, String.valueOf(unread));
	}
}
