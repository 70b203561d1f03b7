/*
 * Supplies the activity's default ViewModel creation extras each time it is invoked, as a function
 * value.
 */
package com.weldano.ailayer.features.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasGetter(
    private val activity: ComponentActivity
) : () -> CreationExtras {

    override fun invoke(): CreationExtras = activity.defaultViewModelCreationExtras
}
