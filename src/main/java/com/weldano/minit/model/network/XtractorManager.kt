/*
 * Builds a Retrofit client for the XtractorAPI log endpoints and hands out its implementation.
 * mRetrofit is a computed getter, so every read of serviceProvider builds a new OkHttp client,
 * interceptor chain and Retrofit instance, and nothing is cached between reads. Interceptors run
 * in the order they are added: the header rewrite, then the body logger, then
 * BackendHostInterceptor.
 */
package com.weldano.minit.model.network

import com.weldano.minit.utils.DebugLog
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object XtractorManager {

    private val mRetrofit: Retrofit
        get() = createService()

    /*
     * Retrofit Builder >> Retrofit Create
     */
    // Retrofit2
    private fun createService(): Retrofit {
        val httpClientBuilder = OkHttpClient.Builder()

        /* Request Interceptor */
        httpClientBuilder.addInterceptor { chain ->
            val oldRequest = chain.request()
            val newRequest = oldRequest.newBuilder()
            newRequest.header("Content-Type", "application/x-www-form-urlencoded")
            newRequest.header("Accept", "application/json")
            // Copies over the original method and body so that only the two headers change on the
            // rebuilt request.
            newRequest.method(oldRequest.method(), oldRequest.body())
            chain.proceed(newRequest.build())
        }

        /* Logging Interceptor */
        val logging = HttpLoggingInterceptor {
            DebugLog.instance.logVerbose("[xtractor_OkHttp] : $it")
        }
        // BODY level passes headers and full request and response bodies to DebugLog's verbose
        // output, before BackendHostInterceptor runs.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY)
        httpClientBuilder.addInterceptor(logging)
        httpClientBuilder.addInterceptor(BackendHostInterceptor)

        val okClient = httpClientBuilder.build()

        return Retrofit.Builder()
                .baseUrl("https://log.example")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build()
    }

    val serviceProvider: XtractorAPI
        get() = mRetrofit.create(XtractorAPI::class.java)
}
