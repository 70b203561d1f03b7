/*
 * Keeps up to three recent search keywords, newest first, and calls save() after every change so
 * storage matches the list. getInfo reports them as keys "0" to "2", padding absent slots with "".
 * setInfo takes a JSON array and setInfoObj takes an index-keyed map; each one replaces the whole
 * list with exactly three entries, using "" for gaps.
 */
package com.weldano.mwwebview.plugin.government.data;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.weldano.mwwebview.data.MwStorageModel;

import java.util.ArrayList;
import java.util.HashMap;

public class MwGovernmentSearchKeyword extends MwStorageModel {

    /**
     * Cap on the list length and on the number of keys getInfo reports.
     */
    private final static int MAX_INDEX = 3;
    private ArrayList<String> keyword;

    public MwGovernmentSearchKeyword() {
        super();
        keyword = new ArrayList<>();
    }

    /**
     * From ["a","b","c"], adding "d" drops "c" to give ["d","a","b"]; adding "b" first removes it,
     * leaving size 2, so nothing is evicted and the result is ["b","a","c"]. After setInfoObj the
     * "" padding counts as entries, so ["x","",""] plus "y" gives ["y","x",""].
     */
    public void addKeyword(String newKeyword) {
        // 기존 등록된 키워드 이면 위치 맨위로
        if(keyword.contains(newKeyword)) {
            keyword.remove(newKeyword);
        }

        if(keyword.size() == MAX_INDEX) {
            keyword.remove(MAX_INDEX-1);
        }

        keyword.add(0, newKeyword);

        Log.d("BlueFalcon", "Add  : " + newKeyword);

        save();
    }

    @Override
    public void clearInfo() {
        keyword.clear();
        save();
    }

    @Override
    public HashMap<String, ?> getInfo() {
        HashMap<String, String> result = new HashMap<>();

        for (int i = 0; i < MAX_INDEX; i++) {

            String key = String.valueOf(i);
            // With one stored keyword, keys "1" and "2" map to "".
            String value = keyword.size()-1 >= i &&
                    keyword.get(i) != null ?
                    keyword.get(i) : "";

            Log.d("BlueFalcon", "Get " + key + " : " + value);
            result.put(key, value);
        }

        return result;
    }

    @Override
    public String getStorageKey() {
        return "GovernmentSearchKeyword";
    }

    @Override
    public void setInfo(JsonObject requestData) {
        // A missing or null field leaves the list unchanged and unsaved.
        if (requestData.get("keyword") == null || requestData.get("keyword").isJsonNull())
            return;
        // The cast throws if the field is not an array; elements past the third are ignored.
        JsonArray array = (JsonArray)requestData.get("keyword");

        keyword.clear();

        for (int i = 0; i < MAX_INDEX; i++) {
            String value = array.size()-1 >= i &&
                    array.get(i) != null &&
                    !array.get(i).isJsonNull() ?
                    array.get(i).getAsString() : "";
            keyword.add(i, value);
        }

        save();
    }

    public void setInfoObj(HashMap<String, ?> requestData) {
        keyword.clear();

        for (int i = 0; i < MAX_INDEX; i++) {
            String key = String.valueOf(i);
            // A non-String value makes the cast throw.
            String value = (String)requestData.get(key);

            if (value == null || value.isEmpty())
                value = "";

            keyword.add(value);
        }

        save();
    }
}
