/*
 * Reads the stored token info from a TokenStore built on the given context, returning null if the
 * store yields none.
 */
package com.skt.tid

import android.content.Context
import com.skt.tid.model.TokenStore
import com.skt.tid.network.response.TokenInfo

internal class TokenFetcher(private val context: Context) {
    suspend operator fun invoke(): TokenInfo? = TokenStore(context).getTokenInfo()
}
