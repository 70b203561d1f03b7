/*
 * Built the same way as NetworkManager, but for the ApiSktList service at hostApiV6.SERVER_URL,
 * using the shared RetrofitCommonConfig headers, logging and converter. Each serviceProvider read
 * builds a new client and Retrofit instance.
 */
package com.weldano.minit.model.network

import com.weldano.minit.model.ApiSktList
import com.weldano.minit.model.remote.hostApiV6
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object SktNetworkManager {

    val serviceProvider: ApiSktList
        get() = createService().create(ApiSktList::class.java)


    private fun createService(): Retrofit {
        return with(RetrofitCommonConfig) {
            Retrofit.Builder()
                    .baseUrl(hostApiV6.SERVER_URL)
                    .addConverterFactory(createCommonConverterFactory())
                    .client(OkHttpClient.Builder().commonApply().build())
                    .build()
        }

    }


}
