/*
 * Holds integer ids for six layouts; each is a key in DataBinderMapperImpl.layoutIdMap and a value
 * in LayoutIdMap.
 */
package com.weldano.ailayer;

public final class LayoutIds {

    public static int activity_ailayer = 2131558428;
    public static int activity_alsub_web = 2131558429;
    public static int al_bottom_sheet_layout = 2131558451;
    public static int dialog_custom = 2131558475;
    public static int layout_error_view = 2131558491;
    public static int layout_intro_view = 2131558494;
    
}
