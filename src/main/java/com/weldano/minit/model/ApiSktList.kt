/*
 * A separate Retrofit interface with two parameterless GET calls, app version and flow control,
 * each returning an unexecuted Call.
 */
package com.weldano.minit.model

import com.weldano.minit.model.NetworkUrl.URL_APP_VERSION
import com.weldano.minit.model.NetworkUrl.URL_FLOW_CONTROL
import com.weldano.minit.model.dto.AppVersionDto
import com.weldano.minit.model.dto.BaseV6Dto
import retrofit2.Call
import retrofit2.http.GET

interface ApiSktList{
    @GET(URL_APP_VERSION)
    fun appVersion(): Call<AppVersionDto>

    @GET(URL_FLOW_CONTROL)
    fun getFlowControl(): Call<BaseV6Dto>
}
