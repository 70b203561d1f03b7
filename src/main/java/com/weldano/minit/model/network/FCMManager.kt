/*
 * Builds the Retrofit service used for click-record uploads. Each read of serviceProvider reads
 * mRetrofit, whose getter calls createService, so every access creates a new OkHttp client and
 * Retrofit instance. Requests pass through the header interceptor, then body logging, then
 * BackendHostInterceptor, in the order they were added.
 */
package com.weldano.minit.model.network

import com.weldano.minit.utils.AppUtils
import com.weldano.minit.utils.DebugLog
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object FCMManager {
    private val mRetrofit: Retrofit
        get() = createService()

    val serviceProvider: FCMAPI
        get() = mRetrofit.create(FCMAPI::class.java)


    private fun createService(): Retrofit {
        val clientBuilder : OkHttpClient.Builder = OkHttpClient.Builder().apply {
            addInterceptor { chain ->
                val originalRequest = chain.request()
                val authRequest = originalRequest.newBuilder()
                authRequest.header("Content-Type", "application/x-www-form-urlencoded")
                authRequest.header("Accept", "application/json")
                // Method and body are passed through unchanged, so only the headers differ from
                // the original request.
                authRequest.method(originalRequest.method(), originalRequest.body())
                chain.proceed(authRequest.build())
            }

            val logging = HttpLoggingInterceptor { s -> DebugLog.instance.logVerbose("[FCM_OkHttp] : $s") }

            logging.setLevel(HttpLoggingInterceptor.Level.BODY)
            addInterceptor(logging)
            addInterceptor(BackendHostInterceptor)
        }

        val client: OkHttpClient = clientBuilder.build()
        // The host is chosen at each build from AppUtils.isFeatureEnabled(), so a change in that
        // flag applies on the next service access.
        val baseUrl = if (AppUtils.isFeatureEnabled()) "https://push-log.example" else "http://203.0.113.10:8080"
        return Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()


    }
}
