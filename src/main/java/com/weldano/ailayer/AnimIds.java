/*
 * Holds integer ids for animation resources, one field per name; the fields are static but not
 * final, so they can be reassigned at runtime.
 */
package com.weldano.ailayer;

public final class AnimIds {

    public static int cubic_bezier = 2130771992;
    public static int fade_in_background = 2130771997;
    public static int none = 2130772002;
    public static int screen_in = 2130772003;
    public static int screen_in_out_none = 2130772004;
    public static int screen_out = 2130772005;
    public static int slide_in_out_none = 2130772006;
    public static int slide_in_right = 2130772007;
    public static int slide_out_right = 2130772008;
    
}
