// Stand-in for the app's server: letters between members (send, reply, inbox, detail, unread count, delete).
package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class LetterApi {
	private final State st;

	LetterApi(StubServer server) {
		st = server.state;
		server.on("/MessageCenter/UnreadMessages.aspx", this::unread);
		server.on("/MessageCenter/AddMessage.aspx", this::send);
		server.on("/MessageCenter/MsgList.aspx", this::inbox);
		server.on("/MessageCenter/ValidateUserIsExits.aspx", this::userExists);
		server.on("/MessageCenter/ReceiveMsgDetail.aspx", this::detail);
		server.on("/MessageCenter/ReceivedReplyMsg.aspx", this::reply);
		server.on("/MessageCenter/LogicDeleteMsg.aspx", this::delete);
	}

	/** 收件箱里（没删的）信件 */
	private List<Map<String, Object>> inboxOf(String uid) {
		List<Map<String, Object>> letters = new ArrayList<>();
		for (Map<String, Object> letter : st.where("letters", "ToUserId", uid)) {
			if (Json.str(letter, "Deleted").equals("0"))
				letters.add(letter);
		}
		letters.sort(Comparator.comparing((Map<String, Object> letter) -> Json.str(letter, "Time")).reversed());
		return letters;
	}

	private Object unread(StubServer.Req r) {
		int count = 0;
		for (Map<String, Object> letter : inboxOf(r.p("userId")))
			count += Json.str(letter, "Read").equals("0") ? 1 : 0;
		return State.reply("0", "查询成功", String.valueOf(count));
	}

	/** 写信：sendContact为发信人uid，receiver为收信人的用户名（或手机号） */
	private Object send(StubServer.Req r) {
		Map<String, Object> sender = st.user(r.p("sendContact"));
		Map<String, Object> receiver = st.userByName(r.p("receiver"));
		if (sender == null)
			return State.reply(1, "请先登录");
		if (receiver == null)
			return State.reply(1, "收件人不存在");
		if (receiver == sender)
			return State.reply(1, "不能给自己写信");
		if (r.p("theme").isEmpty() || r.p("content").isEmpty())
			return State.reply(1, "主题和内容不能为空");
		add(sender, receiver, r.p("theme"), r.p("content"));
		return State.reply(0, "发送成功");
	}

	private Object inbox(StubServer.Req r) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> letter : inboxOf(r.p("userId"))) {
			Map<String, Object> sender = st.user(Json.str(letter, "FromUserId"));
			rows.add(Json.obj("receiveId", Json.str(letter, "MsgId"), "nickName", Json.str(sender, "Nickname"),
					"userName", Json.str(sender, "UserName"), "title", Json.str(letter, "Title"),
					"content", Json.str(letter, "Content"), "time", Json.str(letter, "Time"),
					"msgState", Json.str(letter, "Read")));
		}
		return r.page(rows);
	}

	/** 有此用户时code为0、message为"true"；没有时code为1、message为"false" */
	private Object userExists(StubServer.Req r) {
		boolean exists = st.userByName(r.p("userName")) != null;
		return State.reply(exists ? 0 : 1, String.valueOf(exists));
	}

	/** 信件详情（字段在date下），读过即标为已读 */
	private Object detail(StubServer.Req r) {
		Map<String, Object> letter = st.find("letters", "MsgId", r.p("receiveId"));
		if (letter == null || !Json.str(letter, "Deleted").equals("0"))
			return State.reply("1", "信件不存在");
		letter.put("Read", "1");
		Map<String, Object> sender = st.user(Json.str(letter, "FromUserId"));
		Map<String, Object> reply = State.reply("0", "查询成功");
		reply.put("date", Json.obj("MsgId", Json.str(letter, "MsgId"), "nickName", Json.str(sender, "Nickname"),
				"userName", Json.str(sender, "UserName"), "title", Json.str(letter, "Title"),
				"content", Json.str(letter, "Content"), "time", Json.str(letter, "Time")));
		return reply;
	}

	/** 回复：只能回复寄给自己的信，回信寄给原发信人 */
	private Object reply(StubServer.Req r) {
		Map<String, Object> letter = st.find("letters", "MsgId", r.p("MsgId"));
		Map<String, Object> me = st.user(r.p("UserId"));
		if (letter == null || me == null || !Json.str(letter, "ToUserId").equalsIgnoreCase(r.p("UserId")))
			return State.reply(1, "信件不存在");
		if (r.p("ReplyContent").isEmpty())
			return State.reply(1, "回复内容不能为空");
		String title = Json.str(letter, "Title");
		add(me, st.user(Json.str(letter, "FromUserId")), title.startsWith("Re：") ? title : "Re：" + title, r.p("ReplyContent"));
		return State.reply(0, "回复成功");
	}

	/** 删除自己收件箱里的信 */
	private Object delete(StubServer.Req r) {
		Map<String, Object> letter = st.find("letters", "MsgId", r.p("receiveId"));
		if (letter == null || !Json.str(letter, "ToUserId").equalsIgnoreCase(r.p("userId")) || !Json.str(letter, "Deleted").equals("0"))
			return State.reply("1", "信件不存在");
		letter.put("Deleted", "1");
		return State.reply("0", "删除成功");
	}

	private void add(Map<String, Object> from, Map<String, Object> to, String title, String content) {
		st.t("letters").add(Json.obj("MsgId", State.newId(), "FromUserId", Json.str(from, "uid"), "ToUserId", Json.str(to, "uid"),
				"Title", title, "Content", content, "Time", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()),
				"Read", "0", "Deleted", "0"));
	}
}
