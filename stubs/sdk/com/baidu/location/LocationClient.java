// Stand-in for the Baidu location SDK: no positioning; each fix is read from system properties braratia.location.lat/lng/city/address.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient
{
	// 未设置时的位置：北京市中心
	private static final String DEFAULT_LAT = "39.915";
	private static final String DEFAULT_LNG = "116.404";
	private static final String DEFAULT_CITY = "北京市";
	private static final String DEFAULT_ADDRESS = "北京市东城区长安街";
	// 网络定位的精度半径（米）
	private static final float RADIUS = 40f;
	private static final String[] MUNICIPALITIES = { "北京市", "上海市", "天津市", "重庆市" };

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	/**
	 * The context is ignored here; the Baidu client uses it to reach its location service.
	 */
	public LocationClient(Context context)
	{
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option)
	{
		this.option = option;
	}

	// 启动后报告一次位置
	public void start()
	{
		// This client sends one fix per start or requestLocation call, while the Baidu client
		// keeps sending fixes at the option's scan span when one is set.
		if (started) {
			return;
		}
		started = true;
		report();
	}

	public void stop()
	{
		started = false;
	}

	public boolean isStarted()
	{
		return started;
	}

	// 未启动时不定位，返回 1；否则报告一次位置，返回 0
	public int requestLocation()
	{
		if (!started) {
			return 1;
		}
		report();
		return 0;
	}

	private void report()
	{
		handler.post(new LocationReport(this, readLocation("all".equals(option.addrType))));
	}

	private static BDLocation readLocation(boolean withAddress)
	{
		double lat = Double.parseDouble(System.getProperty("braratia.location.lat", DEFAULT_LAT));
		double lng = Double.parseDouble(System.getProperty("braratia.location.lng", DEFAULT_LNG));
		if (!withAddress) {
			return new BDLocation(lat, lng, RADIUS, null, null, null, null, null, null);
		}
		String city = System.getProperty("braratia.location.city", DEFAULT_CITY);
		String address = System.getProperty("braratia.location.address", DEFAULT_ADDRESS);
		// 从地址中依次拆出省、市、区县、街道、门牌号；直辖市的省即市
		String province = "";
		for (String municipality : MUNICIPALITIES) {
			if (municipality.equals(city)) {
				province = city;
			}
		}
		int end = endOf(address, "省", "自治区");
		if (end > 0) {
			province = address.substring(0, end);
		}
		String rest = address;
		if (!province.equals(city) && rest.startsWith(province)) {
			rest = rest.substring(province.length());
		}
		if (rest.startsWith(city)) {
			rest = rest.substring(city.length());
		}
		end = endOf(rest, "区", "县");
		String district = end > 0 ? rest.substring(0, end) : "";
		rest = rest.substring(district.length());
		end = lastEndOf(rest, "路", "街", "道", "巷");
		String street = end > 0 ? rest.substring(0, end) : rest;
		String streetNumber = rest.substring(street.length());
		return new BDLocation(lat, lng, RADIUS, province, city, district, street, streetNumber, address);
	}

	// 第一个标记词结束的位置，没有则 -1
	private static int endOf(String text, String... marks)
	{
		int best = -1;
		for (String mark : marks) {
			int i = text.indexOf(mark);
			if (i >= 0 && (best < 0 || i + mark.length() < best)) {
				best = i + mark.length();
			}
		}
		return best;
	}

	// 最后一个标记词结束的位置，没有则 -1
	private static int lastEndOf(String text, String... marks)
	{
		int best = -1;
		for (String mark : marks) {
			int i = text.lastIndexOf(mark);
			if (i >= 0 && i + mark.length() > best) {
				best = i + mark.length();
			}
		}
		return best;
	}

	private static final class LocationReport implements Runnable
	{
		private final LocationClient client;
		private final BDLocation location;

		LocationReport(LocationClient client, BDLocation location)
		{
			this.client = client;
			this.location = location;
		}

		// 停止后到达的位置不再报告
		@Override
		public void run()
		{
			if (!client.started) {
				return;
			}
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(client.listeners)) {
				listener.onReceiveLocation(location);
			}
		}
	}
}
