/*
 * Holds integer ids for the two top bar dimension resources.
 */
package com.weldano.ailayer;

public final class DimenIds {

    public static int ai_layer_top_bar_height = 2131165268;
    public static int ai_layer_top_padding_height = 2131165269;
    
}
