package com.braratia.mobile.utils;

import android.widget.TextView;

import java.util.List;

/**
 * 首页和更多页共用的状态
 */
public class GlobalState {

	/** 首页广告图片地址 */
	public static List<String> urlList;

	/** 更多页显示未读信件数的控件 */
	public static TextView unreadCountView;
}
