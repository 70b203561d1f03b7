/*
 * Holds the client and converter setup that NetworkManager and SktNetworkManager share.
 * commonApply adds three interceptors in order: one that stamps the form content type, the
 * NetworkCommonInfo cookie and a fixed user agent; then body logging; then BackendHostInterceptor.
 * It returns the same builder so the call can be chained into build().
 */
package com.weldano.minit.model.network

import com.google.gson.GsonBuilder
import com.weldano.minit.model.remote.BooleanTypeAdapter
import com.weldano.minit.utils.DebugLog
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitCommonConfig {

    fun OkHttpClient.Builder.commonApply(): OkHttpClient.Builder {
        addInterceptor { chain ->
            val originalRequest = chain.request()
            val authRequest = originalRequest.newBuilder()

            authRequest.header("Content-Type", "application/x-www-form-urlencoded")
            // serverHeader is read on every request, so a session set later applies to the next
            // call without rebuilding the client.
            authRequest.header("Cookie", NetworkCommonInfo.serverHeader)
            authRequest.header("user-agent", "TWM_APP")
            authRequest.method(originalRequest.method(), originalRequest.body())
            chain.proceed(authRequest.build())
        }



        val logging = HttpLoggingInterceptor { s -> DebugLog.instance.logVerbose("[API_OkHttp] : $s") }

        logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        addInterceptor(logging)
        addInterceptor(BackendHostInterceptor)

        return this
    }

    fun createCommonConverterFactory(): GsonConverterFactory {
        // Boolean fields are parsed through BooleanTypeAdapter instead of Gson's default handling.
        val gson = GsonBuilder()
                .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
                .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())


        return GsonConverterFactory.create(gson.create())
    }
}
