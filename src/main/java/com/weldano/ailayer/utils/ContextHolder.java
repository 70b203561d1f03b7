/*
 * Holds a global raw WeakReference that is null until assigned.
 */
package com.weldano.ailayer.utils;

import java.lang.ref.WeakReference;

public abstract class ContextHolder {
    public static WeakReference contextRef;
}
