// Stand-in for the app's server: members (register, SMS codes, login, password, profile, head picture, recommendations, seller application).
package server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MemberApi {
	private final State st;

	MemberApi(StubServer server) {
		st = server.state;
		server.on("/MEMBER/UserIsTel.aspx", this::userIsTel);
		server.on("/MEMBER/UserRegisterByTel.aspx", this::sendCode);
		server.on("/MEMBER/UserRegister.aspx", this::register);
		server.on("/MEMBER/UserLog.aspx", this::login);
		server.on("/MEMBER/BackPwd.aspx", this::backPwd);
		server.on("/MEMBER/SetBackPwd.aspx", this::setBackPwd);
		server.on("/MEMBER/QueryMemberinfo.aspx", this::queryMemberInfo);
		server.on("/MEMBER/ModifyUserInfo.aspx", this::modifyUserInfo);
		server.on("/MEMBER/ModifyUserPwd.aspx", this::modifyUserPwd);
		server.on("/MEMBER/QueryCode.aspx", this::queryCode);
		server.on("/MEMBER/MemberRecommendList.aspx", this::recommendList);
		server.on("/MEMBER/RebatereCordUserList.aspx", this::contactList);
		server.on("/MEMBER/BusinessAppy.aspx", this::businessApply);
		server.on("/Employee/EmployeeNum.aspx", this::employeeNum);
		server.on("/User/UserGetPic.ashx", this::uploadPicture);
	}

	/** 登录和查询时给出的用户信息 */
	Map<String, Object> userInfo(Map<String, Object> user) {
		String uid = Json.str(user, "uid");
		return Json.obj("uid", uid, "UserName", Json.str(user, "UserName"), "UserTel", Json.str(user, "UserTel"),
				"Nickname", Json.str(user, "Nickname"), "MemPhoto", st.url(Json.str(user, "MemPhoto")),
				"Sex", Json.str(user, "Sex"), "Birthday", Json.str(user, "Birthday"), "City", Json.str(user, "City"),
				"RankId", Json.str(st.rank(st.points(uid)), "RankName"),
				"IdentificationCode", Json.str(user, "IdentificationCode"), "TypeName", Json.str(user, "TypeName"),
				"AddDate", Json.str(user, "AddDate"));
	}

	private Object userIsTel(StubServer.Req r) {
		String tel = r.p("UserTel");
		if (!State.isMobile(tel))
			return State.reply(1, "手机号码格式不正确");
		if (st.userByTel(tel) != null)
			return State.reply(1, "该手机号已注册");
		return State.reply(0, "该手机号可以注册");
	}

	/** Type：1注册，2提现，6面对面付款，7找回密码 */
	private Object sendCode(StubServer.Req r) {
		String tel = r.p("UserTel");
		String type = r.p("Type");
		if (!State.isMobile(tel))
			return State.reply(1, "手机号码格式不正确");
		boolean registered = st.userByTel(tel) != null;
		switch (type) {
		case "1":
			if (registered)
				return State.reply(1, "该手机号已注册");
			break;
		case "2":
		case "6":
		case "7":
			if (!registered)
				return State.reply(1, "该手机号未注册");
			break;
		default:
			return State.reply(1, "验证码类型不正确");
		}
		st.sendSms(tel, type);
		return State.reply(0, "验证码已发送，请注意查收");
	}

	private Object register(StubServer.Req r) {
		String tel = r.p("UserTel");
		String pwd = r.p("UserPwd");
		if (!State.isMobile(tel))
			return State.reply(1, "手机号码格式不正确");
		if (st.userByTel(tel) != null)
			return State.reply(1, "该手机号已注册");
		if (pwd.isEmpty())
			return State.reply(1, "密码不能为空");
		if (!st.useSms(tel, "1", r.p("yzm")))
			return State.reply(1, "验证码错误");
		int next = 100001 + st.t("users").size();
		while (st.userByCode("DZ" + next) != null)
			next++;
		st.t("users").add(Json.obj("uid", State.newId(), "UserName", tel, "UserTel", tel, "UserPwd", State.md5(pwd),
				"Nickname", "", "MemPhoto", "", "Sex", "", "Birthday", "", "City", "",
				"IdentificationCode", "DZ" + next, "TypeName", r.p("UserType").isEmpty() ? "3" : r.p("UserType"),
				"AddDate", State.now(), "Amount", "0.00", "RecommendCode", "", "ActivityMoney", "0.00"));
		return State.reply(0, "注册成功");
	}

	/** UserPwd为密码的MD5（小写十六进制） */
	private Object login(StubServer.Req r) {
		Map<String, Object> user = st.userByTel(r.p("UserTel"));
		if (user == null || !Json.str(user, "UserPwd").equalsIgnoreCase(r.p("UserPwd")))
			return State.reply(1, "用户名或密码错误");
		return State.reply(0, "登录成功", userInfo(user));
	}

	private Object backPwd(StubServer.Req r) {
		String tel = r.p("UserTel");
		if (st.userByTel(tel) == null)
			return State.reply(1, "该手机号未注册");
		if (!st.useSms(tel, "7", r.p("yzm")))
			return State.reply(1, "验证码错误");
		st.resetAllowed.add(tel);
		return State.reply(0, "验证成功，请设置新密码");
	}

	/** 只有刚通过BackPwd验证的手机号才能设新密码（明文UserPwd） */
	private Object setBackPwd(StubServer.Req r) {
		String tel = r.p("UserTel");
		Map<String, Object> user = st.userByTel(tel);
		if (user == null || !st.resetAllowed.contains(tel))
			return State.reply(1, "请先验证手机号");
		if (r.p("UserPwd").isEmpty())
			return State.reply(1, "密码不能为空");
		st.resetAllowed.remove(tel);
		user.put("UserPwd", State.md5(r.p("UserPwd")));
		return State.reply(0, "密码设置成功");
	}

	private Object queryMemberInfo(StubServer.Req r) {
		Map<String, Object> user = st.user(r.p("UserId"));
		if (user == null)
			return State.reply(1, "用户不存在");
		return State.reply(0, "查询成功", userInfo(user));
	}

	private Object modifyUserInfo(StubServer.Req r) {
		Map<String, Object> user = st.user(r.p("UserId"));
		if (user == null)
			return State.reply(1, "用户不存在");
		switch (r.p("UpdateType")) {
		case "UPDATEDUANDU":
			String field = r.p("updatefield");
			if (!List.of("Nickname", "Sex", "Birthday", "City").contains(field))
				return State.reply(1, "不能修改该项");
			user.put(field, r.p("fieldValues"));
			break;
		case "UPDATEEDU":
			user.put("EduDate", r.p("EduDate"));
			user.put("Education", r.p("Education"));
			user.put("EduDepart", r.p("EduDepart"));
			break;
		case "UPDATEADDRESS":
			user.put("Province", r.p("Province"));
			user.put("City", r.p("City"));
			user.put("Longitude", r.p("Longitude"));
			user.put("Latitude", r.p("Latitude"));
			break;
		default:
			return State.reply(1, "修改类型不正确");
		}
		return State.reply(0, "修改成功");
	}

	/** UserPwd为原密码的MD5（大写），NewUserPwd为明文新密码 */
	private Object modifyUserPwd(StubServer.Req r) {
		Map<String, Object> user = st.user(r.p("UserId"));
		if (user == null)
			return State.reply(1, "用户不存在");
		if (!Json.str(user, "UserPwd").equalsIgnoreCase(r.p("UserPwd")))
			return State.reply(1, "原密码错误");
		if (r.p("NewUserPwd").isEmpty())
			return State.reply(1, "新密码不能为空");
		user.put("UserPwd", State.md5(r.p("NewUserPwd")));
		return State.reply(0, "密码修改成功");
	}

	/** 扫码付款时按识别码查收款人 */
	private Object queryCode(StubServer.Req r) {
		Map<String, Object> user = st.userByCode(r.p("IdentificationCode"));
		if (user == null)
			return State.reply(1, "该用户不存在");
		return State.reply(0, "查询成功", Json.obj("Nickname", Json.str(user, "Nickname"),
				"UserName", Json.str(user, "UserName"), "MemPhoto", st.url(Json.str(user, "MemPhoto")),
				"IdentificationCode", Json.str(user, "IdentificationCode")));
	}

	/** 我推荐的人：RecommendCode等于我的识别码的用户 */
	private Object recommendList(StubServer.Req r) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> user : st.where("users", "RecommendCode", r.p("identity"))) {
			String uid = Json.str(user, "uid");
			rows.add(Json.obj("UserId", uid, "UserName", Json.str(user, "UserName"),
					"MemberRankName", Json.str(st.rank(st.points(uid)), "RankName"),
					"ComPhoto", st.url(Json.str(user, "MemPhoto")), "AddDate", Json.str(user, "AddDate")));
		}
		return r.page(rows);
	}

	/** 写信时可选的收件人：我推荐的人和推荐我的人 */
	private Object contactList(StubServer.Req r) {
		List<Map<String, Object>> rows = new ArrayList<>();
		Map<String, Object> me = st.userByCode(r.p("UserCode"));
		if (me == null)
			return rows;
		Map<String, Object> recommender = st.userByCode(Json.str(me, "RecommendCode"));
		if (recommender != null)
			rows.add(Json.obj("UserName", Json.str(recommender, "UserName")));
		for (Map<String, Object> user : st.where("users", "RecommendCode", r.p("UserCode")))
			rows.add(Json.obj("UserName", Json.str(user, "UserName")));
		return rows;
	}

	private Object businessApply(StubServer.Req r) {
		if (r.p("busName").isEmpty() || r.p("contactName").isEmpty() || r.p("busAddress").isEmpty())
			return State.reply(1, "请填写完整的商家信息");
		if (!State.isMobile(r.p("telphone")))
			return State.reply(1, "手机号码格式不正确");
		if (!r.p("employeeNum").isEmpty() && st.find("employees", "WorkNum", r.p("employeeNum")) == null)
			return State.reply(1, "员工号不存在");
		st.t("sellerApplications").add(Json.obj("ApplyId", State.newId(), "busName", r.p("busName"),
				"contactName", r.p("contactName"), "telphone", r.p("telphone"), "employeeNum", r.p("employeeNum"),
				"busAddress", r.p("busAddress"), "AddDate", State.now()));
		return State.reply(0, "提交成功，请等待审核");
	}

	private Object employeeNum(StubServer.Req r) {
		Map<String, Object> employee = st.find("employees", "WorkNum", r.p("WorkNum"));
		if (employee == null)
			return State.reply(1, "员工号不存在");
		// 成功时message就是员工号（app把它作为申请的employeeNum）
		return State.reply(0, Json.str(employee, "WorkNum"), employee);
	}

	/** 头像上传（multipart：UserId、TypeName、sign和图片文件） */
	private Object uploadPicture(StubServer.Req r) {
		Map<String, Object> user = st.user(r.p("UserId"));
		if (user == null)
			return State.reply(1, "用户不存在");
		if (r.files.isEmpty())
			return State.reply(1, "没有收到图片");
		byte[] picture = r.files.values().iterator().next();
		String path = "/upload/" + Json.str(user, "uid").toLowerCase() + "-" + System.currentTimeMillis() + ".jpg";
		st.files.put(path.toLowerCase(), picture);
		user.put("MemPhoto", path);
		return State.reply(0, "上传成功", Json.obj("memPhoto", st.url(path)));
	}
}
