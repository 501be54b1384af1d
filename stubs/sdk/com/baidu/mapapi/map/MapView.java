// Stand-in for the Baidu map SDK: the map view is a plain View that draws nothing and holds one BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View
{
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context)
	{
		super(context);
	}

	// 布局文件中声明时使用
	public MapView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public BaiduMap getMap()
	{
		return map;
	}

	// 没有渲染，生命周期调用无事可做
	public void onResume()
	{
	}

	public void onPause()
	{
	}

	public void onDestroy()
	{
		map.clear();
	}
}
