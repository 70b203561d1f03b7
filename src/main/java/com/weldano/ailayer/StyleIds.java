/*
 * Holds integer ids for two style resources.
 */
package com.weldano.ailayer;

public final class StyleIds {

    public static int ALBottomSheetDialog = 2131951616;
    public static int OptOutEdgeToEdgeEnforcement = 2131951921;

}
