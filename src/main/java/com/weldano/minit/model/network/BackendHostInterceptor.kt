package com.weldano.minit.model.network

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The one setting that points the app's backends at another machine: when the system property
 * "minit.backend.url" holds a base URL (e.g. "http://127.0.0.1:8088" for the stand-in backend on this machine),
 * every request of the app's HTTP clients goes to that scheme, host and port instead, keeping its path and query;
 * the host the code named travels in the header X-Original-Host. Without the property nothing changes.
 */
object BackendHostInterceptor : Interceptor {
    const val PROPERTY = "minit.backend.url"

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val target = System.getProperty(PROPERTY)?.let { HttpUrl.parse(it) } ?: return chain.proceed(request)
        val url = request.url().newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build()
        return chain.proceed(request.newBuilder().url(url).header("X-Original-Host", request.url().host()).build())
    }
}
