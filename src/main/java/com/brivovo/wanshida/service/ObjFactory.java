/*
 * Runs a Task by its id. Each case calls one ServiceFunction method with values from the task's
 * parameter map, keeps the returned parser so its code can be checked, and picks what the activity
 * receives. After the switch, msg.obj gets that result and msg.arg2 gets a status derived from it.
 */
package com.brivovo.wanshida.service;

import android.content.Context;
import android.os.Message;

import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.parser.BaseParser;
import com.brivovo.wanshida.parser.ContactAndAddressParser;
import com.brivovo.wanshida.parser.GiftDetailParser;
import com.brivovo.wanshida.parser.GiftOrderListParser;
import com.brivovo.wanshida.parser.OrderDetailListParser;
import com.brivovo.wanshida.parser.OrderDetailMessageListParser;
import com.brivovo.wanshida.parser.ShopcartUpdateParser;

import java.util.List;
import java.util.Map;

/**
 * 按任务id取数据: msg.obj = 结果, msg.arg2 = 0 成功, 2 数据为空, 3 失败
 */
public class ObjFactory implements IObjFactory {

	@Override
	public void getObj(Context context, Task task, Message msg) {
		Map<String, String> p = task.getTaskParam();
		// Set before any work. An exception, such as a NumberFormatException from
		// Integer.parseInt, leaves the status at failure, and so does an unknown task id, which
		// also leaves msg.obj untouched.
		msg.arg2 = 3;
		try {
			// parser: 要检查code的解析结果; obj: 交给activity的结果
			Object parser;
			// parser and obj are the same object, except where a case takes a bean, map, list or
			// array out of the parser.
			Object obj;
			switch (task.getTaskID()) {
			case 1:
				parser = obj = ServiceFunction.getIndexAdInfo();
				break;
			case 2:
				parser = obj = ServiceFunction.getIndexCatalog(p.get("pageIndex"));
				break;
			case 3:
				parser = obj = ServiceFunction.getGoodsCatalogList(p.get("flag"));
				break;
			case 4:
				parser = obj = ServiceFunction.getProductListPoolContent(p.get("keywords"), p.get("class1_id"),
						p.get("class2_id"), p.get("sortType"), p.get("att1_id"), p.get("att2_id"), p.get("popu"),
						p.get("hot"), p.get("page"));
				break;
			case 5:
				parser = obj = ServiceFunction.getProductSearchContent(p.get("keywords"), p.get("page"));
				break;
			case 6:
				parser = obj = ServiceFunction.getProductDetail(p.get("productId"));
				break;
			case 7:
				GiftDetailParser gift = ServiceFunction.getGiftDetailContent(p.get("giftID"), p.get("giftType"));
				parser = gift;
				// A null parser gives a null obj, which the status check below reports as failure.
				obj = gift == null ? null : gift.getGiftDetailBean();
				break;
			case 8:
				parser = obj = ServiceFunction.getGiftSeacrhContent(p.get("keywords"), p.get("score"), p.get("page"),
						p.get("flag"));
				break;
			case 9:
				OrderDetailListParser order = ServiceFunction.getOrderDetailListContent(p.get("orderId"));
				parser = order;
				obj = order == null ? null : order.getResultMap();
				break;
			case 10:
				// page must be a decimal integer. A missing page makes parseInt throw, which the
				// catch turns into failure.
				parser = obj = ServiceFunction.getOrderListContent(Integer.parseInt(p.get("page")), p.get("status"));
				break;
			case 11:
				parser = obj = ServiceFunction.getMyMembershipcardContent(p.get("uid"));
				break;
			case 12:
				parser = obj = ServiceFunction.getIntegralDetailContent(p.get("uid"));
				break;
			case 13:
				parser = obj = ServiceFunction.getPrivilegeContent(p.get("page"));
				break;
			case 14:
				parser = obj = ServiceFunction.getFilialeInfoListContent();
				break;
			case 15:
				parser = obj = ServiceFunction.getPrivilegeDetailContent(p.get("privilegeId"));
				break;
			case 16:
				parser = obj = ServiceFunction.getLeaveMsgListContent();
				break;
			case 17:
				parser = obj = ServiceFunction.getMechantInfoListContent();
				break;
			case 18:
				parser = obj = ServiceFunction.getMembershipcardSortContent();
				break;
			case 38:
				GiftOrderListParser giftOrders = ServiceFunction.getGiftOrderListContent(p.get("pageIndex"));
				parser = giftOrders;
				obj = giftOrders == null ? null : giftOrders.getList();
				break;
			case 39:
				ContactAndAddressParser contacts = ServiceFunction.getContactInfo(Integer.parseInt(p.get("isOnlyDefault")));
				parser = contacts;
				// Both lists travel together as a two-element array, persons first. An array is
				// not a List, so this result is never reported as empty.
				obj = contacts == null ? null
						: new Object[] { contacts.getContactPersonList(), contacts.getContactAddressList() };
				break;
			case 41:
				OrderDetailMessageListParser messages = ServiceFunction.getOrderDetailMessageList(p.get("orderId"),
						Utility.currentUser.getUserId());
				parser = messages;
				obj = messages == null ? null : messages.getList();
				break;
			case 150:
				ShopcartUpdateParser cart = ServiceFunction.getShopCartContent(p.get("dishUrl"));
				parser = cart;
				obj = cart == null ? null : cart.getList();
				break;
			default:
				return;
			}
			msg.obj = obj;
			// Gives failure when there is no result or the parser's code is not 100, even if obj
			// itself is non-null. Example: a parser with code 100 whose list is empty gives 2,
			// while the same list with code 101 gives 3.
			if (obj == null || parser instanceof BaseParser && ((BaseParser) parser).code != 100) {
				msg.arg2 = 3;
			} else if (obj instanceof List && ((List<?>) obj).isEmpty()) {
				msg.arg2 = 2;
			} else {
				msg.arg2 = 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
