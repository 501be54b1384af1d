/*
 * Holds process-wide state: the logged-in user as a JSON object, the user agent, the current city,
 * the unread count, the last location and a pending withdrawal. onCreate sets the static instance,
 * opens one private SharedPreferences file, and restores the first-launch flag and the saved user
 * from it. saveUserInfo, clearLogin, setFirstLaunch and markGuideShown write back to that file
 * with a synchronous commit. Code that reads instance, userInfo or userAgent depends on onCreate
 * having run first.
 */
package com.braratia.mobile;

import org.json.JSONException;
import org.json.JSONObject;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;

import com.braratia.mobile.service.LocationService;
import com.braratia.mobile.utils.DebugLog;

/**
 * 应用程序类：登录用户、设置、定位信息和未读数都只在这里保存一份。
 */
public class DZMRApplication extends Application {
	private static final String PREFS_NAME = "dzmr_settings";
	private static final String KEY_USER = "userInfo";
	private static final String KEY_FIRST_LAUNCH = "firstLaunch";
	private static final String KEY_GUIDE = "guide_";

	public static DZMRApplication instance;
	/** 当前登录用户，未登录时为 null */
	public static JSONObject userInfo;
	public static String userAgent;

	/** 当前城市 */
	public String city = "";
	/** 未读站内信数 */
	public int unreadCount;
	public final LocationInfo locationInfo = new LocationInfo();
	public final PendingWithdrawal pendingWithdrawal = new PendingWithdrawal();
	public Intent serviceIntent;

	private SharedPreferences preferences;
	private boolean firstLaunch;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		preferences = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		firstLaunch = preferences.getBoolean(KEY_FIRST_LAUNCH, true);
		// userInfo is static, so it is reset before restoring. If the stored text fails to parse,
		// the user simply stays logged out.
		userInfo = null;
		String savedUser = preferences.getString(KEY_USER, null);
		if (savedUser != null) {
			try {
				userInfo = new JSONObject(savedUser);
			} catch (JSONException e) {
				DebugLog.error(e.toString());
			}
		}
		// Built once from the app_name string resource, giving "DZMR/<app name> Android".
		userAgent = "DZMR/" + getString(R.string.app_name) + " Android";
		serviceIntent = new Intent(this, LocationService.class);
	}

	/** 保存登录返回的用户信息 */
	public void saveUserInfo(String data) throws JSONException {
		// If data is malformed, the constructor throws before the assignment, so the previous user
		// and the stored copy are left unchanged.
		userInfo = new JSONObject(data);
		saveUserInfo();
	}

	/** 保存当前用户信息 */
	public void saveUserInfo() {
		// With no user in memory nothing is written, so any user saved earlier stays in
		// preferences.
		if (userInfo != null)
			preferences.edit().putString(KEY_USER, userInfo.toString()).commit();
	}

	/**
	 * Only the in-memory object changes; call saveUserInfo() afterwards to persist the new photo.
	 * Does nothing when logged out.
	 */
	public void setMemPhoto(String memPhoto) throws JSONException {
		if (userInfo != null)
			userInfo.put("MemPhoto", memPhoto);
	}

	/** 退出登录 */
	public void clearLogin() {
		// Memory and storage are cleared together so the next onCreate does not restore this user.
		userInfo = null;
		unreadCount = 0;
		preferences.edit().remove(KEY_USER).commit();
	}

	public boolean isFirstLaunch() {
		return firstLaunch;
	}

	/**
	 * Writes to preferences immediately, so the new flag is what the next onCreate reads.
	 */
	public void setFirstLaunch(boolean firstLaunch) {
		this.firstLaunch = firstLaunch;
		saveSettings();
	}

	public void saveSettings() {
		preferences.edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).commit();
	}

	/** 引导层是否已显示过 */
	public boolean isGuideShown(String key) {
		// Each guide has its own key, "guide_" followed by the given key, e.g. "guide_home". A key
		// never marked reads false.
		return preferences.getBoolean(KEY_GUIDE + key, false);
	}

	public void markGuideShown(String key) {
		preferences.edit().putBoolean(KEY_GUIDE + key, true).commit();
	}

	/** 定位得到的位置 */
	public static class LocationInfo {
		private String address, district, province, street, streetNumber;
		private double latitude, longitude;

		public void setAddress(String address) { this.address = address; }
		public void setDistrict(String district) { this.district = district; }
		public void setProvince(String province) { this.province = province; }
		public void setStreet(String street) { this.street = street; }
		public void setStreetNumber(String streetNumber) { this.streetNumber = streetNumber; }
		public void setLatitude(double latitude) { this.latitude = latitude; }
		public double getLatitude() { return latitude; }
		public void setLongitude(double longitude) { this.longitude = longitude; }
		public double getLongitude() { return longitude; }
	}

	/** 等待微信授权后提交的提现申请 */
	public static class PendingWithdrawal {
		public String amount, code;

		/**
		 * Replaces both fields together, so the amount and the code always come from the same
		 * request.
		 */
		public void set(String amount, String code) {
			this.amount = amount;
			this.code = code;
		}
	}
}
