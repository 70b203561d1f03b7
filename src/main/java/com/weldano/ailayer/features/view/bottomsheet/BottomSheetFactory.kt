/*
 * Packs a sheet's size, channel, URL and optional height into a new fragment's arguments, under
 * keys that WebBottomSheetFragment reads back.
 */
package com.weldano.ailayer.features.view.bottomsheet

import android.os.Bundle

internal const val ARG_STYLE = "arg_style"
internal const val ARG_CHANNEL_ID = "arg_channel_id"
internal const val ARG_URL = "arg_url"
internal const val HALF_HEIGHT = "half_height"

object BottomSheetFactory {
    fun newInstance(
        style: BottomSheetSize,
        channelId: String?,
        url: String,
        height: Float?
    ): WebBottomSheetFragment {
        val fragment = WebBottomSheetFragment()
        Bundle().apply {
            putInt(ARG_STYLE, style.value)
            putString(ARG_CHANNEL_ID, channelId)
            putString(ARG_URL, url)
            // Without a height the key is left out, so the fragment reads 0f and uses its default
            // half height.
            height?.let { putFloat(HALF_HEIGHT, it) }
        }.also {
            fragment.arguments = it
        }
        return fragment
    }
}
