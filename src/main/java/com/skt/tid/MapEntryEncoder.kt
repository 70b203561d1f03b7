package com.skt.tid

import com.skt.tid.utils.extension.urlEncode

/**
 * Writes one query entry as "key=value", URL-encoding (UTF-8) both sides when [requiresUtf8Encoding] is set.
 */
internal class MapEntryEncoder(private val requiresUtf8Encoding: Boolean) : (Map.Entry<String, String>) -> CharSequence {
    override fun invoke(entry: Map.Entry<String, String>): CharSequence =
        if (requiresUtf8Encoding) "${entry.key.urlEncode()}=${entry.value.urlEncode()}" else "${entry.key}=${entry.value}"
}
