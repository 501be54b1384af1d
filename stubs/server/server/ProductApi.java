// Stand-in for the app's server: shops and products (lists, details, distance, search, top lists), likes, favourites and reviews.
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class ProductApi {
	private final State st;

	ProductApi(StubServer server) {
		st = server.state;
		server.on("/PRODUCT/DietByInfo.aspx", this::shopList);
		server.on("/PRODUCT/DietInfoByDietId.aspx", r -> shopDetail(r.p("deitShopId")));
		server.on("/PRODUCT/ProductByDietShopId.aspx", r -> r.page(productRows(st.where("products", "ShopId", r.p("deitshopId")))));
		server.on("/PRODUCT/ProudctInfoByDietProductId.aspx", r -> productDetail(r.p("deitprodcutId")));
		server.on("/PRODUCT/CatProductInfo.aspx", r -> productDetail(r.p("CatProductId")));
		server.on("/PRODUCT/AutoService.aspx", this::autoService);
		server.on("/PRODUCT/GetListTop5.aspx", this::top);
		server.on("/SEARCH/PHONESEARCH.aspx", this::search);
		server.on("/COMMENT/AddPraise.aspx", this::addPraise);
		server.on("/COLLECTION/AddCollection.aspx", this::addCollection);
		server.on("/COMMENT/AddComment.aspx", this::addComment);
		server.on("/COMMENT/BusinessCommonList.aspx", this::shopComments);
		server.on("/COMMENT/ProductCommonList.aspx", r -> r.page(commentRows(st.where("comments", "TargetId", r.p("productid")))));
	}

	/** 店铺列表：按分类和城市；带了位置时算距离（米），按startDistance/endDistance筛选并由近到远 */
	private Object shopList(StubServer.Req r) {
		String city = r.p("city").replaceAll("市$", "");
		Double lo = number(r.p("personalLo"));
		Double la = number(r.p("personaltLa"));
		Double from = number(r.p("startDistance"));
		Double to = number(r.p("endDistance"));
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> shop : st.where("shops", "CategoryType", r.p("CategoryType"))) {
			if (!city.isEmpty() && !Json.str(shop, "City").replaceAll("市$", "").equals(city))
				continue;
			String distance = "";
			if (lo != null && la != null) {
				long meters = Math.round(distance(la, lo, number(Json.str(shop, "Latitude")), number(Json.str(shop, "Longitude"))));
				if ((from != null && meters < from) || (to != null && meters > to))
					continue;
				distance = String.valueOf(meters);
			}
			rows.add(Json.obj("ShopId", Json.str(shop, "ShopId"), "ShopName", Json.str(shop, "ShopName"),
					"AuthentPic", st.url(Json.str(shop, "Pic")), "ShopAddress", Json.str(shop, "ShopAddress"),
					"Distance", distance, "ShopDiscount", Json.str(shop, "ShopDiscount"), "Praise", shopRating(shop),
					"averageAmount", Json.str(shop, "averageAmount"), "CategoryType", Json.str(shop, "CategoryType")));
		}
		if (lo != null && la != null)
			rows.sort(Comparator.comparingLong(row -> Long.parseLong(Json.str(row, "Distance"))));
		return r.page(rows);
	}

	private Object shopDetail(String shopId) {
		Map<String, Object> shop = st.shop(shopId);
		if (shop == null)
			return State.reply("1", "店铺不存在");
		return State.reply("0", "查询成功", Json.obj("ShopId", Json.str(shop, "ShopId"), "ShopName", Json.str(shop, "ShopName"),
				"CommentType", shopRating(shop), "ShopAddress", Json.str(shop, "ShopAddress"),
				"Longitude", Json.str(shop, "Longitude"), "Latitude", Json.str(shop, "Latitude"),
				"Commentcount", String.valueOf(shopComments(shop).size()), "ShopTel", Json.str(shop, "ShopTel"),
				"ShopIntro", Json.str(shop, "ShopIntro"), "ShopDetail", Json.str(shop, "ShopDetail"),
				"ShopDiscount", Json.str(shop, "ShopDiscount"), "averageAmount", Json.str(shop, "averageAmount"),
				"Praise", String.valueOf(likes(shop, "ShopId")), "CategoryType", Json.str(shop, "CategoryType"),
				"OrgThumbnail", List.of(st.url(Json.str(shop, "Pic")))));
	}

	private Object productDetail(String productId) {
		Map<String, Object> product = st.product(productId);
		if (product == null)
			return State.reply("1", "商品不存在");
		Map<String, Object> shop = st.shop(Json.str(product, "ShopId"));
		Map<String, Object> data = productRow(product);
		data.put("OrgThumbnail", List.of(st.url(Json.str(product, "Pic"))));
		data.put("ProductIntrodution", Json.str(product, "ProductIntrodution"));
		data.put("ProductDetailedIntroduction", Json.str(product, "ProductDetailedIntroduction"));
		for (String key : new String[] { "ShopName", "ShopIntro", "ShopDetail", "ShopAddress", "ShopTel", "Longitude", "Latitude" })
			data.put(key, Json.str(shop, key));
		return State.reply("0", "查询成功", data);
	}

	/** 汽车服务：该分类所有店铺的商品 */
	private Object autoService(StubServer.Req r) {
		List<Map<String, Object>> products = new ArrayList<>();
		for (Map<String, Object> product : st.t("products")) {
			if (Json.str(st.shop(Json.str(product, "ShopId")), "CategoryType").equalsIgnoreCase(r.p("CategoryId")))
				products.add(product);
		}
		return r.page(productRows(products));
	}

	/** 热门商品：StateType 1按销量，2按点赞数 */
	private Object top(StubServer.Req r) {
		List<Map<String, Object>> rows = productRows(st.t("products"));
		String key = r.p("StateType").equals("2") ? "Praise" : "SaleNum";
		rows.sort(Comparator.comparingInt((Map<String, Object> row) -> Integer.parseInt(Json.str(row, key))).reversed());
		return r.page(rows);
	}

	/** searchState 1搜店铺名，2搜商品名 */
	private Object search(StubServer.Req r) {
		String name = r.p("searchName").toLowerCase();
		List<Map<String, Object>> rows = new ArrayList<>();
		if (r.p("searchState").equals("1")) {
			for (Map<String, Object> shop : st.t("shops")) {
				if (Json.str(shop, "ShopName").toLowerCase().contains(name))
					rows.add(Json.obj("shopId", Json.str(shop, "ShopId"), "shopName", Json.str(shop, "ShopName"),
							"shopImg", st.url(Json.str(shop, "Pic")), "shopAddress", Json.str(shop, "ShopAddress"),
							"shopDiscount", Json.str(shop, "ShopDiscount"), "shopThumbup", shopRating(shop),
							"avgConsume", Json.str(shop, "averageAmount")));
			}
		} else {
			for (Map<String, Object> product : st.t("products")) {
				if (!Json.str(product, "ProductName").toLowerCase().contains(name))
					continue;
				Map<String, Object> row = productRow(product);
				rows.add(Json.obj("productId", row.get("ProductId"), "productName", row.get("ProductName"),
						"productImg", row.get("OrgThumbnail"), "dianZan", row.get("Praise"),
						"proColleNum", row.get("CollecTioncount"), "proEvaluate", row.get("Commentcount"),
						"SaleNum", row.get("SaleNum"), "proThumbup", row.get("CommentType"),
						"ProductXPrice", row.get("ProductXPrice"), "ProductSPrice", row.get("ProductSPrice"),
						"ProductMarketPrice", row.get("ProductMarketPrice"), "categoryId", row.get("categoryId")));
			}
		}
		return r.page(rows);
	}

	/** 点赞：AddPraiseType 0店铺，1商品；每人每样只能赞一次 */
	private Object addPraise(StubServer.Req r) {
		String targetId = r.p("shopOrproductId");
		if (st.user(r.p("userId")) == null)
			return State.reply(1, "请先登录");
		boolean isShop = r.p("AddPraiseType").equals("0");
		if ((isShop ? st.shop(targetId) : st.product(targetId)) == null)
			return State.reply(1, isShop ? "店铺不存在" : "商品不存在");
		for (Map<String, Object> like : st.where("likes", "TargetId", targetId)) {
			if (Json.str(like, "UserId").equalsIgnoreCase(r.p("userId")))
				return State.reply(1, "您已经赞过了！");
		}
		st.t("likes").add(Json.obj("UserId", r.p("userId"), "TargetId", targetId, "Time", State.now()));
		return State.reply(0, "点赞成功！");
	}

	/** 收藏：商品或店铺，由CollectionGuId查出是哪一种 */
	private Object addCollection(StubServer.Req r) {
		String targetId = r.p("CollectionGuId");
		if (st.user(r.p("UserId")) == null)
			return State.reply(1, "请先登录");
		String kind = st.product(targetId) != null ? "1" : st.shop(targetId) != null ? "2" : null;
		if (kind == null)
			return State.reply(1, "收藏的内容不存在");
		for (Map<String, Object> favourite : st.where("favourites", "TargetId", targetId)) {
			if (Json.str(favourite, "UserId").equalsIgnoreCase(r.p("UserId")))
				return State.reply(1, "您已经收藏过了！");
		}
		st.t("favourites").add(Json.obj("CollectionId", State.newId(), "UserId", r.p("UserId"), "TargetId", targetId,
				"Kind", kind, "CollectionDate", State.now()));
		return State.reply(0, "收藏成功！");
	}

	/** 评价：Type 2商品，1店铺；要先买过（有已付款的订单） */
	private Object addComment(StubServer.Req r) {
		String uid = r.p("UserId");
		String targetId = r.p("shopOrproductId");
		if (st.user(uid) == null)
			return State.reply(1, "请先登录");
		if (r.p("CommentContent").isEmpty())
			return State.reply(1, "评论内容不能为空");
		int rating = r.i("commentType", -1);
		if (rating < 0 || rating > 5)
			return State.reply(1, "评分不正确");
		boolean bought = false;
		for (Map<String, Object> order : st.where("orders", "UserId", uid)) {
			Map<String, Object> product = st.product(Json.str(order, "ProductId"));
			if (Json.str(order, "PayState").equals("1") && product != null
					&& (Json.str(product, "ProductId").equalsIgnoreCase(targetId) || Json.str(product, "ShopId").equalsIgnoreCase(targetId)))
				bought = true;
		}
		if (!bought)
			return State.reply(1, "购买并付款后才能评价");
		st.t("comments").add(Json.obj("CommentId", State.newId(), "UserId", uid, "TargetId", targetId,
				"Type", r.p("Type"), "CommentContent", r.p("CommentContent"), "CommentType", String.valueOf(rating),
				"CommentAddTime", State.now()));
		return State.reply(0, "评论成功！");
	}

	private Object shopComments(StubServer.Req r) {
		Map<String, Object> shop = st.shop(r.p("shopid"));
		return shop == null ? new ArrayList<>() : r.page(commentRows(shopComments(shop)));
	}

	/** 店铺的评价：对店铺和对它的商品的 */
	private List<Map<String, Object>> shopComments(Map<String, Object> shop) {
		List<Map<String, Object>> comments = new ArrayList<>();
		for (Map<String, Object> comment : st.t("comments")) {
			Map<String, Object> product = st.product(Json.str(comment, "TargetId"));
			String shopId = product != null ? Json.str(product, "ShopId") : Json.str(comment, "TargetId");
			if (shopId.equalsIgnoreCase(Json.str(shop, "ShopId")))
				comments.add(comment);
		}
		return comments;
	}

	private List<Map<String, Object>> commentRows(List<Map<String, Object>> comments) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> comment : comments) {
			Map<String, Object> user = st.user(Json.str(comment, "UserId"));
			rows.add(Json.obj("CommentId", Json.str(comment, "CommentId"), "UserNickName", Json.str(user, "Nickname"),
					"UserName", Json.str(user, "UserName"), "UserImg", st.url(Json.str(user, "MemPhoto")),
					"CommonTime", Json.str(comment, "CommentAddTime"), "CommonCon", Json.str(comment, "CommentContent"),
					"ConmonXing", Json.str(comment, "CommentType")));
		}
		rows.sort(Comparator.comparing((Map<String, Object> row) -> Json.str(row, "CommonTime")).reversed());
		return rows;
	}

	private List<Map<String, Object>> productRows(List<Map<String, Object>> products) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> product : products)
			rows.add(productRow(product));
		return rows;
	}

	/** 商品列表的一行（ProductListAdapter读的字段） */
	private Map<String, Object> productRow(Map<String, Object> product) {
		Map<String, Object> shop = st.shop(Json.str(product, "ShopId"));
		List<Map<String, Object>> comments = st.where("comments", "TargetId", Json.str(product, "ProductId"));
		return Json.obj("ProductId", Json.str(product, "ProductId"), "ProductName", Json.str(product, "ProductName"),
				"OrgThumbnail", st.url(Json.str(product, "Pic")), "Praise", String.valueOf(likes(product, "ProductId")),
				"CollecTioncount", String.valueOf(Integer.parseInt(Json.str(product, "CollecTioncount"))
						+ st.where("favourites", "TargetId", Json.str(product, "ProductId")).size()),
				"Commentcount", String.valueOf(comments.size()), "SaleNum", Json.str(product, "SaleNum"),
				"CommentType", String.valueOf(averageRating(comments, 0)), "ProductXPrice", Json.str(product, "ProductXPrice"),
				"ProductSPrice", Json.str(product, "ProductSPrice"), "ProductMarketPrice", Json.str(product, "ProductMarketPrice"),
				"categoryId", Json.str(shop, "CategoryType"), "ShopId", Json.str(shop, "ShopId"));
	}

	/** 点赞数：data.json里的基数加上点过赞的人数 */
	private int likes(Map<String, Object> item, String idKey) {
		return Integer.parseInt(Json.str(item, "Praise")) + st.where("likes", "TargetId", Json.str(item, idKey)).size();
	}

	/** 店铺评分（0到5）：有评价时取平均，没有时取data.json里的Rating */
	private String shopRating(Map<String, Object> shop) {
		return String.valueOf(averageRating(shopComments(shop), Integer.parseInt(Json.str(shop, "Rating"))));
	}

	private static int averageRating(List<Map<String, Object>> comments, int fallback) {
		if (comments.isEmpty())
			return fallback;
		int total = 0;
		for (Map<String, Object> comment : comments)
			total += Integer.parseInt(Json.str(comment, "CommentType"));
		return Math.round((float) total / comments.size());
	}

	private static Double number(String text) {
		try {
			return Double.valueOf(text);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** 两点间的球面距离（米） */
	private static double distance(double la1, double lo1, double la2, double lo2) {
		double dLa = Math.toRadians(la2 - la1);
		double dLo = Math.toRadians(lo2 - lo1);
		double a = Math.sin(dLa / 2) * Math.sin(dLa / 2)
				+ Math.cos(Math.toRadians(la1)) * Math.cos(Math.toRadians(la2)) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
