/*
 * Holds integer ids for drawable resources, one static field per name, including a numbered
 * nativeloading0 frame sequence. The fields are not final, so an assignment at runtime changes
 * what every reader sees.
 */
package com.weldano.ailayer;

public final class DrawableIds {

    /**
     * Values in this class do not form one contiguous range, so no id can be derived from another
     * by arithmetic across the whole class.
     */
    public static int background = 2131230814;
    public static int custom_progress_bar = 2131230959;
    public static int error_view_bottom_btn = 2131230969;
    public static int error_view_refresh_btn = 2131230970;
    /**
     * ico_info and ico_info2 are separate fields with adjacent values.
     */
    public static int ico_info = 2131231037;
    public static int ico_info2 = 2131231038;
    public static int ico_refresh = 2131231044;
    /**
     * loading_default is its own field, apart from the nativeloading0 frames that follow.
     */
    public static int loading_default = 2131231141;
    /**
     * Frames run from nativeloading0_00000 to nativeloading0_00080, 81 fields, and each value is
     * exactly one more than the one before: 2131231176 up to 2131231256.
     */
    public static int nativeloading0_00000 = 2131231176;
    public static int nativeloading0_00001 = 2131231177;
    public static int nativeloading0_00002 = 2131231178;
    public static int nativeloading0_00003 = 2131231179;
    public static int nativeloading0_00004 = 2131231180;
    public static int nativeloading0_00005 = 2131231181;
    public static int nativeloading0_00006 = 2131231182;
    public static int nativeloading0_00007 = 2131231183;
    public static int nativeloading0_00008 = 2131231184;
    public static int nativeloading0_00009 = 2131231185;
    public static int nativeloading0_00010 = 2131231186;
    public static int nativeloading0_00011 = 2131231187;
    public static int nativeloading0_00012 = 2131231188;
    public static int nativeloading0_00013 = 2131231189;
    public static int nativeloading0_00014 = 2131231190;
    public static int nativeloading0_00015 = 2131231191;
    public static int nativeloading0_00016 = 2131231192;
    public static int nativeloading0_00017 = 2131231193;
    public static int nativeloading0_00018 = 2131231194;
    public static int nativeloading0_00019 = 2131231195;
    /**
     * Frame numbers in the names are zero-padded to five digits, so sorting by name gives the same
     * order as sorting by value.
     */
    public static int nativeloading0_00020 = 2131231196;
    public static int nativeloading0_00021 = 2131231197;
    public static int nativeloading0_00022 = 2131231198;
    public static int nativeloading0_00023 = 2131231199;
    public static int nativeloading0_00024 = 2131231200;
    public static int nativeloading0_00025 = 2131231201;
    public static int nativeloading0_00026 = 2131231202;
    public static int nativeloading0_00027 = 2131231203;
    public static int nativeloading0_00028 = 2131231204;
    public static int nativeloading0_00029 = 2131231205;
    public static int nativeloading0_00030 = 2131231206;
    public static int nativeloading0_00031 = 2131231207;
    public static int nativeloading0_00032 = 2131231208;
    public static int nativeloading0_00033 = 2131231209;
    public static int nativeloading0_00034 = 2131231210;
    public static int nativeloading0_00035 = 2131231211;
    public static int nativeloading0_00036 = 2131231212;
    public static int nativeloading0_00037 = 2131231213;
    public static int nativeloading0_00038 = 2131231214;
    public static int nativeloading0_00039 = 2131231215;
    /**
     * Code that walks the frames should read each named field, since nothing here enforces that
     * the values stay consecutive.
     */
    public static int nativeloading0_00040 = 2131231216;
    public static int nativeloading0_00041 = 2131231217;
    public static int nativeloading0_00042 = 2131231218;
    public static int nativeloading0_00043 = 2131231219;
    public static int nativeloading0_00044 = 2131231220;
    public static int nativeloading0_00045 = 2131231221;
    public static int nativeloading0_00046 = 2131231222;
    public static int nativeloading0_00047 = 2131231223;
    public static int nativeloading0_00048 = 2131231224;
    public static int nativeloading0_00049 = 2131231225;
    public static int nativeloading0_00050 = 2131231226;
    public static int nativeloading0_00051 = 2131231227;
    public static int nativeloading0_00052 = 2131231228;
    public static int nativeloading0_00053 = 2131231229;
    public static int nativeloading0_00054 = 2131231230;
    public static int nativeloading0_00055 = 2131231231;
    public static int nativeloading0_00056 = 2131231232;
    public static int nativeloading0_00057 = 2131231233;
    public static int nativeloading0_00058 = 2131231234;
    public static int nativeloading0_00059 = 2131231235;
    public static int nativeloading0_00060 = 2131231236;
    public static int nativeloading0_00061 = 2131231237;
    public static int nativeloading0_00062 = 2131231238;
    public static int nativeloading0_00063 = 2131231239;
    public static int nativeloading0_00064 = 2131231240;
    public static int nativeloading0_00065 = 2131231241;
    public static int nativeloading0_00066 = 2131231242;
    public static int nativeloading0_00067 = 2131231243;
    public static int nativeloading0_00068 = 2131231244;
    public static int nativeloading0_00069 = 2131231245;
    public static int nativeloading0_00070 = 2131231246;
    public static int nativeloading0_00071 = 2131231247;
    public static int nativeloading0_00072 = 2131231248;
    public static int nativeloading0_00073 = 2131231249;
    public static int nativeloading0_00074 = 2131231250;
    public static int nativeloading0_00075 = 2131231251;
    public static int nativeloading0_00076 = 2131231252;
    public static int nativeloading0_00077 = 2131231253;
    public static int nativeloading0_00078 = 2131231254;
    public static int nativeloading0_00079 = 2131231255;
    public static int nativeloading0_00080 = 2131231256;
    public static int rounded_corner_bs_styel1 = 2131231307;
    public static int rounded_corner_bs_styel2 = 2131231308;
    
}
