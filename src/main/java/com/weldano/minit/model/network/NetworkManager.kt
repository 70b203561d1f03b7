/*
 * Supplies the ApiList service at host.SERVER_URL with the shared RetrofitCommonConfig setup. Each
 * read of serviceProvider builds a new client and Retrofit instance.
 */
package com.weldano.minit.model.network

import com.weldano.minit.model.ApiList
import com.weldano.minit.model.remote.host
import okhttp3.OkHttpClient
import retrofit2.Retrofit

object NetworkManager {

    val serviceProvider: ApiList
        get() = createService().create(ApiList::class.java)


    private fun createService(): Retrofit {
        // with brings commonApply and createCommonConverterFactory into scope, since both are
        // declared inside that object.
        return with(RetrofitCommonConfig) {
            Retrofit.Builder()
                    .baseUrl(host.SERVER_URL)
                    .addConverterFactory(createCommonConverterFactory())
                    .client(OkHttpClient.Builder().commonApply().build())
                    .build()
        }

    }


}
