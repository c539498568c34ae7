/*
 * Describes one order in an order list. Static lookups turn the int codes for order state, consume
 * type and payment type into Chinese display labels. Prices and dates are held as strings, so
 * callers must parse them before doing arithmetic. getShopId/setShopId and getBranchId/setBranchId
 * read and write the same branchId field.
 */
package com.brivovo.wanshida.model;

public class OrderListItemBean {
	/**
	 * -1 is used as a filter value and not as a stored order state; getOrderStateDesc maps it to
	 * "全部".
	 */
	public final static int ORDER_STATE_ALL=-1;// 全部
	public final static int ORDER_STATE_NOTPAY = 1;// 等待支付
	public final static int ORDER_STATE_PAYED = 2;// 等待消费
	public final static int ORDER_STATE_CONSUMED = 3;// 已消费
	public final static int ORDER_STATE_WAITRETURN = 4;// 等待退款
	public final static int ORDER_STATE_RETURNED = 5;// 已退款
	public final static int ORDER_STATE_CANCELED = 6;// 已取消

	public final static int CUNSUME_TYPE_SHOP_DELIVERY = 0;// 送货
	public final static int CUNSUME_TYPE_COME_CUNSUME = 1;// 到店消费

	/**
	 * Payment-type codes kept in the payment field and mapped to labels by getPayTypeDesc.
	 */
	public final static int STATE_INNERPAY = 1;
	public final static int STATE_WAPPAY = 2;
	public final static int STATE_COMEPAY = 3;
	public final static int STATE_DELIVERPAY = 4;
	public final static int STATE_WECHATPAY = 5;

	private String order_id;// 订单号
	private String shop;
	private String sendAddress;
	private String contactName;
	private String sendTime;
	private String remark;
	private String orderDate;// 下单时间
	private String orderPrice;// 订单总金额
	private String phone;
	private String orderTime;

	private String[] orderImageUrls;

	/**
	 * Meant to hold one of the ORDER_STATE codes. Its default of 0 matches none of them, so
	 * getOrderStateDesc returns "" until it is set.
	 */
	private int state;
	private int payment;
	/**
	 * The default 0 equals CUNSUME_TYPE_SHOP_DELIVERY, so an order whose type was never set reads
	 * as shop delivery.
	 */
	private int consumeType;// 配送类型

	private String deliveryPrice;// 配送费

	private String orderProductPrice;// 餐品费
	private String branchId;

	public static String getConsumeTypeDesc(int consumeType) {
		// Only codes 0 and 1 have a case; any other code, e.g. 2, returns the empty string.
		String descstr = "";
		switch (consumeType) {
		case CUNSUME_TYPE_SHOP_DELIVERY:
			descstr = "商家配送";
			break;

		case CUNSUME_TYPE_COME_CUNSUME:
			descstr = "到店消费";
			break;
		}
		return descstr;

	}

	public static String getOrderStateDesc(int orderStatus) {
		// An unlisted code, such as the unset default 0 or 7, falls through every branch and
		// returns the empty string.
		String descstr = "";
		if (orderStatus == ORDER_STATE_ALL) {
			descstr = "全部";
		} else if (orderStatus == ORDER_STATE_NOTPAY) {
			descstr = "未支付";
		} else if (orderStatus == ORDER_STATE_PAYED) {
			descstr = "待消费";
		} else if (orderStatus == ORDER_STATE_CONSUMED) {
			descstr = "已消费";
		} else if (orderStatus == ORDER_STATE_WAITRETURN) {
			descstr = "待退款";
		} else if (orderStatus == ORDER_STATE_RETURNED) {
			descstr = "已退款";
		} else if (orderStatus == ORDER_STATE_CANCELED) {
			descstr = "已取消";
		}
		return descstr;
	}

	public static String getPayTypeDesc(int payType) {
		// Starts as the in-store label, so any unlisted code (e.g. 0) gets the same text as
		// STATE_COMEPAY, which sets the same string again.
		String descstr = "到店支付";

		if (payType == STATE_WAPPAY) {
			descstr = "支付宝网页支付";
		} else if (payType == STATE_INNERPAY) {
			descstr = "支付宝客户端支付";
		} else if (payType == STATE_COMEPAY) {
			descstr = "到店支付";
		} else if (payType == STATE_DELIVERPAY) {
			descstr = "货到付款";
		} else if (payType == STATE_WECHATPAY) {
			descstr = "微信支付";
		}
		return descstr;
	}

	public String getShop() {
		return shop;
	}

	public void setShop(String shop) {
		this.shop = shop;
	}

	public int getPayment() {
		return payment;
	}

	public void setPayment(int payment) {
		this.payment = payment;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getOrderDate() {
		return orderDate;
	}

	public void setOrderDate(String orderDate) {
		this.orderDate = orderDate;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public void setOrderPrice(String orderPrice) {
		this.orderPrice = orderPrice;
	}

	public String[] getOrderImageUrls() {
		return orderImageUrls;
	}

	public void setOrderImageUrls(String[] orderImageUrls) {
		this.orderImageUrls = orderImageUrls;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrderTime() {
		return orderTime;
	}

	public void setOrderTime(String orderTime) {
		this.orderTime = orderTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Alias of getBranchId; both return the branchId field.
	 */
	public String getShopId() {
		return branchId;
	}

	public void setShopId(String shopId) {
		this.branchId = shopId;
	}

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public int getConsumeType() {
		return consumeType;
	}

	public void setConsumeType(int consumeType) {
		this.consumeType = consumeType;
	}

	public String getSendAddress() {
		return sendAddress;
	}

	public void setSendAddress(String sendAddress) {
		this.sendAddress = sendAddress;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getBranchId() {
		return branchId;
	}

	public void setBranchId(String branchId) {
		this.branchId = branchId;
	}

	public String getDeliveryPrice() {
		return deliveryPrice;
	}

	public void setDeliveryPrice(String deliveryPrice) {
		this.deliveryPrice = deliveryPrice;
	}

	public String getOrderProductPrice() {
		return orderProductPrice;
	}

	public void setOrderProductPrice(String orderProductPrice) {
		this.orderProductPrice = orderProductPrice;
	}

}
