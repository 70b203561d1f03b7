/*
 * Opens the system notification settings screen for the host activity's own package, logging any
 * failure to build or start the intent instead of propagating it.
 */
package com.weldano.ailayer.features.common

import android.content.Intent
import android.provider.Settings

internal class NavigateNotificationSettingsReference(
    private val navigator: CommonActionHandler
) {
    /**
     * Takes Unit so the method reference can be passed to collectLatest on notificationSettingsEventsFlow.
     */
    fun navigateToNotificationSettings(unit: Unit) {
        try {
            val intent =
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    // EXTRA_APP_PACKAGE selects which app's settings page the system opens.
                    putExtra(Settings.EXTRA_APP_PACKAGE, navigator.activity.packageName)
                }

            navigator.activity.startActivity(intent)
        } catch (e: Exception) {
            AiLayerLog.error("navigateToNotificationSettings: $e")
        }
    }
}
