package com.weldano.ailayer;

import kotlin.text.StringsKt;

public abstract class AppConfig {

    /**
     * true only when the build type is "debug".
     */
    public static final boolean isReleaseBuild = StringsKt.equals("release", "debug", true);

    /**
     * Static and not final, so any code can change it at run time; it starts false.
     */
    public static boolean debugFlag;

    /**
     * Starts as BLUE and can be replaced at run time by any code.
     */
    public static ServerEnvironment serverEnvironment = ServerEnvironment.BLUE;

}
