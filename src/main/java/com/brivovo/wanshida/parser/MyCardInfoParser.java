/*
 * Reads the reply's "data" object into one MyMembershipcardBean. title maps to the card name and
 * content to the card info, while cardLevel, cardNumber, oldCardNumber, img, imgDate and topLevel
 * are copied when present. The bean exists before parsing, so getMyCard never returns null; keys
 * absent from the reply leave their fields unset.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.MyMembershipcardBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的会员卡. img stays a relative path.
 */
public class MyCardInfoParser extends BaseParser {
	private static final long serialVersionUID = 4127310895521040866L;
	private MyMembershipcardBean myCard;

	public MyCardInfoParser(String json) {
		super(json);
		myCard = new MyMembershipcardBean();
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONObject data = jo.getJSONObject("data");
				if (!data.isNull("cardLevel")) {
					// Read as an int here, while MembershipCardSortParser reads the same key as
					// text; a non-numeric value throws and skips every field after it.
					myCard.setCardLevel(data.getInt("cardLevel"));
				}
				if (!data.isNull("title")) {
					myCard.setCardName(data.getString("title"));
				}
				if (!data.isNull("content")) {
					myCard.setCardInfo(data.getString("content"));
				}
				if (!data.isNull("cardNumber")) {
					myCard.setCardNumber(data.getString("cardNumber"));
				}
				if (!data.isNull("oldCardNumber")) {
					myCard.setOldCardNumber(data.getString("oldCardNumber"));
				}
				if (!data.isNull("img")) {
					myCard.setPicUrl(data.getString("img"));
				}
				if (!data.isNull("imgDate")) {
					myCard.setImgDate(data.getLong("imgDate"));
				}
				if (!data.isNull("topLevel")) {
					myCard.setTopLevel(data.getInt("topLevel"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public MyMembershipcardBean getMyCard() {
		return myCard;
	}
}
