// Stand-in for the Baidu map SDK: one overlay on a BaiduMap, made from the options it was added with.
package com.baidu.mapapi.map;

public class Overlay
{
	private final BaiduMap map;
	private final OverlayOptions options;

	Overlay(BaiduMap map, OverlayOptions options)
	{
		this.map = map;
		this.options = options;
	}

	public OverlayOptions getOptions()
	{
		return options;
	}

	public void remove()
	{
		map.removeOverlay(this);
	}
}
