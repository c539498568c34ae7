/*
 * Static gateway from the app's screens to the server. Each method names a service and passes its
 * arguments as key/value pairs to URLProcessor.bulidUrl, which signs them. It then fetches the
 * response text with Utility.getJSONData and, if the body passes the method's check, returns the
 * matching parser built from it. A null result means the fetch threw or the body failed the check,
 * which is either a non-empty test or a substring test for "code":100. Calls for user-specific
 * data read the id from Utility.currentUser, so a user must be set first, and some of them pass
 * the body through Utility.decodeRSA before checking it.
 */
package com.brivovo.wanshida.service;

import android.content.Context;

import com.brivovo.wanshida.custom.Debug;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.IntegralDetailBean;
import com.brivovo.wanshida.parser.ContactAndAddressParser;
import com.brivovo.wanshida.parser.FilialeInfoParser;
import com.brivovo.wanshida.parser.GiftDetailParser;
import com.brivovo.wanshida.parser.GiftOrderListParser;
import com.brivovo.wanshida.parser.GiftSearchParser;
import com.brivovo.wanshida.parser.GoodsCatalogListParser;
import com.brivovo.wanshida.parser.IndexAdInfoParser;
import com.brivovo.wanshida.parser.IndexCatalogParser;
import com.brivovo.wanshida.parser.IntegralParser;
import com.brivovo.wanshida.parser.LeaveMessageParser;
import com.brivovo.wanshida.parser.MechantInfoParser;
import com.brivovo.wanshida.parser.MembershipCardSortParser;
import com.brivovo.wanshida.parser.MyCardInfoParser;
import com.brivovo.wanshida.parser.MyCollectionParser;
import com.brivovo.wanshida.parser.OrderDetailListParser;
import com.brivovo.wanshida.parser.OrderDetailMessageListParser;
import com.brivovo.wanshida.parser.OrderListParser;
import com.brivovo.wanshida.parser.PrivilegeDetailParser;
import com.brivovo.wanshida.parser.PrivilegeInfoParser;
import com.brivovo.wanshida.parser.ProductDetailParser;
import com.brivovo.wanshida.parser.ProductListViewParser;
import com.brivovo.wanshida.parser.ProductSearchParser;
import com.brivovo.wanshida.parser.ShopcartUpdateParser;
import com.brivovo.wanshida.parser.UionShopListParser;
import com.brivovo.wanshida.parser.WelcomeInfoParser;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;

public class ServiceFunction {
    
    private static final String TAG = ServiceFunction.class.getSimpleName();
    
    //获得首页广告列表
	public static IndexAdInfoParser getIndexAdInfo() {

		// Only the service name is given, but bulidUrl still adds the timestamp, shop id, version
		// fields and the validateToken signature.
		String bulidUrl = URLProcessor.bulidUrl("ShopIndexAd");
		IndexAdInfoParser mMainActivityAdInfoParser = null;
		// Any exception, including a runtime one from the parser constructor, is caught below and
		// leaves the result null.
		try {
			String info = Utility.getJSONData(bulidUrl);
			if (info!= null && info.length() > 0) {
				mMainActivityAdInfoParser = new IndexAdInfoParser(info);
			} else {
				mMainActivityAdInfoParser = null;
			}
		} catch (Exception e) {
		}

		return mMainActivityAdInfoParser;
	}

	/** 首页分类服务 */
	public static IndexCatalogParser getIndexCatalog(String pageIndex) {
		IndexCatalogParser mMainActivityContentParser = null;
		try {
			String bulidUrl = URLProcessor.bulidUrl("goodsTypeByshop_GetImp");
			String info = Utility.getJSONData(bulidUrl);
			if (info!= null && info.length() > 0) {
				mMainActivityContentParser = new IndexCatalogParser(info);
			}
		} catch (Exception e) {
		}
		return mMainActivityContentParser;
	}

