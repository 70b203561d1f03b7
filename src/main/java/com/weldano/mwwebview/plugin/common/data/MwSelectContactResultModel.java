/*
 * Result model for selected contacts that copies only the name and phoneNum entries of each input
 * map, then serializes that list to a JSON string for its result map.
 */
package com.weldano.mwwebview.plugin.common.data;

import com.google.gson.Gson;
import com.weldano.mwwebview.data.MwResultModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 주소록에 대한 결과 모델.
 */
public class MwSelectContactResultModel extends MwResultModel implements Serializable {

    private ArrayList<HashMap<String, String>> contact;

    public MwSelectContactResultModel(ArrayList<HashMap<String, Object>> contacts) {
        // With null input the contact field stays null, and Gson then writes the JSON string
        // "null" in toHashMap.
        if (contacts == null) {
            return;
        }
        contact = new ArrayList<>();
        for (HashMap<String, Object> c : contacts) {
            HashMap<String, String> item = new HashMap<>();
            // Each value is cast to String, so a non-string value under "name" or "phoneNum"
            // throws ClassCastException.
            item.put("name", (String) c.get("name"));
            item.put("phoneNum", (String) c.get("phoneNum"));
            contact.add(item);
        }
    }

    @Override
    public HashMap<String, ?> toHashMap() {
        // The entry "selectItem" holds JSON text such as an array of objects with name and
        // phoneNum, not a list object.
        Gson gson = new Gson();
        String json = gson.toJson(contact);
        HashMap<String, Object> map = new HashMap<>();
        map.put("selectItem", json);
        return map;
    }
}
