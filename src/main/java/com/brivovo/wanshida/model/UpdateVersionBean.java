/*
 * Holds app configuration: the app name and shop id, the latest version with its content and
 * download field per platform, keys and URLs for sharing, login, map and analytics services, and
 * int flags for payment, return and delivery options plus a delivery price. Each getter returns
 * its field and each setter assigns it; nothing is checked or derived here. welcomeShow and
 * systemNormal start true, forceUpdate starts false, the int flags start at 0, and qqLoginEnable
 * starts null.
 */
package com.brivovo.wanshida.model;

public class UpdateVersionBean {

	/**
	 * Stays true until setWelcomeShow(false) is called.
	 */
	private boolean welcomeShow = true;
	// 是否显示欢迎页（引导页）
	private String appName;
	private String shopid;
	/**
	 * A single text field apart from the per-platform content fields below; no code here relates
	 * them.
	 */
	private String updateConten;
	/**
	 * The iPhone and Android fields run in parallel, three per platform: version, content and
	 * downloads. This class only stores them and never compares versions.
	 */
	private String lastestVersion_iPhone;
	private String content_iPhone;
	private String downloads_iPhone;
	private String lastestVersion_Android;
	private String content_Android;
	private String downloads_Android;
	private String shopActivitys;
	private String sina_weibo_key;
	private String sina_weibo_secret;
	private String sina_weibo_url;
	private String weichat_key;
	private String tecent_weibo_key;
	private String tecent_weibo_secret;
	private String tecent_weibo_url;
	private String baiduMapSecret;
	private String baiduMapKey_Android;
	/**
	 * These availability flags are ints and not booleans. The class does not fix which value means
	 * enabled, and each stays 0 until set.
	 */
	private int can_wappay;
	private int can_embed;
	private int can_comepay;
	private int can_wechatpay;
	private int can_return;
	private int can_pay_on_delivery;
	private int support_shop_delivery;
	/**
	 * Held as a string like the prices in OrderListItemBean, so it needs parsing before use in
	 * sums.
	 */
	private String shopDeliveryPrice;
	/**
	 * False until setForceUpdate is called; that setter's parameter is spelled forceUdate but
	 * writes this field.
	 */
	private boolean forceUpdate;
	private String weichat_key_share;
	private String UMengChannelId;
	private String UMengAndroidSecret;
	/**
	 * A boxed Boolean, so unlike the primitive flags it is null until set. Unboxing
	 * getQqLoginEnable() into a boolean while it is null throws NullPointerException.
	 */
	private Boolean qqLoginEnable;
	private String qqLoginAppId;
	/**
	 * Starts true and changes only through setSystemNormal.
	 */
	private boolean systemNormal=true;

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getShopid() {
		return shopid;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public String getUpdateConten() {
		return updateConten;
	}

	public void setUpdateConten(String updateConten) {
		this.updateConten = updateConten;
	}

	public String getLastestVersion_iPhone() {
		return lastestVersion_iPhone;
	}

	public void setLastestVersion_iPhone(String lastestVersion_iPhone) {
		this.lastestVersion_iPhone = lastestVersion_iPhone;
	}

	public String getContent_iPhone() {
		return content_iPhone;
	}

	public void setContent_iPhone(String content_iPhone) {
		this.content_iPhone = content_iPhone;
	}

	public String getDownloads_iPhone() {
		return downloads_iPhone;
	}

	public void setDownloads_iPhone(String downloads_iPhone) {
		this.downloads_iPhone = downloads_iPhone;
	}

	public String getLastestVersion_Android() {
		return lastestVersion_Android;
	}

	public void setLastestVersion_Android(String lastestVersion_Android) {
		this.lastestVersion_Android = lastestVersion_Android;
	}

	public String getContent_Android() {
		return content_Android;
	}

	public void setContent_Android(String content_Android) {
		this.content_Android = content_Android;
	}

	public String getDownloads_Android() {
		return downloads_Android;
	}

	public void setDownloads_Android(String downloads_Android) {
		this.downloads_Android = downloads_Android;
	}

	public String getSina_weibo_key() {
		return sina_weibo_key;
	}

	public void setSina_weibo_key(String sina_weibo_key) {
		this.sina_weibo_key = sina_weibo_key;
	}

	public String getSina_weibo_secret() {
		return sina_weibo_secret;
	}

	public void setSina_weibo_secret(String sina_weibo_secret) {
		this.sina_weibo_secret = sina_weibo_secret;
	}

	public String getSina_weibo_url() {
		return sina_weibo_url;
	}

	public void setSina_weibo_url(String sina_weibo_url) {
		this.sina_weibo_url = sina_weibo_url;
	}

	public String getTecent_weibo_key() {
		return tecent_weibo_key;
	}

	public void setTecent_weibo_key(String tecent_weibo_key) {
		this.tecent_weibo_key = tecent_weibo_key;
	}

	public String getTecent_weibo_secret() {
		return tecent_weibo_secret;
	}

	public void setTecent_weibo_secret(String tecent_weibo_secret) {
		this.tecent_weibo_secret = tecent_weibo_secret;
	}

	public String getTecent_weibo_url() {
		return tecent_weibo_url;
	}

	public void setTecent_weibo_url(String tecent_weibo_url) {
		this.tecent_weibo_url = tecent_weibo_url;
	}

	public String getBaiduMapSecret() {
		return baiduMapSecret;
	}

	public void setBaiduMapSecret(String baiduMapSecret) {
		this.baiduMapSecret = baiduMapSecret;
	}

	public String getBaiduMapKey_Android() {
		return baiduMapKey_Android;
	}

	public void setBaiduMapKey_Android(String baiduMapKey_Android) {
		this.baiduMapKey_Android = baiduMapKey_Android;
	}

	public int getCan_wappay() {
		return can_wappay;
	}

	public void setCan_wappay(int can_wappay) {
		this.can_wappay = can_wappay;
	}

	public int getCan_embed() {
		return can_embed;
	}

	public void setCan_embed(int can_embed) {
		this.can_embed = can_embed;
	}
	
	public int getCan_comepay() {
		return can_comepay;
	}

	public void setCan_comepay(int can_comepay) {
		this.can_comepay = can_comepay;
	}

	

	public int getCan_wechatpay() {
		return can_wechatpay;
	}

	public void setCan_wechatpay(int can_wechatpay) {
		this.can_wechatpay = can_wechatpay;
	}

	public int getCan_return() {
		return can_return;
	}

	public void setCan_return(int can_return) {
		this.can_return = can_return;
	}

	public boolean isForceUpdate() {
		return forceUpdate;
	}

	/**
	 * The parameter name differs from the field, so the plain assignment still targets
	 * forceUpdate.
	 */
	public void setForceUpdate(boolean forceUdate) {
		this.forceUpdate = forceUdate;
	}

	public int getCan_pay_on_delivery() {
		return can_pay_on_delivery;
	}

	public void setCan_pay_on_delivery(int can_pay_on_delivery) {
		this.can_pay_on_delivery = can_pay_on_delivery;
	}

	public int getSupport_shop_delivery() {
		return support_shop_delivery;
	}

	public void setSupport_shop_delivery(int support_shop_delivery) {
		this.support_shop_delivery = support_shop_delivery;
	}

	public String getWeichat_key() {
		return weichat_key;
	}

	public void setWeichat_key(String weichat_key) {
		this.weichat_key = weichat_key;
	}

	public String getShopDeliveryPrice() {
		return shopDeliveryPrice;
	}

	public void setShopDeliveryPrice(String shopDeliveryPrice) {
		this.shopDeliveryPrice = shopDeliveryPrice;
	}

	public String getUMengAndroidSecret() {
		return UMengAndroidSecret;
	}

	/**
	 * No this. is needed because the parameter starts with a lowercase u while the field starts
	 * with an uppercase U.
	 */
	public void setUMengAndroidSecret(String uMengAndroidSecret) {
		UMengAndroidSecret = uMengAndroidSecret;
	}

	public String getUMengChannelId() {
		return UMengChannelId;
	}

	/**
	 * Same naming pattern as setUMengAndroidSecret: the lowercase parameter is assigned to the
	 * uppercase field.
	 */
	public void setUMengChannelId(String uMengChannelId) {
		UMengChannelId = uMengChannelId;
	}

	public boolean isWelcomeShow() {
		return welcomeShow;
	}

	public void setWelcomeShow(boolean welcomeShow) {
		this.welcomeShow = welcomeShow;
	}

	public String getShopActivitys() {
		return shopActivitys;
	}

	public void setShopActivitys(String shopActivitys) {
		this.shopActivitys = shopActivitys;
	}

	/**
	 * Returns null when no value was ever set, which is different from false.
	 */
	public Boolean getQqLoginEnable() {
		return qqLoginEnable;
	}

	public void setQqLoginEnable(Boolean qqLoginEnable) {
		this.qqLoginEnable = qqLoginEnable;
	}

	public String getQqLoginAppId() {
		return qqLoginAppId;
	}

	public void setQqLoginAppId(String qqLoginAppId) {
		this.qqLoginAppId = qqLoginAppId;
	}

	public boolean isSystemNormal() {
		return systemNormal;
	}

	public void setSystemNormal(boolean systemNormal) {
		this.systemNormal = systemNormal;
	}

	/**
	 * Separate from weichat_key; each is set and read on its own with no link between them.
	 */
	public String getWeichat_key_share() {
		return weichat_key_share;
	}

	public void setWeichat_key_share(String weichat_key_share) {
		this.weichat_key_share = weichat_key_share;
	}
	

}
