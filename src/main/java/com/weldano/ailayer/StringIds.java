/*
 * Holds integer ids for string resources used by dialogs, content descriptions and error views.
 */
package com.weldano.ailayer;

public final class StringIds {

    /**
     * The DIALOG_ fields cover three button labels plus title and message pairs for the contacts
     * permission, GPS disabled and location permission cases.
     */
    public static int DIALOG_BUTTON_CANCEL = 2131886080;
    public static int DIALOG_BUTTON_CONFIRM = 2131886081;
    public static int DIALOG_BUTTON_SETTINGS = 2131886082;
    public static int DIALOG_CONTACTS_PERMISSION_DENIED_MESSAGE = 2131886083;
    public static int DIALOG_CONTACTS_PERMISSION_DENIED_TITLE = 2131886084;
    public static int DIALOG_GPS_DISABLED_MESSAGE = 2131886085;
    public static int DIALOG_GPS_DISABLED_TITLE = 2131886086;
    public static int DIALOG_LOCATION_PERMISSION_DENIED_MESSAGE = 2131886087;
    public static int DIALOG_LOCATION_PERMISSION_DENIED_TITLE = 2131886088;
    public static int content_description_bottom_sheet_handle = 2131886188;
    public static int content_description_intro = 2131886189;
    /**
     * Error view strings come as title and content pairs per case, with service check variants
     * suffixed 429, 503 and else; fail_loading_page also has a type5 title with no matching
     * content field.
     */
    public static int error_view_content_fail_loading_page = 2131886227;
    public static int error_view_content_service_check_429 = 2131886228;
    public static int error_view_content_service_check_503 = 2131886229;
    public static int error_view_content_service_check_else = 2131886230;
    public static int error_view_title_fail_loading_page = 2131886231;
    public static int error_view_title_fail_loading_page_type5 = 2131886232;
    public static int error_view_title_service_check_429 = 2131886233;
    public static int error_view_title_service_check_503 = 2131886234;
    public static int error_view_title_service_check_else = 2131886235;
    
}
