/*
 * Mirrors 381 R.string entries as public static int fields, each with exactly the same name as the
 * entry it reads, so other code can reach every ID through this class. Each field is set once, by
 * its own initializer, when the class is first initialized, and nothing in the class writes them
 * again. The fields are not final, so a write from anywhere changes the value every later reader
 * sees. No initializer reads another field of this class, so their textual order has no effect on
 * the values.
 */
package com.weldano.minit;

/**
 * Being final, the class cannot be subclassed, but with no declared constructor Java supplies a
 * public no-argument one, so it can still be instantiated; an instance holds no state, since every
 * field is static. Reading any one field initializes the class and runs all 381 initializers at
 * once; for example, the first read of str_ok also assigns the other 380. A right-hand side naming
 * an entry that R.string lacks fails at compile time. The fields are listed in ASCII order of
 * their names.
 */
public final class StringResourceIds {
    /**
     * Because this field is not final it is not a constant expression, so it cannot serve as a
     * case label in a switch; compare it with == in an if chain instead. The same holds for every
     * field in this class.
     */
    public static int app_name = R.string.app_name;
    /**
     * app_name has three siblings, _beta, _big_beta and _qa, each read from its own R.string
     * entry; nothing in this class chooses among the four, so a caller must pick the field it
     * wants.
     */
    public static int app_name_beta = R.string.app_name_beta;
    public static int app_name_big_beta = R.string.app_name_big_beta;
    public static int app_name_qa = R.string.app_name_qa;
    /**
     * The two message IDs and the title are independent fields; holding one gives no access to the
     * others, so code showing a title with a message reads both.
     */
    public static int app_update_message_force = R.string.app_update_message_force;
    public static int app_update_message_selected = R.string.app_update_message_selected;
    public static int app_update_title = R.string.app_update_title;
    /**
     * The three bio_ fields are unrelated ints apart from their prefix; changing one of them here
     * leaves the other two as they were.
     */
    public static int bio_auth_title_text = R.string.bio_auth_title_text;
    public static int bio_cancel_button_text = R.string.bio_cancel_button_text;
    public static int bio_reg_title_text = R.string.bio_reg_title_text;
    /**
     * The bottom_ fields down to bottom_t_world_kr_en_pre mostly come in pairs, a plain name and
     * one with _en inserted, such as bottom_join and bottom_join_en. With a _desc ending the _en
     * goes before it, as in bottom_join_en_desc, not bottom_join_desc_en.
     * bottom_access_unavailable and the three bottom_description_ fields have no _en partner.
     */
    public static int bottom_access_unavailable = R.string.bottom_access_unavailable;
    public static int bottom_description_ai_button = R.string.bottom_description_ai_button;
    public static int bottom_description_my_button = R.string.bottom_description_my_button;
    public static int bottom_description_my_close = R.string.bottom_description_my_close;
    public static int bottom_join = R.string.bottom_join;
    public static int bottom_join_desc = R.string.bottom_join_desc;
    public static int bottom_join_en = R.string.bottom_join_en;
    public static int bottom_join_en_desc = R.string.bottom_join_en_desc;
    public static int bottom_no_lines  = R.string.bottom_no_lines;
    public static int bottom_no_lines_en  = R.string.bottom_no_lines_en;
    public static int bottom_no_registered_line  = R.string.bottom_no_registered_line;
    public static int bottom_no_registered_line_en  = R.string.bottom_no_registered_line_en;
    public static int bottom_not_login = R.string.bottom_not_login;
    public static int bottom_not_login_desc = R.string.bottom_not_login_desc;
    public static int bottom_not_login_en = R.string.bottom_not_login_en;
    public static int bottom_not_login_en_desc = R.string.bottom_not_login_en_desc;
    public static int bottom_register_line = R.string.bottom_register_line;
    public static int bottom_register_line_en = R.string.bottom_register_line_en;
    /**
     * This field has only the _en form; there is no bottom_select_mobile_line without it.
     */
    public static int bottom_select_mobile_line_en = R.string.bottom_select_mobile_line_en;
    public static int bottom_simple_login = R.string.bottom_simple_login;
    public static int bottom_simple_login_desc = R.string.bottom_simple_login_desc;
    public static int bottom_simple_login_en = R.string.bottom_simple_login_en;
    public static int bottom_simple_login_en_desc = R.string.bottom_simple_login_en_desc;
    /**
     * Both of these names carry _en and neither has a plain partner; in the second, _pre follows
     * _en rather than preceding it.
     */
    public static int bottom_t_world_kr_en = R.string.bottom_t_world_kr_en;
    public static int bottom_t_world_kr_en_pre = R.string.bottom_t_world_kr_en_pre;
    public static int cert_manager_guide = R.string.cert_manager_guide;
    /**
     * Like every field here this holds an int ID taken from R.string, not the text of the entry,
     * so code that needs the text must resolve the ID through a further lookup.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = R.string.com_google_firebase_crashlytics_mapping_file_id;
    public static int default_error_message = R.string.default_error_message;
    /**
     * The six default_menu_name_ fields are benefit, en, home, menu, my and shop; here _en is one
     * of the six endings rather than a suffix added to the others, unlike the bottom_ pairs.
     */
    public static int default_menu_name_benefit = R.string.default_menu_name_benefit;
    public static int default_menu_name_en = R.string.default_menu_name_en;
    public static int default_menu_name_home = R.string.default_menu_name_home;
    public static int default_menu_name_menu = R.string.default_menu_name_menu;
    public static int default_menu_name_my = R.string.default_menu_name_my;
    public static int default_menu_name_shop = R.string.default_menu_name_shop;
    /**
     * default_web_client_id, firebase_database_url, project_id and the gcm_ and google_ fields sit
     * apart from each other in name order, so a search by a single prefix finds only some of them.
     */
    public static int default_web_client_id = R.string.default_web_client_id;
    /**
     * The desc_ fields fall into four runs by their second part: activity_npki with five fields,
     * base_btn with two, npki_import_cert with two and sms with four, 13 in all.
     */
    public static int desc_activity_npki_import = R.string.desc_activity_npki_import;
    public static int desc_activity_npki_import_password = R.string.desc_activity_npki_import_password;
    public static int desc_activity_npki_list = R.string.desc_activity_npki_list;
    public static int desc_activity_npki_list_delete = R.string.desc_activity_npki_list_delete;
    public static int desc_activity_npki_password = R.string.desc_activity_npki_password;
    public static int desc_base_btn_back = R.string.desc_base_btn_back;
    public static int desc_base_btn_close = R.string.desc_base_btn_close;
    public static int desc_npki_import_cert = R.string.desc_npki_import_cert;
    public static int desc_npki_import_cert_empty = R.string.desc_npki_import_cert_empty;
    public static int desc_sms_addressbook_title = R.string.desc_sms_addressbook_title;
    public static int desc_sms_btn_pick_image = R.string.desc_sms_btn_pick_image;
    public static int desc_sms_btn_rewrite_title = R.string.desc_sms_btn_rewrite_title;
    public static int desc_sms_btn_send_title = R.string.desc_sms_btn_send_title;
    public static int firebase_database_url = R.string.firebase_database_url;
    /**
     * Two spellings of this prefix exist, free_sms_ with two fields and freesms_ with six; the
     * underscore makes them sort apart, so the runs are not adjacent and a search for one spelling
     * misses the other.
     */
    public static int free_sms_not_found_phone_number = R.string.free_sms_not_found_phone_number;
    public static int free_sms_not_math_tid = R.string.free_sms_not_math_tid;
    public static int freesms_error_impossible_use_app = R.string.freesms_error_impossible_use_app;
    public static int freesms_error_no_equals_phone_number = R.string.freesms_error_no_equals_phone_number;
    public static int freesms_error_pause_phone = R.string.freesms_error_pause_phone;
    public static int freesms_error_prepayment_phone = R.string.freesms_error_prepayment_phone;
    public static int freesms_no_auth_line = R.string.freesms_no_auth_line;
    public static int freesms_welcome_message = R.string.freesms_welcome_message;
    /**
     * gcm_defaultSenderId keeps its mixed case; Java names are case-sensitive, so both this field
     * and the R.string entry it reads must be written with exactly these capitals.
     */
    public static int gcm_defaultSenderId = R.string.gcm_defaultSenderId;
    public static int google_api_key = R.string.google_api_key;
    public static int google_app_id = R.string.google_app_id;
    public static int google_crash_reporting_api_key = R.string.google_crash_reporting_api_key;
    public static int google_storage_bucket = R.string.google_storage_bucket;
    /**
     * input_password is a separate field from npki_text_input_password,
     * string_npki_import_password_input and secure_edt_cert_passwd; each reads its own R.string
     * entry, so changing one leaves the others untouched.
     */
    public static int input_password = R.string.input_password;
    /**
     * The logout dialog uses three separate fields, body, header and sub_text, each read on its
     * own.
     */
    public static int logout_dialog_body = R.string.logout_dialog_body;
    public static int logout_dialog_header = R.string.logout_dialog_header;
    public static int logout_dialog_sub_text = R.string.logout_dialog_sub_text;
    public static int max_input_message_guide = R.string.max_input_message_guide;
    public static int max_receiver_count_guide = R.string.max_receiver_count_guide;
    /**
     * Only the cost alert message has an _en partner; neither network_not_connected_dialog field
     * has one.
     */
    public static int network_cost_alert_dialog_message = R.string.network_cost_alert_dialog_message;
    public static int network_cost_alert_dialog_message_en = R.string.network_cost_alert_dialog_message_en;
    public static int network_not_connected_dialog_message = R.string.network_not_connected_dialog_message;
    public static int network_not_connected_dialog_title = R.string.network_not_connected_dialog_title;
    public static int no_usim_error_text = R.string.no_usim_error_text;
    public static int not_verify_location = R.string.not_verify_location;
    /**
     * The npki_ run from here to npki_title_import holds 23 fields, and the desc_npki_ and
     * string_npki_ fields elsewhere share the word without sharing this prefix.
     */
    public static int npki_auth_number = R.string.npki_auth_number;
    /**
     * The unsuffixed name is the first of this pair and the second carries _2; there is no _1
     * form.
     */
    public static int npki_empty_guide_str = R.string.npki_empty_guide_str;
    public static int npki_empty_guide_str_2 = R.string.npki_empty_guide_str_2;
    public static int npki_error_guide = R.string.npki_error_guide;
    /**
     * npki_error_msg_ covers ten fields, from empty_pwd to send_request; npki_error_guide and
     * npki_error_remove_fail share the npki_error_ start but lack msg_, so they fall outside that
     * run.
     */
    public static int npki_error_msg_empty_pwd = R.string.npki_error_msg_empty_pwd;
    public static int npki_error_msg_get_fail = R.string.npki_error_msg_get_fail;
    public static int npki_error_msg_load_fail = R.string.npki_error_msg_load_fail;
    /**
     * no_same_pwd has four forms: plain, _message, _or_fail_sned and _title. The _or_fail_sned
     * form sorts before _title because 'o' comes before 't'.
     */
    public static int npki_error_msg_no_same_pwd = R.string.npki_error_msg_no_same_pwd;
    public static int npki_error_msg_no_same_pwd_message = R.string.npki_error_msg_no_same_pwd_message;
    public static int npki_error_msg_no_same_pwd_or_fail_sned = R.string.npki_error_msg_no_same_pwd_or_fail_sned;
    public static int npki_error_msg_no_same_pwd_title = R.string.npki_error_msg_no_same_pwd_title;
    public static int npki_error_msg_no_send_pc = R.string.npki_error_msg_no_send_pc;
    public static int npki_error_msg_not_fount_algorithmus = R.string.npki_error_msg_not_fount_algorithmus;
    public static int npki_error_msg_send_request = R.string.npki_error_msg_send_request;
    public static int npki_error_remove_fail = R.string.npki_error_remove_fail;
    public static int npki_finish_import = R.string.npki_finish_import;
    public static int npki_header = R.string.npki_header;
    public static int npki_information = R.string.npki_information;
    public static int npki_plz_remove_npki_selected = R.string.npki_plz_remove_npki_selected;
    public static int npki_remove = R.string.npki_remove;
    public static int npki_remove_finish = R.string.npki_remove_finish;
    public static int npki_text_input_password = R.string.npki_text_input_password;
    public static int npki_title_import = R.string.npki_title_import;
    /**
     * The permission_ run from here to permission_selecte_guide_title has 33 fields.
     * allow_message_ has six endings: address, camera, file, location, phone_sms and phone_widget.
     */
    public static int permission_allow_message_address = R.string.permission_allow_message_address;
    public static int permission_allow_message_camera = R.string.permission_allow_message_camera;
    public static int permission_allow_message_file = R.string.permission_allow_message_file;
    public static int permission_allow_message_location = R.string.permission_allow_message_location;
    public static int permission_allow_message_phone_sms = R.string.permission_allow_message_phone_sms;
    public static int permission_allow_message_phone_widget = R.string.permission_allow_message_phone_widget;
    /**
     * dialog_title, guide_title and the mandatory_guide message and title pair are four separate
     * fields, not one record; each is read on its own.
     */
    public static int permission_dialog_title = R.string.permission_dialog_title;
    public static int permission_guide_title = R.string.permission_guide_title;
    public static int permission_mandatory_guide_message = R.string.permission_mandatory_guide_message;
    public static int permission_mandatory_guide_title = R.string.permission_mandatory_guide_title;
    /**
     * Six popup topics, call, camera, contract, location, notification and photo, each have a
     * _guide and a _title, 12 fields in all. must_have and select instead pair an information
     * field with a _title, and the two names spell that word differently, so a search for one
     * spelling misses the other.
     */
    public static int permission_popup_call_guide = R.string.permission_popup_call_guide;
    public static int permission_popup_call_title = R.string.permission_popup_call_title;
    public static int permission_popup_camera_guide = R.string.permission_popup_camera_guide;
    public static int permission_popup_camera_title = R.string.permission_popup_camera_title;
    public static int permission_popup_contract_guide = R.string.permission_popup_contract_guide;
    public static int permission_popup_contract_title = R.string.permission_popup_contract_title;
    public static int permission_popup_location_guide = R.string.permission_popup_location_guide;
    public static int permission_popup_location_title = R.string.permission_popup_location_title;
    public static int permission_popup_must_have_informaition = R.string.permission_popup_must_have_informaition;
    public static int permission_popup_must_have_title = R.string.permission_popup_must_have_title;
    public static int permission_popup_notification_guide = R.string.permission_popup_notification_guide;
    public static int permission_popup_notification_title = R.string.permission_popup_notification_title;
    public static int permission_popup_photo_guide = R.string.permission_popup_photo_guide;
    public static int permission_popup_photo_title = R.string.permission_popup_photo_title;
    public static int permission_popup_select_information = R.string.permission_popup_select_information;
    public static int permission_popup_select_title = R.string.permission_popup_select_title;
    /**
     * permission_popup_title stands alone after the topic pairs because 'title' sorts after
     * 'select'.
     */
    public static int permission_popup_title = R.string.permission_popup_title;
    /**
     * request_guide_ has five endings, the allow_message_ list without phone_widget, so code
     * walking both lists in step will find no request_guide entry for phone_widget.
     */
    public static int permission_request_guide_address = R.string.permission_request_guide_address;
    public static int permission_request_guide_camera = R.string.permission_request_guide_camera;
    public static int permission_request_guide_file = R.string.permission_request_guide_file;
    public static int permission_request_guide_location = R.string.permission_request_guide_location;
    public static int permission_request_guide_phone_sms = R.string.permission_request_guide_phone_sms;
    /**
     * This field follows the request_guide_ run rather than the other guide titles because
     * 'selecte' sorts after 'request'.
     */
    public static int permission_selecte_guide_title = R.string.permission_selecte_guide_title;
    public static int project_id = R.string.project_id;
    public static int qr_scan_overlay_text = R.string.qr_scan_overlay_text;
    /**
     * required_permission_ and permission_ are separate prefixes, so these two fields sort apart
     * from the permission_ run even though both contain the word.
     */
    public static int required_permission_message = R.string.required_permission_message;
    public static int required_permission_title = R.string.required_permission_title;
    /**
     * The secure_ run from here to secure_txv_SSN_number holds 175 fields: cancel, 170 char and
     * num buttons, ok, rearrange, edt_cert_passwd and txv_SSN_number.
     */
    public static int secure_btn_cancel = R.string.secure_btn_cancel;
    /**
     * secure_btn_char1_ has six shift groups, shift0, shift1, shift22, shift2, shift3 and shift4,
     * each with suffixes 0 to 9, so 6 × 10 = 60 fields run from here to secure_btn_char1_shift4_9.
     */
    public static int secure_btn_char1_shift0_0 = R.string.secure_btn_char1_shift0_0;
    public static int secure_btn_char1_shift0_1 = R.string.secure_btn_char1_shift0_1;
    public static int secure_btn_char1_shift0_2 = R.string.secure_btn_char1_shift0_2;
    public static int secure_btn_char1_shift0_3 = R.string.secure_btn_char1_shift0_3;
    public static int secure_btn_char1_shift0_4 = R.string.secure_btn_char1_shift0_4;
    public static int secure_btn_char1_shift0_5 = R.string.secure_btn_char1_shift0_5;
    public static int secure_btn_char1_shift0_6 = R.string.secure_btn_char1_shift0_6;
    public static int secure_btn_char1_shift0_7 = R.string.secure_btn_char1_shift0_7;
    public static int secure_btn_char1_shift0_8 = R.string.secure_btn_char1_shift0_8;
    public static int secure_btn_char1_shift0_9 = R.string.secure_btn_char1_shift0_9;
    public static int secure_btn_char1_shift1_0 = R.string.secure_btn_char1_shift1_0;
    public static int secure_btn_char1_shift1_1 = R.string.secure_btn_char1_shift1_1;
    public static int secure_btn_char1_shift1_2 = R.string.secure_btn_char1_shift1_2;
    public static int secure_btn_char1_shift1_3 = R.string.secure_btn_char1_shift1_3;
    public static int secure_btn_char1_shift1_4 = R.string.secure_btn_char1_shift1_4;
    public static int secure_btn_char1_shift1_5 = R.string.secure_btn_char1_shift1_5;
    public static int secure_btn_char1_shift1_6 = R.string.secure_btn_char1_shift1_6;
    public static int secure_btn_char1_shift1_7 = R.string.secure_btn_char1_shift1_7;
    public static int secure_btn_char1_shift1_8 = R.string.secure_btn_char1_shift1_8;
    public static int secure_btn_char1_shift1_9 = R.string.secure_btn_char1_shift1_9;
    /**
     * shift22 comes before shift2 because the names are in ASCII order and the character '2' (code
     * 50) sorts before '_' (code 95). The numbers inside the names are therefore not in numeric
     * order, and the same placement repeats in the char2, char3 and num blocks.
     */
    public static int secure_btn_char1_shift22_0 = R.string.secure_btn_char1_shift22_0;
    public static int secure_btn_char1_shift22_1 = R.string.secure_btn_char1_shift22_1;
    public static int secure_btn_char1_shift22_2 = R.string.secure_btn_char1_shift22_2;
    public static int secure_btn_char1_shift22_3 = R.string.secure_btn_char1_shift22_3;
    public static int secure_btn_char1_shift22_4 = R.string.secure_btn_char1_shift22_4;
    public static int secure_btn_char1_shift22_5 = R.string.secure_btn_char1_shift22_5;
    public static int secure_btn_char1_shift22_6 = R.string.secure_btn_char1_shift22_6;
    public static int secure_btn_char1_shift22_7 = R.string.secure_btn_char1_shift22_7;
    public static int secure_btn_char1_shift22_8 = R.string.secure_btn_char1_shift22_8;
    public static int secure_btn_char1_shift22_9 = R.string.secure_btn_char1_shift22_9;
    public static int secure_btn_char1_shift2_0 = R.string.secure_btn_char1_shift2_0;
    public static int secure_btn_char1_shift2_1 = R.string.secure_btn_char1_shift2_1;
    public static int secure_btn_char1_shift2_2 = R.string.secure_btn_char1_shift2_2;
    public static int secure_btn_char1_shift2_3 = R.string.secure_btn_char1_shift2_3;
    public static int secure_btn_char1_shift2_4 = R.string.secure_btn_char1_shift2_4;
    public static int secure_btn_char1_shift2_5 = R.string.secure_btn_char1_shift2_5;
    public static int secure_btn_char1_shift2_6 = R.string.secure_btn_char1_shift2_6;
    public static int secure_btn_char1_shift2_7 = R.string.secure_btn_char1_shift2_7;
    public static int secure_btn_char1_shift2_8 = R.string.secure_btn_char1_shift2_8;
    public static int secure_btn_char1_shift2_9 = R.string.secure_btn_char1_shift2_9;
    public static int secure_btn_char1_shift3_0 = R.string.secure_btn_char1_shift3_0;
    public static int secure_btn_char1_shift3_1 = R.string.secure_btn_char1_shift3_1;
    public static int secure_btn_char1_shift3_2 = R.string.secure_btn_char1_shift3_2;
    public static int secure_btn_char1_shift3_3 = R.string.secure_btn_char1_shift3_3;
    public static int secure_btn_char1_shift3_4 = R.string.secure_btn_char1_shift3_4;
    public static int secure_btn_char1_shift3_5 = R.string.secure_btn_char1_shift3_5;
    public static int secure_btn_char1_shift3_6 = R.string.secure_btn_char1_shift3_6;
    public static int secure_btn_char1_shift3_7 = R.string.secure_btn_char1_shift3_7;
    public static int secure_btn_char1_shift3_8 = R.string.secure_btn_char1_shift3_8;
    public static int secure_btn_char1_shift3_9 = R.string.secure_btn_char1_shift3_9;
    /**
     * shift4 appears only under char1; the char2, char3 and num blocks have no shift4 group.
     */
    public static int secure_btn_char1_shift4_0 = R.string.secure_btn_char1_shift4_0;
    public static int secure_btn_char1_shift4_1 = R.string.secure_btn_char1_shift4_1;
    public static int secure_btn_char1_shift4_2 = R.string.secure_btn_char1_shift4_2;
    public static int secure_btn_char1_shift4_3 = R.string.secure_btn_char1_shift4_3;
    public static int secure_btn_char1_shift4_4 = R.string.secure_btn_char1_shift4_4;
    public static int secure_btn_char1_shift4_5 = R.string.secure_btn_char1_shift4_5;
    public static int secure_btn_char1_shift4_6 = R.string.secure_btn_char1_shift4_6;
    public static int secure_btn_char1_shift4_7 = R.string.secure_btn_char1_shift4_7;
    public static int secure_btn_char1_shift4_8 = R.string.secure_btn_char1_shift4_8;
    public static int secure_btn_char1_shift4_9 = R.string.secure_btn_char1_shift4_9;
    /**
     * secure_btn_char2_ has five shift groups, shift0, shift1, shift22, shift2 and shift3, with
     * suffixes 0 to 8 only, so 5 × 9 = 45 fields; there is no suffix 9 here, unlike char1.
     */
    public static int secure_btn_char2_shift0_0 = R.string.secure_btn_char2_shift0_0;
    public static int secure_btn_char2_shift0_1 = R.string.secure_btn_char2_shift0_1;
    public static int secure_btn_char2_shift0_2 = R.string.secure_btn_char2_shift0_2;
    public static int secure_btn_char2_shift0_3 = R.string.secure_btn_char2_shift0_3;
    public static int secure_btn_char2_shift0_4 = R.string.secure_btn_char2_shift0_4;
    public static int secure_btn_char2_shift0_5 = R.string.secure_btn_char2_shift0_5;
    public static int secure_btn_char2_shift0_6 = R.string.secure_btn_char2_shift0_6;
    public static int secure_btn_char2_shift0_7 = R.string.secure_btn_char2_shift0_7;
    public static int secure_btn_char2_shift0_8 = R.string.secure_btn_char2_shift0_8;
    public static int secure_btn_char2_shift1_0 = R.string.secure_btn_char2_shift1_0;
    public static int secure_btn_char2_shift1_1 = R.string.secure_btn_char2_shift1_1;
    public static int secure_btn_char2_shift1_2 = R.string.secure_btn_char2_shift1_2;
    public static int secure_btn_char2_shift1_3 = R.string.secure_btn_char2_shift1_3;
    public static int secure_btn_char2_shift1_4 = R.string.secure_btn_char2_shift1_4;
    public static int secure_btn_char2_shift1_5 = R.string.secure_btn_char2_shift1_5;
    public static int secure_btn_char2_shift1_6 = R.string.secure_btn_char2_shift1_6;
    public static int secure_btn_char2_shift1_7 = R.string.secure_btn_char2_shift1_7;
    public static int secure_btn_char2_shift1_8 = R.string.secure_btn_char2_shift1_8;
    public static int secure_btn_char2_shift22_0 = R.string.secure_btn_char2_shift22_0;
    public static int secure_btn_char2_shift22_1 = R.string.secure_btn_char2_shift22_1;
    public static int secure_btn_char2_shift22_2 = R.string.secure_btn_char2_shift22_2;
    public static int secure_btn_char2_shift22_3 = R.string.secure_btn_char2_shift22_3;
    public static int secure_btn_char2_shift22_4 = R.string.secure_btn_char2_shift22_4;
    public static int secure_btn_char2_shift22_5 = R.string.secure_btn_char2_shift22_5;
    public static int secure_btn_char2_shift22_6 = R.string.secure_btn_char2_shift22_6;
    public static int secure_btn_char2_shift22_7 = R.string.secure_btn_char2_shift22_7;
    public static int secure_btn_char2_shift22_8 = R.string.secure_btn_char2_shift22_8;
    public static int secure_btn_char2_shift2_0 = R.string.secure_btn_char2_shift2_0;
    public static int secure_btn_char2_shift2_1 = R.string.secure_btn_char2_shift2_1;
    public static int secure_btn_char2_shift2_2 = R.string.secure_btn_char2_shift2_2;
    public static int secure_btn_char2_shift2_3 = R.string.secure_btn_char2_shift2_3;
    public static int secure_btn_char2_shift2_4 = R.string.secure_btn_char2_shift2_4;
    public static int secure_btn_char2_shift2_5 = R.string.secure_btn_char2_shift2_5;
    public static int secure_btn_char2_shift2_6 = R.string.secure_btn_char2_shift2_6;
    public static int secure_btn_char2_shift2_7 = R.string.secure_btn_char2_shift2_7;
    public static int secure_btn_char2_shift2_8 = R.string.secure_btn_char2_shift2_8;
    public static int secure_btn_char2_shift3_0 = R.string.secure_btn_char2_shift3_0;
    public static int secure_btn_char2_shift3_1 = R.string.secure_btn_char2_shift3_1;
    public static int secure_btn_char2_shift3_2 = R.string.secure_btn_char2_shift3_2;
    public static int secure_btn_char2_shift3_3 = R.string.secure_btn_char2_shift3_3;
    public static int secure_btn_char2_shift3_4 = R.string.secure_btn_char2_shift3_4;
    public static int secure_btn_char2_shift3_5 = R.string.secure_btn_char2_shift3_5;
    public static int secure_btn_char2_shift3_6 = R.string.secure_btn_char2_shift3_6;
    public static int secure_btn_char2_shift3_7 = R.string.secure_btn_char2_shift3_7;
    public static int secure_btn_char2_shift3_8 = R.string.secure_btn_char2_shift3_8;
    /**
     * secure_btn_char3_ has the same five shift groups as char2 but suffixes 0 to 6, so 5 × 7 = 35
     * fields; across char1, char2 and char3 the suffix ranges differ, 0 to 9, 0 to 8 and 0 to 6.
     */
    public static int secure_btn_char3_shift0_0 = R.string.secure_btn_char3_shift0_0;
    public static int secure_btn_char3_shift0_1 = R.string.secure_btn_char3_shift0_1;
    public static int secure_btn_char3_shift0_2 = R.string.secure_btn_char3_shift0_2;
    public static int secure_btn_char3_shift0_3 = R.string.secure_btn_char3_shift0_3;
    public static int secure_btn_char3_shift0_4 = R.string.secure_btn_char3_shift0_4;
    public static int secure_btn_char3_shift0_5 = R.string.secure_btn_char3_shift0_5;
    public static int secure_btn_char3_shift0_6 = R.string.secure_btn_char3_shift0_6;
    public static int secure_btn_char3_shift1_0 = R.string.secure_btn_char3_shift1_0;
    public static int secure_btn_char3_shift1_1 = R.string.secure_btn_char3_shift1_1;
    public static int secure_btn_char3_shift1_2 = R.string.secure_btn_char3_shift1_2;
    public static int secure_btn_char3_shift1_3 = R.string.secure_btn_char3_shift1_3;
    public static int secure_btn_char3_shift1_4 = R.string.secure_btn_char3_shift1_4;
    public static int secure_btn_char3_shift1_5 = R.string.secure_btn_char3_shift1_5;
    public static int secure_btn_char3_shift1_6 = R.string.secure_btn_char3_shift1_6;
    public static int secure_btn_char3_shift22_0 = R.string.secure_btn_char3_shift22_0;
    public static int secure_btn_char3_shift22_1 = R.string.secure_btn_char3_shift22_1;
    public static int secure_btn_char3_shift22_2 = R.string.secure_btn_char3_shift22_2;
    public static int secure_btn_char3_shift22_3 = R.string.secure_btn_char3_shift22_3;
    public static int secure_btn_char3_shift22_4 = R.string.secure_btn_char3_shift22_4;
    public static int secure_btn_char3_shift22_5 = R.string.secure_btn_char3_shift22_5;
    public static int secure_btn_char3_shift22_6 = R.string.secure_btn_char3_shift22_6;
    public static int secure_btn_char3_shift2_0 = R.string.secure_btn_char3_shift2_0;
    public static int secure_btn_char3_shift2_1 = R.string.secure_btn_char3_shift2_1;
    public static int secure_btn_char3_shift2_2 = R.string.secure_btn_char3_shift2_2;
    public static int secure_btn_char3_shift2_3 = R.string.secure_btn_char3_shift2_3;
    public static int secure_btn_char3_shift2_4 = R.string.secure_btn_char3_shift2_4;
    public static int secure_btn_char3_shift2_5 = R.string.secure_btn_char3_shift2_5;
    public static int secure_btn_char3_shift2_6 = R.string.secure_btn_char3_shift2_6;
    public static int secure_btn_char3_shift3_0 = R.string.secure_btn_char3_shift3_0;
    public static int secure_btn_char3_shift3_1 = R.string.secure_btn_char3_shift3_1;
    public static int secure_btn_char3_shift3_2 = R.string.secure_btn_char3_shift3_2;
    public static int secure_btn_char3_shift3_3 = R.string.secure_btn_char3_shift3_3;
    public static int secure_btn_char3_shift3_4 = R.string.secure_btn_char3_shift3_4;
    public static int secure_btn_char3_shift3_5 = R.string.secure_btn_char3_shift3_5;
    public static int secure_btn_char3_shift3_6 = R.string.secure_btn_char3_shift3_6;
    /**
     * secure_btn_num_ has three shift groups, shift0, shift22 and shift2, each with suffixes 0 to
     * 9, so 3 × 10 = 30 fields; there is no shift1, shift3 or shift4. With char1's 60, char2's 45
     * and char3's 35, the numbered button fields total 170.
     */
    public static int secure_btn_num_shift0_0 = R.string.secure_btn_num_shift0_0;
    public static int secure_btn_num_shift0_1 = R.string.secure_btn_num_shift0_1;
    public static int secure_btn_num_shift0_2 = R.string.secure_btn_num_shift0_2;
    public static int secure_btn_num_shift0_3 = R.string.secure_btn_num_shift0_3;
    public static int secure_btn_num_shift0_4 = R.string.secure_btn_num_shift0_4;
    public static int secure_btn_num_shift0_5 = R.string.secure_btn_num_shift0_5;
    public static int secure_btn_num_shift0_6 = R.string.secure_btn_num_shift0_6;
    public static int secure_btn_num_shift0_7 = R.string.secure_btn_num_shift0_7;
    public static int secure_btn_num_shift0_8 = R.string.secure_btn_num_shift0_8;
    public static int secure_btn_num_shift0_9 = R.string.secure_btn_num_shift0_9;
    public static int secure_btn_num_shift22_0 = R.string.secure_btn_num_shift22_0;
    public static int secure_btn_num_shift22_1 = R.string.secure_btn_num_shift22_1;
    public static int secure_btn_num_shift22_2 = R.string.secure_btn_num_shift22_2;
    public static int secure_btn_num_shift22_3 = R.string.secure_btn_num_shift22_3;
    public static int secure_btn_num_shift22_4 = R.string.secure_btn_num_shift22_4;
    public static int secure_btn_num_shift22_5 = R.string.secure_btn_num_shift22_5;
    public static int secure_btn_num_shift22_6 = R.string.secure_btn_num_shift22_6;
    public static int secure_btn_num_shift22_7 = R.string.secure_btn_num_shift22_7;
    public static int secure_btn_num_shift22_8 = R.string.secure_btn_num_shift22_8;
    public static int secure_btn_num_shift22_9 = R.string.secure_btn_num_shift22_9;
    public static int secure_btn_num_shift2_0 = R.string.secure_btn_num_shift2_0;
    public static int secure_btn_num_shift2_1 = R.string.secure_btn_num_shift2_1;
    public static int secure_btn_num_shift2_2 = R.string.secure_btn_num_shift2_2;
    public static int secure_btn_num_shift2_3 = R.string.secure_btn_num_shift2_3;
    public static int secure_btn_num_shift2_4 = R.string.secure_btn_num_shift2_4;
    public static int secure_btn_num_shift2_5 = R.string.secure_btn_num_shift2_5;
    public static int secure_btn_num_shift2_6 = R.string.secure_btn_num_shift2_6;
    public static int secure_btn_num_shift2_7 = R.string.secure_btn_num_shift2_7;
    public static int secure_btn_num_shift2_8 = R.string.secure_btn_num_shift2_8;
    public static int secure_btn_num_shift2_9 = R.string.secure_btn_num_shift2_9;
    /**
     * ok and rearrange follow the numbered blocks because 'o' and 'r' sort after 'n' in 'num'.
     */
    public static int secure_btn_ok = R.string.secure_btn_ok;
    public static int secure_btn_rearrange = R.string.secure_btn_rearrange;
    public static int secure_edt_cert_passwd = R.string.secure_edt_cert_passwd;
    /**
     * The upper-case SSN part of this name must be matched exactly, since Java names are
     * case-sensitive, and upper-case letters sort before lower-case in ASCII.
     */
    public static int secure_txv_SSN_number = R.string.secure_txv_SSN_number;
    /**
     * send_sms sorts ahead of the three sms_ fields, buffer, receiver and sender, so the four do
     * not form one run under a single prefix.
     */
    public static int send_sms = R.string.send_sms;
    public static int sms_buffer = R.string.sms_buffer;
    public static int sms_receiver = R.string.sms_receiver;
    public static int sms_sender = R.string.sms_sender;
    /**
     * The str_ run has 16 fields. _en partners exist only for cancel1 and ok, and as
     * str_cancel_add_en and str_yes_add_en, which have no plain str_cancel_add or str_yes_add.
     * str_cancel1 sorts before str_cancel_add_en because '1' precedes '_'.
     */
    public static int str_asterisk = R.string.str_asterisk;
    public static int str_cancel = R.string.str_cancel;
    public static int str_cancel1 = R.string.str_cancel1;
    public static int str_cancel1_en = R.string.str_cancel1_en;
    public static int str_cancel_add_en = R.string.str_cancel_add_en;
    public static int str_close = R.string.str_close;
    public static int str_exit = R.string.str_exit;
    public static int str_login = R.string.str_login;
    public static int str_next = R.string.str_next;
    public static int str_ok = R.string.str_ok;
    public static int str_ok_en = R.string.str_ok_en;
    public static int str_refresh = R.string.str_refresh;
    public static int str_setting = R.string.str_setting;
    public static int str_update = R.string.str_update;
    public static int str_yes = R.string.str_yes;
    public static int str_yes_add_en = R.string.str_yes_add_en;
    /**
     * string_npki_import is followed by five numbered forms counting from 0, import0 to import4,
     * while the import_password forms count from 1, import_password1 to import_password3; code
     * picking a field by its digit has to allow for both bases.
     */
    public static int string_npki = R.string.string_npki;
    public static int string_npki_import = R.string.string_npki_import;
    public static int string_npki_import0 = R.string.string_npki_import0;
    public static int string_npki_import1 = R.string.string_npki_import1;
    public static int string_npki_import2 = R.string.string_npki_import2;
    public static int string_npki_import3 = R.string.string_npki_import3;
    public static int string_npki_import4 = R.string.string_npki_import4;
    public static int string_npki_import_password1 = R.string.string_npki_import_password1;
    public static int string_npki_import_password2 = R.string.string_npki_import_password2;
    public static int string_npki_import_password3 = R.string.string_npki_import_password3;
    public static int string_npki_import_password_input = R.string.string_npki_import_password_input;
    public static int string_npki_import_password_title = R.string.string_npki_import_password_title;
    public static int string_npki_import_title = R.string.string_npki_import_title;
    public static int string_npki_no_exists = R.string.string_npki_no_exists;
    public static int string_npki_no_exists_del = R.string.string_npki_no_exists_del;
    /**
     * The system_ fields are two title and text pairs, check body and title, then
     * web_view_update_dialog message and title.
     */
    public static int system_check_body = R.string.system_check_body;
    public static int system_check_title = R.string.system_check_title;
    public static int system_web_view_update_dialog_message = R.string.system_web_view_update_dialog_message;
    public static int system_web_view_update_dialog_title = R.string.system_web_view_update_dialog_title;
    public static int tid_login_info = R.string.tid_login_info;
    /**
     * The widget_ run has 22 fields: seven named by size (1x1_5G, 1x1_type_a, 2x1, 3x1, 3x1_rear,
     * 4x2 and 5x2), fourteen widget_5g_ fields and widget_common_login. widget_1x1_5G ends in an
     * upper-case G while the widget_5g_ fields use a lower-case g, so these are distinct names.
     */
    public static int widget_1x1_5G = R.string.widget_1x1_5G;
    public static int widget_1x1_type_a = R.string.widget_1x1_type_a;
    public static int widget_2x1 = R.string.widget_2x1;
    public static int widget_3x1 = R.string.widget_3x1;
    public static int widget_3x1_rear = R.string.widget_3x1_rear;
    public static int widget_4x2 = R.string.widget_4x2;
    /**
     * These 14 widget_5g_ fields sit between widget_4x2 and widget_5x2 because 'g' sorts before
     * 'x'.
     */
    public static int widget_5g_consume_all = R.string.widget_5g_consume_all;
    public static int widget_5g_no_notwork = R.string.widget_5g_no_notwork;
    public static int widget_5g_not_5g_rate = R.string.widget_5g_not_5g_rate;
    public static int widget_5g_not_enough = R.string.widget_5g_not_enough;
    public static int widget_5g_not_setting_coupon = R.string.widget_5g_not_setting_coupon;
    public static int widget_5g_not_used = R.string.widget_5g_not_used;
    public static int widget_5g_only = R.string.widget_5g_only;
    public static int widget_5g_only_user = R.string.widget_5g_only_user;
    public static int widget_5g_roaming = R.string.widget_5g_roaming;
    public static int widget_5g_rsv_time = R.string.widget_5g_rsv_time;
    public static int widget_5g_spend_coupon = R.string.widget_5g_spend_coupon;
    public static int widget_5g_use_end_time = R.string.widget_5g_use_end_time;
    public static int widget_5g_use_remind_time = R.string.widget_5g_use_remind_time;
    public static int widget_5g_used = R.string.widget_5g_used;
    /**
     * widget_5x2 sits after the whole widget_5g_ run rather than next to widget_4x2, again because
     * 'x' sorts after 'g'.
     */
    public static int widget_5x2 = R.string.widget_5x2;
    /**
     * This is the last field in name order; a new field added below it keeps the ASCII order only
     * if its name sorts after widget_common_login.
     */
    public static int widget_common_login = R.string.widget_common_login;
}
