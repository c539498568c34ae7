/*
 * Reads the app configuration and version-check response into one UpdateVersionBean, along with
 * the message and result code. The constructor does all the work: it defaults msg to empty and
 * code to 0, then reads both from the top level. Code 101 takes a short path that records only
 * systemNormal. Any other code fills the bean from the data object, covering version and download
 * details, service keys, payment and delivery switches, and login settings. When json is null or
 * malformed, or neither path applies, getUpdateVersionBean returns null.
 */
package com.brivovo.wanshida.parser;

import android.text.TextUtils;

import com.brivovo.wanshida.model.UpdateVersionBean;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpdateParser extends BaseParser {
	/**
	 * MESSAGE, CODE, DATA and SYSTEMNORMAL are top-level keys. Every other constant names a key
	 * inside the data object.
	 */
	private static final String MESSAGE = "message";
	private static final String CODE = "code";
	private static final String DATA = "data";
	private static final String SHOPID = "shopid";				//商家ID
	private static final String APPNAME = "AppName";			//App名称
	private static final String LASTESTVERSION_ANDROID = "lastestVersion_Android";		//服务器版本
	private static final String FORCE_UPDATE = "forceUpdate";	//是否强制更新
	private static final String DOWNLOADS_ANDROID = "downloads_Android"; 		//下载URL
	private static final String CONTENT_ANDROID = "content_Android";			//更新内容
	private static final String SINA_WEIBO_KEY = "sina_weibo_key_android";		//新浪微博key
	private static final String SINA_WEIBO_SECRET = "sina_weibo_secret_android";	//新浪微博密匙
	private static final String SINA_WEIBO_URL = "sina_weibo_url_android";		//新浪微博url
	private static final String TECENT_WEIBO_KEY = "tecent_weibo_key";			//腾讯微博key
	private static final String TECENT_WEIBO_SECRET = "tecent_weibo_secret";	//腾讯微博密匙
	private static final String TECENT_WEIBO_URL = "tecent_weibo_url";			//腾讯微博url

	private static final String WEICHAT_KEY = "weichat_key";					//微信key
	private static final String WEICHAT_KEY_SHARE = "openWeixinAppID";			//分享到微信的key
	
	private static final String BAIDUMAPKEY_ANDROID = "BaiduMapKey_Android"; 	//百度地图key
	private static final String BAIDUMAPSECRET = "BaiduMapSecret";		 		//百度地图密匙

	private static final String UMENG_ANDROIDSECRET = "UMengAndroidSecret"; 	//友盟分析

	private static final String UMENG_CHANNELID = "UMengChannelId"; 			//友盟分析
	
	private static final String WELCOME_SHOW = "welcomeShow";					//是否展示欢迎页面
	
	private static final String SHOP_ACTIVITYS = "shopActivitys";				//商家活动介绍
	
	private static final String CAN_WAPPAY = "can_wappay";						//是否支持网页微信支付,1:支持 0:不支持
	
	private static final String CAN_EMBED = "can_embed";						//是否支持内嵌微信支付,1:支持 0:不支持
	
	private static final String CAN_COMEPAY = "can_comepay";					//是否支持到店自取,1:支持 0:不支持
	
	private static final String CAN_WECHATPAY = "can_wechatpay";				//是否支持微信支付,1:支持 0:不支持
	
	private static final String CAN_RETURN = "can_return";						//是否支持合并退货,1:支持 0:不支持
	
	private static final String CAN_PAY_ON_DELIVERY = "can_pay_on_delivery";				//是否支持货到付款,1:支持 0:不支持
	
	private static final String SUPPORT_SHOP_DELIVERY = "support_shop_delivery";			//是否支持商家配送,1:支持 0:不支持
	
	private static final String SHOP_DELIVERY_PRICE = "shop_delivery_price";			//商家配送起送价
	
	private static final String QQLOGIN_APPID = "qqlogin_appid_Android";			//qq登陆appid
	
	private static final String SYSTEMNORMAL = "systemNormal";//系统是否正常
	
	private UpdateVersionBean updateVersionBean;
	private String msg;
	/**
	 * This class keeps its own code field, filled from the response's code key, and getCode
	 * returns it.
	 */
	private int code;
	public VersionUpdateParser(String json) {
		super(json);
		msg = "";
		code = 0;
		// A null json skips parsing, leaving msg empty, code 0 and the bean null.
		if(json!=null){
			try {
				JSONObject result = new JSONObject(json);
				if (!result.isNull(MESSAGE)) {
					msg = result.getString(MESSAGE);
				}
				if (!result.isNull(CODE)) {
					code = result.getInt(CODE);
				}
				// For code 101, a bean is created only when systemNormal is present, and that is
				// then its only field; data is not read at all.
				if (code==101) {
					if(!result.isNull(SYSTEMNORMAL)){
						updateVersionBean = new UpdateVersionBean();
						updateVersionBean.setSystemNormal(result.getBoolean(SYSTEMNORMAL));
					}
				} else if (!result.isNull(DATA)) {
					updateVersionBean = new UpdateVersionBean();
					// The bean is created before this call, so if data is not an object,
					// getJSONObject throws and leaves an empty bean.
					JSONObject dataJson = result.getJSONObject(DATA);
					if (!dataJson.isNull(APPNAME)) {
						
						updateVersionBean.setAppName(dataJson.getString(APPNAME));
					}
					if (!dataJson.isNull (SHOPID)) {
						
						updateVersionBean.setShopid(dataJson.getString (SHOPID));
					}
					if (!dataJson.isNull (LASTESTVERSION_ANDROID)) {
						
						updateVersionBean.setLastestVersion_Android(dataJson.getString (LASTESTVERSION_ANDROID));
					}
					if (!dataJson.isNull (CONTENT_ANDROID)) {
						
						updateVersionBean.setContent_Android(dataJson.getString (CONTENT_ANDROID));
					}
					if (!dataJson.isNull (DOWNLOADS_ANDROID)) {
						
						updateVersionBean.setDownloads_Android(dataJson.getString (DOWNLOADS_ANDROID));
					}
					if (!dataJson.isNull (SINA_WEIBO_KEY)) {
						
						updateVersionBean.setSina_weibo_key(dataJson.getString (SINA_WEIBO_KEY));
					}
					if (!dataJson.isNull (SINA_WEIBO_SECRET)) {
						
						updateVersionBean.setSina_weibo_secret(dataJson.getString (SINA_WEIBO_SECRET));
					}
					
					if (!dataJson.isNull (SINA_WEIBO_URL)) {
						
						updateVersionBean.setSina_weibo_url(dataJson.getString (SINA_WEIBO_URL));
					}
					
					if (!dataJson.isNull (TECENT_WEIBO_KEY)) {
						
						updateVersionBean.setTecent_weibo_key(dataJson.getString (TECENT_WEIBO_KEY));
					}
					
					if (!dataJson.isNull (TECENT_WEIBO_SECRET)) {
						
						updateVersionBean.setTecent_weibo_secret(dataJson.getString (TECENT_WEIBO_SECRET));
					}
					
					if (!dataJson.isNull (TECENT_WEIBO_URL)) {
						
						updateVersionBean.setTecent_weibo_url(dataJson.getString (TECENT_WEIBO_URL));
					}
					if (!dataJson.isNull (WEICHAT_KEY)) {
						
						updateVersionBean.setWeichat_key(dataJson.getString (WEICHAT_KEY));
					}
					
					if (!dataJson.isNull (WEICHAT_KEY_SHARE)) {
						
						updateVersionBean.setWeichat_key_share(dataJson.getString (WEICHAT_KEY_SHARE));
					}
					
					if (!dataJson.isNull (BAIDUMAPKEY_ANDROID)) {
						
						updateVersionBean.setBaiduMapKey_Android(dataJson.getString (BAIDUMAPKEY_ANDROID));
					}
					if (!dataJson.isNull (BAIDUMAPSECRET)) {
						
						updateVersionBean.setBaiduMapSecret(dataJson.getString (BAIDUMAPSECRET));
					}
					
					if (!dataJson.isNull (UMENG_ANDROIDSECRET)) {						
						updateVersionBean.setUMengAndroidSecret(dataJson.getString (UMENG_ANDROIDSECRET));
					}
					
					if (!dataJson.isNull (UMENG_CHANNELID)) {						
						updateVersionBean.setUMengChannelId(dataJson.getString (UMENG_CHANNELID));
					}

					if (!dataJson.isNull (WELCOME_SHOW)) {						
						// Zero hides the welcome page. Any other integer, such as 2 or -1, shows
						// it.
						int showValue = dataJson.getInt(WELCOME_SHOW);
						if(showValue==0){
							updateVersionBean.setWelcomeShow(false);
						}else{
							updateVersionBean.setWelcomeShow(true);
						}
					}
					if (!dataJson.isNull (SHOP_ACTIVITYS)) {						
						updateVersionBean.setShopActivitys(dataJson.getString (SHOP_ACTIVITYS));
					}
					// The payment and delivery switches are copied as raw ints, not turned into
					// booleans. A key that is absent leaves that field at whatever value the bean
					// starts with.
					if (!dataJson.isNull (CAN_WAPPAY)) {						
						updateVersionBean.setCan_wappay(dataJson.getInt(CAN_WAPPAY));
					}
					if (!dataJson.isNull (CAN_EMBED)) {						
						updateVersionBean.setCan_embed(dataJson.getInt(CAN_EMBED));
					}
					if (!dataJson.isNull (CAN_COMEPAY)) {						
						updateVersionBean.setCan_comepay(dataJson.getInt(CAN_COMEPAY));
					}
					if (!dataJson.isNull (CAN_WECHATPAY)) {						
						updateVersionBean.setCan_wechatpay(dataJson.getInt(CAN_WECHATPAY));
					}
					if (!dataJson.isNull (CAN_RETURN)) {						
						updateVersionBean.setCan_return(dataJson.getInt(CAN_RETURN));
					}
					if (!dataJson.isNull (CAN_PAY_ON_DELIVERY)) {						
						updateVersionBean.setCan_pay_on_delivery(dataJson.getInt(CAN_PAY_ON_DELIVERY));
					}
					if (!dataJson.isNull (SUPPORT_SHOP_DELIVERY)) {						
						updateVersionBean.setSupport_shop_delivery(dataJson.getInt(SUPPORT_SHOP_DELIVERY));
					}
					if (!dataJson.isNull (SHOP_DELIVERY_PRICE)) {						
						updateVersionBean.setShopDeliveryPrice(dataJson.getString(SHOP_DELIVERY_PRICE));
					}else{
						// A missing delivery price becomes "0.00", so on this path the bean always
						// holds a price string.
						updateVersionBean.setShopDeliveryPrice("0.00");
					}
					if (!dataJson.isNull (QQLOGIN_APPID)) {						
						// Login is enabled only for a non-empty app id. An empty string turns it
						// off but still stores the empty id.
						updateVersionBean.setQqLoginEnable(!TextUtils.isEmpty(dataJson.getString(QQLOGIN_APPID)));
						updateVersionBean.setQqLoginAppId(dataJson.getString(QQLOGIN_APPID));
					}else{
						// Without the key, login is disabled and the id is set to an empty string,
						// never left null.
						updateVersionBean.setQqLoginEnable(false);
						updateVersionBean.setQqLoginAppId("");
					}
					if (!dataJson.isNull (FORCE_UPDATE)) {						
						// getBoolean accepts a boolean or the strings "true" and "false". A
						// numeric 1 or 0 throws JSONException, so systemNormal after it is then
						// never read.
						updateVersionBean.setForceUpdate(dataJson.getBoolean(FORCE_UPDATE));
					}
					if (!result.isNull(SYSTEMNORMAL)) {						
						// On this path systemNormal is also read from the top-level object, not
						// from data.
						updateVersionBean.setSystemNormal(result.getBoolean(SYSTEMNORMAL));
					}
				}
				
			} catch (JSONException e) {
				// Parsing stops at the failing key. Fields set before it are kept, and msg and
				// code keep whatever was already read.
				e.printStackTrace();
			}
		}
	}

	public String getMsg() {
		return msg;
	}

	public int getCode() {
		return code;
	}

	public UpdateVersionBean getUpdateVersionBean() {
		// null whenever neither branch created a bean, so callers must check before use.
		return updateVersionBean;
	}

	
	
}
