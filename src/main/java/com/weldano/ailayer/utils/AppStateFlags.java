/*
 * Holds a global mutable boolean that stays false until assigned.
 */
package com.weldano.ailayer.utils;

public abstract class AppStateFlags {
    public static boolean enabled;
}
