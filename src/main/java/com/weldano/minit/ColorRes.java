/*
 * Exposes a flat table of named int values as public static fields, one per name, with no two
 * values alike and the values listed in ascending order.
 */
package com.weldano.minit;

public final class ColorRes {

    /**
     * None of these fields is final, so none is a compile-time constant. Code in other classes
     * reads the field at run time instead of inlining the literal, and an assignment from any
     * class changes what every later reader sees.
     */
    public static int black_alpha_12 = 2131099682;

    public static int black_alpha_60 = 2131099683;

    public static int btn_negative_disable_color = 2131099694;

    public static int btn_negative_enable_color = 2131099695;

    public static int btn_negative_press_color = 2131099696;

    public static int btn_negative_text_disable_color = 2131099697;

    public static int btn_negative_text_enable_color = 2131099698;

    public static int btn_positive_disable_color = 2131099699;

    public static int btn_positive_enable_color = 2131099700;

    public static int btn_positive_press_color = 2131099701;

    /**
     * Names mix snake_case and camelCase spellings. References use the exact spelling, so renaming
     * a field means updating each use of it.
     */
    public static int cardDivideColor = 2131099704;

    public static int colorAccent = 2131099710;

    public static int colorPrimary = 2131099711;

    public static int colorPrimaryDark = 2131099712;

    public static int colorTworldPrimary = 2131099714;

    public static int color_178bce = 2131099716;

    public static int color_959595 = 2131099717;

    public static int color_black = 2131099718;

    public static int color_black_alpth_87 = 2131099719;

    public static int color_cccccc = 2131099720;

    public static int color_f2f2f2 = 2131099721;

    public static int color_hyper_link = 2131099722;

    public static int color_progress = 2131099723;

    public static int color_progress30 = 2131099724;

    public static int color_two_btn_cancel = 2131099725;

    public static int color_white = 2131099726;

    public static int defaultBackground = 2131099738;

    public static int dialog_underline_color = 2131099777;

    public static int ic_launcher_background = 2131099788;

    public static int permission_guide_description = 2131100264;

    public static int setting_table_contents_color_normal = 2131100280;

    public static int setting_table_contents_color_selected = 2131100281;

    public static int setting_table_title_color = 2131100282;

    public static int sms_remain_txt_color = 2131100283;

    public static int underLineColor = 2131100295;

    public static int widget_progress_bg_theme_black = 2131100296;

    public static int widget_progress_bg_theme_white = 2131100297;

    public static int widget_progress_color_my_data = 2131100298;

    public static int widget_progress_color_sms = 2131100299;

    public static int widget_progress_color_voice = 2131100300;

    public static int widget_under_line_bg_theme_black = 2131100301;

    /**
     * Each initializer is a plain literal that depends on no other field, so new entries can go
     * anywhere in the class without changing any value.
     */
    public static int widget_under_line_bg_theme_white = 2131100302;
}
