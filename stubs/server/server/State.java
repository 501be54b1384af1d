// Stand-in for the app's server: its state in memory (tables read from data.json), SMS codes, money and date helpers.
package server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class State {
	final String base;
	private final Path dataFile;
	private Map<String, Object> data;
	/** 手机号+"#"+类型 → 未用过的验证码 */
	final Map<String, String> smsCodes = new HashMap<>();
	/** 手机号 → 最近发出的验证码 */
	final Map<String, String> lastSms = new HashMap<>();
	/** 通过BackPwd验证、可以设新密码的手机号 */
	final Set<String> resetAllowed = new HashSet<>();
	/** 上传的图片：路径 → 内容 */
	final Map<String, byte[]> files = new HashMap<>();
	private final SecureRandom random = new SecureRandom();

	State(String base, Path dataFile) {
		this.base = base;
		this.dataFile = dataFile;
		reload();
	}

	@SuppressWarnings("unchecked")
	void reload() {
		try {
			data = (Map<String, Object>) Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		smsCodes.clear();
		lastSms.clear();
		resetAllowed.clear();
		files.clear();
	}

	/** 一张表（data.json里的数组），没有时建一张空的 */
	@SuppressWarnings("unchecked")
	List<Map<String, Object>> t(String name) {
		return (List<Map<String, Object>>) data.computeIfAbsent(name, k -> new ArrayList<>());
	}

	@SuppressWarnings("unchecked")
	Map<String, Object> version() {
		return (Map<String, Object>) data.get("version");
	}

	/** 表中某字段等于value（不分大小写）的第一行 */
	Map<String, Object> find(String table, String key, String value) {
		if (value == null || value.isEmpty())
			return null;
		for (Map<String, Object> row : t(table)) {
			if (Json.str(row, key).equalsIgnoreCase(value))
				return row;
		}
		return null;
	}

	List<Map<String, Object>> where(String table, String key, String value) {
		List<Map<String, Object>> rows = new ArrayList<>();
		for (Map<String, Object> row : t(table)) {
			if (Json.str(row, key).equalsIgnoreCase(value))
				rows.add(row);
		}
		return rows;
	}

	Map<String, Object> user(String uid) {
		return find("users", "uid", uid);
	}

	Map<String, Object> userByTel(String tel) {
		return find("users", "UserTel", tel);
	}

	Map<String, Object> userByCode(String identificationCode) {
		return find("users", "IdentificationCode", identificationCode);
	}

	Map<String, Object> shop(String shopId) {
		return find("shops", "ShopId", shopId);
	}

	Map<String, Object> product(String productId) {
		return find("products", "ProductId", productId);
	}

	/** 按用户名或手机号找用户（写信时的收件人） */
	Map<String, Object> userByName(String name) {
		Map<String, Object> user = find("users", "UserName", name);
		return user != null ? user : userByTel(name);
	}

	/** 昵称，没有时用用户名 */
	static String displayName(Map<String, Object> user) {
		String nick = Json.str(user, "Nickname");
		return nick.isEmpty() ? Json.str(user, "UserName") : nick;
	}

	/** 本服务器上的路径变成完整地址；空串不变，已是完整地址的不变 */
	String url(String path) {
		if (path == null || path.isEmpty() || path.startsWith("http"))
			return path == null ? "" : path;
		return base + path;
	}

	// ---- 短信验证码 ----

	String sendSms(String tel, String type) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(tel + "#" + type, code);
		lastSms.put(tel, code);
		System.out.println("[server] SMS to " + tel + ": " + code + "（类型 " + type + "）");
		return code;
	}

	/** 核对验证码，不作废 */
	boolean checkSms(String tel, String type, String code) {
		return !code.isEmpty() && code.equals(smsCodes.get(tel + "#" + type));
	}

	/** 核对验证码；对了就作废，不能再用 */
	boolean useSms(String tel, String type, String code) {
		if (!checkSms(tel, type, code))
			return false;
		smsCodes.remove(tel + "#" + type);
		return true;
	}

	// ---- 积分与等级 ----

	int points(String uid) {
		int total = 0;
		for (Map<String, Object> row : where("points", "UserId", uid))
			total += Integer.parseInt(Json.str(row, "IntegralNum"));
		return total;
	}

	/** 该积分所在的等级（ranks按MinScore从小到大） */
	Map<String, Object> rank(int points) {
		Map<String, Object> found = t("ranks").get(0);
		for (Map<String, Object> rank : t("ranks")) {
			if (points >= Integer.parseInt(Json.str(rank, "MinScore")))
				found = rank;
		}
		return found;
	}

	/** 下一等级，已是最高时为null */
	Map<String, Object> nextRank(Map<String, Object> rank) {
		List<Map<String, Object>> ranks = t("ranks");
		int at = ranks.indexOf(rank);
		return at + 1 < ranks.size() ? ranks.get(at + 1) : null;
	}

	// ---- 工具 ----

	static Map<String, Object> reply(Object code, String message) {
		return Json.obj("code", code, "message", message);
	}

	static Map<String, Object> reply(Object code, String message, Object data) {
		return Json.obj("code", code, "message", message, "data", data);
	}

	/** 金额文本变为两位小数；不是数字时为null */
	static BigDecimal money(String text) {
		try {
			return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
		} catch (RuntimeException e) {
			return null;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String newId() {
		return UUID.randomUUID().toString().toUpperCase();
	}

	static String md5(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean isMobile(String tel) {
		return tel.matches("1\\d{10}");
	}
}
