// Stand-in for the Baidu location SDK: one location fix, as LocationClient read it from the setting.
package com.baidu.location;

public final class BDLocation
{
	private final double latitude;
	private final double longitude;
	private final float radius;
	private final String province;
	private final String city;
	private final String district;
	private final String street;
	private final String streetNumber;
	private final String addrStr;

	BDLocation(double latitude, double longitude, float radius, String province, String city, String district,
			String street, String streetNumber, String addrStr)
	{
		this.latitude = latitude;
		this.longitude = longitude;
		this.radius = radius;
		this.province = province;
		this.city = city;
		this.district = district;
		this.street = street;
		this.streetNumber = streetNumber;
		this.addrStr = addrStr;
	}

	public double getLatitude()
	{
		return latitude;
	}

	public double getLongitude()
	{
		return longitude;
	}

	// 定位精度半径（米）
	public float getRadius()
	{
		return radius;
	}

	public String getProvince()
	{
		return province;
	}

	public String getCity()
	{
		return city;
	}

	public String getDistrict()
	{
		return district;
	}

	public String getStreet()
	{
		return street;
	}

	public String getStreetNumber()
	{
		return streetNumber;
	}

	public String getAddrStr()
	{
		return addrStr;
	}
}
