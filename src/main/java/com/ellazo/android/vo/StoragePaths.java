/*
 * Builds NPKI directory paths: two fixed ones under external storage, and one under the app's
 * private data directory taken from a Context.
 */
package com.ellazo.android.vo;

import android.content.Context;
import android.os.Environment;

public class StoragePaths {
    public static final String npkiDir = Environment.getExternalStorageDirectory() + "/NPKI/";
    public static final String crlDir = Environment.getExternalStorageDirectory() + "/NPKI/KICA/crl";

    public static final String getNpkiDir(Context argContext) {
        return argContext.getFilesDir().getParent() + "/NPKI/";
    }
}
