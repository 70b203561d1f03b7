/*
 * Sends the content as plain-text EXTRA_TEXT through a chooser with an empty title, so the user
 * picks which app receives it.
 */
package com.weldano.ailayer.features.common

import android.content.Intent

internal data class ShareContentReference(
    val handler: CommonActionHandler
) : suspend (String) -> Unit {
    override suspend fun invoke(content: String) {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_TEXT, content)
        handler.activity.startActivity(
            Intent.createChooser(
                intent,
                ""
            )
        )
    }
}
