// Stand-in for the app's server: the wallet (balance, face-to-face payment, withdrawal, recharge pay orders).
package server;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Registers the wallet routes on the StubServer and serves them from the shared State tables,
 * where a user's balance is a decimal string under Amount that take and give rewrite. Face-to-face
 * payments and withdrawals check a type 6 or type 2 verification code and the balance before
 * debiting, consume the code only once the debit succeeds, and log the transfer to payments.
 * Recharges add an unpaid payOrder, which the Alipay notify credits once on TRADE_SUCCESS; the
 * WeChat route never contacts WeChat Pay and always answers with a FAIL XML.
 */
final class WalletApi {
	private final State st;

	WalletApi(StubServer server) {
		st = server.state;
		server.on("/MEMBER/MemberAmount.aspx", this::memberAmount);
		server.on("/MEMBER/FaceToFacepayment.aspx", this::faceToFacePayment);
		server.on("/Pay/Alipay/Withdrawal/GetWithdrawalInfo.aspx", this::withdraw);
		server.on("/Pay/GetPayOrder.aspx", this::alipayPayOrder);
		server.on("/Pay/Alipay/Notify.aspx", this::alipayNotify);
		server.on("/Pay/WeiXinPay/GetPrepayId.aspx", this::weixinPrepayId);
	}

	private Object memberAmount(StubServer.Req r) {
		Map<String, Object> user = st.user(r.p("UserId"));
		if (user == null)
			return State.reply(1, "用户不存在");
		return Json.obj("code", 0, "message", "查询成功", "Amount", Json.str(user, "Amount"));
	}

	/** 从FromuserId付给ToUserId（都是识别码）；核对手机号、类型6的验证码和余额，付成功时验证码才作废 */
	private Object faceToFacePayment(StubServer.Req r) {
		Map<String, Object> payer = st.userByCode(r.p("FromuserId"));
		Map<String, Object> payee = st.userByCode(r.p("ToUserId"));
		if (payer == null || payee == null)
			return State.reply(1, "用户不存在");
		if (payer == payee)
			return State.reply(1, "不能给自己付款");
		BigDecimal amount = State.money(r.p("amount"));
		if (amount == null || amount.signum() <= 0)
			return State.reply(1, "金额不正确");
		if (!Json.str(payer, "UserTel").equals(r.p("UserTel")))
			return State.reply(1, "手机号与付款账户不符");
		if (!st.checkSms(r.p("UserTel"), "6", r.p("yzm")))
			return State.reply(1, "验证码错误");
		if (!take(payer, amount))
			return State.reply(2, "余额不足，付款失败");
		st.useSms(r.p("UserTel"), "6", r.p("yzm"));
		give(payee, amount);
		st.t("payments").add(Json.obj("PayId", State.newId(), "Kind", "face", "FromUserId", Json.str(payer, "uid"),
				"ToUserId", Json.str(payee, "uid"), "Amount", amount.toPlainString(), "Time", State.now()));
		return State.reply(0, "付款成功");
	}

	/** 提现：核对类型2的验证码和余额，从余额中扣除 */
	private Object withdraw(StubServer.Req r) {
		Map<String, Object> user = st.user(r.p("UserId"));
		if (user == null)
			return State.reply(1, "用户不存在");
		BigDecimal amount = State.money(r.p("Amount"));
		if (amount == null || amount.signum() <= 0)
			return State.reply(1, "金额不正确");
		if (!st.checkSms(Json.str(user, "UserTel"), "2", r.p("yzm")))
			return State.reply(1, "验证码错误");
		if (!take(user, amount))
			return State.reply(2, "余额不足，提现失败");
		st.useSms(Json.str(user, "UserTel"), "2", r.p("yzm"));
		st.t("payments").add(Json.obj("PayId", State.newId(), "Kind", "withdraw", "FromUserId", Json.str(user, "uid"),
				"ToUserId", "", "Amount", amount.toPlainString(), "Account", r.p("GatherAccount"),
				"AccountName", r.p("GatherUserName"), "Time", State.now()));
		return State.reply(0, "提现申请已提交");
	}

	/** 充值（支付宝）：建一张未付的充值单，回给支付宝的订单串（付成功后支付宝通知notify_url） */
	private Object alipayPayOrder(StubServer.Req r) {
		Map<String, Object> payOrder = newPayOrder(r, "alipay");
		if (payOrder == null)
			return State.reply(1, "充值金额不正确");
		return Json.obj("code", 0, "message", "下单成功", "payOrder",
				"out_trade_no=\"" + Json.str(payOrder, "PayOrderId") + "\"&subject=\"充值\"&total_fee=\""
						+ Json.str(payOrder, "Amount") + "\"&notify_url=\"" + st.base + "/Pay/Alipay/Notify.aspx\"");
	}

	/** 支付宝的付款通知：未付的充值单付成功时，按单上的金额加到余额（一张单只加一次） */
	private Object alipayNotify(StubServer.Req r) {
		Map<String, Object> payOrder = st.find("payOrders", "PayOrderId", r.p("out_trade_no"));
		if (payOrder == null || !"TRADE_SUCCESS".equals(r.p("trade_status")))
			return new StubServer.Raw(200, "text/plain", "fail".getBytes(StandardCharsets.UTF_8));
		if ("0".equals(Json.str(payOrder, "State"))) {
			payOrder.put("State", "1");
			give(st.user(Json.str(payOrder, "UserId")), State.money(Json.str(payOrder, "Amount")));
		}
		return new StubServer.Raw(200, "text/plain", "success".getBytes(StandardCharsets.UTF_8));
	}

	/** 充值（微信）：建一张充值单；这里连不上微信支付，回的XML说明失败 */
	private Object weixinPrepayId(StubServer.Req r) {
		if (newPayOrder(r, "weixin") == null)
			return State.reply(1, "充值金额不正确");
		return State.reply(0, "下单成功", "<xml><return_code><![CDATA[FAIL]]></return_code>"
				+ "<return_msg><![CDATA[无法连接微信支付]]></return_msg></xml>");
	}

	private Map<String, Object> newPayOrder(StubServer.Req r, String channel) {
		BigDecimal amount = State.money(r.p("Amount").isEmpty() ? r.p("total_fee") : r.p("Amount"));
		if (st.user(r.p("UserId")) == null || amount == null || amount.signum() <= 0)
			return null;
		Map<String, Object> payOrder = Json.obj("PayOrderId", State.newId(), "UserId", r.p("UserId"),
				"Amount", amount.toPlainString(), "Channel", channel, "State", "0", "Time", State.now());
		st.t("payOrders").add(payOrder);
		return payOrder;
	}

	/** 从余额中扣钱，不够时不扣并返回false */
	static boolean take(Map<String, Object> user, BigDecimal amount) {
		BigDecimal balance = State.money(Json.str(user, "Amount"));
		if (balance.compareTo(amount) < 0)
			return false;
		user.put("Amount", balance.subtract(amount).toPlainString());
		return true;
	}

	static void give(Map<String, Object> user, BigDecimal amount) {
		user.put("Amount", State.money(Json.str(user, "Amount")).add(amount).toPlainString());
	}
}
