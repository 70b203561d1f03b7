package com.ellazo.securekeypad.utils;

import android.content.Context;

/**
 * Messages of the secure keypads, looked up by resource name in the application's package
 * (e.g. "empty_input_char"); null when the application has no such string.
 */
public class ResourceStrings {
    public static String getString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }
}
