/*
 * Result model that turns a notice ID and its registration time into a two-entry map.
 */
package com.weldano.mwwebview.plugin.mobilewallet.data;

import com.weldano.mwwebview.data.MwResultModel;

import java.util.HashMap;

public class MwNoticeResultModel extends MwResultModel {
    private String noticeId;
    private String regTime;

    public MwNoticeResultModel(String noticeId, String regTime) {
        super();
        this.noticeId = noticeId;
        this.regTime = regTime;
    }

    /**
     * Both values are put in as given, so either can be null in the map.
     */
    @Override
    public HashMap<String, ?> toHashMap() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("noticeId", noticeId);
        hashMap.put("regTime", regTime);
        return hashMap;
    }
}
