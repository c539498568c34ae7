/*
 * Parses a three-level menu tree from a data array. Each first-level object holds a secondLevels
 * array, and each of those holds a thirdLevels array of entries with a name, city and district.
 * The constructor walks the first level and hands each object to addSecondeLevel, which calls
 * addThirdLevel for every second-level object, so exceptions from either helper reach the
 * constructor's catch. Every key read at every level is required.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.FilialeMenu;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FilialeMenuInfoParser extends BaseParser {
    private static final String DATA = "data";
    public String data;
    public List<FilialeMenu> dataList = new ArrayList<FilialeMenu>();

    public FilialeMenuInfoParser(String json) {
        super(json);
        try {
            JSONObject result = new JSONObject(json);
            if (!result.isNull(DATA)) {
                JSONArray data = result.getJSONArray(DATA);

                for (int i = 0; i < data.length(); i++) {
                    FilialeMenu filialeMenu = new FilialeMenu();
                    JSONObject firstLevelJsonObj = data.getJSONObject(i);
                    String firstLevelName = firstLevelJsonObj
                            .getString("firstLevelName");

                    // Must be set before addSecondeLevel runs, because each second-level entry
                    // copies this name from the menu.
                    filialeMenu.setFirstLevelName(firstLevelName);
                    addSecondeLevel(filialeMenu, firstLevelJsonObj);
                    // A menu is added only after its whole subtree has parsed. For example, if the
                    // second of three first-level entries has a third-level item without
                    // districtName, dataList ends with only the first menu and the third is never
                    // read.
                    dataList.add(filialeMenu);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void addSecondeLevel(FilialeMenu filialeMenu,
            JSONObject sourceObj) throws JSONException {
        JSONArray secondLeveljsonArray = sourceObj
                .getJSONArray("secondLevels");
        List<FilialeMenu.SeconedLevel> secondList = new ArrayList<FilialeMenu.SeconedLevel>();
        for (int i = 0; i < secondLeveljsonArray.length(); i++) {
            JSONObject secondLevelObj = secondLeveljsonArray.getJSONObject(i);
            // Inner-class instances are created through filialeMenu, which binds each level object
            // to the menu it belongs to.
            FilialeMenu.SeconedLevel secondLevel = filialeMenu.new SeconedLevel();
            secondLevel.setSecondLevelName(secondLevelObj
                    .getString("secondLevelName"));
            secondLevel.setFirstLevelName(filialeMenu.getFirstLevelName());
            this.addThirdLevel(filialeMenu,secondLevel, secondLevelObj);
            secondList.add(secondLevel);
        }
        // Reached only after every second-level entry and its third levels parsed, so a failure
        // part way leaves this menu without a second-level list from this call.
        filialeMenu.setSecondLevelList(secondList);
    }

    private void addThirdLevel(FilialeMenu filialeMenu,
            FilialeMenu.SeconedLevel secondFilialeMenu, JSONObject sourceObj)
            throws JSONException {
        JSONArray thirdLeveljsonArray = sourceObj.getJSONArray("thirdLevels");
        List<FilialeMenu.ThirdLevel> thirdList = new ArrayList<FilialeMenu.ThirdLevel>();
        for (int i = 0; i < thirdLeveljsonArray.length(); i++) {
            JSONObject secondLevelObj = thirdLeveljsonArray.getJSONObject(i);
            FilialeMenu.ThirdLevel secondLevel = filialeMenu.new ThirdLevel();
            secondLevel.setThirdLevelName(secondLevelObj
                    .getString("thirdLevelName"));
            final String cityName = secondLevelObj.getString("cityName");
            secondLevel.setCityName(cityName);
            final String districtName = secondLevelObj
                    .getString("districtName");
            secondLevel.setDistrictName(districtName);
            thirdList.add(secondLevel);
        }
        secondFilialeMenu.setThirdLevelList(thirdList);
    }

}
