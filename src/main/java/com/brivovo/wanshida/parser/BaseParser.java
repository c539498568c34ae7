/*
 * Reads the common envelope of a JSON response (the code, message, hasMore and systemNormal
 * members) and classifies the "data" member by looking at the first character after its key in the
 * text. Subclasses call this constructor first and then parse the same string again for their own
 * payload, so these public fields are already filled when a subclass reads data. Parse failures
 * are only printed. Fields set before the failure keep their values, and the rest keep their
 * defaults: code 0, message null, systemNormal true, hasMore 0, dataState 0.
 */
package com.brivovo.wanshida.parser;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析后基类
 */
public class BaseParser implements Serializable {
    private static final long serialVersionUID = 36402961453430071L;
    private static final String SYSTEMNORMAL = "systemNormal";
    private static final String MESSAGE = "message";
    private static final String DATA = "data";
    private static final String CODE = "code";
    private static final String DATA_STR = "\"data\":";
    public static final String HAS_MORE = "hasMore";
    public String message;
    public int code;
    public int dataState;// 3: 空白数据 4:正常数据
    public boolean systemNormal = true;
    public int hasMore = 0;

    public BaseParser(String json) {
        if (null != json) {
            // Spaces are stripped from a copy so that text such as "data" : [ still matches the
            // exact "data": key used below. The envelope fields are read from the untouched
            // original.
            String tempJson = json;
            tempJson = tempJson.replace(" ", "");
            try {
                JSONObject result = new JSONObject(json);
                if (!result.isNull(CODE)) {
                    code = result.getInt(CODE);
                }
                if (!result.isNull(MESSAGE)) {
                    message = result.getString(MESSAGE);
                }
                if (!result.isNull(HAS_MORE)) {
                    hasMore = result.getInt(HAS_MORE);
                }

                if (!result.isNull(SYSTEMNORMAL)) {
                    systemNormal = result.getBoolean(SYSTEMNORMAL);
                }

                JSONObject tempResult = new JSONObject(tempJson);

                // 取 "data": 后的第一个字符，判断是数组还是对象
                int index = tempJson.indexOf(DATA_STR);
                String unitStr = index < 0 ? "" : tempJson.substring(
                        index + DATA_STR.length(),
                        index + DATA_STR.length() + 1);
                // dataState becomes 4 for a non-empty array or object and 3 for an empty one. It
                // stays 0 when data starts with anything else or is absent.
                if (unitStr.equals("[")) {
                    // The character check above picks the getter, so getJSONArray is reached only
                    // when the value text starts with [ and getJSONObject only when it starts with
                    // {.
                    JSONArray datas = tempResult.getJSONArray(DATA);
                    if (datas.length() > 0) {
                        dataState = 4;
                    } else {
                        dataState = 3;
                    }
                } else if (unitStr.equals("{")) {
                    JSONObject data = tempResult.getJSONObject(DATA);
                    if (data.length() > 0) {
                        dataState = 4;
                    } else {
                        dataState = 3;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isHasMore() {
        // Only the value 1 counts. A response with 0, 2 or any other number gives false.
        if (hasMore == 1)
            return true;
        return false;
    }
}
