/*
 * Returns the activity's default ViewModel factory on each invocation, for places that expect a
 * function producing a factory.
 */
package com.weldano.ailayer.features.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class DefaultViewModelFactoryGetter(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {

    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
