// Stand-in for the WeChat SDK: hands out a WeChat handle that signs nobody in (WeChat is never installed here).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory
{
	private WXAPIFactory()
	{
	}

	public static IWXAPI createWXAPI(Context context, String appId)
	{
		return new AbsentWXAPI();
	}
}
