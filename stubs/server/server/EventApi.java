// Stand-in for the app's server: events (current event, detail, sign-up, winners) and the share-to-earn event with each member's cash.
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class EventApi {
	private final State st;

	EventApi(StubServer server) {
		st = server.state;
		server.on("/ACTIVITY/SelectActivity.aspx", this::select);
		server.on("/ACTIVITY/SingUp.aspx", this::signUp);
		server.on("/ACTIVITY/RewardList.aspx", this::winners);
		server.on("/ACTIVITY/EmpireActivitySingUp.aspx", this::empireSignUp);
		server.on("/ACTIVITY/ActivityIsExchange.aspx", this::empireExchange);
	}

	/** 活动时间的格式与app比较时用的一样 */
	private static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}

	/** type=1：当前活动（已开始的里最晚开始的，都没开始时取最早的）；type=2：ActivityId的详情 */
	private Object select(StubServer.Req r) {
		Map<String, Object> event = null;
		if (r.p("type").equals("2")) {
			event = st.find("events", "ActivityId", r.p("ActivityId"));
		} else {
			List<Map<String, Object>> events = new ArrayList<>(st.t("events"));
			events.sort(Comparator.comparing((Map<String, Object> e) -> Json.str(e, "ActivityBeginTime")));
			for (Map<String, Object> candidate : events) {
				if (event == null || Json.str(candidate, "ActivityBeginTime").compareTo(now()) <= 0)
					event = candidate;
			}
		}
		if (event == null)
			return State.reply(1, "暂无活动");
		Map<String, Object> data = Json.obj();
		for (Map.Entry<String, Object> e : event.entrySet()) {
			if (!e.getKey().equals("SignUps"))
				data.put(e.getKey(), e.getValue());
		}
		data.put("ActivitiesOutPic", st.url(Json.str(event, "ActivitiesOutPic")));
		data.put("ActivitiesDetailPic", st.url(Json.str(event, "ActivitiesDetailPic")));
		return State.reply(0, "查询成功", data);
	}

	/** type=1查是否已报名（0未报名，1已报名）；type=2报名，只在报名时间内、每人一次 */
	@SuppressWarnings("unchecked")
	private Object signUp(StubServer.Req r) {
		Map<String, Object> event = st.find("events", "ActivityId", r.p("ActivityId"));
		if (event == null || st.user(r.p("UserId")) == null)
			return State.reply(1, "活动或用户不存在");
		List<Object> signUps = (List<Object>) event.computeIfAbsent("SignUps", k -> new ArrayList<>());
		boolean joined = false;
		for (Object uid : signUps)
			joined |= uid.toString().equalsIgnoreCase(r.p("UserId"));
		if (r.p("type").equals("1"))
			return joined ? State.reply(1, "您已报过名") : State.reply(0, "未报名");
		if (joined)
			return State.reply(1, "您已报过名");
		if (now().compareTo(Json.str(event, "ActivityBeginTime")) < 0 || now().compareTo(Json.str(event, "ActivityEndTime")) > 0)
			return State.reply(1, "不在报名时间内");
		signUps.add(r.p("UserId"));
		return State.reply(0, "报名成功");
	}

	/** 中奖名单：公布时间到了以后，报名的前RewardNo人（手机号中间四位隐去） */
	@SuppressWarnings("unchecked")
	private Object winners(StubServer.Req r) {
		List<Map<String, Object>> rows = new ArrayList<>();
		Map<String, Object> event = st.find("events", "ActivityId", r.p("ActivityId"));
		if (event == null || now().compareTo(Json.str(event, "PublishWinningTime")) < 0)
			return rows;
		List<Object> signUps = (List<Object>) event.getOrDefault("SignUps", new ArrayList<>());
		int count = Math.min(signUps.size(), Integer.parseInt(Json.str(event, "RewardNo")));
		for (Object uid : signUps.subList(0, count)) {
			String tel = Json.str(st.user(uid.toString()), "UserTel");
			rows.add(Json.obj("UserTel", tel.length() == 11 ? tel.substring(0, 3) + "****" + tel.substring(7) : tel));
		}
		return r.page(rows);
	}

	/** 分享赚钱活动的报名（再次报名也算成功，好让用户继续分享） */
	private Object empireSignUp(StubServer.Req r) {
		if (st.user(r.p("UserId")) == null)
			return State.reply(1, "用户不存在");
		if (st.find("empireSignUps", "UserId", r.p("UserId")) != null)
			return State.reply(0, "您已报名，快去分享吧");
		st.t("empireSignUps").add(Json.obj("UserId", r.p("UserId"), "Time", State.now()));
		return State.reply(0, "报名成功");
	}

	/** 是否已报名分享活动（message为"true"或"false"），money为可兑换的现金 */
	private Object empireExchange(StubServer.Req r) {
		Map<String, Object> user = st.user(r.p("UserId"));
		if (user == null)
			return Json.obj("code", 1, "message", "用户不存在", "money", "0.00");
		boolean joined = st.find("empireSignUps", "UserId", r.p("UserId")) != null;
		return Json.obj("code", 0, "message", String.valueOf(joined), "money", Json.str(user, "ActivityMoney"));
	}
}
