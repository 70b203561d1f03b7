/*
 * Scales a dp value by the system display density to get pixels.
 */
package com.weldano.minit.extension

import android.content.res.Resources

fun Float.dpToPx(): Float = this * Resources.getSystem().displayMetrics.density
