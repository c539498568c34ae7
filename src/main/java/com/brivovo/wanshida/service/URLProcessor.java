/*
 * Builds signed GET URLs and signed POST parameter lists. bulidUrl turns a service name and
 * alternating key/value arguments into a map and adds a timestamp, the shop id, the app version
 * and sysVersion. generateSecureURL then joins the map's entries in SpellComparator key order into
 * a query string and returns it with an MD5 of that string followed by Utility.getTokenKey(). The
 * digest is appended as validateToken, which is not part of the hashed text.
 * generateSecurePostNameValuePair applies the same signing to a POST list.
 */
package com.brivovo.wanshida.service;

import android.text.TextUtils;

import com.brivovo.wanshida.custom.ApplicationManager;
import com.brivovo.wanshida.custom.Constant;
import com.brivovo.wanshida.custom.Utility;
import com.brivovo.wanshida.utils.StringUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class URLProcessor {

    private static final String TAG = "URLProcessor";
    private static final String SYS_VERSION = "order";

    public URLProcessor() {
    }

    /**
     * param[0] is the service name, followed by key/value pairs.
     */
    public static String bulidUrl(String... param) {

        // A repeated key keeps its last value, and the fixed keys put after the loop replace any
        // caller key of the same name.
        HashMap<String, String> paramHash = new HashMap<String, String>();
        String lastKey = "";

        // Odd indexes are keys and even ones their values; for ("goodsSync","dish","a
        // b","type","0"), i=1 sets lastKey=dish, i=2 stores dish=a+b, i=3 sets lastKey=type and
        // i=4 stores type=0.
        for (int i = 0; i < param.length; i++) {
            if (i != 0) {
                if (i % 2 == 0) {
                    // A value after an empty key is dropped, and a trailing key with no value is
                    // never stored.
                    if (!TextUtils.isEmpty(lastKey)) {
                        // A null value is stored as null and later written as the text null; other
                        // values are URL-encoded here, so the signature covers the same encoded
                        // form that is sent.
                        paramHash.put(lastKey, param[i] == null ? null : URLEncoder.encode(param[i]));
                        lastKey = "";
                    }
                } else {
                    lastKey = param[i];
                }
            }
        }
        // A fresh millisecond timestamp makes the query and signature differ on each call, even
        // with identical arguments.
        paramHash.put("tokentimestamp", String.valueOf(System.currentTimeMillis()));
        paramHash.put("shopid", Constant.SHOP_ID);
        paramHash.put("version", ApplicationManager.versionName);
        paramHash.put("sysVersion", SYS_VERSION);
        List<String> generateSecureURL = generateSecureURL(paramHash);
        String tokenMD5 = generateSecureURL.get(1);
        StringBuilder paramStrBufer = new StringBuilder(generateSecureURL.get(0));
        paramStrBufer.append("&validateToken=" + tokenMD5);

        // param[0] is appended without encoding; calling with no arguments fails here with
        // ArrayIndexOutOfBoundsException.
        StringBuilder url = new StringBuilder(Constant.URL_HEAD + param[0]);
        url.append("?");
        url.append(paramStrBufer);
        return url.toString();
    }

    /**
     * Returns the sorted query string and the MD5 of it with the token key appended.
     */
    private static List<String> generateSecureURL(HashMap<String, String> paramHash) {
        List<String> returnList = new ArrayList<String>();
        List<String> keyList = new ArrayList<String>();
        Set<String> keySet = paramHash.keySet();
        keyList.addAll(keySet);
        // Sorting makes the signed text independent of HashMap iteration order, so equal
        // parameters always produce the same string.
        Collections.sort(keyList, new SpellComparator());
        StringBuilder paramStrBufer = new StringBuilder();
        for (String key : keyList) {

            paramStrBufer.append("&").append(key).append("=").append(paramHash.get(key));
        }
        // Removes the & in front of the first pair; both callers add fixed keys, so the map here
        // is never empty.
        paramStrBufer.deleteCharAt(0);

        // The token key is appended to the query string with no separator before hashing.
        String tokenMD5 = StringUtil.getMD5Str((paramStrBufer.toString() + Utility.getTokenKey()), 32);

        returnList.add(paramStrBufer.toString());
        returnList.add(tokenMD5);
        return returnList;
    }

    public static List<NameValuePair> generateSecurePostNameValuePair(List<NameValuePair> namevaluePairList) {
        // Adds entries to the caller's list in place and returns that same list; unlike bulidUrl,
        // no shopid is added.
        namevaluePairList.add(new BasicNameValuePair("tokentimestamp", String.valueOf(System.currentTimeMillis())));
        namevaluePairList.add(new BasicNameValuePair("version", ApplicationManager.versionName));
        namevaluePairList.add(new BasicNameValuePair("sysVersion", SYS_VERSION));
        HashMap<String, String> paramHash = new HashMap<String, String>();
        for (NameValuePair nameValuePair : namevaluePairList) {
            // Only the hashed copy holds encoded values, while the list keeps the raw ones; a null
            // value makes URLEncoder.encode throw, and a repeated name keeps its last value in the
            // hash.
            paramHash.put(nameValuePair.getName(), URLEncoder.encode(nameValuePair.getValue()));
        }

        List<String> paramList = generateSecureURL(paramHash);
        // validateToken is added after the digest is computed, so it is not covered by it.
        namevaluePairList.add(new BasicNameValuePair("validateToken", paramList.get(1)));
        return namevaluePairList;
    }
}
