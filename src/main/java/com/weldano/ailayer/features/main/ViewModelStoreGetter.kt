/*
 * Returns the activity's ViewModelStore each time it is invoked, as a function value used for
 * ViewModel lookup.
 */
package com.weldano.ailayer.features.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreGetter(
    private val activity: ComponentActivity
) : () -> ViewModelStore {

    override fun invoke(): ViewModelStore = activity.viewModelStore
}
