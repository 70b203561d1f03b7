/*
 * Maps binding ids 0 to 2 to their names; DataBinderMapperImpl.convertBrIdToString reads this
 * table.
 */
package com.weldano.ailayer;

import android.util.SparseArray;

public abstract class BrIdNames {

    public static final SparseArray<String> names = new SparseArray<String>(3);


    static {
        names.put(0, "_all");
        names.put(1, "errorPage");
        names.put(2, "viewModel");
    }
}
