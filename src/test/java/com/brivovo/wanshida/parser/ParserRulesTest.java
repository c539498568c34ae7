/*
 * Tests several reply parsers by feeding each one a JSON reply string and checking the beans it
 * builds. The reply helper wraps the given data text in the reply envelope. Each test builds a
 * parser from that string and reads its fields or getters at once. Together they cover a list that
 * breaks partway through, data that is an object where a list is expected, a null reply, a null
 * data field, a refused code and a reply with no envelope at all.
 */
package com.brivovo.wanshida.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.brivovo.wanshida.model.IntegralDetailBean;
import com.brivovo.wanshida.model.OrderDetailItemBean;
import com.brivovo.wanshida.model.OrderListItemBean;
import com.brivovo.wanshida.model.PushMSGInfo;

/** Rules of the parsers the tasks rest on, fed replies in the server's compact form (org.json needs Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class ParserRulesTest {

	/**
	 * The data text is pasted in unquoted, so callers pass raw JSON: "[...]" for a list, "{...}"
	 * for an object, or "null" for a JSON null. hasMore is always 0 and message is always "m". The
	 * tests use 100 as the success code and 103 once for a reply that yields no item.
	 */
	private static String reply(int code, String data) {
		return "{\"code\":" + code + ",\"message\":\"m\",\"hasMore\":0,\"systemNormal\":true,\"data\":" + data + "}";
	}

	@Test
	public void wrongTypeMidListKeepsTheItemsBefore() {
		// The second order has status as a string where the others have a number. The test expects
		// the list to stop at that order, so the third order is lost as well.
		OrderListParser p = new OrderListParser(reply(100, "[{\"orderID\":\"1\",\"status\":2},"
				+ "{\"orderID\":\"2\",\"status\":\"paid\"},{\"orderID\":\"3\",\"status\":1}]"));
		// The code is still read as 100, so the bad item shows only as a shorter list.
		assertEquals(100, p.code);
		assertEquals(1, p.getList().size());
		assertEquals("1", p.getList().get(0).getOrder_id());
		assertEquals(2, p.getList().get(0).getState());
		// The first order has no orderPrice, and the test expects it to read as "0".
		assertEquals("0", p.getList().get(0).getOrderPrice());
	}

	@Test
	public void pushMessagesOnListCountAndNull() {
		// The second message has no content and no date, and it still parses.
		PushMSGParser list = new PushMSGParser(reply(100, "[{\"msgID\":\"7\",\"title\":\"新品\",\"content\":\"c\","
				+ "\"isread\":0,\"date\":\"2024-05-01\"},{\"msgID\":\"8\",\"title\":\"t\",\"isread\":1}]"));
		assertEquals(100, list.code);
		assertEquals(2, list.dataList.size());
		PushMSGInfo first = list.dataList.get(0);
		assertEquals("7", first.getMsgId());
		assertEquals("新品", first.getTitle());
		assertEquals(0, first.getIsread());
		assertEquals(1, list.dataList.get(1).getIsread());

		// Here data is an object (a count and a time) instead of an array. The code is still read,
		// and dataList comes back empty, not null.
		PushMSGParser count = new PushMSGParser(reply(100, "{\"pushMsgNum\":2,\"time\":1714528800000}"));
		assertEquals(100, count.code);
		assertTrue(count.dataList.isEmpty());

		// With a null reply, code stays 0 and dataList is an empty list, so callers can iterate it
		// without a null check.
		PushMSGParser none = new PushMSGParser(null);
		assertEquals(0, none.code);
		assertTrue(none.dataList.isEmpty());
	}

	@Test
	public void orderDetailMap() {
		// The detail reply carries order fields and a goods array in one object. getResultMap puts
		// the order under "orderdetail" and the goods under "list".
		OrderDetailListParser p = new OrderDetailListParser(reply(100, "{\"orderID\":\"20240502002\",\"status\":2,"
				+ "\"orderPrice\":\"356.00\",\"goods\":[{\"dishID\":\"101\",\"dishName\":\"草莓奶油蛋糕\","
				+ "\"dishPrice\":\"168.00\",\"dishNumber\":\"2\",\"dishMainPic\":[{\"img\":\"goods/101_1.png\"}]}]}"));
		Map<String, Object> map = p.getResultMap();
		OrderListItemBean order = (OrderListItemBean) map.get("orderdetail");
		assertEquals("20240502002", order.getOrder_id());
		assertEquals("356.00", order.getOrderPrice());
		@SuppressWarnings("unchecked")
		List<OrderDetailItemBean> goods = (List<OrderDetailItemBean>) map.get("list");
		assertEquals(1, goods.size());
		assertEquals("草莓奶油蛋糕", goods.get(0).getProductName());
		assertEquals("2", goods.get(0).getProductCount());
		// The picture is the img of the first dishMainPic entry, kept as the relative path with no
		// URL head added.
		assertEquals("goods/101_1.png", goods.get(0).getProductPicUrl());

		// A null data gives a null map, not an empty one, so callers must check for null.
		assertNull(new OrderDetailListParser(reply(100, "null")).getResultMap());
	}

	@Test
	public void integralItemOnlyFromASuccess() {
		IntegralDetailBean item = new IntegralParser(reply(100, "{\"credits\":4900,\"list\":[{\"date\":\"2024-04-20\","
				+ "\"reason\":\"兑换礼品\",\"credits\":-100},{\"date\":\"2024-03-01\",\"reason\":\"注册\",\"credits\":5000}]}"))
				.getIntegralItem();
		assertEquals(4900, item.getCurrentIntegral());
		assertEquals(2, item.getList().size());
		assertEquals("2024-04-20", item.getList().get(0).get("date"));
		assertEquals("兑换礼品", item.getList().get(0).get("reason"));
		// The credits value -100 comes back as the string "-100", so each entry in the list is a
		// map of strings.
		assertEquals("-100", item.getList().get(0).get("credits"));

		// Code 103 gives a null item even though data is a valid, empty object.
		assertNull(new IntegralParser(reply(103, "{}")).getIntegralItem());
	}

	@Test
	public void repliesWithoutDataOrUnionGifts() {
		// A reply with no code and no data leaves dataState at 0.
		assertEquals(0, new BaseParser("{}").dataState);

		GiftCategoryParser p = new GiftCategoryParser(reply(100, "{\"private_gift\":[{\"firstMenuID\":\"1\","
				+ "\"firstMenuName\":\"代金券\"}],\"woo_gift\":[{\"firstMenuID\":\"2\",\"firstMenuName\":\"餐具\"}]}"));
		// The reply has no union_gift key, so the union gifts list is empty.
		assertTrue(p.getUnionGifts().isEmpty());
		// The private_gift entries come first, then the woo_gift ones, in one list. The woo entry
		// is the one with giftType 1.
		assertEquals(2, p.getList().size());
		assertEquals("代金券", p.getList().get(0).getClass1Name());
		assertEquals(1, p.getList().get(1).getGiftType());
	}
}
