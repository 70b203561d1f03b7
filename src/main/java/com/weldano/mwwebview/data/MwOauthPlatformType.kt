/*
 * Pairs each OAuth platform with its query type string and builds the authorize URI whose host
 * prefix depends on the subdomain passed in.
 */
package com.weldano.mwwebview.data

import android.net.Uri

import androidx.annotation.Keep

@Keep
enum class MwOauthPlatformType(val type: String) {
    instagram("instagram"),
    twitter("twitter");

    fun getAuthorizeUrl(subDomain: String): Uri {
        // Only the exact value "www" selects the api host; any other subdomain, empty included,
        // goes to dev.
        val endpoint = if (subDomain == "www") "api" else "dev"
        return Uri.parse("https://$endpoint.service.example/ssw/oauth/authorize").buildUpon().appendQueryParameter("type", type).build()
    }

    companion object {
        /**
         * Returns null when no constant has a matching type string.
         */
        fun typeOf(type: String) = values().firstOrNull { it.type == type }
    }
}
