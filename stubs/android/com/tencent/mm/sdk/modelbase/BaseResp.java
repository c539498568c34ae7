/*
 * Stand-in for the WeChat SDK's BaseResp (not available here). errCode: 0 ok, -2 cancelled by
 * the user, -4 denied.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

	public int errCode;
}
