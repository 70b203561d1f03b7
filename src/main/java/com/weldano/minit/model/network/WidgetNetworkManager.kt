/*
 * Builds the ApiList service for widget requests with its own copy of the header, logging and
 * converter setup. It sends cookie text from this object's session and userAgent instead of
 * NetworkCommonInfo. Each read of serviceProvider calls createService with host.SERVER_URL,
 * creating a new client and Retrofit instance.
 */
package com.weldano.minit.model.network

import android.os.Build
import com.google.gson.GsonBuilder
import com.weldano.minit.model.ApiList
import com.weldano.minit.model.remote.BooleanTypeAdapter
import com.weldano.minit.model.remote.host
import com.weldano.minit.utils.DebugLog
import com.weldano.minit.utils.PreferenceHelper
import java.net.URLEncoder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object WidgetNetworkManager {

    val serviceProvider: ApiList
        get() = createService(host.SERVER_URL).create(ApiList::class.java)

    var session: String = ""

    /**
     * Evaluated once at object initialisation. Unlike NetworkCommonInfo, it reports widget:1 and
     * has no TWM_CHANNEL segment.
     */
    var userAgent : String =  "TWM_DEVICE=osType:aos" +
            "|appVersion:6.1.1" +
            "|osVersion:${Build.VERSION.SDK_INT}" +
            "|model:${URLEncoder.encode(Build.MODEL, "utf-8")}" +
            "|id:${PreferenceHelper.deviceUuid}" +
            "|APP_API:app|widget:1"

    // The getter always rebuilds the header from the current session; a set value is only stored
    var serverHeader: String = "SESSION=;TWM_CHANNEL=mobile-app;${userAgent}"
        get() { return "${session};TWM_CHANNEL=mobile-app;${userAgent}" }

    private fun createService(url: String): Retrofit {
        val clientBuilder : OkHttpClient.Builder = OkHttpClient.Builder().apply {
            addInterceptor { chain ->
                val originalRequest = chain.request()
                val authRequest = originalRequest.newBuilder()

                authRequest.header("Content-Type", "application/x-www-form-urlencoded")
                // serverHeader is rebuilt per request. For example, session "SESSION=abc" gives
                // "SESSION=abc;TWM_CHANNEL=mobile-app;" followed by userAgent, so a session change
                // applies on the next call.
                authRequest.header("Cookie", serverHeader)
                authRequest.header("user-agent", "TWM_APP")
                authRequest.method(originalRequest.method(), originalRequest.body())
                chain.proceed(authRequest.build())
            }

            val logging = HttpLoggingInterceptor { s -> DebugLog.instance.logVerbose("[WidgetAPI OkHttp ] : $s") }

            logging.setLevel(HttpLoggingInterceptor.Level.BODY)

            addInterceptor(logging)

            addInterceptor(BackendHostInterceptor)

        }



        // Boolean fields are parsed through BooleanTypeAdapter, matching the shared converter in
        // RetrofitCommonConfig.
        val gson = GsonBuilder()
                .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())
                .registerTypeAdapter(Boolean::class.java, BooleanTypeAdapter())


        val client: OkHttpClient = clientBuilder.build()
        return Retrofit.Builder().baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create(gson.create()))
                .client(client)
                .build()

    }
}
