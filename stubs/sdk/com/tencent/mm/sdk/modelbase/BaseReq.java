// Stand-in for the WeChat SDK: the base of a request sent through IWXAPI.sendReq.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq
{
}
