/*
 * Stand-in for the WeChat SDK's IWXAPIEventHandler (not available here): what
 * <package>.wxapi.WXEntryActivity implements to receive the response.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

	void onResp(BaseResp resp);
}
