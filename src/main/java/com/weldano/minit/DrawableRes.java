/*
 * Holds a table of 487 named int identifiers as public static fields of one class, with no methods
 * and no logic, so callers read each value directly as DrawableRes.name. The values rise strictly
 * from 2131230815 at the top to 2131231572 at the bottom, so no two names share a value. The run
 * has gaps, so it cannot be rebuilt by counting from a start value. The fields are static but not
 * final: each is set once when the class initialises on first access, and any code can still
 * overwrite it afterwards.
 */
package com.weldano.minit;

/**
 * The class is final, so it cannot be extended, and it declares no constructor, so Java supplies a
 * public no-argument one that nothing here needs because every member is static. None of the
 * fields is final, so none is a constant expression. A read is a real field access rather than a
 * value copied into the caller at compile time, the fields cannot serve as switch case labels or
 * annotation arguments, and an assignment anywhere at run time changes what every later reader
 * sees.
 */
public final class DrawableRes {
    /**
     * First and smallest value in the table. The 487 fields lie between 2131230815 and 2131231572,
     * a span of 758 integers, so 271 values in that range belong to no name here. Look an
     * identifier up by its name; adding an offset to this first entry does not land on a given
     * field.
     */
    public static int badge_tip = 2131230815;
    public static int banner_image = 2131230816;
    public static int bg_btn_cancel = 2131230817;
    public static int bg_btn_ok = 2131230818;
    /**
     * The step from bg_btn_ok (2131230818) to this field (2131230820) skips 2131230819, and the
     * next step to bg_nudge skips 2131230821. Adjacent lines are therefore not always adjacent
     * numbers, and adding one to a field's value need not give the next field.
     */
    public static int bg_btn_round = 2131230820;
    public static int bg_nudge = 2131230822;
    public static int bg_round5_dialog = 2131230825;
    public static int bg_round_dialog = 2131230826;
    public static int bgimg_le_01 = 2131230827;
    public static int bgimg_le_02 = 2131230828;
    public static int bgimg_le_02_y = 2131230829;
    public static int bgimg_ri_01 = 2131230830;
    public static int bgimg_ri_02 = 2131230831;
    public static int bi_skt_large_b = 2131230832;
    public static int bi_skt_large_w = 2131230833;
    public static int bi_skt_small_b = 2131230834;
    public static int bi_skt_small_w = 2131230835;
    public static int bottom_bar_center = 2131230836;
    public static int bottom_bar_ellipse = 2131230837;
    public static int bottom_bar_left = 2131230838;
    public static int bottom_bar_right = 2131230839;
    /**
     * The bottom_ fields fill 2131230836 to 2131230855 with no gap. Each stem that has nor, sel
     * and selector forms three consecutive values: for example bottom_home_nor, bottom_home_sel
     * and bottom_home_selector are 2131230843, 2131230844 and 2131230845. bottom_shadow at
     * 2131230852 sits between the my and shop triples.
     */
    public static int bottom_benefit_nor = 2131230840;
    public static int bottom_benefit_sel = 2131230841;
    public static int bottom_benefit_selector = 2131230842;
    public static int bottom_home_nor = 2131230843;
    public static int bottom_home_sel = 2131230844;
    public static int bottom_home_selector = 2131230845;
    public static int bottom_menu_nor = 2131230846;
    public static int bottom_menu_sel = 2131230847;
    public static int bottom_menu_selector = 2131230848;
    public static int bottom_my_nor = 2131230849;
    public static int bottom_my_sel = 2131230850;
    public static int bottom_my_selector = 2131230851;
    public static int bottom_shadow = 2131230852;
    public static int bottom_shop_nor = 2131230853;
    public static int bottom_shop_sel = 2131230854;
    public static int bottom_shop_selector = 2131230855;
    public static int box_img_end_all = 2131230856;
    public static int box_img_start_all = 2131230857;
    public static int btn_ai_open = 2131230858;
    public static int btn_charge_large_n_b = 2131230859;
    public static int btn_charge_large_n_w = 2131230860;
    public static int btn_charge_large_p_b = 2131230861;
    public static int btn_charge_large_p_w = 2131230862;
    public static int btn_charge_small_n_w = 2131230863;
    public static int btn_charge_small_p_b = 2131230864;
    public static int btn_charge_small_p_w = 2131230865;
    public static int btn_charge_small_w = 2131230866;
    /**
     * Four values, 2131230867 to 2131230870, fall between btn_charge_small_w and this field and
     * belong to no name here.
     */
    public static int btn_clear_bk = 2131230871;
    public static int btn_clear_bk_new = 2131230872;
    public static int btn_clear_gr = 2131230873;
    /**
     * Three more values, 2131230874 to 2131230876, are skipped after btn_clear_gr before the
     * confirm fields resume the count.
     */
    public static int btn_confirm_b = 2131230877;
    public static int btn_confirm_w = 2131230878;
    public static int btn_end = 2131230879;
    public static int btn_icon_check = 2131230880;
    public static int btn_img_del = 2131230881;
    public static int btn_login = 2131230882;
    public static int btn_login_b = 2131230883;
    public static int btn_login_medium_n_b = 2131230884;
    public static int btn_login_medium_n_w = 2131230885;
    public static int btn_login_medium_p_b = 2131230886;
    public static int btn_login_medium_p_w = 2131230887;
    public static int btn_login_small_n_b = 2131230888;
    public static int btn_login_small_n_w = 2131230889;
    public static int btn_login_small_p_b = 2131230890;
    public static int btn_login_small_p_w = 2131230891;
    public static int btn_login_w = 2131230892;
    public static int btn_radio_off_n = 2131230894;
    /**
     * The off and on radio fields are three apart (2131230894 and 2131230897), so one cannot be
     * derived from the other by adding one.
     */
    public static int btn_radio_on_n = 2131230897;
    public static int btn_start = 2131230900;
    public static int btn_switch_off = 2131230901;
    public static int btn_switch_on = 2131230902;
    public static int btn_txt_color_selector = 2131230903;
    public static int bullet_exclamation = 2131230905;
    public static int calender_19_close = 2131230906;
    public static int call_small_b = 2131230907;
    public static int call_small_w = 2131230908;
    public static int charge_small_b = 2131230910;
    public static int charge_small_black = 2131230911;
    public static int check = 2131230912;
    public static int check_over = 2131230913;
    public static int check_small_off = 2131230914;
    public static int check_small_off_disabled = 2131230915;
    public static int check_small_on = 2131230916;
    public static int check_small_on_disabled = 2131230917;
    public static int circle_color_7fa1c4 = 2131230918;
    public static int circle_color_8599c9 = 2131230919;
    public static int circle_color_afb3c9 = 2131230920;
    public static int com_certificate = 2131230921;
    public static int com_complete = 2131230922;
    public static int com_nodata = 2131230923;
    public static int com_slash = 2131230924;
    /**
     * After com_slash at 2131230924 the count jumps to 2131230945. The 20 values from 2131230925
     * to 2131230944 are unused by this table, which is one of its wider gaps.
     */
    public static int common_nati = 2131230945;
    public static int component_radio_small_off = 2131230946;
    public static int component_radio_small_on = 2131230947;
    public static int confirm_btn = 2131230948;
    /**
     * Eight values, 2131230949 to 2131230956, are skipped between confirm_btn and this field.
     */
    public static int custom_loading_progress = 2131230957;
    public static int custom_progress = 2131230958;
    public static int data_small_b = 2131230960;
    public static int data_small_w = 2131230961;
    public static int default_splash_2960 = 2131230962;
    public static int emt_bullet_question = 2131230968;
    public static int frame = 2131230974;
    public static int glow = 2131230975;
    /**
     * The 24 graphbar_ fields occupy 2131230978 through 2131231001 without a gap, six per colour.
     * The spellings with and without underscores around the x are separate fields with separate
     * values: graphbar_blue_1_x_1 is 2131230978 and graphbar_blue_1x1 is 2131230979. Choosing one
     * spelling over the other therefore selects a different identifier.
     */
    public static int graphbar_blue_1_x_1 = 2131230978;
    public static int graphbar_blue_1x1 = 2131230979;
    public static int graphbar_blue_3_x_1 = 2131230980;
    public static int graphbar_blue_3x1 = 2131230981;
    public static int graphbar_blue_4_x_2 = 2131230982;
    public static int graphbar_blue_4x2 = 2131230983;
    public static int graphbar_green_1_x_1 = 2131230984;
    public static int graphbar_green_1x1 = 2131230985;
    public static int graphbar_green_3_x_1 = 2131230986;
    public static int graphbar_green_3x1 = 2131230987;
    public static int graphbar_green_4_x_2 = 2131230988;
    public static int graphbar_green_4x2 = 2131230989;
    public static int graphbar_red_1_x_1 = 2131230990;
    public static int graphbar_red_1x1 = 2131230991;
    public static int graphbar_red_3_x_1 = 2131230992;
    public static int graphbar_red_3x1 = 2131230993;
    public static int graphbar_red_4_x_2 = 2131230994;
    public static int graphbar_red_4x2 = 2131230995;
    public static int graphbar_yellow_1_x_1 = 2131230996;
    public static int graphbar_yellow_1x1 = 2131230997;
    public static int graphbar_yellow_3_x_1 = 2131230998;
    public static int graphbar_yellow_3x1 = 2131230999;
    public static int graphbar_yellow_4_x_2 = 2131231000;
    public static int graphbar_yellow_4x2 = 2131231001;
    public static int graphic_120_px_block = 2131231002;
    public static int graphic_badge_family_04 = 2131231003;
    /**
     * Four values, 2131231004 to 2131231007, lie unused between graphic_badge_family_04 and this
     * field.
     */
    public static int half_round_bg = 2131231008;
    public static int ic_bullet = 2131231010;
    public static int ic_launcher_background = 2131231013;
    public static int ic_launcher_foreground = 2131231014;
    public static int ic_layout_list = 2131231015;
    /**
     * After ic_layout_list at 2131231015, thirteen values are skipped. The four step fields are
     * then consecutive, so ic_stepN holds 2131231028 plus N; for N = 3 that gives 2131231031.
     */
    public static int ic_step1 = 2131231029;
    public static int ic_step2 = 2131231030;
    public static int ic_step3 = 2131231031;
    public static int ic_step4 = 2131231032;
    public static int ic_title_area_logo = 2131231033;
    public static int ic_title_back = 2131231034;
    /**
     * The icon_ fields start a run of 21 consecutive values, 2131231049 to 2131231069. The run
     * then breaks: 2131231070 is skipped before icon_location, 2131231075 and 2131231076 before
     * icon_notification, and 2131231094 before icon_up_arrow.
     */
    public static int icon_32_px_arrowmore = 2131231049;
    public static int icon_32_px_exit = 2131231050;
    public static int icon_48_px_cellphone = 2131231051;
    public static int icon_48_px_titlebar_exit_white = 2131231052;
    public static int icon_address = 2131231053;
    public static int icon_call_b = 2131231054;
    public static int icon_call_large_b = 2131231055;
    public static int icon_call_large_w = 2131231056;
    public static int icon_call_w = 2131231057;
    public static int icon_camera = 2131231058;
    public static int icon_down_arrow = 2131231059;
    public static int icon_empty = 2131231060;
    public static int icon_gnb_back_d = 2131231061;
    public static int icon_gnb_back_n = 2131231062;
    public static int icon_gnb_back_p = 2131231063;
    public static int icon_gnb_internet_d = 2131231064;
    public static int icon_gnb_internet_n = 2131231065;
    public static int icon_gnb_internet_p = 2131231066;
    public static int icon_gnb_next_d = 2131231067;
    public static int icon_gnb_next_n = 2131231068;
    public static int icon_gnb_next_p = 2131231069;
    public static int icon_location = 2131231071;
    public static int icon_lock = 2131231072;
    public static int icon_login = 2131231073;
    public static int icon_net = 2131231074;
    public static int icon_notification = 2131231077;
    public static int icon_phone = 2131231078;
    public static int icon_photo = 2131231079;
    public static int icon_re = 2131231080;
    public static int icon_reload_b = 2131231081;
    public static int icon_reload_small_b = 2131231082;
    public static int icon_reload_small_w = 2131231083;
    public static int icon_reload_w = 2131231084;
    public static int icon_right_arrow = 2131231085;
    public static int icon_roaming = 2131231086;
    public static int icon_setting_b = 2131231087;
    public static int icon_setting_w = 2131231088;
    public static int icon_sms_large_b = 2131231089;
    public static int icon_sms_large_w = 2131231090;
    public static int icon_sms_w = 2131231091;
    public static int icon_system = 2131231092;
    public static int icon_tbd = 2131231093;
    public static int icon_up_arrow = 2131231095;
    public static int img_complete = 2131231096;
    public static int img_logo = 2131231097;
    public static int img_tooltip_aos = 2131231098;
    public static int indeterminate_progress = 2131231099;
    public static int intro_image_gradient = 2131231100;
    public static int intro_login_bg = 2131231101;
    public static int intro_login_bg_2960 = 2131231102;
    public static int intro_splish = 2131231103;
    public static int intro_video_gradient = 2131231104;
    public static int letter_bg03 = 2131231105;
    /**
     * Between letter_bg03 at 2131231105 and this field at 2131231143, 37 values (2131231106 to
     * 2131231142) are unused by this table.
     */
    public static int logo_5gx = 2131231143;
    public static int logo_5gx_01 = 2131231144;
    public static int logo_5gx_02 = 2131231145;
    /**
     * Another 29 values, 2131231146 to 2131231174, are skipped between logo_5gx_02 and this field.
     */
    public static int my_cs_handle = 2131231175;
    /**
     * This is the widest gap in the table. From my_cs_handle at 2131231175 to this field at
     * 2131231270, the 94 values 2131231176 to 2131231269 belong to no name here.
     */
    public static int nudge_close = 2131231270;
    public static int nudge_icon_no_image = 2131231271;
    public static int nudge_polygon = 2131231272;
    public static int number_close_btn = 2131231273;
    public static int number_gray_bg = 2131231274;
    public static int number_import_btn = 2131231275;
    public static int pattern_graph_blue = 2131231276;
    /**
     * Four values, 2131231277 to 2131231280, are skipped after pattern_graph_blue. The 16 preview_
     * and progress_ fields then run without a gap to 2131231296.
     */
    public static int preview_setting_4_x_2_b = 2131231281;
    public static int preview_thumb_1_x_1_5g = 2131231282;
    public static int preview_thumb_1_x_1_b_b = 2131231283;
    public static int preview_thumb_2_x_1_b = 2131231284;
    public static int preview_thumb_3_x_1_b = 2131231285;
    public static int preview_thumb_4_x_2_b = 2131231286;
    public static int progress_call_1x1 = 2131231287;
    public static int progress_call_3x1 = 2131231288;
    public static int progress_call_4x2 = 2131231289;
    public static int progress_family_data = 2131231290;
    public static int progress_my_data_1x1 = 2131231291;
    public static int progress_my_data_3x1 = 2131231292;
    public static int progress_my_data_4x2 = 2131231293;
    public static int progress_sms_1x1 = 2131231294;
    public static int progress_sms_3x1 = 2131231295;
    public static int progress_sms_4x2 = 2131231296;
    /**
     * 2131231297 is skipped. Each press field is one above its base field: round_4dp_178bce is
     * 2131231298 and round_4dp_178bce_press is 2131231299.
     */
    public static int round_4dp_178bce = 2131231298;
    public static int round_4dp_178bce_press = 2131231299;
    public static int round_4dp_f2f2f2 = 2131231300;
    public static int round_checkbox_disabled = 2131231301;
    public static int round_checkbox_disabled_press = 2131231302;
    public static int round_checkbox_selected = 2131231303;
    public static int round_checkbox_selected_press = 2131231304;
    public static int round_intro_video_login = 2131231305;
    public static int round_intro_video_login_press = 2131231306;
    /**
     * From this field at 2131231309 down to selector_tid_bg at 2131231513, every line adds exactly
     * one. That makes 205 fields with no gap, so within this block a field's value equals
     * 2131231309 plus its zero-based position. For example, secure_key_bg is at index 29 and holds
     * 2131231338.
     */
    public static int secure_btn_cancel_off = 2131231309;
    public static int secure_btn_cancel_on = 2131231310;
    public static int secure_delete = 2131231311;
    public static int secure_delete_after = 2131231312;
    public static int secure_dumy = 2131231313;
    public static int secure_ic_launcher = 2131231314;
    public static int secure_icon = 2131231315;
    public static int secure_input_button_cancel = 2131231316;
    public static int secure_input_button_finish = 2131231317;
    public static int secure_input_c = 2131231318;
    public static int secure_input_c1 = 2131231319;
    public static int secure_input_c2 = 2131231320;
    public static int secure_input_l = 2131231321;
    public static int secure_input_r = 2131231322;
    public static int secure_key_b_blank = 2131231323;
    public static int secure_key_b_change_off = 2131231324;
    public static int secure_key_b_change_on = 2131231325;
    public static int secure_key_b_change_sp = 2131231326;
    public static int secure_key_b_confirm_off = 2131231327;
    public static int secure_key_b_confirm_on = 2131231328;
    public static int secure_key_b_del_off = 2131231329;
    public static int secure_key_b_del_on = 2131231330;
    public static int secure_key_b_reset_off = 2131231331;
    public static int secure_key_b_reset_on = 2131231332;
    public static int secure_key_b_space_off = 2131231333;
    public static int secure_key_b_space_on = 2131231334;
    public static int secure_key_b_text_blank = 2131231335;
    public static int secure_key_b_twin_off = 2131231336;
    public static int secure_key_b_twin_on = 2131231337;
    public static int secure_key_bg = 2131231338;
    public static int secure_key_bg_line = 2131231339;
    public static int secure_key_button_backspace = 2131231340;
    public static int secure_key_button_change = 2131231341;
    public static int secure_key_button_char_change = 2131231342;
    public static int secure_key_button_char_init = 2131231343;
    public static int secure_key_button_char_up = 2131231344;
    public static int secure_key_button_rearrange = 2131231345;
    public static int secure_key_button_space = 2131231346;
    public static int secure_key_button_spchar_change = 2131231347;
    /**
     * The secure_key_char, secure_key_num and secure_key_numsp fields form one unbroken run of 98
     * values, 2131231348 to 2131231445. The char1 groups have ten suffixes (0 to 9), the char2
     * groups nine (0 to 8) and the char3 groups seven (0 to 6). Across shift0, shift2 and shift3,
     * char1, char2 and char3 therefore span 30, 27 and 21 values. Within a char1 group, shiftS_k
     * is that group's _0 value plus k: secure_key_char1_shift2_4 is 2131231358 + 4 = 2131231362.
     */
    public static int secure_key_char1_shift0_0 = 2131231348;
    public static int secure_key_char1_shift0_1 = 2131231349;
    public static int secure_key_char1_shift0_2 = 2131231350;
    public static int secure_key_char1_shift0_3 = 2131231351;
    public static int secure_key_char1_shift0_4 = 2131231352;
    public static int secure_key_char1_shift0_5 = 2131231353;
    public static int secure_key_char1_shift0_6 = 2131231354;
    public static int secure_key_char1_shift0_7 = 2131231355;
    public static int secure_key_char1_shift0_8 = 2131231356;
    public static int secure_key_char1_shift0_9 = 2131231357;
    public static int secure_key_char1_shift2_0 = 2131231358;
    public static int secure_key_char1_shift2_1 = 2131231359;
    public static int secure_key_char1_shift2_2 = 2131231360;
    public static int secure_key_char1_shift2_3 = 2131231361;
    public static int secure_key_char1_shift2_4 = 2131231362;
    public static int secure_key_char1_shift2_5 = 2131231363;
    public static int secure_key_char1_shift2_6 = 2131231364;
    public static int secure_key_char1_shift2_7 = 2131231365;
    public static int secure_key_char1_shift2_8 = 2131231366;
    public static int secure_key_char1_shift2_9 = 2131231367;
    public static int secure_key_char1_shift3_0 = 2131231368;
    public static int secure_key_char1_shift3_1 = 2131231369;
    public static int secure_key_char1_shift3_2 = 2131231370;
    public static int secure_key_char1_shift3_3 = 2131231371;
    public static int secure_key_char1_shift3_4 = 2131231372;
    public static int secure_key_char1_shift3_5 = 2131231373;
    public static int secure_key_char1_shift3_6 = 2131231374;
    public static int secure_key_char1_shift3_7 = 2131231375;
    public static int secure_key_char1_shift3_8 = 2131231376;
    public static int secure_key_char1_shift3_9 = 2131231377;
    /**
     * The char2 groups step by nine. shift0_0 is 2131231378, shift2_0 is 2131231387 and shift3_0
     * is 2131231396, so secure_key_char2_shift3_5 is 2131231396 + 5 = 2131231401. A suffix of 9
     * exists only for char1 and the num groups, so a loop over char2 suffixes must stop at 8.
     */
    public static int secure_key_char2_shift0_0 = 2131231378;
    public static int secure_key_char2_shift0_1 = 2131231379;
    public static int secure_key_char2_shift0_2 = 2131231380;
    public static int secure_key_char2_shift0_3 = 2131231381;
    public static int secure_key_char2_shift0_4 = 2131231382;
    public static int secure_key_char2_shift0_5 = 2131231383;
    public static int secure_key_char2_shift0_6 = 2131231384;
    public static int secure_key_char2_shift0_7 = 2131231385;
    public static int secure_key_char2_shift0_8 = 2131231386;
    public static int secure_key_char2_shift2_0 = 2131231387;
    public static int secure_key_char2_shift2_1 = 2131231388;
    public static int secure_key_char2_shift2_2 = 2131231389;
    public static int secure_key_char2_shift2_3 = 2131231390;
    public static int secure_key_char2_shift2_4 = 2131231391;
    public static int secure_key_char2_shift2_5 = 2131231392;
    public static int secure_key_char2_shift2_6 = 2131231393;
    public static int secure_key_char2_shift2_7 = 2131231394;
    public static int secure_key_char2_shift2_8 = 2131231395;
    public static int secure_key_char2_shift3_0 = 2131231396;
    public static int secure_key_char2_shift3_1 = 2131231397;
    public static int secure_key_char2_shift3_2 = 2131231398;
    public static int secure_key_char2_shift3_3 = 2131231399;
    public static int secure_key_char2_shift3_4 = 2131231400;
    public static int secure_key_char2_shift3_5 = 2131231401;
    public static int secure_key_char2_shift3_6 = 2131231402;
    public static int secure_key_char2_shift3_7 = 2131231403;
    public static int secure_key_char2_shift3_8 = 2131231404;
    /**
     * The char3 groups step by seven: shift0_0 is 2131231405, shift2_0 is 2131231412 and shift3_0
     * is 2131231419. Their suffixes stop at 6, so secure_key_char3_shift2_6 is 2131231412 + 6 =
     * 2131231418, and the next value, 2131231419, already belongs to the shift3 group.
     */
    public static int secure_key_char3_shift0_0 = 2131231405;
    public static int secure_key_char3_shift0_1 = 2131231406;
    public static int secure_key_char3_shift0_2 = 2131231407;
    public static int secure_key_char3_shift0_3 = 2131231408;
    public static int secure_key_char3_shift0_4 = 2131231409;
    public static int secure_key_char3_shift0_5 = 2131231410;
    public static int secure_key_char3_shift0_6 = 2131231411;
    public static int secure_key_char3_shift2_0 = 2131231412;
    public static int secure_key_char3_shift2_1 = 2131231413;
    public static int secure_key_char3_shift2_2 = 2131231414;
    public static int secure_key_char3_shift2_3 = 2131231415;
    public static int secure_key_char3_shift2_4 = 2131231416;
    public static int secure_key_char3_shift2_5 = 2131231417;
    public static int secure_key_char3_shift2_6 = 2131231418;
    public static int secure_key_char3_shift3_0 = 2131231419;
    public static int secure_key_char3_shift3_1 = 2131231420;
    public static int secure_key_char3_shift3_2 = 2131231421;
    public static int secure_key_char3_shift3_3 = 2131231422;
    public static int secure_key_char3_shift3_4 = 2131231423;
    public static int secure_key_char3_shift3_5 = 2131231424;
    public static int secure_key_char3_shift3_6 = 2131231425;
    /**
     * secure_key_num_shift0_k holds 2131231426 plus k, and the numsp_shift2 group continues
     * straight on at 2131231436. For example, secure_key_numsp_shift2_7 is 2131231436 + 7 =
     * 2131231443. Each of the two groups has ten entries.
     */
    public static int secure_key_num_shift0_0 = 2131231426;
    public static int secure_key_num_shift0_1 = 2131231427;
    public static int secure_key_num_shift0_2 = 2131231428;
    public static int secure_key_num_shift0_3 = 2131231429;
    public static int secure_key_num_shift0_4 = 2131231430;
    public static int secure_key_num_shift0_5 = 2131231431;
    public static int secure_key_num_shift0_6 = 2131231432;
    public static int secure_key_num_shift0_7 = 2131231433;
    public static int secure_key_num_shift0_8 = 2131231434;
    public static int secure_key_num_shift0_9 = 2131231435;
    public static int secure_key_numsp_shift2_0 = 2131231436;
    public static int secure_key_numsp_shift2_1 = 2131231437;
    public static int secure_key_numsp_shift2_2 = 2131231438;
    public static int secure_key_numsp_shift2_3 = 2131231439;
    public static int secure_key_numsp_shift2_4 = 2131231440;
    public static int secure_key_numsp_shift2_5 = 2131231441;
    public static int secure_key_numsp_shift2_6 = 2131231442;
    public static int secure_key_numsp_shift2_7 = 2131231443;
    public static int secure_key_numsp_shift2_8 = 2131231444;
    public static int secure_key_numsp_shift2_9 = 2131231445;
    public static int secure_key_on_blank = 2131231446;
    public static int secure_keyboard_bg = 2131231447;
    public static int secure_keytop = 2131231448;
    public static int secure_keytop_2 = 2131231449;
    public static int secure_logo = 2131231450;
    /**
     * The twenty secure_num_NN_off and _on fields alternate. For digit n, off is 2131231451 + 2n
     * and on is one higher. For n = 3 that gives 2131231457 and 2131231458, and for n = 9 it gives
     * 2131231469 and 2131231470.
     */
    public static int secure_num_00_off = 2131231451;
    public static int secure_num_00_on = 2131231452;
    public static int secure_num_01_off = 2131231453;
    public static int secure_num_01_on = 2131231454;
    public static int secure_num_02_off = 2131231455;
    public static int secure_num_02_on = 2131231456;
    public static int secure_num_03_off = 2131231457;
    public static int secure_num_03_on = 2131231458;
    public static int secure_num_04_off = 2131231459;
    public static int secure_num_04_on = 2131231460;
    public static int secure_num_05_off = 2131231461;
    public static int secure_num_05_on = 2131231462;
    public static int secure_num_06_off = 2131231463;
    public static int secure_num_06_on = 2131231464;
    public static int secure_num_07_off = 2131231465;
    public static int secure_num_07_on = 2131231466;
    public static int secure_num_08_off = 2131231467;
    public static int secure_num_08_on = 2131231468;
    public static int secure_num_09_off = 2131231469;
    public static int secure_num_09_on = 2131231470;
    public static int secure_num_btn_off = 2131231471;
    public static int secure_num_btn_on = 2131231472;
    /**
     * secure_num_button_0n holds 2131231473 plus n for n from 0 to 9; for example, 07 is
     * 2131231480. The backspace, num and rearrange buttons follow straight after at 2131231483 to
     * 2131231485.
     */
    public static int secure_num_button_00 = 2131231473;
    public static int secure_num_button_01 = 2131231474;
    public static int secure_num_button_02 = 2131231475;
    public static int secure_num_button_03 = 2131231476;
    public static int secure_num_button_04 = 2131231477;
    public static int secure_num_button_05 = 2131231478;
    public static int secure_num_button_06 = 2131231479;
    public static int secure_num_button_07 = 2131231480;
    public static int secure_num_button_08 = 2131231481;
    public static int secure_num_button_09 = 2131231482;
    public static int secure_num_button_backspace = 2131231483;
    public static int secure_num_button_num = 2131231484;
    public static int secure_num_button_rearrange = 2131231485;
    /**
     * The del and reset fields continue the off-then-on pattern of the digit pairs. Each off value
     * sits one below its on value: 2131231486 and 2131231487, then 2131231488 and 2131231489.
     */
    public static int secure_num_del_off = 2131231486;
    public static int secure_num_del_on = 2131231487;
    public static int secure_num_reset_off = 2131231488;
    public static int secure_num_reset_on = 2131231489;
    public static int secure_title_bar = 2131231490;
    public static int selector_address_item_bg = 2131231491;
    public static int selector_cert = 2131231492;
    public static int selector_cert_new = 2131231493;
    public static int selector_check_box = 2131231494;
    public static int selector_check_box2 = 2131231495;
    public static int selector_default = 2131231496;
    public static int selector_inner_web_back = 2131231497;
    public static int selector_inner_web_forward = 2131231498;
    public static int selector_inner_web_internet = 2131231499;
    public static int selector_negative_black_text_color = 2131231500;
    public static int selector_negative_btn = 2131231501;
    public static int selector_negative_red_text_color = 2131231502;
    public static int selector_negative_round_btn = 2131231503;
    public static int selector_negative_round_text_color = 2131231504;
    public static int selector_positive_btn = 2131231505;
    public static int selector_positive_round_btn = 2131231506;
    public static int selector_positive_round_text_color = 2131231507;
    public static int selector_press_bg = 2131231508;
    public static int selector_radio = 2131231509;
    public static int selector_round_btn = 2131231510;
    public static int selector_round_check_box = 2131231511;
    public static int selector_round_check_box_enable = 2131231512;
    public static int selector_tid_bg = 2131231513;
    /**
     * 2131231514 is skipped, which ends the 205-field unbroken block. The six selector_widget_
     * fields then run from 2131231515 to 2131231520 with no gap.
     */
    public static int selector_widget_large_charge_b = 2131231515;
    public static int selector_widget_large_charge_w = 2131231516;
    public static int selector_widget_small_charge_b = 2131231517;
    public static int selector_widget_small_charge_w = 2131231518;
    public static int selector_widget_small_login_b = 2131231519;
    public static int selector_widget_small_login_w = 2131231520;
    /**
     * 2131231521 is skipped. The eleven shape_box_round_stroke_ fields that follow are
     * consecutive. Each _new variant is its own value, one above its plain name: default is
     * 2131231524 and default_new is 2131231525.
     */
    public static int shadow_center = 2131231522;
    public static int shadow_side = 2131231523;
    public static int shape_box_round_stroke_default = 2131231524;
    public static int shape_box_round_stroke_default_new = 2131231525;
    public static int shape_box_round_stroke_negative_disable = 2131231526;
    public static int shape_box_round_stroke_negative_normal = 2131231527;
    public static int shape_box_round_stroke_negative_press = 2131231528;
    public static int shape_box_round_stroke_positive_disable = 2131231529;
    public static int shape_box_round_stroke_positive_normal = 2131231530;
    public static int shape_box_round_stroke_positive_press = 2131231531;
    public static int shape_box_round_stroke_radius_60 = 2131231532;
    public static int shape_box_round_stroke_selected = 2131231533;
    public static int shape_box_round_stroke_selected_new = 2131231534;
    /**
     * 2131231535 is skipped before the sms_, splash_ and stroke_ fields, which run on to
     * 2131231543.
     */
    public static int sms_small_b = 2131231536;
    public static int sms_small_w = 2131231537;
    public static int splash_bi = 2131231538;
    public static int splash_ci = 2131231539;
    public static int splash_text = 2131231540;
    public static int splash_txt_data_default = 2131231541;
    public static int stroke_round_e5e5e5 = 2131231542;
    public static int stroke_round_e5e5e5_press = 2131231543;
    /**
     * Two values, 2131231544 and 2131231545, are unused before the three titlebar_ fields at
     * 2131231546 to 2131231548.
     */
    public static int titlebar_close = 2131231546;
    public static int titlebar_menu = 2131231547;
    public static int titlebar_search = 2131231548;
    /**
     * After 2131231549 and 2131231550 are skipped, the last 22 fields, from here to the end, take
     * the consecutive values 2131231551 to 2131231572.
     */
    public static int twm_mono = 2131231551;
    public static int tworld_logo = 2131231552;
    public static int under_shadow = 2131231553;
    public static int widget1x1_preview = 2131231554;
    public static int widget3x1_preview = 2131231555;
    public static int widget4x2_preview = 2131231556;
    public static int widget_5g_nomal_bg = 2131231557;
    public static int widget_5g_use_bg = 2131231558;
    public static int widget_bg_gradient = 2131231559;
    public static int widget_black_round_bg = 2131231560;
    public static int widget_default_banner_bg = 2131231561;
    public static int widget_progress_bg_b = 2131231562;
    public static int widget_progress_bg_w = 2131231563;
    public static int widget_round_bg_b = 2131231564;
    public static int widget_round_bg_w = 2131231565;
    public static int widget_seekbar_background = 2131231566;
    public static int widget_seekbar_drawable = 2131231567;
    public static int widget_seekbar_progress = 2131231568;
    public static int widget_seekbar_thumb = 2131231569;
    public static int widget_seekbar_thumb_pressed = 2131231570;
    public static int widget_seekbar_thumb_unpressed = 2131231571;
    /**
     * Last and largest value in the table. It sits 16252075 below Integer.MAX_VALUE (2147483647),
     * so it and every smaller value here fits in a plain int.
     */
    public static int widget_white_round_bg = 2131231572;
}
