/*
 * Holds one int identifier per layout name as public static fields, with no methods. Any code that
 * needs a layout id reads the field by name, so the values themselves are the only shared state.
 */
package com.weldano.minit;

/**
 * None of these fields is final, so they are not compile-time constants. Java reads them from this
 * class at each use instead of inlining them, they cannot serve as switch case labels, and any
 * code can reassign them.
 */
public final class MinitLayoutIds {
    /**
     * Values rise with the character order of the names but skip numbers: activity_intro is
     * 2131558433 and the next field, activity_main, is 2131558435. A value therefore cannot be
     * worked out from a field's position.
     */
    public static int activity_initial_web_view = 2131558430;
    public static int activity_inner_web_view = 2131558431;
    public static int activity_interlink = 2131558432;
    public static int activity_intro = 2131558433;
    public static int activity_main = 2131558435;
    public static int activity_npki_import = 2131558441;
    public static int activity_npki_manager = 2131558442;
    public static int activity_npki_remove = 2131558443;
    public static int activity_npkilist = 2131558444;
    public static int activity_qr_scan = 2131558446;
    public static int activity_simple_auth = 2131558447;
    public static int activity_widget_setting = 2131558449;
    public static int activity_widget_theme_setting = 2131558450;
    public static int custom_barcode_scanner = 2131558456;
    public static int dialog_alert = 2131558473;
    public static int dialog_bottom_list = 2131558474;
    public static int dialog_custom_check_view = 2131558476;
    public static int dialog_loading = 2131558477;
    public static int dialog_permission = 2131558478;
    public static int dialog_simple_txt = 2131558479;
    public static int dialog_system_check = 2131558480;
    public static int dialog_tool_tip = 2131558481;
    public static int dialog_two_button = 2131558482;
    public static int dialog_two_button_blue = 2131558483;
    public static int dialog_user_id_selected = 2131558484;
    public static int item_npki_list = 2131558487;
    public static int item_npki_list_new = 2131558488;
    public static int layout_action_finish = 2131558489;
    public static int layout_custom_webview = 2131558490;
    public static int layout_image_text_button = 2131558493;
    public static int layout_limit_sms_count = 2131558495;
    public static int layout_sms_image = 2131558496;
    public static int layout_sso_id_item = 2131558497;
    public static int layout_t_logo_titlebar = 2131558499;
    public static int layout_titlebar = 2131558500;
    public static int layout_titlebar_with_close = 2131558501;
    public static int row_address_item = 2131558559;
    public static int row_checkbox_item = 2131558560;
    public static int row_phone_line = 2131558561;
    public static int row_radio_item = 2131558562;
    public static int row_widget_entity = 2131558563;
    /**
     * This secure_keypad (2131558564) is a different value from MinitViewIds.secure_keypad
     * (2131362463), so code must name the class to get the intended one.
     */
    public static int secure_keypad = 2131558564;
    public static int secure_numpad = 2131558565;
    public static int secure_numpad_simple = 2131558566;
    public static int widget1x1 = 2131558587;
    public static int widget1x1_5g = 2131558588;
    public static int widget1x1_type_b = 2131558589;
    public static int widget2x1 = 2131558590;
    public static int widget3x1 = 2131558591;
    public static int widget3x1_rear = 2131558592;
    public static int widget4x2 = 2131558593;
}
