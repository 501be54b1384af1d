// Stand-in for the app's server: orders (product and hotel orders, paying from the balance, lists, detail, cancel, delete).
package server;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class OrderApi {
	private final State st;

	OrderApi(StubServer server) {
		st = server.state;
		server.on("/ORDER/ProductOrder.aspx", this::productOrder);
		server.on("/ORDER/PayOrder.aspx", this::payOrder);
		server.on("/ORDER/OrderList.aspx", this::orderList);
		server.on("/ORDER/OrderDetail.aspx", this::orderDetail);
		server.on("/ORDER/CancelOrder.aspx", this::cancelOrder);
		server.on("/ORDER/DeleteOrder.aspx", this::deleteOrder);
	}

	/** 下单：TypeName 0普通商品（price、productNum、totalPrice），1酒店（Time、Num、RoomPrice、OrderMoney）；价格和总价以服务器为准核对 */
	private Object productOrder(StubServer.Req r) {
		Map<String, Object> user = st.user(r.p("userId"));
		if (user == null)
			return State.reply(1, "请先登录");
		Map<String, Object> product = st.product(r.p("productId"));
		if (product == null)
			return State.reply(1, "商品不存在");
		boolean hotel = r.p("TypeName").equals("1");
		int num = r.i(hotel ? "Num" : "productNum", 0);
		if (num < 1)
			return State.reply(1, "数量不正确");
		BigDecimal price = State.money(Json.str(product, "ProductSPrice"));
		if (price == null)
			return State.reply(1, "该商品不能预订");
		BigDecimal sentPrice = State.money(r.p(hotel ? "RoomPrice" : "price"));
		if (sentPrice == null || sentPrice.compareTo(price) != 0)
			return State.reply(1, "商品价格已变动，请重新下单");
		long nights = 1;
		if (hotel) {
			String[] days = r.p("Time").split("/");
			try {
				nights = ChronoUnit.DAYS.between(LocalDate.parse(days[0]), LocalDate.parse(days[1]));
			} catch (RuntimeException e) {
				nights = 0;
			}
			if (nights < 1)
				return State.reply(1, "入住日期不正确");
			if (r.p("UserName").isEmpty() || !State.isMobile(r.p("UserPhone")))
				return State.reply(1, "请填写入住人和联系电话");
		}
		BigDecimal total = price.multiply(BigDecimal.valueOf(num * nights));
		BigDecimal sentTotal = State.money(r.p(hotel ? "OrderMoney" : "totalPrice"));
		if (sentTotal == null || sentTotal.compareTo(total) != 0)
			return State.reply(1, "订单金额不正确");
		Map<String, Object> order = Json.obj("OrderId", String.valueOf(System.currentTimeMillis() + st.t("orders").size()),
				"UserId", Json.str(user, "uid"), "ProductId", Json.str(product, "ProductId"), "ProductNum", String.valueOf(num),
				"ProductPrice", price.toPlainString(), "TotalMoney", total.toPlainString(), "OrderTime", State.now(),
				"PhoneTel", r.p(hotel ? "UserPhone" : "photoTel"), "TypeName", hotel ? "1" : "0",
				"Time", r.p("Time"), "ContactName", r.p("UserName"), "PayState", "0", "PayTime", "", "State", "0");
		st.t("orders").add(order);
		return State.reply(0, "下单成功", Json.obj("OrderId", order.get("OrderId"), "OrderTime", order.get("OrderTime"),
				"ProductName", Json.str(product, "ProductName"), "ProductNum", order.get("ProductNum"),
				"ProductPrice", order.get("ProductPrice"), "TotalMoney", order.get("TotalMoney")));
	}

	/** 用余额付自己的未付订单（UserId、OrderId）；余额不够时不付 */
	private Object payOrder(StubServer.Req r) {
		Map<String, Object> user = st.user(r.p("UserId"));
		Map<String, Object> order = own(r.p("OrderId"), r.p("UserId"));
		if (user == null || order == null)
			return State.reply(1, "订单不存在");
		if (!Json.str(order, "State").equals("0"))
			return State.reply(1, "订单已取消");
		if (Json.str(order, "PayState").equals("1"))
			return State.reply(1, "该订单已付款");
		if (!WalletApi.take(user, State.money(Json.str(order, "TotalMoney"))))
			return State.reply(2, "余额不足，请先充值");
		order.put("PayState", "1");
		order.put("PayTime", State.now());
		Map<String, Object> product = st.product(Json.str(order, "ProductId"));
		product.put("SaleNum", String.valueOf(Integer.parseInt(Json.str(product, "SaleNum"))
				+ Integer.parseInt(Json.str(order, "ProductNum"))));
		return State.reply(0, "支付成功", Json.obj("OrderId", Json.str(order, "OrderId")));
	}

	/** OrderState 0未付款，1已付款；取消和删除的不列出 */
	private Object orderList(StubServer.Req r) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> order : st.where("orders", "UserId", r.p("UserId"))) {
			if (!Json.str(order, "State").equals("0") || !Json.str(order, "PayState").equals(r.p("OrderState")))
				continue;
			Map<String, Object> product = st.product(Json.str(order, "ProductId"));
			rows.add(Json.obj("orderId", Json.str(order, "OrderId"), "orderState", Json.str(order, "PayState"),
					"productName", Json.str(product, "ProductName"), "productNum", Json.str(order, "ProductNum"),
					"orderTotalMoney", Json.str(order, "TotalMoney"), "productImg", st.url(Json.str(product, "Pic")),
					"orderTime", Json.str(order, "OrderTime")));
		}
		rows.sort(Comparator.comparing((Map<String, Object> row) -> Json.str(row, "orderTime")).reversed());
		return r.page(rows);
	}

	private Object orderDetail(StubServer.Req r) {
		Map<String, Object> order = own(r.p("OrderId"), r.p("UserId"));
		if (order == null || Json.str(order, "State").equals("9"))
			return State.reply("1", "订单不存在");
		Map<String, Object> product = st.product(Json.str(order, "ProductId"));
		Map<String, Object> shop = st.shop(Json.str(product, "ShopId"));
		return State.reply("0", "查询成功", Json.obj("orderId", Json.str(order, "OrderId"),
				"productId", Json.str(product, "ProductId"), "productName", Json.str(product, "ProductName"),
				"productImg", st.url(Json.str(product, "Pic")), "productPrice", Json.str(order, "ProductPrice"),
				"currentPrice", Json.str(order, "ProductPrice"), "provincePrice", Json.str(product, "ProductMarketPrice"),
				"productNum", Json.str(order, "ProductNum"), "totalMoney", Json.str(order, "TotalMoney"),
				"payState", Json.str(order, "PayState"), "productIntro", Json.str(product, "ProductIntrodution"),
				"shopName", Json.str(shop, "ShopName"), "shopAddress", Json.str(shop, "ShopAddress"),
				"shopPhone", Json.str(shop, "ShopTel"), "Longitude", Json.str(shop, "Longitude"),
				"Latitude", Json.str(shop, "Latitude"), "phoneTel", Json.str(order, "PhoneTel"),
				"orderTime", Json.str(order, "OrderTime"), "categoryId", Json.str(shop, "CategoryType")));
	}

	/** 取消自己的未付订单 */
	private Object cancelOrder(StubServer.Req r) {
		Map<String, Object> order = own(r.p("orderId"), r.p("userId"));
		if (order == null || !Json.str(order, "State").equals("0"))
			return State.reply("1", "订单不存在");
		if (Json.str(order, "PayState").equals("1"))
			return State.reply("1", "已付款的订单不能取消");
		order.put("State", "2");
		return State.reply("0", "订单已取消");
	}

	/** 删除自己的订单（只是不再列出，付款记录还在） */
	private Object deleteOrder(StubServer.Req r) {
		Map<String, Object> order = own(r.p("orderId"), r.p("userId"));
		if (order == null || Json.str(order, "State").equals("9"))
			return State.reply("1", "订单不存在");
		order.put("State", "9");
		return State.reply("0", "订单已删除");
	}

	/** 该用户的订单，不是他的为null */
	private Map<String, Object> own(String orderId, String uid) {
		Map<String, Object> order = st.find("orders", "OrderId", orderId);
		return order != null && Json.str(order, "UserId").equalsIgnoreCase(uid) ? order : null;
	}
}
