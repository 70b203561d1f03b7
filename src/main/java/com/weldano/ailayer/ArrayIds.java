/*
 * Holds the integer id for the intro_amin_array array resource.
 */
package com.weldano.ailayer;

public final class ArrayIds {

    public static int intro_amin_array = 2130903045;
    
}
