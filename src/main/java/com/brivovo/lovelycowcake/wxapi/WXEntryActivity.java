/*
 * Receives the WeChat SDK callback. onCreate builds an API object with the WeChat app id kept in
 * MyPreferencesManager and hands it the launching intent, which dispatches to this handler. onResp
 * passes the response to the shared WeChatLoginTools instance and closes the screen.
 */
package com.brivovo.lovelycowcake.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.brivovo.wanshida.custom.thirdpartylogin.WeChatLoginTools;
import com.brivovo.wanshida.storage.MyPreferencesManager;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信登录的回调页: 把微信返回的结果交给WeChatLoginTools.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, MyPreferencesManager.getWeichatAppId(this), false).handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		WeChatLoginTools.getCurrentInstance().auth(resp);
		// Closes right after handing on the response, so this screen lives only for the callback.
		finish();
	}
}
