/*
 * Builds a list of branch records from a response whose data member is an array of objects, after
 * BaseParser has read the envelope. Each array element becomes one FilialeInfo. Every key is
 * optional and copied as a string only when present and not null, so a record with none of the
 * keys is still added with its default fields. If data is not an array, or an element is not an
 * object, the exception is printed and the list keeps only the records added before it.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.FilialeInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilialeInfoParser extends BaseParser {
    private static final String DATA = "data";
    /**
     * Key names sent by the server. Each one is copied into the FilialeInfo field of the same
     * name.
     */
    private static final String BRANCHID = "branchID";
    private static final String CITYID = "cityID";
    private static final String CITYNAME = "cityName";
    private static final String SHOPNAME = "shopName";
    private static final String AREANAME = "areaName";
    private static final String SHOPADDRESS = "shopAddress";
    private static final String PHONENUMBER = "phoneNumber";
    private static final String SHOPLAT = "shopLat";
    private static final String SHOPING = "shopIng";
    private static final String STARTTIME = "startTime";
    private static final String ENDTIME = "endTime";
    private static final String BUSINESSHOURS = "businessHours";

    public String data;
    /**
     * Created by its field initializer, which runs after super returns and before the constructor
     * body, so it is empty rather than null when parsing fails.
     */
    public List<FilialeInfo> dataList = new ArrayList<FilialeInfo>();

    public FilialeInfoParser(String json) {
        super(json);
        try {
            JSONObject result = new JSONObject(json);
            if (!result.isNull(DATA)) {
                JSONArray data = result.getJSONArray(DATA);
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    FilialeInfo info = new FilialeInfo();
                    if (!item.isNull(BRANCHID)) {
                        info.branchID = item.getString(BRANCHID);
                    }
                    if (!item.isNull(CITYID)) {
                        info.cityID = item.getString(CITYID);
                    }
                    if (!item.isNull(CITYNAME)) {
                        info.cityName = item.getString(CITYNAME);
                    }
                    if (!item.isNull(SHOPNAME)) {
                        info.shopName = item.getString(SHOPNAME);
                    }
                    if (!item.isNull(AREANAME)) {
                        info.areaName = item.getString(AREANAME);
                    }
                    if (!item.isNull(SHOPADDRESS)) {
                        info.shopAddress = item.getString(SHOPADDRESS);
                    }
                    if (!item.isNull(PHONENUMBER)) {
                        info.phoneNumber = item.getString(PHONENUMBER);
                    }
                    if (!item.isNull(SHOPLAT)) {
                        info.shopLat = item.getString(SHOPLAT);
                    }
                    if (!item.isNull(SHOPING)) {
                        info.shopIng = item.getString(SHOPING);
                    }
                    if (!item.isNull(STARTTIME)) {
                        info.startTime = item.getString(STARTTIME);
                    }
                    if (!item.isNull(ENDTIME)) {
                        info.endTime = item.getString(ENDTIME);
                    }
                    if (!item.isNull(BUSINESSHOURS)) {
                        info.businessHours = item.getString(BUSINESSHOURS);
                    }
                    // Added regardless of which keys were present, so on success the list size
                    // equals the data array length; three elements give three records.
                    dataList.add(info);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
