package com.brivovo.wanshida.custom.thirdpartylogin;

public interface IThirdPartyLoginCallback {

	/**
	 * 登录成功返回
	 * @param openId 
	 * @param nickName 昵称
	 * @param userSex 性别
	 * @param userProvince 地址
	 */
	public abstract void loginSuccess(String openId, String nickName,
			String userSex, String userProvince);
	
	public abstract void userCancel();
	
	/**
	 * 登录异常
	 * @param message 异常信息
	 */
	public abstract void onError(String message);
	
}
