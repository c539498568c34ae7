package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.model.QRcodeBean;

import org.json.JSONObject;

/**
 * 二维码. The caller hands the image URL straight to the image loader, so a relative img gets the
 * image head. Runs on the UI thread, so every failure is caught and leaves the bean null.
 */
public class QRCodeParser extends BaseParser {
	private static final long serialVersionUID = 2962217480345541298L;
	private QRcodeBean qrcBean;

	public QRCodeParser(String json) {
		super(json);
		try {
			JSONObject data = new JSONObject(json).getJSONObject("data");
			if (!data.isNull("img")) {
				String img = data.getString("img");
				qrcBean = new QRcodeBean();
				qrcBean.setImgUrl(img.startsWith("http") ? img : Constant.URL_IMG_HEAD + img);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public QRcodeBean getQrcBean() {
		return qrcBean;
	}
}