	/**
	 * 品牌列表和食品工场 列表
	 * 
	 * @param flag
	 *            列表类型
	 */
	public static GoodsCatalogListParser getGoodsCatalogList(String flag) {
		GoodsCatalogListParser mGoodsCatalogListParser = null;
		try {
			// flag is sent as given, so an empty flag goes out as flag= and a null one as the text
			// null.
			String bulidUrl = URLProcessor.bulidUrl("goodsAttributeCatalog", "flag", flag);
			String info = Utility.getJSONData(bulidUrl);
			if (info!= null && info.length() > 0) {
				mGoodsCatalogListParser = new GoodsCatalogListParser(info);
			}
		} catch (Exception e) {
		}
		return mGoodsCatalogListParser;
	}

	/**
	 * 购物车数据
	 * 
	 * @param dishUrl
	 *            要同步的产品数据
	 */
	public static ShopcartUpdateParser getShopCartContent(String dishUrl) {
		ShopcartUpdateParser shopcartParser = null;
		// type is fixed at "0", and bulidUrl URL-encodes dishUrl, so an & or = inside it cannot
		// split into extra query parameters.
		String url = URLProcessor.bulidUrl("goodsSync", "dish", dishUrl, "type", "0");
		try {
			String json = Utility.getJSONData(url);
			// This is a substring test on the raw text, not a JSON parse, so it matches only
			// "code":100 written with no space after the colon; any other body yields null.
			if (json != null && json.contains("\"code\":100")) {
				shopcartParser = new ShopcartUpdateParser(json);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return shopcartParser;
	}

	/**
	 * 获取食品工场和品牌列表的信息
	 * 
	 * @param class1_id
	 *            //大分类的ID //勾选的分类的ID
	 * @param class2_id
	 *            //子分类ID 如果没有，传递-1
	 * @param popu
	 *            //是否人气
	 * @param hot
	 *            //是否热卖
	 */
	public static ProductListViewParser getProductListPoolContent(String keywords, String class1_id, String class2_id,
			String sortType, String att1_id, String att2_id, String popu, String hot, String pageIndex) {

		ProductListViewParser listPoolParser = null;
		// A class2_id of "-1" means no subcategory and is sent as an empty value, so class2_id=-1
		// becomes class2_id= in the query; every other argument is passed through unchanged.
		String s = URLProcessor.bulidUrl("goodsProductList", "keywords", keywords, "class1_id", class1_id,
				"class2_id", "-1".equals(class2_id) ? "" : class2_id, "page", pageIndex, "sortType", sortType,
				"att1_id", att1_id, "att2_id", att2_id, "popu", popu, "hot", hot);

		try {

			String json = Utility.getJSONData(s);
			// Logs the whole response body before the emptiness check.
			Debug.v(TAG, "瀑布流页面:" + json);
			if (json != null && json.length() > 0) {
				listPoolParser = new ProductListViewParser(json);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return listPoolParser;

	}

	/**
	 * 搜索产品
	 * 
	 * @param keywords
	 */
	public static ProductSearchParser getProductSearchContent(String keywords, String pageIndex) {

		ProductSearchParser searchParser = null;
		String s = URLProcessor.bulidUrl("goodsSearch", "keywords", keywords, "page", pageIndex);

		try {

			String json = Utility.getJSONData(s);
			Debug.v(TAG, "瀑布流页面:" + json);
			if (json != null && json.length() > 0) {
				searchParser = new ProductSearchParser(json);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return searchParser;

	}

	/*
	 * 获得礼物详情的数据
	 */
	public static GiftDetailParser getGiftDetailContent(String giftID, String giftType) {
		GiftDetailParser mGiftDetailParser = null;
		// giftType is forwarded next to giftID, so the same id with a different type is a
		// different request.
		String url = URLProcessor.bulidUrl("giftDetailByID_GetImp", "giftID", giftID, "giftType", giftType);
		try {
			String json = Utility.getJSONData(url);

			if (json != null && json.contains("\"code\":100")) {
				mGiftDetailParser = new GiftDetailParser(json);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mGiftDetailParser;
	}
	
	public static GiftSearchParser getGiftSeacrhContent(String keywords, String integralCount, String pageIndex,
			String wooGiftCount) {
		GiftSearchParser mmGiftSearchParser = null;
		// The server's names differ from the Java ones: keywords goes out as keyString,
		// integralCount as score and wooGiftCount as flag.
		String url = URLProcessor.bulidUrl("getGiftSearchResult", "keyString", keywords, "score",
				integralCount, "page", pageIndex, "flag", wooGiftCount);
		try {
			String json = Utility.getJSONData(url);
			if (json != null && json.contains("\"code\":100")) {
				mmGiftSearchParser = new GiftSearchParser(json);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mmGiftSearchParser;
	}

	
	public static GiftOrderListParser getGiftOrderListContent(String pageIndex) {

		GiftOrderListParser mGiftOrderListParser = null;
		// The user id is read outside the try block, and only checked exceptions are caught, so a
		// null Utility.currentUser throws NullPointerException to the caller.
		String url = URLProcessor.bulidUrl("shopGiftExchangeRecords", "uid",
				Utility.currentUser.getUserId(), "page", pageIndex);
		try {
			String json = Utility.getJSONData(url);
			// The code check below runs on the decoded text, not on the raw response.
			json = Utility.decodeRSA(json);
			if (json != null && json.contains("\"code\":100")) {
				mGiftOrderListParser = new GiftOrderListParser(json);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return mGiftOrderListParser;

	}
	
	//订单数据
		public static OrderListParser getOrderListContent(int pageIndex,String orderType){

			OrderListParser orderListParser = null;
			// pageIndex is an int here and becomes text through pageIndex+"", so 2 is sent as
			// page=2; orderType is sent as status.
			String url = URLProcessor.bulidUrl("myOrderList","uid", Utility.currentUser.getUserId(),
					"status", orderType,"page",pageIndex+"");
			try {
				String json = Utility.getJSONData(url);
				json = Utility.decodeRSA(json);
				if (json != null && json.contains("\"code\":100")) {
					orderListParser = new OrderListParser(json);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return orderListParser;
			
		}
		
		//订单详情数据
		public static OrderDetailListParser getOrderDetailListContent(String orderId){
			
			OrderDetailListParser orderDetailListParser = null;
			// orderId is sent as orderFormID with the current user's id, and the reply is decoded
			// before the code check, as in the order list.
			String url = URLProcessor.bulidUrl("getOrderInfo","uid", Utility.currentUser.getUserId(),
					"orderFormID", orderId);
			try {
				String json = Utility.getJSONData(url);
				json = Utility.decodeRSA(json);
				if (json != null && json.contains("\"code\":100")) {
					orderDetailListParser = new OrderDetailListParser(json);
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return orderDetailListParser;
			
		}

	/**
	 * No network request is made: the parser is built from the Context alone, so this never
	 * returns null.
	 */
	public static MyCollectionParser getMyCollectionContent(Context context) {
		MyCollectionParser mMyCollectionParser = new MyCollectionParser(context);
		return mMyCollectionParser;
	}

	public static PrivilegeInfoParser getPrivilegeContent(String pageIndex) {
		PrivilegeInfoParser mPrivilegeInfoParser = null;
		try {
			String bulidUrl = URLProcessor.bulidUrl("Activity", "page", pageIndex);
			String info = Utility.getJSONData(bulidUrl);

			if (info!= null && info.length() > 0) {
				mPrivilegeInfoParser = new PrivilegeInfoParser(info);
			} else {
				mPrivilegeInfoParser = null;
			}
		} catch (Exception e) {
		}
		return mPrivilegeInfoParser;
	}
	/**
	 * 获取积分记录数据，参数：uid 用户id
	 * 
	 * @param uid
	 */
	public static IntegralDetailBean getIntegralDetailContent(String uid) {
		new IntegralDetailBean();
		IntegralDetailBean integralDetailBean = null;
		try {
			String bulidUrl = URLProcessor.bulidUrl("creditsDetail", "uid", uid);
			String info = Utility.getJSONData(bulidUrl);

			if (info!= null && info.length() > 0) {
				// The method returns the bean taken from the parser rather than the parser itself,
				// including a null if getIntegralItem gives one.
				IntegralParser integralParser = new IntegralParser(info);
				integralDetailBean = integralParser.getIntegralItem();
			} else {
				integralDetailBean = null;
			}
		} catch (Exception e) {
		}
		return integralDetailBean;
	}

	/** 留言 */
	public static LeaveMessageParser getLeaveMsgListContent() {
		LeaveMessageParser leaveMessageParser = null;
		try {
			// Here the user id is read inside the try, so a missing current user ends in the catch
			// and the method returns null instead of throwing.
			String bulidUrl = URLProcessor.bulidUrl("myMessage", "uid",
					Utility.currentUser.getUserId());
			String info = Utility.getJSONData(bulidUrl);
			if (info!= null && info.length() > 0) {
				leaveMessageParser = new LeaveMessageParser(info);
			} else {
				leaveMessageParser = null;
			}
		} catch (Exception e) {
		}
		return leaveMessageParser;
	}

	/** 获产品详情 */
	public static ProductDetailParser getProductDetail(String productId) {
		ProductDetailParser productDetailParser = null;

		// The product id is sent under the server name dishID.
		String url = URLProcessor.bulidUrl("goodsDetailByID_GetImp", "dishID", productId);
		try {
			String json = Utility.getJSONData(url);

			if (json != null && json.contains("\"code\":100")) {
				productDetailParser = new ProductDetailParser(json);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return productDetailParser;
	}

	/**
	 * 获得分店列表信息
	 */
	public static FilialeInfoParser getFilialeInfoListContent() {

		FilialeInfoParser filialeInfoParser = null;
		try {
			String bulidUrl = URLProcessor.bulidUrl("BranchInfo");
			String info = Utility.getJSONData(bulidUrl);

			if (info!= null && info.length() > 0) {
				filialeInfoParser = new FilialeInfoParser(info);
			}
		} catch (Exception e) {
		}

		return filialeInfoParser;

	}

	/**
	 * 获得商家信息
	 */
	public static MechantInfoParser getMechantInfoListContent() {
		MechantInfoParser mechantInfoParser = null;
		try {
			String bulidUrl = URLProcessor.bulidUrl("ShopNews");
			String info = Utility.getJSONData(bulidUrl);
			if (info!= null && info.length() > 0) {
				mechantInfoParser = new MechantInfoParser(info);
			}
		} catch (Exception e) {
			// This catch-all prints the stack trace, while the other catch-all methods here
			// discard the exception.
			e.printStackTrace();
		}
		return mechantInfoParser;

	}

	/**
	 * Returns true only when a non-empty response contains "code":100; any exception or other body
	 * leaves it false.
	 */
	public static boolean getFeedBack() {
		 String username = "sampleuser";
		 boolean result = false;
		 try {
		 String bulidUrl = URLProcessor.bulidUrl("feedback","username",username);
		 String info = Utility.getJSONData(bulidUrl);
		 Debug.v(TAG, TAG
		 + "send suggestion  info " + info);
		 if ((info != null && info.length() > 0) && info != null
		 && info.contains("\"code\":100")) {
		 result =  true;
		 }
		 } catch (Exception e) {
		 }

		 return result;
	}

	/**
	 * 获得我的会员卡信息
	 */
	public static MyCardInfoParser getMyMembershipcardContent(String uid) {
		MyCardInfoParser cardParser = null;
		try {
			// The user id comes from the argument, not from Utility.currentUser.
			String bulidUrl = URLProcessor.bulidUrl("myCard", "uid", uid);
			String info = Utility.getJSONData(bulidUrl);
			Debug.v(TAG, TAG + " getMechantInfoListContent info " + info);
			if (info!= null && info.length() > 0) {
				cardParser = new MyCardInfoParser(info);
			}
		} catch (Exception e) {
		}
		return cardParser;
	}

	/**
	 * 获得会员中心信息--会员卡分类
	 */
	public static MembershipCardSortParser getMembershipcardSortContent() {
		MembershipCardSortParser cardSortParser = null;
		try {
			String bulidUrl = URLProcessor.bulidUrl("UserCard");
			String info = Utility.getJSONData(bulidUrl);
			Debug.v(TAG, TAG + " getMembershipcardSortContent info " + info);
			if (info!= null && info.length() > 0) {
				cardSortParser = new MembershipCardSortParser(info);
			}
		} catch (Exception e) {
		}
		return cardSortParser;
	}

	/**
	 * 活动详情数据
	 * 
	 * @param privilegeId
	 */
	public static PrivilegeDetailParser getPrivilegeDetailContent(String privilegeId) {
		PrivilegeDetailParser mPrivilegeDetailParser = null;
		try {
			// privilegeId is sent as promotionsID.
			String bulidUrl = URLProcessor.bulidUrl("ActivityInfo", "promotionsID", privilegeId);
			String info = Utility.getJSONData(bulidUrl);
			Debug.v(TAG, TAG + " getPrivilegeDetailContent info " + info);
			if (info!= null && info.length() > 0) {
				mPrivilegeDetailParser = new PrivilegeDetailParser(info);
			}
		} catch (Exception e) {
		}
		return mPrivilegeDetailParser;
	}

	/** 获取欢迎页信息 */
	public static WelcomeInfoParser getWelcomeInfoInfo() {
		WelcomeInfoParser mWelcomeInfoParser = null;
		try {

			String bulidUrl = URLProcessor.bulidUrl("StartPic");
			String info = Utility.getJSONData(bulidUrl);

			Debug.v(TAG, TAG + " getWelcomeInfoInfo info " + info);

			if (info != null && info.length() > 0) {
				mWelcomeInfoParser = new WelcomeInfoParser(info);
			} else {
				mWelcomeInfoParser = null;
			}
		} catch (Exception e) {
		}

		return mWelcomeInfoParser;
	}

	/**
	 * 获得联系方式和地址列表
	 * 
	 * @param isOnlyDefault
	 *            是否只显示默认联系地址
	 */
	public static ContactAndAddressParser getContactInfo(int isOnlyDefault) {
		ContactAndAddressParser mContactAndAddressParser = null;
		try {

			// isOnlyDefault is turned into text, so 1 is sent as isOnlyDefault=1; a missing
			// current user is caught and yields null.
			String bulidUrl = URLProcessor.bulidUrl("getContactAndAddress", "uid",
					Utility.currentUser.getUserId(), "isOnlyDefault", isOnlyDefault + "");
			String info = Utility.getJSONData(bulidUrl);
			// The response is decoded before the non-empty check, so the check applies to the
			// decoded text.
			info = Utility.decodeRSA(info);
			Debug.v(TAG, TAG + " getContact  info " + info);

			if (info != null && info.length() > 0) {
				mContactAndAddressParser = new ContactAndAddressParser(info);
			} else {
				mContactAndAddressParser = null;
			}
		} catch (Exception e) {
		}

		return mContactAndAddressParser;
	}

	/*
	 * 联盟商家列表
	 */
	public static UionShopListParser getUnionShopList() {
		UionShopListParser mUionShopListParser = null;
		try {

			String bulidUrl = URLProcessor.bulidUrl("getUnionShopList");
			String info = Utility.getJSONData(bulidUrl);
			Debug.v(TAG, TAG + " get union shop list   info " + info);
			if (info != null && info.length() > 0) {
				mUionShopListParser = new UionShopListParser(info);
			} else {
				mUionShopListParser = null;
			}
		} catch (Exception e) {
		}
		return mUionShopListParser;
	}

	public static OrderDetailMessageListParser getOrderDetailMessageList(String orderId, String uid) {
		OrderDetailMessageListParser orderDetailMessageListParser = null;
		try {
			// Both ids come from the caller, and unlike getOrderDetailListContent the reply is not
			// decoded before parsing.
			String bulidUrl = URLProcessor.bulidUrl("orderDetailMessage", "orderFormID", orderId, "uid",
					uid);
			String info = Utility.getJSONData(bulidUrl);
			if (info!= null && info.length() > 0) {
				orderDetailMessageListParser = new OrderDetailMessageListParser(info);
			} else {
				orderDetailMessageListParser = null;
			}
		} catch (Exception e) {
		}
		return orderDetailMessageListParser;
	}

}
