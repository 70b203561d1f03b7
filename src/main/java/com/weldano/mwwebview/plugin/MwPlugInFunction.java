/*
 * Pairs a name with a callback that takes a callback-function string and an argument map, so an
 * external call can be registered under that name and run through exec.
 */
package com.weldano.mwwebview.plugin;

import java.util.HashMap;

/**
 * Mw플러그인외부 호출 해쉬맵<br>.
 */
public class MwPlugInFunction {
    private MwFunction callback;
    private String name;

    public MwPlugInFunction(String name, MwFunction callback) {
        this.name = name;
        this.callback = callback;
    }

    public MwFunction getCallback() {
        return callback;
    }

    public String getName() {
        return name;
    }
    /**
     * Implementations get the callback function string and the argument map passed to exec.
     */
    public interface MwFunction {

        /**
         * @param callbackFunction the callback function
         * @param arg              the arg
         */
        void exec(String callbackFunction, HashMap<String, ?> arg);

    }
}
