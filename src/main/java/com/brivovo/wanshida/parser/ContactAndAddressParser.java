/*
 * Turns a response whose data object holds a contacts array and an addresses array into two bean
 * lists, after BaseParser has read the shared envelope fields. Contacts are parsed fully before
 * addresses, and every member of each entry is required. A missing key or wrong type throws, the
 * catch prints it, and parsing stops there. Entries added before the failure stay, so the lists
 * can be partial.
 */
package com.brivovo.wanshida.parser;

import com.brivovo.wanshida.model.ContactAddressBean;
import com.brivovo.wanshida.model.ContactPersonBean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactAndAddressParser extends BaseParser {

    private static final long serialVersionUID = 1L;
    private static final String TAG = ContactAndAddressParser.class
            .getSimpleName();
    /**
     * Redeclared here because the constant of the same name in BaseParser is private.
     */
    private static final String DATA = "data";
    private ArrayList<ContactPersonBean> contactPersonList = null;
    private ArrayList<ContactAddressBean> contactAddressList = null;

    public ContactAndAddressParser(String json) {
        super(json);
        // Both lists are created after super returns and before the try, so the getters return
        // empty lists rather than null for bad input.
        contactPersonList = new ArrayList<ContactPersonBean>();
        contactAddressList = new ArrayList<ContactAddressBean>();
        try {
            JSONObject result = new JSONObject(json);
            // Fetched before the isNull check, so a missing or null data member already throws
            // here and leaves both lists empty.
            JSONObject resultData = result.getJSONObject(DATA);
            if (!result.isNull(DATA)) {
                // 1.联系人
                JSONArray jsonArray = resultData.getJSONArray("contacts");
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    JSONObject jsonChild = jsonArray.getJSONObject(i);
                    ContactPersonBean contactPersonBean = new ContactPersonBean();
                    contactPersonBean.setContactID(jsonChild
                            .getString("contactID"));
                    contactPersonBean.setContactName(jsonChild
                            .getString("contactName"));
                    contactPersonBean.setContactPhone(jsonChild
                            .getString("contactPhone"));
                    contactPersonBean.setIsDefault(jsonChild
                            .getInt("isDefault"));
                    contactPersonList.add(contactPersonBean);
                }
                // 2.收货地址
                jsonArray = resultData.getJSONArray("addresses");
                size = jsonArray.length();
                // Example: with two valid contacts and three addresses where the second lacks
                // zipCode, the result is two contacts and one address, because the exception ends
                // the loop before that address is added.
                for (int i = 0; i < size; i++) {
                    JSONObject jsonChild = jsonArray.getJSONObject(i);
                    ContactAddressBean contactAddressBean = new ContactAddressBean();
                    contactAddressBean.setAddress(jsonChild
                            .getString("addressName"));
                    contactAddressBean.setAddressID(jsonChild
                            .getString("addressID"));
                    contactAddressBean.setCity(jsonChild.getString("city"));
                    contactAddressBean.setDistrict(jsonChild
                            .getString("district"));
                    contactAddressBean.setIsDefault(jsonChild
                            .getInt("isDefault"));
                    contactAddressBean.setProvince(jsonChild
                            .getString("province"));
                    contactAddressBean.setZipCode(jsonChild
                            .getString("zipCode"));
                    contactAddressList.add(contactAddressBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the parser's own list instance, so changes made by a caller are seen by later calls.
     */
    public ArrayList<ContactPersonBean> getContactPersonList() {
        return contactPersonList;
    }

    public ArrayList<ContactAddressBean> getContactAddressList() {
        return contactAddressList;
    }

}
