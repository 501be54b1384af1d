// Stand-in for the app's server and web host: version check, feedback, ad images, the web pages the app opens, pictures (generated PNGs and uploads).
package server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class SiteApi {
	private final State st;
	private final Map<String, byte[]> pictures = new HashMap<>();

	SiteApi(StubServer server) {
		st = server.state;
		server.on("/UpdatedVersion.aspx", this::version);
		server.on("/WEBSITE/AddLeaveMessage.aspx", this::feedback);
		server.on("/SEARCH/AdvertImgs.aspx", this::ads);
		server.on("/App/dzmr_term.html", r -> page("使用条款", "<p>欢迎使用本应用。注册即表示您同意遵守本平台的各项规则，妥善保管账号和密码。</p>"));
		server.on("/App/dzmr_about.html", r -> page("关于我们", "<p>本应用为城市生活服务平台：美食、酒店、休闲娱乐、汽车服务，一站搞定。</p>"));
		server.on("/App/dzmr_relation.html", r -> page("联系我们", "<p>客服电话：400-000-0000</p><p>客服邮箱：service@example.com</p>"));
		server.on("/AppActivity/ShowInfo", r -> page("活动介绍", "<p>邀请好友注册，好友消费后您可获得返利。</p>"));
		server.on("/AppActivity/downShare", r -> page("下载应用", "<p>扫码下载应用，注册即送新人礼包。</p>"));
		server.on("/RecommendUser/Index", this::recommendPage);
		server.onPrefix("/img/", this::picture);
		server.onPrefix("/upload/", this::upload);
		server.onPrefix("/download/", r -> new StubServer.Raw(200, "application/vnd.android.package-archive", "APK".getBytes(StandardCharsets.UTF_8)));
	}

	/** 当前版本；codename与app的versionName比较 */
	private Object version(StubServer.Req r) {
		Map<String, Object> data = new HashMap<>(st.version());
		data.put("apkDown", st.url(Json.str(data, "apkDown")));
		return State.reply("0", "查询成功", data);
	}

	private Object feedback(StubServer.Req r) {
		if (r.p("LeaveMes").isEmpty())
			return State.reply(1, "反馈内容不能为空");
		st.t("feedback").add(Json.obj("LeaveId", State.newId(), "LeaveEmail", r.p("LeaveEmail"), "LeaveMes", r.p("LeaveMes"),
				"LUserName", r.p("LUserName"), "LeaveTitle", r.p("LeaveTitle"), "AddDate", State.now()));
		return State.reply(0, "提交成功，感谢您的反馈！");
	}

	/** 广告图片地址：place 0首页，1商城，2悬赏令 */
	private Object ads(StubServer.Req r) {
		List<String> urls = new ArrayList<>();
		for (Map<String, Object> ad : st.where("ads", "Place", r.p("place")))
			urls.add(st.url(Json.str(ad, "Pic")));
		return r.page(urls);
	}

	/** 推荐码页（二维码里的地址）：Address为推荐人的识别码 */
	private Object recommendPage(StubServer.Req r) {
		Map<String, Object> user = st.userByCode(r.p("Address"));
		if (user == null)
			return page("推荐注册", "<p>推荐码无效。</p>");
		return page("推荐注册", "<p>" + escape(State.displayName(user)) + " 邀请您注册，推荐码：" + escape(r.p("Address")) + "</p>");
	}

	/** /img/名字.png：按名字生成的纯色小图 */
	private Object picture(StubServer.Req r) throws IOException {
		String name = r.path.substring("/img/".length());
		if (!name.endsWith(".png"))
			return new StubServer.Raw(404, "text/plain", new byte[0]);
		byte[] png = pictures.get(name);
		if (png == null) {
			BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.5f, 0.9f));
			g.fillRect(0, 0, 160, 120);
			g.setColor(Color.WHITE);
			g.fillRect(0, 96, 160, 24);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(image, "png", out);
			png = out.toByteArray();
			pictures.put(name, png);
		}
		return new StubServer.Raw(200, "image/png", png);
	}

	private Object upload(StubServer.Req r) {
		byte[] content = st.files.get(r.path.toLowerCase());
		return content == null ? new StubServer.Raw(404, "text/plain", new byte[0]) : new StubServer.Raw(200, "image/jpeg", content);
	}

	private static StubServer.Raw page(String title, String body) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>";
		return new StubServer.Raw(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
