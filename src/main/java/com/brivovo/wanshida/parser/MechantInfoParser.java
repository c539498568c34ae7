/*
 * Reads the reply's "data" object into a title, a content text and a list of picture paths, taken
 * from each element of "pics" that has an img. Title and content stay null when absent. The
 * picture list is created first, so it is empty rather than null. A JSONException is printed, and
 * what was read before it is kept.
 */
package com.brivovo.wanshida.parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家信息: a title, a text and pictures (relative paths).
 */
public class MechantInfoParser extends BaseParser {
	private static final long serialVersionUID = 6082773917425139001L;
	private String title;
	private String content;
	private List<String> picUrls;

	public MechantInfoParser(String json) {
		super(json);
		picUrls = new ArrayList<String>();
		try {
			JSONObject jo = new JSONObject(json);
			if (!jo.isNull("data")) {
				JSONObject data = jo.getJSONObject("data");
				if (!data.isNull("title")) {
					title = data.getString("title");
				}
				if (!data.isNull("content")) {
					content = data.getString("content");
				}
				if (!data.isNull("pics")) {
					JSONArray ja = data.getJSONArray("pics");
					for (int i = 0; i < ja.length(); i++) {
						JSONObject pic = ja.getJSONObject(i);
						if (!pic.isNull("img")) {
							picUrls.add(pic.getString("img"));
						}
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public List<String> getPicUrls() {
		return picUrls;
	}
}
