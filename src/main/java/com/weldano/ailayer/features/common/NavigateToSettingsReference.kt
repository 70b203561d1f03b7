/*
 * Opens the system details screen for this app's own package, using a package-scheme URI built
 * from the activity's packageName; any exception from building or launching the intent is
 * swallowed.
 */
package com.weldano.ailayer.features.common

import android.content.Intent
import android.net.Uri
import android.provider.Settings

internal data class NavigateToSettingsReference(
    val handler: CommonActionHandler
) : suspend (Unit) -> Unit {
    override suspend fun invoke(unit: Unit) {
        try {
            val intent = Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            )
            intent.data = Uri.fromParts(
                "package",
                handler.activity.packageName, null
            )
            handler.activity.startActivity(intent)
        } catch (e: Exception) {
            // ignore
        }
    }
}
