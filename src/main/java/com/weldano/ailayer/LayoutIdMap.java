/*
 * Maps each layout tag string to its layout id from LayoutIds; DataBinderMapperImpl.getLayoutId
 * reads this map.
 */
package com.weldano.ailayer;

import java.util.HashMap;

public abstract class LayoutIdMap {

    /** layout 태그 이름에서 layout 리소스 식별자로의 매핑 */
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(6);

    static {
        // Keys must match the tag strings that DataBinderMapperImpl.getDataBinder compares,
        // including the _0 suffix, or tag lookups and binding checks disagree.
        layoutIds.put("layout/activity_ailayer_0", com.weldano.ailayer.LayoutIds.activity_ailayer);
        layoutIds.put("layout/activity_alsub_web_0", com.weldano.ailayer.LayoutIds.activity_alsub_web);
        layoutIds.put("layout/al_bottom_sheet_layout_0", com.weldano.ailayer.LayoutIds.al_bottom_sheet_layout);
        layoutIds.put("layout/dialog_custom_0", com.weldano.ailayer.LayoutIds.dialog_custom);
        layoutIds.put("layout/layout_error_view_0", com.weldano.ailayer.LayoutIds.layout_error_view);
        layoutIds.put("layout/layout_intro_view_0", com.weldano.ailayer.LayoutIds.layout_intro_view);
    }
}
