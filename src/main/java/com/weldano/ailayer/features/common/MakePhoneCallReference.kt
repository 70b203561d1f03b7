/*
 * Opens the dialer with the given number filled in through ACTION_DIAL; if no activity can handle
 * it, the event is dropped silently.
 */
package com.weldano.ailayer.features.common

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

internal data class MakePhoneCallReference(
    val handler: CommonActionHandler
) : suspend (String) -> Unit {
    override suspend fun invoke(phoneNumber: String) {
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        try {
            handler.activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app on this device can open the dialer.
        }
    }
}
