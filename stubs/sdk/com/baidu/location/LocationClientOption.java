// Stand-in for the Baidu location SDK: the options of a LocationClient, kept as set (only the address type changes the answer).
package com.baidu.location;

public final class LocationClientOption
{
	boolean openGps;
	String coorType;
	String addrType;
	int scanSpan;

	public void setOpenGps(boolean openGps)
	{
		this.openGps = openGps;
	}

	public void setCoorType(String coorType)
	{
		this.coorType = coorType;
	}

	// "all" 时定位结果带地址信息，否则地址各项为空
	public void setAddrType(String addrType)
	{
		this.addrType = addrType;
	}

	public void setScanSpan(int scanSpan)
	{
		this.scanSpan = scanSpan;
	}
}
