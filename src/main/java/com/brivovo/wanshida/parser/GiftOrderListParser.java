/*
 * Converts a data array of gift redemption orders into GiftOrderListItem beans after BaseParser
 * reads the envelope. Every key is optional and copied only when present and not null, so each
 * array element yields one item. An element that is not an object, or a giftPic that is not an
 * object, throws a JSONException. That exception is printed and ends the loop, keeping the items
 * added so far.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.GiftOrderListItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分礼品兑换订单列表
 */
public class GiftOrderListParser extends BaseParser {
    private static final long serialVersionUID = 10223692925615L;
    /**
     * parseJSON reads the text from this field, so it and list must be assigned before parseJSON
     * is called at the end of the constructor.
     */
    private String json;
    private List<GiftOrderListItem> list;

    public GiftOrderListParser(String json) {
        super(json);
        this.json = json;
        this.list = new ArrayList<GiftOrderListItem>();
        parseJSON();
    }

    private void parseJSON() {
        try {
            JSONObject jo = new JSONObject(json);
            if (!jo.isNull("data")) {
                JSONArray data = jo.getJSONArray("data");
                for (int i = 0; i < data.length(); i++) {
                    GiftOrderListItem item = new GiftOrderListItem();
                    JSONObject jo2 = data.getJSONObject(i);

                    if (!jo2.isNull("orderNumber")) {
                        // Several server keys feed differently named setters: orderNumber to order
                        // ID, giftNumber to gift count, name to gift name, totalScore to integral
                        // count, price to gift price, redeemState to state, verify to exchange
                        // code and personName to receiver name.
                        item.setOrderID(jo2.getString("orderNumber"));
                    }
                    if (!jo2.isNull("giftID")) {
                        item.setGiftID(jo2.getString("giftID"));
                    }
                    if (!jo2.isNull("giftNumber")) {
                        item.setGiftCount(jo2.getString("giftNumber"));
                    }
                    if (!jo2.isNull("typeOfSend")) {
                        item.setTypeOfSend(jo2.getString("typeOfSend"));
                    }
                    if (!jo2.isNull("name")) {
                        item.setGiftName(jo2.getString("name"));
                    }
                    if (!jo2.isNull("totalScore")) {
                        item.setIntegralCount(jo2.getString("totalScore"));
                    }
                    if (!jo2.isNull("price")) {
                        item.setGiftPrice(jo2.getString("price"));
                    }
                    if (!jo2.isNull("address")) {
                        item.setAddress(jo2.getString("address"));
                    }
                    if (!jo2.isNull("remark")) {
                        item.setRemark(jo2.getString("remark"));
                    }
                    if (!jo2.isNull("orderDate")) {
                        item.setOrderDate(jo2.getString("orderDate"));
                    }
                    if (!jo2.isNull("branchID")) {
                        item.setBranchID(jo2.getString("branchID"));
                    }
                    if (!jo2.isNull("redeemState")) {
                        item.setState(jo2.getString("redeemState"));
                    }
                    if (!jo2.isNull("verify")) {
                        item.setExchangeCode(jo2.getString("verify"));
                    }
                    if (!jo2.isNull("giftPic")) {
                        // Here giftPic is read as a single object, whereas the list and search
                        // parsers read it as an array and take its first element.
                        JSONObject pic = jo2.getJSONObject("giftPic");
                        if (!pic.isNull("img")) {
                            item.setImageUrl(pic.getString("img"));
                        }
                    }
                    if (!jo2.isNull("giftType")) {
                        // A non-numeric giftType throws NumberFormatException, which the
                        // JSONException catch does not handle, so it propagates out of the
                        // constructor.
                        item.setGiftType(Integer.parseInt(jo2
                                .getString("giftType")));
                    }
                    if (!jo2.isNull("personName")) {
                        item.setReceivePersonName(jo2.getString("personName"));
                    }
                    if (!jo2.isNull("phone")) {
                        item.setPhone(jo2.getString("phone"));
                    }
                    if (!jo2.isNull("credits")) {
                        item.setCredits(jo2.getString("credits"));
                    }
                    list.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public List<GiftOrderListItem> getList() {
        return list;
    }

}
