/*
 * Drives WeChat login through the WeChat SDK. The constructor creates the IWXAPI client and stores
 * itself in a static slot that getCurrentInstance returns. login() registers the app and sends an
 * auth request with the user-info scope. auth() takes the response to that request. On success it
 * runs an AsyncTask that swaps the code for an access token and openid, fetches the user profile
 * with them, and then reports on the main thread through the callback.
 */
package com.brivovo.wanshida.custom.thirdpartylogin;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.brivovo.wanshida.custom.Utility;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatLoginTools {

	private String _weChatAppId = "";
	private String _weChatSecret = "";
	private Activity _instance;
	private IWXAPI api;
	IThirdPartyLoginCallback callback;
	/**
	 * Holds the most recently built instance. auth() clears it, so getCurrentInstance returns null
	 * after one response until a new instance is built.
	 */
	private static WeChatLoginTools currentInstance;
	public WeChatLoginTools(Activity act,String appId,String weChatSecret,IThirdPartyLoginCallback iLoginResult) {
		_weChatAppId = appId;
		_weChatSecret = weChatSecret;
		callback = iLoginResult;
		_instance = act;
		api = WXAPIFactory.createWXAPI(_instance, _weChatAppId, false);
		currentInstance = this;
	}
	
	public static WeChatLoginTools getCurrentInstance(){
		return currentInstance;
	}
	
	public void login(){
		//注册
		api.registerApp(_weChatAppId);
		//发起请求
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "none";
		api.sendReq(req);
	}
	
	public void auth(BaseResp resp){
		currentInstance = null;
		Log.e("tag", "---ErrCode:"+resp.errCode);
		 // The denied (-4), cancelled (-2) and other non-zero codes only show a toast. They call
		 // neither userCancel nor onError.
		 if (resp.errCode==-4){
			 Utility.showToast(_instance, "微信认证失败，用户拒绝授权！");
		 }else if (resp.errCode==-2){
			 Utility.showToast(_instance, "微信认证失败，用户取消授权！");
		 }else if (resp.errCode != 0){
			 Utility.showToast(_instance, "微信认证失败！");
		 }else{
			// This branch runs only on errCode 0 and assumes the response is a SendAuth.Resp that
			// carries the authorization code.
			String code = ((SendAuth.Resp) resp).code;
			new AsyncTask<String, Integer, List<String>>(){
				
				// doInBackground fills these on the worker thread and onPostExecute reads them on
				// the main thread. AsyncTask runs onPostExecute after doInBackground returns, so
				// the values are set by then.
				private String openId = "";
				private String nickName = "";
				private String userSex = "";
				private String userProvince = "";
				private String city = "";
				@Override
				protected List<String> doInBackground(String... params) {
					URL url = null;
					URLConnection conn = null;
					String response = "";
					String sb="";
					BufferedReader br = null;
					try{
						 //通过url获得的URLConnection开始时并没有真正的连接，当调用getInputStream（）方法的时候才去真正的连接并且得到服务器的数据。
						 url = new URL("https://api.weixin.qq.com/sns/oauth2/access_token" +
						 			   "?appid="+_weChatAppId+
					                   "&secret="+_weChatSecret+
					                   "&code="+code+"" +
					                   "&grant_type=authorization_code");
						 conn = url.openConnection();
						 br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						 // An empty body makes readLine return null, so this throws. The general
						 // Exception catch handles it, response stays "", and the JSON parse below
						 // returns null.
						 sb = br.readLine().toString();
						 response+=sb;
						while ((sb = br.readLine())!=null){					 
							 response+=sb;
						}
						
					}catch(MalformedURLException e){
						e.printStackTrace();
					}catch(IOException e){
						e.printStackTrace();
					}catch (Exception e) {
						e.printStackTrace();
					}
					finally{
						//是在finally中关闭资源
						if(br!=null){
							try{
								br.close();
							}catch(IOException e){
								e.printStackTrace();
							}
						}
					}
					// the response carries the access token, so only its size is logged
					Log.i("tag", "response length: "+response.length());
					
					String accessToken = "";
					// The token and openid are both required; if either is missing, or the body
					// isn't JSON, the task ends with null and the caller gets onError.
					try {
						JSONObject jsonObj = new JSONObject(response);
						accessToken = jsonObj.getString("access_token");
						openId = jsonObj.getString("openid");
					} catch (JSONException e1) {
						e1.printStackTrace();
						return null;
					}
					
					String returnJson = "";
					try {
						URL getUserInfoUrl = new URL("https://api.weixin.qq.com/sns/userinfo?" +
								"access_token="+accessToken+"&openid="+openId+"");
						conn = getUserInfoUrl.openConnection();
						br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
						// Only the first two lines of the profile body are joined. For a
						// single-line body, str2 is null and nothing is added.
						String str = br.readLine();
						returnJson = str;
						String str2 = br.readLine();
						if(str2 != null){
							returnJson += str2;
						}
					} catch (MalformedURLException e) {
						e.printStackTrace();
						return null;
					} catch (IOException e) {
						e.printStackTrace();
						return null;
					} finally {
						if (br != null) {
							try {
								br.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					Log.i("tag", returnJson);
					
					try {
						// All four keys must be present; a missing one also ends the task with
						// null.
						JSONObject jsonObject = new JSONObject(returnJson);
						nickName = jsonObject.getString("nickname");
						userSex = jsonObject.getString("sex");
						userProvince = jsonObject.getString("province");
						city = jsonObject.getString("city");
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
					}
					// The empty list only signals success, since the profile values go back
					// through the fields and not the list.
					return new ArrayList<String>();
				}
				
				@Override
				protected void onPostExecute(List<String> result) {
					super.onPostExecute(result);
					// null: the token or user-info request failed
					if (result == null) {
						callback.onError("微信登录失败，请稍后再试");
						return;
					}
					callback.loginSuccess(openId, nickName, userSex, userProvince);
				}
			}.execute();
		 }
	}
	
}
