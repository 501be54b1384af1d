/*
 * Checks request signing and the local cache under Robolectric. Each expected signature is rebuilt
 * here independently: parameters in name order joined as NAME=VALUE with &, then "&key=" plus a
 * DES-encrypted, Base64 form of the page name, all upper-cased and hashed to upper-case hex MD5.
 * That value is compared with CommonUtils and with the map HttpRequestQueue.post fills in. The
 * last two tests drive ViewImageLoader and ResourceCache on the Robolectric application context.
 */
package com.braratia.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.braratia.mobile.utils.CommonUtils;
import com.braratia.mobile.utils.HttpRequestQueue;
import com.braratia.mobile.utils.ResourceCache;
import com.braratia.mobile.utils.ViewImageLoader;

import android.widget.ImageView;
import android.widget.LinearLayout;

/** 请求签名与本地缓存 */
@RunWith(RobolectricTestRunner.class)
public class SigningAndCacheTest {

	/**
	 * %02X gives two upper-case hex digits per byte, so the 16-byte MD5 becomes 32 characters.
	 */
	private static String md5Upper(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")))
			sb.append(String.format("%02X", b));
		return sb.toString();
	}

	private static String desKey(String name) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		// DES takes an 8-byte key and CBC an 8-byte IV, which both 8-character ASCII strings
		// supply.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("YOUR_KEY".getBytes("UTF-8"), "DES"),
				new IvParameterSpec("YOUR_IV_".getBytes("UTF-8")));
		// For "UserLog" the upper-cased plain text is 17 bytes, padded by PKCS5 to 24, so Base64
		// gives 32 characters.
		byte[] out = cipher.doFinal(("dzmr" + name + "201509").toUpperCase().getBytes("UTF-8"));
		return java.util.Base64.getEncoder().encodeToString(out);
	}

	@Test
	public void postSignIsMd5OfSortedParamsAndDesKey() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("UserTel", "13800000001");
		params.put("UserPwd", "abc");
		// The page name is the last path segment without .aspx. The final toUpperCase also
		// upper-cases the Base64 key before hashing.
		String expected = md5Upper(("USERPWD=ABC&USERTEL=13800000001" + "&key=" + desKey("UserLog")).toUpperCase());
		assertEquals(expected, CommonUtils.buildSign(params, "http://h/MEMBER/UserLog.aspx"));
		// 三个参数的post同样签名；没有参数时只签密钥
		HttpRequestQueue.post("http://127.0.0.1:1/MEMBER/UserLog.aspx", params, null);
		assertEquals(expected, params.get("sign"));
		// With no parameters the signed text starts directly with "&key=".
		assertEquals(md5Upper(("&key=" + desKey("UserLog")).toUpperCase()),
				CommonUtils.buildSign(new HashMap<String, String>(), "http://h/MEMBER/UserLog.aspx"));
	}

	@Test
	public void getSignCoversTheQueryOrOnlyTheKey() throws Exception {
		// Query keys are upper-cased and sorted, so page=1&b=2 becomes B=2&PAGE=1.
		assertEquals(md5Upper(("B=2&PAGE=1" + "&key=" + desKey("MsgList")).toUpperCase()),
				CommonUtils.buildSignForUrl("http://h/MessageCenter/MsgList.aspx?page=1&b=2"));
		assertEquals(md5Upper(("&key=" + desKey("UpdatedVersion")).toUpperCase()),
				CommonUtils.buildSignForUrl("http://h/UpdatedVersion.aspx"));
		// A query item without "=" is signed as a name with an empty value, A=.
		assertEquals(md5Upper(("A=&B=2" + "&key=" + desKey("MsgList")).toUpperCase()),
				CommonUtils.buildSignForUrl("http://h/MessageCenter/MsgList.aspx?a&b=2"));
	}

	@Test
	public void imageListGivesEachImageTheNextEntryPastOneWithoutImage() throws Exception {
		LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
		LinearLayout images = new LinearLayout(RuntimeEnvironment.getApplication());
		// Id 1 is the first argument of loadImageListWithTag, by which the loader finds this
		// container under root.
		images.setId(1);
		root.addView(images);
		for (int i = 0; i < 3; i++)
			images.addView(new ImageView(RuntimeEnvironment.getApplication()));
		new ViewImageLoader(RuntimeEnvironment.getApplication(), root).loadImageListWithTag(1,
				new org.json.JSONArray("[{\"img\":\"http://www.imagehost.example\",\"id\":1},{\"id\":2},{\"img\":\"http://www.imagehost.example\",\"id\":3}]"),
				"img", 0, 0, -1, "id");
		// The third ImageView must carry id 3, the third entry's id, although the second entry has
		// no img.
		assertEquals(3, images.getChildAt(2).getTag());
	}

	@Test
	public void cacheStoresArrayRowsAndObjectsAndClearsRanges() throws Exception {
		ResourceCache cache = new ResourceCache(RuntimeEnvironment.getApplication(), null);
		String url = "http://h/PRODUCT/GetListTop5.aspx?StateType=1";
		cache.saveJson(url, 0, ResourceCache.UNBOUNDED, "[{\"id\":1},{\"id\":2},{\"id\":3}]");
		List<String> rows = cache.getValues(url, 0, 10);
		assertEquals(3, rows.size());
		assertEquals(2, new JSONObject(rows.get(1)).getInt("id"));
		// Page 1 with size 2 must return two of the three saved rows.
		assertEquals(2, cache.queryValuesByPage(url, 1, 2, ResourceCache.NO_EXPIRY).size());

		// Clearing range 1 to 1 must remove exactly one of the three rows.
		cache.clearResource(url, 1, 1);
		assertEquals(2, cache.getValues(url, 0, 10).size());

		cache.saveJson("http://h/detail", 0, 1, "{\"code\":\"0\"}");
		assertEquals("0", new JSONObject(cache.getFirstValue("http://h/detail")).getString("code"));
		cache.putLocalValue("k", "v");
		assertTrue("v".equals(cache.getLocalValue("k")));
	}
}
