/*
 * Turns a JSON reply into an ordered list of welcome-screen image records. Everything is read from
 * the "data" object: an optional "startpage" object becomes the first record, and each element of
 * an optional "image" array follows in array order. The whole parse runs in the constructor, and
 * getWelcomeInfoList hands back the finished list.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.model.WelcomeInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeInfoParser extends BaseParser {
	private static final String DATA = "data";
	private static final String IMAGE = "image";
	private static final String STARTPAGE = "startpage";
	private static final String IMGDATE = "imgDate";
	private static final String IMG = "img";
	private static final long serialVersionUID = -6459165708774694933L;

	private ArrayList<WelcomeInfo> welcomeInfoList = null;

	/**
	 * If the JSON is malformed or a field has the wrong type, the JSONException is printed, and
	 * the list keeps whatever records were added before the failure.
	 */
	public WelcomeInfoParser(String json) {
		super(json);
		welcomeInfoList = new ArrayList<WelcomeInfo>();

		try {
			JSONObject jo = new JSONObject(json);

			if (!jo.isNull(DATA)) {
				JSONObject joChild = jo.getJSONObject(DATA);

				WelcomeInfo startInfo = new WelcomeInfo();

				if (!joChild.isNull(STARTPAGE)) {
					JSONObject startImgJson = joChild.getJSONObject(STARTPAGE);
					// The start page always gets content id "1", so array entries start at "2" and
					// the ids never collide.
					startInfo.setContentid("1");
					startInfo.setIsNew(0);
					startInfo.setStartPic(true);

					if (!startImgJson.isNull(IMGDATE)) {

						startInfo.setImgDate(startImgJson.getLong(IMGDATE));
					}

					if (!startImgJson.isNull(IMG)) {
						startInfo.setPicurl(startImgJson.getString(IMG));
						// The stored picture name is the id generated from the full image URL
						// (URL_IMG_HEAD plus the relative path), while picurl keeps only the
						// relative path.
						startInfo.setPicname(Utility
								.generateImageId(Constant.URL_IMG_HEAD
										+ startImgJson.getString(IMG)));
					}

					welcomeInfoList.add(startInfo);
				}

				if (!joChild.isNull(IMAGE)) {
					JSONArray joArray = joChild.getJSONArray(IMAGE);

					if (joArray != null && joArray.length() > 0) {
						int size = joArray.length();

						for (int i = 0; i < size; i++) {
							JSONObject welImgJson = joArray.getJSONObject(i);

							WelcomeInfo welcomeInfo = new WelcomeInfo();

							// This is offset by two to follow the start page's id. For an array of
							// three images, i = 0..2 gives ids "2", "3" and "4".
							welcomeInfo.setContentid("" + (i + 2));
							welcomeInfo.setIsNew(0);
							welcomeInfo.setStartPic(false);
							if (!welImgJson.isNull(IMGDATE)) {

								welcomeInfo.setImgDate(welImgJson
										.getLong(IMGDATE));
							}

							if (!welImgJson.isNull(IMG)) {
								welcomeInfo.setPicurl(welImgJson
										.getString(IMG));
								welcomeInfo
										.setPicname(Utility
												.generateImageId(Constant.URL_IMG_HEAD
														+ welImgJson
																.getString(IMG)));
							}
							welcomeInfoList.add(welcomeInfo);
						}
					}
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<WelcomeInfo> getWelcomeInfoList() {
		return welcomeInfoList;
	}
}
